package com.myapp.Sunflower.WallpaperHd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start. Robolectric is the app's host here, so the start runs under its JUnit runner: it
 * launches the activity that the manifest marks MAIN/LAUNCHER and prints what the screen shows; with
 * -Dtap=N it then taps photo N and prints the screen that opens. The README's start command runs it;
 * surefire's default name patterns leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        final String tap = System.getProperty("tap");
        if (tap != null) {
            final RecyclerView grid = screen.findViewById(R.id.recycler);
            System.out.println("Tap photo " + tap);
            grid.findViewHolderForAdapterPosition(Integer.parseInt(tap)).itemView.performClick();
            show(shadowOf(screen).getNextStartedActivity());
        }
    }

    private static Activity show(final Intent intent) throws Exception {
        final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen " + type.getSimpleName() + ": " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        final List<ImageView> photos = new ArrayList<>();
        collectImages(screen.findViewById(android.R.id.content), photos);
        Screens.idleUntil(() -> photos.stream().allMatch(photo -> photo.getDrawable() != null));
        for (int i = 0; i < photos.size(); i++) {
            System.out.println("  photo " + i + ": " + Screens.photoShown(photos.get(i)));
        }
        return screen;
    }

    private static void collectImages(final View view, final List<ImageView> images) {
        if (view instanceof ImageView) {
            images.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }
}
