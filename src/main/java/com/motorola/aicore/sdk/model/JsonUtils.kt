/*
 * Turns a chat history into a JSON array holding one object per message, in list order, with keys
 * author, message and timestamp; an empty list gives an empty array.
 */
package com.motorola.aicore.sdk.model

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonUtils {
    @Throws(JSONException::class)
    fun convertChatHistoryToJsonArray(chatHistory: List<Message>): JSONArray {
        val eachJsonObjectEntryList: MutableList<JSONObject?> = ArrayList<JSONObject?>()

        for (msg in chatHistory) {
            val jsonObjForEachTransaction: JSONObject = JSONObject()
            // Goes through Author.toString, so the stored value is lowercase, e.g. "chat".
            jsonObjForEachTransaction.put("author", msg.author.toString())
            jsonObjForEachTransaction.put("message", msg.content)
            jsonObjForEachTransaction.put("timestamp", msg.timeStampOrID)
            eachJsonObjectEntryList.add(jsonObjForEachTransaction)
        }
        return JSONArray(eachJsonObjectEntryList)
    }
}
