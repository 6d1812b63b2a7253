/*
 * Shows the bundled license text in a WebView inside the shared settings host, with no preference
 * XML.
 */
package com.motorola.stylus.settings.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.floatingmenu.SettingsHostActivity;

import com.motorola.stylus.R;

public final class LicenseActivity extends SettingsHostActivity {
    public final String fragmentClassName = LicenseFragment.class.getName();
    public final int layoutResId = R.layout.note_setting_layout;

    public static final class LicenseFragment extends BaseSettingsFragment {
        @Override
        public int getPreferencesResId() {
            // Returns 0 so no preference XML is loaded, and the fragment's view is only the
            // license layout.
            return 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
            View inflate = inflater.inflate(R.layout.license_layout, viewGroup, false);
            return inflate;
        }

        @Override
        public void onViewCreated(View view, Bundle bundle) {
            WebView webView = (WebView) view.findViewById(R.id.webview);
            // The android_res URL loads the raw licenses.txt resource packaged with the app.
            webView.loadUrl("file:///android_res/raw/licenses.txt");
            // Force dark is set to 2 (FORCE_DARK_ON) when the uiMode night bits equal 32, and to 0
            // (FORCE_DARK_OFF) otherwise.
            webView.getSettings().setForceDark((requireContext().getResources().getConfiguration().uiMode & 48) != 32 ? 0 : 2);
        }
    }

    @Override
    public int getLayoutResId() {
        return this.layoutResId;
    }

    @Override
    public String getFragmentClassName() {
        return this.fragmentClassName;
    }
}
