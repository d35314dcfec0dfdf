package com.android.devicecontrol.ui.helpscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.channels.rom.ChannelsDatabase;
import com.android.devicecontrol.channels.rom.TvMediaMetaData;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.models.HelpRow;
import com.android.devicecontrol.ui.presenters.MainHelpSupportActivityPresenter;
import com.android.devicecontrol.ui.videosection.MediaMetaData;
import com.android.devicecontrol.ui.videosection.PlayVideoActivity;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.Utils;
import com.bumptech.glide.Glide;
import com.brimevia.services.newapiretrofit.models.Device;
import com.brimevia.services.newapiretrofit.models.Help;
import com.brimevia.services.newapiretrofit.models.HelpVideo;
import com.brimevia.services.newapiretrofit.models.UiData;

import java.util.ArrayList;
import java.util.List;

public class MainHelpAndSupportActivity extends FragmentActivity implements MainHelpAndSupportActivityContract.IMainHelpSupportActivityView {


    MainHelpAndSupportActivityContract.IMainHelpSupportActivityPresenter mainHelpSupportPresenter;

    ImageView imLogo;

    TextView txMainTitle;

    MediaMetaData foundMediaMetaData;
    HelpRow videosRow;
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.main_help_activity);
        mainHelpSupportPresenter = new MainHelpSupportActivityPresenter();
        mainHelpSupportPresenter.setView(this);

        imLogo = findViewById(R.id.logo);
        txMainTitle = findViewById(R.id.main_title);
        showLoadingView();

        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)
                && getIntent().getData() != null) {
            loadReceivedMetaData();
        }

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mainHelpSupportPresenter.loadConfigurations();
            }
        });


    }

    private void loadReceivedMetaData() {

        if (Utils.isNetworkAvailableAndConnected()) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = getIntent().getData();
                    Log.i("MHSupp", "Received uri: " + uri.getPath());
                    List<TvMediaMetaData> metaDataList = ChannelsDatabase.getInstance(DeviceControl.getInstance()).tvMediaMetaDataDAO().getById(uri.getLastPathSegment());
                    if (metaDataList != null && metaDataList.size() > 0) {
                        TvMediaMetaData tvMediaMetaData = metaDataList.get(0);
                        Log.i("MHSupp", "found metaData: " + metaDataList.get(0).toString());

                        foundMediaMetaData = new MediaMetaData();
                        foundMediaMetaData.setMediaSourcePath(tvMediaMetaData.contentUrl);
                        foundMediaMetaData.setMediaTitle(tvMediaMetaData.title);
                    }
                }
            });
            thread.start();
        } else {
            Toast.makeText(this, "Network unavailable, not possible to load video.", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void showHeaderView(UiData uiData) {
        if (uiData != null && !TextUtils.isEmpty(uiData.getLogoUrl())) {
            Glide.with(this).load(uiData.getLogoUrl()).into(imLogo);
        } else {
            Glide.with(this).load(R.drawable.logo2).into(imLogo);
        }
        imLogo.setVisibility(View.VISIBLE);
        txMainTitle.setVisibility(View.VISIBLE);
    }

    private void loadVideosRow(UiData uiData) {
        if (uiData != null && uiData.getHelpVideos() != null && !uiData.getHelpVideos().isEmpty()) {
            List<Card> videoCards = new ArrayList<>();
            for (HelpVideo helpVideo : uiData.getHelpVideos()) {

                videoCards.add(new Card(Card.CARD_TYPE_VIDEO, helpVideo.getName(), "group_12",
                        helpVideo.getUrl(), helpVideo.getThumbnailUrl(), Card.CATEGORY_VIDEO_TUTORIALS, Card.CARD_VIDEO));
            }
            // Add Videos row
            videosRow = new HelpRow(getResources().getStringArray(R.array.help_screen_titles)[4], videoCards);
        }


    }

    private void showUI(UiData uiData, Device deviceData, Help helpData) {
        Fragment infoFrag = getSupportFragmentManager().findFragmentByTag("LoadingInfo");
        if (infoFrag != null) {
            getSupportFragmentManager().beginTransaction().remove(infoFrag).replace(R.id.content, MainHelpAndSupportFragment.newInstance(uiData, deviceData, helpData)).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, MainHelpAndSupportFragment.newInstance(uiData, deviceData, helpData)).commitAllowingStateLoss();
        }
    }

    @Override
    public void showConfigs(UiData uiData, Device deviceData, Help helpData, boolean needToRefresh) {
        showHeaderView(uiData);

        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (foundMediaMetaData != null) {

            loadVideosRow(uiData);

            // Start video play with provided metadata url
            Intent intent = new Intent(MainHelpAndSupportActivity.this, PlayVideoActivity.class);
            intent.putExtra("EXTRA_META_DATA", foundMediaMetaData);
            intent.putExtra("EXTRA_VIDEOS_ROW", videosRow);
            startActivity(intent);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUI(uiData, deviceData, helpData);
                }
            }, 400);

        } else {
            showUI(uiData, deviceData, helpData);

        }

        if (needToRefresh) {
            //send broadcast
            Intent intent = new Intent("CHANGE_LOCK_STATUS");
            DeviceControl.getInstance().sendBroadcast(intent);
        }


    }

    @Override
    public void showLoadingView() {
        imLogo.setVisibility(View.GONE);
        txMainTitle.setVisibility(View.GONE);

        getSupportFragmentManager().beginTransaction().replace(R.id.content, LoadingInfoFragment.newInstance(this.getString(R.string.loading_info), true)).commit();
    }

    @Override
    public void showInfoMessageView() {
        getSupportFragmentManager().beginTransaction().add(R.id.content, LoadingInfoFragment.newInstance(this.getString(R.string.error_info_message), false), "LoadingInfo").commit();
    }
}
