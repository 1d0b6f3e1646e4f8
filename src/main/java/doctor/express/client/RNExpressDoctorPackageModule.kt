/*
 * Exposes native helpers to JavaScript: an installed package's enabled flag, whether this app's
 * notifications can show, and setting the current window background to white. The first two answer
 * through a promise and reject with the exception message on failure; the last returns nothing.
 */
package doctor.express.client

import android.app.NotificationManager
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = RNExpressDoctorPackageModule.NAME)
class RNExpressDoctorPackageModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }

  /**
   * Resolves the enabled flag of the named installed package. An unknown package rejects
   * with the lookup exception's message.
   */
  @ReactMethod
  fun getApplicationInfo(packageName: String, promise: Promise) {
      try {
        val info = reactApplicationContext.packageManager.getApplicationInfo(packageName, 0)
        promise.resolve(info.enabled)
      } catch (e: Exception) {
        promise.reject(null, e.message)
      }
    }

  @ReactMethod
  fun areAndroidNotificationsEnabled(promise: Promise) {
    val notificationManagerCompat = NotificationManagerCompat.from(reactApplicationContext)

    try {
      promise.resolve(
        areNotificationsEnabled(notificationManagerCompat)
      )
    } catch (error: Exception) {
      promise.reject(null, error.message)
    }
  }

  /**
   * Returns false when notifications are off app-wide; on Android 8.0+ also when any channel is
   * blocked, e.g. three channels with one at IMPORTANCE_NONE gives false, while no channels at all
   * gives true.
   */
  private fun areNotificationsEnabled(manager: NotificationManagerCompat): Boolean {
      if (!manager.areNotificationsEnabled()) {
          return false
      }

      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          manager.notificationChannels.none { channel ->
              channel.importance == NotificationManager.IMPORTANCE_NONE
          }
      } else {
          true
      }
  }


  @ReactMethod
  fun setWhiteBackgroundColor() {
    val activity = currentActivity
    // With no current activity nothing happens; the view change runs on the UI thread because
    // views may only be touched there.
    activity?.runOnUiThread {
      activity.window.decorView.rootView.setBackgroundColor(Color.WHITE)
    }
  }

  companion object {
    const val NAME = "RNExpressDoctorPackage"
  }
}
