/*
 * Runs one game session: each update spawns blocks on an update-call counter, moves the player and
 * blocks, then resolves bullet hits and blocks that fall below the ground. Block type comes from a
 * roll up to 100, split into an easy band (metal, stone, wood) and a hard band (diamond, ruby,
 * emerald), and increaseDifficulty lowers the split point to favour hard blocks. Scores go to the
 * shared SaveManager.save preferences, which are flushed before switching to GAME_OVER.
 */
package com.torbetec.ethersky.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.torbetec.ethersky.EtherSky;
import com.torbetec.ethersky.entities.Block;
import com.torbetec.ethersky.entities.Bullet;
import com.torbetec.ethersky.entities.Player;
import com.torbetec.ethersky.managers.InputManager;
import com.torbetec.ethersky.managers.SaveManager;
import com.torbetec.ethersky.managers.StateManager;

import java.util.ArrayList;

/**
 * Game loop: spawns falling blocks, scores bullet hits, and moves to GAME_OVER once player HP
 * reaches zero.
 */
public class PlayState extends State {

	private Player player;	
	private InputManager inputManager;
	private Image world;
	private Texture textureBackground;

	/**
	 * Never added to the list; only its width is read, to keep spawned blocks inside the world
	 * width.
	 */
	private Block block;
	private ArrayList<Block> blocks;
	private int gravity;

	private float spawningCounter;

	private float intervalEasyMin;
	private float intervalEasyMax;
	private float intervalHardMin;
	private float intervalHardMax;	
	
	public PlayState(StateManager stateManager, int gravity, int blockSpawnDelay) {
		super(stateManager);
		this.gravity = gravity;
		// This and the gravity assignment run after init, which reads neither; SPAWN_DELAY is
		// static, so the value applies to every Block.
		Block.SPAWN_DELAY = blockSpawnDelay;
	}

	@Override
	public void init() {
		SaveManager.save = Gdx.app.getPreferences("scores.sav");		
		// The InputManager becomes the input processor and is handed to the Player, which is why
		// handleInput here is empty.
		inputManager = new InputManager(EtherSky.camera, stateManager);
		Gdx.input.setInputProcessor(inputManager);
		spriteBatch = new SpriteBatch();		
		initBackground();
		initPlayer();
		initDataBlock();
		initBlocks();
		initIntervals();
	}
	
	private void initBackground(){		
		textureBackground = new Texture("bg.png");
		world = new Image(textureBackground);
		world.setPosition(0, 0);
		world.setSize(EtherSky.WORLD_WIDTH, EtherSky.WORLD_HEIGHT);
	}
	
	private void initPlayer(){
		player = new Player("images/hud/arrow.png", inputManager);
		player.setCoordinates((EtherSky.WORLD_WIDTH / 2f), 0);
	}

	private void initDataBlock() {
		block = new Block(Block.TYPE.DIAMOND, Gdx.graphics.getWidth() / 2, EtherSky.WORLD_HEIGHT, 0);		
	}

	private void initBlocks() {
		blocks = new ArrayList<Block>();
		spawningCounter = 0;
	}

	private void initIntervals() {
		// A roll from intervalEasyMin to intervalEasyMax picks an easy block and a roll above
		// intervalHardMin up to intervalHardMax picks a hard one; both bands meet at 75.
		intervalEasyMin = 1;
		intervalEasyMax = 75f;
		intervalHardMin = 75f;
		intervalHardMax = 100f;
	}

	@Override
	public void update(float delta) {
		if (isPlayerDead()) {
			// getLong returns 0 when no high score is stored, so a first finished game always
			// records its score.
			if(SaveManager.save.getLong("high_score") == 0 
					|| player.getPoints() > SaveManager.save.getLong("high_score")){
				SaveManager.save.putLong("high_score", player.getPoints());
			}
			// This flush also persists the current_score put at the end of the previous update.
			SaveManager.save.flush();
			stateManager.setState(StateManager.GAME_OVER);
			return;
		}				
		handleInput();
		increaseDifficulty();
		player.update(delta);
		updateBlocks(delta);
		// A death found after this update only records current_score; the next update takes the
		// branch above.
		if(isPlayerDead()){
			SaveManager.save.putLong("current_score", player.getPoints());
		}
	}
	
	private boolean isPlayerDead() {
		return player.getHp() <= 0;
	}

	private void updateBlocks(float delta){
		addBlock();
		for (int i = 0; i < blocks.size(); i++) {
			blocks.get(i).update(delta);
		}
		collisionDetection();
	}
	
