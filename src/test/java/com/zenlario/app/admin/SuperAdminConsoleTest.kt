/*
 * Drives MainActivity, signed in as the super admin, through each console tab and checks the
 * effects on the stub server's rows: library billing, extension, blocking, password reset, pricing
 * and deletion, signing in as an owner and back, announcements, plan pricing and coupons, support
 * settings and testimonials. Small helpers wait for text, let success snackbars pass, scroll
 * before tapping, and pick switches by position, with negative positions counting from the last.
 * Server rows are fetched afresh through getters, so each until block sees what the server holds
 * at that moment.
 */
package com.zenlario.app.admin

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import com.zenlario.app.MainActivity
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.b
import com.zenlario.stubs.d
import com.zenlario.stubs.i
import com.zenlario.stubs.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import com.google.gson.JsonNull
import com.zenlario.app.dashboard.records
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** The super admin's jobs, from MainActivity against the stubs/ server. */
@RunWith(RobolectricTestRunner::class)
class SuperAdminConsoleTest {
    private val backend = StubBackendRule(signInAs = "admin@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The backend starts first, then the per-test seed edits keyed by the test's name, then the
     * activity, so the app's first load already sees the edited rows.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(records(backend) { test ->
        // These start from a platform with no announcement and no support settings saved yet.
        if (test == "announcementPublishedThenRemoved" || test == "supportSettingsSaved") {
            // Both keys are set to JSON null rather than removed.
            server.find("platform", "settings")!!.apply { add("global_announcement", JsonNull.INSTANCE); add("support", JsonNull.INSTANCE) }
        }
    }).around(compose)

    /**
     * These are getters, not stored values: each read looks the row up on the server again.
     */
    private val server get() = backend.server
    private val platform: JsonObject get() = server.find("platform", "settings")!!
    /**
     * Workspace 10 is the library these tests extend, block, reprice and delete; its owner is user
     * 2, as the sign-in-as test shows.
     */
    private val library: JsonObject get() = server.find("workspaces", "10")!!

    /**
     * Passes once the number of nodes containing the text, as a substring, is non-zero, or zero
     * when present is false; it gives up after ten seconds.
     */
    private fun waitFor(text: String, present: Boolean = true) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() == present
    }
    private fun until(check: () -> Boolean) = compose.waitUntil(10_000) { check() }
    /** Waits out the last action's snackbar, which would take a tap meant for the bottom of the screen. */
    private fun settle() = waitFor("successfully", present = false)
    /**
     * Waits for any success snackbar to leave, takes the index-th node with this exact text, and
     * scrolls it into view when it sits in a scrollable parent (a failed scroll is ignored). Then
     * it clicks.
     */
    private fun tap(text: String, index: Int = 0) = settle().let { compose.onAllNodesWithText(text)[index] }.apply { runCatching { performScrollTo() } }.performClick()
    /**
     * Replaces, rather than appends to, the first field with this label, so a prefilled default
     * does not mix with the new value.
     */
    private fun type(label: String, value: String) =
        compose.onAllNodesWithText(label)[0].apply { runCatching { performScrollTo() } }.performTextReplacement(value)
    /**
     * Takes the last node found that can scroll to a child, and scrolls it until a node with the
     * text is shown.
     */
    private fun scrollTo(text: String) = compose.onAllNodes(hasScrollToNodeAction()).let { it[it.fetchSemanticsNodes().size - 1] }
        .performScrollToNode(hasText(text))
    /**
     * The index counts the toggleable nodes on screen; a negative one counts back from the end, so
     * with three switches -1 picks the third.
     */
    private fun toggle(index: Int) = settle().let { compose.onAllNodes(isToggleable()) }.let { it[if (index < 0) it.fetchSemanticsNodes().size + index else index] }
        .apply { runCatching { performScrollTo() } }.performClick()
    /**
     * Opens the menu by its "Menu" description, then clicks the node with this name that also has
     * a click action. This skips any plain label with the same text.
     */
    private fun tab(name: String) {
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Menu")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNode(hasText(name) and hasClickAction()).performClick()
        compose.waitForIdle()
    }

    @Test
    fun consoleShowsStatsComputedByTheServerSwitchesTabsAndRefreshes() {
        waitFor("Total Libraries")
        waitFor("₹299")  // the one paid subscription in the seed
        assertTrue(compose.onAllNodesWithText("2").fetchSemanticsNodes().isNotEmpty())
        tab("Libraries")
        waitFor("Quiet Corner Library")
        tab("Website CMS")
        waitFor("Add Testimonial")
        tab("Support Management")
        waitFor("Save Support Settings")
        tab("System Management")
        waitFor("Announcement Message")
        // Counts the dashboard loads so far; the refresh must add exactly one more request.
        val loads = server.requests.count { it == "GET /api/v1/admin/dashboard" }
        compose.onNodeWithContentDescription("Refresh").performClick()
        until { server.requests.count { it == "GET /api/v1/admin/dashboard" } == loads + 1 }
    }

    @Test
    fun librariesBillingHistoryExtendBlockAndResetPassword() {
        tab("Libraries")
        waitFor("Quiet Corner Library")
        // The unmerged tree is used so the click lands on the name's own node; the billing history
        // this opens lists payment pay_601.
        compose.onNodeWithText("Quiet Corner Library", useUnmergedTree = true).performClick()
        waitFor("pay_601")
        tap("Close")
        waitFor("pay_601", present = false)

        val today = LocalDate.now()
        // The extension counts from the later of the stored trial end and today. A trial that
        // ended yesterday gives today plus 30 days; one ending in 10 days gives that date plus 30.
        val expected = LocalDate.parse(library.s("trial_ends")).let { if (it.isAfter(today)) it else today }.plusDays(30)
        tap("Extend")
        type("Days to add", "abc")  // not a number: 30 days, as the dialog codes it
        tap("Confirm Extend")
        until { library.s("trial_ends") == expected.toString() }

        tap("Block")
        // Blocking makes the library inactive on the server, and its button then offers Activate.
        until { !library.b("is_active") }
        waitFor("Activate")

        tap("Reset Pwd")
        until { server.find("users", "2")!!.s("password") != "owner123" }
        // The new password stored for user 2 must equal the code the server recorded as sent to
        // the owner's email.
        assertEquals(server.find("users", "2")!!.s("password"), server.sentCodes["owner@zenlario.test"])
    }

    @Test
    fun librariesCustomPricingThenDeleteAfterConfirm() {
        tab("Libraries")
        waitFor("Quiet Corner Library")
        tap("Pricing")
        // Selects the fixed monthly pricing mode before its price and limit are typed.
        tap("fixed_monthly")
        type("Fixed Monthly Price", "999")
        type("Student Limit", "50")
        type("Reason", "Pilot partner")
        tap("Save Pricing")
        until { library.s("pricing_mode") == "fixed_monthly" }
        assertEquals(999.0, library.d("monthly_fixed_price"), 0.0)
        assertEquals(50, library.i("monthly_fixed_student_limit"))
        waitFor("Pricing: fixed_monthly")

        // Cancel must leave user 2 in place. Only the second Delete, confirmed with Delete
        // Permanently, removes the owner, the workspace and every student row of workspace 10.
        tap("Delete")
        tap("Cancel")
        assertTrue(server.find("users", "2") != null)
        tap("Delete")
        tap("Delete Permanently")
        until { server.find("users", "2") == null && server.find("workspaces", "10") == null }
        assertTrue(server.table("students").none { it.s("workspace_id") == "10" })
        waitFor("Quiet Corner Library", present = false)
    }

    @Test
    fun loginAsAnOwnerOpensTheOwnersSessionKeepingTheAdminsToReturnTo() {
        tab("Libraries")
        waitFor("Quiet Corner Library")
        tap("Login as")
        waitFor("Super Admin Console", present = false)
        // A fresh session manager reads what MainActivity stored: the active account is the
        // owner's. The server's token map gives "2" for the active token and "1" for the admin's
        // token kept as a backup.
        val session = SharedPreferencesSessionManager(RuntimeEnvironment.getApplication())
        assertEquals("owner@zenlario.test", session.activeEmail.value)
        assertEquals("owner", session.activeRole.value)
        assertEquals("2", server.tokens[session.apiToken.value]?.first)
        assertEquals("1", server.tokens[session.adminTokenBackup.value]?.first)
        // Signing out of the owner's dashboard goes back to the console as the admin.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Menu")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Menu").performClick()
        // Logout asks for confirmation, and Sign Out ends the owner's session. The app returns to
        // the console, and the active account is the admin's again.
        tap("Logout")
        tap("Sign Out")
        waitFor("Super Admin Console")
        assertEquals("admin@zenlario.test", SharedPreferencesSessionManager(RuntimeEnvironment.getApplication()).activeEmail.value)
    }

    @Test
    fun announcementPublishedThenRemoved() {
        tab("System Management")
        type("Announcement Message", "Maintenance tonight at 11 PM")
        // Turns on the first switch on the tab before publishing. The test then waits for the
        // platform's announcement to become an object marked active and holding the typed message.
        toggle(0)
        tap("Publish Announcement")
        until { platform.get("global_announcement")?.takeIf { it.isJsonObject }?.asJsonObject?.b("is_active") == true }
        assertEquals("Maintenance tonight at 11 PM", platform.getAsJsonObject("global_announcement").s("message"))
        // Removing keeps the announcement object but marks it inactive and empties its message.
        tap("Remove Announcement")
        until { platform.getAsJsonObject("global_announcement").b("is_active").not() }
        assertEquals("", platform.getAsJsonObject("global_announcement").s("message"))
    }

    @Test
    fun pricingPlansSavedAndCouponCreatedAndToggled() {
        tab("System Management")
        scrollTo("Save Pricing Plans")
        // Only the monthly price is typed; the quarterly and yearly values saved are whatever the
        // form already holds.
        type("Monthly Price", "499")
        tap("Save Pricing Plans")
        until { platform.get("pricing")?.isJsonObject == true }
        val pricing = platform.getAsJsonObject("pricing")
        assertEquals(499.0, pricing.d("monthly_price"), 0.0)
        assertEquals(799.0, pricing.d("quarterly_price"), 0.0)  // blank: the form's default
        assertTrue(pricing.b("yearly_enabled"))

        scrollTo("Create Coupon")
        type("Coupon Code", "WELCOME30")
        tap("Create Coupon")
        until { server.table("coupons").isNotEmpty() }
        scrollTo("WELCOME30")
        // The new coupon shows 0 of 100 uses, and its server row carries 30 trial days and is
        // active. The last switch on screen is then taken as its active toggle.
        waitFor("0/100 used")
        val coupon = server.table("coupons").single { it.s("code") == "WELCOME30" }
        assertEquals(30, coupon.i("trial_days"))
        assertTrue(coupon.b("is_active"))
        toggle(-1)
        until { !coupon.b("is_active") }
    }

    @Test
    fun supportSettingsSaved() {
        tab("Support Management")
        type("Support Email", "help@zenlario.test")
        // The phone is typed, but only the email, WhatsApp number, website and enabled flag are
        // checked below.
        type("Support Phone", "9000000099")
        type("WhatsApp Number", "9000000098")
        type("Support Message", "We reply within a day")
        // Turns on the last switch on the tab, which is expected below as support_enabled true.
        toggle(-1)
        tap("Save Support Settings")
        until { platform.get("support")?.isJsonObject == true }
        val support = platform.getAsJsonObject("support")
        assertEquals("help@zenlario.test", support.s("support_email"))
        assertEquals("9000000098", support.s("support_whatsapp"))
        assertTrue(support.get("support_website").isJsonNull)  // blank website is sent as null
        assertTrue(support.b("support_enabled"))
    }

    @Test
    fun testimonialAddedEditedToggledAndDeleted() {
        tab("Website CMS")
        tap("Add Testimonial")
        type("Owner Name *", "Meera Iyer")
        type("Library Name *", "Lotus Reading Room")
        scrollTo("Customer review content...")
        // The review field is found by its placeholder and filled with performTextInput, because
        // it starts empty.
        compose.onAllNodesWithText("Customer review content...")[0].performTextInput("Quiet seats, fast Wi-Fi.")
        tap("Save Testimonial")
        until { server.table("testimonials").size == 1 }
        val t = server.table("testimonials").single()
        assertTrue(t.get("city").isJsonNull)  // optional city left blank
        waitFor("Meera Iyer")

        // Edit reopens the form; replacing the owner name and saving updates the same server row.
        tap("Edit")
        type("Owner Name *", "Meera R. Iyer")
        tap("Save Testimonial")
        until { t.s("owner_name") == "Meera R. Iyer" }
        waitFor("Meera R. Iyer")

        // On the testimonial card the first switch turns publishing off and the second turns
        // featuring on.
        toggle(0)
        until { !t.b("is_published") }
        toggle(1)
        until { t.b("is_featured") }
        tap("Delete")
        // Deleting leaves the testimonials table empty, and the tab shows its empty message.
        until { server.table("testimonials").isEmpty() }
        waitFor("No testimonials yet")
    }
}
