package com.zenlario.app.notifications

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.zenlario.app.MainActivity
import com.zenlario.app.dashboard.records
import com.zenlario.app.dashboard.vm
import com.zenlario.app.dashboard.waitForText
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.b
import com.zenlario.stubs.obj
import com.zenlario.stubs.s
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The notifications inbox, from MainActivity against the stubs/ server. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(records(backend) { test ->
        when (test) {
            "emptyInboxShowsTheEmptyState" -> server.table("notifications").clear()
            "deleteOneMarkOneReadMarkAllReadAndClearAll" -> server.insert("notifications", obj("workspace_id" to "10",
                "title" to "Seat released", "text" to "Seat 4 is free.", "type" to "info", "is_read" to false, "created_at" to "${LocalDate.now().minusDays(13)} 08:00:00"))
            // 25 newer than the three seeded ones: the seeded "Welcome" is the last of 28, on page 2.
            "scrollingToTheEndLoadsTheNextPage" -> (1..25).forEach {
                server.insert("notifications", obj("workspace_id" to "10", "title" to "Note $it", "text" to "n", "type" to "info",
                    "is_read" to false, "created_at" to "${LocalDate.now().minusDays(7)} 10:%02d:00".format(it)))
            }
        }
    }).around(compose)

    /** Opens the inbox and gives the number of inbox requests the server had seen before it. */
    private fun inbox(): Int {
        compose.waitForText("Present Today")
        // The start-up sync writes the inbox too: let its pass finish first.
        compose.waitUntil(10_000) { compose.activity.syncManager.lastSyncTime.value > 0 }
        val asked = inboxRequests()
        compose.onNodeWithContentDescription("Notifications").performClick()
        compose.waitForText("Notifications")
        return asked
    }

    private fun inboxRequests() = backend.server.requests.count { it == "GET /api/v1/notifications" }

    private fun unreadMarks() = compose.onAllNodesWithContentDescription("Unread").fetchSemanticsNodes().size
    private fun gone(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    private fun ws() = backend.server.inWorkspace("notifications", "10")

    @Test
    fun bellOpensTheInboxWithUnreadMarksCategoriesAndRefresh() {
        inbox()
        compose.waitForText("Fee due")
        compose.onNodeWithText("Payment received").assertExists()
        compose.onNodeWithText("Welcome").assertExists()
        compose.waitUntil(10_000) { unreadMarks() == 2 }

        compose.onNodeWithText("Warning").performClick()
        compose.waitUntil(10_000) { gone("Payment received") }
        compose.waitForText("Fee due")
        compose.onNodeWithText("All").performClick()
        compose.waitForText("Payment received")

        backend.server.insert("notifications", obj("workspace_id" to "10", "title" to "Student added", "text" to "Meera joined.",
            "type" to "info", "is_read" to false, "created_at" to "${LocalDate.now().minusDays(12)} 09:00:00"))
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        // The new one lands above the row the list keeps in view.
        compose.waitUntil(10_000) {
            compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
            !gone("Student added")
        }

        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Present Today")
    }

    @Test
    @Config(qualifiers = "h1000dp") // all four rows in view
    fun deleteOneMarkOneReadMarkAllReadAndClearAll() {
        inbox()
        compose.waitForText("Seat released")
        compose.waitUntil(10_000) { unreadMarks() == 3 }
        compose.onAllNodesWithContentDescription("Delete Notification")[3].performClick() // Welcome, the oldest
        compose.waitUntil(10_000) { backend.server.find("notifications", "501") == null }
        compose.waitUntil(10_000) { gone("Welcome") && unreadMarks() == 2 }

        compose.onNodeWithText("Fee due").performClick()
        compose.waitUntil(10_000) { backend.server.find("notifications", "502")!!.b("is_read") }
        compose.waitUntil(10_000) { unreadMarks() == 1 }

        compose.onNodeWithContentDescription("Mark all as read").performClick()
        compose.waitUntil(10_000) { ws().none { !it.b("is_read") } }
        compose.waitUntil(10_000) { unreadMarks() == 0 }
        assertEquals(0, compose.vm<NotificationsViewModel>().state.value.unreadCount) // the top bar's count
        // The cache, marked read before the server was, emits a list that replaces the screen's: let it land
        // before Clear all, whose empty emission is ignored.
        Thread.sleep(500)
        compose.waitForIdle()

        compose.onNodeWithContentDescription("Clear all").performClick()
        compose.waitForText("No notifications")
        compose.waitUntil(10_000) { ws().isEmpty() }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val asked = inbox()
        compose.waitForText("Note 25")
        // Page 1 shows from the cache; the server's page 1 then replaces the cache, and would drop a page 2 stored before it.
        compose.waitUntil(10_000) { inboxRequests() > asked }
        Thread.sleep(500)
        compose.waitUntil(10_000) { compose.vm<NotificationsViewModel>().state.value.hasMore } // page 1 answered
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(19)
        // The next page lands below the last row: scroll on once the list holds all 28.
        compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToIndex(27) }.isSuccess }
        compose.waitForText("Welcome")
    }

    @Test
    fun emptyInboxShowsTheEmptyState() {
        inbox()
        compose.waitForText("No notifications")
    }
}
