/*
 * Shows device information: serial number, eth0 MAC address, build display string, app version
 * name and release cycle. It also shows three connection status icons and a single Refresh row.
 * BootstrapData and ConnectionInfo arrive through the newInstance arguments, while the card that
 * decides whether the rows are filled comes from the activity's intent. Tapping Refresh shows the
 * progress bar and calls the host through IConfigsLoader. The host's showDeviceInfo2 callback
 * replaces this fragment with a new instance built from the fresh data.
 */
package com.android.devicecontrol.ui.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.devicecontrol.BuildConfig;
import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.model.ConnectionInfo;
import com.android.devicecontrol.ui.models.Card;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.utils.NetworkUtils;
import com.brimevia.services.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceInfoSettingsFragment extends Fragment {

    private static final String ARG_BOOTSTRAP = "EXTRA_BOOTSTRAP";
    /**
     * The key text differs from the constant's name. It only has to match between newInstance and
     * onCreate.
     */
    private static final String ARG_CONNECTION_INFO = "EXTRA_ARG_SUCCESS";
    public static final String EXTRA_CARD_ITEM = "EXTRA_CARD_ITEM";
    /**
     * Set from the host context in onAttach and called when the Refresh row is clicked.
     */
    public IConfigsLoader mListener;
    BootstrapData bootstrapData;
    ConnectionInfo connectionInfo;
    int connectionSocketStatus;

    /**
     * Implemented by the hosting activity to rerun the configuration load when the user asks for a
     * refresh.
     */
    public interface IConfigsLoader {
        void onConfigsLoad();
    }

    public DeviceInfoSettingsFragment() {
        // Required empty public constructor
    }

    public static DeviceInfoSettingsFragment newInstance(BootstrapData bootstrapData, ConnectionInfo connectionInfo) {
        DeviceInfoSettingsFragment fragment = new DeviceInfoSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_BOOTSTRAP, bootstrapData);
        args.putParcelable(ARG_CONNECTION_INFO, connectionInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host must be a BoxControlSettingsActivity, otherwise this cast throws
        // ClassCastException.
        mListener = (BoxControlSettingsActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelable returns null for a key that is absent, so either field can end up null.
        if (getArguments() != null) {
            bootstrapData = getArguments().getParcelable(ARG_BOOTSTRAP);
            connectionInfo = getArguments().getParcelable(ARG_CONNECTION_INFO);
        }
    }

    ListView lvItems;

    View infoPreference;
    View infoMacPreference;
    View infoBuildPreference;
    View releaseBuildPreference;
    View deviceControlInfo;
    ProgressBar progressBar;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.device_info_settings, container, false);

        infoPreference = view.findViewById(R.id.serial_info);
        infoMacPreference = view.findViewById(R.id.mac_info);
        infoBuildPreference = view.findViewById(R.id.build_info);
        releaseBuildPreference = view.findViewById(R.id.release_info);
        deviceControlInfo = view.findViewById(R.id.dev_control_info);
        lvItems = view.findViewById(R.id.lv_options);

        // The list holds a single entry, so the click listener ignores the position and treats any
        // click as Refresh.
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.refresh));

        OptionAdapter optionAdapter = new OptionAdapter(getActivity(), R.layout.custom_preference_item_info, options);
        lvItems.setAdapter(optionAdapter);

        progressBar = view.findViewById(R.id.progress);
        // Progress stays hidden until a refresh is requested.
        showProgress(false);

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgress(true);
                mListener.onConfigsLoad();
            }
        });

        TextView tvSubtitle1 = view.findViewById(R.id.subtitle_1);
        // Records when this view was built as the refresh time, in 24-hour form, for example
        // 14:05:09.
        tvSubtitle1.setText(getString(R.string.refreshed_at, new SimpleDateFormat("HH:mm:ss").format(new Date())));

        Card card = getActivity().getIntent().getParcelableExtra("EXTRA_CARD_ITEM");
        // Without a card in the intent, every info row and status icon keeps its layout defaults.
        if (card != null) {
            TextView tvTitle = view.findViewById(R.id.title);
            tvTitle.setText(getString(R.string.card_item_info_title).toUpperCase());

            TextView tvSubTitle = view.findViewById(R.id.subtitle);
            tvSubTitle.setText(card.subTitle);

            ((TextView) infoPreference.findViewById(R.id.tx_info_title)).setText(R.string.serial_label);
            ((TextView) infoPreference.findViewById(R.id.tx_info)).setText(Utils.getSerialNumber(DeviceControl.getInstance()));

            ((TextView) infoMacPreference.findViewById(R.id.tx_info_title)).setText(R.string.mac_label);
            ((TextView) infoMacPreference.findViewById(R.id.tx_info)).setText(NetworkUtils.getMacAddress("eth0"));

            ((TextView) infoBuildPreference.findViewById(R.id.tx_info_title)).setText(R.string.build_number_label);
            ((TextView) infoBuildPreference.findViewById(R.id.tx_info)).setText(Build.DISPLAY);

            ((TextView) deviceControlInfo.findViewById(R.id.tx_info_title)).setText(R.string.device_control_vn);
            ((TextView) deviceControlInfo.findViewById(R.id.tx_info)).setText(BuildConfig.VERSION_NAME);

            ((TextView) releaseBuildPreference.findViewById(R.id.tx_info_title)).setText(R.string.release_cycle);
            TextView tvRelBuild = releaseBuildPreference.findViewById(R.id.tx_info);

            ImageView ivBackend = view.findViewById(R.id.icon_backend);
            ImageView ivSocket = view.findViewById(R.id.icon_socket);
            ImageView ivPush = view.findViewById(R.id.icon_push);

            // connectionInfo is read here without a null check, so it must be non-null when a card
            // is present.
            ivBackend.setImageDrawable(getColorDrawable(connectionInfo.getBackendConnection()));
            ivSocket.setImageDrawable(getColorDrawable(connectionInfo.getSocketConnection()));
            ivPush.setImageDrawable(getColorDrawable(connectionInfo.getPushNotifications()));

            // The release cycle falls back to the not-available text when bootstrapData is missing
            // or its device has no label.
            if (bootstrapData != null) {
                String releaseCycle = bootstrapData.getDevice().getReleaseCycleLabel();
                if (releaseCycle != null) {
                    tvRelBuild.setText(releaseCycle);
                } else {
                    tvRelBuild.setText(getString(R.string.release_not_available));
                }
            } else {
                tvRelBuild.setText(getString(R.string.release_not_available));
            }

        }


        // Gives the Refresh list the initial focus.
        lvItems.requestFocus();
        return view;
    }

    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a status code to an icon: 1 is green, 0 is yellow, -1 is red, and any other value gets
     * comm_mode. For example, a socket status of 2 shows comm_mode.
     */
    private Drawable getColorDrawable(int status) {
        switch (status) {
            case 0:
                return ResourcesCompat.getDrawable(getResources(), R.drawable.comm_yellow, null);
            case -1:
                return ResourcesCompat.getDrawable(getResources(), R.drawable.comm_red, null);
            case 1:
                return ResourcesCompat.getDrawable(getResources(), R.drawable.comm_green, null);
            default:
                return ResourcesCompat.getDrawable(getResources(), R.drawable.comm_mode, null);
        }
    }
}
