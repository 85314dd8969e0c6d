/*
 * An immutable profile of the signed-in user, in which the phone and image are optional.
 */
package com.zenlario.app.core.session

data class SessionUser(
    val ownerName: String,
    val libraryName: String,
    val email: String,
    val phone: String? = null,
    val profileImage: String? = null,
    val userRole: String,
    val workspaceType: String = "library"
)
