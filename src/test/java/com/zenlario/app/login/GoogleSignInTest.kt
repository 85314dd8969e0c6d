/*
 * Exercises the Google button on the login screen by answering the sign-in activity it starts with
 * a chosen result. googleAnswers waits for the app to launch that activity under Robolectric, then
 * feeds back a result code and intent as though the picker had returned. A cancelled answer must
 * fall back to opening the server's login page in a browser and show an error. An OK answer
 * carrying a built account must sign the linked gym account into its workspace.
 */
package com.zenlario.app.login

import android.app.Activity
import android.content.Intent
import android.util.Base64
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zenlario.app.MainActivity
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h900dp")
class GoogleSignInTest {
    private val backend = StubBackendRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    private val screens = SignInScreens(compose)

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    /** Taps the Google button and answers the sign-in activity it starts with [resultCode] and [data]. */
    private fun googleAnswers(resultCode: Int, data: Intent?) {
        screens.waitFor("Continue with Google")
        screens.tap("Continue with Google")
        val activity = shadowOf(compose.activity)
        // peek leaves the recorded start in place, so the next line can still take it with
        // nextStartedActivityForResult.
        compose.waitUntil(10_000) { activity.peekNextStartedActivityForResult() != null }
        val request = activity.nextStartedActivityForResult
        // receiveResult delivers the result against the same intent the app started, so the app's
        // result handler sees it as its own request's answer.
        activity.receiveResult(request.intent, resultCode, data)
    }

    @Test
    fun withoutAnAccountPickerTheErrorShowsAndTheBrowserOpensTheServersLoginPage() {
        googleAnswers(Activity.RESULT_CANCELED, null)
        compose.waitForIdle()
        // nextStartedActivity gives the most recent plain start, which here is the browser intent
        // opened after the failure.
        val browser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // removeSuffix drops a trailing "api/v1/" and then "login" is added, so the expected page
        // sits at the server root; a base URL without that suffix would be left unchanged.
        assertEquals(backend.server.baseUrl.removeSuffix("api/v1/") + "login", browser.dataString)
        // Only a fragment of the error text is matched, so the test does not depend on the rest of
        // the message.
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText("8:", substring = true)).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun anIdTokenFromGoogleSignsInALinkedAccount() {
        // The gym user is marked as linked in the stub table before any request, so the
        // server-side Google login finds a linked account.
        backend.server.table("users").first { it.s("email") == "gym@zenlario.test" }.addProperty("google_linked", true)
        // The stand-in credential the server accepts: an unsigned token naming the email.
        val payload = Base64.encodeToString("""{"email":"gym@zenlario.test"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // The token built from the payload goes in as the second argument, and the same email as
        // the third.
        val account = GoogleSignInAccount.zaa("1", "e30.$payload.", "gym@zenlario.test", null, null, null, null, Long.MAX_VALUE / 1000, "1", emptySet<com.google.android.gms.common.api.Scope>())
        googleAnswers(Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        screens.waitFor("Forgot your password?", present = false)
        // The gym account's workspace in the stub data is "20", unlike the owner's "10".
        assertEquals("20", screens.session.activeWorkspaceId.value)
    }
}
