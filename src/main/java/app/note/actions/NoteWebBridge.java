/*
 * Contract for a bridge between note code and a script-driven editor, covering events, script
 * evaluation, status, sizing, messages, key-value pairs, flags, scaling, block insertion and
 * reset.
 */
package app.note.actions;

import org.json.JSONObject;

public interface NoteWebBridge {
    void sendEvent(JSONObject event);

    String evaluate(String script);

    void setStatus(int status, String message);

    void setSize(int width, int height);

    void showMessage(String message);

    void putPair(String key, String value);

    boolean isReady();

    void insertBlock(String first, String second, String third, int start, int end);

    void setFlag(String name, boolean value);

    void setScale(float scaleX, float scaleY);

    void reset();
}
