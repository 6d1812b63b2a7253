/*
 * Shown when no update is needed. At creation it clears the stored critical-update flag, then
 * displays viewModel.searchQuery as the version and attaches a k_2 click listener with code 19 to
 * its button.
 */
package com.motorola.stylus.ota.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.k_2;

import androidx.lifecycle.ViewModelProvider;
import com.motorola.stylus.R;
import stylus.DeviceViewModel;

/**
 * An update fragment display if there is no new version available.
 */
public class OtaNotNeedFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    public DeviceViewModel viewModel;
    public TextView versionText;
    public TextView notNeedButton;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = requireActivity();
        viewModel =
                (DeviceViewModel) new ViewModelProvider(
                        activity)
                        .get(DeviceViewModel.class);
        // The flag is cleared in onCreate, so it is reset as soon as this fragment is created,
        // before any view exists.
        stylus.StylusStatusChecker.setCriticalUpdateNeeded(requireContext(), false);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ota_not_need,
                container, false);
        versionText = root.findViewById(R.id.version_value);
        notNeedButton = root.findViewById(R.id.ota_not_need_btn);
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // viewModel is assigned in onCreate, which runs before onViewCreated, so it is set here.
        versionText.setText(viewModel.searchQuery);
        notNeedButton.setOnClickListener(new k_2(19, this));
    }
}
