/*
 * Names the permission sets that HealthConnectCollector.permissionsFor returns per request.
 */
package de.dalravio.health

enum class HealthPermissionGroup {
    ACTIVITY,

    BODY,

    SLEEP,

    BACKGROUND,
}
