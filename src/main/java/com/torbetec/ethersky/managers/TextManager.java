/*
 * Wraps a FreeType font generated at a density-scaled pixel size, plus a GlyphLayout of the
 * current text. setText updates the layout, so getTextWidth and getTextHeight measure the last
 * string set. draw renders either that text or any given string, and remembers the position. A
 * lazily created shared instance uses a default font at size 20, while the public constructor also
 * applies a colour.
 */
package com.torbetec.ethersky.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Each instance owns its own generated font, so every new TextManager generates a font from the
 * file again; its screen disposes it.
 */
public class TextManager {
    private BitmapFont font;
    private FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    private GlyphLayout layout;
    private Color color;
    private String text = "";
    private int size;
    private String path;
    private float x, y; // Where is the text rendering started (top-left)

    /**
     * Created on the first getInstance call and then returned on every later call.
     */
    private static TextManager instance = null; // Private static instance (singleton)

    // Static method to get the singleton instance
    public static TextManager getInstance() {
        if (instance == null) {
            instance = new TextManager();
        }
        return instance;
    }

    // Private constructor used by the singleton, with the default font and size
    private TextManager() {
        // No colour is set here, so getColor returns null until setColor or the two-argument
        // setText is called.
        size = 20;
        path = "fonts/pakenham.ttf";
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(path));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        font = createFont(generator, size);
        // The generator is only needed to build the font, which stays usable after the generator
        // is disposed.
        generator.dispose();
        font.getData().setScale(1);
        // Built with the empty text, so it measures nothing until setText is called.
        layout = new GlyphLayout(font, text);
    }

    public TextManager(int textSize, Color color, String textPath) {
        this.size = textSize;
        this.color = color;
        this.path = textPath;
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(textPath));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        font = createFont(generator, textSize);
        generator.dispose();
        font.getData().setScale(1);
        font.setColor(color);
        layout = new GlyphLayout(font, text);
    }

    private BitmapFont createFont(FreeTypeFontGenerator generator, float size) {
        // Pixel size is the requested size times screen density, truncated: 52 at density 1.5
        // gives 78, and at 0.75 gives 39.
        parameter.size = (int) (size * Gdx.graphics.getDensity());
        return generator.generateFont(parameter);
    }

    public String getText() {
        return text;
    }

    public void setText(String text, Color color) {
        this.text = text;
        getLayout().setText(font, text);
        this.color = color;
        font.setColor(color);
    }

    public void setText(String text) {
        this.text = text;
        getLayout().setText(font, text);
    }

    public int getSize() {
        return size;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        font.setColor(color);
    }

    public String getPath() {
        return path;
    }

    /**
     * Only the stored path changes; the font was generated in the constructor and stays the same.
     */
    public void setPath(String fontPath) {
        this.path = fontPath;
    }

    private BitmapFont getFont() {
        return font;
    }

    /**
     * The new layout is measured with the given font, which may differ from the one draw uses.
     */
    public void setLayout(BitmapFont font, String text) {
        setLayout(new GlyphLayout(font, text));
    }
    private void setLayout(GlyphLayout layout) {
        this.layout = layout;
    }

    private GlyphLayout getLayout() {
        return layout;
    }

    public float getTextWidth() { return getLayout().width; }

    public float getTextHeight() {
        return getLayout().height;
    }

    public String parseString(Number input) {
        return "" + input;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    /**
     * Drawing a given string leaves the layout alone, so width and height still describe the text
     * from the last setText.
     */
    public void draw(SpriteBatch batch, CharSequence str, float x, float y) {
        getFont().draw(batch, str, x, y);
        this.x = x;
        this.y = y;
    }

    public void draw(SpriteBatch batch, float x, float y) {
        getFont().draw(batch, text, x, y);
        this.x = x;
        this.y = y;
    }

    public void dispose() {
        font.dispose();
    }
}
