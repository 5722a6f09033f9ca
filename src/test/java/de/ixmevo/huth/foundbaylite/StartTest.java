package de.ixmevo.huth.foundbaylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import de.ixmevo.huth.foundbaylite.ui.activity.FoundBaySplashScreen;
import de.ixmevo.huth.foundbaylite.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher's splash screen runs its timer out (the stand-in ad never loads) and opens
 * the main screen, which shows the app name and its subtitle in the toolbar. The README's start
 * command runs this test, with the eBay stand-in running, and it prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInTest {

    @Test
    public void splashTimerOpensMainScreen() {
        FoundBaySplashScreen splash = Robolectric.setupActivity(FoundBaySplashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing()); // back from the main screen leaves the app

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Reached " + main.getClass().getSimpleName() + ": "
                + main.getSupportActionBar().getTitle() + " - " + main.getSupportActionBar().getSubtitle());
        assertEquals("FoundBay Lite", main.getSupportActionBar().getTitle());
        assertEquals(main.getString(R.string.subtitle_main), main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void splashLeftBeforeItsTimerEndsOpensMainScreenWhenBackAgain() {
        ActivityController<FoundBaySplashScreen> splash = Robolectric.buildActivity(FoundBaySplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
