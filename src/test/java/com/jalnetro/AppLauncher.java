package com.jalnetro;

import com.qualetec.raddio.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (mvn test -Dtest=AppLauncher): starts the app from its launcher
 * intent with the server stand-in running, prints what the home screen shows and saves a
 * screenshot to target/home.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        AppHost.launch();
        HomeActivity home = AppHost.startNext(HomeActivity.class);
        AppHost.waitFor("home screen", () -> home.findViewById(com.beldatro.R.id.home_container) != null);
        for (String text : AppHost.texts(home.getWindow().getDecorView())) {
            System.out.println("screen: " + text);
        }
        File png = new File("target/home.png");
        AppHost.screenshot(home, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
