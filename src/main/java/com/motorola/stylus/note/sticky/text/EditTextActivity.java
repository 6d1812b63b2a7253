/*
 * Full-screen editor that hosts EditTextFragment and hands the typed text back to the caller. The
 * starting text comes from the "text_added" intent extra, or from the text saved in
 * onSaveInstanceState when the activity is recreated. Back puts the current text into a result
 * intent under the same key and finishes with RESULT_OK. onDestroy removes the fragment, so a
 * recreated activity holds only the fragment that onCreate adds.
 */
package com.motorola.stylus.note.sticky.text;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.AccountTypeUtil;
import sticky.EditTextHost;

import androidx.core.os.BundleKt;

import com.motorola.stylus.R;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextActivity extends AppCompatActivity {
    public EditTextActivity() {
        super(R.layout.activity_edit_text);
    }

    @Override
    public final void onBackPressed() {
        // The activity finishes only when the container holds the editor fragment. Otherwise back
        // does nothing, because super.onBackPressed is never called.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        if (fragment instanceof EditTextHost) {
            EditText mEditText = ((EditTextFragment) ((EditTextHost) fragment)).editText;
            String str = String.valueOf(mEditText != null ? mEditText.getText() : null);
            Intent intent = new Intent();
            AccountTypeUtil.putTextExtra(intent, "text_added", str);
            // -1 is Activity.RESULT_OK.
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment starts from the intent's text, or from the saved text when the activity is
        // recreated.
        Bundle bundleOf = BundleKt.bundleOf(new Pair("text_added", getIntent().getStringExtra("text_added")));
        if (savedInstanceState != null) {
            bundleOf = BundleKt.bundleOf(new Pair("text_added", savedInstanceState.getString("text_added")));
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Lets the fragment manager reorder and merge operations within this transaction.
        transaction.setReorderingAllowed(true);
        FragmentFactory fragmentFactory = supportFragmentManager.getFragmentFactory();
        // Created through the manager's FragmentFactory, so any custom factory installed on the
        // manager is used.
        Fragment fragment = fragmentFactory.instantiate(getClassLoader(), EditTextFragment.class.getName());
        fragment.setArguments(bundleOf);
        transaction.add(R.id.fragment_container_view, fragment, null);
        // commit is asynchronous, so the fragment and its editText only exist after the
        // transaction runs.
        transaction.commit();
    }

    @Override
    public final void onDestroy() {
        // Removing the fragment here stops the framework from restoring it into the next instance.
        // commitAllowingStateLoss is needed because state has usually been saved by this point,
        // and a plain commit would throw IllegalStateException.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        if (fragment != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            supportFragmentManager.getClass();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        // Stays "" when the container does not hold the editor, so onCreate always finds a string
        // under the key on recreation.
        String textInput = "";
        if (fragment instanceof EditTextHost) {
            EditText mEditText = ((EditTextFragment) ((EditTextHost) fragment)).editText;
            textInput = String.valueOf(mEditText != null ? mEditText.getText() : null);
        }
        outState.putString("text_added", textInput);
        super.onSaveInstanceState(outState);
    }
}
