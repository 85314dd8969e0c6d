/*
 * Tests the workspace switcher screen against the stub server by replacing MainActivity's content
 * once its dashboard has loaded. openSwitcher must run first in each test. It waits for the
 * dashboard, takes its view model and, by reflection, that view model's own session manager. It
 * then composes the switcher with that session and a callback that sends SwitchWorkspace to the
 * view model. waitActive polls until the session, the server's token table and the view model's
 * stats all agree on one workspace.
 */
package com.zenlario.app.workspaces

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zenlario.app.MainActivity
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.dashboard.WAIT
import com.zenlario.app.dashboard.vm
import com.zenlario.app.dashboard.waitForText
import com.zenlario.app.features.dashboard.WorkspaceSwitcherScreen
import com.zenlario.app.features.dashboard.presentation.DashboardIntent
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.obj
import com.zenlario.stubs.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The workspace switcher against the stubs/ server. Nothing in the app opens it yet (README), so it is
 * composed on MainActivity with the app's own session manager, and a switch reloads the dashboard through its view
 * model (DashboardIntent.SwitchWorkspace), as a host would join it.
 */
@Config(qualifiers = "w320dp-h900dp")
@RunWith(RobolectricTestRunner::class)
class WorkspacesTest {
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    private lateinit var session: SessionManager
    private lateinit var dashboard: DashboardViewModel

    private fun openSwitcher() {
        compose.waitForText("Present Today") // the dashboard's view model is built with its screen
        dashboard = compose.vm()
        // Reads the view model's private sessionManager field, so that the switcher and the
        // dashboard act on one shared session. Renaming that field breaks this line at runtime.
        session = DashboardViewModel::class.java.getDeclaredField("sessionManager")
            .apply { isAccessible = true }.get(dashboard) as SessionManager
        compose.activity.setContent {
            OneSpaceTheme { WorkspaceSwitcherScreen(session) { dashboard.onIntent(DashboardIntent.SwitchWorkspace(it)) } }
        }
        compose.waitForText("Quiet Corner Library")
    }

    /**
     * Null while the stats are loading or have failed, so waitActive keeps polling until a Success
     * arrives.
     */
    private fun absent() = (dashboard.state.value.statsState as? OneSpaceUiState.Success)?.data?.totalAbsentText

    /** Token, active id and config are the workspace's, and the dashboard reloaded its stats. */
    private fun waitActive(id: String, absentText: String) = compose.waitUntil(WAIT) {
        ShadowLooper.idleMainLooper() // the view model's continuations; nothing on screen observes it
        // The server's tokens map a token to a pair whose second item is the workspace id passed
        // to issueToken. This check therefore needs the session to hold a token issued for the new
        // workspace, not just a changed active id.
        session.activeWorkspaceId.value == id && backend.server.tokens[session.apiToken.value]?.second == id &&
            !dashboard.state.value.isSwitchingWorkspace && absent() == absentText
    }

    @Test
    fun listCreateSwitchBackAndDeleteTheOther() {
        openSwitcher()
        compose.onNodeWithText("Active").assertExists()
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("Workspace name").performTextInput("Annex Study Hall")
        compose.onNodeWithText("Create").performClick()
        compose.waitForText("Workspace created")
        compose.waitForText("Annex Study Hall")
        val annex = backend.server.table("workspaces").first { it.s("workspace_name") == "Annex Study Hall" }.s("id")!!
        // Creating also makes the new workspace active. With no students it reports 0 Absent, and
        // its library type, terminology and seat map come from the config that the app fetched.
        waitActive(annex, "0 Absent")
        assertEquals("library", session.workspaceType.value)
        assertEquals("Students", session.terminology.value["students"])
        assertTrue(session.isSeatMapEnabled.value)
        assertTrue(backend.server.requests.contains("GET /api/v2/workspace/config"))

        compose.onNodeWithText("Switch").performClick() // only the inactive card has one
        compose.waitForText("Workspace switched")
        // Back on the seeded workspace 10, whose reloaded stats read 3 Absent.
        waitActive("10", "3 Absent")

        // The annex is now the inactive card and so the only one with a Delete button; the second
        // click confirms the deletion.
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.waitForText("Workspace deleted")
        compose.waitUntil(WAIT) { compose.onAllNodesWithText("Annex Study Hall").fetchSemanticsNodes().isEmpty() }
        assertNull(backend.server.find("workspaces", annex))
    }

    @Test
    fun activeWorkspaceAndEmptyNameAreRefused() {
        // Adds a second workspace with owner_id 2, which the test expects to appear in the
        // signed-in owner's list as an inactive card.
        backend.server.insert("workspaces", obj("owner_id" to "2", "workspace_name" to "Old Branch", "workspace_type" to "library"))
        openSwitcher()
        compose.waitForText("Old Branch")
        // Only the other workspace's card offers delete.
        compose.onAllNodesWithContentDescription("Delete").assertCountEquals(1)

        compose.onNodeWithContentDescription("Add").performClick()
        // Create with an empty name shows an error and leaves the dialog open, and no create
        // request reaches the server.
        compose.onNodeWithText("Create").performClick()
        compose.waitForText("Enter a workspace name")
        compose.onNodeWithText("New workspace").assertExists()
        assertTrue(backend.server.requests.none { it.startsWith("POST /api/v2/workspaces/create") })
    }
}
