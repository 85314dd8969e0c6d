/*
 * Builds the remembered click handler for the update drawer entry. Invoking it always starts
 * closing the drawer, then branches on whether a newer version is known. With cached or
 * already-available update details, it writes them into availableUpdateInfo for whatever observes
 * that state. Without details, it starts a direct download and install. With no newer version, it
 * shows a toast naming the installed version. Remember keys on every input, so a changed flag or
 * context yields a fresh handler.
 */
package com.zenlario.app.features.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenlario.app.core.update.AppVersionInfo
import com.zenlario.app.core.update.InAppUpdateHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun rememberUpdateClickAction(
    scope: CoroutineScope,
    drawerState: DrawerState,
    hasNewerVersion: Boolean,
    cachedUpdateInfo: MutableState<AppVersionInfo?>,
    availableUpdateInfo: MutableState<AppVersionInfo?>,
    serverApkUrl: MutableState<String>,
    context: Context,
    installedVersionName: String,
): () -> Unit =
    remember(
        scope,
        drawerState,
        hasNewerVersion,
        cachedUpdateInfo,
        availableUpdateInfo,
        serverApkUrl,
        context,
        installedVersionName,
    ) {
        UpdateClickAction(
            scope = scope,
            hasNewerVersion = hasNewerVersion,
            context = context,
            installedVersionName = installedVersionName,
            drawerState = drawerState,
            cachedUpdateInfo = cachedUpdateInfo,
            availableUpdateInfo = availableUpdateInfo,
            serverApkUrl = serverApkUrl,
        )
    }

private class UpdateClickAction(
    private val scope: CoroutineScope,
    private val hasNewerVersion: Boolean,
    private val context: Context,
    private val installedVersionName: String,
    private val drawerState: DrawerState,
    private val cachedUpdateInfo: MutableState<AppVersionInfo?>,
    private val availableUpdateInfo: MutableState<AppVersionInfo?>,
    private val serverApkUrl: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The close runs in its own coroutine, so the branch below proceeds without waiting for
        // the drawer to finish.
        scope.launch { drawerState.close() }
        if (hasNewerVersion) {
            // Cached details win. If both are set, the cached value overwrites
            // availableUpdateInfo; if only availableUpdateInfo is set, it is written back
            // unchanged.
            val updateInfo = cachedUpdateInfo.value ?: availableUpdateInfo.value
            if (updateInfo != null) {
                availableUpdateInfo.value = updateInfo
            } else {
                // No update details known: download the APK directly, from the default location if the server gave none
                val serverUrl = serverApkUrl.value.ifBlank {
                    "https://updates.example/static/OneSpace.apk"
                }
                // The URL passed here is never blank, because ifBlank also treats a
                // whitespace-only server value as missing.
                InAppUpdateHelper.downloadAndInstall(context, serverUrl)
            }
        } else {
            Toast.makeText(
                context,
                "✅ OneSpace is up to date (v$installedVersionName)",
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
