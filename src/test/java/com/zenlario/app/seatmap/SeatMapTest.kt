/*
 * Exercises the owner's seat management screen: the grid's counts and filters, assigning a seat
 * from the picker and from the unassigned panel, vacating a seat, the seat QR actions, changing
 * capacity and opening an occupant's details. UI state is polled through the semantics tree, and
 * server writes are polled by re-reading rows from the backend's tables, each wait bounded at ten
 * seconds. Robolectric shadows capture toasts, content resolver inserts and updates, and started
 * activities, so side effects outside Compose can be asserted. The taller screen configuration
 * keeps all twenty seat cards composed, so seat lookups never need scrolling.
 */
package com.zenlario.app.seatmap

import android.content.Intent
import android.provider.MediaStore
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.zenlario.app.MainActivity
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.i
import com.zenlario.stubs.s
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The owner's "Seat Management" tab against the stub server (seeded: 20 seats, Rahul on 1 Morning, Priya on 2 Evening, Karan unseated). */
// Tall enough to keep every seat and the home tab's shift rows composed; dialogs with text fields idle only at w320dp.
@Config(qualifiers = "w320dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class SeatMapTest {
    /**
     * The owner is signed in by the rule, so every test starts from the dashboard without a login
     * step.
     */
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    /**
     * Unlike onNode, which fails as soon as nothing matches, this polls until at least one node
     * matches, which covers screens still loading from the server.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun waitUntil(condition: () -> Boolean) = compose.waitUntil(10_000, condition)

    /**
     * The row is looked up again on every call, so polls see the server's latest value; the !!
     * fails the test if the student row is missing.
     */
    private fun student(id: String) = backend.server.find("students", id)!!

    /**
     * hasText compares whole text entries by default, so seatCard(2) matches a clickable node
     * showing "2" and not the "2 Occupied" counter.
     */
    private fun seatCard(n: Int) = compose.onNode(hasText(n.toString()) and hasClickAction())

    /**
     * "2 Occupied" only appears once seat data has loaded, because the seed places two students in
     * seats.
     */
    private fun openSeatMap() {
        waitFor(hasText("Seats"))
        compose.onNodeWithText("Seats").performClick()
        waitFor(hasText("2 Occupied"))
    }

    @Test
    fun gridShowsCountsAndFiltersByStatusShiftAndSearch() {
        openSeatMap()
        compose.onNodeWithText("20 Total").assertExists()
        // Eighteen available is 20 seats minus the 2 occupied in the seed.
        compose.onNodeWithText("18 Available").assertExists()
        compose.onNodeWithText("Rahul Verma").assertExists()

        // Status and shift filters combine: Occupied plus Evening leaves only seat 2, so seat 1's
        // occupant and the free seat 5 both drop out.
        compose.onNodeWithText("Occupied").performClick()
        compose.onNodeWithText("Evening").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Priya Nair").assertExists()
        compose.onNodeWithText("Rahul Verma").assertDoesNotExist()
        seatCard(5).assertDoesNotExist()

        compose.onNodeWithText("All").performClick()
        compose.onNodeWithText("All Shifts").performClick()
        // Once the filters are reset, the search box is the only settable text node here, so
        // typing "Rahul" narrows the grid to seat 1.
        compose.onNode(hasSetTextAction()).performTextInput("Rahul")
        compose.waitForIdle()
        seatCard(1).assertExists()
        seatCard(2).assertDoesNotExist()
    }

    @Test
    fun dashboardShiftCardOpensTheMapFilteredToThatShift() {
        waitFor(hasText("Morning"))
        // Index 0 is the shift row on the dashboard; tapping it should open the seat map with the
        // Morning chip already selected, which the next wait checks.
        compose.onAllNodesWithText("Morning")[0].performClick()
        waitFor(hasText("Morning") and isSelected())
        compose.onNodeWithText("Rahul Verma").assertExists()
        compose.onNodeWithText("Priya Nair").assertDoesNotExist()
    }

    @Test
    fun freeSeatAssignsAStudentFromThePicker() {
        openSeatMap()
        seatCard(5).performClick()
        waitFor(hasText("Seat #5"))
        // The label can appear more than once in the seat sheet, so the first match is taken.
        compose.onAllNodesWithText("Assign from Record")[0].performClick()
        waitFor(hasText("Karan Mehta"))
        compose.onNodeWithText("Karan Mehta").performClick()
        // Waits for the server row first, then for the card, so a UI that updates without saving
        // cannot pass.
        waitUntil { student("203").s("seat_number") == "5" }
        // Both texts on one node means seat card 5 now shows student 203.
        waitFor(hasText("5") and hasText("Karan Mehta"))
    }

    @Test
    fun unassignedPanelAssignsToTheNextFreeSeatTapped() {
        openSeatMap()
        // The count of 1 is student 203, the only unseated student in the seed.
        compose.onNodeWithText("Unassigned (1)").performClick()
        waitFor(hasText("Add"))
        compose.onNodeWithText("Add").performClick()
        waitFor(hasText("Tap a free seat to assign Karan Mehta"))
        seatCard(5).performClick()
        waitUntil { student("203").s("seat_number") == "5" }
        // The count dropping to 0 shows the panel refreshed after the server accepted the
        // assignment.
        waitFor(hasText("Unassigned (0)"))
    }

    @Test
    fun vacatingASeatReleasesItsStudent() {
        openSeatMap()
        seatCard(1).performClick()
        waitFor(hasText("❌ Clear"))
        compose.onNodeWithText("❌ Clear").performClick()
        // Clearing removes the seat number from student 201's row entirely, so the value reads
        // back as null.
        waitUntil { student("201").s("seat_number") == null }
        assertEquals("Seat vacated successfully", ShadowToast.getTextOfLatestToast())
        // The counter falls from 2 to 1 once the grid reloads.
        waitFor(hasText("1 Occupied"))
    }

    @Test
    fun seatQrDownloadsOpensItsPageAndShowsTheServerImage() {
        // The resolver shadow records inserts and updates made through the application's content
        // resolver, which the download path uses.
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        openSeatMap()
        seatCard(5).performClick()
        // The token is read only after the button becomes enabled. single throws unless exactly
        // one token row exists for seat 5.
        waitFor(hasText("Download QR") and isEnabled())
        val token = backend.server.table("seat_qr_tokens").single { it.i("seat_number") == 5 }.s("token")

        compose.onNodeWithText("Download QR").performClick()
        // The toast is posted to the main looper (Dispatchers.Main), which the compose rule doesn't run by itself.
        waitUntil { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("QR saved to Pictures/OneSpace", ShadowToast.getTextOfLatestToast())
        // The one update sets IS_PENDING to 0 after the bytes are written, which makes the saved
        // image visible under the MediaStore pending-item scheme.
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.Images.Media.IS_PENDING))
        val row = resolver.insertStatements.single().contentValues
        assertEquals("Pictures/OneSpace", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertEquals("Seat_QR_5.png", row.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        // Reads back the row the insert created at id 1. Bytes 1 to 3 of any PNG file spell "PNG",
        // so this confirms that real image bytes were stored.
        val saved = RuntimeEnvironment.getApplication().contentResolver.openInputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build())!!.use { it.readBytes() }
        assertEquals("PNG", String(saved, 1, 3))

        compose.onNodeWithText("Open QR page").performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The page URL is the server's host and port followed by /seat-qr-view/ and the seat
        // number.
        assertEquals("http://127.0.0.1:${backend.server.port}/seat-qr-view/5", intent.dataString)

        compose.onNodeWithText("View QR").performClick()
        // The token on screen must equal the server's row for seat 5, which ties the displayed
        // image to that seat.
        waitFor(hasText("Token: $token"))
        waitFor(hasContentDescription("Seat QR Code"))
    }

    @Test
    fun capacityChangeRefusesNonNumbersAndZeroThenSaves() {
        openSeatMap()
        // Tapping the total counter opens the capacity controls.
        compose.onNodeWithText("20 Total").performClick()
        compose.onNodeWithText("Configure").performClick()
        val field = compose.onNode(hasSetTextAction() and hasText("Total Seats"))
        // Both a non-number and zero produce the same toast. After each refusal, the workspace
        // still has 20 seats on the server, so nothing was sent.
        for (bad in listOf("abc", "0")) {
            field.performTextReplacement(bad)
            compose.onNodeWithText("Save").performClick()
            compose.waitForIdle()
            assertEquals("Please enter a valid seat count greater than zero", ShadowToast.getTextOfLatestToast())
            assertEquals(20, backend.server.find("workspaces", "10")!!.i("total_seats"))
        }
        field.performTextReplacement("24")
        compose.onNodeWithText("Save").performClick()
        waitUntil { backend.server.find("workspaces", "10")!!.i("total_seats") == 24 }
        // The new capacity of 24 minus the 2 occupied seats gives 22 available.
        waitFor(hasText("22 Available"))
    }

    @Test
    fun seatOccupantOpensTheStudentDetails() {
        openSeatMap()
        seatCard(1).performClick()
        waitFor(hasText("Attendance Log"))
        compose.onNodeWithText("Attendance Log").performClick()
        waitFor(hasText("Student Profile"))
        waitFor(hasText("Rahul Verma"))
        // The seat screen's title is gone, so the tap left the seat map instead of opening the
        // profile over it.
        compose.onNodeWithText("Seat Management").assertDoesNotExist()
    }
}
