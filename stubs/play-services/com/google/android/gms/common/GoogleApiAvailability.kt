// Stand-in for Google Play services' availability check (play-services-base). Play services is a
// host app on the phone that can't run here; the stand-ins in stubs/play-services serve the calls
// the app makes of it, so on this host it counts as available.
package com.google.android.gms.common

import android.content.Context

object ConnectionResult {
    const val SUCCESS = 0
}

class GoogleApiAvailability private constructor() {
    fun isGooglePlayServicesAvailable(@Suppress("UNUSED_PARAMETER") context: Context): Int = ConnectionResult.SUCCESS

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance(): GoogleApiAvailability = instance
    }
}
