/*
 * Turns failures from Retrofit calls into OneSpaceException subtypes. parseException reads the
 * error body of HTTP failures and passes it, with the status code, to parse. It maps connection,
 * timeout and other I/O failures to NetworkOfflineException. parse takes the message from the JSON
 * body through parseMessage, falls back to text chosen by status, and picks the subtype from the
 * status code alone.
 */
package com.zenlario.app.core.network

import com.google.gson.JsonParser
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

object ApiErrorParser {

    /**
     * Parses a raw IOException or HttpException into a clean, strongly-typed [OneSpaceException].
     */
    fun parseException(e: Exception): OneSpaceException {
        // Branch order matters because UnknownHostException, ConnectException and
        // SocketTimeoutException are all IOException subclasses, so the generic IOException branch
        // must come after them.
        return when (e) {
            is HttpException -> {
                val code = e.code()
                // If reading the error body fails, the failure is swallowed and rawBody stays
                // null, so parse uses the status-code text.
                val rawBody = try {
                    e.response()?.errorBody()?.string()
                } catch (ex: Exception) {
                    null
                }
                parse(code, rawBody)
            }
            is UnknownHostException,
            is ConnectException -> {
                OneSpaceException.NetworkOfflineException("Unable to connect. Please check your internet connection.")
            }
            is SocketTimeoutException -> {
                OneSpaceException.NetworkOfflineException("Connection timed out. Please check your network connection.")
            }
            is IOException -> {
                OneSpaceException.NetworkOfflineException(e.message ?: "No internet connection available")
            }
            else -> {
                OneSpaceException.UnknownNetworkException(e.message ?: "An unexpected error occurred")
            }
        }
    }

    /**
     * Parses the HTTP response code and raw JSON body to return the corresponding [OneSpaceException].
     */
    fun parse(code: Int, rawBody: String?): OneSpaceException {
        val extractedMessage = parseMessage(rawBody)
        // A message from the server overrides the default, so a 503 with body {"message":"Down"}
        // yields MaintenanceException("Down").
        val message = extractedMessage ?: when (code) {
            400 -> "Bad Request"
            401 -> "Session expired. Please log in again."
            403 -> "Access denied. Your account may be blocked or inactive."
            404 -> "Requested resource not found"
            422 -> "Unprocessable validation error"
            429 -> "Too many requests. Please try again later."
            500 -> "Internal server error occurred"
            503 -> "Server is under maintenance. Please try again shortly."
            else -> "HTTP Error $code"
        }

        // 503 is matched before the 500..599 range. A 502 with no body becomes
        // ServerException("HTTP Error 502"), and an unlisted code such as 418 becomes
        // UnknownNetworkException.
        return when (code) {
            400 -> OneSpaceException.BadRequestException(message)
            401 -> OneSpaceException.UnauthorizedException(message)
            403 -> OneSpaceException.ForbiddenException(message)
            404 -> OneSpaceException.NotFoundException(message)
            422 -> OneSpaceException.ValidationException(message)
            429 -> OneSpaceException.RateLimitException(message)
            503 -> OneSpaceException.MaintenanceException(message)
            in 500..599 -> OneSpaceException.ServerException(message)
            else -> OneSpaceException.UnknownNetworkException(message)
        }
    }

    private fun parseMessage(rawBody: String?): String? {
        if (rawBody.isNullOrBlank()) return null
        return try {
            // A body that is not a JSON object, or a message or detail value that is not a string,
            // throws here and is caught, giving null.
            val jsonObject = JsonParser().parse(rawBody).asJsonObject
            when {
                // The message key is checked before detail, so detail is read only when message is
                // absent.
                jsonObject.has("message") -> jsonObject.get("message").asString
                jsonObject.has("detail") -> jsonObject.get("detail").asString
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}
