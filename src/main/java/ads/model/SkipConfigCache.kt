package ads.model

import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** When a skip config arrived and how long, in milliseconds, it stays live. */
class SkipConfig(val createdAt: Long, val duration: Long)

/**
 * Skip configs the config service sent, per ad unit: query fragments sent back with the unit's
 * next requests while they are live.
 */
object SkipConfigCache {
    private const val KEY = "skip_configs"

    val entries: MutableMap<String, MutableList<Pair<String, SkipConfig>>> = ConcurrentHashMap()

    /** Adds a fragment for the unit, replacing the same fragment if it is held. */
    fun put(id: String, query: String, config: SkipConfig) {
        val list = entries.getOrPut(id) { CopyOnWriteArrayList() }
        list.removeAll { it.first == query }
        list.add(Pair(query, config))
    }

    fun save(prefs: SharedPreferences) {
        val json = JSONObject()
        for ((id, list) in entries) {
            json.put(id, JSONArray(list.map {
                JSONObject().put("query", it.first).put("createdAt", it.second.createdAt).put("duration", it.second.duration)
            }))
        }
        prefs.edit().putString(KEY, json.toString()).apply()
    }

    fun restore(prefs: SharedPreferences) {
        val json = JSONObject(prefs.getString(KEY, null) ?: return)
        for (id in json.keys()) {
            val array = json.getJSONArray(id)
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                put(id, item.getString("query"), SkipConfig(item.getLong("createdAt"), item.getLong("duration")))
            }
        }
    }
}
