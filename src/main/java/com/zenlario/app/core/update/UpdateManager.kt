/*
 * Looks up the newest app version for the update channel saved in preferences, compares it with
 * this build's version code, and publishes the result on a StateFlow. updateStatus reads NoUpdate
 * until checkForUpdates runs, and each check replaces the previous value. startApkDownload takes a
 * version chosen by the caller and passes its APK URL to the file download manager without
 * changing the status.
 */
package com.zenlario.app.core.update

import com.zenlario.app.core.datastore.DataStoreManager
import com.zenlario.app.core.logging.Logger
import com.zenlario.app.core.network.FileDownloadManager
import com.zenlario.app.core.network.NetworkClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class UpdateManager(
    private val networkClient: NetworkClient,
    private val dataStoreManager: DataStoreManager,
    private val downloadManager: FileDownloadManager,
    private val logger: Logger,
    private val currentVersionCode: Int = 100
) {
    private val _updateStatus = MutableStateFlow<UpdateStatus>(UpdateStatus.NoUpdate)
    val updateStatus: StateFlow<UpdateStatus> = _updateStatus.asStateFlow()

    /**
     * Created on first use, so building the manager never creates the service.
     */
    private val apiService: AppVersionApiService by lazy {
        networkClient.createService(AppVersionApiService::class.java)
    }

    suspend fun checkForUpdates() {
        try {
            // Get configured update channel
            val channel = dataStoreManager.getString("update_channel", "stable").first()
            logger.i("UpdateManager", "Checking updates on channel: $channel")

            val versionInfo = apiService.getAppVersion(channel = channel)
            // Forced if the server says so or this build is below the minimum, e.g. current 100
            // and minimum 105 gives true even with forceUpdate false.
            val forced = versionInfo.forceUpdate || currentVersionCode < versionInfo.minimumSupportedVersion

            if (versionInfo.versionCode > currentVersionCode) {
                _updateStatus.value = UpdateStatus.UpdateAvailable(versionInfo, forced)
            } else {
                _updateStatus.value = UpdateStatus.NoUpdate
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation ends the call instead of being reported as an
            // Error status.
            throw e
        } catch (e: Exception) {
            logger.e("UpdateManager", "Error checking for updates", e)
            _updateStatus.value = UpdateStatus.Error(e.message ?: "Failed to check for updates")
        }
    }

    fun startApkDownload(info: AppVersionInfo) {
        // Named after latestVersion rather than versionCode.
        val fileName = "onespace-update-${info.latestVersion}.apk"
        logger.i("UpdateManager", "Enqueuing APK download: $fileName")
        downloadManager.downloadFile(
            url = info.apkUrl,
            fileName = fileName,
            title = "OneSpace Update ${info.latestVersion}"
        )
    }
}
