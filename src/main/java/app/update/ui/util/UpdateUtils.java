/*
 * Works out the update APK's path from an UpdateInfo and a Context; the public overload uses the
 * application context from utilcode's Utils.
 */
package app.update.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

import app.update.ui.UpdateInfo;

/**
 * Where the update APK is downloaded: <external cache dir, else cache dir>/update/<name>, the name
 * being UpdateInfo's fileName, or "update_<versionName>.apk" when that is empty.
 */
public class UpdateUtils {

    public static File getDownloadFile(UpdateInfo updateInfo) {
        return getDownloadFile(Utils.getApp(), updateInfo);
    }

    /**
     * True when the APK for this version is already there. The download service writes to a
     * separate ".part" file and renames it when complete, so a present file is a whole one.
     */
    public static boolean isDownloaded(Context context, UpdateInfo updateInfo) {
        File file = getDownloadFile(context, updateInfo);
        // A missing or zero-length file, or a directory at that path, counts as not downloaded.
        return file.isFile() && file.length() > 0;
    }

    private static File getDownloadFile(Context context, UpdateInfo updateInfo) {
        String name = updateInfo.getFileName();
        if (TextUtils.isEmpty(name)) {
            name = "update_" + updateInfo.getVersionName() + ".apk";
        }
        // getExternalCacheDir returns null when shared storage is unavailable, hence the fallback
        // to the internal cache.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The update directory is not created here; FileHelper.createFile makes missing parents.
        return new File(new File(dir, "update"), name);
    }
}
