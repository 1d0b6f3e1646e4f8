// Stand-in for Expo's ApplicationLifecycleDispatcher: no Expo module is built here to tell.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {

  /**
   * Expo notifies package listeners; this doesn't.
   */
  fun onApplicationCreate(application: Application) {}

  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
