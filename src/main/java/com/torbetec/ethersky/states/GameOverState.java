/*
 * Game-over screen. It draws a title, a retry prompt, Yes and No, and the high and current scores
 * read from the shared scores preferences, flushing them every frame. Input stays off until update
 * has run 110 times. After that, a new touch on the left half of the world goes to PLAY, the
 * difficulty picker, and one on the right half goes to MENU.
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

public class GameOverState extends State {
    private TextManager textManagerTitle;
    /**
     * Counts update calls, not time, so the delay depends on frame rate: at 60 updates per second,
     * 110 calls take about 1.8 seconds.
     */
    private int activateInputCounter = 0;
    private TextManager textManager;
    private Sprite world;

    public GameOverState(StateManager stateManager) {
        super(stateManager);
    }
    
    @Override
        public void init() {
        
        // Creates save file
        SaveManager.save = Gdx.app.getPreferences("scores.sav");
    
        spriteBatch = new SpriteBatch();
        textManagerTitle = new TextManager(56, Color.WHITE, "fonts/pakenham.ttf");
        textManager = new TextManager(48, Color.WHITE, "fonts/pakenham.ttf");

        initBackground();
        
        // Creates back button functionality
        Gdx.input.setCatchBackKey(true);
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
        drawRevive();
        drawYesAndNo();
        drawHighScore();
        drawCurrentScore();
    
        // flush writes pending preference changes to storage; draw itself writes no values.
        SaveManager.save.flush();
    
        spriteBatch.end();
    }
    
    private void drawBackground() {
        world.draw(spriteBatch);
    }
    
    private void drawTitle() {
        float positionY = EtherSky.WORLD_HEIGHT - textManagerTitle.getTextHeight();
        textManagerTitle.setText("Game over", Color.WHITE);
        textManagerTitle.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2 - textManagerTitle.getTextWidth() / 2, positionY);
    }
    
    private void drawRevive() {
        // Each line is placed a multiple of the text height below the top, using the height
        // measured before its own setText. The prompt is 3 heights down, Yes and No 5, the high
        // score 8 and the current score 10.
        float positionY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
        textManager.setText("Try again?", Color.WHITE);
        textManager.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2 - textManager.getTextWidth() / 2,
                positionY - (textManager.getTextHeight() * 3));
    }
    
    private void drawYesAndNo() {
        float positionY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
        
        textManager.setText("Yes");
        float yesNoY = positionY - (textManager.getTextHeight() * 5);
        // Yes starts one of its own widths from the left edge; No ends one of its own widths from
        // the right edge, at x = WORLD_WIDTH - 2 × width.
        textManager.draw(spriteBatch, textManager.getTextWidth(), yesNoY);
    
        textManager.setText("No");
        textManager.draw(spriteBatch, EtherSky.WORLD_WIDTH - (textManager.getTextWidth() * 2), yesNoY);
    }
    
    private void drawHighScore() {
        float positionY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
        // getLong gives 0 when the key has never been saved, so a first game shows 0.
        textManager.setText(SaveManager.save.getLong("high_score") + "", Color.WHITE);
        textManager.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2 - textManager.getTextWidth() / 2,
                positionY - (textManager.getTextHeight() * 8));
    
    }
    
    private void drawCurrentScore() {
        float positionY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
        textManager.setText(SaveManager.save.getLong("current_score") + "", Color.WHITE);
        textManager.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2 - textManager.getTextWidth() / 2,
                positionY - (textManager.getTextHeight() * 10));
    }
    
    @Override
        public void handleInput() {
        activateInputCounter++;
        float inputActivationDelay = 110;
        
        if (activateInputCounter >= inputActivationDelay) {
            float yesItemInitX = 0;
            // The split is at half the world width; strict bounds mean a touch exactly on the
            // middle line or on an edge selects neither option.
            float yesItemFinX = EtherSky.WORLD_WIDTH / 2;
            touchableArea(StateManager.PLAY, yesItemInitX, yesItemFinX);
    
            float noItemFinX = EtherSky.WORLD_WIDTH;
            touchableArea(StateManager.MENU, yesItemFinX, noItemFinX);
        }
    }
    
    private void touchableArea(int state, float beginning_x, float end_x) {
        // Creates custom bounds, in world units.
        Vector2 touch = EtherSky.viewport.unproject(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
        if (Gdx.input.justTouched() && touch.x > beginning_x && touch.x < end_x
                && touch.y > 0 && touch.y < EtherSky.WORLD_HEIGHT)
        {
            stateManager.setState(state);
        }
    }
    
    @Override
    public void dispose() {
        spriteBatch.dispose();
        textManagerTitle.dispose();
        textManager.dispose();
        world.getTexture().dispose();
    }
}
