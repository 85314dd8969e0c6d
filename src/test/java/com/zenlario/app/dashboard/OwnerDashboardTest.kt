/*
 * Runs the owner dashboard in the main activity against the stub backend. It covers the home
 * figures, tab switching, the announcement, overdue-seat prompts, the registration link, shortcut
 * filters and logout. Before launch, the chain sets student 201's next due date 20 days in the
 * past, so two seats wait for a decision. Assertions read on-screen text, the activity's view
 * models through the vm helper, the stub server's tables and request log, and the Room database.
 * Each interaction first waits up to WAIT for its target.
 */
package com.zenlario.app.dashboard

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zenlario.app.MainActivity
import com.zenlario.app.core.database.OneSpaceDatabase
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.payments.presentation.PaymentsViewModel
import com.zenlario.app.features.students.presentation.StudentsViewModel
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.s
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** The owner dashboard's shell and home tab, from MainActivity against the stubs/ server. */
// A tall screen keeps every home-tab and drawer row composed.
@Config(qualifiers = "w400dp-h2400dp")
@RunWith(RobolectricTestRunner::class)
class OwnerDashboardTest {
    /**
     * Both rules are chained below rather than annotated, so the backend is running and edited
     * before the activity launches.
     */
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()

    // Rahul's fee is overdue as well, so two seats wait for a decision.
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(records(backend) {
        // Computed from today, so the fee stays overdue on whatever day the test runs.
        server.find("students", "201")!!.addProperty("next_due_date", LocalDate.now().minusDays(20).toString())
    }).around(compose)

    /**
     * Present Today is a home-tab card, so seeing it means the shell and the home tab have loaded.
     */
    private fun home() = compose.waitForText("Present Today")

    @Test
    fun statsOfTheSeededWorkspace() {
        home()
        // Waits for this derived attendance count, so the data has arrived before the assertions
        // below, which do not wait.
        compose.waitForText("3 Absent")
        compose.onNodeWithText("18").assertExists() // 20 seats, 2 taken
        compose.onNodeWithText("0 Checked In").assertExists()
        compose.onNodeWithText("Fees Due").assertExists()
        compose.onNodeWithText("Revenue This Month").assertExists()
        compose.onAllNodesWithText("1/20").assertCountEquals(2) // Morning and Evening
        compose.onNodeWithText("Morning").assertExists()
        compose.onNodeWithText("Rahul Verma").assertExists()
        compose.onNodeWithText("Checked out - Seat 1").assertExists()
    }

    @Test
    fun bottomBarAndDrawerSwitchTabsAndLoadThem() {
        home()
        // The bottom bar's Attendance entry sets the view model's active tab to the logs. That tab
        // then requests attendance from the server, which the request log confirms.
        compose.onNodeWithText("Attendance").performClick()
        compose.waitUntil(WAIT) { compose.vm<DashboardViewModel>().state.value.activeTab == "Attendance Logs" }
        compose.waitUntil(WAIT) { backend.server.requests.any { it.startsWith("GET /api/v1/attendance") } }
        // More opens the drawer. Waiting for Logout to be displayed proves the drawer is open
        // before the payments entry is clicked.
        compose.onNodeWithText("More").performClick()
        compose.waitDisplayed("Logout")
        compose.onNodeWithText("Payments & Fees").performClick()
        compose.waitUntil(WAIT) { compose.vm<DashboardViewModel>().state.value.activeTab == "Payments & Fees" }
        compose.waitUntil(WAIT) { backend.server.requests.any { it.startsWith("GET /api/v1/payments") } }
    }

