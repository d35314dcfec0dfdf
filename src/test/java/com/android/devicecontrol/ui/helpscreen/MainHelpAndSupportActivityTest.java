package com.android.devicecontrol.ui.helpscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.leanback.widget.ObjectAdapter;

import com.android.devicecontrol.R;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.models.HelpRow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainHelpAndSupportActivityTest {

    static List<HelpRow> rows(MainHelpAndSupportActivity activity) {
        List<HelpRow> rows = new ArrayList<>();
        MainHelpAndSupportFragment fragment = (MainHelpAndSupportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        ObjectAdapter adapter = fragment.getAdapter();
        for (int i = 0; i < adapter.size(); i++) {
            rows.add(((CardListRow) adapter.get(i)).getCardRow());
        }
        return rows;
    }

    @Test
    public void launcherShowsTheRowsOfTheConfigs() {
        TestHost.backend();
        TestHost.presentBox(RuntimeEnvironment.getApplication());
        MainHelpAndSupportActivity activity = Robolectric.buildActivity(MainHelpAndSupportActivity.class).setup().get();

        TestHost.await("the help rows", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof MainHelpAndSupportFragment);
        String[] titles = activity.getResources().getStringArray(R.array.help_screen_titles);
        List<HelpRow> rows = rows(activity);
        List<String> rowTitles = new ArrayList<>();
        for (HelpRow row : rows) {
            rowTitles.add(row.title);
        }
        assertEquals(List.of(titles[0], titles[1], titles[2], titles[3], titles[4], titles[5]), rowTitles);
        // The release-cycle and video rows come from the backend's bootstrap
        assertEquals("Beta channel", rows.get(1).cardList.get(0).title);
        List<String> videos = new ArrayList<>();
        for (Card card : rows.get(4).cardList) {
            videos.add(card.title);
        }
        assertTrue(videos.containsAll(List.of("Getting started", "Using the remote")));
    }
}
