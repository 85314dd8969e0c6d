/*
 * Drives the payments ledger screen of MainActivity through Compose semantics against the backend
 * rule's in-process server. The rule chain runs in a fixed order: it starts the backend, then runs
 * the records(backend) block that rewrites seeded rows relative to today, then launches the
 * activity. Because of that order, the ledger's first load already sees the adjusted dates. One
 * test checks the revenue cards and filter chips, then posts a payment straight to the server over
 * HTTP and refreshes. The other stops and restarts the server on the same port to reach the error
 * state and recover through Retry.
 */
package com.zenlario.app.payments

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.zenlario.app.MainActivity
import com.zenlario.app.dashboard.records
import com.zenlario.app.dashboard.waitDisplayed
import com.zenlario.app.dashboard.waitForText
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.obj
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.LocalDate

/** The payments ledger tab and its empty and error states, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
class PaymentsLedgerTest {
    /**
     * Neither test signs in, yet both start by waiting for dashboard text, so they depend on this
     * rule opening the app as the owner.
     */
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Captured once per test instance; every seeded date and the inserted payment derive from it,
     * so month boundaries line up with what the screen computes.
     */
    private val today = LocalDate.now()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(records(backend) { test ->
        // Rahul paid 700 last month, Karan 800 this month; Priya's 900, past due, is pending.
        server.find("payments", "301")!!.apply { addProperty("date", "${today.minusMonths(1)}"); addProperty("amount", 700.0) }
        // Moving payment 302 to the first of the current month keeps it in this month's revenue on
        // any day. Monthly is then ₹800 (302 only) and lifetime is ₹1,500 (700 + 800).
        server.find("payments", "302")!!.addProperty("date", "${today.withDayOfMonth(1)}")
        // Student 202 has no payment row, so their due date ten days back is what puts them on the
        // ledger as a pending entry rather than as revenue.
        server.find("students", "202")!!.addProperty("next_due_date", "${today.minusDays(10)}")
        // The block receives the running test's name, so only the error test gets this seed. That
        // seed clears every payment and moves 202's due date a month ahead, so nothing is paid or
        // pending and the screen can show its empty state.
        if (test == "emptyLedgerThenServerDownShowsTheErrorAndRetryRecovers") {
            server.table("payments").clear()
            server.find("students", "202")!!.addProperty("next_due_date", "${today.plusMonths(1)}")
        }
    }).around(compose)

    /**
     * Waits for the dashboard before touching the menu and for the drawer item to be displayed
     * before clicking, because a click on a node that isn't laid out yet fails the test.
     */
    private fun openPayments() {
        compose.waitForText("Present Today")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.waitDisplayed("Payments & Fees")
        compose.onNodeWithText("Payments & Fees").performClick()
    }

    /**
     * Requiring a sibling with the title means the amount must sit on that card, so the same
     * figure shown elsewhere cannot satisfy it; for example, ₹800.00 must be next to MONTHLY
     * REVENUE.
     */
    private fun revenueCard(title: String, value: String) = compose.onNode(hasText(value) and hasAnySibling(hasText(title)))

    /**
     * Picks the scrollable node that does not contain "Help & Support", so the swipe lands on the
     * ledger's list and not on the other scrollable container that holds that text.
     */
    private fun pullToRefresh() = compose.onNode(hasScrollToIndexAction() and !hasAnyDescendant(hasText("Help & Support"))).performTouchInput { swipeDown() }

    @Test
    fun ledgerWithRevenueCardsFilterChipsAndRefresh() {
        openPayments()
        compose.waitForText("Karan Mehta")
        revenueCard("MONTHLY REVENUE", "₹800.00").assertExists()
        revenueCard("LIFETIME REVENUE", "₹1,500.00").assertExists()
        compose.onNodeWithText("Rahul Verma").assertExists()
        compose.onNodeWithText("Priya Nair").assertExists()

        // Matching on a click action as well keeps the status text "Pending" shown on rows from
        // being picked instead of the chip.
        compose.onNode(hasText("Pending") and hasClickAction()).performClick()
        // The filter applies asynchronously, so the test polls until payment 302's row is gone
        // before checking what remains.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Karan Mehta").fetchSemanticsNodes().isEmpty() }
        compose.waitForText("Priya Nair")
        // With this seed, no entry falls under Overdue, so the empty-state text is the expected
        // result.
        compose.onNodeWithText("Overdue").performClick()
        compose.waitForText("No invoice logs")
        compose.onNodeWithText("All").performClick()
        compose.waitForText("Karan Mehta")

        // Rahul pays his fee elsewhere meanwhile (the students route records it).
        val token = backend.server.issueToken("2", "10")
        // This call bypasses the app entirely, so the ledger can only learn of the payment through
        // a refresh. The response is not checked; the totals below are the only evidence that the
        // payment was recorded.
        HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI(backend.server.baseUrl + "students/201/pay"))
                .header("Authorization", "Bearer $token").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("""{"renewal_mode":"continue","remember_choice":false}""")).build(),
            HttpResponse.BodyHandlers.ofString()
        )
        pullToRefresh()
        // The new lifetime total is 1,500 plus the 800 recorded by the pay route. runCatching
        // turns the assertion into a boolean that waitUntil can poll.
        revenueCard("LIFETIME REVENUE", "₹2,300.00").let { compose.waitUntil(10_000) { runCatching { it.assertExists() }.isSuccess } }
        // The ledger answers from its stored rows and stores the fresh ones for the next refresh.
        compose.waitUntil(10_000) {
            // The refresh repeats inside the poll because a single refresh first shows the stored
            // rows. Only a later refresh shows both of student 201's payments, last month's and
            // the new one.
            pullToRefresh()
            compose.onAllNodesWithText("Rahul Verma").fetchSemanticsNodes().size == 2
        }
    }

    @Test
    fun emptyLedgerThenServerDownShowsTheErrorAndRetryRecovers() {
        openPayments()
        compose.waitForText("No invoice logs")
        val port = backend.server.port
        // The port is saved before stopping because the app keeps calling the same base URL;
        // restarting on any other port would leave Retry failing.
        backend.server.stop()
        compose.onNodeWithText("Refresh Ledger").performClick()
        compose.waitForText("Error Loading Transactions")

        backend.server.start(port)
        // The row is inserted only after the restart, so the failed load saw nothing and the Retry
        // load is the first to return a paid row for student 202.
        backend.server.insert("payments", obj("workspace_id" to "10", "student_id" to "202", "amount" to 900.0,
            "payment_method" to "upi", "status" to "paid", "date" to "$today"))
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("Priya Nair")
    }
}
