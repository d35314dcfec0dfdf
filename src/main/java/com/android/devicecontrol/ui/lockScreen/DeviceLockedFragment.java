package com.android.devicecontrol.ui.lockScreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.dialog.DialogHelpFragment;
import com.android.devicecontrol.ui.models.Card;
import com.bumptech.glide.Glide;

/**
 * Implementation of a {@link Fragment} that block the screen when device got locked.
 */
public class DeviceLockedFragment extends Fragment implements DeviceLockedContract.IDeviceLockedView {
    private static final String TAG = "DeviceLocked";

    private DeviceLockedContract.IDeviceLockerPresenter mPresenter;
    private final DeviceLockedController mController = new DeviceLockedController();
    ConnectivityManager connectivityManager;
    private TextView txNetworkStatus;
    private ImageView imLogo;

    // whether the lock screen is currently resumed
    private static boolean sIsShowing;

    /**
     * Static method to instantiate this fragment
     */
    public static DeviceLockedFragment newInstance() {
        return new DeviceLockedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lock_screen, container, /* attachToRoot */ false);
        // initialize MVP
        mPresenter = new DeviceLockedPresenter();
        mPresenter.setView(this);

        txNetworkStatus = view.findViewById(R.id.network_status);

        view.findViewById(R.id.btContactSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadPairingCode();
            }
        });
        view.findViewById(R.id.btNetworkSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.btRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.isLocked();
            }
        });

        imLogo = view.findViewById(R.id.logo);
        Glide.with(getActivity())
                .load(R.drawable.logo2)
                .into(imLogo);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        sIsShowing = true;
        mController.onAttach(this);
        connectivityManager = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        mPresenter.loadCallSupportConfigs();
    }

    @Override
    public void onPause() {
        sIsShowing = false;
        mController.onDetach();
        connectivityManager.unregisterNetworkCallback(networkCallback);
        super.onPause();
    }

    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // The system calls back on its own thread: the view is set on the main thread
            txNetworkStatus.post(new Runnable() {
                @Override
                public void run() {
                    setNetworkViewStatus(true);
                }
            });
        }

        @Override
        public void onLost(Network network) {
            // The system calls back on its own thread: the view is set on the main thread
            txNetworkStatus.post(new Runnable() {
                @Override
                public void run() {
                    setNetworkViewStatus(false);
                }
            });
        }
    };

    private void setNetworkViewStatus(boolean online) {
        String networkStatus;
        int statusTextId;
        int bgResId;
        if (online) {
            statusTextId = R.string.status_online;
            bgResId = R.drawable.network_status_online;
        } else {
            statusTextId = R.string.status_offline;
            bgResId = R.drawable.network_status;
        }
        networkStatus = getResources().getString(statusTextId);
        StringBuilder sb = new StringBuilder(getResources().getString(R.string.network_status_label
                , networkStatus));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sb.toString());
        int indexOfColon = sb.toString().indexOf(":");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), indexOfColon + 1,
                sb.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txNetworkStatus.setText(spannableString);
        txNetworkStatus.setBackgroundResource(bgResId);
    }

    public static boolean isShowing() {
        return sIsShowing;
    }

    @Override
    public void showErrorMessage() {
        // The repository may answer on its own thread: the toast is shown on the main thread
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(DeviceControl.getInstance(), R.string.error_lock_info, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void showCallSupportDialog(String phNumber, String pairingCode) {
        if (getActivity() == null) {
            return;
        }
        Card card = new Card(Card.CARD_TYPE_DEFAULT,
                getString(R.string.card_item_call),
                "ic_call",
                Card.CATEGORY_CONTACTS,
                Card.CARD_CONTACTS_CALL);
        card.pairedCode = pairingCode;
        card.qrCodeValue = phNumber;
        DialogHelpFragment dialogHelp = DialogHelpFragment.newInstance(card);
        dialogHelp.show(getActivity().getSupportFragmentManager(), "TAG");
    }

    @Override
    public void unlockScreen() {
        Intent intent = new Intent("com.android.devicecontrol.action.UNLOCK_DEVICE");
        DeviceControl.getInstance().sendBroadcast(intent);
    }
}
