package com.gardato.vpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoServerTest {
    /**
     * Stays null when a test starts no stub; otherwise it is ended after the test so the next stub
     * can bind port 8888.
     */
    private Process monitors;

    /**
     * Starts stubs/MonitorServer.java with the given counts for monitor1 to monitor7 (null: none
     * for that monitor) and returns once it listens.
     */
    static Process startMonitors(String... counts) throws IOException {
        // Runs the stub's source file with the JDK that runs the tests, so the stub needs no build
        // of its own.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "stubs/MonitorServer.java"));
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] != null) {
                // Argument i goes to monitor i+1, so counts[6] sets monitor7; a null is left out
                // and the stub answers that host with 404.
                command.add("monitor" + (i + 1) + ".vpn.example=" + counts[i]);
            }
        }
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Blocks until the stub prints its first line, which comes after it starts listening; with
        // stderr merged, a startup error also ends the wait.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        return process;
    }

    /** Lets the fetches (3 s) and then the total post their results, then runs them. */
    static void waitForReadings() throws InterruptedException {
        // A fixed wait past the 3 s fetches. Robolectric holds main-thread posts until idle runs
        // them, so results reach the views only then.
        Thread.sleep(4500);
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void stopMonitors() throws InterruptedException {
        if (monitors != null) {
            monitors.destroy();
            monitors.waitFor();
        }
    }

    /**
     * Judges a reading by its text and by the colour of its last ForegroundColorSpan.
     */
    private static void assertReading(Activity screen, int id, String count, String colour) {
        Spanned text = (Spanned) ((TextView) screen.findViewById(id)).getText();
        assertEquals(count, text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(Color.parseColor(colour), spans[spans.length - 1].getForegroundColor());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherButtonOpensServerScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.gardato.vpn");
        // Pins SocketClayMainActivity as the manifest's launcher entry.
        assertEquals(SocketClayMainActivity.class.getName(), launch.getComponent().getClassName());
        SocketClayMainActivity main = Robolectric.buildActivity(SocketClayMainActivity.class, launch).setup().get();

        main.findViewById(R.id.btnServidores).performClick();

        // Robolectric records started activities instead of running them, so the recorded intent
        // is checked.
        assertEquals(infoserver.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensMainScreenAndShowsAnInterstitialLoadedOnAnEarlierPress() {
        infoserver screen = Robolectric.buildActivity(infoserver.class).setup().get();
        View back = screen.findViewById(R.id.atras);

        // The first press opens the main screen and only loads an interstitial: after idle runs
        // the load callback, still no dialog exists.
        back.performClick();
        assertEquals(SocketClayMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The second press shows the ad that the first press loaded.
        back.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        shadowOf(getMainLooper()).idle();

        // The dismissed ad is spent: this press loads a fresh one, the next shows it.
        back.performClick();
        shadowOf(getMainLooper()).idle();
        assertSame(ad, ShadowDialog.getLatestDialog());
        back.performClick();
        // The fourth press shows the fresh ad, a different dialog from the spent one.
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerShowsOnceLoadedOnlineAndIsNotAskedForOffline() {
        infoserver online = Robolectric.buildActivity(infoserver.class).setup().get();
        // Runs the stub AdView's posted onAdLoaded, after which the banner is visible.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, online.findViewById(R.id.adBannerMainView).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity service reports the device offline, and this
        // second screen's banner stays gone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        infoserver offline = Robolectric.buildActivity(infoserver.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, offline.findViewById(R.id.adBannerMainView).getVisibility());
    }

    @Test
    public void serverScreenShowsEachReadingInItsColourAndTheirTotal() throws Exception {
        // Monitor 6 reads 75, between the green and amber edges; monitor 7 takes 1.5 s to answer.
        monitors = startMonitors("12", "150", "250", "0", "30", "75", "50@1500");
        infoserver screen = Robolectric.buildActivity(infoserver.class).setup().get();

        // Covers monitor 7's 1.5 s delay before the usual wait, so its reading lands too.
        Thread.sleep(1500);
        waitForReadings();

        assertReading(screen, R.id.srv1, "12", "#228b22");
        assertReading(screen, R.id.srv2, "150", "#ffbc40");
        assertReading(screen, R.id.srv3, "250", "#FF0000");
        assertReading(screen, R.id.srv4, "0", "#228b22");
        assertReading(screen, R.id.srv5, "30", "#228b22");
        assertReading(screen, R.id.srv6, "75", "#228b22");
        assertReading(screen, R.id.srv7, "50", "#228b22");
        // 12+150+250+0+30+75+50 is 567, the sum of all seven readings, shown in its own colour.
        assertEquals("567", text(screen, R.id.resultado1));
        assertEquals(Color.parseColor("#e6582c"), ((TextView) screen.findViewById(R.id.resultado1)).getCurrentTextColor());
    }

    @Test
    public void refreshAsksEveryMonitorAgainAndSpins() throws Exception {
        // Monitor 5 answers a non-number and monitor 7 gets a 404. Both stay blank, and with them
        // missing the total stays blank too.
        monitors = startMonitors("10", "20", "30", "40", "busy", "0", null);
        infoserver screen = Robolectric.buildActivity(infoserver.class).setup().get();
        waitForReadings();
        assertReading(screen, R.id.srv4, "40", "#228b22");
        assertEquals("", text(screen, R.id.srv5));
        assertEquals("", text(screen, R.id.srv7));
        assertEquals("", text(screen, R.id.resultado1));

        // Swaps in a stub where every monitor answers, waiting first for the old one to free the
        // port.
        monitors.destroy();
        monitors.waitFor();
        monitors = startMonitors("1", "2", "3", "4", "5", "6", "300");
        View refresh = screen.findViewById(R.id.btnRefrescar);
        refresh.performClick();
        // The spin is checked right after the click, while the new fetches are still running.
        assertTrue(refresh.getAnimation() instanceof RotateAnimation);
        waitForReadings();

        assertReading(screen, R.id.srv5, "5", "#228b22");
        assertReading(screen, R.id.srv7, "300", "#FF0000");
        // 1+2+3+4+5+6+300 is 321, and its colour differs from the colour of the 567 total.
        assertEquals("321", text(screen, R.id.resultado1));
        assertEquals(Color.parseColor("#e6b82c"), ((TextView) screen.findViewById(R.id.resultado1)).getCurrentTextColor());
    }
}
