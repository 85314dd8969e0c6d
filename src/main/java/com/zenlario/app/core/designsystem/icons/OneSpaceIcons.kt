package com.zenlario.app.core.designsystem.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Assignment
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.EventSeat
import androidx.compose.material.icons.rounded.ExitToApp
import androidx.compose.material.icons.rounded.FileDownload
import androidx.compose.material.icons.rounded.FitnessCenter
import androidx.compose.material.icons.rounded.Help
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.LocalLibrary
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Payment
import androidx.compose.material.icons.rounded.People
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material.icons.rounded.Print
import androidx.compose.material.icons.rounded.QrCodeScanner
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Sync
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icon library for OneSpace.
 * Centralized icon definitions using Material Icons (Rounded).
 *
 * Usage:
 * ```
 * Icon(
 *     imageVector = OneSpaceIcons.Library,
 *     contentDescription = "Library",
 *     tint = MaterialTheme.colorScheme.primary
 * )
 * ```
 */
object OneSpaceIcons {

    // ============ CATEGORY ICONS ============
    /** Library icon - rounded style */
    val Library: ImageVector = Icons.Rounded.LocalLibrary

    /** Gym/Fitness icon - rounded style */
    val Gym: ImageVector = Icons.Rounded.FitnessCenter

    /** School icon - rounded style */
    val School: ImageVector = Icons.Rounded.School

    // ============ HEADER / APP BAR ============
    /** Search icon */
    val Search: ImageVector = Icons.Rounded.Search

    /** Clear/Close icon */
    val Clear: ImageVector = Icons.Rounded.Close

    /** Close icon */
    val Close: ImageVector = Icons.Rounded.Close

    /** Back arrow icon */
    val Back: ImageVector = Icons.Rounded.ArrowBack

    // ============ NAVIGATION ============
    /** Dashboard icon */
    val Dashboard: ImageVector = Icons.Rounded.Dashboard

    /** Notifications icon */
    val Notifications: ImageVector = Icons.Rounded.Notifications

    /** Settings icon */
    val Settings: ImageVector = Icons.Rounded.Settings

    /** Profile icon */
    val Profile: ImageVector = Icons.Rounded.Person

    /** QR Scanner icon */
    val QRScanner: ImageVector = Icons.Rounded.QrCodeScanner

    /** Home icon */
    val Home: ImageVector = Icons.Rounded.Home

    // ============ ACTION ICONS ============
    /** Add icon */
    val Add: ImageVector = Icons.Rounded.Add

    /** Sync icon */
    val Sync: ImageVector = Icons.Rounded.Sync

    /** Refresh icon */
    val Refresh: ImageVector = Icons.Rounded.Refresh

    /** Lock icon */
    val Lock: ImageVector = Icons.Rounded.Lock

    /** Email icon */
    val Mail: ImageVector = Icons.Rounded.Email

    /** Phone icon */
    val Phone: ImageVector = Icons.Rounded.Phone

    /** Calendar icon */
    val Calendar: ImageVector = Icons.Rounded.DateRange

    /** Check icon */
    val Check: ImageVector = Icons.Rounded.Check

    // ============ ENTITY ICONS ============
    /** People icon */
    val People: ImageVector = Icons.Rounded.People

    /** Attendance icon */
    val Attendance: ImageVector = Icons.Rounded.Assignment

    /** Payments icon */
    val Payments: ImageVector = Icons.Rounded.Payment

    /** Seats icon */
    val Seats: ImageVector = Icons.Rounded.EventSeat

    /** Reports icon */
    val Reports: ImageVector = Icons.Rounded.BarChart

    /** Help icon */
    val Help: ImageVector = Icons.Rounded.Help

    // ============ MISC ICONS ============
    /** Visibility icon (eye) */
    val Visibility: ImageVector = Icons.Rounded.Visibility

    /** Download icon */
    val Download: ImageVector = Icons.Rounded.FileDownload

    /** Print icon */
    val Print: ImageVector = Icons.Rounded.Print

    /** More vertical icon (kebab menu) */
    val MoreVert: ImageVector = Icons.Rounded.MoreVert

    /** Success/Check Mark icon */
    val Success: ImageVector = Icons.Rounded.CheckCircle

    /** Warning icon */
    val Warning: ImageVector = Icons.Rounded.Warning

    /** Error icon */
    val Error: ImageVector = Icons.Rounded.Error

    /** Info icon */
    val Info: ImageVector = Icons.Rounded.Info

    /** Exit/Logout icon */
    val ExitToApp: ImageVector = Icons.Rounded.ExitToApp

    /** Arrow dropdown icon */
    val ArrowDropDown: ImageVector = Icons.Rounded.ArrowDropDown
}
