/*
 * Quit confirmation screen: init reloads the shared scores preferences, each draw stacks title,
 * question, Yes and No labels and the stored high and current scores down from the top, and each
 * update checks for a fresh touch. Rows are placed at multiples of the text height below the top
 * line, and a left or right half-width split of the world chooses between exiting and returning to
 * the menu.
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

/**
 * Quit confirmation: a touch on the left half exits, a touch on the right half goes to MENU.
 */
public class QuitState extends State {
	
	private Sprite world;
	private TextManager textManager;
	private TextManager textManagerTitle;
	
	public QuitState(StateManager state) {
		super(state);
	}

	@Override
	public void init() {
		// Reassigns the shared static preferences handle that the score rows read.
		SaveManager.save = Gdx.app.getPreferences("scores.sav");
		spriteBatch = new SpriteBatch();
		
		textManagerTitle = new TextManager(56, Color.WHITE, "fonts/pakenham.ttf");
		textManager = new TextManager(48, Color.WHITE, "fonts/pakenham.ttf");	
		
		initBackground();
	}
	
	private void initBackground(){
		world = new Sprite(new Texture("bg.png"));
		world.setPosition(0, 0);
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
		drawAreYouSure();
		drawYesAndNo();
		drawHighScore();
		drawCurrentScore();
		spriteBatch.end();
	}
	
	private void drawBackground(){
		world.draw(spriteBatch);
	}

	private void drawTitle() {
		float titleY = EtherSky.WORLD_HEIGHT - textManagerTitle.getTextHeight();
		textManagerTitle.setText("Quit", Color.WHITE);
		textManagerTitle.draw(spriteBatch,
				EtherSky.WORLD_WIDTH / 2 - textManagerTitle.getTextWidth() / 2f, titleY);
	}
	
	private void drawAreYouSure() {
		float topY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
		textManager.setText("Are you sure?", Color.WHITE);		
		// The question row sits three text heights below the top line, 120 down at height 40.
		float lineSpacing = textManager.getTextHeight() * 3;
		float y = topY - lineSpacing;
		textManager.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2 
				- textManager.getTextWidth() / 2f, y);
	}
	
	private void drawYesAndNo(){
		float topY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
		
		// YES ITEM
		textManager.setText("Yes");
		float lineSpacing = textManager.getTextHeight() * 5;
		float y = topY - lineSpacing;
		// Yes is inset from the left edge by its own width, and No starts its own width right of
		// centre, both five heights down.
		textManager.draw(spriteBatch, textManager.getTextWidth(), y);
				
		// NO ITEM
		textManager.setText("No");
		textManager.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2f 	+ textManager.getTextWidth(), y);
	}
	
	private void drawHighScore() {
		float topY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
		textManager.setText("" + SaveManager.save.getLong("high_score"), Color.WHITE);		
		// The high score sits eight heights down and the current score ten, 320 and 400 below the
		// top line at height 40; getLong yields 0 for a missing key.
		float lineSpacing = textManager.getTextHeight() * 8;
		float y = topY - lineSpacing;
		textManager.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2 
				- textManager.getTextWidth() / 2f, y);
	}

	private void drawCurrentScore() {
		float topY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
		textManager.setText("" + SaveManager.save.getLong("current_score"), Color.WHITE);		
		float lineSpacing = textManager.getTextHeight() * 10;
		float y = topY - lineSpacing;
		textManager.draw(spriteBatch, EtherSky.WORLD_WIDTH / 2
				- textManager.getTextWidth() / 2f, y);
	}

	@Override
	public void handleInput() {
		choice();
	}
	
	private void choice(){
		// The touch is taken in world units, Y counting up from the bottom.
		if (Gdx.input.justTouched()) {
			// Unprojected only on a fresh touch; a touch exactly at half the width, or on any
			// edge, matches neither branch.
			Vector2 touch = EtherSky.viewport.unproject(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
			if (touch.x > 0
				&& touch.x < EtherSky.WORLD_WIDTH / 2f
				&& touch.y > 0
				&& touch.y < EtherSky.WORLD_HEIGHT) {
				// Closes the application instead of switching state.
				Gdx.app.exit();
			}  else if (touch.x > EtherSky.WORLD_WIDTH / 2f 
				&& touch.x < EtherSky.WORLD_WIDTH
				&& touch.y > 0 && 
				touch.y < EtherSky.WORLD_HEIGHT) {
				stateManager.setState(StateManager.MENU);
			}
		}
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		textManagerTitle.dispose();
		textManager.dispose();
		// Frees the texture created in initBackground, held by the sprite.
		world.getTexture().dispose();		
	}

}
