package com.android.devicecontrol.ui.helpscreen;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows a centered message, with a spinner above it while something is loading.
 */
public class LoadingInfoFragment extends Fragment {

    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_SHOW_PROGRESS = "ARG_SHOW_PROGRESS";

    public static LoadingInfoFragment newInstance(String message, boolean showProgress) {
        LoadingInfoFragment fragment = new LoadingInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_SHOW_PROGRESS, showProgress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (args.getBoolean(ARG_SHOW_PROGRESS)) {
            layout.addView(new ProgressBar(inflater.getContext()));
        }
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        message.setText(args.getString(ARG_MESSAGE));
        layout.addView(message);
        return layout;
    }
}
