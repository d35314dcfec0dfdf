/*
 * Shows a card's settings page: title, subtitle, clear label, an allow switch and a clear button.
 * Its content comes from the Card and the allow flag on the hosting activity's intent. The
 * BootstrapData passed to newInstance travels through the fragment arguments and is read back in
 * onCreate. If the intent carries no card, the inflated layout is returned without being filled.
 */
package com.android.devicecontrol.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.models.Card;
import com.brimevia.services.newapiretrofit.models.BootstrapData;

public class BoxControlSettingsFragment extends Fragment {

    /**
     * Key for the BootstrapData argument. EXTRA_CARD_ITEM is the intent extra key that
     * onCreateView reads.
     */
    private static final String ARG_BOOTSTRAP = "EXTRA_BOOTSTRAP";
    public static final String EXTRA_CARD_ITEM = "EXTRA_CARD_ITEM";

    BootstrapData bootstrapData;

    public BoxControlSettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Packs bootstrapData into the arguments so the framework can recreate the fragment through
     * the empty constructor and still restore the data in onCreate.
     */
    public static BoxControlSettingsFragment newInstance(BootstrapData bootstrapData) {
        BoxControlSettingsFragment fragment = new BoxControlSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_BOOTSTRAP, bootstrapData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bootstrapData = getArguments().getParcelable(ARG_BOOTSTRAP);
        }
    }

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.settings_layout, container, false);
        Card card = getActivity().getIntent().getParcelableExtra(EXTRA_CARD_ITEM);
        // The switch starts unchecked when the intent has no EXTRA_ISALLOWED extra.
        boolean isAllowed = getActivity().getIntent().getBooleanExtra("EXTRA_ISALLOWED", false);
        if(card != null) {
            TextView tvTitle = view.findViewById(R.id.title);
            // The info card gets a separate title string. Any other card shows its own title,
            // upper-cased in the default locale.
            if (card.title.equals(getString(R.string.card_item_info))) {
                tvTitle.setText(getString(R.string.card_item_info_title).toUpperCase());
            } else {
                tvTitle.setText(card.title.toUpperCase());
            }
            TextView tvSubTitle = view.findViewById(R.id.subtitle);
            tvSubTitle.setText(card.subTitle);

            TextView tvClearTitle = view.findViewById(R.id.tx_clear);
            tvClearTitle.setText(card.clearTitle);

            final Switch btswitch = view.findViewById(R.id.btSwitch);
            btswitch.setChecked(isAllowed);
            TextView tvAllow = view.findViewById(R.id.tx_allow);
            // Only CARD_APP_USAGE gets the app-usage wording. Every other cardInfo value gets the
            // device-status wording, which is inserted into the allow format string.
            if(card.cardInfo == Card.CARD_APP_USAGE){
                tvAllow.setText(getString(R.string.allow, getString(R.string.a_app_usage_report)));
            } else {
                tvAllow.setText(getString(R.string.allow, getString(R.string.a_device_status_report)));
            }
            final Button btClear = view.findViewById(R.id.btClear);
            btClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "Functionality not available yet.", Toast.LENGTH_SHORT).show();
                }
            });
            // Gives the clear button the initial focus.
            btClear.requestFocus();
        }
        return view;
    }
}
