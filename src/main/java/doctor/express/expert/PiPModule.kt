/*
 * Drives picture-in-picture for the current React activity and reports its state to JavaScript.
 * JavaScript enables the feature with setPiPEnabled; after that, each host pause calls
 * enterPipMode, which does nothing while disabled. isPiPActive is set on entry, by exitPiP and by
 * onPictureInPictureModeChanged, and each change is sent as an onPiPStatusChanged event carrying
 * that flag.
 */
package doctor.express.expert

import android.app.PictureInPictureParams
import android.os.Build
import android.util.Log
import android.util.Rational

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule

@ReactModule(name = PiPModule.NAME)
class PiPModule(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext){

    companion object {
        const val NAME = "PiPPackage"
        private const val TAG = "PiPModule"
        private var instance: PiPModule? = null

        /**
         * Creates the instance on the first call only; later calls return it and ignore the
         * context they pass.
         */
        fun getInstance(reactContext: ReactApplicationContext): PiPModule {
            if (instance == null) {
                instance = PiPModule(reactContext)
            }
            return instance!!
        }
    }

    private val lifecycleEventListener = object : LifecycleEventListener {
        override fun onHostResume() {
            Log.d(TAG, "Activity resumed")
        }

        override fun onHostPause() {
            Log.d(TAG, "Activity paused, enterPiPOnPause: $isPiPEnabled")
            // Входим в режим PiP при паузе активности, если включено
            if (isPiPEnabled) {
                Log.d(TAG, "Attempting to enter PiP mode on pause")
                enterPipMode()
            }
        }

        override fun onHostDestroy() {
            Log.d(TAG, "Activity destroyed")
        }
    }

    /**
     * With a null context no listener is added, so pausing never triggers picture-in-picture for
     * this instance.
     */
    init {
        // Регистрируем слушатель жизненного цикла активности
        reactContext?.addLifecycleEventListener(lifecycleEventListener)
        Log.d(TAG, "PiPModule initialized, lifecycle listener registered")
    }

    override fun getName(): String {
        return NAME
    }

    private var isPiPActive = false
    private var isPiPEnabled = false

    @ReactMethod
    fun setPiPEnabled(enabled: Boolean) {
        isPiPEnabled = enabled
    }

    @ReactMethod
    fun getPiPStatus(callback: Callback) {
        // Reports the last recorded flag, not a fresh query of the activity.
        callback.invoke(isPiPActive)
    }

    @ReactMethod
    fun enterPipMode() {
        if (!isPiPEnabled) {
            Log.w(TAG, "Cannot enter PiP mode: PiP is not enabled")
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Rational(9, 16) is width over height, so the window is portrait, 9 wide for
                // every 16 tall.
                val params = PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(9, 16))
                    .build()

                // Without a current activity the method returns before marking the state active or
                // sending an event.
                currentActivity?.enterPictureInPictureMode(params) ?: return
                isPiPActive = true
                sendPiPStatusEvent(true)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to enter PiP mode", e)
            }
        } else {
            Log.w(TAG, "Cannot enter PiP mode: PiP requires Android 8.0 or higher")
        }
    }

    fun exitPiP() {
        // Only a change from active sends an event, so repeated calls emit once.
        if (isPiPActive) {
            isPiPActive = false
            sendPiPStatusEvent(false)
        }
    }

    private fun sendPiPStatusEvent(isActive: Boolean) {
        val params = mutableMapOf<String, Any>()
        params["isPiPActive"] = isActive
        sendEvent("onPiPStatusChanged", params)
    }

    /**
     * Any failure while emitting is printed and swallowed, so the state already set by the caller
     * stands.
     */
    private fun sendEvent(eventName: String, params: Map<String, Any>) {
        try {
            reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPictureInPictureModeChanged(isInPiP: Boolean) {
        // Unlike exitPiP, this stores and emits every time, even when the value is unchanged.
        isPiPActive = isInPiP
        sendPiPStatusEvent(isInPiP)
    }
}
