package app.note.actions;

import android.util.Log;
import android.webkit.ValueCallback;

import kotlinx.coroutines.channels.Channel;
import kotlin.jvm.internal.Intrinsics;
import coroutine.CoroutineLauncher;

import com.motorola.stylus.note.text.composer.EditTextComposer;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Turns the JSON array returned by the editor script into a string list and sends it to the
 * channel; type 0 handles images, any other type audios.
 */
public final class MediaListCallback implements ValueCallback<String> {
    public final int type;
    public final Channel channel;

    public MediaListCallback(Channel mediaChannelImpl, int i10) {
        this.type = i10;
        this.channel = mediaChannelImpl;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String obj) {
        try {
            Channel mediaChannel = this.channel;
            String str = (String) obj;
            switch (this.type) {
                case 0:
                    int i12 = EditTextComposer.DEFAULT_VALUE;
                    Intrinsics.checkNotNullParameter(mediaChannel, "$channel");
                    StringBuilder sb2 = new StringBuilder("callback from getImages: ");
                    sb2.append(str);
                    String strConcat = sb2.toString();
                    Log.d("EditTextComposer", strConcat != null ? strConcat.toString() : "null");
                    // A result that is not a JSON array throws here, and the exception is rethrown
                    // unchanged from the outer catch.
                    JSONArray jSONArray = new JSONArray(str);
                    ArrayList arrayList = new ArrayList();
                    int length = jSONArray.length();
                    for (int i13 = 0; i13 < length; i13++) {
                        // optString never gives null: a null or missing entry becomes an empty
                        // string, so the list keeps the array's length.
                        String strOptString = jSONArray.optString(i13);
                        Intrinsics.checkNotNullExpressionValue(strOptString, "optString(...)");
                        arrayList.add(strOptString);
                    }
                    // The list goes to the channel through a launched coroutine, not from inside
                    // this callback.
                    CoroutineLauncher.launch(new ListSuspendTask(mediaChannel, arrayList));
                    break;
                default:
                    int i14 = EditTextComposer.DEFAULT_VALUE;
                    Intrinsics.checkNotNullParameter(mediaChannel, "$channel");
                    StringBuilder sb3 = new StringBuilder("callback from getAudios: ");
                    sb3.append(str);
                    String strConcat2 = sb3.toString();
                    Log.d("EditTextComposer", strConcat2 != null ? strConcat2.toString() : "null");
                    JSONArray jSONArray2 = new JSONArray(str);
                    ArrayList arrayList2 = new ArrayList();
                    int length2 = jSONArray2.length();
                    for (int i15 = 0; i15 < length2; i15++) {
                        String strOptString2 = jSONArray2.optString(i15);
                        Intrinsics.checkNotNullExpressionValue(strOptString2, "optString(...)");
                        arrayList2.add(strOptString2);
                    }
                    CoroutineLauncher.launch(new ListSuspendTask(mediaChannel, arrayList2));
                    break;
            }
        } catch (Throwable th) {
            // Checked exceptions such as JSONException pass through without being declared.
            throw rethrow(th);
        }
    }

    // Rethrows any exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
