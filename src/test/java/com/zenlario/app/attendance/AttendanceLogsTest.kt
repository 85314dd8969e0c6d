/*
 * Opens the attendance tab as the owner on a tall screen and checks what the stub server's
 * attendance rows turn into: the day's totals, paging past twenty rows, the day, shift and name
 * filters, a student's history dialog with its date range, and the error state with its retry when
 * the server stops. Every test starts from an empty attendance table, and some then seed visits
 * for workspace 10, chosen by the test's name.
 */
package com.zenlario.app.attendance

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.zenlario.app.MainActivity
import com.zenlario.app.dashboard.records
import com.zenlario.app.dashboard.waitFor
import com.zenlario.app.dashboard.waitForText
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.obj
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The attendance logs tab and its empty and error states, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
class AttendanceLogsTest {
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()
    private val today = LocalDate.now()

    /**
     * The attendance table is cleared for every test before any seeding, so the empty-day test
     * needs no branch of its own.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(records(backend) { test ->
        server.table("attendance").clear()
        when (test) {
            "todaysLogsWithTotalsThenDayFilterShiftSearchAndNextPage" -> {
                // Rahul came 20 times today, Karan once before him (the 21st row, page 2), Priya yesterday.
                for (i in 0 until 20) visit("201", today, "%02d:%02d".format(7 + i / 2, i % 2 * 30), "%02d:%02d".format(7 + i / 2, i % 2 * 30 + 20))
                visit("203", today, "06:00", "06:45")
                visit("202", today.minusDays(1), "15:00", "18:00")
            }
            "tappedLogOpensTheStudentsHistoryWithItsRange" -> {
                visit("203", today, "06:00", "06:45")
                visit("203", today.minusDays(4), "09:00", "12:00")
            }
        }
    }).around(compose)

    /**
     * Check-in and check-out are stored as the date, a space, and the given time with seconds of
     * zero, as in "$day 06:00:00".
     */
    private fun StubBackendRule.visit(student: String, day: LocalDate, from: String, to: String) {
        server.insert("attendance", obj("workspace_id" to "10", "student_id" to student, "date" to "$day",
            "check_in" to "$day $from:00", "check_out" to "$day $to:00"))
    }

    private fun openAttendance() {
        compose.waitForText("Attendance")
        compose.onNodeWithText("Attendance").performClick()
    }

    private fun waitGone(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun todaysLogsWithTotalsThenDayFilterShiftSearchAndNextPage() {
        openAttendance()
        compose.waitForText("Rahul Verma")
        // Three students are registered. Students 201 and 203 came today and 202 did not, which
        // gives 2 present and 1 absent.
        compose.onNode(hasText("REGISTERED") and hasText("3")).assertExists()
        compose.onNode(hasText("PRESENT") and hasText("2")).assertExists()
        compose.onNode(hasText("ABSENT") and hasText("1")).assertExists()
        // Student 203's row is the 21st of today, so it is not among the rows first loaded.
        compose.onAllNodesWithText("Karan Mehta").assertCountEquals(0)
        // The list is the scrollable node that has no Help & Support entry inside it. Scrolling to
        // index 19, the last loaded row, brings the next page, and the retried scroll succeeds
        // once student 203's row exists.
        compose.onNode(hasScrollToIndexAction() and !hasAnyDescendant(hasText("Help & Support"))).performScrollToIndex(19)
        compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollToIndexAction() and !hasAnyDescendant(hasText("Help & Support"))).performScrollToNode(hasText("Karan Mehta")) }.isSuccess }

        // Yesterday shows only student 202's visit.
        compose.onNodeWithText("Yesterday").performClick()
        compose.waitForText("Priya Nair")
        waitGone("Rahul Verma")

        compose.onNodeWithText("All").performClick()
        compose.waitForText("Rahul Verma")
        // With all days listed, the Evening shift removes every visit of student 201 and keeps
        // student 202's.
        compose.onNodeWithText("Evening").performClick()
        waitGone("Rahul Verma")
        compose.onNodeWithText("Priya Nair").assertExists()

        compose.onNodeWithText("All Shifts").performClick()
        compose.waitForText("Rahul Verma")
        // The search is the only text field; typing a name leaves just that student's rows.
        compose.onNode(hasSetTextAction()).performTextInput("Karan")
        waitGone("Rahul Verma")
        compose.onNodeWithText("Karan Mehta").assertExists()
    }

    @Test
    fun tappedLogOpensTheStudentsHistoryWithItsRange() {
        openAttendance()
        compose.waitForText("Karan Mehta")
        // Tapping a log opens the student's history in a dialog. Its range covers both of student
        // 203's visits, so the date four days back and today's date both show.
        compose.onNodeWithText("Karan Mehta").performClick()
        compose.waitForText("${today.minusDays(4)}")
        compose.onNode(hasText("Karan Mehta") and hasAnyAncestor(isDialog())).assertExists()
        compose.onNode(hasText("$today") and hasAnyAncestor(isDialog())).assertExists()

        // The dialog's Today range drops the older visit and keeps today's.
        compose.onNode(hasText("Today") and hasAnyAncestor(isDialog())).performClick()
        waitGone("${today.minusDays(4)}")
        compose.waitFor(hasText("$today") and hasAnyAncestor(isDialog()))

        // Closing must leave no dialog node at all.
        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun emptyDayThenServerDownShowsTheErrorAndRetryRecovers() {
        openAttendance()
        compose.waitForText("No attendance logs")
        // The server is restarted on the same port, so the app's requests reach it again. A visit
        // seeded while the error shows appears after Retry.
        val port = backend.server.port
        backend.server.stop()
        compose.onNodeWithText("Refresh").performClick()
        compose.waitForText("Error Loading Logs")

        backend.server.start(port)
        backend.visit("203", today, "06:00", "06:45")
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("Karan Mehta")
    }
}
