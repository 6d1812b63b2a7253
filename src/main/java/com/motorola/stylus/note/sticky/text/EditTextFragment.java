/*
 * Editor fragment for sticky text. It shows the text from its "text_added" argument, updates a
 * character counter and an alert view as the user types, and raises the soft keyboard on resume.
 * editText is the handle the host activity reads to collect the text. It is set in onCreateView
 * and cleared in onDestroyView, so it is null whenever no view exists.
 */
package com.motorola.stylus.note.sticky.text;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.settings.CutoutInsetsListener;
import app.sticky.text.EditTextCounterListener;
import sticky.EditTextHost;
import app.sticky.text.FragmentClickListener;

import com.motorola.stylus.R;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import kotlin.jvm.internal.Intrinsics;

import og.AppContainer;

public final class EditTextFragment extends Fragment implements EditTextHost {
    public static final int STABLE;
    /**
     * Read by EditTextActivity on back and when saving state.
     */
    public EditText editText;

    static {
        STABLE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A restored instance is dropped; the activity adds a fresh fragment on every create
        if (bundle != null) {
            FragmentManager parent = requireActivity().getSupportFragmentManager();
            parent.getClass();
            FragmentTransaction transaction = parent.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String textData;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_edit_text, container, false);
        TextView counter = (TextView) view.findViewById(R.id.counter);
        View alertView = view.findViewById(R.id.alert);
        EditText editText2 = (EditText) view.findViewById(R.id.edit_text);
        Bundle arguments = getArguments();
        if (arguments != null) {
            textData = arguments.getString("text_added");
        }else
            textData = null;
        // isEmpty covers both null and "", so in either case the field starts blank.
        if (!TextUtils.isEmpty(textData)) {
            editText2.setText(textData);
        }
        editText2.setFocusableInTouchMode(true);
        editText2.setFocusable(true);
        // The watcher updates the counter and alert as the text changes.
        AppContainer.setTextWatcher(editText2, new EditTextCounterListener(this, counter, alertView, 1));
        // Must be assigned before updateCounter runs, because updateCounter requires this field to
        // be non-null.
        this.editText = editText2;
        Intrinsics.checkNotNull(counter);
        Intrinsics.checkNotNull(alertView);
        // Shows the starting count right away instead of waiting for the first edit.
        updateCounter(counter, alertView);
        view.setOnClickListener(new FragmentClickListener(0));
        View findViewById = view.findViewById(R.id.back);
        findViewById.setEnabled(true);
        // Routes the on-screen back control to the activity's onBackPressed, which returns the
        // text and finishes.
        findViewById.setOnClickListener(v -> requireActivity().onBackPressed());
        view.setOnApplyWindowInsetsListener(new CutoutInsetsListener());
        return view;
    }

    @Override
    public final void onDestroyView() {
        this.editText = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus is requested before showSoftInput, because the input method shows the keyboard for
        // a focused view.
        EditText editText2 = this.editText;
        if (editText2 != null) {
            editText2.requestFocus();
        }
        EditText editText3 = this.editText;
        if (editText3 != null) {
            ((InputMethodManager) editText3.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText3, 0);
        }
    }

    /**
     * Both views come from this fragment's layout, and the count is the current length of
     * editText.
     */
    public final void updateCounter(TextView textView, View view) {
        EditText editText2 = this.editText;
        Intrinsics.checkNotNull(editText2);
        int length = editText2.getText().length();
        textView.setText(getString(R.string.character_counter, Integer.valueOf(length)));
        // 0 is VISIBLE and 8 is GONE. With 139 characters the alert is hidden, and from 140 on it
        // is shown.
        view.setVisibility(length >= 140 ? 0 : 8);
    }
}
