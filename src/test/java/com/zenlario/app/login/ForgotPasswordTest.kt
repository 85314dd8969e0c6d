/*
 * Drives the forgot-password flow through MainActivity against the stub backend, from the reset
 * request through signing in with the new password. The test reads the reset code from the stub
 * server's record of sent codes rather than from any mail. After the reset, it reopens the form to
 * check that it starts over, then signs in with the new password. The rule chain makes the backend
 * the outer rule, so the backend is running before the activity launches.
 */
package com.zenlario.app.login

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.zenlario.app.MainActivity
import com.zenlario.app.testing.StubBackendRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h900dp")
class ForgotPasswordTest {
    private val backend = StubBackendRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    private val screens = SignInScreens(compose)

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    @Test
    fun mailedOtpResetsThePasswordAndTheNewOneSignsIn() {
        screens.waitFor("Sign In to Workspace")
        screens.tap("Forgot your password?")
        // A mobile number is entered, yet the code is read under the owner's email below, so the
        // stub data must tie this number to that account.
        screens.type("Email Address or Mobile Number", "9000000002")
        screens.tap("Request Reset OTP")
        screens.waitFor("New Password")
        // The `!!` fails the test at once if the server recorded no code for the owner's address.
        screens.type("Enter 6-digit OTP", backend.server.sentCodes["owner@zenlario.test"]!!)
        screens.type("New Password", "fresh-pass")
        // index 1 picks the second node showing this text, because onAllNodesWithText matches
        // every node that displays it.
        screens.tap("Reset Password", index = 1)
        // Opened again, the form starts afresh at its first step.
        screens.waitFor("Sign In to Workspace")
        screens.tap("Forgot your password?")
        screens.waitFor("Request Reset OTP")
        screens.tap("Back to Login")
        screens.signIn("owner@zenlario.test", "fresh-pass")
        // The forgot-password link vanishing is how the test knows the login screen has been left.
        screens.waitFor("Forgot your password?", present = false)
        // screens.session builds a new SharedPreferencesSessionManager over the application's
        // preferences, so this reads what the app itself stored.
        assertTrue(screens.session.isLoggedIn.value)
    }
}
