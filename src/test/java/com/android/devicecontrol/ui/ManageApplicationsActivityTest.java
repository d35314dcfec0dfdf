package com.android.devicecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.animation.Animation;

import com.android.devicecontrol.R;
import com.android.devicecontrol.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ManageApplicationsActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @Test
    public void opensByItsIntentPulsingWithTheKeysDisabled() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.devicecontrol.action.MANAGE_APPLICATIONS").setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ManageApplicationsActivity.class.getName(), resolved.activityInfo.name);

        ActivityController<ManageApplicationsActivity> controller =
                Robolectric.buildActivity(ManageApplicationsActivity.class, intent).setup();
        ManageApplicationsActivity activity = controller.get();
        Animation pulse = activity.findViewById(R.id.manage_applications).getAnimation();
        assertEquals(Animation.INFINITE, pulse.getRepeatCount());
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "key_events_disabled", 0));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        controller.pause().stop();
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "key_events_disabled", 1));
    }
}
