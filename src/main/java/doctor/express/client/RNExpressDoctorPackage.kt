/*
 * Registers RNExpressDoctorPackageModule with React Native; every createNativeModules call builds
 * a new module bound to the given context, and no view managers are offered.
 */
package doctor.express.client

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RNExpressDoctorPackage : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(RNExpressDoctorPackageModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
