/*
 * start opens the launcher intent, and follow then keeps opening each activity whose started
 * intent names a component, until the newest one has started nothing more. Each tap name is looked
 * up as an id on the current screen, clicked if found, and follow runs again. print walks the
 * visible view tree depth first and prints every non-empty TextView with the same indent, and the
 * decor view is laid out at exactly 1080×1920 px and drawn into the PNG.
 */
package com.ralvivik.tvcaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): runs the app as a phone would, under Robolectric. The
 * Application comes from the manifest, then the launcher activity opens; whatever activity the
 * app goes on to is followed. With -Dtap=id[,id...] it then taps those views in turn (by their id
 * names), following each screen they open. Prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        backend.WebDataServer.startForRuns();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = follow(open(launch));
        // With no tap property the split gives one empty name, which is skipped, so no view is
        // tapped.
        for (String name : System.getProperty("tap", "").split(",")) {
            if (name.isEmpty()) continue;
            // A name with no matching id resolves to 0, which finds no view here, and the run
            // reports it and goes on.
            View view = activity.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
            System.out.println("Tap " + name + (view == null ? ": not on this screen" : ""));
            if (view != null) view.performClick();
            activity = follow(activity);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, whose target folder must exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    private static Activity follow(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // After each open, the loop reads the queue of the activity just opened, so the chain ends
        // at the last screen.
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents with no component (such as a store link or a share) cannot be built here;
            // they are printed and skipped.
            if (next.getComponent() == null) {
                System.out.println("Asked outside the app: " + next);
                continue;
            }
            activity = open(next);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        return activity;
    }

    private static Activity open(Intent intent) throws Exception {
        // Needs an intent with a component; asSubclass throws if the named class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
