/*
 * Holds the player character as static state and runs it as a per-frame state machine. update
 * copies nextState into state, steps the branch for that state (launch, rise, fall, hit or die),
 * advances the particles, then maps the logical x and y to screen coordinates; render draws the
 * frame that matches the same state. Vertical motion uses negative velocityY for upward movement
 * and adds 1 per frame as gravity. A state hands over by setting stateTimer to 0 and writing
 * nextState, so the next state sees stateTimer 1 on its first frame. start or setup must run first
 * to place the character and clear the paired target and projectile lists.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameState {

	/**
	 * Width and height of the sprite frame most recently drawn by render; left unchanged in frames
	 * where render draws no sprite.
	 */
	public static int frameWidth;

	public static int frameHeight;

	/**
	 * Selects the row of GameConfig.frameRects and the power-up behaviour: 0 allows a second extra
	 * jump, 1 launches harder from state 5, and 3 sends homing points at targets.
	 */
	public static short characterType;

	/**
	 * Logical position; handleInput holds x to 0..128, and negative changes to y move up the
	 * screen. update and render map both through Assets scaling into screenX/screenY and
	 * drawX/drawY.
	 */
	public static int x;

	public static int y;

	public static int screenX;

	public static int screenY;

	/**
	 * drawY includes Assets.applyOffset and is what the off-screen checks in states 10 to 12 read;
	 * they see the value from the previous update or render, before this frame's move.
	 */
	public static int drawX;

	public static int drawY;

	/**
	 * 0 after moving left, 1 after moving right; also picks the block of nine frames (facing * 9)
	 * and the column of the two-column effect images.
	 */
	public static int facing;

	/**
	 * Frames spent in the current state; every handover sets it to 0, so the first frame of the
	 * new state sees 1.
	 */
	public static int stateTimer;

	/**
	 * Extra jumps used in the current airborne run; set to 0 on the first frame of states 5, 8 and
	 * 9 and compared against the limit in tryExtraJump.
	 */
	private static short jumpCount;

	public static short attackDamage = 10;

	public static boolean running;

	public static String text = "";

	/**
	 * textTimer counts down once per render; drawText launches the pop-up on the call that takes
	 * it to textLife - 1 and draws the text while it stays above 0.
	 */
	public static int textLife = 30;

	public static int textTimer;

	/**
	 * Both are set to 0 by drawText whenever textY is below the bottom of the screen.
	 */
	public static int medalChain;

	public static int stompChain;

	public static int textBaseX;

	public static int textY;

	public static int textVelocity;

	/**
	 * Particles spawned in state 11; stepped each update and set back to null once none remain
	 * above screenHeight + 30.
	 */
	public static ParabolaPath[] effects;

	/**
	 * Parallel lists where projectiles[i] homes on targets[i], so entries must be added in pairs;
	 * setup clears both together.
	 */
	public static Vector targets = new Vector();

	public static Vector projectiles = new Vector();

	public static int[] previousBestScores = new int[16];

	public static short medalTally;

	public static short medals;

	public static int score;

	public static int totalScore;

	public static int timeBonusTally;

	public static int timeLeft;

	public static int timeAllowed = 300;

	public static int maxTimeBonus = 12000;

	public static int timeBonus;

	public static int stageTotal;

	public static int bannerTimer = -1;

	public static int rewardPoints;

	/**
	 * Decremented by state 12 and floored at 0; resetLives restores 3.
	 */
	public static short lives = 3;

	public static boolean extraLifeAvailable;

	public static short spawnPointId = -1;

	public static boolean justSwitched;

	/**
	 * Frames a held direction key waits before giving full speed after a release or a turnaround;
	 * each side counts its own cooldown down while its key is held.
	 */
	private static int defaultCooldown = 8;

	private static int leftCooldown = defaultCooldown;

	private static int rightCooldown = defaultCooldown;

	/**
	 * Horizontal speed in logical units per frame; handleInput adds it to x and moves it one step
	 * toward 0 on even frame counts.
	 */
	public static int velocityX;

	/**
	 * Vertical speed, negative upward; the launch constants below are its starting values.
	 */
	public static int velocityY;

	public static int spinLaunch = -19;

	public static int hopLaunch = -13;

	public static int jumpLaunch = -9;

	public static int bounceLaunch = -5;

	public static int riseLaunch = -6;

	/**
	 * Both count down once per update and keep going below 0; a value above 0 means the flash or
	 * the power-up is running.
	 */
	public static int flashTimer;

	public static int powerUpTimer;

	public static boolean goalRisePending;

	/**
	 * A transition is written here and takes effect when the next update copies it into state;
	 * turnAround and retreat set both fields.
	 */
	public static short nextState;

	public static short state;

	public static Image spriteSheet;

	/**
	 * Begins a fresh run by clearing medals and score, which setup keeps, then does the shared
	 * reset.
	 */
	public static void start(byte startState, int startFacing, int startX, int startY) {
		medalTally = 0;
		medals = 0;
		score = 0;
		setup(startState, startFacing, startX, startY);
	}

	/**
	 * Puts the character into the given state, facing and logical position and refills timeLeft
	 * from timeAllowed. jumpCount, flashTimer, effects and characterType keep their values.
	 */
	public static void setup(byte startState, int startFacing, int startX, int startY) {
		extraLifeAvailable = true;
		running = false;
		goalRisePending = true;
		powerUpTimer = 0;
		velocityX = 0;
		state = startState;
		nextState = startState;
		stateTimer = 0;
		facing = startFacing;
		x = startX;
		y = startY;
		timeLeft = timeAllowed;
		velocityY = 0;
		// Clearing both lists at once keeps the index pairing between points and targets intact.
		projectiles.removeAllElements();
		targets.removeAllElements();
	}

	public static void resetLives() {
		lives = 3;
		spawnPointId = -1;
	}

	/**
	 * Advances one frame: timers tick, the state branch moves the character and may set nextState,
	 * then particles advance and the screen coordinates are recomputed from the new x and y.
	 */
	public static void update() {
		// A transition set during the previous frame takes effect here, before the timers and the
		// state branch run.
		state = nextState;
		flashTimer--;
		powerUpTimer--;
		switch (state) {
		// State 0 only arms the direction keys; x is neither moved nor clamped here.
		case 0:
			applyInput();
			break;

		// Frame 1 launches at jumpLaunch and moves y at once, and gravity starts only after frame
		// 2, so the launch speed is applied twice. With -9, y moves -9, -9, -8 and so on, and
		// velocityY reaches 2 on frame 13, which hands over to state 10.
		case 5:
			updateProjectiles();
			stateTimer++;
			if (stateTimer == 1) {
				applyInput();
				jumpCount = 0;
				// Character 1 with a power-up gets a stronger first launch of -11 instead of
				// jumpLaunch (-9).
				if (characterType == 1 && powerUpTimer > 0) {
					velocityY = -11;
				} else {
					velocityY = jumpLaunch;
				}
				y += velocityY;
				break;
			}
			handleInput();
			// A granted extra jump has already moved y and set nextState 6, so this frame's own
			// motion is skipped.
			if (tryExtraJump())
				break;
			if (stateTimer > 2) // fall
				velocityY++;
			y += velocityY;
			if (velocityY > 1) {
				stateTimer = 0;
				nextState = 10;
			}
			break;

		// Launches at spinLaunch (-19), the strongest launch, with gravity from the first frame.
		// Because tryExtraJump refuses while velocityY is -5 or lower, no extra jump is possible
		// until the rise has slowed to -4.
		case 9:
			updateProjectiles();
			handleInput();
			stateTimer++;
			if (stateTimer == 1) {
				jumpCount = 0;
				velocityY = spinLaunch;
				y += velocityY;
				velocityY++;
				break;
			}
			if (tryExtraJump())
				break;
			y += velocityY;
			velocityY++;
			if (velocityY > 1) {
				stateTimer = 0;
				nextState = 10;
			}
			break;

		// Same timing as state 5 but with hopLaunch (-13), and horizontal input is read through
		// handleInput from the first frame.
		case 8:
			updateProjectiles();
			stateTimer++;
			handleInput();
			if (stateTimer == 1) {
				jumpCount = 0;
				velocityY = hopLaunch;
				y += velocityY;
				break;
			}
			if (tryExtraJump())
				break;
			if (stateTimer > 2)
				velocityY++; // fall
			y += velocityY;
			if (velocityY > 1) {
				stateTimer = 0;
				nextState = 10; // fall
			}
			break;

		// States 1 to 4 last one frame each and only arm the keys: 2 leads through 1 into 5, and 4
		// through 3 into 8; 2 and 4 also stop horizontal motion.
		case 1:
			applyInput();
			updateProjectiles();
			stateTimer = 0;
			nextState = 5;
			break;

		case 2:
			applyInput();
			updateProjectiles();
			stateTimer = 0;
			velocityX = 0;
			nextState = 1;
			break;

		case 4:
			applyInput();
			updateProjectiles();
			stateTimer = 0;
			velocityX = 0;
			nextState = 3;
			break;

		case 3:
			applyInput();
			updateProjectiles();
			stateTimer = 0;
			nextState = 8;
			break;

		// Entered from tryExtraJump, which has already moved y by bounceLaunch, or from turnAround
		// and retreat. On frame 1 velocityY is -5 or -7, so tryExtraJump cannot chain another jump
		// on the same frame; y moves and gravity applies from frame 1.
		case 6:
			updateProjectiles();
			stateTimer++;
			handleInput();
			if (stateTimer == 1) {
				velocityY = bounceLaunch;
				// The third jump in a row (jumpCount 2) gets -7 instead of -5. tryExtraJump has
				// already moved y by bounceLaunch on the frame it switched here.
				if (jumpCount == 2)
					velocityY = -7;
			}
			if (tryExtraJump())
				break;
			y += velocityY;
			velocityY++; // fall
			if (velocityY > 1) {
				stateTimer = 0;
				nextState = 10;
			}
			break;

		// Falls with gravity, capped at 7 per frame from frame 2; frame 1 skips the cap and the
		// off-screen check. An extra jump can still start while falling if the run's limit is not
		// used up.
		case 10:
			updateProjectiles();
			stateTimer++;
			handleInput();
			if (tryExtraJump())
				break;
			if (stateTimer == 1) {
				velocityY++; // Fall
				y += velocityY;
				break;
			}
			velocityY++;
			if (velocityY > 7) // Limit Fall Speed
				velocityY = 7;
			y += velocityY;
			if (drawY > GameConfig.screenHeight + 20) {
				stateTimer = 0;
				nextState = 12; // Die
			}
			break;

		case 13:
			stateTimer++;
			handleInput();
			y -= 5; // Rise slightly
			// The rise only stops once the goal exists and the camera is within a quarter screen
			// of the top of the stage; until then y keeps dropping by 5 each frame.
			if (Assets.goalMarker != null && Assets.cameraY <= GameConfig.screenHeight / 4) {
				stateTimer = 0;
				nextState = 10; // Fall
			}
			break;

		// On its first frame this state calls Draw.vibrate, starts a 50-frame flash, spawns
		// particles and spends medals without moving y. Later frames rise from riseLaunch (-6),
		// then fall like state 10 until off screen, then die.
		case 11:
			stateTimer++;
			handleInput();
			if (stateTimer == 1) {

				Draw.vibrate();
				flashTimer = 50;

				velocityY = riseLaunch;

				// Ten effects are spawned when medals is 10 or more, four for 1 to 9, and none at 0.
				// With no medals the state goes straight to dying.
				if (medals >= 10) {
					effects = new ParabolaPath[10];
				} else if (medals > 0) {
					effects = new ParabolaPath[4];
				}

				if (effects != null) {
					for (int index = 0; index < effects.length; index++) {
						// Each particle starts at the character's draw position as last computed,
						// before this frame's move.
						effects[index] = new ParabolaPath(drawX, drawY);
					}
				}
				if (medals == 0) {
					stateTimer = 0;
					nextState = 12; // Die
				} else {
					// One use costs 10, floored at 0; for example medals 7 becomes 0 rather than -3.
					medals -= 10;
					if (medals < 0) {
						medals = 0;
					}
				}
				break;
			} else {
				velocityY++;
				if (velocityY > 7) // Limit Fall Speed
					velocityY = 7;
				y += velocityY;
				if (drawY > GameConfig.screenHeight + 20) {
					stateTimer = 0;
					nextState = 12;// Die
				}
				break;
			}
		// Frame 1 only sets velocityY to hopLaunch. The off-screen check runs only on frames where
		// the speed hits the cap: from -13, velocityY passes 7 on frame 22, and from then on each
		// frame with drawY more than 20 below the screen takes a life and calls
		// Assets.changeScreen with 20.
		case 12:
			stateTimer++;
			if (stateTimer == 1) {
				velocityY = hopLaunch;
				break;
			}
			velocityY++;
			if (velocityY > 7) {
				velocityY = 7;
				if (drawY > GameConfig.screenHeight + 20) {
					stateTimer = 0;
					lives--;
					if (lives <= 0) {
						lives = 0;
					}
					Assets.changeScreen((byte) 20, true);
				}
			}
			y += velocityY;
			break;
		}
		// Particles keep moving in every state, so those from state 11 keep flying after a
		// handover.
		updateEffects();
		pruneEffects();
		screenX = Assets.scaleWidth(x);
		screenY = Assets.scaleHeight(y);
		drawX = screenX;
		drawY = Assets.applyOffset(screenY);
	}

	/**
	 * Steps each particle once; null slots are skipped.
	 */
	private static void updateEffects() {
		if (effects != null) {
			for (int index = 0; index < effects.length; index++) {
				if (effects[index] != null) {
					effects[index].advance();
				}
			}
		}
	}

	/**
	 * Keeps the array while any particle's vertical position is above screenHeight + 30 and drops
	 * the whole array once all are below it or null.
	 */
	private static void pruneEffects() {
		if (effects != null) {
			for (int index = 0; index < effects.length; index++) {
				if (effects[index] != null && effects[index].position[1] < GameConfig.screenHeight + 30)
					return;
			}
		}
		effects = null;
	}

	/**
	 * Starts an extra jump when one of keys 4, 0, 8 or 9 reads 1. The limit is one per airborne
	 * run, or two for character 0 with a power-up. It is refused while velocityY is still at
	 * or below bounceLaunch (-5), so it cannot cut short a strong rise. On true, y and nextState
	 * are already changed and the caller must stop this frame's motion.
	 */
	private static boolean tryExtraJump() {
		int limit = 1;
		if (characterType == 0 && powerUpTimer > 0)
			limit = 2;
		if (jumpCount < limit) {
			if (KeyState.keyStates[4] == 1 || KeyState.keyStates[0] == 1 || KeyState.keyStates[8] == 1
					|| KeyState.keyStates[9] == 1) {
				// A refused press does not use up the jump, so a later press in the same run can
				// still succeed.
				if (velocityY <= bounceLaunch)
					return false;
				jumpCount++;
				stateTimer = 0;
				nextState = 6;
				y += bounceLaunch;
				return true;
			}
		}
		return false;
	}

	/**
	 * Homing points for character 3's power-up: new pairs are added first, then each pair whose
	 * point has not hit moves one step toward its target's centre. Target sizes are scaled by 128
	 * / screenWidth into the units of x; a 22-wide target on a 176-wide screen spans 16 units with
	 * its centre at target.x + 8.
	 */
	private static void updateProjectiles() {
		if (characterType == 3 && powerUpTimer > 0) {
			// Character 3 with a power-up claims each unclaimed target of type 10 to 16 within
			// range and sends a point at it. Target.claimed marks it, so one target is not
			// chased twice.
			for (int index = 0; index < Assets.actors.length; index++) {
				if (Assets.actors[index] == null || Assets.actors[index].type < 10 || Assets.actors[index].type > 16
						|| !Assets.actors[index].isOnScreen(GameConfig.screenHeight / 10, 0) || Assets.actors[index].claimed)
					continue;
				Assets.actors[index].claimed = true;
				targets.addElement(Assets.actors[index]);
				// The point starts at the character's logical position and sits at the same index
				// as its target.
				projectiles.addElement(new MovingPoint(x, y));
			}
		}

		// Pairs are never removed here, so both lists grow until setup clears them.
		for (int index = 0; index < projectiles.size(); index++) {
			MovingPoint point;
			Target target;
			// A point with its active flag set has already hit and is skipped.
			if ((point = (MovingPoint) projectiles.elementAt(index)).active)
				continue;
			target = (Target) targets.elementAt(index);
			point.move(target.x + (target.width / 2) * 128 / GameConfig.screenWidth, target.y + (target.height / 2) * 128
					/ GameConfig.screenHeight);
			// A hit needs the point strictly inside the target box and target.phase 0; only then
			// is the target stomped and the point retired, otherwise it keeps chasing.
			if (point.posX > target.x && point.posX < target.x + target.width * 128 / GameConfig.screenWidth
					&& point.posY > target.y && point.posY < target.y + target.height * 128 / GameConfig.screenHeight
					&& target.phase == 0) {
				target.stomp();
				point.active = true;
			}
		}
	}

	/**
	 * Draws only points whose active flag is still false.
	 */
	private static void drawProjectiles(Graphics graphics) {
		for (int index = 0; index < projectiles.size(); index++) {
			MovingPoint point;
			if (!(point = (MovingPoint) projectiles.elementAt(index)).active)
				point.draw(graphics);
		}
	}

	/**
	 * Sets state as well as nextState so render shows state 6 this frame. justSwitched makes the
	 * next handleInput skip key handling, so the 6-unit kick is not replaced by walking speed. The
	 * cooldown of the direction it was moving in is reset so holding that key does not reach full
	 * speed at once.
	 */
	public static void turnAround() {
		if (velocityX > 0) {
			justSwitched = true;
			stateTimer = 0;
			nextState = 6;
			state = 6;
			velocityX = -6;
			rightCooldown = defaultCooldown;
		} else {
			justSwitched = true;
			stateTimer = 0;
			nextState = 6;
			state = 6;
			velocityX = 6;
			leftCooldown = defaultCooldown;
		}
	}

	/**
	 * Like turnAround, but always kicks left by 6 whatever the current direction, and resets only
	 * the right cooldown.
	 */
	public static void retreat() {
		justSwitched = true;
		stateTimer = 0;
		nextState = 6;
		state = 6;
		velocityX = -6;
		rightCooldown = defaultCooldown;
	}

	/**
	 * Used in the one-frame ground states instead of handleInput: a key reading 1 zeroes that
	 * side's cooldown, so holding the key into the air gives full speed 4 at once. It does not
	 * move x.
	 */
	private static void applyInput() {
		if (KeyState.keyStates[2] == 1 || KeyState.keyStates[8] == 1)
			leftCooldown = 0;
		if (KeyState.keyStates[3] == 1 || KeyState.keyStates[9] == 1)
			rightCooldown = 0;
	}

	/**
	 * Turns direction keys into horizontal speed and moves x. A reading of 1 gives speed 2 and
	 * clears the cooldown, 2 gives 4 once the cooldown is 0 and otherwise counts it down, and -1
	 * restores the default cooldown. Right is checked after left, so with both pressed the
	 * right-hand values win.
	 */
	private static void handleInput() {
		if (!justSwitched) {
			if (KeyState.keyStates[2] == -1 || KeyState.keyStates[8] == -1)
				leftCooldown = defaultCooldown;
			if (KeyState.keyStates[3] == -1 || KeyState.keyStates[9] == -1)
				rightCooldown = defaultCooldown;

			if (KeyState.keyStates[2] == 1 || KeyState.keyStates[8] == 1) {
				facing = 0;
				velocityX = -2;
				leftCooldown = 0;
			}
			if (KeyState.keyStates[2] == 2 || KeyState.keyStates[8] == 2) {
				if (leftCooldown <= 0) {
					facing = 0;
					velocityX = -4;
				} else {
					leftCooldown--;
				}
			}

			if (KeyState.keyStates[3] == 1 || KeyState.keyStates[9] == 1) {
				facing = 1;
				velocityX = 2;
				rightCooldown = 0;
			}
			if (KeyState.keyStates[3] == 2 || KeyState.keyStates[9] == 2) {
				if (rightCooldown <= 0) {
					facing = 1;
					velocityX = 4;
				} else {
					rightCooldown--;
				}
			}
			// Starting from 6 on an odd frame count with no keys, x moves 6, 6, 5, 5 and so on
			// down to 1, 1, for 42 units over 12 frames.
			x += velocityX;
			if (velocityX > 0) {
				if (Assets.frameCount % 2 == 0) {
					velocityX--;
				}
			} else if (velocityX < 0 && Assets.frameCount % 2 == 0) {
				velocityX++;
			}
		}
		// The skip lasts for one call only; the clamp below still runs.
		justSwitched = false;
		if (x <= 0)
			x = 0;
		else if (x >= 128)
			x = 128;
	}

	/**
	 * Draws the back power-up effect, the sprite for the current state, the particles, the front
	 * power-up effect, the jump overlay, the homing points and the pop-up text, in that order.
	 * Sprite frames come from GameConfig.frameRects[characterType][n + facing * 9], read as source
	 * x, y, width and height.
	 */
	public static void render(Graphics graphics) {
		// Recomputed so render places the sprite correctly even when called without an update in
		// between.
		screenX = Assets.scaleWidth(x);
		screenY = Assets.scaleHeight(y);
		drawX = screenX;
		drawY = Assets.applyOffset(screenY);

		// Effect behind the sprite while powerUpTimer runs
		if (powerUpTimer > 0 && Assets.powerUpBackEffectImage != null) {
			// The image holds four frames stacked vertically; the row shown follows frameCount %
			// 4.
			int frameH = Assets.powerUpBackEffectImage.getHeight() / 4;
			Draw.drawImageRegion(graphics, Assets.powerUpBackEffectImage, drawX, drawY + 5, 0, frameH * (Assets.frameCount % 4), Assets.powerUpBackEffectImage.getWidth(), frameH);
		}

		switch (state) {
		case 0:
			Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][facing * 9][0], 
					GameConfig.frameRects[characterType][facing * 9][1], GameConfig.frameRects[characterType][facing * 9][2], GameConfig.frameRects[characterType][facing * 9][3]);
			frameWidth = GameConfig.frameRects[characterType][facing * 9][2]; 
			frameHeight = GameConfig.frameRects[characterType][facing * 9][3];
			break;

		// States 1 to 4 share frame 3.
		case 1:
		case 2:
		case 3:

		case 4:
			Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][3 + facing * 9][0], 
					GameConfig.frameRects[characterType][3 + facing * 9][1], GameConfig.frameRects[characterType][3 + facing * 9][2], GameConfig.frameRects[characterType][3 + facing * 9][3]);
			frameWidth = GameConfig.frameRects[characterType][3 + facing * 9][2]; 
			frameHeight = GameConfig.frameRects[characterType][3 + facing * 9][3];
			
			break;

		// Jump states
		case 5:
		case 6:
		case 8:
			// Frames 5, 8 and 7 cycle with stateTimer % 3, so the cycle restarts at every state
			// change.
			switch (stateTimer % 3) {
			// Jump animations
			case 0:
				Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][5 + facing * 9][0], 
						GameConfig.frameRects[characterType][5 + facing * 9][1], GameConfig.frameRects[characterType][5 + facing * 9][2], GameConfig.frameRects[characterType][5 + facing * 9][3]);
				frameWidth = GameConfig.frameRects[characterType][5 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][5 + facing * 9][3];
				break;

			case 1:
				Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][8 + facing * 9][0], 
						GameConfig.frameRects[characterType][8 + facing * 9][1], GameConfig.frameRects[characterType][8 + facing * 9][2], GameConfig.frameRects[characterType][8 + facing * 9][3]);
				frameWidth = GameConfig.frameRects[characterType][8 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][8 + facing * 9][3];

				break;

			case 2:
				Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][7 + facing * 9][0], 
						GameConfig.frameRects[characterType][7 + facing * 9][1], GameConfig.frameRects[characterType][7 + facing * 9][2], GameConfig.frameRects[characterType][7 + facing * 9][3]);
				frameWidth = GameConfig.frameRects[characterType][7 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][7 + facing * 9][3];

				break;
			}
			break;
		// While velocityY is -9 or lower the still frame 1 is shown, after that the three-frame
		// cycle; frameWidth and frameHeight are taken from frame 1 either way.
		case 9:
			if (velocityY > jumpLaunch)
				switch (stateTimer % 3) {
				// Jump animations
				case 0:
					Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][5 + facing * 9][0], 
							GameConfig.frameRects[characterType][5 + facing * 9][1], GameConfig.frameRects[characterType][5 + facing * 9][2], GameConfig.frameRects[characterType][5 + facing * 9][3]);
					frameWidth = GameConfig.frameRects[characterType][5 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][5 + facing * 9][3];
					break;

				case 1:
					Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][8 + facing * 9][0], 
							GameConfig.frameRects[characterType][8 + facing * 9][1], GameConfig.frameRects[characterType][8 + facing * 9][2], GameConfig.frameRects[characterType][8 + facing * 9][3]);
					frameWidth = GameConfig.frameRects[characterType][8 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][8 + facing * 9][3];

					break;

				case 2:
					Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][7 + facing * 9][0], 
							GameConfig.frameRects[characterType][7 + facing * 9][1], GameConfig.frameRects[characterType][7 + facing * 9][2], GameConfig.frameRects[characterType][7 + facing * 9][3]);
					frameWidth = GameConfig.frameRects[characterType][7 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][7 + facing * 9][3];
					break;
				}
			else {
				Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][1 + facing * 9][0], 
						GameConfig.frameRects[characterType][1 + facing * 9][1], GameConfig.frameRects[characterType][1 + facing * 9][2], GameConfig.frameRects[characterType][1 + facing * 9][3]);
			}
				frameWidth = GameConfig.frameRects[characterType][1+facing*9][2];
				frameHeight = GameConfig.frameRects[characterType][1+facing*9][3];
				
			break;
		case 10:
			Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][2 + facing * 9][0], 
					GameConfig.frameRects[characterType][2 + facing * 9][1], GameConfig.frameRects[characterType][2 + facing * 9][2], GameConfig.frameRects[characterType][2 + facing * 9][3]);
			frameWidth = GameConfig.frameRects[characterType][2 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][2 + facing * 9][3];
			break;
		case 13:
			switch (stateTimer % 3) {
			// Jump animations
			case 0:
				Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][5 + facing * 9][0], 
						GameConfig.frameRects[characterType][5 + facing * 9][1], GameConfig.frameRects[characterType][5 + facing * 9][2], GameConfig.frameRects[characterType][5 + facing * 9][3]);
				frameWidth = GameConfig.frameRects[characterType][5 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][5 + facing * 9][3];
				break;

			case 1:
				Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][8 + facing * 9][0], 
						GameConfig.frameRects[characterType][8 + facing * 9][1], GameConfig.frameRects[characterType][8 + facing * 9][2], GameConfig.frameRects[characterType][8 + facing * 9][3]);
				frameWidth = GameConfig.frameRects[characterType][8 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][8 + facing * 9][3];

				break;

			case 2:
				Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][7 + facing * 9][0], 
						GameConfig.frameRects[characterType][7 + facing * 9][1], GameConfig.frameRects[characterType][7 + facing * 9][2], GameConfig.frameRects[characterType][7 + facing * 9][3]);
				frameWidth = GameConfig.frameRects[characterType][7 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][7 + facing * 9][3];

				break;
			}
			break;
		// The sprite blinks, drawn with frame 4 only on positive even flashTimer values; once
		// flashTimer is 0 or less nothing is drawn here and frameWidth keeps its last value.
		case 11:
			if (flashTimer > 0 && flashTimer % 2 == 0) {
				Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][4 + facing * 9][0], 
						GameConfig.frameRects[characterType][4 + facing * 9][1], GameConfig.frameRects[characterType][4 + facing * 9][2], GameConfig.frameRects[characterType][4 + facing * 9][3]);
				frameWidth = GameConfig.frameRects[characterType][4 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][4 + facing * 9][3];
			}
			break;
		case 12:
			Draw.drawImageRegion(graphics, spriteSheet, drawX, drawY, GameConfig.frameRects[characterType][6 + facing * 9][0], 
					GameConfig.frameRects[characterType][6 + facing * 9][1], GameConfig.frameRects[characterType][6 + facing * 9][2], GameConfig.frameRects[characterType][6 + facing * 9][3]);
			frameWidth = GameConfig.frameRects[characterType][6 + facing * 9][2]; frameHeight = GameConfig.frameRects[characterType][6 + facing * 9][3];
			break;
		}

		// Effects spawned in state 11
		if (effects != null) {
			for (int index = 0; index < effects.length; index++) {
				if (effects[index] != null) {
					effects[index].draw(graphics);
				}
			}
		}
		// Effect in front of the sprite while powerUpTimer runs
		if (powerUpTimer > 0 && Assets.powerUpFrontEffectImage != null) {
			// On 176-wide screens the image has two frames switched every second frame count;
			// otherwise four frames, switched every frame.
			if(GameConfig.screenWidth == 176){
				int frameH = Assets.powerUpFrontEffectImage.getHeight()/2;
				Draw.drawImageRegion(graphics, Assets.powerUpFrontEffectImage, drawX, drawY + 5, 0, frameH * ((Assets.frameCount / 2) % 2), Assets.powerUpFrontEffectImage.getWidth(), frameH);
			}else{
				int frameH = Assets.powerUpFrontEffectImage.getHeight()/4;
				Draw.drawImageRegion(graphics, Assets.powerUpFrontEffectImage, drawX, drawY + 5, 0, frameH * (Assets.frameCount % 4), Assets.powerUpFrontEffectImage.getWidth(), frameH);
			}
		}

	
		// The overlay shows for the whole of state 6, including kicks from turnAround and retreat;
		// jumpCount 2, reached only by character 0 with a power-up, uses the third-jump image.
		if (state == 6) {
			// Extra jump fx
			if (jumpCount == 0 || jumpCount == 1) {
				if (Assets.jumpEffectImage != null) {
					if(GameConfig.screenWidth == 176){
						int frameW = Assets.jumpEffectImage.getWidth();
						int frameH = Assets.jumpEffectImage.getHeight()/2;
						Draw.drawImageRegion(graphics, Assets.jumpEffectImage, drawX, drawY + 5, 0, frameH * ((Assets.frameCount/2) % 2), frameW, frameH);
					}else{
						int frameW = Assets.jumpEffectImage.getWidth() / 2;
						int frameH = Assets.jumpEffectImage.getHeight() / 4;
						// The wider layout keeps one column per facing.
						Draw.drawImageRegion(graphics, Assets.jumpEffectImage, drawX, drawY + 5, facing * frameW, frameH * (Assets.frameCount % 4), frameW, frameH);
					}
				}
			} else if (jumpCount == 2) {
				if (Assets.thirdJumpEffectImage != null) {
					int frameH = Assets.thirdJumpEffectImage.getHeight() / 4;
					int frameW = Assets.thirdJumpEffectImage.getWidth() / 2;
					Draw.drawImageRegion(graphics, Assets.thirdJumpEffectImage, drawX, drawY + 5, facing * frameW, frameH
							* (Assets.frameCount % 4), frameW, frameH);
				}
			}

		}

		drawProjectiles(graphics);

		// The pop-up starts 26 above the sprite's draw position.
		drawText(graphics, drawX, drawY - 26);

	}

	/**
	 * On the call where textTimer drops to textLife - 1 this latches the base point and launches
	 * upward at 20, slowing by 5 per call: textY moves -20, -15, -10, -5, 0, +5, peaking 50 above
	 * the base after four calls before falling.
	 */
	private static void drawText(Graphics graphics, int baseX, int baseY) {
		textTimer--;
		int length = text.length();
		int textWidth = length * 13;
		int textX;
		if (textTimer == textLife - 1) {
			textVelocity = -20;
			textBaseX = baseX;
			textY = baseY;
		}
		// Motion continues after textTimer runs out, so textY keeps falling even when nothing is
		// drawn.
		textY += textVelocity;
		textVelocity += 5;
		if (textTimer > 0) {
			// Text that would cross the right edge ends 10 short of it; a 5-character string on a
			// 176-wide screen gets textX 176 - 65 - 10 = 101.
			if (textBaseX + textWidth > GameConfig.screenWidth) {
				textX = GameConfig.screenWidth - textWidth - 10;
				Draw.drawSpriteText(Assets.popupFont, GameStrings.popupFontChars, graphics, text, textX, textY, 13, 21, 11, 0, 20, 0);
			} else {
				textX = textBaseX - 6;
				Draw.drawSpriteText(Assets.popupFont, GameStrings.popupFontChars, graphics, text, textX, textY, 13, 21, 11, 0, 20, 0);
			}
		}
		// The counters reset once the text is below the screen, and again on every call after that
		// until a new launch resets textY.
		if (textY > GameConfig.screenHeight) {
			medalChain = 0;
			stompChain = 0;
		}
	}

}
