package com.torbetec.ethersky.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.torbetec.ethersky.EtherSky;

// Desktop start: a 480 x 800 window with the ad stand-in.
public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("EtherSky");
        config.setWindowedMode(EtherSky.WORLD_WIDTH, EtherSky.WORLD_HEIGHT);
        // PlayState and GameOverState count updates, so the rate is capped where there is no vsync.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new EtherSky(new DesktopAdsManager()), config);
    }
}
