/*
 * Hosts the React component registered as "main". After the platform handles a picture-in-picture
 * change, it passes the new state to the shared PiPModule, and skips this while no React context
 * is current.
 */
package doctor.express.client

import android.content.res.Configuration

import com.facebook.react.ReactActivity
import com.facebook.react.bridge.ReactApplicationContext

import doctor.express.expert.PiPModule

class MainActivity : ReactActivity() {

  override fun getMainComponentName() = "main"

  override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    (reactInstanceManager.currentReactContext as? ReactApplicationContext)?.let {
      PiPModule.getInstance(it).onPictureInPictureModeChanged(isInPictureInPictureMode)
    }
  }
}
