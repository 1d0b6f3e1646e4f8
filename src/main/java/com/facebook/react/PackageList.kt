/*
 * Supplies the React host's autolinked packages in registration order: the shell's main package,
 * then the orientation package.
 */
package com.facebook.react

import android.app.Application

import com.facebook.react.shell.MainReactPackage

import org.wonday.orientation.OrientationPackage

/** The packages that React Native's autolinking finds among the app's node modules. */
class PackageList(application: Application) {

  val packages = listOf<ReactPackage>(MainReactPackage(), OrientationPackage())
}