	private void increaseDifficulty(){
		// This fires on every update while the score sits on a nonzero multiple of 100, so the
		// shift grows with the frames spent there: ten updates at 100 points take intervalEasyMax
		// from 75 to about 74.2. It stops once intervalEasyMax or intervalHardMin drops below
		// intervalEasyMin.
		if(player.getPoints() % 100 == 0 && player.getPoints() != 0
				&& intervalEasyMax >= intervalEasyMin 
				&& intervalHardMin >= intervalEasyMin){
			intervalEasyMax -= 0.08f;
			intervalHardMin -= 0.08f;			
			System.out.println("1 < x < " + intervalEasyMax);
			System.out.println(intervalHardMin + " < x < 100");
		}
	}

	private void addBlock() {
		// Counts update calls, not seconds; a block spawns once the counter reaches SPAWN_DELAY
		// and there is room for it.
		spawningCounter++;

		if (blocks.size() < Block.MAX_BLOCKS
				&& spawningCounter >= Block.SPAWN_DELAY) {
			float x = MathUtils.random(0f, EtherSky.WORLD_WIDTH - block.getWidth());
			float number = MathUtils.random(Block.MIN_MATERIAL, 100);
			int blockChoice;

			// A roll outside both bands, or a choice with no matching case, adds nothing but still
			// resets the counter below.
			if (number >= intervalEasyMin && number <= intervalEasyMax) {
				blockChoice = MathUtils.random(4,
						Block.MAX_MATERIAL);
				switch (blockChoice) {
				case 4:
					blocks.add(new Block(Block.TYPE.METAL, x, EtherSky.WORLD_HEIGHT, gravity));
					break;
				case 5:
					blocks.add(new Block(Block.TYPE.STONE, x, EtherSky.WORLD_HEIGHT, gravity));
					break;
				case 6:
					blocks.add(new Block(Block.TYPE.WOOD, x, EtherSky.WORLD_HEIGHT, gravity));
					break;				
				}
			} else if (number > intervalHardMin && number <= intervalHardMax) {
				blockChoice = MathUtils.random(Block.MIN_MATERIAL,
						3);
				switch (blockChoice) {
				case 1:
					blocks.add(new Block(Block.TYPE.DIAMOND, x, EtherSky.WORLD_HEIGHT, gravity));
					break;
				case 2:
					blocks.add(new Block(Block.TYPE.RUBY, x, EtherSky.WORLD_HEIGHT, gravity));
					break;
				case 3:
					blocks.add(new Block(Block.TYPE.EMERALD, x, EtherSky.WORLD_HEIGHT, gravity));
					break;
				}
			}
			spawningCounter = 0;
		}
	}

	private void collisionDetection() {
		collisionBlockAndBullet();
		collisionBlockAndGround();
	}

	private void collisionBlockAndBullet() {
		if (!(player.getBullets().isEmpty())) {
			for (int i = 0; i < player.getBullets().size(); i++) {
				Bullet bullet = player.getBullets().get(i);
				for (int j = 0; j < blocks.size(); j++) {
					if (Intersector.overlaps(bullet.getRect(), blocks.get(j).getRect())
							|| Intersector.overlaps(blocks.get(j).getRect(), bullet.getRect())) {						
						player.increasePoints();
						// Removing bullet i shifts the next bullet into slot i; the i-- below
						// makes the outer loop visit it.
						player.getBullets().remove(i);
						if(blocks.get(j).getHp() == 1){
							blocks.remove(j);
						}else {
							blocks.get(j).loseHP();
						}
						// the bullet is gone, so it can hit no further block
						i--;
						break;
					}
				}
			}
		}
	}

	private void collisionBlockAndGround() {
		for (int i = 0; i < blocks.size(); i++) {
			if (blocks.get(i).getY() < 0) {
				// The damage is the block's remaining HP.
				player.loseHP(blocks.get(i).getHp());
				blocks.remove(i);
			}
		}
	}

	@Override
	public void draw() {
		spriteBatch.setProjectionMatrix(EtherSky.viewport.getCamera().combined);	
		drawBackground();
		drawPlayer();				
	}
	
	private void drawBackground(){
		spriteBatch.begin();
		// The background pass ends here, so blocks and the player receive the batch outside begin
		// and end.
		world.draw(spriteBatch, 1);
		spriteBatch.end();
		drawBlocks();
	}
	
	private void drawPlayer(){
		player.draw(spriteBatch);
	}
	
	private void drawBlocks(){
		for (int i = 0; i < blocks.size(); i++) {			
			blocks.get(i).draw(spriteBatch);
		}
	}
	
	@Override
	public void handleInput() {
	}

	@Override
	public void dispose() {
		textureBackground.dispose();
		player.dispose();
		spriteBatch.dispose();		
	}	
}
