package com.zenlario.app

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.FusedLocationStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start for a person: runs the stubs/ backend and MainActivity under Robolectric, signs in with a seeded
 * account and writes what the screen shows as PNGs under target/screens/. Run by name:
 * `mvn -Dtest=AppLauncher test` (surefire's default run leaves it out). The device has a GPS fix and the app its
 * location permission; the fused provider is the stubs/ stand-in, so Settings' "Fetch GPS" finds that fix.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w320dp-h700dp-xhdpi",
    shadows = [FusedLocationStandIn::class],
    instrumentedPackages = ["com.google.android.gms.location"]
)
class AppLauncher {
    private val backend = StubBackendRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    @Test
    fun launch() {
        val email = System.getProperty("launcher.email", "owner@zenlario.test")
        val password = System.getProperty("launcher.password", "owner123")
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = compose.activity.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.9352; longitude = 77.6245 })
        waitFor("Sign In to Workspace")
        shot("1-login")
        compose.onAllNodesWithText("Email Address or Mobile Number")[0].performTextInput(email)
        compose.onAllNodesWithText("Password")[0].performTextInput(password)
        compose.onAllNodesWithText("Sign In to Workspace")[0].performClick()
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Sign In to Workspace")).fetchSemanticsNodes().isEmpty() }
        Thread.sleep(1500)
        compose.waitForIdle()
        shot("2-home")
    }

    private fun waitFor(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Draws every window's root view into one bitmap and writes it to target/screens/[name].png. */
    private fun shot(name: String) {
        compose.waitForIdle()
        val root: View = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }
}
