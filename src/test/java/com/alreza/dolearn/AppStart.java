package com.alreza.dolearn;

import android.app.Activity;

import com.alreza.dolearn.flow.blink.screen.BlinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): the backend stand-in and the launcher under Robolectric. Follows the app
 * from the splash to where it goes, prints the texts of that screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver.backend();
        Activity screen = Robolectric.buildActivity(BlinkActivity.class).setup().get();
        Activity next;
        while ((next = AppDriver.next(screen, 5000)) != null) {
            screen = next;
        }
        AppDriver.settle(1000);
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        for (String text : AppDriver.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = AppDriver.png(screen, new File("target/start.png"));
        System.out.println("== picture: " + png.getPath());
    }
}
