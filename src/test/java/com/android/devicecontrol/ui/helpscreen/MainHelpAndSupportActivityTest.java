package com.android.devicecontrol.ui.helpscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.android.devicecontrol.BuildConfig;
import com.android.devicecontrol.R;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.channels.rom.ChannelsDatabase;
import com.android.devicecontrol.channels.rom.TvMediaMetaData;
import com.android.devicecontrol.ui.cardviews.EarlyAccessImageCardView;
import com.android.devicecontrol.ui.dialog.DialogHelpFragment;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.models.HelpRow;
import com.android.devicecontrol.ui.settings.BoxControlSettingsActivity;
import com.android.devicecontrol.ui.settings.BoxControlSettingsFragment;
import com.android.devicecontrol.ui.settings.DeviceInfoSettingsFragment;
import com.android.devicecontrol.ui.videosection.MediaMetaData;
import com.android.devicecontrol.ui.videosection.PlayVideoActivity;
import com.android.devicecontrol.ui.videosection.PlayVideoFragment;
import com.brimevia.services.utils.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainHelpAndSupportActivityTest {

    /** A video link of the home-screen channel, as the launcher receives it. */
    private static final Intent VIDEO_LINK = new Intent(Intent.ACTION_VIEW, Uri.parse("devicecontrol://video/v1"));

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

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
    public void launcherShowsTheRowsOfTheConfigs() throws Exception {
        // the backend's logo and a video's thumbnail, as PNG files
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        TestHost.backend().serveFile("logo.png", png.toByteArray());
        TestHost.backend().serveFile("getting-started.png", png.toByteArray());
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

        // Each card shows its icon, the video cards their thumbnails; the logo is the backend's (48 px high as its view)
        for (BaseCardView card : shownCards(activity)) {
            assertNotNull(((ImageView) card.findViewById(R.id.image)).getDrawable());
        }
        TestHost.await("a video's thumbnail", () -> shownCards(activity).stream().anyMatch(card -> card.findViewById(
                R.id.thumnail) instanceof ImageView thumbnail && thumbnail.getDrawable() instanceof BitmapDrawable));
        ImageView logo = activity.findViewById(R.id.logo);
        TestHost.await("the backend's logo", () -> logo.getDrawable() instanceof BitmapDrawable);
        assertEquals(96, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void helpScreenShowsTheBuiltInLogoWhenTheBackendGivesNone() {
        JsonObject ui = TestHost.backend().state().getAsJsonObject("bootstrap").getAsJsonObject("ui");
        JsonElement logoUrl = ui.remove("logoUrl");
        try {
            ImageView logo = openHelpScreen().requireActivity().findViewById(R.id.logo);
            TestHost.await("the built-in logo", () -> logo.getDrawable() != null);
        } finally {
            ui.add("logoUrl", logoUrl);
        }
    }

    @Test
    public void contactAndInfoCardsShowTheirAddressAsTextAndQrCode() throws Exception {
        JsonObject ui = TestHost.backend().state().getAsJsonObject("bootstrap").getAsJsonObject("ui");
        MainHelpAndSupportFragment help = openHelpScreen();
        Map<String, String> cards = new LinkedHashMap<>();
        cards.put("Call support", ui.get("supportContactNumber").getAsString());
        cards.put("Email support", ui.get("supportEmail").getAsString());
        cards.put("FAQ", ui.get("faqUrl").getAsString());
        cards.put("User manual", ui.get("userManualUrl").getAsString());
        cards.put("Terms and conditions", ui.get("tcUrl").getAsString());

        for (Map.Entry<String, String> card : cards.entrySet()) {
            click(help, card.getKey());
            DialogHelpFragment[] shown = new DialogHelpFragment[1];
            TestHost.await("the dialog of " + card.getKey(), () -> (shown[0] = (DialogHelpFragment) help
                    .getChildFragmentManager().findFragmentByTag("TAG")) != null && shown[0].getDialog() != null);
            Dialog dialog = shown[0].getDialog();
            String text = ((TextView) dialog.findViewById(R.id.subTitle1)).getText() + " "
                    + ((TextView) dialog.findViewById(R.id.subTitle2)).getText();
            assertTrue(text, text.contains(card.getValue()));
            ImageView qrCode = dialog.findViewById(R.id.qrCode);
            assertEquals(card.getValue(), decodeQrCode(((RoundedBitmapDrawable) qrCode.getDrawable()).getBitmap()));
            if (card.getKey().equals("Call support")) {
                // the pairing code of GET help/pairing, in blocks of three
                assertTrue(text, text.contains("Pairing code: 482-913"));
            }
            dialog.findViewById(R.id.btBack).performClick();
            TestHost.await("the dialog to close", () -> help.getChildFragmentManager().findFragmentByTag("TAG") == null);
        }
    }

    @Test
    public void releaseCycleCardIsSetAtTheBackendAndTheCheckMarkMovesToIt() {
        BackendStandIn backend = TestHost.backend();
        // a second early program, the device's current one
        JsonArray programs = backend.state().getAsJsonObject("bootstrap").getAsJsonObject("ui")
                .getAsJsonArray("earlyPrograms");
        programs.add(JsonParser.parseString("{\"id\": 2, \"name\": \"Stable\"}"));
        try {
            MainHelpAndSupportFragment help = openHelpScreen();
            assertEquals(List.of("Stable"), checkedCards(help));

            click(help, "Beta channel");

            TestHost.await("the check mark on Beta channel", () -> checkedCards(help).equals(List.of("Beta channel")));
            assertEquals(List.of("{\"releaseCycle\":1}"), backend.received("release/set"));

            // without network, the choice fails with a toast and the check mark stays
            shadowOf((ConnectivityManager) help.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            click(help, "Stable");
            assertEquals("Enable network to perform this operation.", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("Beta channel"), checkedCards(help));
        } finally {
            programs.remove(programs.size() - 1);
        }
    }

    @Test
    public void videoCardPlaysTheVideoAndMoreVideosSwitchesIt() {
        // Robolectric's media player plays the backend's video files: 60 s and 90 s long
        JsonArray videos = TestHost.backend().state().getAsJsonObject("bootstrap").getAsJsonObject("ui")
                .getAsJsonArray("helpVideos");
        for (int i = 0; i < 2; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videos.get(i).getAsJsonObject().get("url")
                    .getAsString()), new ShadowMediaPlayer.MediaInfo(60_000 + i * 30_000, 0));
        }
        MainHelpAndSupportFragment help = openHelpScreen();

        click(help, "Getting started");

        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class,
                shadowOf(help.requireActivity()).getNextStartedActivity()).setup().get();
        PlayVideoFragment video = (PlayVideoFragment) player.getSupportFragmentManager()
                .findFragmentById(R.id.videoFragment);
        for (SurfaceHolder.Callback callback : shadowOf(video.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getSurfaceView().getHolder()); // the window gives the video its surface
        }
        PlaybackControlsRow controls = (PlaybackControlsRow) video.getAdapter().get(0);
        TestHost.await("Getting started to play", () -> controls.getDuration() == 60_000 && playing(controls));
        TextView title = video.requireView().findViewById(R.id.title);
        assertEquals("Getting started", title.getText().toString());

        ListRow moreVideos = (ListRow) video.getAdapter().get(1);
        RowsSupportFragment rows = (RowsSupportFragment) video.getChildFragmentManager()
                .findFragmentById(androidx.leanback.R.id.playback_controls_dock);
        rows.getOnItemViewClickedListener().onItemClicked(null, moreVideos.getAdapter().get(1), null, moreVideos);

        TestHost.await("Using the remote to play", () -> controls.getDuration() == 90_000 && playing(controls));
        assertEquals("Using the remote", title.getText().toString());
    }

    @Test
    public void settingsCardsOpenTheSettingsAndAboutShowsTheBoxAndRefreshes() {
        BackendStandIn backend = TestHost.backend();
        MainHelpAndSupportFragment help = openHelpScreen();
        for (String card : List.of("Device status report", "App usage report")) {
            click(help, card);
            BoxControlSettingsActivity settings = Robolectric.buildActivity(BoxControlSettingsActivity.class,
                    shadowOf(help.requireActivity()).getNextStartedActivity()).setup().get();
            TestHost.await("the settings of " + card, () -> settings.getSupportFragmentManager()
                    .findFragmentById(R.id.settingsFragment) instanceof BoxControlSettingsFragment);
            View view = settings.getSupportFragmentManager().findFragmentById(R.id.settingsFragment).requireView();
            assertEquals(card.toUpperCase(), ((TextView) view.findViewById(R.id.title)).getText().toString());
            assertEquals("Allow " + card.toLowerCase(), ((TextView) view.findViewById(R.id.tx_allow)).getText().toString());
            assertTrue(((Switch) view.findViewById(R.id.btSwitch)).isChecked()); // the configs allow it
        }

        click(help, "About this box");
        BoxControlSettingsActivity about = Robolectric.buildActivity(BoxControlSettingsActivity.class,
                shadowOf(help.requireActivity()).getNextStartedActivity()).setup().get();
        TestHost.await("the box's information", () -> about.getSupportFragmentManager()
                .findFragmentById(R.id.settingsFragment) instanceof DeviceInfoSettingsFragment);
        Fragment info = about.getSupportFragmentManager().findFragmentById(R.id.settingsFragment);
        View view = info.requireView();
        assertEquals("0A1B2C3D4E5F6071", infoRow(view, R.id.serial_info));
        assertEquals(NetworkUtils.getMacAddress("eth0"), infoRow(view, R.id.mac_info));
        assertEquals(Build.DISPLAY, infoRow(view, R.id.build_info));
        assertEquals(BuildConfig.VERSION_NAME, infoRow(view, R.id.dev_control_info));
        assertEquals("Stable", infoRow(view, R.id.release_info));
        assertEquals(R.drawable.comm_green, shadowOf(((ImageView) view.findViewById(R.id.icon_backend)).getDrawable())
                .getCreatedFromResId());

        int bootstraps = backend.received("bootstrap").size();
        ListView options = view.findViewById(R.id.lv_options);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0); // Refresh
        assertEquals(View.VISIBLE, view.findViewById(R.id.progress).getVisibility());
        TestHost.await("the refreshed information", () -> about.getSupportFragmentManager()
                .findFragmentById(R.id.settingsFragment) != info);
        assertEquals(bootstraps + 1, backend.received("bootstrap").size());
    }

    @Test
    public void callDialogKeepsItsNumberAndCodeWhenRecreated() throws Exception {
        TestHost.backend();
        TestHost.presentBox(RuntimeEnvironment.getApplication());
        ActivityController<MainHelpAndSupportActivity> launcher =
                Robolectric.buildActivity(MainHelpAndSupportActivity.class).setup();
        // the call card's dialog, on the activity as the lock screen shows it
        Card card = new Card(0, "Call support", "ic_call", 0, 0);
        card.qrCodeValue = "+000 000 000";
        card.pairedCode = "482913";
        DialogHelpFragment.newInstance(card).show(launcher.get().getSupportFragmentManager(), "TAG");
        assertCallDialog(launcher.get());

        launcher.recreate(); // a configuration change
        assertCallDialog(launcher.get());

        // the process recreated from the saved state
        Bundle state = new Bundle();
        launcher.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        assertCallDialog(Robolectric.buildActivity(MainHelpAndSupportActivity.class)
                .setup(parcel.readBundle(getClass().getClassLoader())).get());
    }

    private static void assertCallDialog(MainHelpAndSupportActivity activity) throws Exception {
        TestHost.await("the call dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("TAG")
                instanceof DialogHelpFragment dialog && dialog.getDialog() != null);
        Dialog dialog = ((DialogHelpFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog();
        assertEquals("Pairing code: 482-913", ((TextView) dialog.findViewById(R.id.subTitle2)).getText().toString());
        assertEquals("+000 000 000", decodeQrCode(((RoundedBitmapDrawable) ((ImageView) dialog.findViewById(R.id.qrCode))
                .getDrawable()).getBitmap()));
    }

    @Test
    public void videoLinkPlaysItsVideoAndTheRowsAreThereWhenItEnds() throws Exception {
        TestHost.backend();
        addChannelVideo();
        // the link's lookup of its video waits until the launcher, showing its configs, waits for it
        Thread launcherThread = Thread.currentThread();
        CountDownLatch locked = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (ChannelsDatabase.class) {
                locked.countDown();
                for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                        && !(launcherThread.getState() == Thread.State.WAITING && Arrays.stream(launcherThread
                        .getStackTrace()).anyMatch(call -> call.getMethodName().equals("showConfigs"))); ) {
                    LockSupport.parkNanos(1_000_000);
                }
            }
        }).start();
        locked.await();
        ActivityController<MainHelpAndSupportActivity> launcher =
                Robolectric.buildActivity(MainHelpAndSupportActivity.class, VIDEO_LINK).setup();

        TestHost.await("the video screen", () -> shadowOf(launcher.get()).peekNextStartedActivity() != null);
        Intent video = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Getting started", ((MediaMetaData) video.getParcelableExtra("EXTRA_META_DATA")).getMediaTitle());
        // the video screen covers the launcher before its rows come, 400 ms later
        launcher.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        launcher.start().resume();
        assertTrue(launcher.get().getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof MainHelpAndSupportFragment);
    }

    @Test
    public void videoLinkPlaysItsVideoWhenTheBackendIsUnreachable() throws Exception {
        TestHost.backend().stop();
        try {
            addChannelVideo();
            MainHelpAndSupportActivity launcher =
                    Robolectric.buildActivity(MainHelpAndSupportActivity.class, VIDEO_LINK).setup().get();
            TestHost.await("the video screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
            assertEquals(PlayVideoActivity.class.getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestHost.backend();
        }
    }

    /** The box with the channel's video of VIDEO_LINK in the app's database. */
    private static void addChannelVideo() throws InterruptedException {
        TestHost.presentBox(RuntimeEnvironment.getApplication());
        TvMediaMetaData video = new TvMediaMetaData();
        video.id = "v1";
        video.title = "Getting started";
        video.contentUrl = BackendStandIn.BASE_URL + "files/getting-started.mp4";
        Thread insert = new Thread(() -> ChannelsDatabase.getInstance(RuntimeEnvironment.getApplication())
                .tvMediaMetaDataDAO().insertAll(video));
        insert.start();
        insert.join();
    }

    @Test
    public void launcherShowsTheRowsWithoutTheDevice() {
        MainHelpAndSupportFragment help = openHelpScreen();
        MainHelpAndSupportActivity activity = (MainHelpAndSupportActivity) help.requireActivity();
        activity.showConfigs(help.requireArguments().getParcelable("ARG_SYNC_DATA"), null,
                help.requireArguments().getParcelable("ARG_HELP"), false);
        TestHost.await("the rows without a release cycle checked", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof MainHelpAndSupportFragment shown && shown != help
                && checkedCards(shown).isEmpty());
    }

    /** The launcher, as the box opens it, once its rows are shown. */
    private static MainHelpAndSupportFragment openHelpScreen() {
        TestHost.backend();
        TestHost.presentBox(RuntimeEnvironment.getApplication());
        MainHelpAndSupportActivity activity = Robolectric.buildActivity(MainHelpAndSupportActivity.class).setup().get();
        TestHost.await("the help rows", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof MainHelpAndSupportFragment);
        return (MainHelpAndSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Clicks the card as its leanback row does: through the fragment's item-clicked listener. */
    private static void click(MainHelpAndSupportFragment help, String title) {
        for (int i = 0; i < help.getAdapter().size(); i++) {
            CardListRow row = (CardListRow) help.getAdapter().get(i);
            for (Card card : row.getCardRow().cardList) {
                if (card.title.equals(title)) {
                    help.getOnItemViewClickedListener().onItemClicked(null, card, null, row);
                    return;
                }
            }
        }
        fail("No card " + title);
    }

    /** Titles of the release-cycle cards whose check box is shown checked. */
    private static List<String> checkedCards(MainHelpAndSupportFragment help) {
        List<String> checked = new ArrayList<>();
        for (BaseCardView card : shownCards(help.requireActivity())) {
            if (card instanceof EarlyAccessImageCardView && ((CheckBox) card.findViewById(R.id.chSelect)).isChecked()) {
                checked.add(((TextView) card.findViewById(R.id.title)).getText().toString());
            }
        }
        return checked;
    }

    /** The cards that the launcher shows, laid out at the box's 1920x1080. */
    private static List<BaseCardView> shownCards(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        List<BaseCardView> cards = new ArrayList<>();
        collectCards(root, cards);
        return cards;
    }

    private static void collectCards(View view, List<BaseCardView> cards) {
        if (view instanceof BaseCardView) {
            cards.add((BaseCardView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCards(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }

    private static String infoRow(View view, int row) {
        return ((TextView) view.findViewById(row).findViewById(R.id.tx_info)).getText().toString();
    }

    private static boolean playing(PlaybackControlsRow controls) {
        return ((PlaybackControlsRow.PlayPauseAction) controls.getActionForKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                .getIndex() == PlaybackControlsRow.PlayPauseAction.INDEX_PAUSE;
    }

    private static String decodeQrCode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
