package com.android.devicecontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.widgets.CustomFontTextView;
import com.android.devicecontrol.utils.SystemGlobalPreferences;

/**
 * Screen shown while applications are being managed; key events are disabled while it is visible
 */

public class ManageApplicationsActivity extends WakefulActivity {
    private static final String TAG = ManageApplicationsActivity.class.getSimpleName();

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ManageApplicationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_applications);
        //Start animation
        CustomFontTextView textView = findViewById(R.id.manage_applications);
        Animation pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
        textView.startAnimation(pulse);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SystemGlobalPreferences.setDisableKeyEvents(true);
    }

    @Override
    protected void onStop() {
        SystemGlobalPreferences.setDisableKeyEvents(false);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        //Intentionally left empty
    }
}
