/*
 * Drives the main activity against the stub backend to check the reports tab, the support
 * contacts, the app-version check and the home tab's error state. Rule order matters. The backend
 * starts first, then the records rule edits its data according to the running test method's name.
 * Only after that does the compose rule launch the activity, so the app's first requests already
 * see the edited data. Waiting relies on the shared dashboard helpers, which poll semantics nodes
 * for up to WAIT milliseconds.
 */
package com.zenlario.app.dashboard

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zenlario.app.MainActivity
import com.zenlario.app.testing.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Reports, support, version check and the home tab's error state, from MainActivity. */
// A tall screen keeps every home-tab and drawer row composed.
@Config(qualifiers = "w400dp-h2400dp")
@RunWith(RobolectricTestRunner::class)
class DashboardTabsTest {
    /**
     * Neither field is annotated as a rule; the chain below decides their order.
     */
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(records(backend) { test ->
        val settings = server.find("platform", "settings")!!
        // Only this test gets a higher version code, release notes and a newer version name. Every
        // other test keeps the unchanged record and so finds itself current.
        if (test == "newerVersionOffersTheUpdate") settings.getAsJsonObject("app_version").apply {
            addProperty("versionCode", 18)
            addProperty("latestVersion", "1.2.0")
            add("releaseNotes", JsonArray().apply { add("Faster seat map") })
        }
        // Drops workspace 10 from the server, so the signed-in owner has no active workspace. With
        // nothing cached, the home tab can show only the error.
        if (test == "serverErrorWithNothingCachedShowsTheError") server.table("workspaces").removeIf { it.get("id").asString == "10" }
    }).around(compose)

    /**
     * Waits for the home tab and opens the drawer. Closed-drawer items are composed but off
     * screen, so it also waits until the item is actually displayed before clicking.
     */
    private fun openDrawerItem(label: String) {
        compose.waitForText("Present Today")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.waitDisplayed(label, substring = true)
        compose.onNodeWithText(label, substring = true).performClick()
    }

    @Test
    fun reportsShowFiguresOfTheSeededWorkspace() {
        // Waits for the tab label before clicking, so the click lands only after the shell has
        // composed.
        compose.waitForText("Reports")
        compose.onNodeWithText("Reports").performClick()
        compose.waitForText("Occupancy score")
        compose.onNodeWithText("10%").assertExists() // 2 of 20 seats taken
        compose.onNodeWithText("Priya Nair (seat 2)").assertExists() // her fee is overdue
        compose.onAllNodesWithText("1/20 (5%)").assertCountEquals(2) // one seat taken in each shift
    }

    @Test
    fun supportContactsFireTheirIntents() {
        openDrawerItem("Help & Support")
        compose.waitForText("help@zenlario.test")
        val app = shadowOf(compose.activity.application)
        // A contact may start its intent from the activity or from the application, so the
        // activity's queue is checked first and the application's queue second.
        fun tap(text: String): Intent {
            compose.onNodeWithText(text).performClick()
            return shadowOf(compose.activity).nextStartedActivity ?: app.nextStartedActivity
        }
        // Each tap must produce exactly the action and data URI for its kind of contact.
        tap("help@zenlario.test").let { assertEquals(Intent.ACTION_SENDTO to "mailto:help@zenlario.test", it.action to it.dataString) }
        tap("+919000000099").let { assertEquals(Intent.ACTION_DIAL to "tel:+919000000099", it.action to it.dataString) }
        // The third contact opens a web link built from the digits alone; only its URI is checked.
        tap("919000000099").let { assertEquals("https://wa.me/919000000099", it.dataString) }
        tap("https://help.zenlario.test").let { assertEquals(Intent.ACTION_VIEW to "https://help.zenlario.test", it.action to it.dataString) }
    }

    @Test
    fun newerVersionOffersTheUpdate() {
        // The dialog opens by itself at start because the edited record announces a newer build.
        compose.waitForText("Update Available")
        compose.onNodeWithText("Version v1.2.0").assertExists()
        compose.onNodeWithText("• Faster seat map").assertExists()
        // Dismissing the dialog leaves a drawer entry marked as an update, and that entry reopens
        // the dialog.
        compose.onNodeWithText("Later").performClick()
        openDrawerItem("v1.2.0 (Update!)")
        compose.waitForText("Update Available")
        // Install enqueues exactly one download. Its URI is the server root (the base URL without
        // the API suffix) plus the static APK path.
        compose.onNodeWithText("Install").performClick()
        val downloads = shadowOf(compose.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        assertEquals(backend.server.baseUrl.removeSuffix("/api/v1/") + "/static/OneSpace.apk", shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun sameVersionIsUpToDate() {
        // Waits until the version request has reached the server. With the unchanged record, the
        // drawer entry then shows the current version without an update marker.
        compose.waitUntil(WAIT) { backend.server.requests.any { it.startsWith("GET /api/v1/app/version") } }
        openDrawerItem("v1.1.6")
        // Toasts are read through Robolectric's shadow. Polling covers a check that finishes after
        // the click returns.
        compose.waitUntil(WAIT) { ShadowToast.getTextOfLatestToast()?.contains("up to date") == true }
        assertEquals("✅ OneSpace is up to date (v1.1.6)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun serverErrorWithNothingCachedShowsTheError() {
        // This message comes from the workspace removal done in the chain, and a Retry action must
        // remain on screen.
        compose.waitForText("No active workspace.")
        compose.onNodeWithText("Retry").assertExists()
    }
}
