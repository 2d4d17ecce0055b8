// Stand-in for Google Play services' Wearable data layer (play-services-wearable). Play services is
// a host app on the phone that can't run here; whoever delivers a watch's data items calls
// onDataChanged with them, as the phone's service does.
package com.google.android.gms.wearable

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder

abstract class WearableListenerService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onDataChanged(events: DataEventBuffer) {}
}

class DataMap {
    private val values = mutableMapOf<String, Any>()
    fun putInt(key: String, value: Int) { values[key] = value }
    fun putString(key: String, value: String) { values[key] = value }
    fun getInt(key: String): Int = values[key] as? Int ?: 0
    fun getString(key: String): String? = values[key] as? String
}

class DataItem(val uri: Uri, internal val dataMap: DataMap)

class DataMapItem private constructor(val dataMap: DataMap) {
    companion object {
        @JvmStatic
        fun fromDataItem(dataItem: DataItem) = DataMapItem(dataItem.dataMap)
    }
}

class DataEvent(val type: Int, val dataItem: DataItem) {
    companion object {
        const val TYPE_CHANGED = 1
        const val TYPE_DELETED = 2
    }
}

class DataEventBuffer(events: List<DataEvent>) : Iterable<DataEvent> by events
