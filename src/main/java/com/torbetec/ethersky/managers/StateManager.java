/*
 * Keeps one active screen, chosen by an integer code. setState disposes the current State, builds
 * the one for the new code, and tells the AdsManager whether to show a banner, hide ads or show
 * them. update and draw just forward to that screen. The constructor starts at MENU, so a screen
 * exists before either of them is called.
 */
package com.torbetec.ethersky.managers;

import com.torbetec.ethersky.monetization.AdsManager;
import com.torbetec.ethersky.states.GameModeState;
import com.torbetec.ethersky.states.GameOverState;
import com.torbetec.ethersky.states.InfoState;
import com.torbetec.ethersky.states.MenuState;
import com.torbetec.ethersky.states.PlayState;
import com.torbetec.ethersky.states.QuitState;
import com.torbetec.ethersky.states.State;
import com.torbetec.ethersky.states.StatsState;

// State mangager, manages the state/screen
public class StateManager {
    private AdsManager adsManager;

    // State subsets
    public static final int PLAY = 0;
    public static final int SHOP = 1;
    public static final int STATS = 2;
    public static final int INFO = 3;
    public static final int MENU = 4;
    public static final int GAME_OVER = 5;
    public static final int QUIT = 6;
    public static final int GAME_MODE = 7;

    // Difficulty states
    public static final int BEGINNER = 8;
    public static final int EASY = 9;
    public static final int NORMAL = 10;
    public static final int HARD = 11;

    private State gameState;
    private int state;

    // Sets the current state
    public StateManager(AdsManager adsManager) {
        this.adsManager = adsManager;
        setState(MENU);
    }

    private void difficulties() {
    }

    /**
     * Codes with no branch here, such as SHOP, GAME_MODE and BEGINNER, only record the number;
     * STATS, INFO and QUIT leave the ad mode as the last call set it.
     */
    public void setState(int state) {
        this.state = state;

        if (gameState != null)
            gameState.dispose();

        if (state == MENU) {
            gameState = new MenuState(this);
            adsManager.showAds(AdsManager.ADS_SHOW_BANNER);
        }

        if (state == PLAY) {
            // PLAY opens the difficulty picker; the game itself is built only for EASY, NORMAL or
            // HARD.
            gameState = new GameModeState(this);
            adsManager.showAds(AdsManager.ADS_SHOW_BANNER);
        }

        if (state == EASY) {
            // The two arguments differ per difficulty: the first runs -150, -200, -300 from EASY
            // to HARD, and the second drops from 200 to 150.
            gameState = new PlayState(this, -150, 200);
            adsManager.showAds(AdsManager.ADS_HIDE);
        }
        if (state == NORMAL) {
            gameState = new PlayState(this, -200, 150);
            adsManager.showAds(AdsManager.ADS_HIDE);
        }
        if (state == HARD) {
            gameState = new PlayState(this, -300, 150);
            adsManager.showAds(AdsManager.ADS_HIDE);
        }
        if (state == GAME_OVER) {
            gameState = new GameOverState(this);
            adsManager.showAds(AdsManager.ADS_SHOW);
        }
        if (state == STATS) {
            gameState = new StatsState(this);
        }
        if (state == INFO) {
            gameState = new InfoState(this);
            System.out.println("Info");
        }
        if (state == QUIT) gameState = new QuitState(this);
    }

    // Get the current state
    public int getState() {
        return state;
    }

    // Update the state manager
    public void update(float delta) {
        // Relies on gameState being set, which the constructor's setState(MENU) ensures.
        gameState.update(delta);
    }

    // Draw the current state
    public void draw() {
        gameState.draw();
    }
}
