/*
 * Implements ReactPackage with two empty lists, so adding it to a host's package list contributes
 * no native modules and no view managers to the bridge.
 */
package doctor.express.client

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registered by MainApplication; it offers no module of its own. */
class AutoStartPermissionsPackage : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
