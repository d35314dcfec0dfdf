package com.android.devicecontrol.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class CaptureScreenshot {
    private static final String TAG = "CaptureScreenshot";

    private Context mContext;

    private Bitmap.CompressFormat mCompressFormat;

    public CaptureScreenshot(Context context) {
        this(context, Bitmap.CompressFormat.JPEG);
    }

    public CaptureScreenshot(Context context, Bitmap.CompressFormat compressFormat) {
        mContext = context;
        mCompressFormat = compressFormat;
    }

}
