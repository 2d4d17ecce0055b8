// Stand-in for the app's own sync server (which can't be had here), written from the calls of
// de.dalravio.network.ApiClient: pairing, token refresh and the routing that the endpoint files
// (SyncEndpoints.kt, UpdateEndpoints.kt) register on. It keeps everything in memory. Start it with Main.kt or in-process
// with StubServer().start().
package de.dalravio.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/** An answer with an error status; the client shows [detail]. */
class HttpError(val status: Int, val detail: String) : Exception(detail)

/** One request as a handler sees it; deviceId is set for authorized routes. */
class Request(
    val method: String,
    val path: String,
    val pathParameters: Map<String, String>,
    val query: Map<String, String>,
    val bodyText: String,
    val deviceId: String?,
) {
    val body: JSONObject get() = if (bodyText.isBlank()) JSONObject() else JSONObject(bodyText)
    fun intQuery(name: String, default: Int): Int = query[name]?.toIntOrNull() ?: default
}

/**
 * Listens on 127.0.0.1 ([port] 0 picks a free one). Handlers answer a JSONObject, a JSONArray, a
 * ByteArray (sent as application/octet-stream) or null (an empty 200); they throw [HttpError] for
 * an error status. Routes are added with [route]; "{name}" in a path matches one segment.
 */
class StubServer(port: Int = 0, val setupCode: String = newSetupCode()) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = mutableListOf<Route>()
    private val accessTokens = mutableMapOf<String, String>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val devicesByIdentity = mutableMapOf<String, String>()

    /** Everything the app has sent, by kind. */
    val store = SyncStore()

    /** The newest app release offered for update, if any. */
    var release: Release? = null

    val address: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> synchronized(this) { dispatch(exchange) } }
        route("POST", "/api/v1/pairing/exchange", authorized = false) { pair(it.body) }
        route("POST", "/api/v1/auth/refresh", authorized = false) { refresh(it.body) }
        installSyncEndpoints(this)
        installUpdateEndpoints(this)
    }

    fun route(method: String, path: String, authorized: Boolean = true, handler: (Request) -> Any?) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)"))
        routes += Route(method, pattern, names, authorized, handler)
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun pair(body: JSONObject): JSONObject {
        if (body.optString("pairing_token") != setupCode) throw HttpError(403, "Der Einrichtungscode ist ungültig.")
        val identity = body.optString("device_identity_hash").ifBlank { null }
        val deviceId = identity?.let(devicesByIdentity::get) ?: UUID.randomUUID().toString()
        if (identity != null) devicesByIdentity[identity] = deviceId
        store.devices[deviceId] = body
        return issueTokens(deviceId).put("device_id", deviceId)
    }

    private fun refresh(body: JSONObject): JSONObject {
        val deviceId = refreshTokens.remove(body.optString("refresh_token"))
            ?: throw HttpError(401, "Die Anmeldung ist abgelaufen.")
        accessTokens.values.removeAll { it == deviceId }
        return issueTokens(deviceId)
    }

    private fun issueTokens(deviceId: String): JSONObject {
        val access = randomToken()
        val refresh = randomToken()
        accessTokens[access] = deviceId
        refreshTokens[refresh] = deviceId
        return JSONObject().put("access_token", access).put("refresh_token", refresh)
    }

    private fun dispatch(exchange: HttpExchange) {
        val (status, body, type) = try {
            val path = exchange.requestURI.path
            val matches = routes.mapNotNull { route -> route.pattern.matchEntire(path)?.let { route to it } }
            if (matches.isEmpty()) throw HttpError(404, "Unbekannter Pfad.")
            val (route, match) = matches.firstOrNull { it.first.method == exchange.requestMethod }
                ?: throw HttpError(405, "Methode nicht erlaubt.")
            val deviceId = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let(accessTokens::get)
            if (route.authorized && deviceId == null) throw HttpError(401, "Nicht angemeldet.")
            val request = Request(
                method = exchange.requestMethod,
                path = path,
                pathParameters = route.names.zip(match.groupValues.drop(1)).toMap(),
                query = parseQuery(exchange.requestURI.rawQuery),
                bodyText = exchange.requestBody.bufferedReader(Charsets.UTF_8).use { it.readText() },
                deviceId = deviceId,
            )
            when (val result = route.handler(request)) {
                null -> Triple(200, ByteArray(0), "application/json")
                is ByteArray -> Triple(200, result, "application/octet-stream")
                is JSONObject, is JSONArray -> Triple(200, result.toString().toByteArray(Charsets.UTF_8), "application/json")
                else -> error("Unsupported answer ${result::class.simpleName}")
            }
        } catch (error: HttpError) {
            Triple(error.status, JSONObject().put("detail", error.detail).toString().toByteArray(Charsets.UTF_8), "application/json")
        } catch (error: Exception) {
            Triple(400, JSONObject().put("detail", error.message ?: "Ungültige Anfrage.").toString().toByteArray(Charsets.UTF_8), "application/json")
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
        exchange.close()
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { part ->
            val (key, value) = (part.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private class Route(
        val method: String,
        val pattern: Regex,
        val names: List<String>,
        val authorized: Boolean,
        val handler: (Request) -> Any?,
    )

    companion object {
        private val random = SecureRandom()

        fun newSetupCode(): String = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")

        private fun randomToken(): String = ByteArray(32).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    }
}
