package de.dalravio.update

/** A release that the paired server offers; downloadUrl is absolute, sha256 in hex. */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val downloadUrl: String,
    val sha256: String,
)
