package com.torbetec.ethersky;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torbetec.ethersky.managers.InputManager;
import com.torbetec.ethersky.managers.SoundManager;
import com.torbetec.ethersky.managers.StateManager;
import com.torbetec.ethersky.monetization.AdsManager;

/**
 * The game: builds the camera and the viewport that every screen draws with, then hands each
 * frame to the StateManager.
 */
public class EtherSky extends ApplicationAdapter {
    // The world every screen draws and takes taps in; the desktop window opens at this size.
    public static final int WORLD_WIDTH = 480;
    public static final int WORLD_HEIGHT = 800;

    public static OrthographicCamera camera;
    public static Viewport viewport;

    private AdsManager adsManager;
    StateManager stateManager;

    public EtherSky(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void create() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, WORLD_WIDTH, WORLD_HEIGHT);
        viewport = new FitViewport(WORLD_WIDTH, WORLD_HEIGHT, camera);

        // The player's shot, played by Player on each tap.
        SoundManager.load("sounds/shot.wav", "shot");

        stateManager = new StateManager(adsManager);
        // BACK on Info, Stats and game mode goes to the menu before the first game too; PlayState
        // registers its own InputManager later.
        Gdx.input.setInputProcessor(new InputManager(camera, stateManager));
        // InputManager turns catching on; the first menu lets BACK reach the system, as MenuState
        // means it to.
        Gdx.input.setCatchBackKey(false);
    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0, 1);
        stateManager.update(Gdx.graphics.getDeltaTime());
        stateManager.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }
}
