package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss with up to 4 live spin sprites, which drops in from the top centre and then paces between
 * two x positions, casting spin sprites while it stands.
 */
public final class Stage extends ProgressSprite {
	/**
	 * x for phases 0 and 1; every position is at y 32.
	 */
	private static final short[] phaseXPositions = new short[] { 32, 96 };
	public Image spriteSheet;
	private SpinSprite[] sprites;
	public Image[] images;
	/**
	 * Index into phaseXPositions, always 0 or 1.
	 */
	private byte phase;

	public Stage(int maxHealth) {
		super(maxHealth);
		// The first state is the drop-in from the top.
		this.nextState = 0;
		// Fixed pool; a null slot is free.
		this.sprites = new SpinSprite[4];
		for (int i = 0; i < 4; ++i) {
			this.sprites[i] = null;
		}
		this.phase = 0;
		this.loadAssets();
	}

	private void loadAssets() {
		this.images = new Image[1];
		try {
			int[] frameIndices = new int[] { 0 };
			int[] imageIndices = new int[0];
			this.images[0] = Draw.loadImage(new StringBuffer()
					.append(GameConfig.resourcePrefix).append("boss5")
					.toString());
			this.sheet = new FrameSet();
			// Reads only frame 0 and loads no sheet images; the boss image is supplied just below.
			this.sheet.load(new StringBuffer()
					.append(GameConfig.resourcePrefix).append("boss5.dat")
					.toString(), frameIndices, imageIndices);
			for (int i = 0; i < this.images.length; ++i) {
				this.sheet.setImage(i, this.images[i]);
			}
			this.animation = new AnimationPlayer(this.sheet);
			this.setSequence(0, true);

			// Two frames stacked vertically, read by SpinSprite.draw.
			this.spriteSheet = Draw.loadImage(new StringBuffer()
					.append(GameConfig.resourcePrefix).append("spin")
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * State 0 drops in from above the top centre; state 1 stands and casts; state 2 walks to the
	 * other phase position; state 3 leaves upwards from the current x.
	 */
	public final void onStateChanged(byte state) {
		switch (state) {
		case 0: {
			// Starts at y -10, above the screen, and moves down to y 32.
			this.setPosition(64, -10);
			this.setSpeed(1024);
			this.moveTo(64, 32);
			break;
		}
		case 1: {
			// While hurt from a hit, the new sequence is only recorded instead of applied at once.
			if (this.hurt) {
				this.sequence = 1;
				this.looping = true;
				break;
			}
			this.setSequence(1, true);
			break;
		}
		case 2: {
			this.setSequence(0, true);
			// Alternates between x 96 and x 32, starting from the entry point at x 64.
			this.phase = (byte) ((this.phase + 1) % 2);
			this.moveTo(Stage.phaseXPositions[this.phase], 32);
			break;
		}
		case 3: {
			// The spin sprites go with the boss.
			for (int i = 0; i < 4; ++i) {
				this.sprites[i] = null;
			}
			// curX has 10 fractional bits, so 65536 becomes x = 64.
			this.moveTo(this.curX >> 10, -10);
			break;
		}
		}
	}

	public final void onTick(byte state) {
		switch (state) {
		case 0: {
			// Once the drop-in ends, the boss stands and casts.
			if (this.advance()) {
				this.nextState = 1;
				break;
			}
			break;
		}
		case 1: {
			// After 32 steps casting stops; state 2 follows only once the hit state has ended.
			if (this.stateTicks >= 32) {
				if (!this.hurt) {
					this.nextState = 2;
				}
				break;
			}
			// One spin sprite on steps 0 and 16, none while hurt.
			if (!this.hurt && this.stateTicks % 16 == 0) {
				this.spawnSprite();
			}
			break;
		}
		case 2: {
			if (this.advance()) {
				this.nextState = 1;
				break;
			}
			break;
		}
		case 3: {
			if (this.advance()) {
				// This flag is what ends the fight. Defeat alone does not set it; only the end of
				// the exit does.
				Assets.bossDefeated = true;
				break;
			}
			break;
		}
		}
		// A sprite may remove itself during its update; the slot is then null for the rest of the
		// loop.
		for (int i = 0; i < 4; ++i) {
			if (this.sprites[i] != null) {
				this.sprites[i].updateScreen();
			}
		}
		// Hits are checked only in states 1 and 2. The first sprite whose check returns 0 ends the
		// handling.
		if (state == 1 || state == 2) {
			if (this.findTouched() == 0) {
				if (isPlayerAttacking()) {
					bouncePlayer();
					this.takeDamage(GameState.attackDamage);
				} else {
					this.hurtPlayerIfFalling();
				}
			} else {
				for (int j = 0; j < 4; ++j) {
					if (this.sprites[j] != null
							&& this.sprites[j].checkTouched() == 0) {
						hurtPlayer();
						// Only one touching sprite can hurt the player per tick.
						return;
					}
				}
			}
		}
	}

	public final void drawExtra(Graphics g) {
		if (this.animation != null) {
			this.animation.draw(g, this.drawX + Assets.offsetX, this.drawY
					+ Assets.offsetY);
			// Draws first and then advances, so each frame is shown before the next is chosen.
			this.animation.advance();
		}
		for (int i = 0; i < 4; ++i) {
			if (this.sprites[i] != null) {
				this.sprites[i].draw(g);
			}
		}
	}

	/**
	 * Sets sequence 2 on the player only, so the sequence and looping fields keep their values.
	 */
	private void playHurtAnimation() {
		this.animation.setSequence(2);
		this.animation.setLooping(true);
	}

	public final void onDefeat() {
		// Defeat switches to exit state 3 and shows sequence 2, looping.
		this.nextState = 3;
		this.animation.setSequence(2);
		this.animation.setLooping(true);
	}

	private void spawnSprite() {
		int i;
		// Finds the first free slot.
		for (i = 0; i < 4 && this.sprites[i] != null; ++i) {
		}
		// With all 4 slots in use the cast is dropped.
		if (i >= 4) {
			return;
		}
		// Cast from the boss's current position in whole units.
		this.sprites[i] = new SpinSprite(this.curX >> 10, this.curY >> 10, this);
	}

	/**
	 * Called with a sprite that is not in the pool, this does nothing.
	 */
	public final void remove(SpinSprite sprite) {
		for (int i = 0; i < 4; ++i) {
			// Matches by identity, freeing the slot for reuse.
			if (this.sprites[i] == sprite) {
				this.sprites[i] = null;
				break;
			}
		}
	}

	private void takeDamage(int amount) {
		// Hits are ignored while a previous hit is still active.
		if (this.hurt) {
			return;
		}
		this.hurtTimer = 0;
		this.hurt = true;
		this.health -= amount;
		// Health never goes below zero; reaching zero calls defeat instead of playHurtAnimation.
		if (this.health <= 0) {
			this.health = 0;
			this.defeat();
		} else {
			this.playHurtAnimation();
		}
	}

	public final void dispose() {
		System.out.println("release boss  5 ");
		super.dispose();
		// The array is kept; only its image references are dropped.
		if (this.images != null) {
			for (int i = 0; i < this.images.length; ++i) {
				this.images[i] = null;
			}
		}
		this.spriteSheet = null;
	}
}
