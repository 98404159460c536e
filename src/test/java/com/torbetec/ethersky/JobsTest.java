/*
 * Checks each job of the game end to end on GameTest's headless setup: a test opens a screen,
 * feeds it taps, BACK presses or frames, then checks the state, PlayState's fields read by
 * reflection, the stored scores or calls on the mocked ads, sound and app. Taps are window pixels
 * with y from the top, and several are repeated in a doubled window to show they are mapped into
 * the world.
 */
package com.torbetec.ethersky;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.torbetec.ethersky.entities.Block;
import com.torbetec.ethersky.entities.Bullet;
import com.torbetec.ethersky.entities.Player;
import com.torbetec.ethersky.managers.SaveManager;
import com.torbetec.ethersky.managers.StateManager;
import com.torbetec.ethersky.managers.TextManager;
import com.torbetec.ethersky.monetization.AdsManager;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.util.List;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.*;

// One test a job of shared/JOBS.md, numbered as there.
public class JobsTest extends GameTest {

    /**
     * create and its first render leave the menu open, and verify's default of one call proves the
     * banner was asked for exactly once.
     */
    @Test
    public void startOpensTheMenuWithABanner() {
        assertEquals(StateManager.MENU, state());
        verify(ads).showAds(AdsManager.ADS_SHOW_BANNER);
    }

    @Test
    public void menuTapsOpenPlayStatsAndInfo() {
        // h, the height of the word Info at font size 52, is the unit the menu lays its bands out
        // in.
        float h = textHeight(52);
        // The bands start 4.8 text heights from the top: Play, then Stats, then Info.
        tap(240, (int) (4.5f * h));
        // 4.5h lies 0.3h above the Play band, so this tap lands on nothing.
        assertEquals(StateManager.MENU, state());
        tap(240, (int) (5.3f * h));
        // Bands are 2h tall: 5.3h, 7.3h and 9.3h fall inside Play, Stats and Info, and Play opens
        // the mode choice.
        assertEquals(StateManager.PLAY, state());
        open(StateManager.MENU);
        tap(240, (int) (7.3f * h));
        assertEquals(StateManager.STATS, state());
        open(StateManager.MENU);
        tap(240, (int) (9.3f * h));
        assertEquals(StateManager.INFO, state());

        // Taps count where they land in the world.
        doubleWindow();
        open(StateManager.MENU);
        // Window pixel (480, 10.6h) halves to world (240, 5.3h), inside the Play band.
        tap(480, (int) (2 * 5.3f * h));
        assertEquals(StateManager.PLAY, state());
    }

    @Test
    public void gameModeTapsStartEasyMediumAndHard() throws Exception {
        float h = textHeight(52);
        // The bands start 3.6 text heights from the top: Easy, then Medium, then Hard.
        int[][] modes = {{(int) (4.1f * h), StateManager.EASY, -150, 200},
                {(int) (6.1f * h), StateManager.NORMAL, -200, 150},
                {(int) (8.1f * h), StateManager.HARD, -300, 150}};
        // Each row holds the tap's y, the mode it starts, that mode's block gravity and its spawn
        // delay in updates.
        for (int[] mode : modes) {
            open(StateManager.PLAY);
            tap(240, mode[0]);
            assertEquals(mode[1], state());
            assertEquals(mode[2], (int) play("gravity"));
            assertEquals(mode[3], Block.SPAWN_DELAY);
        }
        verify(ads, times(3)).showAds(AdsManager.ADS_HIDE);

        doubleWindow();
        open(StateManager.PLAY);
        tap(480, (int) (2 * 4.1f * h));
        assertEquals(StateManager.EASY, state());
    }

    @Test
    public void playSpawnsFallingBlocksAndTheArrowFiresAtTheTap() throws Exception {
        open(StateManager.EASY);
        List<Block> blocks = play("blocks");
        // open already rendered once, so 198 more frames make 199 updates and nothing has spawned;
        // the 200th reaches Easy's delay.
        frames(198);
        assertTrue(blocks.isEmpty());
        frames(1);
        assertEquals(1, blocks.size());
        // The new block has already fallen for one update: 150 / 60 = 2.5 units below the top.
        assertEquals(EtherSky.WORLD_HEIGHT - 150 / 60f, blocks.get(0).getY(), 0.01f);

        // A tap at the right edge, level with the arrow's base: it turns right and fires right.
        tap(EtherSky.WORLD_WIDTH, EtherSky.WORLD_HEIGHT);
        Player player = play("player");
        // The tap maps to world (480, 0), level with the arrow's base, so atan2 gives 0 degrees
        // and the rotation 0 - 90.
        assertEquals(-90, GameTest.<Sprite>field(player, "arrow").getRotation(), 0.5f);
        Bullet bullet = player.getBullets().get(0);
        assertTrue(bullet.getRect().x > EtherSky.WORLD_WIDTH / 2f);
        // A 0-degree bullet has no vertical speed, so its centre stays on y 0 while it moves
        // right.
        assertEquals(0, bullet.getRect().y + bullet.getRect().height / 2, 0.5f);

        // Full when the delay comes round: the next block comes once there is room.
        while (blocks.size() < Block.MAX_BLOCKS)
            blocks.add(new Block(Block.TYPE.WOOD, 0, EtherSky.WORLD_HEIGHT, 0));
        // These blocks have no gravity and never ground; 200 frames carry the spawn count past the
        // delay while the list is full.
        frames(200);
        blocks.remove(0);
        frames(1);
        // With one place free the very next update spawns, bringing the list back to ten.
        assertEquals(Block.MAX_BLOCKS, blocks.size());
    }

