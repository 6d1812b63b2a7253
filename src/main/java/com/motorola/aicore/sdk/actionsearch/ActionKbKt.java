/*
 * Turns JSON text into Action objects. action parses one object holding an id and a kvs array into
 * Kv entries. getActions applies it to every text string of an OutputData, keeps the parsed
 * actions in order, and logs and drops any string that fails.
 */
package com.motorola.aicore.sdk.actionsearch;

import android.util.Log;

import com.motorola.aicore.apibridge.dataV1.DataContainer;
import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.core.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionKbKt {

    /**
     * TYPE_COMMON is 0, the same value optInt gives when a kv has no type, so untyped entries
     * count as common.
     */
    public static final int TYPE_COMMON = 0;

    public static final int TYPE_VECTORIZABLE = 1;

    public static final int TYPE_INDEXABLE = 2;

    public static final String KEY_ID = "id";

    public static final String KEY_KVS = "kvs";

    public static final String KEY_KEY = "key";

    public static final String KEY_VALUE = "value";

    public static final String KEY_TYPE = "type";

/**
 * Parses a single [Action] with all its Kv from [json]
 *
 * Sample json string:
 * {
 *   "id": "1",
 *   "kvs": [
 *     {
 *       "key": "k",
 *       "value": "v"
 *     }
 *   ]
 * }
 */
    public static final Action action(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // A missing id or kvs field throws JSONException, which fails the whole action rather than
        // a single kv.
        String id = jsonObject.getString(KEY_ID);
        JSONArray kvs = jsonObject.getJSONArray(KEY_KVS);
        List<Kv> kvlist = new ArrayList<>();
        {
            int index = 0, limit = kvs.length();
            while (index < limit) {
                int i = index++;
                JSONObject kv = kvs.getJSONObject(i);
                String key = kv.getString(KEY_KEY);
                // Only key is required. value and type fall back to the optString and optInt
                // defaults, so {"key":"k","value":"v"} becomes a Kv with type 0.
                String value = kv.optString(KEY_VALUE);
                int type = kv.optInt(KEY_TYPE);
                kvlist.add(new Kv(key, value, type));
            }
        }
        Action action = new Action(kvlist);
        String id2 = id;
        action.setId(id2);
        return action;
    }

/**
 * Converts data in [OutputData] to list of [Action]; entries that fail to parse are skipped
 */
    public static final List<Action> getActions(OutputData outputData) {
        DataContainer data = outputData.getData();
        List<String> text = data != null ? data.getText() : null;
        // With no data container or no text, an immutable empty list is returned instead of a new
        // ArrayList.
        if (text == null) {
            return Collections.emptyList();
        }
        ArrayList<Action> actions = new ArrayList<>();
        Iterator<String> it = text.iterator();
        while (it.hasNext()) {
            String json = it.next();
            Action action = null;
            try {
                action = action(json);
            } catch (Throwable th) {
                Log.w(Logger.INSTANCE.getTag(), "Failed to parse action: " + th);
            }
            if (action != null) {
                actions.add(action);
            }
        }
        return actions;
    }
}
