/*
 * Holds the five navigation route names as compile-time string constants; renaming a value changes
 * that route.
 */
package com.zenlario.app.core.navigation

/**
 * Centralized route constants for navigation.
 */
object OneSpaceRoutes {
    const val SpaceSelection = "space_selection"
    const val Dashboard = "dashboard"
    const val QRScanner = "qr_scanner"
    const val Notifications = "notifications"
    const val Profile = "profile"
}
