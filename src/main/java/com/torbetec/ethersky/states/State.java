/*
 * Base for screens: the constructor that takes a StateManager stores it and calls init, leaving
 * update, draw, input and disposal to subclasses.
 */
package com.torbetec.ethersky.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.torbetec.ethersky.managers.StateManager;

public abstract class State {
	
	StateManager stateManager;
	SpriteBatch spriteBatch;		
		
	State(){}
	
	State(StateManager stateManager) {
		this.stateManager = stateManager;
		// Runs before subclass constructor bodies and field initializers.
		init();		
	}

	public abstract void init();		
	
	public abstract void update(float deltaTime);	
	
	public abstract void draw();	
	
	public abstract void handleInput();	
	
	public abstract void dispose();	
}
