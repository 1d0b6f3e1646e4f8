/*
 * Configures a React host with developer support off, index as the JavaScript entry module, and
 * the packages from a PackageList built anew on every getPackages call.
 */
package doctor.express.client.newarchitecture

import android.app.Application

import com.facebook.react.PackageList
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

/** The new architecture's host; that architecture stays off. */
class MainApplicationReactNativeHost(private val application: Application) : ReactNativeHost(application) {

  override fun getUseDeveloperSupport() = false

  override fun getPackages(): List<ReactPackage> = PackageList(application).packages

  override fun getJSMainModuleName() = "index"
}
