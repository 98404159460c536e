package com.torbetec.ethersky;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.torbetec.ethersky.entities.Block;
import com.torbetec.ethersky.managers.StateManager;
import com.torbetec.ethersky.managers.TextManager;
import com.torbetec.ethersky.monetization.AdsManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;
import org.mockito.stubbing.Answer;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.List;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.*;

/**
 * Runs EtherSky on the headless backend with a mocked GL, a 480 x 800 screen, a mocked input for
 * taps, a mocked shot sound and preferences of the test's own.
 */
public abstract class GameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected HeadlessApplication app;
    protected EtherSky game;
    protected AdsManager ads;
    protected Input input;
    protected Sound shot;

    @Before
    public void start() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Headless preferences live below the home folder.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                .relativize(folder.getRoot().toPath()).toString();
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);

        GL20 gl = mock(GL20.class, RETURNS_SMART_NULLS);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Answer<Void> compiled = call -> {
            ((IntBuffer) call.getArgument(2)).put(0, 1);
            return null;
        };
        doAnswer(compiled).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(compiled).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;

        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(EtherSky.WORLD_WIDTH);
        when(Gdx.graphics.getHeight()).thenReturn(EtherSky.WORLD_HEIGHT);
        when(Gdx.graphics.getDensity()).thenReturn(1f);
        when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.input = input = mock(Input.class);
        Gdx.audio = mock(Audio.class);
        shot = mock(Sound.class);
        when(Gdx.audio.newSound(any())).thenReturn(shot);
        Gdx.app = spy(app);
        doNothing().when(Gdx.app).exit();

        ads = mock(AdsManager.class);
        game = new EtherSky(ads);
        game.create();
        // The backends size the viewport to the window after create.
        game.resize(EtherSky.WORLD_WIDTH, EtherSky.WORLD_HEIGHT);
        game.render();
    }

    @After
    public void stop() {
        app.exit();
    }

    protected int state() {
        return game.stateManager.getState();
    }

    // Switches the screen as its caller would, and draws it once.
    protected void open(int state) {
        game.stateManager.setState(state);
        game.render();
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++)
            game.render();
    }

    // A window twice the world's size, as on a screen of another resolution.
    protected void doubleWindow() {
        when(Gdx.graphics.getWidth()).thenReturn(2 * EtherSky.WORLD_WIDTH);
        when(Gdx.graphics.getHeight()).thenReturn(2 * EtherSky.WORLD_HEIGHT);
        game.resize(2 * EtherSky.WORLD_WIDTH, 2 * EtherSky.WORLD_HEIGHT);
    }

    // One frame with a left click at window pixel (x, y), y counted from the top.
    protected void tap(int x, int y) {
        when(input.justTouched()).thenReturn(true);
        when(input.getX()).thenReturn(x);
        when(input.getY()).thenReturn(y);
        processor().touchDown(x, y, 0, 0);
        game.render();
        when(input.justTouched()).thenReturn(false);
    }

    // The input processor registered last.
    protected InputProcessor processor() {
        ArgumentCaptor<InputProcessor> registered = ArgumentCaptor.forClass(InputProcessor.class);
        verify(input, atLeastOnce()).setInputProcessor(registered.capture());
        return registered.getValue();
    }

    protected float textHeight(int size) {
        TextManager text = new TextManager(size, Color.WHITE, "fonts/pakenham.ttf");
        text.setText("Info");
        return text.getTextHeight();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    protected <T> T play(String name) throws Exception {
        return field(field(game.stateManager, "gameState"), name);
    }

    // A block that stands still in the path of a bullet fired straight up from the arrow.
    protected void blockAbovePlayer(Block.TYPE type) throws Exception {
        this.<List<Block>>play("blocks").add(new Block(type, EtherSky.WORLD_WIDTH / 2f - 32, 300, 0));
    }

    protected void fireUp() {
        tap(EtherSky.WORLD_WIDTH / 2, 100);
        frames(40);
    }

    // An Easy game in which every block is hit, each once, until the player has the given points,
    // then two diamonds pass the ground and the player dies.
    protected void playAndDie(int points) throws Exception {
        open(StateManager.EASY);
        for (int i = 0; i < points; i++) {
            blockAbovePlayer(Block.TYPE.WOOD);
            fireUp();
        }
        List<Block> blocks = play("blocks");
        blocks.add(new Block(Block.TYPE.DIAMOND, 0, 0, -150));
        blocks.add(new Block(Block.TYPE.DIAMOND, 100, 0, -150));
        frames(3);
    }
}
