/*
 * Turns libGDX input events into game actions. The back key moves the StateManager between
 * screens. A left-button touch on the first pointer is converted through the camera into world
 * coordinates and stored in the public touchPoint, which later drags keep updating. keyDown never
 * consumes a key and always returns false.
 */
package com.torbetec.ethersky.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

public class InputManager implements InputProcessor {
    private StateManager stateManager;
    private OrthographicCamera camera;
    private boolean dragging;
    /**
     * Holds the last touch or drag position in world units; it is the same Vector3 object for the
     * manager's whole life, written in place by camera.unproject.
     */
    public Vector3 touchPoint;

    public InputManager(OrthographicCamera cam, StateManager stateManager) {
        camera = cam;
        this.stateManager = stateManager;
        touchPoint = new Vector3();
        dragging = false;

        // Makes the platform deliver the Android back key to keyDown instead of closing the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public boolean keyDown(int keycode) {
        // The checks run one after another against the current state, so INFO, STATS or PLAY go to
        // MENU, and EASY, NORMAL or HARD go to QUIT; MENU and the other codes are left unchanged.
        if (keycode == Input.Keys.BACK) {
            if (stateManager.getState() == StateManager.INFO)
                stateManager.setState(StateManager.MENU);

            if (stateManager.getState() == StateManager.STATS)
                stateManager.setState(StateManager.MENU);

            if (stateManager.getState() == StateManager.PLAY)
                stateManager.setState(StateManager.MENU);

            int[] difficultyStates = {StateManager.EASY,
                    StateManager.NORMAL, StateManager.HARD};

            for (int difficultyState : difficultyStates) {
                if (stateManager.getState() == difficultyState)
                    stateManager.setState(StateManager.QUIT);
            }
        }


        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the left button on the first pointer is handled; other touches fall through unconsumed.
        if (button == Input.Buttons.LEFT &&  pointer <= 0) {
            // Get where on the screen touched
            camera.unproject(touchPoint.set(screenX, screenY, 0));
            dragging = true;
            return true;
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Drags are ignored until some left-button press on the first pointer has been accepted.
        if (!dragging) {
            return false;
        }
        camera.unproject(touchPoint.set(screenX, screenY, 0));
    return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
