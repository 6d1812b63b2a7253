/*
 * Base screen for showing a ValueProp carried in the key_value_prop intent extra. onCreate unpacks
 * it, together with two boolean extras, into the arguments of a new ValuePropFragment placed in
 * the content container, and onBackPressed uses the same extra to decide how back exits.
 * Subclasses cannot change onCreate because it is final.
 */
package onboarding;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.motorola.stylus.R;
import com.motorola.stylus.valueprop.BackgroundValuePropDialogActivity;
import com.motorola.stylus.valueprop.ValuePropFragment;


public abstract class ValuePropActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        final ValueProp valueProp = getIntent().getParcelableExtra("key_value_prop");

        // Without the extra, back is swallowed: neither the default handling nor finishAffinity
        // runs.
        if (valueProp != null) {

            if (valueProp.closeable) {
                super.onBackPressed();
            }

            // Runs whether or not closeable was true, so back with a ValueProp always finishes
            // this activity and the activities below it in the task that share its affinity.
            finishAffinity();
        }
    }

    /**
     * Shows a {@link ValuePropFragment} for the value prop passed in the intent.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_value_prop);

        final Parcelable va = getIntent().getParcelableExtra("key_value_prop");
        // A launch without the extra fails here, rather than later with a null fragment argument.
        Intrinsics.checkNotNull(va);

        final ValueProp valueProp = (ValueProp) va;
        final boolean fromMotoTips = getIntent().getBooleanExtra("key_is_from_moto_tips", false);
        final boolean isOnBoard = getIntent().getBooleanExtra("key_is_on_board", false);

        // Replace view with fragment.
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        final int content = com.lenovo.lr.lrdda.R.id.content;
        final ValuePropFragment valuePropFragment = new ValuePropFragment();

        final Bundle arguments = new Bundle();
        arguments.putParcelable("key_value_prop", valueProp);
        // The only argument taken from the activity's own type rather than from the intent.
        arguments.putBoolean("key_is_dialog", this instanceof BackgroundValuePropDialogActivity);
        arguments.putBoolean("key_is_from_moto_tips", fromMotoTips);
        arguments.putBoolean("key_is_on_board", isOnBoard);

        valuePropFragment.setArguments(arguments);
        fragmentTransaction.replace(content, valuePropFragment, null);
        fragmentTransaction.commit();
    }
}
