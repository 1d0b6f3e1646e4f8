// Stand-in for Expo's ReactNativeHostWrapper, whose Android code needs native code and Gradle:
// it answers with the wrapped host's settings.
package expo.modules

import android.app.Application

import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

/**
 * Unlike Expo's wrapper, this runs no reactNativeHostHandlers and forwards only these three
 * settings.
 */
class ReactNativeHostWrapper(application: Application, private val host: ReactNativeHost) :
  ReactNativeHost(application) {

  // The settings are protected in ReactNativeHost: they are read by reflection.
  @Suppress("UNCHECKED_CAST")
  private fun <T> wrapped(name: String): T =
    ReactNativeHost::class.java.getDeclaredMethod(name).run {
      isAccessible = true
      invoke(host) as T
    }

  override fun getUseDeveloperSupport(): Boolean = wrapped("getUseDeveloperSupport")

  override fun getPackages(): List<ReactPackage> = wrapped("getPackages")

  override fun getJSMainModuleName(): String = wrapped("getJSMainModuleName")
}
