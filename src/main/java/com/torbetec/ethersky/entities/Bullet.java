/*
 * Moves a shot in a straight line from the point it was fired, at 600 world units a second along
 * its angle. Player creates one on each tap, moves and draws it inside its own begun batch, and
 * drops it once its square leaves the world.
 */
package com.torbetec.ethersky.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A shot from the arrow; it flies in a straight line at the angle it was fired.
 */
public class Bullet {
    private static final float SPEED = 600;
    private static final float SIZE = 12;
    private static Texture texture;

    private Rectangle rect;
    private Vector2 velocity;

    public Bullet(float x, float y, float degrees) {
        if (texture == null)
            texture = new Texture("images/hud/bullet.png");
        rect = new Rectangle(x - SIZE / 2, y - SIZE / 2, SIZE, SIZE);
        // At 90 degrees the velocity is (0, 600), so one 1/60 s update lifts the bullet 10 units.
        velocity = new Vector2(SPEED, 0).setAngleDeg(degrees);
    }

    public void update(float delta) {
        rect.x += velocity.x * delta;
        rect.y += velocity.y * delta;
    }

    public void draw(SpriteBatch batch) {
        batch.draw(texture, rect.x, rect.y, rect.width, rect.height);
    }

    public Rectangle getRect() {
        return rect;
    }
}
