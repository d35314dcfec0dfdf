package com.android.devicecontrol.works;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.channels.TvChannelUtils;
import com.android.devicecontrol.channels.rom.ChannelsDatabase;
import com.android.devicecontrol.channels.rom.TvMediaCollection;
import com.android.devicecontrol.channels.rom.TvMediaMetaData;
import com.brimevia.services.newapiretrofit.models.HelpVideo;
import com.brimevia.services.utils.Log;

import java.util.List;

public class StoreChannelsWork extends Worker {

    public final static String TAG = "StoreChannelsWork";
    private static List<HelpVideo> helpVideoList;
    private static boolean showViaChannelsApi;
    ChannelsDatabase database;
    TvMediaCollection tvMediaCollection;

    public static void enqueueRequest(String workName, List<HelpVideo> helpVideoList, boolean showViaChannelsApi) {
        StoreChannelsWork.helpVideoList = helpVideoList;
        StoreChannelsWork.showViaChannelsApi = showViaChannelsApi;
        Constraints constraints = new Constraints.Builder()
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(StoreChannelsWork.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(DeviceControl.getInstance())
                .enqueueUniqueWork(
                        workName,
                        ExistingWorkPolicy.REPLACE, //Existing work policy
                        oneTimeWorkRequest //work request
                );
    }

    public StoreChannelsWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        database = ChannelsDatabase.getInstance(DeviceControl.getInstance());

        deleteChannels();

        Log.i(TAG, "showViaChannelsApi=" + showViaChannelsApi);

        if (showViaChannelsApi && helpVideoList != null && !helpVideoList.isEmpty()) {

            Log.i(TAG, "has help videos, preparing home channel...");

            storeVideosInChannel(helpVideoList);
            helpVideoList = null;
            showViaChannelsApi = false;

        } else {
            Log.i(TAG, "Delete content from default channel in tv provider");

            new TvChannelUtils(DeviceControl.getInstance()).removeChannel(DeviceControl.getInstance(), tvMediaCollection);
            helpVideoList = null;
            showViaChannelsApi = false;
        }

        return Result.success();
    }

    private void deleteChannels() {
        tvMediaCollection = database.tvMediaCollectionDAO().getById(DeviceControl.getInstance().getResources().getString(R.string.channel_name));
        if (tvMediaCollection != null) {
            Log.i(TAG, "Delete previous channel if found...");
            database.tvMediaCollectionDAO().delete(tvMediaCollection);

            Log.i(TAG, "Delete channel content if found...");
            database.tvMediaMetaDataDAO().deleteAll();
        }
    }

    private void storeVideosInChannel(List<HelpVideo> videos) {
        Resources resources = DeviceControl.getInstance().getResources();
        TvMediaCollection tvMediaCollection = new TvMediaCollection();
        tvMediaCollection.id = resources.getString(R.string.channel_name);
        tvMediaCollection.title = resources.getString(R.string.channel_title);
        tvMediaCollection.description = resources.getString(R.string.channel_description);

        TvMediaMetaData[] collectionData = new TvMediaMetaData[videos.size()];

        for (int i = 0; i < videos.size(); i++) {
            TvMediaMetaData metaData = new TvMediaMetaData();
            HelpVideo video = videos.get(i);
            metaData.id = video.getId();
            metaData.collectionId = tvMediaCollection.id;
            metaData.title = video.getName();
            metaData.contentUrl = video.getUrl();
            metaData.thumbnailUrl = video.getThumbnailUrl();

            collectionData[i] = metaData;
        }

        Log.i(TAG, "Inserting new channel and its content...");
        database.tvMediaCollectionDAO().insert(tvMediaCollection);
        database.tvMediaMetaDataDAO().insertAll(collectionData);

        Log.i(TAG, "Creating channel...");
        new TvChannelUtils(DeviceControl.getInstance()).insertOrUpdateChannel(DeviceControl.getInstance(), tvMediaCollection, database.tvMediaMetaDataDAO().getByCollectionId(tvMediaCollection.id));

        database.close();
    }

}
