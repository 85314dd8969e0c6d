/*
 * Covers email-and-password login through MainActivity against the stub backend. It checks session
 * state, the home screen, and the local database filled by the first sync. It also covers
 * isolation between accounts after a logout, and the server-side error message for a bad password.
 * Further tests check that client-side validation blocks a request, that the long-press server URL
 * dialog redirects later requests, and that the footer links move between screens. Each test waits
 * on visible texts through SignInScreens, and the backend rule wraps the activity rule.
 */
package com.zenlario.app.login

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import com.zenlario.app.MainActivity
import com.zenlario.app.core.database.OneSpaceDatabase
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h900dp")
class LoginTest {
    private val backend = StubBackendRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    private val screens = SignInScreens(compose)

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    @Test
    fun signInStartsTheSessionAndLeavesLogin() {
        screens.signIn("owner@zenlario.test", "owner123")
        screens.waitFor("Forgot your password?", present = false)
        val session = screens.session
        assertTrue(session.isLoggedIn.value)
        assertEquals("owner", session.activeRole.value)
        // The owner account's workspace in the stub data is "10".
        assertEquals("10", session.activeWorkspaceId.value)
        assertEquals("Quiet Corner Library", session.sessionUser.value?.libraryName)
        // The home shows the signed-in owner's figures, and the sync pass that the sign-in started fills the tables.
        screens.waitFor("Revenue This Month")
        // No "Session expired" text may appear, which shows the authenticated requests from the
        // home screen were accepted.
        compose.onAllNodesWithText("Session expired", substring = true).assertCountEquals(0)
        val db = OneSpaceDatabase.getDatabase(compose.activity)
        // The DAO calls suspend, so runBlocking runs them inside the polling block. The wait ends
        // once three students and a settings row exist.
        compose.waitUntil(10_000) { runBlocking { db.studentDao().getStudents().size == 3 && db.settingsDao().getSettings() != null } }
    }

    @Test
    fun afterALogoutAnotherAccountSeesOnlyItsOwnData() {
        screens.signIn("owner@zenlario.test", "owner123")
        screens.waitFor("Revenue This Month")
        compose.onNodeWithContentDescription("Notifications").performClick()
        // The owner's inbox holds "Welcome", which the second account must not see later.
        screens.waitFor("Welcome")
        compose.onNodeWithContentDescription("Back").performClick()
        screens.waitFor("Revenue This Month")
        compose.onNodeWithContentDescription("Menu").performClick()
        screens.tap("Logout")
        screens.tap("Sign Out")
        // A logout forgets the server address too: point the app at the stub server again.
        screens.waitFor("Sign In to Workspace")
        // A long press on the logo opens the server URL dialog.
        compose.onNodeWithContentDescription("OneSpace Logo").performTouchInput { longClick() }
        screens.waitFor("Save")
        // [1] picks the second node carrying "Server URL", which is the one whose text is
        // replaced.
        compose.onAllNodesWithText("Server URL")[1].performTextReplacement(backend.server.baseUrl)
        screens.tap("Save")
        screens.signIn("gym@zenlario.test", "gym12345")
        screens.waitFor("Active Members")
        compose.onNodeWithContentDescription("Notifications").performClick()
        screens.waitFor("No notifications")
        // A zero count shows that nothing the owner's session cached is still visible to the gym
        // account.
        compose.onAllNodesWithText("Welcome").assertCountEquals(0)
    }

    @Test
    fun wrongPasswordShowsTheServerMessage() {
        screens.signIn("owner@zenlario.test", "wrong-pass")
        screens.waitFor("Invalid email or password")
        assertFalse(screens.session.isLoggedIn.value)
    }

    @Test
    fun emptyEmailIsRefusedBeforeAnyRequest() {
        // With an empty email, the form's check has to reject the input before anything is sent.
        screens.signIn("", "owner123")
        screens.waitFor("Please enter a valid email or 10-digit phone number")
        // Requests are recorded as "METHOD path" strings, so a substring match on auth/login
        // catches any login call.
        assertTrue(backend.server.requests.none { it.contains("auth/login") })
    }

    @Test
    fun serverUrlDialogPointsLaterRequestsAtTheNewServer() {
        // A second stub server is started; the finally block stops it even when an assertion
        // fails.
        val other = StubServer().start()
        try {
            screens.waitFor("Sign In to Workspace")
            compose.onNodeWithContentDescription("OneSpace Logo").performTouchInput { longClick() }
            screens.waitFor("Save")
            compose.onAllNodesWithText("Server URL")[1].performTextReplacement(other.baseUrl)
            screens.tap("Save")
            screens.signIn("owner@zenlario.test", "owner123")
            screens.waitFor("Forgot your password?", present = false)
            assertTrue(other.requests.contains("POST /api/v1/auth/login"))
            // The login must reach only the new server, with none of it going to the original
            // backend.
            assertFalse(backend.server.requests.contains("POST /api/v1/auth/login"))
        } finally {
            other.stop()
        }
    }

    @Test
    fun footerLinksLeadToSignupAndForgotPasswordAndBack() {
        // Each tap relies on the previous screen having appeared, since tap acts on the first node
        // showing the text.
        screens.waitFor("Sign In to Workspace")
        screens.tap("Create Workspace")
        screens.tap("Already have a workspace? Sign in here")
        screens.tap("Forgot your password?")
        screens.waitFor("Request Reset OTP")
        screens.tap("Back to Login")
        screens.waitFor("Sign In to Workspace")
    }
}
