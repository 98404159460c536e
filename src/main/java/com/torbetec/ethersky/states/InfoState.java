/*
 * How-to-play screen. It draws the background, a centred title, and nine fixed lines of
 * instructions that share one left x and are spaced two line heights apart. Any new touch inside
 * the world returns to MENU. The back key does too, through InputManager, which receives it
 * because the back key is caught.
 */
package com.torbetec.ethersky.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.torbetec.ethersky.EtherSky;
import com.torbetec.ethersky.managers.SaveManager;
import com.torbetec.ethersky.managers.StateManager;
import com.torbetec.ethersky.managers.TextManager;

public class InfoState extends State {
    private TextManager textManagerTitle;
    private TextManager textManager;
    private Sprite world;

    public InfoState(StateManager stateManager) {
        super(stateManager);
    }

    @Override
    public void init() {
        // Reassigns the shared SaveManager.save to the scores preferences.
        SaveManager.save = Gdx.app.getPreferences("scores.sav");

        spriteBatch = new SpriteBatch();
        textManagerTitle = new TextManager(56, Color.WHITE, "fonts/pakenham.ttf");
        textManager = new TextManager(24, Color.WHITE, "fonts/pakenham.ttf");

        // Creates back button functionality
        Gdx.input.setCatchBackKey(true);

        initBackground();
    }

    private void initBackground() {
        world = new Sprite(new Texture("bg.png"));
        world.setPosition(0,0);
        world.setSize(EtherSky.WORLD_WIDTH, EtherSky.WORLD_HEIGHT);
    }
    @Override
    public void update(float delta) {
        handleInput();
    }

    @Override
    public void draw() {
        spriteBatch.setProjectionMatrix(EtherSky.viewport.getCamera().combined);
        spriteBatch.begin();

        drawBackground();
        drawTitle();

        // Width is read before any setText this frame, so it measures "long as possible." from the
        // last frame; on the first frame the layout is empty and x is half the world width.
        float x = EtherSky.WORLD_WIDTH / 2 - textManager.getTextWidth();

        // First line
        textManager.setText("Aim at the falling blocks");
        // Body lines are placed from the title's height, then 5 body heights lower: with a title
        // height of 50 and a body height of 20, startY is WORLD_HEIGHT - 50 - 100.
        float positionY = EtherSky.WORLD_HEIGHT - textManagerTitle.getTextHeight();
        float startY = positionY - (textManager.getTextHeight() * 5);
        textManager.draw(spriteBatch, x, startY);

        // Explain
        textManager.setText("by tapping the screen");
        // Spacing is twice the height of the line just set; for height 20, each later line is 40
        // lower, so the last is 320 below startY.
        float heightSpaceDistanceNormal = (textManager.getTextHeight() * 2);
        textManager.draw(spriteBatch, x, startY - heightSpaceDistanceNormal);

        // Explain
        textManager.setText("with your finger to fire a bullet");
        textManager.draw(spriteBatch, x, startY - heightSpaceDistanceNormal * 2);

        // Explain
        textManager.setText("in the direction you wish.");
        textManager.draw(spriteBatch, x, startY - heightSpaceDistanceNormal * 3);

        // Explain
        textManager.setText("The blocks have a number that is");
        textManager.draw(spriteBatch, x, startY - heightSpaceDistanceNormal * 4);

        // Explain
        textManager.setText("how many bullets it takes to");
        textManager.draw(spriteBatch, x, startY - heightSpaceDistanceNormal * 5);

        // Explain
        textManager.setText("destroy the block.");
        textManager.draw(spriteBatch, x, startY - heightSpaceDistanceNormal * 6);

        // Explain
        textManager.setText("The objective is to survive for as");
        textManager.draw(spriteBatch, x, startY - heightSpaceDistanceNormal * 7);

        // Explain
        textManager.setText("long as possible.");
        textManager.draw(spriteBatch, x, startY - heightSpaceDistanceNormal * 8);

        spriteBatch.end();
    }

    private void drawBackground() {
        world.draw(spriteBatch);
    }

    private void drawTitle() {
        float positionY = EtherSky.WORLD_HEIGHT - textManagerTitle.getTextHeight();
        textManagerTitle.setText("How to play", Color.WHITE);
        // The x centres the title using the width from the previous setText of the same string, so
        // it stays centred after the first frame.
        textManagerTitle.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2 - textManagerTitle.getTextWidth() / 2, positionY);
    }

    @Override
    public void handleInput() {
        choice();
    }

    /**
     * The touch is unprojected into world units. Touches outside the world rectangle, such as in
     * letterbox bars, or exactly on its edge are ignored, and justTouched limits the check to the
     * frame a touch starts.
     */
    private void choice() {
        // Creates custom bounds, in world units. A touch anywhere returns to the menu.
        Vector2 touch = EtherSky.viewport.unproject(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
        if (Gdx.input.justTouched() && touch.x > 0 && touch.x < EtherSky.WORLD_WIDTH
                && touch.y > 0 && touch.y < EtherSky.WORLD_HEIGHT)
        {
            stateManager.setState(StateManager.MENU);
        }
    }

    @Override
    public void dispose() {
        // Releases everything init created, including the background texture this state loaded
        // itself.
        spriteBatch.dispose();
        textManagerTitle.dispose();
        textManager.dispose();
        world.getTexture().dispose();
    }
}
