package com.zenlario.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun appId() { assertEquals("com.zenlario.app", BuildConfig.APPLICATION_ID) }
}
