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
import androidx.compose.material.icons.rounded.Layers
import androidx.compose.material.icons.rounded.LocalLibrary
import androidx.compose.material.icons.rounded.LocationOn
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
 *     imageVector = OneSpaceIcons.library,
 *     contentDescription = "Library",
 *     tint = MaterialTheme.colorScheme.primary
 * )
 * ```
 */
object OneSpaceIcons {

    // ============ CATEGORY ICONS ============
    /** Library icon - rounded style */
    val library: ImageVector = Icons.Rounded.LocalLibrary

    /** Gym/Fitness icon - rounded style */
    val gym: ImageVector = Icons.Rounded.FitnessCenter

    /** School icon - rounded style */
    val school: ImageVector = Icons.Rounded.School

    // ============ HEADER / APP BAR ============
    /** Search icon */
    val search: ImageVector = Icons.Rounded.Search

    /** Clear/Close icon */
    val clear: ImageVector = Icons.Rounded.Close

    /** Close icon */
    val close: ImageVector = Icons.Rounded.Close

    /** Back arrow icon */
    val back: ImageVector = Icons.Rounded.ArrowBack

    // ============ NAVIGATION ============
    /** Dashboard icon */
    val dashboard: ImageVector = Icons.Rounded.Dashboard

    /** Notifications icon */
    val notifications: ImageVector = Icons.Rounded.Notifications

    /** Settings icon */
    val settings: ImageVector = Icons.Rounded.Settings

    /** Profile icon */
    val profile: ImageVector = Icons.Rounded.Person

    /** QR Scanner icon */
    val qrScanner: ImageVector = Icons.Rounded.QrCodeScanner

    /** Home icon */
    val home: ImageVector = Icons.Rounded.Home

    // ============ ACTION ICONS ============
    /** Add icon */
    val add: ImageVector = Icons.Rounded.Add

    /** Sync icon */
    val sync: ImageVector = Icons.Rounded.Sync

    /** Refresh icon */
    val refresh: ImageVector = Icons.Rounded.Refresh

    /** Lock icon */
    val lock: ImageVector = Icons.Rounded.Lock

    /** Email icon */
    val mail: ImageVector = Icons.Rounded.Email

    /** Phone icon */
    val phone: ImageVector = Icons.Rounded.Phone

    /** Calendar icon */
    val calendar: ImageVector = Icons.Rounded.DateRange

    /** Check icon */
    val check: ImageVector = Icons.Rounded.Check

    /** Address/location icon */
    val address: ImageVector = Icons.Rounded.LocationOn

    // ============ ENTITY ICONS ============
    /** People icon */
    val people: ImageVector = Icons.Rounded.People

    /** Attendance icon */
    val attendance: ImageVector = Icons.Rounded.Assignment

    /** Payments icon */
    val payments: ImageVector = Icons.Rounded.Payment

    /** Seats icon */
    val seats: ImageVector = Icons.Rounded.EventSeat

    /** Layers icon (seat/locker, credits) */
    val layers: ImageVector = Icons.Rounded.Layers

    /** Reports icon */
    val reports: ImageVector = Icons.Rounded.BarChart

    /** Help icon */
    val help: ImageVector = Icons.Rounded.Help

    // ============ MISC ICONS ============
    /** Visibility icon (eye) */
    val visibility: ImageVector = Icons.Rounded.Visibility

    /** Download icon */
    val download: ImageVector = Icons.Rounded.FileDownload

    /** Print icon */
    val print: ImageVector = Icons.Rounded.Print

    /** More vertical icon (kebab menu) */
    val moreVert: ImageVector = Icons.Rounded.MoreVert

    /** Success/Check Mark icon */
    val success: ImageVector = Icons.Rounded.CheckCircle

    /** Warning icon */
    val warning: ImageVector = Icons.Rounded.Warning

    /** Error icon */
    val error: ImageVector = Icons.Rounded.Error

    /** Info icon */
    val info: ImageVector = Icons.Rounded.Info

    /** Exit/Logout icon */
    val exitToApp: ImageVector = Icons.Rounded.ExitToApp

    /** Arrow dropdown icon */
    val arrowDropDown: ImageVector = Icons.Rounded.ArrowDropDown
}
