/*
 * Groups network failure kinds into a sealed hierarchy, so a when over its subtypes can be
 * exhaustive. Extending IOException lets them be thrown through OkHttp's interceptor chain.
 */
package com.zenlario.app.core.network

import java.io.IOException

sealed class OneSpaceException(message: String) : IOException(message) {
    class UnauthorizedException(message: String) : OneSpaceException(message)
    class ForbiddenException(message: String) : OneSpaceException(message)
    class NotFoundException(message: String) : OneSpaceException(message)
    class BadRequestException(message: String) : OneSpaceException(message)
    class RateLimitException(message: String) : OneSpaceException(message)
    class ValidationException(message: String) : OneSpaceException(message)
    class ServerException(message: String) : OneSpaceException(message)
    class MaintenanceException(message: String) : OneSpaceException(message)
    /**
     * This is the only subtype with a default message, so it can be thrown with no arguments.
     */
    class NetworkOfflineException(message: String = "No internet connection available") : OneSpaceException(message)
    class UnknownNetworkException(message: String) : OneSpaceException(message)
}
