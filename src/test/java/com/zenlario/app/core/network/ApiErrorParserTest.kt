/*
 * Wraps hand-written error bodies in Retrofit HttpExceptions and checks the message and type the
 * parser derives from them. The helper builds a JSON-typed error response for any status code, so
 * each case varies only the code and the body.
 */
package com.zenlario.app.core.network

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** The text the UI shows for a failed call: the body's message, else detail, else the status code's text. */
class ApiErrorParserTest {
    private fun http(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun errorBodyToMessage() {
        // The body has both success and message fields, and the message comes back unchanged.
        assertEquals("Seat 4 is taken", ApiErrorParser.parseException(http(422, """{"success":false,"message":"Seat 4 is taken"}""")).message)
        // No message field here, so the detail field supplies the text.
        assertEquals("Invalid token", ApiErrorParser.parseException(http(401, """{"detail":"Invalid token"}""")).message)
        // An HTML body with status 503 maps to the maintenance subtype with a fixed text, not the
        // body's text.
        val down = ApiErrorParser.parseException(http(503, "<html>Service Unavailable</html>"))
        assertTrue(down is OneSpaceException.MaintenanceException)
        assertEquals("Server is under maintenance. Please try again shortly.", down.message)
    }
}
