/*
 * Looks up strings and colors through the application context held by Utils, so callers need no
 * activity or view.
 */
package util.common;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/** 从应用资源读取字符串和颜色。 */
public class ResUtils {

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Utils.getApp(), resId);
    }
}
