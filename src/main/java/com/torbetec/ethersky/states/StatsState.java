/*
 * Stats screen with a retry prompt: each draw lays out title, question, Yes and No labels and the
 * stored high and current scores at multiples of the text height below the top, then flushes the
 * shared preferences. Each update tests a fresh touch against two half-width columns, the left
 * sending to PLAY and the right to MENU. init also starts catching the back key, which MenuState's
 * constructor turns off again.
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
 * Stats screen: the left half goes to PLAY and the right half to MENU.
 */
public class StatsState extends State {
	
	private Sprite world;
	private TextManager textManager;
	private TextManager textManagerTitle;
	
	public StatsState(StateManager state) {
		super(state);		
	}

	@Override
	public void init() {
		// Reloads the shared static preferences handle that the score rows read.
		SaveManager.save = Gdx.app.getPreferences("scores.sav");
		spriteBatch = new SpriteBatch();
		
		textManagerTitle = new TextManager(56, Color.WHITE, "fonts/pakenham.ttf");
		textManager = new TextManager(48, Color.WHITE, "fonts/pakenham.ttf");	
		
		initBackground();
		Gdx.input.setCatchBackKey(true);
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
		drawRevive();
		drawYesAndNo();
		drawHighScore();
		drawCurrentScore();
		// This flush runs every frame while the batch is open, persisting any pending score puts.
		SaveManager.save.flush();
		spriteBatch.end();
	}
	
	private void drawBackground(){
		world.draw(spriteBatch);
	}

	private void drawTitle() {
		float titleY = EtherSky.WORLD_HEIGHT - textManagerTitle.getTextHeight();
		textManagerTitle.setText("Stats", Color.WHITE);
		textManagerTitle.draw(spriteBatch,
				EtherSky.WORLD_WIDTH / 2 - textManagerTitle.getTextWidth() / 2f, titleY);
	}
	
	private void drawRevive() {
		float topY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
		textManager.setText("Try again?", Color.WHITE);		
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
		// Yes sits its own width in from the left edge and No sits two of its widths in from the
		// right, both five text heights down, 200 at height 40.
		textManager.draw(spriteBatch, textManager.getTextWidth(), y);
				
		// NO ITEM
		textManager.setText("No");
		textManager.draw(spriteBatch, EtherSky.WORLD_WIDTH - textManager.getTextWidth() * 2, y);
	}
	
	private void drawHighScore() {
		float topY = EtherSky.WORLD_HEIGHT - textManager.getTextHeight();
		// getLong gives 0 for a key never stored, so a fresh install shows zeros.
		textManager.setText("" + SaveManager.save.getLong("high_score"), Color.WHITE);		
		// The rows sit at eight and ten heights, 320 and 400 below the top line at height 40.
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
		
		// YES ITEM
		float yesItemInitX = 0;
		float yesItemFinX = EtherSky.WORLD_WIDTH / 2f;
		// Both halves use the centre as an exclusive edge, so a touch exactly at WORLD_WIDTH / 2
		// changes nothing; the halves never overlap, so at most one setState runs.
		touchableArea(StateManager.PLAY, yesItemInitX, yesItemFinX);
		
		// NO ITEM
		float noItemInitX = EtherSky.WORLD_WIDTH / 2f;
		float noItemFinX = EtherSky.WORLD_WIDTH;
		touchableArea(StateManager.MENU, noItemInitX, noItemFinX);
	}
	
	/**
	 * Both bounds are exclusive world X values; the second is the right edge, not a width. The Y
	 * range spans the whole world height.
	 */
	private void touchableArea(int state, float initX, float finX) {
		// Each call unprojects the current pointer, so handleInput does it twice per frame; only a
		// touch that began this frame passes justTouched.
		Vector2 touch = EtherSky.viewport.unproject(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
		if (Gdx.input.justTouched() && touch.x > initX
				&& touch.x < finX			
				&& touch.y > 0
				&& touch.y < EtherSky.WORLD_HEIGHT) {
			stateManager.setState(state);
		}
	}
	
	@Override 
	public void dispose() {
		spriteBatch.dispose();
		textManagerTitle.dispose();
		textManager.dispose();
		// Releases the texture loaded in initBackground.
		world.getTexture().dispose();		
	}
}
