package com.torbetec.ethersky;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.torbetec.ethersky.entities.Block;
import com.torbetec.ethersky.entities.Player;
import com.torbetec.ethersky.managers.StateManager;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

// PlayState's rules for hits, the ground, the end of a game and the material draw.
public class PlayRulesTest extends GameTest {

    @Test
    public void aHitScoresAndWearsTheBlockDownAndAGroundedBlockTakesItsHitPoints() throws Exception {
        open(StateManager.EASY);
        List<Block> blocks = play("blocks");
        Player player = play("player");
        blockAbovePlayer(Block.TYPE.STONE);
        fireUp();
        assertEquals(1, player.getPoints());
        assertEquals(1, blocks.get(0).getHp());
        assertTrue(player.getBullets().isEmpty());
        fireUp();
        assertEquals(2, player.getPoints());
        assertTrue(blocks.isEmpty());

        blocks.add(new Block(Block.TYPE.METAL, 0, 0, -150));
        game.render();
        assertTrue(blocks.isEmpty());
        assertEquals(7, player.getHp());
    }

    @Test
    public void theHighScoreIsKeptUntilBeaten() throws Exception {
        Preferences scores = Gdx.app.getPreferences("scores.sav");
        scores.putLong("high_score", 1);
        playAndDie(2);
        assertEquals(2, scores.getLong("high_score"));
        playAndDie(1);
        assertEquals(2, scores.getLong("high_score"));
        assertEquals(1, scores.getLong("current_score"));
    }

    @Test
    public void aQuarterOfTheBlocksAreHardUntilEachHundredPointsShiftsTheDraw() throws Exception {
        MathUtils.random.setSeed(1);
        game.stateManager.setState(StateManager.EASY);
        // A block every update; PlayState spawns when its count reaches the delay.
        Block.SPAWN_DELAY = 1;
        List<Block> blocks = play("blocks");
        Player player = play("player");
        int hard = 0;
        for (int i = 0; i < 400; i++) {
            game.render();
            // DIAMOND, RUBY and EMERALD hold 6, 5 and 4 hit points.
            hard += blocks.get(0).getHp() >= 4 ? 1 : 0;
            blocks.clear();
        }
        assertEquals(100, hard, 30);

        for (int i = 0; i < 100; i++)
            player.increasePoints();
        // Each update at 100 points moves the split down by 0.08: after 1000, every draw is hard.
        for (int i = 0; i < 1100; i++) {
            game.render();
            assertTrue(i < 1000 || blocks.get(0).getHp() >= 4);
            blocks.clear();
        }
    }
}
