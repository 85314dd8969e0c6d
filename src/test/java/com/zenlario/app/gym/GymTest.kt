/*
 * Runs the gym owner's screens in the main activity against the stub backend. It covers KPIs, the
 * members list, member forms, check-ins, fee payment, plans and trainers. Before launch, the chain
 * moves member 801's expiry three days ahead, adds an open check-in for 801 and a closed one for
 * 802, and records a paid 1500 for 801 today, all in workspace 20. Each test waits for screen
 * text, acts, and checks the stub server's tables or request log. The helpers pick a bottom-bar
 * tab, wait for text to vanish, and wait for a row count after a list reloads.
 */
package com.zenlario.app.gym

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.zenlario.app.MainActivity
import com.zenlario.app.dashboard.MainRule
import com.zenlario.app.dashboard.WAIT
import com.zenlario.app.dashboard.records
import com.zenlario.app.dashboard.waitForText
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.obj
import com.zenlario.stubs.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import kotlinx.coroutines.runBlocking

/** The gym owner's KPIs, members, plans, trainers and check-ins, from MainActivity against the stubs/ server. */
// Narrow (dialogs with text fields idle only at 320dp) and tall enough for every seeded row.
@Config(qualifiers = "w320dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class GymTest {
    private val backend = StubBackendRule(signInAs = "gym@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Captured once, so seeded dates and asserted dates agree even if a test runs past midnight.
     */
    private val today = LocalDate.now()

    // Deepak's membership runs out in three days; he came in this morning and is still inside, Neha left; he paid this month.
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(records(backend) {
        // Three days ahead falls within the week, which gives the home tab exactly one expiring
        // member.
        server.find("gym_members", "801")!!.addProperty("expiry_date", today.plusDays(3).toString())
        // A null exit time marks the member as still inside.
        server.insert("gym_checkins", obj("workspace_id" to "20", "member_id" to "801", "date" to "$today", "entry_time" to "06:30 AM", "exit_time" to null))
        server.insert("gym_checkins", obj("workspace_id" to "20", "member_id" to "802", "date" to "$today", "entry_time" to "07:00 AM", "exit_time" to "08:00 AM"))
        // Supplies the month's revenue figure that the home tab shows.
        server.insert("payments", obj("workspace_id" to "20", "member_id" to "801", "amount" to 1500.0, "status" to "paid", "date" to "$today"))
    }).around(compose)

    /**
     * Waits until a node with the description exists, clicks the first match, then waits for text
     * proving the tab's data loaded.
     */
    private fun tab(label: String, loaded: String) {
        compose.waitUntil(WAIT) { compose.onAllNodesWithContentDescription(label).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription(label).onFirst().performClick() // the bottom bar's, not the closed drawer's
        compose.waitForText(loaded)
    }
    /**
     * Returns once no node has the text, for example after a filter or a delete removes a row.
     */
    private fun MainRule.gone(text: String) = waitUntil(WAIT) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    private fun member(id: String) = backend.server.find("gym_members", id)!!
    /** Waits until the (reloaded) list shows [count] nodes with this description. */
    private fun rows(description: String, count: Int) =
        compose.waitUntil(WAIT) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().size == count }

    @Test
    fun homeTabShowsTheGymKpis() {
        // The expiring count comes from the chain's seeded expiry date.
        compose.waitForText("1 expiring this week")
        // A sync pass re-caches the dashboard; the gym figures stay.
        runBlocking { compose.activity.syncManager.performSync() }
        // Gives the cached flow time to emit on its own thread; waitForIdle alone does not wait
        // for that.
        Thread.sleep(500) // the cache's emission
        compose.waitForIdle()
        compose.onNodeWithText("1 expiring this week").assertExists()
        // 1500 comes from the payment the chain recorded for today.
        compose.waitForText("₹1,500 this month")
        compose.onNodeWithText("Check-ins Today").assertExists()
        // The gym's KPIs stand in place of the library's cards and its "Add Student" action.
        compose.onNodeWithText("Active Members").assertExists()
        compose.onAllNodesWithText("Seats Available").assertCountEquals(0)
        compose.onAllNodesWithText("Register a new admission").assertCountEquals(0)
    }

    @Test
    fun membersListFilterAndSearch() {
        tab("Members", "Deepak Singh")
        compose.onNodeWithText("Sameer Khan").assertExists()
        compose.onNodeWithText("Not paid").assertExists()
        compose.onAllNodesWithText("Expired").onFirst().performClick() // the chip, above Neha's badge
        compose.gone("Deepak Singh")
        compose.waitForText("Neha Gupta")
        compose.onNodeWithText("All").performClick()
        compose.waitForText("Deepak Singh")
        // The search field is the only node with a set-text action, and the IME action submits the
        // query.
        compose.onNode(hasSetTextAction()).performTextInput("sam")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.gone("Deepak Singh")
        compose.waitForText("Sameer Khan")
        // Clearing the search restores the full list.
        compose.onNodeWithContentDescription("Clear search").performClick()
        compose.waitForText("Deepak Singh")
    }

    @Test
    fun addMemberNeedsNameAndPhone() {
        tab("Members", "Deepak Singh")
        compose.onNodeWithContentDescription("Add Member").performClick()
        compose.onNodeWithText("Name *").performTextInput("Ravi Das")
        // With only the name filled, the dialog's button (the last Add Member node) must send no
        // POST.
        compose.onAllNodesWithText("Add Member").onLast().performClick()
        // Idles first, so that any request would already be logged before the count.
        compose.waitForIdle()
        assertEquals(0, backend.server.requests.count { it == "POST /api/v2/gym/members" })
        compose.onNodeWithText("Phone *").performTextInput("9866666666")
        // Opens the trainer picker. The last matching node is the menu item, which links trainer
        // 701.
        compose.onNodeWithText("No Trainer").performClick()
        compose.onAllNodesWithText("Arjun Kapoor").onLast().performClick()
        compose.onAllNodesWithText("Add Member").onLast().performClick()
        compose.waitForText("Member added")
        compose.waitForText("Ravi Das")
        // New members are appended, so the last row is the one just added.
        val added = backend.server.table("gym_members").last()
        assertEquals("9866666666", added.s("phone"))
        assertEquals("701", added.s("trainer_id"))
    }

    @Test
    fun editMemberThenDeactivate() {
        tab("Members", "Deepak Singh")
        // The first Edit belongs to member 801, who is listed first.
        compose.onAllNodesWithContentDescription("Edit").onFirst().performClick()
        // The phone field is found by its current value. The last match is the dialog's field, not
        // the list row.
        compose.onAllNodesWithText("9855555551").onLast().performTextReplacement("9855500000")
        compose.onNodeWithText("Arjun Kapoor").performClick()
        compose.onAllNodesWithText("Meera Iyer").onLast().performClick()
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Member updated")
        assertEquals("9855500000", member("801").s("phone"))
        assertEquals("702", member("801").s("trainer_id"))

        // Saving reloads the list, so the test waits for its three Edit buttons before opening the
        // first one again.
        rows("Edit", 3)
        compose.onAllNodesWithContentDescription("Edit").onFirst().performClick()
        compose.onNodeWithText("Deactivate").performClick()
        compose.waitForText("Deactivate Deepak Singh?")
        // The last Deactivate node is the confirmation dialog's button.
        compose.onAllNodesWithText("Deactivate").onLast().performClick()
        compose.waitForText("Member deactivated")
        compose.waitForText("Inactive")
        // Deactivation flips is_active on the server record instead of removing it.
        assertEquals(false, member("801").get("is_active").asBoolean)
    }

    @Test
    fun checkInAfterConfirmAndAnExpiredMemberIsRefused() {
        tab("Members", "Deepak Singh")
        // Index 0 is member 801's button.
        compose.onAllNodesWithText("Check In")[0].performClick()
        compose.onNodeWithText("Check in Deepak Singh?").assertExists()
        compose.onNodeWithText("Confirm").performClick()
        compose.waitForText("Deepak Singh checked in")
        // Two rows for today: the seeded open check-in plus the new one, so a second same-day
        // entry is accepted.
        assertEquals(2, backend.server.table("gym_checkins").count { it.s("member_id") == "801" && it.s("date") == "$today" })

        // Waits for the reloaded list's three buttons before indexing 1.
        compose.waitUntil(WAIT) { compose.onAllNodesWithText("Check In").fetchSemanticsNodes().size == 3 }
        compose.onAllNodesWithText("Check In")[1].performClick()
        compose.onNodeWithText("Confirm").performClick()
        compose.waitForText("Membership expired on", substring = true) // the server refuses: Neha's membership expired
        // Only the seeded check-in remains, because the refusal wrote nothing.
        assertEquals(1, backend.server.table("gym_checkins").count { it.s("member_id") == "802" })
    }

    @Test
    fun markFeePaidWithAmountModeAndPlan() {
        tab("Members", "Sameer Khan")
        // Index 2 is member 803's row, the one marked as not paid.
        compose.onAllNodesWithText("Mark Paid")[2].performClick()
        compose.onNodeWithText("Mark Fee Paid").assertExists()
        compose.onNodeWithText("Confirm").performClick() // no amount: nothing is sent
        compose.waitForIdle()
        // No request ending in /pay was made while the amount was blank.
        assertEquals(0, backend.server.requests.count { it.endsWith("/pay") })
        compose.onNodeWithText("Amount").performTextInput("4000")
        compose.onNodeWithText("Cash").performClick()
        // Opens the payment method picker. The last Upi match is the menu item.
        compose.onAllNodesWithText("Upi").onLast().performClick()
        compose.onNodeWithText("Keep Current Plan").performClick()
        // Plan 602 lasts 90 days, so the expiry becomes today plus 90.
        compose.onAllNodesWithText("Quarterly", substring = true).onLast().performClick()
        compose.onNodeWithText("Confirm").performClick()
        compose.waitForText("Payment recorded")
        // The unpaid badge disappears once the payment is recorded.
        compose.gone("Not paid")
        assertEquals("602", member("803").s("membership_plan_id"))
        assertEquals(today.plusDays(90).toString(), member("803").s("expiry_date"))
        // The last payment row is the new one, and its method is stored in lower case.
        assertEquals("upi", backend.server.table("payments").last().s("payment_method"))
    }

    @Test
    fun plansCreateEditDelete() {
        tab("Plans", "Quarterly")
        compose.onNodeWithText("New").performClick()
        compose.onNodeWithText("Create Plan").performClick()
        compose.waitForText("Plan name is required")
        compose.onNodeWithText("Plan Name *").performTextInput("Annual")
        // 30 is the duration field's default, found by its text.
        compose.onNodeWithText("30").performTextReplacement("365.5")
        compose.onNodeWithText("Price (LKR) *").performTextInput("0")
        compose.onNodeWithText("Create Plan").performClick()
        compose.waitForText("Duration must be a whole number") // not sent as 30 days
        compose.onNodeWithText("365.5").performTextReplacement("365")
        compose.onNodeWithText("Create Plan").performClick()
        compose.waitForText("Failed to save plan") // the server refuses a zero price
        compose.onNodeWithText("0").performTextReplacement("12000.5")
        compose.onNodeWithText("Create Plan").performClick()
        compose.waitForText("Plan created")
        // The list shows the price unrounded and the duration as a whole number.
        compose.waitForText("LKR 12000.5 · 365 days")
        // A delta of 0.0 demands an exact match of the stored price.
        assertEquals(12000.5, backend.server.table("gym_plans").last().get("price").asDouble, 0.0)

        compose.onAllNodesWithContentDescription("Edit").onFirst().performClick() // Monthly, the cheapest
        compose.onNodeWithText("1500").performTextReplacement("1800")
        compose.onNodeWithText("Save Changes").performClick()
        compose.waitForText("Plan updated")
        assertEquals(1800.0, backend.server.find("gym_plans", "601")!!.get("price").asDouble, 0.0)

        // Index 1 among the Delete buttons is the second plan, the quarterly one.
        compose.onAllNodesWithContentDescription("Delete")[1].performClick()
        compose.onNodeWithText("Delete Quarterly?").assertExists()
        // The last Delete node is the dialog's confirm button.
        compose.onAllNodesWithText("Delete").onLast().performClick()
        compose.waitForText("Plan deleted")
        compose.gone("Quarterly")
        // find returns null once the record is gone from the table.
        assertNull(backend.server.find("gym_plans", "602"))
    }

    @Test
    fun trainersAddEditDelete() {
        tab("Trainers", "Arjun Kapoor")
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Trainer name is required") // the server refuses a trainer without a name
        compose.onNodeWithText("Name").performTextInput("Kiran Rao")
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Trainer added")
        compose.waitForText("Kiran Rao")

        compose.onAllNodesWithContentDescription("Edit").onFirst().performClick()
        // The specialization field is found by its current value. The last match is the dialog's
        // field.
        compose.onAllNodesWithText("Strength").onLast().performTextReplacement("CrossFit")
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Trainer updated")
        assertEquals("CrossFit", backend.server.find("gym_trainers", "701")!!.s("specialization"))

        // Waits for the reloaded list's three rows before indexing 2.
        rows("Delete", 3)
        compose.onAllNodesWithContentDescription("Delete")[2].performClick() // Meera, Neha's trainer
        compose.waitForText("Trainer deleted")
        compose.gone("Meera Iyer")
        // Deleting the trainer clears the reference held by its member, so no id is left pointing
        // at nothing.
        assertNull(member("802").s("trainer_id"))
    }

    @Test
    fun todaysCheckinsWithInsideNowAndRefresh() {
        compose.waitForText("Check-ins Today")
        compose.onNodeWithText("Check-ins Today").performClick() // the home tab's gym card
        compose.waitForText("Neha Gupta")
        compose.onNodeWithText("Deepak Singh").assertExists()
        // Seeded: one open and one closed check-in for today.
        compose.onAllNodesWithText("Inside").assertCountEquals(1)
        compose.onAllNodesWithText("Exited").assertCountEquals(1)
        compose.onNode(hasText("Out: 08:00 AM")).assertExists()
        // Inserted straight into the server without the app knowing. Only the refresh button
        // brings it onto the screen.
        backend.server.insert("gym_checkins", obj("workspace_id" to "20", "member_id" to "803", "date" to "$today", "entry_time" to "09:00 AM", "exit_time" to null))
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitForText("Sameer Khan")
        // The new open check-in makes two members inside.
        compose.onAllNodesWithText("Inside").assertCountEquals(2)
    }
}
