/*
 * Tests PiPModule, the shared instance from PiPPackage, against an activity that records its
 * picture-in-picture parameters, using a bridged context whose emitted events land in a list. The
 * module and its context outlive each test, so every test first disables picture-in-picture, exits
 * it, clears the events and then resumes a fresh activity. Results are compared as a status or
 * mode paired with the emitted event strings.
 */
package doctor.express.expert

import android.app.Activity
import android.app.PictureInPictureParams
import android.util.Rational

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext

import doctor.express.client.BridgeTest

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class PiPModuleTest : BridgeTest() {

  /**
   * Keeps the params passed to enterPictureInPictureMode so the aspect ratio can be checked.
   */
  class PiPActivity : Activity() {
    var params: PictureInPictureParams? = null

    override fun enterPictureInPictureMode(params: PictureInPictureParams) =
      super.enterPictureInPictureMode(params).also { this.params = params }
  }

  private lateinit var module: PiPModule
  private lateinit var activity: PiPActivity

  @Before
  fun resumeAnActivityWithPiPDisabledAndInactive() {
    // PiPModule keeps its first instance, and with it its context, for the whole run.
    module = moduleOf<PiPPackage>(context) as PiPModule
    module.setPiPEnabled(false)
    module.exitPiP()
    events.clear()
    activity = Robolectric.buildActivity(PiPActivity::class.java).setup().get()
    context.onHostResume(activity)
  }

  /**
   * The callback's vararg arguments arrive as one array in args[0]; single() demands exactly one
   * value.
   */
  private fun status() = mutableListOf<Any?>().apply { module.getPiPStatus(proxy(Callback::class.java) { _, args -> addAll(args[0] as Array<*>) }) }.single()

  /**
   * emitted(true) gives the one string "emit [onPiPStatusChanged, {isPiPActive=true}]".
   */
  private fun emitted(vararg active: Boolean) = active.map { "emit [onPiPStatusChanged, {isPiPActive=$it}]" }

  @Test
  fun enterPipModeWaitsUntilEnabledThenEntersAtNineBySixteenAndEmits() {
    module.enterPipMode()
    assertEquals(false to emitted(), activity.isInPictureInPictureMode to events)

    module.setPiPEnabled(true)
    // Destroying the host leaves no current activity, so the enterPipMode call below neither
    // enters nor emits.
    context.onHostDestroy()
    module.enterPipMode()
    assertEquals(false to emitted(), status() to events)
    context.onHostResume(activity)
    module.enterPipMode()
    assertEquals(true to emitted(true), activity.isInPictureInPictureMode to events)
    assertEquals(Rational(9, 16), activity.params!!.aspectRatio)
    assertEquals(true, status())
  }

  @Test
  fun pausingTheHostEntersPiPOnlyWhenEnabled() {
    context.onHostPause()
    assertEquals(false, activity.isInPictureInPictureMode)
    module.setPiPEnabled(true)
    context.onHostResume(activity)
    context.onHostPause()
    assertEquals(true, activity.isInPictureInPictureMode)
  }

  @Test
  fun getPiPStatusCallsBackWithTheCurrentStatus() {
    assertEquals(false, status())
    module.onPictureInPictureModeChanged(true)
    assertEquals(true, status())
  }

  @Test
  fun systemChangesAndExitSetTheStatusAndExitEmitsOnlyOnChange() {
    module.onPictureInPictureModeChanged(true)
    module.onPictureInPictureModeChanged(false)
    assertEquals(false to emitted(true, false), status() to events)

    module.onPictureInPictureModeChanged(true)
    events.clear()
    module.exitPiP()
    module.exitPiP()
    assertEquals(false to emitted(false), status() to events)
  }

  /**
   * JUnit builds a new test object for each test, so the context lives in the companion and is
   * made only once.
   */
  private val context get() = shared ?: bridgedContext(events).also { shared = it }

  companion object {
    private val events = mutableListOf<String>()
    private var shared: ReactApplicationContext? = null
  }
}
