/*
 * Function object that, when invoked, clears the available-update state and then passes the
 * context and the record's APK URL to InAppUpdateHelper.downloadAndInstall.
 */
package com.zenlario.app.features.dashboard

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenlario.app.core.update.AppVersionInfo
import com.zenlario.app.core.update.InAppUpdateHelper

/** Install update action — dismisses dialog and triggers download */
internal class InstallUpdateAction(
    private val updateInfo: AppVersionInfo,
    private val context: Context,
    private val availableUpdateInfo: MutableState<AppVersionInfo?>
) : () -> Unit {
    override fun invoke() {
        // Clearing comes first, so the offer is already gone even if the download call throws.
        availableUpdateInfo.value = null
        InAppUpdateHelper.downloadAndInstall(context, updateInfo.apkUrl)
    }
}