    @Test
    fun announcementShownAndDismissed() {
        home()
        // The start's sync pass re-caches the dashboard (announcement included): dismiss after it.
        compose.waitUntil(WAIT) { compose.activity.syncManager.lastSyncTime.value > 0 }
        compose.waitForText("Scheduled maintenance", substring = true)
        // The announcement's dismiss button is found by its content description.
        compose.onNodeWithContentDescription("Cerrar aviso").performClick()
        // Waits for the text to vanish rather than asserting at once, because the removal lands
        // only after recomposition.
        compose.waitUntil(WAIT) { compose.onAllNodesWithText("Scheduled maintenance", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun overdueSeatsHeldAndReleased() {
        home()
        compose.waitForText("Hold seat")
        compose.onNodeWithText("Hold seat").performClick() // Rahul, first in the list
        // Holding writes a hold-until date to student 201 on the server. The prompt then moves on
        // to student 202.
        compose.waitUntil(WAIT) { backend.server.find("students", "201")!!.s("seat_hold_until") != null }
        compose.waitUntil(WAIT) { compose.vm<DashboardViewModel>().state.value.activeSeatPrompt?.student_id == "202" }
        compose.onNodeWithText("Release seat").performClick() // then Priya
        // The release clears 202's seat while 201 keeps seat 1, which shows each button acted on
        // its own student.
        compose.waitUntil(WAIT) { backend.server.find("students", "202")!!.s("seat_number") == null }
        assertEquals("1", backend.server.find("students", "201")!!.s("seat_number"))
    }

    @Test
    fun registrationLinkCopiedSharedAndShownAsQr() {
        home()
        compose.waitForDescription("New Student QR code")
        // Expected link: the server root without the API suffix, plus the registration path.
        val link = "${backend.server.baseUrl.removeSuffix("/api/v1/")}/register/gate-10-a1b2c3"
        // The first Copy belongs to the first link card. Its label changing to the check mark
        // confirms the copy.
        compose.onAllNodesWithText("Copy")[0].performClick()
        compose.waitForText("✓ Copied")
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The second Share sends the same link with the existing=1 query added, wrapped in a
        // chooser intent.
        compose.onAllNodesWithText("Share")[1].performClick()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("$link?existing=1", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shortcutsOpenTheirTabsFiltered() {
        home()
        val dashboard = compose.vm<DashboardViewModel>()
        // The label carries its count, which includes student 201 because of the chain's backdated
        // due date.
        compose.waitForText("Expired · 2")
        compose.onNodeWithText("Expired · 2").performClick()
        compose.waitUntil(WAIT) { dashboard.state.value.activeTab == "Students Directory" }
        assertEquals("Expired", compose.vm<StudentsViewModel>().state.value.selectedFilter)
        // The two counted are the two listed: their fees ran past the grace period; Karan's is paid.
        compose.waitForText("Priya Nair")
        compose.waitForText("Rahul Verma")
        compose.onAllNodesWithText("Karan Mehta").assertCountEquals(0)
        compose.onNodeWithText("Home").performClick()
        compose.waitForText("Fees Due")
        compose.onNodeWithText("Fees Due").performClick()
        compose.waitUntil(WAIT) { dashboard.state.value.activeTab == "Payments & Fees" }
        // The Fees Due shortcut opens Payments with the Pending filter already selected in its
        // view model.
        assertEquals("Pending", compose.vm<PaymentsViewModel>().state.value.selectedFilter)
        // Priya has paid nothing: her entry is the pending fee.
        compose.waitForText("Priya Nair")
        compose.onAllNodesWithText("Karan Mehta").assertCountEquals(0)
        compose.onNodeWithText("Home").performClick()
        compose.waitForText("Present Today")
        // Present Today opens the attendance logs. The Evening shift card, used next, opens seat
        // management.
        compose.onNodeWithText("Present Today").performClick()
        compose.waitUntil(WAIT) { dashboard.state.value.activeTab == "Attendance Logs" }
        compose.onNodeWithText("Home").performClick()
        compose.waitForText("Evening")
        compose.onNodeWithText("Evening").performClick()
        compose.waitUntil(WAIT) { dashboard.state.value.activeTab == "Seat Management" }
    }

    @Test
    fun logoutFromTheDrawerEmptiesTheLocalTables() {
        home()
        val db = OneSpaceDatabase.getDatabase(compose.activity.applicationContext)
        // Waits until the sync has cached dashboard stats, so a later null can only come from
        // logout clearing the table.
        compose.waitUntil(WAIT) { runBlocking { db.dashboardDao().getDashboardStats() } != null }
        // Reads the table size while holding the server's monitor, since the server may change
        // that table from another thread.
        val pushTokens = { synchronized(backend.server) { backend.server.table("push_tokens").size } }
        // One push token must be registered before logout, so that the later drop to 0 means
        // something.
        compose.waitUntil(WAIT) { pushTokens() == 1 }
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.waitDisplayed("Logout")
        compose.onNodeWithText("Logout").performClick()
        compose.waitForText("Sign Out Confirmation")
        // Confirms the dialog. Sign In appearing means the app is back at the login screen.
        compose.onNodeWithText("Sign Out").performClick()
        compose.waitForText("Sign In")
        // Clearing can finish after navigation, so the test waits for null before asserting it.
        compose.waitUntil(WAIT) { runBlocking { db.dashboardDao().getDashboardStats() } == null }
        assertNull(runBlocking { db.dashboardDao().getDashboardStats() })
        compose.waitUntil(WAIT) { pushTokens() == 0 } // the push token unregistered
    }
}
