package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract;
import android.net.Uri;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.TvProviderStandIn;
import com.android.devicecontrol.ui.helpscreen.MainHelpAndSupportActivity;
import com.android.devicecontrol.ui.videosection.MediaMetaData;
import com.android.devicecontrol.ui.videosection.PlayVideoActivity;
import com.brimevia.services.newapiretrofit.models.HelpVideo;
import com.brimevia.services.newapiretrofit.models.UiData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StoreChannelsWorkTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @Test
    public void helpVideosBecomeAHomeScreenChannelWhoseProgramsPlayTheVideo() throws Exception {
        BackendStandIn backend = TestHost.backend();
        Application app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.synchronousWorkManager(app);
        Robolectric.buildContentProvider(TvProviderStandIn.class).create("android.media.tv");
        UiData ui = new Gson().fromJson(backend.state().getAsJsonObject("bootstrap").get("ui"), UiData.class);

        storeChannels(ui.getHelpVideos());

        List<ContentValues> channels = rows(TvContract.Channels.CONTENT_URI);
        assertEquals(1, channels.size());
        assertEquals("Help & Support", channels.get(0).getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME));
        List<ContentValues> programs = rows(TvContract.buildPreviewProgramsUriForChannel(
                channels.get(0).getAsLong(TvContract.Channels._ID)));
        assertEquals(2, programs.size());
        assertEquals("Getting started", programs.get(0).getAsString(TvContract.PreviewPrograms.COLUMN_TITLE));

        // The home screen opens the first program's link
        Intent link = Intent.parseUri(programs.get(0).getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI),
                Intent.URI_INTENT_SCHEME);
        MainHelpAndSupportActivity activity = Robolectric.buildActivity(MainHelpAndSupportActivity.class, link)
                .setup().get();
        Intent[] started = new Intent[1];
        TestHost.await("the video screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PlayVideoActivity.class.getName(), started[0].getComponent().getClassName());
        MediaMetaData video = started[0].getParcelableExtra("EXTRA_META_DATA");
        assertEquals(ui.getHelpVideos().get(0).getUrl(), video.getMediaSourcePath());

        // The configs drop the videos
        storeChannels(Collections.emptyList());

        assertTrue(rows(TvContract.Channels.CONTENT_URI).isEmpty());
        assertTrue(rows(TvContract.PreviewPrograms.CONTENT_URI).isEmpty());
    }

    /** As HelpSyncWork does with the configs; on a worker thread, as Room refuses the main one. */
    private static void storeChannels(List<HelpVideo> videos) throws InterruptedException {
        Thread worker = new Thread(() -> StoreChannelsWork.enqueueRequest("StoreChannelsWork", videos, true));
        worker.start();
        worker.join();
    }

    private static List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }
}
