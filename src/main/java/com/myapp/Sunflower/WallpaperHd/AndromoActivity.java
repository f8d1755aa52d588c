package com.myapp.Sunflower.WallpaperHd;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate lays the screen out through the setContentView() hook, shows
 * the action bar and its up arrow as the screen asks, and calls onDelayedAdLoad() once the screen
 * is up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether an activity has a parent screen to go up to.
     */
    public static class ParentReachabilityChecker {

        /**
         * True when a class named in the activity's getParentClassNamesArray() loads and is not the
         * activity's own class. The style names the look of the up arrow only.
         */
        public boolean isReachable(final AndromoActivity activity, final String style) {
            for (final String className : activity.getParentClassNamesArray()) {
                try {
                    if (Class.forName(className) != activity.getClass()) {
                        return true;
                    }
                } catch (final ClassNotFoundException e) {
                    // not part of this build
                }
            }
            return false;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    /**
     * Up (the arrow) closes this screen, which returns to the parent screen that started it.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(final int titleId) {
        setTitle(titleId);
    }

    /**
     * Called once the screen is up; a screen with ads loads them here.
     */
    public void onDelayedAdLoad() {
    }

    /** Sets this screen's layout. */
    protected abstract void setContentView();

    /** Class names of the screens that are this screen's parent. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();
}
