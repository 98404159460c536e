package com.torbetec.ethersky.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.torbetec.ethersky.managers.TextManager;

import java.util.EnumMap;

/**
 * A falling block; its hit points are the bullets it takes to destroy it.
 */
public class Block {
    public enum TYPE { DIAMOND, RUBY, EMERALD, METAL, STONE, WOOD }

    // PlayState draws a material number in this range: 1-3 are the hard materials, 4-6 the easy.
    public static final int MIN_MATERIAL = 1;
    public static final int MAX_MATERIAL = 6;
    public static final int MAX_BLOCKS = 10;
    // Updates between two spawns; each PlayState sets its mode's delay.
    public static int SPAWN_DELAY = 150;

    private static final float SIZE = 64;
    // One texture a material, shared by all its blocks.
    private static EnumMap<TYPE, Texture> textures = new EnumMap<TYPE, Texture>(TYPE.class);

    private Texture texture;
    private Rectangle rect;
    private int gravity;
    private int hp;

    public Block(TYPE type, float x, float y, int gravity) {
        if (!textures.containsKey(type))
            textures.put(type, new Texture("images/blocks/" + type.name().toLowerCase() + ".png"));
        texture = textures.get(type);
        rect = new Rectangle(x, y, SIZE, SIZE);
        this.gravity = gravity;
        // The harder the material, the more hits it takes: DIAMOND 6 down to WOOD 1.
        hp = MAX_MATERIAL - type.ordinal();
    }

    // Gravity is negative, so the block falls.
    public void update(float delta) {
        rect.y += gravity * delta;
    }

    public void draw(SpriteBatch batch) {
        TextManager text = TextManager.getInstance();
        text.setText(text.parseString(hp));
        batch.begin();
        batch.draw(texture, rect.x, rect.y, rect.width, rect.height);
        text.draw(batch, rect.x + (rect.width - text.getTextWidth()) / 2,
                rect.y + (rect.height + text.getTextHeight()) / 2);
        batch.end();
    }

    public Rectangle getRect() {
        return rect;
    }

    public float getWidth() {
        return rect.width;
    }

    public float getY() {
        return rect.y;
    }

    public int getHp() {
        return hp;
    }

    public void loseHP() {
        hp--;
    }
}
