// Replacement backend: a small working stand-in for the app's REST server (not available here), written from what
// the app sends and reads. It keeps its records in memory, seeded from stubs/seed.json, and serves the /api/v1/ and
// /api/v2/ paths on a loopback port. Each area registers its routes from its own file (see registerAll below).
package com.zenlario.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** An error answered as `{"success": false, "message": …}` with the given HTTP status (no message when null). */
class StubError(val status: Int, message: String?) : RuntimeException(message)

enum class Access { PUBLIC, USER, ADMIN }

/** One request: path parameters, query, JSON body and the signed-in user and workspace (for USER/ADMIN routes). */
class Call(
    val exchange: HttpExchange,
    val path: Map<String, String>,
    val query: Map<String, String>,
    val rawBody: ByteArray,
    val user: JsonObject?,
    val workspace: JsonObject?
) {
    val body: JsonObject by lazy {
        runCatching { JsonParser.parseString(String(rawBody)).asJsonObject }.getOrElse { JsonObject() }
    }
    /** Body field as a string, accepting each of [names] (clients send snake_case or camelCase). */
    fun str(vararg names: String): String? = names.firstNotNullOfOrNull { n ->
        body.get(n)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    }
    val userOrThrow: JsonObject get() = user ?: throw StubError(401, null)
    val workspaceOrThrow: JsonObject get() = workspace ?: throw StubError(400, "No active workspace.")
    val workspaceId: String get() = workspaceOrThrow.s("id")!!
}

/** A raw answer: bytes with a content type (images, files). */
class RawReply(val contentType: String, val bytes: ByteArray, val status: Int = 200)

private class Route(val method: String, val segments: List<String>, val access: Access, val handler: (Call) -> Any?)

/** A date or date-time as the seed writes them ("2026-12-17", "2026-12-17 08:05:00"). */
private val seedDate = Regex("""\d{4}-\d{2}-\d{2}( \d{2}:\d{2}:\d{2})?""")

