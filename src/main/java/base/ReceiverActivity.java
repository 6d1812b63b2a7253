package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity without a screen of its own: a notification or another app starts it to have
 * something done, it does that work in onCreate and finishes at once.
 */
public abstract class ReceiverActivity extends AppCompatActivity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after the subclass's onCreate, so its work is done before the
        // activity finishes.
        finish();
    }
}
