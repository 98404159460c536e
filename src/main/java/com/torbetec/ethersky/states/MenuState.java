/*
 * Main menu screen: draws a background, a centred title and three stacked labels, and maps a touch
 * to PLAY, STATS or INFO by testing its distance from the top of the world against vertical bands.
 * drawMenu computes the spacing values that handleInput reads, so the bands follow the last drawn
 * layout and are zero before the first draw. update only polls input, and draw does all rendering
 * in one batch pass.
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

public class MenuState extends State {
	
	private String[] menuItems;   
    private Sprite world;
	
	private TextManager textTitle;
	private TextManager textButtons;		
	
	private float initMenuDistance;
	/**
	 * This field has an initializer, which runs after init because State's constructor calls init
	 * first; that is harmless only because drawMenu, not init, sets it.
	 */
	private float heightSpaceDistanceNormal = 0;
	
	public MenuState(StateManager stateManager) {
		super(stateManager);
		// This runs after init, so the back key stays uncaught on this screen; StatsState turns
		// catching back on.
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void init() {		
		spriteBatch = new SpriteBatch();	
		
		textTitle = new TextManager(58, Color.WHITE, "fonts/Allura-Regular.ttf");	
		textButtons = new TextManager(52, Color.WHITE, "fonts/pakenham.ttf");		
		
		initBackground();		
		menuItems();
	}
	
	private void initBackground(){
		world = new Sprite(new Texture("bg.png"));
		world.setPosition(0, 0);
		world.setSize(EtherSky.WORLD_WIDTH, EtherSky.WORLD_HEIGHT);
	}

	private void menuItems() {
		menuItems = new String[]{"Play", "Stats", "Info"};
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
		drawMenu();		
		spriteBatch.end();
	}
	
	private void drawBackground(){
		world.draw(spriteBatch);
	}

	private void drawTitle() {
		float titleY = EtherSky.WORLD_HEIGHT - textTitle.getTextHeight();
		textTitle.setText("EtherSky", Color.WHITE);
		textTitle.draw(spriteBatch,
				EtherSky.WORLD_WIDTH / 2 - textTitle.getTextWidth() / 2f, titleY);
	}
	
	private void drawMenu(){		
		for (int i = 0; i < menuItems.length; i++) {
			textButtons.setText(menuItems[i]);
			// NORMAL HEIGHT DISTANCE: Menu Items
			initMenuDistance = menuItems.length * textButtons.getTextHeight() * 1.6f;
			// Each further item drops two text heights, so items 0, 1 and 2 sit 0, 80 and 160
			// below the first row at height 40.
			float heightSpaceDistanceDynamic = textButtons.getTextHeight() * 2 * i;
			textButtons.draw(spriteBatch, menuItems[i],
					(EtherSky.WORLD_WIDTH - textButtons.getTextWidth()) / 2f,
					EtherSky.WORLD_HEIGHT - initMenuDistance
					- heightSpaceDistanceDynamic);
		}
		// NORMAL HEIGHT DISTANCE: Menu Items
		heightSpaceDistanceNormal = textButtons.getTextHeight() * 2;
	}
	
	@Override
	public void handleInput() {
		// The bands are measured down from the top of the world.
		// With height 40 the Play band is 192 to 232.
		float playItemInitY = initMenuDistance;
		float playItemFinY = initMenuDistance + (heightSpaceDistanceNormal / 2);
		touchableArea(StateManager.PLAY, playItemInitY, playItemFinY);
		
		// With height 40 statsItemInitY is 232 + 80 = 312, but the call below passes playItemFinY
		// as the upper bound, so the Stats band spans 232 to 352.
		float statsItemInitY = playItemFinY + heightSpaceDistanceNormal;
		float statsItemFinY = statsItemInitY + textButtons.getTextHeight();
		touchableArea(StateManager.STATS, playItemFinY, statsItemFinY);
		
		// INFO MENU ITEM
		float infoItemInitY = statsItemFinY;
		float infoItemFinY = infoItemInitY + textButtons.getTextHeight();
		// Info follows straight after Stats, from 352 to 392 with height 40.
		touchableArea(StateManager.INFO, statsItemFinY, infoItemFinY);
	}
	
	/**
	 * Both bounds are exclusive world Y values from the top; the second is the lower edge, not a
	 * size. A touch exactly on a shared edge matches no item.
	 */
	private void touchableArea(int state, float initY, float finY) {
		// Screen coordinates are unprojected into world units, where Y grows upward, hence the
		// WORLD_HEIGHT - touch.y flip to match the top-down bands.
		Vector2 touch = EtherSky.viewport.unproject(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
		if (Gdx.input.justTouched() && touch.x > 0
				&& touch.x < EtherSky.WORLD_WIDTH
				&& EtherSky.WORLD_HEIGHT - touch.y > initY && EtherSky.WORLD_HEIGHT - touch.y < finY) {
			stateManager.setState(state);
		}
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		textTitle.dispose();
		textButtons.dispose();
		// Frees the texture loaded in initBackground through the sprite that holds it.
		world.getTexture().dispose();
	}

}
