/*
 * Drives RNExpressDoctorPackageModule, taken from the host's registered package, through a plain
 * ReactApplicationContext with no bridge. It uses Robolectric's shadow package and notification
 * managers and a built Activity. Each promise-based method must settle exactly once, and settled
 * turns that settlement into a string such as "resolve [true]" so results compare as text.
 */
package doctor.express.client

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RNExpressDoctorPackageModuleTest : BridgeTest() {

  /**
   * A context with no bridge: its current activity stays null until onHostResume is called.
   */
  private val context by lazy { ReactApplicationContext(app) }
  private val module by lazy { moduleOf<RNExpressDoctorPackage>(context) as RNExpressDoctorPackageModule }

  /**
   * Each Promise call is recorded as a string; single() fails if the method settled twice or not
   * at all.
   */
  private fun settled(call: (Promise) -> Unit) =
    mutableListOf<String>().apply { call(proxy(Promise::class.java) { method, args -> add(called(method, args)) }) }.single()

  @Test
  fun getApplicationInfoResolvesTheEnabledFlagOrRejectsAnUnknownPackage() {
    // com.example.on is installed enabled and must give "resolve [true]"; com.example.off gives
    // "resolve [false]".
    for ((name, enabled) in listOf("com.example.on" to true, "com.example.off" to false)) {
      val info = ApplicationInfo().also { it.packageName = name; it.enabled = enabled }
      shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = name; it.applicationInfo = info })
      assertEquals("resolve [$enabled]", settled { module.getApplicationInfo(name, it) })
    }
    // The lookup's NameNotFoundException names the package.
    assertEquals("reject [null, com.example.none]", settled { module.getApplicationInfo("com.example.none", it) })
  }

  @Test
  fun areAndroidNotificationsEnabledIsFalseWhenOffOrOnceAChannelIsBlocked() {
    val manager = app.getSystemService(NotificationManager::class.java)!!
    val enabled = { settled { module.areAndroidNotificationsEnabled(it) } }
    shadowOf(manager).setNotificationsEnabled(false)
    assertEquals("resolve [false]", enabled())
    shadowOf(manager).setNotificationsEnabled(true)
    assertEquals("resolve [true]", enabled())
    // A channel at IMPORTANCE_HIGH leaves the answer true; the IMPORTANCE_NONE channel below
    // counts as blocked and turns it false.
    manager.createNotificationChannel(NotificationChannel("calls", "Calls", NotificationManager.IMPORTANCE_HIGH))
    assertEquals("resolve [true]", enabled())
    manager.createNotificationChannel(NotificationChannel("news", "News", NotificationManager.IMPORTANCE_NONE))
    assertEquals("resolve [false]", enabled())
  }

  @Test
  fun setWhiteBackgroundColorPaintsTheCurrentActivitysRootViewOnly() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val rootView = activity.window.decorView.rootView
    rootView.setBackgroundColor(Color.BLACK)
    // No activity has resumed on this context yet, so the call paints nothing and the black stays.
    module.setWhiteBackgroundColor()
    assertEquals(Color.BLACK, (rootView.background as ColorDrawable).color)

    context.onHostResume(activity)
    module.setWhiteBackgroundColor()
    assertEquals(Color.WHITE, (rootView.background as ColorDrawable).color)
  }
}
