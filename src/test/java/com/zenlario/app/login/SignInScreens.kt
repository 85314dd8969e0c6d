package com.zenlario.app.login

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import org.robolectric.RuntimeEnvironment

/** The steps the sign-in tests share: wait for a text, type into a labelled field, tap a text. */
internal class SignInScreens(private val compose: AndroidComposeTestRule<*, *>) {
    val session get() = SharedPreferencesSessionManager(RuntimeEnvironment.getApplication())

    fun waitFor(text: String, present: Boolean = true) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() == present
    }

    /** The node, scrolled into view where it sits in a scrolling column. */
    private fun node(text: String, index: Int = 0) =
        compose.onAllNodesWithText(text)[index].also { runCatching { it.performScrollTo() } }

    fun type(label: String, value: String) = node(label).performTextInput(value)

    fun tap(text: String, index: Int = 0) = node(text, index).performClick()

    /** Login screen: fills the form and submits it. */
    fun signIn(email: String, password: String) {
        waitFor("Sign In to Workspace")
        type("Email Address or Mobile Number", email)
        type("Password", password)
        tap("Sign In to Workspace")
    }
}
