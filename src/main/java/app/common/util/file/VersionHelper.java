/*
 * Launches the platform package installer on an APK file through an ACTION_VIEW intent started
 * from the application context.
 */
package app.common.util.file;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 安装下载好的 APK。
 */
public class VersionHelper {

    /**
     * Starts the system installer for the file as a new task. From Android 7 the file is handed
     * over as a content Uri of utilcode's file provider, which the manifest declares.
     */
    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = UriUtils.file2Uri(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a non-activity context, and the read
        // grant lets the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }
}
