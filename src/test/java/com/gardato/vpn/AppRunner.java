/*
 * Runs three helpers for each screen. launch turns an intent into a set-up activity, show prints
 * and renders that activity, and print walks its view tree. The monitor stub comes from
 * InfoServerTest's helpers. Between the two captures of the server screen it is swapped for one
 * with different counts, so the refresh has new readings to show.
 */
package com.gardato.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a user would, beside the monitor stand-in: opens the
 * launcher activity, taps its button, lets the server screen load, then has the stand-in give a
 * reading for the monitor that had none and taps refresh. Prints what each screen shows and draws
 * it into target/NAME.png. Outside the default test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void start() throws Exception {
        // Monitor 4 answers "busy" instead of a number and the server screen leaves it blank; the
        // replacement below gives it 20.
        Process monitors = InfoServerTest.startMonitors("12", "150", "250", "busy", "30", "40", "8");
        try {
            Activity main = launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.gardato.vpn"));
            show(main, "main");
            main.findViewById(R.id.btnServidores).performClick();

            // Robolectric only records the intent that the click started, so the server screen is
            // built from it here.
            Activity servers = launch(shadowOf(main).getNextStartedActivity());
            InfoServerTest.waitForReadings();
            show(servers, "infoserver");

            // Waiting for the old process to end frees port 8888 before the replacement binds it.
            monitors.destroy();
            monitors.waitFor();
            monitors = InfoServerTest.startMonitors("12", "150", "250", "20", "30", "40", "8");
            servers.findViewById(R.id.btnRefrescar).performClick();
            InfoServerTest.waitForReadings();
            show(servers, "infoserver-refreshed");
        } finally {
            monitors.destroy();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name; setup takes it through create, start
        // and resume so its views are laid out before capture.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The bitmap is sized from the laid-out decor view; createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, whose target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn to target/" + name + ".png");
    }

    /**
     * Walks the tree depth-first, skipping any view that isn't VISIBLE along with its children.
     * Only leaf views with an ID are printed, each as its entry name plus its text and colour.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getId() != View.NO_ID) {
            String line = view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                int colour = ((TextView) view).getCurrentTextColor();
                // A span overrides the plain text colour and the last span found wins, the same
                // one assertReading checks.
                if (text instanceof Spanned) {
                    for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                        colour = span.getForegroundColor();
                    }
                }
                // The mask drops alpha, so 0xff228b22 prints as #228b22.
                line += ": \"" + text + "\" " + String.format("#%06x", colour & 0xffffff);
            }
            System.out.println("  " + line);
        }
    }
}
