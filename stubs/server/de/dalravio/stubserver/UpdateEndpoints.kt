// Stand-in for the app's own server: the newest app release that the stand-in is given at
// start (Main.kt) or by a test, and its download. Without a release the check answers {}.
package de.dalravio.stubserver

import java.security.MessageDigest
import org.json.JSONObject

data class Release(
    val versionCode: Int,
    val versionName: String,
    val file: ByteArray,
    val sha256: String = MessageDigest.getInstance("SHA-256").digest(file).joinToString("") { "%02x".format(it) },
)

fun installUpdateEndpoints(server: StubServer) {
    server.route("GET", "/api/v1/app/releases/latest") {
        val release = server.release ?: return@route JSONObject()
        JSONObject()
            .put("version_code", release.versionCode)
            .put("version_name", release.versionName)
            .put("download_path", "/api/v1/app/releases/${release.versionCode}/download")
            .put("sha256", release.sha256)
    }
    server.route("GET", "/api/v1/app/releases/{code}/download") { request ->
        server.release?.takeIf { it.versionCode.toString() == request.pathParameters["code"] }?.file
            ?: throw HttpError(404, "Release nicht gefunden.")
    }
}
