/*
 * Boss that drops in at x 32, stands for 16 ticks, then paces between x 32 and x 96 at y 48 until
 * it is beaten, then leaves upward. While it paces, a random countdown from Draw.randomInt(32, 80)
 * opens a 16-tick attack window whose first tick calls up to two Target minions at slots from
 * Assets.getEnemySlots. It works through ProgressSprite's shared state: onStateChanged sets up
 * each state, onTick steps it and sets nextState, and stateTicks, hurt, health and curX are read
 * and changed along the way. A strike sets hurt, and further strikes are ignored until it clears;
 * reaching zero health switches to exit state 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Stage7Logic extends ProgressSprite {
    /**
     * In state 2, 0 means the walk under way is toward x 96 and 1 means toward x 32.
     */
    private byte phase;
    private int nextAttackTimer;
    /**
     * Holds 16 until the window opens; the attack is made only on the tick that sees 16.
     */
    private int attackWindow;
    /**
     * Two slots, null when empty; a slot empties when its minion goes off screen or the boss
     * leaves.
     */
    private Target[] minions;
    public Image[] images;

    public Stage7Logic(int maxHealth) {
        super(maxHealth);
        this.nextState = 0;
        this.phase = 0;
        this.minions = new Target[2];

        for(int i = 0; i < 2; ++i) {
            this.minions[i] = null;
        }

        this.loadAssets();
    }

    private void loadAssets() {
        this.images = new Image[1];

        try {
            int[] frameIndices = new int[]{0};
            int[] imageIndices = new int[0];
            this.images[0] = Draw.loadImage(GameConfig.resourcePrefix + "boss6");
            this.sheet = new FrameSet();
            // imageIndices is empty, so the boss6 image is given to the sheet by setImage just
            // below.
            this.sheet.load(GameConfig.resourcePrefix + "boss6.dat", frameIndices, imageIndices);

            this.sheet.setImage(0, this.images[0]);

            this.animation = new AnimationPlayer(this.sheet);
            this.setSequence(0, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final void onStateChanged(byte state) {
        switch(state) {
            case 0:
                this.setPosition(32, -10);
                this.setSpeed(1024);
                this.moveTo(32, 48);
                this.phase = 0;
                break;
            case 1:
                break;
            case 2:
                // State 2 starts the countdown and the first walk toward x 96, with phase 0 so the
                // turn at x 96 goes back to 32.
                this.nextAttackTimer = Draw.randomInt(32, 80);
                this.attackWindow = 16;
                this.phase = 0;
                this.moveTo(96, 48);
                break;
            case 3:
                // curX has 10 fractional bits, so 98304 becomes x 96.
                this.moveTo(this.curX >> 10, -10);
                break;
        }

    }

    public final void onTick(byte state) {
        switch(state) {
            case 0:
                if (this.advance()) {
                    this.nextState = 1;
                }
                break;
            case 1:
                // The boss stands for 16 ticks before its patrol starts.
                if (this.stateTicks >= 16) {
                    this.nextState = 2;
                }
                break;
            case 2:
                if (this.advance()) {
                    // Arriving at x 96 with phase 0 sends it to x 32 and sets phase 1; arriving
                    // there sends it back.
                    if (this.phase == 0) {
                        this.moveTo(32, 48);
                        this.phase = 1;
                    } else {
                        this.moveTo(96, 48);
                        this.phase = 0;
                    }
                }

                // The countdown ticks first; then for 16 ticks attack frame 1 is shown, its first
                // tick calling the minions, and after that the sprite resets to frame 0 and a new
                // random delay is drawn.
                if (this.nextAttackTimer > 0) {
                    --this.nextAttackTimer;
                } else if (this.attackWindow > 0) {
                    if (this.attackWindow == 16) {
                        // While hurt, the hurt sequence stays on screen, but the minions are still
                        // called.
                        if (!this.hurt) {
                            this.setSequence(1, true);
                        }

                        this.spawnMinions();
                    }

                    --this.attackWindow;
                } else {
                    if (!this.hurt) {
                        this.setSequence(0, true);
                    }

                    // After the 16 window ticks, the sprite returns to frame 0 and the cycle
                    // starts over with a new delay.
                    this.nextAttackTimer = Draw.randomInt(32, 80);
                    this.attackWindow = 16;
                }
                break;
            case 3:
                if (this.advance()) {
                    // The stage treats the boss as beaten only once its upward exit move has
                    // finished.
                    Assets.bossDefeated = true;
                }

                // The minions go with the boss.
                for(int i = 0; i < 2; ++i) {
                    this.minions[i] = null;
                }
                break;
        }

        // Only states 1 and 2 can be struck, so the boss is untouchable while entering and
        // leaving.
        if (state == 1 || state == 2) {
            if (this.findTouched() == 0) {
                if (isPlayerAttacking()) {
                    bouncePlayer();
                    // Damage equals GameState.attackDamage, applied after the player turns around.
                    this.takeDamage(GameState.attackDamage);
                } else {
                    this.hurtPlayerIfFalling();
                }
            }
        }

        // Minions handle the player themselves: a stomp knocks them off, a fall onto them
        // without a running powerUpTimer knocks the player off.
        for(int i = 0; i < 2; ++i) {
            if (this.minions[i] != null) {
                this.minions[i].update();
            }
        }

        // Freeing an off-screen minion lets the next spawnMinions call fill that slot again.
        for(int i = 0; i < 2; ++i) {
            if (this.minions[i] != null && isOffScreen(this.minions[i])) {
                this.minions[i] = null;
            }
        }

    }

    private void playHurtAnimation() {
        this.animation.setSequence(2);
        this.animation.setLooping(true);
    }

    /**
     * Entering state 3 drives the exit move in onStateChanged, which also ends hit checks.
     */
    public final void onDefeat() {
        this.nextState = 3;
        this.animation.setSequence(2);
        this.animation.setLooping(true);
    }

    public final void drawExtra(Graphics gr) {
        if (this.animation != null) {
            // Drawn with the shake offsets, then advanced so the next frame shows the following
            // animation step.
            this.animation.draw(gr, this.drawX + Assets.offsetX, this.drawY + Assets.offsetY);
            this.animation.advance();
        }

        for(int i = 0; i < 2; ++i) {
            if (this.minions[i] != null) {
                this.minions[i].render(gr);
                this.minions[i].renderFront(gr);
            }
        }
    }

    private void spawnMinions() {
        // null without an arena marker; an unfilled slot holds -1, -1.
        int[][] slots = Assets.getEnemySlots();
        if (slots == null) {
            return;
        }

        for(int i = 0; i < 2; ++i) {
            // An occupied slot keeps its minion, and a slot holding -1 is skipped.
            if (this.minions[i] == null && slots[i][0] != -1) {
                // Mode 0: the minion stands where it is put and never patrols.
                this.minions[i] = new Target(slots[i][0], slots[i][1], 16, 0, Assets.spriteImages[16]);
            }
        }

    }

    private void takeDamage(int amount) {
        // While hurt, further hits are ignored until hurtTimer clears the flag.
        if (!this.hurt) {
            this.hurtTimer = 0;
            this.hurt = true;
            // From 80 health with damage 10, health falls to 70 and the hurt sequence plays; a
            // strike at 10 health reaches 0 and calls defeat.
            this.health -= amount;
            // Health is clamped at 0 before defeat switches the boss to its exit state.
            if (this.health <= 0) {
                this.health = 0;
                this.defeat();
            } else {
                this.playHurtAnimation();
            }

        }
    }

    public final void dispose() {
        System.out.println("release boss  6 ");
        super.dispose();

        // loadAssets creates the images array before its try block, so it is non-null here.
        this.images[0] = null;

    }
}
