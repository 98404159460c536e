package com.torbetec.ethersky.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.torbetec.ethersky.EtherSky;
import com.torbetec.ethersky.managers.InputManager;
import com.torbetec.ethersky.managers.SoundManager;

import java.util.ArrayList;

/**
 * The arrow: it turns to the last touch and fires a bullet that way on each tap.
 */
public class Player {
    private static final int START_HP = 10;
    private static final Rectangle WORLD = new Rectangle(0, 0, EtherSky.WORLD_WIDTH, EtherSky.WORLD_HEIGHT);

    private Sprite arrow;
    private InputManager inputManager;
    private ArrayList<Bullet> bullets;
    private int points;
    private int hp;

    public Player(String imagePath, InputManager inputManager) {
        arrow = new Sprite(new Texture(imagePath));
        // The arrow turns about the middle of its base, which stays on the player's point.
        arrow.setOrigin(arrow.getWidth() / 2, 0);
        this.inputManager = inputManager;
        bullets = new ArrayList<Bullet>();
        hp = START_HP;
    }

    // x is the middle of the arrow's base, y its bottom.
    public void setCoordinates(float x, float y) {
        arrow.setPosition(x - arrow.getOriginX(), y);
    }

    public void update(float delta) {
        float x = arrow.getX() + arrow.getOriginX();
        float y = arrow.getY();
        float angle = MathUtils.atan2(inputManager.touchPoint.y - y, inputManager.touchPoint.x - x)
                * MathUtils.radiansToDegrees;
        // The image points up, which is 90 degrees; until the first touch, touchPoint is the origin
        // and the arrow keeps pointing up.
        if (!inputManager.touchPoint.isZero())
            arrow.setRotation(angle - 90);

        if (Gdx.input.justTouched()) {
            bullets.add(new Bullet(x, y, angle));
            SoundManager.play("shot");
        }

        for (int i = bullets.size() - 1; i >= 0; i--) {
            bullets.get(i).update(delta);
            if (!WORLD.overlaps(bullets.get(i).getRect()))
                bullets.remove(i);
        }
    }

    public void draw(SpriteBatch batch) {
        batch.begin();
        arrow.draw(batch);
        for (Bullet bullet : bullets)
            bullet.draw(batch);
        batch.end();
    }

    public ArrayList<Bullet> getBullets() {
        return bullets;
    }

    public int getPoints() {
        return points;
    }

    public void increasePoints() {
        points++;
    }

    public int getHp() {
        return hp;
    }

    public void loseHP(int hp) {
        this.hp -= hp;
    }

    public void dispose() {
        arrow.getTexture().dispose();
    }
}
