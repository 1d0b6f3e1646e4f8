/*
 * Gives the bridge the PiPModule from getInstance, the same accessor MainActivity calls on
 * picture-in-picture changes, so both reach one module; no view managers are added.
 */
package doctor.express.expert

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class PiPPackage : ReactPackage {

    // The one instance, which MainActivity reaches too.
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(PiPModule.getInstance(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
