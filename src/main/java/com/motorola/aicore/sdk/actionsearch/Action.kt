/*
 * Wraps key-value entries as an action. At construction it lifts a typed id entry out of the list,
 * and it serialises the id plus the remaining entries to JSON.
 */
package com.motorola.aicore.sdk.actionsearch

import org.json.JSONArray
import org.json.JSONObject

data class Action(
    var kvs: List<Kv>
) {
    /**
     * This is declared outside the constructor, so the data class's equals, hashCode and copy
     * ignore it.
     */
    var id: String = ""

    init {
        // A non-null "id" entry of type 2 becomes the id and all "id" entries leave kvs
        kvs.firstOrNull { it.key == "id" && it.type == 2 }?.value?.let { value ->
            id = value
            // For kvs [id/type 2/"a", name], id becomes "a" and kvs keeps only name. Without such
            // an entry, id stays empty and kvs is untouched.
            kvs = kvs.filter { it.key!="id" }
        }
    }

    fun toJsonString(): String {
        val json = JSONObject().apply {
            put("id", id)
            put(
                "kvs",
                JSONArray().apply {
                    kvs.forEach { kv ->
                        put(JSONObject().apply {
                            put("key", kv.key)
                            put("value", kv.value)
                            put("type", kv.type)
                        })
                    }
                }
            )
        }
        return json.toString()
    }

    override fun toString(): String {
        return toJsonString()
    }
}
