// Stands in for the unserved swipe-back library's SwipeBackActivityHelper: gives an activity a
// SwipeBackLayout around its content.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Called from the activity's onCreate: creates the layout so gestures can be set at once. */
    public void onActivityCreate() {
        // Only creates the layout; the library's helper also makes the window background
        // transparent here.
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /** Called from the activity's onPostCreate, once the content view exists. */
    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }
}
