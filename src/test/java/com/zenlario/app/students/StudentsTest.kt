/*
 * Drives the students screens of MainActivity under Robolectric against the stub server, then
 * checks both what the UI shows and what the server's tables now hold. Each test starts from the
 * seeded data, because the backend rule is chained outside the compose rule and sets up the
 * server, the session and a fresh database before the activity launches. Navigation goes through
 * openDirectory and openProfile, which start from whichever dashboard tab is showing. Server state
 * is read through record, openVisit and table lookups, and most waits poll for up to ten seconds.
 * StudentsOfflineTest adds a rule between the two chained rules that turns the default network off
 * before the activity starts.
 */
package com.zenlario.app.students

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import com.zenlario.app.MainActivity
import com.zenlario.app.dashboard.MainRule
import com.zenlario.app.dashboard.waitDisplayed
import com.zenlario.app.dashboard.waitForText
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.obj
import com.zenlario.stubs.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Students directory, profile and add/edit form, from MainActivity against the stubs/ server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class StudentsTest {
    /**
     * Signed in as the seeded owner, so the app starts on that owner's workspace with its seeded
     * students.
     */
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    @Test
    fun directoryListsSearchesAndFiltersWithCounts() {
        openDirectory()
        compose.waitForText("Karan Mehta")
        compose.onNodeWithText("Rahul Verma").assertExists()
        // A search by part of a phone number: 9822 drops Rahul Verma but keeps Priya Nair, so the
        // search matches phone digits as well as names.
        searchField().performTextInput("9822")
        compose.waitUntil(10_000) { gone("Rahul Verma") }
        compose.waitForText("Priya Nair")
        searchField().performTextClearance()
        // With the search cleared, the All filter shows the chips with counts. Unassigned Seat (1)
        // means that one seeded student, Karan Mehta, has no seat.
        compose.onNodeWithText("All").performClick()
        compose.waitForText("Unassigned Seat (1)")
        compose.onNodeWithText("Unassigned Seat (1)").performClick()
        compose.waitUntil(10_000) { gone("Rahul Verma") && gone("Priya Nair") }
        compose.waitForText("Karan Mehta")
    }

    @Test
    fun rowActionsChangeTheServerRecordAndTheList() {
        openDirectory()
        compose.waitForText("Karan Mehta")
        rowAction("Karan Mehta", "Check In")
        // Check In creates an attendance row for student 203 with no check_out, which openVisit
        // then finds.
        compose.waitUntil(10_000) { openVisit("203") != null }
        rowAction("Karan Mehta", "Check Out")
        // Check Out closes that row, so openVisit finds no open visit any more.
        compose.waitUntil(10_000) { openVisit("203") == null }
        rowAction("Karan Mehta", "Check Out") // nothing open: the server's refusal is shown
        toast("Karan Mehta is not checked in.")
        rowAction("Karan Mehta", "Block")
        // Block sets is_blocked on the server record, and the list row then shows a Blocked badge.
        compose.waitUntil(10_000) { record("203")?.get("is_blocked")?.asBoolean == true }
        compose.waitForText("Blocked")
        rowAction("Karan Mehta", "Unblock")
        compose.waitUntil(10_000) { record("203")?.get("is_blocked")?.asBoolean == false }
        rowAction("Rahul Verma", "Reset Device")
        // Reset Device on Rahul Verma (id 201) clears device_id on his record.
        compose.waitUntil(10_000) { record("201")?.s("device_id") == null }
        rowAction("Karan Mehta", "Delete")
        // Delete removes both the server record and the list row; record gives null once the
        // record is gone.
        compose.waitUntil(10_000) { record("203") == null && gone("Karan Mehta") }
    }

    @Test
    fun profileShowsDetailsAndAttendanceByPeriod() {
        // Two days back falls inside the 7 Days period but outside Today, so the same log appears
        // under one and not the other.
        val day = LocalDate.now().minusDays(2)
        // Workspace 10 is the one the signed-in session is active on. From 09:00 to 11:30 gives
        // the 2h 30m that the 7 Days view prints.
        backend.server.insert("attendance", obj("workspace_id" to "10", "student_id" to "201", "date" to "$day",
            "check_in" to "$day 09:00:00", "check_out" to "$day 11:30:00"))
        openProfile("Rahul Verma")
        compose.waitForText("rahul@example.test")
        compose.onNodeWithText("Morning").assertExists()
        compose.onAllNodesWithText("Seat #1").fetchSemanticsNodes().isNotEmpty().let(::check)
        click("7 Days")
        compose.waitForText("(2h 30m)", substring = true)
        click("Today")
        compose.waitForText("No attendance logs found for selected period.")
    }

    @Test
    fun paymentAndVacateSeat() {
        // Writes seat_number into the record that find returns, before the profile opens, so the
        // profile offers Vacate Current Seat.
        record("203")!!.addProperty("seat_number", "5")
        val nextDue = "${LocalDate.parse(record("203")!!.s("next_due_date")).plusMonths(1)}" // a month after the seeded due date
        openProfile("Karan Mehta")
        click("Record Payment")
        click("Confirm Payment")
        compose.waitUntil(10_000) { record("203")?.s("next_due_date") == nextDue }
        // After a single confirmed payment, the test expects three rows in the payments table.
        assertEquals(3, backend.server.table("payments").size)
        click("Vacate Current Seat")
        // Vacating clears seat_number, and the profile falls back to offering Assign Seat.
        compose.waitUntil(10_000) { record("203")?.s("seat_number") == null }
        compose.waitForText("Assign Seat")
    }

    @Test
    fun shiftResetAndBlockActions() {
        // Gives the record a device_id, so that Reset Device has something to clear.
        record("203")!!.addProperty("device_id", "dev-203")
        openProfile("Karan Mehta")
        click("Change Shift")
        compose.waitDisplayed("Select Shift")
        compose.onNodeWithText("Select Shift").performClick()
        compose.waitDisplayed("Evening")
        compose.onNodeWithText("Evening").performClick()
        compose.onNodeWithText("Save Changes").performClick()
        // Choosing Evening and saving stores shift_id 102 on the record.
        compose.waitUntil(10_000) { record("203")?.s("shift_id") == "102" }
        click("Reset Device")
        // Reset Device asks for confirmation first; only this button sends the request.
        compose.onNodeWithText("Yes, Reset Device").performClick()
        compose.waitUntil(10_000) { record("203")?.s("device_id") == null }
        click("Block Student")
        compose.waitUntil(10_000) { record("203")?.get("is_blocked")?.asBoolean == true }
        compose.waitForText("Unblock Student")
    }

    @Test
    @Config(qualifiers = "w320dp-h2000dp") // its dialog holds a text field, which never settles wider under Robolectric
    fun assignSeatTakesOnlyANumber() {
        openProfile("Karan Mehta")
        click("Assign Seat")
        // The profile button and the dialog's confirm button both carry the text Assign Seat and a
        // click action. onLast takes the last match, which the test uses as the dialog's button.
        val confirm = compose.onAllNodes(hasText("Assign Seat") and hasClickAction()).onLast()
        field("Seat Number").performTextReplacement("A7")
        // A value with a letter keeps the confirm button disabled.
        confirm.assertIsNotEnabled()
        // Surrounding spaces are accepted: " 7 " is saved as "7".
        field("Seat Number").performTextReplacement(" 7 ")
        confirm.performClick()
        compose.waitUntil(10_000) { record("203")?.s("seat_number") == "7" }
    }

    @Test
    @Config(qualifiers = "w320dp-h2000dp") // its dialog holds a text field, which never settles wider under Robolectric
    fun whatsAppReminderOpensTheChatInInternationalForm() {
        openProfile("Rahul Verma")
        click("💬 WhatsApp Reminder / Notice")
        compose.waitForText("Send WhatsApp")
        // The message field opens with a text that contains the student's name; the test replaces
        // it before sending.
        compose.onNode(hasSetTextAction() and hasText("Hello Rahul Verma", substring = true)).performTextReplacement("See you at 5")
        compose.onNodeWithText("Send WhatsApp").performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The phone 9811111111 gets 91 put in front. The message is form-encoded, so "See you at
        // 5" becomes See+you+at+5.
        assertEquals("https://wa.me/919811111111?text=See+you+at+5", intent.dataString)
    }

    @Test
    fun deleteFromProfileGoesBackToTheDashboard() {
        openProfile("Karan Mehta")
        click("Delete Student Profile")
        // This is the confirm button of the dialog that Delete Student Profile opens.
        compose.onNodeWithText("Delete Profile").performClick()
        compose.waitUntil(10_000) { record("203") == null }
        compose.waitForText("Search students", substring = true) // the dashboard, on the directory tab
    }

    @Test
    fun registerNewAndExistingStudents() {
        openDirectory()
        compose.onNodeWithContentDescription("Add student").performClick()
        compose.waitForText("Register Student")
        compose.onNodeWithText("Register Student").assertIsNotEnabled() // name and phone missing
        field("Student Full Name").performTextInput("Meera Iyer")
        field("Phone Number").performTextInput("98")
        // Two digits are enough to bring up the validation message under the phone field.
        compose.waitForText("Enter a valid 10-digit phone number")
        field("Phone Number").performTextReplacement("9811111111") // Rahul's phone: the server refuses it
        compose.onNodeWithText("Register Student").performScrollTo().performClick()
        // The form submits, but the server refuses a phone that is already on record; its message
        // comes back as a toast.
        toast("A student with phone 9811111111 already exists.")
        field("Phone Number").performTextReplacement("9844444444")
        // Existing Student reveals the admission date pickers, which New Student does not show.
        click("Existing Student")
        compose.waitForText("Admission Start Date")
        // Takes the first chip labelled 1st last mo and the second chip labelled 1st this mo. The
        // assertions below show which dates result.
        compose.onAllNodesWithText("1st last mo")[0].performScrollTo().performClick()
        compose.onAllNodesWithText("1st this mo")[1].performScrollTo().performClick()
        click("Register Student")
        compose.waitForText("Search students", substring = true) // back on the dashboard's directory tab
        val meera = backend.server.table("students").first { it.s("name") == "Meera Iyer" }
        val firstOfMonth = LocalDate.now().withDayOfMonth(1)
        // If today were the 15th of a month, join_date would be the 1st of the previous month and
        // next_due_date the 1st of the following month.
        assertEquals("${firstOfMonth.minusMonths(1)}", meera.s("join_date"))
        assertEquals("${firstOfMonth.plusMonths(1)}", meera.s("next_due_date"))
        openDirectory()
        compose.waitForText("Meera Iyer")
        compose.onNodeWithContentDescription("Add student").performClick()
        compose.waitForText("Register Student")
        assertTrue(gone("Meera Iyer") && gone("9844444444")) // the form opens empty
        compose.onNodeWithText("Register Student").assertIsNotEnabled()
        field("Student Full Name").performTextInput("Dev Kumar")
        field("Phone Number").performTextInput("9855555555")
        click("New Student")
        click("Register Student") // a new student: a week's trial
        compose.waitForText("Search students", substring = true)
        // A new student's next_due_date is exactly seven days from today.
        assertEquals("${LocalDate.now().plusDays(7)}", backend.server.table("students").first { it.s("name") == "Dev Kumar" }.s("next_due_date"))
    }

    @Test
    fun editFromProfileSavesAndShowsTheChange() {
        openProfile("Priya Nair")
        click("Edit Profile")
        compose.waitForText("Save Changes")
        field("Student Full Name").performTextReplacement("Priya Menon")
        click("Save Changes")
        compose.waitForText("Student Profile")
        compose.waitForText("Priya Menon")
        // The edit reaches the server record as well as the profile screen.
        assertEquals("Priya Menon", record("202")?.s("name"))
    }

    private fun record(id: String): JsonObject? = backend.server.find("students", id)
    /**
     * Idles the main looper on each poll, so that a toast posted from a response callback is shown
     * before the latest-toast check.
     */
    private fun toast(text: String) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == text }
    /**
     * An open visit is an attendance row for the student whose check_out is still null.
     */
    private fun openVisit(studentId: String) =
        backend.server.table("attendance").firstOrNull { it.s("student_id") == studentId && it.s("check_out") == null }
    /**
     * shown matches substrings, while gone below needs an exact text match, so gone("Rahul Verma")
     * ignores longer texts that contain it.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun gone(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    private fun searchField() = compose.onNode(hasSetTextAction() and hasText("Search students", substring = true))
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true))

    private fun click(text: String) {
        compose.waitForText(text)
        // performScrollTo fails when the node has no scrollable ancestor; runCatching lets the
        // click go ahead either way.
        compose.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
    }

    private fun openDirectory() {
        // The dashboard shows either its home tab (Present Today) or the directory tab (Search
        // students).
        compose.waitUntil(10_000) { shown("Present Today") || shown("Search students") }
        if (shown("Search students")) return // the dashboard reopens on the tab it showed last
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.waitDisplayed("Students Directory")
        compose.onNodeWithText("Students Directory").performClick()
    }

    private fun openProfile(name: String) {
        openDirectory()
        compose.waitForText(name)
        compose.onNodeWithText(name).performClick()
        compose.waitForText("Student Profile")
    }

    private fun rowAction(name: String, action: String) {
        // Each row has its own menu button, described as "Actions for <name>". Its items are only
        // displayed after it opens, hence the wait.
        compose.onNodeWithContentDescription("Actions for $name").performClick()
        compose.waitDisplayed(action)
        compose.onNodeWithText(action).performClick()
    }
}

/** With no network, the repository refuses to add a student and the form shows why. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class StudentsOfflineTest {
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose: MainRule = createAndroidComposeRule<MainActivity>()
    /**
     * Turns the default network off through Robolectric's connectivity shadow. The chain puts this
     * after the backend rule and before the compose rule, so the network is already off when the
     * activity starts.
     */
    private val offline = object : ExternalResource() {
        override fun before() {
            val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(cm).setDefaultNetworkActive(false)
        }
    }

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(offline).around(compose)

    @Test
    fun addWhileOfflineIsRefused() {
        compose.waitForText("Present Today")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.waitDisplayed("Students Directory")
        compose.onNodeWithText("Students Directory").performClick()
        compose.onNodeWithContentDescription("Add student").performClick()
        compose.waitForText("Register Student")
        compose.onNode(hasSetTextAction() and hasText("Student Full Name", substring = true)).performTextInput("Meera Iyer")
        compose.onNode(hasSetTextAction() and hasText("Phone Number", substring = true)).performTextInput("9844444444")
        compose.onNodeWithText("Register Student").performScrollTo().performClick()
        // The refusal comes back as a toast; the main looper is idled on each poll so that the
        // toast gets posted.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "Cannot add student: Device is offline" }
        // The server never received the student.
        assertEquals(null, backend.server.table("students").firstOrNull { it.s("name") == "Meera Iyer" })
    }
}
