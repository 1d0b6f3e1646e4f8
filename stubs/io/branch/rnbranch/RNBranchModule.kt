// Stand-in for react-native-branch's RNBranchModule: the Branch SDK is not served here and its
// link service is not rebuilt, so the automatic session start does nothing.
package io.branch.rnbranch

import android.content.Context

object RNBranchModule {

  fun getAutoInstance(context: Context) {}
}
