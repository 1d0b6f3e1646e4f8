/*
 * Sets up the React Native host and boots native libraries and lifecycle hooks when the process
 * starts. The wrapped host loads the index JS module without developer support and adds three app
 * packages to the autolinked list. onCreate sets flags and callbacks, loads native code, then
 * forces the React instance manager into being and notifies the Expo lifecycle dispatcher;
 * configuration changes go to the same dispatcher.
 */
package doctor.express.client

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build

import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.PackageList
import com.facebook.react.config.ReactFeatureFlags
import com.facebook.soloader.SoLoader

import doctor.express.client.newarchitecture.MainApplicationReactNativeHost

import doctor.express.expert.PiPPackage

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ReactNativeHostWrapper

import io.branch.rnbranch.RNBranchModule

import org.wonday.orientation.OrientationActivityLifecycle

class MainApplication : Application(), ReactApplication {

  private val mReactNativeHost =
    ReactNativeHostWrapper(
      this,
      object : ReactNativeHost(this) {
        override fun getUseDeveloperSupport() = false

        override fun getPackages(): List<ReactPackage> =
          PackageList(this@MainApplication).packages.toMutableList().apply {
            add(RNExpressDoctorPackage())
            add(PiPPackage())
            add(AutoStartPermissionsPackage())
          }

        override fun getJSMainModuleName() = "index"
      },
    )

  override fun getReactNativeHost(): ReactNativeHost = mReactNativeHost

  private val mNewArchitectureNativeHost =
    ReactNativeHostWrapper(this, MainApplicationReactNativeHost(this))

  override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
    // Both the device and the target SDK must be Android 14 or newer; there the platform requires
    // an export flag for runtime receivers, so they are registered as not exported.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
      applicationInfo.targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    ) {
      // Оба параметра могут быть null для Context
      super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      super.registerReceiver(receiver, filter)
    }
  }

  override fun onCreate() {
    super.onCreate()
    // Set before the instance manager is first read below, so the host is built with turbo modules
    // off.
    ReactFeatureFlags.useTurboModules = false
    registerActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance())
    RNBranchModule.getAutoInstance(this)
    // Native libraries must be loaded before the React instance manager is created on the next
    // line.
    SoLoader.init(this, false)
    val reactInstanceManager = reactNativeHost.reactInstanceManager
    initializeFlipper(this, reactInstanceManager)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }

  // Intentionally does nothing.
  fun initializeFlipper(
    context: Context,
    reactInstanceManager: ReactInstanceManager,
  ) {
  }
}
