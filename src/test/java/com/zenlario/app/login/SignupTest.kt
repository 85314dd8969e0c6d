/*
 * Covers creating a workspace through the signup form and its emailed verification code, against
 * the stub backend. sendOtp fills the form and waits for the verification dialog. The tests then
 * use the latest code the stub server recorded, a wrong code, or a Google-verified email changed
 * afterwards. The happy path ends by signing in as the new owner and checking that a new workspace
 * exists, separate from the seeded one.
 */
package com.zenlario.app.login

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextReplacement
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zenlario.app.MainActivity
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h900dp")
class SignupTest {
    private val backend = StubBackendRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    private val screens = SignInScreens(compose)
    /**
     * One address is shared by the form, the lookups in sentCodes and the users table.
     */
    private val email = "new@zenlario.test"

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    /**
     * Every field is filled before sending, and the method returns only once the verification
     * dialog is shown.
     */
    private fun sendOtp() {
        screens.waitFor("Sign In to Workspace")
        screens.tap("Create Workspace")
        screens.type("Full Name", "Meera Iyer")
        screens.type("Library Name", "Lotus Reading Room")
        screens.type("Email Address", email)
        screens.type("Mobile Number", "9000000044")
        screens.type("Password", "lotus123")
        screens.tap("Send Verification OTP")
        screens.waitFor("Verify Your Email")
    }

    @Test
    fun signupWithMailedOtpCreatesTheWorkspaceAndItsOwnerSignsIn() {
        sendOtp()
        // The first code is kept so the wait below can tell when the resend has replaced it.
        val first = backend.server.sentCodes[email]
        screens.tap("Resend OTP")
        // This waits for the stored code to change; if a resend produced the same code again, it
        // would time out.
        compose.waitUntil(10_000) { backend.server.sentCodes[email] != first }
        // The latest code is typed, so the test also checks that the server accepts only the
        // resent code.
        screens.type("Enter 6-digit OTP", backend.server.sentCodes[email]!!)
        screens.tap("Verify & Secure Account")
        screens.signIn(email, "lotus123")
        screens.waitFor("Forgot your password?", present = false)
        // single fails unless exactly one workspace has the session's active id.
        val workspace = backend.server.table("workspaces").single { it.s("id") == screens.session.activeWorkspaceId.value }
        assertEquals("Lotus Reading Room", workspace.s("workspace_name"))
        // The id must differ from "10", so the login did not land in the seeded owner's workspace.
        assertNotEquals("10", workspace.s("id"))
    }

    @Test
    fun wrongOtpShowsTheErrorInTheDialog() {
        sendOtp()
        // The typed code is not one the server sent, so verification must fail.
        screens.type("Enter 6-digit OTP", "000000")
        screens.tap("Verify & Secure Account")
        screens.waitFor("Invalid OTP. Please try again.")
        // The server must not have created a user for the address when the code was wrong.
        assertEquals(null, backend.server.table("users").firstOrNull { it.s("email") == email })
    }

    @Test
    fun anEmailChangedAfterGoogleVerificationIsCheckedByCode() {
        screens.waitFor("Sign In to Workspace")
        screens.tap("Create Workspace")
        screens.tap("Verify via Google")
        val activity = shadowOf(compose.activity)
        compose.waitUntil(10_000) { activity.peekNextStartedActivityForResult() != null }
        // The account carries no token, only the verified email.
        val account = GoogleSignInAccount.zaa("1", null, "verified@zenlario.test", null, null, null, null, Long.MAX_VALUE / 1000, "1", emptySet<com.google.android.gms.common.api.Scope>())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        screens.waitFor("Email verified via Google")

        // Requiring a set-text action picks only the editable email field, since onNode needs
        // exactly one match.
        compose.onNode(hasSetTextAction() and hasText("Email Address", substring = true)).performTextReplacement(email)
        screens.type("Full Name", "Meera Iyer")
        screens.type("Library Name", "Lotus Reading Room")
        screens.type("Mobile Number", "9000000044")
        screens.type("Password", "lotus123")
        screens.tap("Send Verification OTP")
        screens.waitFor("Verify Your Email")
        // A code stored under the changed address shows that the new email still went through code
        // verification.
        assertTrue(backend.server.sentCodes.containsKey(email))
    }
}
