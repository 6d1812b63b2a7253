package com.galnolia.penengine.sdk.tool;

/**
 * Callbacks of the conversions between ent folders and json files (EntParseToolImpl).
 */
public class EntParseTool {

    /**
     * Callers should test code to tell success, since a failed path is empty, not null.
     */
    public interface ParseEntToJsonCallback {
        /**
         * code is 0 with the json path, or -1 with an empty path.
         */
        void onParseEntToJsonFinish(int code, String jsonPath);
    }

    public interface ParseJsonToEntCallback {
        /**
         * code is 0 with the ent path, or -1 with an empty path.
         */
        void onParseJsonToEntFinish(int code, String entPath);
    }
}
