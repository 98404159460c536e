/*
 * Difficulty picker. Each frame it draws the background, a title and three centred labels.
 * handleInput then maps a new touch to EASY, NORMAL or HARD when the touch's distance from the top
 * falls in one of three bands. The band edges come from initMenuDistance and
 * heightSpaceDistanceNormal, which drawMenu writes, so they follow the label size of the last
 * drawn frame. Both fields are zero until drawMenu first runs.
 */
package com.torbetec.ethersky.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.torbetec.ethersky.EtherSky;
import com.torbetec.ethersky.managers.StateManager;
import com.torbetec.ethersky.managers.TextManager;

public class GameModeState extends State {
    private TextManager textTitle;
    private TextManager textButtons;
    private String[] menuItems;
    private float initMenuDistance;
    private Sprite world;
    private float heightSpaceDistanceNormal = 0;

    public GameModeState(StateManager stateManager) {
        super(stateManager);

        // Creates back button functionality
        Gdx.input.setCatchBackKey(false); // Make sure its false
        // The last call leaves the back key caught, so it reaches InputManager, which maps PLAY
        // back to MENU.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void init() {
        spriteBatch = new SpriteBatch();
        textTitle = new TextManager(58, Color.WHITE, "fonts/Allura-Regular.ttf");
        textButtons = new TextManager(52, Color.WHITE, "fonts/pakenham.ttf");

        initBackground();
        menuItems();
    }

    private void initBackground() {
        world = new Sprite(new Texture("bg.png"));
        world.setPosition(0,0);
        world.setSize(EtherSky.WORLD_WIDTH, EtherSky.WORLD_HEIGHT);
    }

    private void menuItems() {
        // Order matters: handleInput ties the first, second and third bands to EASY, NORMAL and
        // HARD, so the label Medium selects NORMAL.
        menuItems = new String[] {"Easy", "Medium", "Hard"};
    }

    @Override
    public void update(float deltaTime) {
        handleInput();
    }

    @Override
    public void draw() {
        spriteBatch.setProjectionMatrix(EtherSky.viewport.getCamera().combined);
        spriteBatch.begin();

        drawBackground();
        drawTitle();
        drawMenu();

        spriteBatch.end();
    }

    private void drawBackground() {
        world.draw(spriteBatch);
    }

    private void drawTitle() {
        // Uses the title's height from the previous setText, read before this frame sets the text
        // again.
        float positionY = EtherSky.WORLD_HEIGHT - textTitle.getTextHeight();
        textTitle.setText("Game mode", Color.WHITE);
        textTitle.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2 - textTitle.getTextWidth() / 2, positionY);
    }

    private void drawMenu() {
        for (int i = 0; i < menuItems.length; i++) {
            textButtons.setText(menuItems[i]);
            // Recomputed for each label; with a text height of 40 it is 3 × 40 × 1.2 = 144, the
            // first label's distance from the top.
            initMenuDistance = (menuItems.length * textButtons.getTextHeight()) * 1.2f;

            // Items are 2 text heights apart, e.g. 0, 80 and 160 below the first.
            float heightSpaceDistanceDynamic = (textButtons.getTextHeight() * 2) * i;
            // For height 40 the labels start 144, 224 and 304 below the top and extend 40 down, so
            // each lies inside the touch band handleInput gives it.
            textButtons.draw(spriteBatch, menuItems[i], (EtherSky.WORLD_WIDTH - textButtons.getTextWidth()) / 2,
                    EtherSky.WORLD_HEIGHT - initMenuDistance - heightSpaceDistanceDynamic);
        }

        // Creates a height distance space between menu items.
        heightSpaceDistanceNormal = textButtons.getTextHeight() * 2;
    }

    @Override
    public void handleInput() {
        // Set distance for the beginning
        float easyItemInitY = initMenuDistance;
        // In world y downward from the top, with height 40 and spacing 80 the bands are EASY
        // 144-184, NORMAL 184-304 and HARD 304-344.
        float easyItemFinY = (initMenuDistance + (heightSpaceDistanceNormal / 2));
        float normalItemFinY = (easyItemFinY + heightSpaceDistanceNormal + textButtons.getTextHeight());
        float hardItemFinY = (normalItemFinY + textButtons.getTextHeight());

        // Calles touchable area with given stateManager subset, the beginning and end y positions.
        touchableArea(StateManager.EASY, easyItemInitY, easyItemFinY);
        touchableArea(StateManager.NORMAL, easyItemFinY, normalItemFinY);
        touchableArea(StateManager.HARD, normalItemFinY, hardItemFinY);

    }

    /**
     * viewport.unproject gives world coordinates with y pointing up, so WORLD_HEIGHT - touch.y is
     * the distance from the top that the bands use. The bounds are strict, so a touch exactly on a
     * band edge selects nothing. justTouched is true only on the frame a touch begins.
     */
    private void touchableArea(int state, float beginning_y, float end_y) {
        // Creates custom bounds, in world units counted down from the top.
        Vector2 touch = EtherSky.viewport.unproject(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
        if (Gdx.input.justTouched() && touch.x > 0 && touch.x < EtherSky.WORLD_WIDTH
                && EtherSky.WORLD_HEIGHT - touch.y > beginning_y && EtherSky.WORLD_HEIGHT - touch.y < end_y) {
            stateManager.setState(state);
        }
    }

    @Override
    public void dispose() {
        spriteBatch.dispose();
        textTitle.dispose();
        textButtons.dispose();
        world.getTexture().dispose();
    }
}
