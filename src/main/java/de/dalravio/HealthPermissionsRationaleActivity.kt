/*
 * Hosts the composable app() as its whole content, the same entry point MainActivity sets when
 * created.
 */
package de.dalravio

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class HealthPermissionsRationaleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { app() }
    }
}
