/*
 * Implements Serializable so it can travel in a Bundle through putSerializable, as
 * UpdateManager.showUpdateDialog does. Fields are public and also have setters. downloading and
 * ignorable have setters but no getters, so readers use those fields directly.
 */
package app.update.ui;

import java.io.Serializable;

/**
 * 一次应用更新的设置，由 UpdateManager 放进 UpdateDialog 的参数（key "update_dialog_values"）。
 */
public class UpdateInfo implements Serializable {

    /** True when the server has a newer version; UpdateManager shows nothing otherwise. */
    public boolean update;
    /**
     * Also names the default download file in UpdateUtils: 1.2.0 gives update_1.2.0.apk, and null
     * gives update_null.apk.
     */
    public String versionName;
    /** Full address of the APK. */
    public String apkFileUrl;
    /** Update notes shown in the dialog; empty shows the default text. */
    public String content;
    /** A forced update hides cancel, and back goes to the home screen. */
    public boolean forced;
    /** Close the dialog as soon as the download starts (not for forced updates). */
    public boolean autoDismiss;
    public String title;
    /** True while the download service is fetching this APK. */
    public boolean downloading;
    /** Name of the downloaded file; empty gives a name made from the version. */
    public String fileName;
    /** Whether the user may skip this version; the dialog here offers no skip. */
    public boolean ignorable;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * A name set here replaces the version-based default and is also the name isDownloaded checks,
     * so two versions given the same name share one file.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIgnorable(boolean ignorable) {
        this.ignorable = ignorable;
    }
}
