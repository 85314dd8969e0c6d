/*
 * Fetches the stable-channel version record from the server with a blocking OkHttp call, parses
 * its JSON, and writes the results into caller-supplied Compose state on the main thread. On a
 * successful, non-blank response, cachedUpdateInfo receives the parsed record, while
 * availableUpdateInfo is set only when the server's code is newer than the installed one. Failed
 * responses and blank bodies change no state, and malformed JSON makes JSONObject throw to the
 * caller.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.update.AppVersionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** Checks latest version from server asynchronously */
internal suspend fun checkLatestVersion(
    webBase: String,
    installedVersionCode: Int,
    serverLatestVersion: MutableState<String>,
    serverVersionCode: MutableState<Int>,
    serverApkUrl: MutableState<String>,
    cachedUpdateInfo: MutableState<AppVersionInfo?>,
    availableUpdateInfo: MutableState<AppVersionInfo?>
) {
    // execute() blocks the calling thread, so this must run off the main thread, and use closes
    // the response afterwards.
    OkHttpClient().newCall(
        Request.Builder().url("$webBase/api/v1/app/version?channel=stable").get().build()
    ).execute().use { response ->
        if (response.isSuccessful) {
            val text = response.body?.string()
            if (!text.isNullOrBlank()) {
                val vJson = JSONObject(text)
                // A missing versionCode becomes 0, which skips the serverVersionCode write and
                // never counts as newer than an installed code of 0 or more.
                val vCode = vJson.optInt("versionCode", 0)
                val vName = vJson.optString("latestVersion", "")
                val apkUrl = vJson.optString("apkUrl", "$webBase/static/OneSpace.apk")
                val isForce = vJson.optBoolean("forceUpdate", false)
                val notesJson = vJson.optJSONArray("releaseNotes")
                val notesList = mutableListOf<String>()
                if (notesJson != null) {
                    for (i in 0 until notesJson.length()) notesList.add(notesJson.optString(i))
                }
                withContext(Dispatchers.Main) {
                    if (vName.isNotBlank()) serverLatestVersion.value = vName
                    if (vCode > 0) serverVersionCode.value = vCode
                    if (apkUrl.isNotBlank()) serverApkUrl.value = apkUrl
                    val info = AppVersionInfo("stable", vName, vCode, vJson.optInt("minimumSupportedVersion", 1), isForce, apkUrl, notesList)
                    cachedUpdateInfo.value = info
                    // Installed 12 and server 15 sets the offer; a server code of 12 or 0 leaves
                    // any earlier value in place rather than clearing it.
                    if (vCode > installedVersionCode) availableUpdateInfo.value = info
                }
            }
        }
    }
}
