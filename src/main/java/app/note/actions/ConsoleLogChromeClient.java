/*
 * Forwards every JavaScript console message from the editor page to the debug log as text plus
 * source and line. The editor asset URL prefix is stripped to shorten the source. Returning true
 * marks each message as handled.
 */
package app.note.actions;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.settings.Logger2;

public final class ConsoleLogChromeClient extends WebChromeClient {
    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            Logger2.debug("EditTextComposerX",
                    (consoleMessage.message() + " [" + consoleMessage.sourceId() + " " + consoleMessage.lineNumber() + "]").replace(
                    "https://com.motorola.stylus.composer/assets/editor/", ""));
        }
        return true;
    }
}
