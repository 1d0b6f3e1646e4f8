/*
 * Checks MainApplication through its React host and its registerReceiver. Packages must reach the
 * instance manager as the core package, then the autolinked ones, then the app's own three. A
 * receiver registered without flags must be stored as RECEIVER_NOT_EXPORTED and still get a
 * broadcast addressed to the app's package.
 */
package doctor.express.client

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper

import com.facebook.react.CoreModulesPackage
import com.facebook.react.shell.MainReactPackage

import doctor.express.expert.PiPPackage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.wonday.orientation.OrientationPackage

class MainApplicationTest : BridgeTest() {

  @Test
  fun startsWithTheAutolinkedPackagesThenTheAppsOwn() {
    assertEquals(
      listOf(CoreModulesPackage::class, MainReactPackage::class, OrientationPackage::class,
        RNExpressDoctorPackage::class, PiPPackage::class, AutoStartPermissionsPackage::class),
      app.reactNativeHost.reactInstanceManager.packages.map { it::class },
    )
  }

  @Test
  fun registersReceiversNotExportedAndTheyStillReceiveTheAppsBroadcasts() {
    val received = mutableListOf<Intent>()
    app.registerReceiver(object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        received += intent
      }
    }, IntentFilter("doctor.express.client.PING"))
    // setPackage makes the broadcast explicit to this app, which a receiver that is not exported
    // still accepts.
    val ping = Intent("doctor.express.client.PING").setPackage(app.packageName)
    app.sendBroadcast(ping)
    // Broadcasts are delivered on the main looper, so it must run before the assertions.
    shadowOf(Looper.getMainLooper()).idle()

    assertEquals(Context.RECEIVER_NOT_EXPORTED, shadowOf(app).registeredReceivers.single().flags)
    assertEquals(listOf(ping), received)
  }
}
