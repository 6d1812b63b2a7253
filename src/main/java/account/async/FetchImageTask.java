/*
 * Calls com.bumptech.glide.d_2.i with the stored context and URL on a background thread and passes
 * its string result to a callback, notifying start before the work and onResult after it.
 */
package account.async;

import android.content.Context;
import android.os.AsyncTask;

public final class FetchImageTask extends AsyncTask<String, Void, String> {
    public Context context;
    public final StringCallback callback;
    public final String imageUrl;

    public FetchImageTask(Context context, String url, StringCallback callback) {
        this.context = context;
        this.imageUrl = url;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.start();
    }

    @Override
    public String doInBackground(String... params) {
        Context context = this.context;
        return com.bumptech.glide.d_2.i(context, imageUrl);
    }

    @Override
    public void onPostExecute(String result) {
        // The context is cleared once the result arrives. An AsyncTask runs only once, so nothing
        // reads the context afterwards.
        context = null;
        callback.onResult(result);
    }
}
