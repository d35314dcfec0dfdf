/*
 * Hosts the settings screen. It reads a Card from the launching intent, gives a SettingsPresenter
 * this activity as its view and asks it to load configurations for the card's cardInfo. The
 * presenter answers through showDeviceInfo, showDeviceInfo2 or showInfoMessageView. A refresh in
 * DeviceInfoSettingsFragment reaches onConfigsLoad, which runs the same load again.
 */
package com.android.devicecontrol.ui.settings;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.devicecontrol.R;
import com.android.devicecontrol.model.ConnectionInfo;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.presenters.SettingsPresenter;
import com.brimevia.services.newapiretrofit.models.BootstrapData;

public class BoxControlSettingsActivity extends FragmentActivity implements SettingsContract.SettingsContractView, DeviceInfoSettingsFragment.IConfigsLoader {

    SettingsContract.SettingsContractPresenter settingsContractPresenter;
    Card card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_example);

        settingsContractPresenter = new SettingsPresenter();
        settingsContractPresenter.setView(this);

        if (getIntent() != null) {
            card = getIntent().getParcelableExtra(DeviceInfoSettingsFragment.EXTRA_CARD_ITEM);
        }

        settingsContractPresenter.loadConfigurations(card.cardInfo);
    }

    @Override
    public void showDeviceInfo(BootstrapData bootstrapData) {
        // Both show methods replace whatever fragment is in R.id.settingsFragment, so only the
        // latest result is shown.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settingsFragment, BoxControlSettingsFragment.newInstance(bootstrapData))
                .commit();
    }

    @Override
    public void showInfoMessageView() {
        Toast.makeText(this, R.string.error_info_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDeviceInfo2(BootstrapData bootstrapData, ConnectionInfo connectionInfo) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settingsFragment, DeviceInfoSettingsFragment.newInstance(bootstrapData, connectionInfo))
                .commit();
    }


    @Override
    public void onConfigsLoad() {
        // Uses the card read in onCreate again, so a refresh reloads the same cardInfo.
        settingsContractPresenter.loadConfigurations(card.cardInfo);
    }
}
