/*
 * Checks the billing screen against pricing and a coupon seeded as the admin console would store
 * them. The rule chain starts the backend, then adminRecords writes into its tables, then the
 * activity launches, so the screen's first load already sees that pricing. The test reads the
 * trial countdown from the workspace row, checks that a blank coupon sends nothing and that bad
 * and good codes get the server's messages, and confirms that checkout opens the server's link in
 * a browser. After a forced reload, the plan shows as a pending payment while the workspace stays
 * on its free trial.
 */
package com.zenlario.app.settings

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.zenlario.app.MainActivity
import com.zenlario.app.NavigateToBillingAction
import com.zenlario.app.features.billing.presentation.BillingIntent
import com.zenlario.app.features.billing.presentation.BillingViewModel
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BillingTest {
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    /** The super admin's pricing and one coupon, as the admin console saves them. */
    private val adminRecords = object : ExternalResource() {
        override fun before() {
            // Only the monthly and quarterly plans are enabled, and quarterly is the default,
            // which is why it is labelled Recommended. Its 10% discount on 2700 gives the ₹2430
            // checkout button.
            backend.server.find("platform", "settings")!!.add("pricing", obj(
                "monthly_price" to 999.0, "quarterly_price" to 2700.0, "half_yearly_price" to 5000.0, "yearly_price" to 9000.0,
                "monthly_discount" to 0.0, "quarterly_discount" to 10.0, "half_yearly_discount" to 0.0, "yearly_discount" to 0.0,
                "monthly_enabled" to true, "quarterly_enabled" to true, "half_yearly_enabled" to false, "yearly_enabled" to false,
                "trial_days" to 14, "default_plan" to "quarterly", "monthly_fixed_student_limit" to 100))
            // The coupon adds 30 trial days and is active with uses left, so the server accepts it
            // once here.
            backend.server.insert("coupons", obj("code" to "WELCOME30", "trial_days" to 30, "max_uses" to 5, "used_count" to 0,
                "is_active" to true, "created_at" to "2026-12-01"))
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(adminRecords).around(compose)

    /**
     * Both controls sit below the fold at this screen size, hence the scroll before each action.
     */
    private fun applyCoupon(code: String) {
        compose.field("Coupon Code").performScrollTo().performTextReplacement(code)
        compose.onNodeWithText("Apply").performScrollTo().performClick()
    }

    @Test
    fun statusPlansCouponsAndCheckoutStayUnpaid() {
        // The expected count is derived from the seeded trial end date rather than hard-coded, so
        // the label check holds on any day.
        val days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(backend.server.find("workspaces", "10")!!.s("trial_ends")))
        compose.open(::NavigateToBillingAction)
        compose.waitForText("$days Days Left")
        compose.onNodeWithText("Free Trial").assertExists()
        compose.onNodeWithText("Monthly").assertExists()
        compose.onNodeWithText("Quarterly (Recommended)").assertExists()

        // Empty field: nothing is sent.
        applyCoupon("  ")
        // Lets any request the blank code might trigger be sent before the server's request log is
        // checked.
        compose.waitForIdle()
        assertTrue(backend.server.requests.none { it.contains("apply-coupon") })
        applyCoupon("NOPE")
        compose.waitForText("Invalid coupon code.")
        applyCoupon("WELCOME30")
        compose.waitForText("Coupon applied: 30 trial days added.")
        // An accepted coupon extends the countdown by exactly its 30 days.
        compose.waitForText("${days + 30} Days Left")

        // Checkout opens the server's link for the recommended plan (2700 less 10%), and nothing marks it paid.
        compose.onNodeWithText("Pay ₹2430 Securely").performScrollTo().performClick()
        // The browser intent is started asynchronously after the server returns the link, so the
        // test polls the activity's started intents.
        compose.waitUntil(10_000) { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val view = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The checkout link lives at the site root, which is the base URL with "/api/v1/" and
        // everything after it removed.
        assertTrue(view.dataString!!.startsWith(backend.server.baseUrl.substringBefore("/api/v1/") + "/checkout/"))
        // Reloading through the screen's own view model re-reads billing from the server. It
        // should now report the plan as pending, while "Free Trial" still appears exactly once.
        compose.runOnUiThread { ViewModelProvider(compose.activity)[BillingViewModel::class.java].onIntent(BillingIntent.LoadBillingDetails) }
        compose.waitForText("Pending payment: Quarterly")
        assertEquals(1, compose.onAllNodesWithText("Free Trial").fetchSemanticsNodes().size)
    }
}
