package com.motorola.stylus.note.sticky.text;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.a_2;
import androidx.fragment.app.i0_2;
import androidx.fragment.app.n0_2;
import androidx.fragment.app.t_2;

import app.account.AccountTypeUtil;
import compat.CompatActivity;
import compat.CompatContextListener;
import compat.CompatStateProvider;
import sticky.EditTextHost;

import bundle.BundleHelper;

import com.motorola.stylus.R;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts the text-editing fragment and returns the edited text as the "text_added" result when the
 * user goes back.
 */
public final class EditTextActivity extends CompatActivity {
    public EditTextActivity() {
        super(0);
        // Registers the saved-state provider and context listener in the constructor, before any
        // state restore can run.
        getSavedStateRegistry().c("androidx:appcompat", new CompatStateProvider(this));
        addOnContextAvailableListener(new CompatContextListener(this));
    }

    @Override
    public final void onBackPressed() {
        t_2 fragment = getSupportFragmentManager().y(R.id.fragment_container_view);
        if (fragment instanceof EditTextHost) {
            EditText mEditText = ((EditTextFragment) ((EditTextHost) fragment)).editText;
            // A missing EditText yields the string "null", not an empty string.
            String str = String.valueOf(mEditText != null ? mEditText.getText() : null);
            Intent intent = new Intent();
            AccountTypeUtil.putTextExtra(intent, "text_added", str);
            // -1 is RESULT_OK.
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment always starts from the intent's text; the bundle built from saved state is
        // discarded, so restored text is not passed on.
        Bundle bundleOf = BundleHelper.bundleOf(new Pair("text_added", getIntent().getStringExtra("text_added")));
        if (savedInstanceState != null) {
            BundleHelper.bundleOf(new Pair("text_added", savedInstanceState.getString("text_added")));
        }
        n0_2 supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        a_2 transaction = new a_2(supportFragmentManager);
        transaction.r = true;
        i0_2 fragmentFactory = transaction.a;
        if (fragmentFactory == null) {
            throw new IllegalStateException("Creating a Fragment requires that this FragmentTransaction was built with FragmentManager.beginTransaction()");
        }
        if (transaction.b == null) {
            throw new IllegalStateException("The FragmentManager must be attached to itshost to create a Fragment");
        }
        t_2 fragment = fragmentFactory.a(EditTextFragment.class.getName());
        fragment.r0(bundleOf);
        // Adds a new fragment on every create, including after recreation; the fragment removes
        // its restored copy in M.
        transaction.f(R.id.fragment_container_view, fragment, null, 1);
        transaction.d(false);
    }

    @Override
    public final void onDestroy() {
        t_2 fragment = getSupportFragmentManager().y(R.id.fragment_container_view);
        if (fragment != null) {
            n0_2 supportFragmentManager = getSupportFragmentManager();
            supportFragmentManager.getClass();
            a_2 transaction = new a_2(supportFragmentManager);
            // Removes the fragment before the activity goes away so it is not saved and restored
            // with the activity.
            transaction.j(fragment);
            transaction.d(true);
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        t_2 fragment = getSupportFragmentManager().y(R.id.fragment_container_view);
        String textInput = "";
        if (fragment instanceof EditTextHost) {
            EditText mEditText = ((EditTextFragment) ((EditTextHost) fragment)).editText;
            textInput = String.valueOf(mEditText != null ? mEditText.getText() : null);
        }
        // Always writes a value, an empty string when the editor is absent.
        outState.putString("text_added", textInput);
        super.onSaveInstanceState(outState);
    }
}
