/*
 * Runs a boss enemy as a four-state machine on ProgressSprite, writing nextState to pick the
 * following state. onStateChanged does each state's entry action and onTick the per-tick work:
 * state 0 enters from x = 150, state 1 fires bullets, state 2 moves to the next of four points,
 * and state 3 leaves upward and sets Assets.bossDefeated. Bullets live in a 16-slot EdgeSprite
 * array that is filled by spawnBullet, emptied by removeBullet, and updated and drawn every tick.
 * Sprite data comes from boss1.dat through a FrameSet whose images are supplied by this class.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Level extends ProgressSprite {
	/**
	 * Four x, y pairs read at 2 * phase and 2 * phase + 1; phase 1, for example, gives (32, 96).
	 */
	private static final short[] phasePositions = new short[] { 32, 32, 32, 96,
			96, 96, 96, 32 };
	public Image lightningBallImage;
	private EdgeSprite[] bullets;
	/**
	 * One image on a 128-wide screen, otherwise three; slot i is handed to the sheet as image
	 * entry i.
	 */
	public Image[] images;
	private byte phase;
	private int shotsLeft;
	/**
	 * Counts calls from 0 to 5 between shots in fireVolley.
	 */
	private int shotTimer;

	public Level(int maxHealth) {
		super(maxHealth);
		this.nextState = 0;
		this.bullets = new EdgeSprite[16];
		for (int i = 0; i < 16; ++i) {
			this.bullets[i] = null;
		}
		this.phase = 0;
		this.loadAssets();
	}

	public void loadAssets() {
		if (GameConfig.screenWidth == 128) {
			this.images = new Image[1];
		} else {
			this.images = new Image[3];
		}
		try {
			// Only frame 0 of boss1.dat is parsed, and the empty image list stops the sheet from
			// loading any image itself.
			int[] frameIndices = new int[] { 0 };
			int[] imageIndices = new int[0];
			this.images[0] = Draw.loadImage(new StringBuffer()
					.append(GameConfig.resourcePrefix).append("boss1")
					.toString());
			if (GameConfig.screenWidth != 128) {
				this.images[1] = Draw.loadImage(new StringBuffer()
						.append(GameConfig.resourcePrefix).append("lightning")
						.toString());
				this.images[2] = Draw.loadImage(new StringBuffer()
						.append(GameConfig.resourcePrefix).append("light2")
						.toString());
			}
			this.sheet = new FrameSet();
			// The return value of load is not checked. setImage has to follow load, because load
			// allocates the sheet's image array.
			this.sheet.load(new StringBuffer()
					.append(GameConfig.resourcePrefix).append("boss1.dat")
					.toString(), frameIndices, imageIndices);
			for (int i = 0; i < this.images.length; ++i) {
				this.sheet.setImage(i, this.images[i]);
			}
			this.animation = new AnimationPlayer(this.sheet);
			this.setSequence(0, true);

			this.lightningBallImage = Draw.loadImage(new StringBuffer()
					.append(GameConfig.resourcePrefix).append("lightningball")
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onStateChanged(byte state) {
		switch (state) {
		case 0: {
			this.setPosition(150, 32);
			// Entry uses speed 4096; once the first point is reached, onTick lowers it to 1024.
			this.setSpeed(4096);
			this.moveTo(Level.phasePositions[2 * this.phase],
					Level.phasePositions[2 * this.phase + 1]);
			break;
		}
		case 1: {
			this.shotTimer = 0;
			// Each firing state fires a new random number of shots, counted down by fireVolley.
			this.shotsLeft = Draw.randomInt(3, 6);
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
			// phase cycles 0, 1, 2, 3, 0, so the boss visits the four points in order.
			this.phase = (byte) ((this.phase + 1) % 4);
			this.moveTo(Level.phasePositions[2 * this.phase],
					Level.phasePositions[2 * this.phase + 1]);
			break;
		}
		case 3: {
			// curX has 10 fractional bits, so 65536 becomes x = 64.
			this.moveTo(this.curX >> 10, -10);
			break;
		}
		}
	}

	public void onTick(byte state) {
		switch (state) {
		case 0: {
			if (this.advance()) {
				this.setSpeed(1024);
				this.nextState = 1;
				break;
			}
			break;
		}
		case 1: {
			// After 32 steps firing stops; state 2 follows only once the hit state has ended.
			if (this.stateTicks >= 32) {
				if (!this.hurt) {
					this.nextState = 2;
				}
				break;
			}
			this.fireVolley();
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
				Assets.bossDefeated = true;
				break;
			}
			break;
		}
		}
		// Bullets advance on every event, not only in the firing state.
		for (int i = 0; i < 16; ++i) {
			if (this.bullets[i] != null) {
				this.bullets[i].updateScreen();
			}
		}
		// Hits are checked only in states 1 and 2. The first bullet whose check returns 0 ends the
		// handling.
		if (state == 1 || state == 2) {
			// A boss contact result of 0 either damages the boss, when the player is attacking, or
			// lets hurtPlayerIfFalling decide. Bullets are checked only when the boss contact
			// result is not 0.
			if (this.findTouched() == 0) {
				if (this.isPlayerAttacking()) {
					this.bouncePlayer();
					this.takeDamage(GameState.attackDamage);
				} else {
					this.hurtPlayerIfFalling();
				}
			} else {
				for (int j = 0; j < 16; ++j) {
					if (this.bullets[j] != null
							&& this.bullets[j].checkTouched() == 0) {
						this.hurtPlayer();
						return;
					}
				}
			}
		}
	}

	public void drawExtra(Graphics g) {
		if (this.animation != null) {
			// The animation is drawn and then advanced, so it moves one step per draw call.
			this.animation.draw(g, this.drawX + Assets.offsetX, this.drawY
					+ Assets.offsetY);
			this.animation.advance();
		}
		for (int i = 0; i < 16; ++i) {
			if (this.bullets[i] != null) {
				this.bullets[i].draw(g);
			}
		}
	}

	private void fireVolley() {
		// While hurt the method returns before the timer moves, so firing pauses and resumes on
		// the same count.
		if (this.hurt) {
			return;
		}
		if (this.shotsLeft <= 0) {
			return;
		}
		// Fires when the timer is 0, so one shot per six calls: calls 0, 6 and 12 fire for three
		// shots.
		if (this.shotTimer == 0) {
			this.spawnBullet();
			--this.shotsLeft;
		}
		this.shotTimer = (this.shotTimer + 1) % 6;
	}

	public final void playHurtAnimation() {
		this.animation.setSequence(2);
		this.animation.setLooping(true);
	}

	public final void onDefeat() {
		this.nextState = 3;
		this.animation.setSequence(2);
		this.animation.setLooping(true);
	}

	private void spawnBullet() {
		int i;
		// Finds the first empty slot. With all 16 full no bullet appears, yet fireVolley still
		// counts the shot.
		for (i = 0; i < 16 && this.bullets[i] != null; ++i) {
		}
		if (i >= 16) {
			return;
		}
		// Pixel position from the 10-bit fixed-point coordinates, 10 pixels above the boss,
		// carrying the current phase.
		this.bullets[i] = new EdgeSprite(this.curX >> 10,
				(this.curY >> 10) - 10, this.phase, this);
	}

	/**
	 * Compares by reference and clears only the first matching slot.
	 */
	public final void removeBullet(EdgeSprite sprite) {
		for (int i = 0; i < 16; ++i) {
			if (this.bullets[i] == sprite) {
				this.bullets[i] = null;
				break;
			}
		}
	}

	public void takeDamage(int amount) {
		// Further hits are ignored while hurt; hurtTimer restarts from 0 at each accepted hit.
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

	public void dispose() {
		System.out.println("release boss  2 ");
		super.dispose();
		if (this.images != null) {
			for (int i = 0; i < this.images.length; ++i) {
				this.images[i] = null;
			}
		}
	}
}
