/*
 * The three outcomes of an update check: none, available with a force flag, or failed.
 */
package com.zenlario.app.core.update

sealed interface UpdateStatus {
    object NoUpdate : UpdateStatus
    data class UpdateAvailable(val info: AppVersionInfo, val isForce: Boolean) : UpdateStatus
    data class Error(val message: String) : UpdateStatus
}