class StubServer(seed: String = File(seedPath()).readText()) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    /** Every record table by name ("users", "workspaces", "students", …), each record a JSON object with an "id". */
    val tables = mutableMapOf<String, MutableList<JsonObject>>()
    /** Bearer token -> [user id, workspace id]. */
    val tokens = mutableMapOf<String, Pair<String, String?>>()
    /** Codes the server would have mailed (stand-in for mail): address -> last code. */
    val sentCodes = mutableMapOf<String, String>()
    /** Every request seen, as "METHOD /path". */
    val requests = CopyOnWriteArrayList<String>()
    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null
    private var counter = 1000

    init {
        val root = JsonParser.parseString(seed).asJsonObject
        // The seed's dates keep their distance from the day the server starts: each moves by the days since "written_for".
        val days = root.remove("written_for")?.let { ChronoUnit.DAYS.between(LocalDate.parse(it.asString), LocalDate.now()) } ?: 0L
        for ((name, value) in root.entrySet()) {
            tables[name] = value.asJsonArray.map { moveDates(it.asJsonObject, days) }.toMutableList()
        }
        registerAll()
    }

    private fun moveDates(record: JsonObject, days: Long): JsonObject {
        for ((key, value) in record.entrySet().toList()) {
            val text = if (value.isJsonPrimitive && value.asJsonPrimitive.isString) value.asString else continue
            if (seedDate.matches(text)) {
                record.addProperty(key, "${LocalDate.parse(text.take(10)).plusDays(days)}${text.drop(10)}")
            }
        }
        return record
    }

    val port: Int get() = http?.address?.port ?: 0
    /** The server URL to give the app (its server-URL setting). */
    val baseUrl: String get() = "http://127.0.0.1:$port/api/v1/"

    fun start(port: Int = 0): StubServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        server.start()
        http = server
        return this
    }

    fun stop() { http?.stop(0); http = null }

    // ---------- records ----------
    fun table(name: String): MutableList<JsonObject> = tables.getOrPut(name) { mutableListOf() }
    fun find(name: String, id: String?): JsonObject? = table(name).firstOrNull { it.s("id") == id }
    fun nextId(): String = (++counter).toString()
    fun insert(name: String, record: JsonObject): JsonObject {
        if (!record.has("id")) record.addProperty("id", nextId())
        table(name).add(record)
        return record
    }
    fun inWorkspace(name: String, workspaceId: String): List<JsonObject> = table(name).filter { it.s("workspace_id") == workspaceId }

    fun issueToken(userId: String, workspaceId: String?): String {
        val token = "tok_" + UUID.randomUUID().toString().replace("-", "")
        tokens[token] = userId to workspaceId
        return token
    }

    fun route(method: String, path: String, access: Access = Access.USER, handler: (Call) -> Any?) {
        routes += Route(method, path.trim('/').split('/'), access, handler)
    }

    // ---------- HTTP ----------
    private fun handle(ex: HttpExchange) {
        try {
            val method = ex.requestMethod
            val rawPath = ex.requestURI.rawPath
            requests += "$method $rawPath"
            val segments = rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            var params: Map<String, String>? = null
            val route = routes.firstOrNull { r ->
                r.method == method && match(r.segments, segments)?.also { params = it } != null
            } ?: throw StubError(404, "Not found: $method $rawPath")
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                val kv = it.split('=', limit = 2)
                URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
            }
            val body = ex.requestBody.readBytes()
            var user: JsonObject? = null
            var workspace: JsonObject? = null
            if (route.access != Access.PUBLIC) {
                val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
                // An unknown or missing token is answered 401 without a message; the client words it itself.
                val session = tokens[token] ?: throw StubError(401, null)
                user = find("users", session.first) ?: throw StubError(401, null)
                if (route.access == Access.ADMIN && user.s("role") != "admin") throw StubError(403, "Forbidden.")
                val wsId = ex.requestHeaders.getFirst("X-Workspace-Id")?.takeIf { it.isNotBlank() } ?: session.second
                workspace = find("workspaces", wsId)?.takeIf { it.s("owner_id") == user.s("id") || user.s("role") == "admin" }
                    ?: find("workspaces", session.second)
            }
            when (val result = route.handler(Call(ex, params!!, query, body, user, workspace))) {
                is RawReply -> reply(ex, result.status, result.contentType, result.bytes)
                else -> reply(ex, 200, "application/json", gson.toJson(result ?: JsonObject()).toByteArray())
            }
        } catch (e: StubError) {
            val err = JsonObject().apply { addProperty("success", false); e.message?.let { addProperty("message", it) } }
            reply(ex, e.status, "application/json", err.toString().toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            val err = JsonObject().apply { addProperty("success", false); addProperty("message", "Server error: ${e.message}") }
            reply(ex, 500, "application/json", err.toString().toByteArray())
        }
    }

    private fun match(pattern: List<String>, actual: List<String>): Map<String, String>? {
        if (pattern.size != actual.size) return null
        val out = mutableMapOf<String, String>()
        for (i in pattern.indices) {
            val p = pattern[i]
            if (p.startsWith("{") && p.endsWith("}")) out[p.substring(1, p.length - 1)] = actual[i]
            else if (p != actual[i]) return null
        }
        return out
    }

    private fun reply(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    companion object {
        fun seedPath(): String = listOf("stubs/seed.json", "../stubs/seed.json").first { File(it).exists() }

        /** Runs the server on its own: `port` as the first argument (0 = any free port). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("Stub backend at ${server.baseUrl}")
        }
    }
}

// ---------- JSON helpers ----------
fun JsonObject.s(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
fun JsonObject.i(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0
fun JsonObject.d(name: String): Double = get(name)?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
fun JsonObject.b(name: String): Boolean = get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((k, v) in pairs) when (v) {
        null -> add(k, com.google.gson.JsonNull.INSTANCE)
        is JsonElement -> add(k, v)
        is String -> addProperty(k, v)
        is Number -> addProperty(k, v)
        is Boolean -> addProperty(k, v)
        is Collection<*> -> add(k, JsonArray().apply { v.forEach { add(toJson(it)) } })
        else -> add(k, Gson().toJsonTree(v))
    }
}
fun toJson(v: Any?): JsonElement = when (v) {
    null -> com.google.gson.JsonNull.INSTANCE
    is JsonElement -> v
    else -> Gson().toJsonTree(v)
}
fun ok(vararg pairs: Pair<String, Any?>): JsonObject = obj("success" to true, *pairs)
