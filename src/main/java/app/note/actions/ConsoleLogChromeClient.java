package app.note.actions;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.settings.AppLogger;
import app.text.FileNameUtils;

/**
 * Sends WebView console output to the app log and marks it handled.
 */
public final class ConsoleLogChromeClient extends WebChromeClient {
    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            // The asset base URL is removed from the source id so log lines show short paths.
            AppLogger.debug("EditTextComposerX",
                    FileNameUtils.replace(consoleMessage.message() + " [" + consoleMessage.sourceId() + " " + consoleMessage.lineNumber() + "]",
                    "https://notes-app.example/assets/editor/", ""));
        }
        // Returning true keeps the message from also going to the default console output.
        return true;
    }
}
