package json

import com.google.gson.Gson

/** Gson reading and writing of the metrics client's stored objects. */
class JsonSerializer {
    private val gson = Gson()

    /**
     * Null JSON gives null without calling Gson; malformed text throws from Gson.
     */
    fun <T> fromJson(type: Class<T>, json: String?): T? = json?.let { gson.fromJson(it, type) }

    fun toJson(value: Any?): String = gson.toJson(value)
}