    @Test
    public void gameEndWritesTheScoresAndOpensGameOver() throws Exception {
        // Two diamonds of 6 hit points reach the ground, taking 12 from the player's 10.
        playAndDie(1);
        assertEquals(StateManager.GAME_OVER, state());
        Preferences scores = Gdx.app.getPreferences("scores.sav");
        assertEquals(1, scores.getLong("current_score"));
        assertEquals(1, scores.getLong("high_score"));
        verify(ads).showAds(AdsManager.ADS_SHOW);
    }

    @Test
    public void gameOverTakesTapsAfterItsDelayLeftToGameModeRightToMenu() {
        open(StateManager.GAME_OVER);
        // 108 renders in, a tap is still too early; the next, after 109, goes through, and the
        // left half leads to game mode.
        frames(107);
        tap(100, 400);
        assertEquals(StateManager.GAME_OVER, state());
        tap(100, 400);
        assertEquals(StateManager.PLAY, state());

        open(StateManager.GAME_OVER);
        frames(108);
        // The midpoint belongs to neither half.
        tap(240, 400);
        assertEquals(StateManager.GAME_OVER, state());
        tap(400, 400);
        assertEquals(StateManager.MENU, state());

        doubleWindow();
        open(StateManager.GAME_OVER);
        frames(108);
        // Pixel (600, 1000) in the doubled window is world (300, 500), right of the midpoint.
        tap(600, 1000);
        assertEquals(StateManager.MENU, state());
    }

    @Test
    public void statsLeftHalfToGameModeRightHalfToMenu() {
        open(StateManager.STATS);
        tap(240, 400);
        assertEquals(StateManager.STATS, state());
        tap(100, 400);
        assertEquals(StateManager.PLAY, state());
        open(StateManager.STATS);
        tap(400, 400);
        assertEquals(StateManager.MENU, state());

        doubleWindow();
        open(StateManager.STATS);
        tap(600, 1000);
        assertEquals(StateManager.MENU, state());
    }

    @Test
    public void infoTapAnywhereToMenu() {
        open(StateManager.INFO);
        tap(10, 790);
        assertEquals(StateManager.MENU, state());

        doubleWindow();
        open(StateManager.INFO);
        tap(600, 1000);
        assertEquals(StateManager.MENU, state());
    }

    @Test
    public void backKeyLeadsToMenuAndDuringAGameToQuit() {
        // On the first menu BACK reaches the system.
        ArgumentCaptor<Boolean> catching = ArgumentCaptor.forClass(Boolean.class);
        verify(input, atLeastOnce()).setCatchBackKey(catching.capture());
        assertFalse(catching.getValue());
        processor().keyDown(Input.Keys.BACK);
        assertEquals(StateManager.MENU, state());

        for (int screen : new int[]{StateManager.INFO, StateManager.STATS, StateManager.PLAY}) {
            open(screen);
            processor().keyDown(Input.Keys.BACK);
            assertEquals(StateManager.MENU, state());
        }

        // In a game BACK opens the quit screen; processor() returns PlayState's InputManager,
        // registered last.
        open(StateManager.HARD);
        processor().keyDown(Input.Keys.BACK);
        assertEquals(StateManager.QUIT, state());
    }

    @Test
    public void quitLeftHalfExitsRightHalfToMenu() {
        open(StateManager.QUIT);
        tap(100, 400);
        // Gdx.app is a spy with exit stubbed, so the exit is only recorded and the test goes on.
        verify(Gdx.app).exit();
        open(StateManager.QUIT);
        tap(400, 400);
        assertEquals(StateManager.MENU, state());

        doubleWindow();
        open(StateManager.QUIT);
        tap(600, 1000);
        assertEquals(StateManager.MENU, state());
    }

    @Test
    public void scoresSurviveARestart() throws Exception {
        playAndDie(2);
        // stop and start build a fresh app and game over the same temporary preferences folder
        // before Stats opens.
        stop();
        start();
        open(StateManager.STATS);
        assertEquals(2, SaveManager.save.getLong("current_score"));
        assertEquals(2, SaveManager.save.getLong("high_score"));
    }

    @Test
    public void theShotSoundIsLoadedAtStartAndPlaysOnEachShot() {
        verify(Gdx.audio).newSound(argThat((FileHandle file) -> file.path().equals("sounds/shot.wav")));
        open(StateManager.EASY);
        tap(100, 100);
        // Every newSound call returns this mocked shot, so exactly one play shows the tap fired
        // once.
        verify(shot).play();
    }

    @Test
    public void fontsFollowTheDensityAndTheBlocksShowTheirHitPoints() throws Exception {
        float h = textHeight(52);
        when(Gdx.graphics.getDensity()).thenReturn(2f);
        assertEquals(2 * h, textHeight(52), 2);

        open(StateManager.EASY);
        blockAbovePlayer(Block.TYPE.RUBY);
        game.render();
        // The shared TextManager last held the RUBY's hit points: 6 minus its ordinal 1 is 5.
        assertEquals("5", TextManager.getInstance().getText());
    }
}
