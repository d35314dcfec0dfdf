package com.android.devicecontrol.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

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

    /**
     * Takes a screenshot of the display with the system's screencap tool.
     *
     * @return The picture's file, or null when it could not be taken
     */
    public File capture() {
        File file = new File(mContext.getCacheDir(), "screenshot."
                + (mCompressFormat == Bitmap.CompressFormat.PNG ? "png" : "jpg"));
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"screencap", "-p", file.getAbsolutePath()});
            if (process.waitFor() == 0 && file.length() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(mCompressFormat, 100, out);
                }
                return file;
            }
        } catch (Exception e) {
            Log.e(TAG, "Screenshot failed", e);
        }
        return null;
    }
}
