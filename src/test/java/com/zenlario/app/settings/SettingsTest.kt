/*
 * Exercises the settings screen against the backend rule's server. The tests cover saving
 * preferences, fetching and saving coordinates, changing the password and signing in with it,
 * adding, editing, deactivating and deleting shifts, keeping a fractional fee through an edit, how
 * the view model reports a refused edit, and the gate QR download, print and share. Every test
 * opens the screen the same way and waits for a loaded value before typing. Server side effects
 * are checked by polling rows from the backend's tables, which change in place as requests arrive,
 * or by checking its request log. Location tests control permissions and the location manager
 * through Robolectric shadows; one also shadows the fused provider.
 */
package com.zenlario.app.settings

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.content.Intent
import android.content.ContentUris
import android.provider.MediaStore
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.zenlario.app.BuildConfig
import com.zenlario.app.MainActivity
import com.zenlario.app.NavigateToLoginAction
import com.zenlario.app.NavigateToSettingsAction
import com.zenlario.app.core.database.OneSpaceDatabase
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.network.SettingsApiService
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import com.zenlario.app.features.settings.data.repository.SettingsRepositoryImpl
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.FusedLocationStandIn
import com.zenlario.stubs.d
import com.zenlario.stubs.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SettingsTest {
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    /**
     * A getter, so each read returns the workspace row as the server holds it now.
     */
    private val workspace get() = backend.server.find("workspaces", "10")!!
    /**
     * Scrolls before clicking, and takes an index for labels that repeat, such as the Edit and
     * Delete buttons on each shift card.
     */
    private fun click(text: String, index: Int = 0) = compose.onAllNodesWithText(text)[index].performScrollTo().performClick()
    private fun type(label: String, value: String) = compose.field(label).performScrollTo().performTextReplacement(value)
    /**
     * Types without scrolling first; used for the fields in the shift editor sheet.
     */
    private fun sheetType(label: String, value: String) = compose.field(label).performTextReplacement(value)

    private fun openSettings() {
        compose.open(::NavigateToSettingsAction)
        // Waits for a text field showing the seeded value 1200, which only appears once settings
        // have loaded; typing earlier would be overwritten by the load.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText("1200")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun loadsAndSavesPreferences() {
        openSettings()
        type("Default Monthly Fee (₹)", "1500")
        type("Total Workspace Seats", "30")
        type("Seat Release Grace Period (Days)", "5")
        // Opens the renewal mode selector through its current value, then picks the option the
        // server stores as "fresh".
        click("Ask Every Time")
        compose.onNodeWithText("Always Start Fresh Cycle").performClick()
        click("Save Preferences")
        compose.waitForText("Preferences saved successfully")
        // Renewal mode is polled first; the other fields are asserted afterwards, so they must
        // have been written by the same save.
        compose.waitUntil(10_000) { workspace.s("student_renewal_mode") == "fresh" }
        assertEquals(1500.0, workspace.d("monthly_fee"), 0.0)
        assertEquals("30", workspace.s("total_seats"))
        assertEquals("5", workspace.s("grace_period"))
    }

    @Test
    fun fetchesAndSavesLocation() {
        openSettings()
        // Without a location permission, Fetch GPS asks for precise and approximate location.
        click("Fetch GPS")
        // Robolectric records the activity's last permission request; the order must be fine
        // location, then coarse.
        val asked = shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked)
        // With one, the fused provider is asked for a fix; this machine has no Play services, so it reports the failure.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        click("Fetch GPS")
        // Without Play services, the fused lookup fails, and the failure surfaces as a toast.
        compose.awaitLooper { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("GPS lookup error") }
        type("Latitude", "18.52")
        type("Longitude", "73.85")
        type("Allowed Check-in Radius (meters)", "150")
        click("Save Coordinates")
        // Exact equality works because 18.52 typed into the field parses to the same double.
        compose.waitUntil(10_000) { workspace.d("latitude") == 18.52 }
        assertEquals(73.85, workspace.d("longitude"), 0.0)
        assertEquals("150", workspace.s("allowed_radius"))
    }

    @Test
    @Config(shadows = [FusedLocationStandIn::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun fetchesTheFusedFixOrTheDevicesWhenItHasNone() {
        openSettings()
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = compose.activity.getSystemService(LocationManager::class.java)
        // An enabled GPS provider lets the app register a live location request with the shadowed
        // location manager.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        click("Fetch GPS")
        // Waits until the app has registered its request, so the simulated fix below is delivered
        // to it.
        compose.awaitLooper { shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
        // Delivered to the pending request, this fix fills both fields and yields the "acquired"
        // toast.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 18.52; longitude = 73.85 })
        compose.awaitLooper { ShadowToast.getTextOfLatestToast() == "✅ Live GPS acquired!" }
        compose.field("Latitude").assert(hasText("18.52"))
        compose.field("Longitude").assert(hasText("73.85"))
        // Now that the device has a fix, the fused provider answers with it.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 19.07; longitude = 72.87 })
        click("Fetch GPS")
        compose.awaitLooper { ShadowToast.getTextOfLatestToast() == "✅ Live GPS captured successfully!" }
        compose.field("Latitude").assert(hasText("19.07"))
    }

    @Test
    fun changesPassword() {
        openSettings()
        fun submit(current: String, new: String, confirm: String) {
            type("Current Password", current)
            type("New Password", new)
            type("Confirm New Password", confirm)
            click("Update Password")
            compose.waitForIdle()
        }
        // Mismatch: nothing is sent, nothing is reported as saved.
        submit("owner123", "fresh-pass", "fresh-pas")
        // A confirmation that differs by one character is refused before any request is sent, and
        // no success text appears.
        assertTrue(backend.server.requests.none { it.contains("change-password") || it.contains("settings/update") })
        assertTrue(compose.onAllNodes(hasText("Preferences saved", substring = true)).fetchSemanticsNodes().isEmpty())
        // Wrong current password: the server's message.
        submit("wrong-pass", "fresh-pass", "fresh-pass")
        compose.waitForText("Current password is incorrect.")
        submit("owner123", "fresh-pass", "fresh-pass")
        compose.waitForText("Password changed successfully")
        // The new password signs in.
        compose.runOnUiThread { NavigateToLoginAction(compose.activity.currentScreen)() }
        compose.waitForText("Sign In to Workspace")
        compose.onAllNodesWithText("Email Address or Mobile Number")[0].performTextReplacement("owner@zenlario.test")
        compose.onAllNodesWithText("Password")[0].performTextReplacement("fresh-pass")
        compose.onAllNodesWithText("Sign In to Workspace")[0].performClick()
        // Leaving the Login screen shows the server accepted the new password.
        compose.waitUntil(10_000) { compose.activity.currentScreen.value != "Login" }
    }

    @Test
    fun addsEditsTogglesAndDeletesShifts() {
        openSettings()
        val shifts = backend.server.table("shifts")
        // A lambda, so each call maps student ids to their current shift ids.
        val students = { backend.server.table("students").associate { it.s("id") to it.s("shift_id") } }
        click("+ Add Shift")
        sheetType("Shift Name (e.g. Morning Shift)", "Night")
        sheetType("Start Time (HH:MM e.g. 08:00)", "22:00")
        sheetType("End Time (HH:MM e.g. 14:00)", "23:30")
        sheetType("Shift Monthly Fee (₹)", "700")
        compose.onNodeWithText("Save Shift").performClick()
        compose.waitForText("Timings: 22:00 - 23:30")
        // The server updates this row object in place, so later polls on night see its edits and
        // status changes.
        val night = shifts.first { it.s("name") == "Night" }
        assertEquals(700.0, night.d("monthly_fee"), 0.0)

        // Index 2 is the new Night card, after Morning and Evening.
        click("Edit", 2)
        sheetType("Shift Name (e.g. Morning Shift)", "Late Night")
        compose.onNodeWithText("Save Shift").performClick()
        compose.waitUntil(10_000) { night.s("name") == "Late Night" }

        click("Deactivate", 2)
        compose.waitUntil(10_000) { night.s("status") == "inactive" }

        // Morning (students 201 and 203) moves its students to Evening.
        click("Delete", 0)
        compose.waitForText("Delete Morning?")
        // Morning's two students are 201 and 203.
        compose.onNodeWithText("2 assigned").assertExists()
        compose.onNodeWithText("Reassign to another shift").performClick()
        compose.onNodeWithText("Select target shift").performClick()
        compose.onNodeWithText("Evening (14:00 - 22:00)").performClick()
        compose.onNodeWithText("Confirm Delete").performClick()
        compose.waitUntil(10_000) { shifts.none { it.s("id") == "101" } }
        // All three students now share shift 102; 202 was already on Evening.
        assertEquals(mapOf("201" to "102", "202" to "102", "203" to "102"), students())

        // Evening is deleted with its students' shift removed.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Morning").fetchSemanticsNodes().isEmpty() }
        click("Delete", 0)
        compose.waitForText("Delete Evening?")
        compose.onNodeWithText("Remove students' shift").performClick()
        compose.onNodeWithText("Confirm Delete").performClick()
        compose.waitUntil(10_000) { shifts.none { it.s("id") == "102" } }
        // With "Remove students' shift", every student's shift id ends up null instead of being
        // reassigned.
        assertEquals(mapOf("201" to null, "202" to null, "203" to null), students())
    }

    @Test
    fun shiftEditKeepsAFractionalFee() {
        val morning = backend.server.find("shifts", "101")!!
        // Set before the screen opens, so the edit sheet loads the fractional value. Saving only a
        // new name must not round or truncate it.
        morning.addProperty("monthly_fee", 1500.75)
        openSettings()
        click("Edit", 0)
        sheetType("Shift Name (e.g. Morning Shift)", "Early Morning")
        compose.onNodeWithText("Save Shift").performClick()
        compose.waitUntil(10_000) { morning.s("name") == "Early Morning" }
        assertEquals(1500.75, morning.d("monthly_fee"), 0.0)
    }

    /** The view model as MainActivity builds it; a shift deleted elsewhere is refused, and no success is claimed. */
    @Test
    fun aRefusedShiftEditKeepsTheServersMessageThroughTheReload() {
        // The session, client, service, database and repository are built by hand, so the test
        // drives the view model without any screen.
        val app = RuntimeEnvironment.getApplication()
        val session = SharedPreferencesSessionManager(app)
        val api = NetworkClient(session, DebugLogger(), BuildConfig.BASE_URL).createService(SettingsApiService::class.java)
        val viewModel = SettingsViewModel(SettingsRepositoryImpl(api, OneSpaceDatabase.getDatabase(app).settingsDao(), session))
        // Removing shift 101 on the server makes the edit below refer to a shift that no longer
        // exists.
        backend.server.table("shifts").removeIf { it.s("id") == "101" }
        viewModel.onIntent(SettingsIntent.EditShift("101", "Early Morning", "06:00", "12:00", 20, 800.0))
        val edit = "POST /api/v1/settings/shifts/edit/101"
        compose.awaitLooper {
            val requests = backend.server.requests.toList()
            // Dropping everything before the edit ensures the settings GET counted here is the
            // reload that follows it, and the view model must also have finished loading.
            edit in requests && "GET /api/v1/settings" in requests.drop(requests.indexOf(edit)) && !viewModel.state.value.isLoading
        }
        assertEquals("Shift not found.", viewModel.state.value.errorMessage)
        // No success message may survive the reload alongside the server's error.
        assertEquals(null, viewModel.state.value.successMessage)
    }

    @Test
    fun gateQrDownloadPrintAndShare() {
        openSettings()
        compose.waitForText("Gate Entry QR")
        val resolver = shadowOf(compose.activity.contentResolver)
        click("Download")
        // Polls for either outcome so a failed save stops the wait early; the next line then
        // demands success.
        compose.awaitLooper { ShadowToast.getTextOfLatestToast().orEmpty().let { it.startsWith("QR saved") || it.startsWith("Download failed") } }
        assertEquals("QR saved to Pictures/OneSpace", ShadowToast.getTextOfLatestToast())
        // The image is read back from MediaStore id 1; bytes 1 to 3 of any PNG file spell "PNG".
        val png = compose.activity.contentResolver.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1))!!.use { it.readBytes() }
        assertEquals("PNG", String(png, 1, 3))
        // The last insert is used because the resolver shadow keeps every insert made during the
        // test.
        val insert = resolver.insertStatements.last().contentValues
        assertEquals("Gate_QR_Quiet_Corner_Library.png", insert.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("Pictures/OneSpace", insert.getAsString(MediaStore.Images.Media.RELATIVE_PATH))

        // The bitmap reaches the platform's print manager (Robolectric has no print service behind it).
        click("Print")
        // A log entry under the PrintManager tag is the evidence that the print call was made.
        compose.awaitLooper { ShadowLog.getLogsForTag("PrintManager").isNotEmpty() }
        // The latest toast is still the download's, so printing posted no toast of its own.
        assertTrue(ShadowToast.getTextOfLatestToast().orEmpty().startsWith("QR saved"))

        click("Share")
        // Share starts a chooser at once; the actual share intent is carried inside it as
        // EXTRA_INTENT.
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val siteRoot = backend.server.baseUrl.substringBefore("/api/v1/")
        // The shared text is the site root plus the gate-scan path, carrying the workspace's gate
        // token as the token query parameter.
        assertEquals("$siteRoot/gate-scan?token=gate-10-a1b2c3", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
