/*
 * Drives the fourth boss through four states on top of Mover's tick loop. State 0 descends from
 * above to (32, 48) and state 1 waits 16 ticks. State 2 patrols between x 32 and 96 while
 * switching between animation sequences 0 and 1 on a random timer. State 3 rises off the top and
 * then sets Assets.bossDefeated. Up to three minion Targets are refilled every 160 ticks and
 * dropped once below the screen, and player contact is handled only in states 1 and 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossFour extends ProgressSprite {
    private byte phase;
    private int nextAttackTimer;
    /**
     * Counts down the 16 ticks of sequence 1; that sequence starts on the tick it reads 16, and
     * sequence 0 returns on the tick after it reaches 0.
     */
    private int attackWindow;
    /**
     * Cycles 0 to 159, and minions spawn on each tick it reads 0, including the very first tick.
     */
    private int tickCounter;
    /**
     * Three (x, y) pairs, one per minion slot: slot i uses entries 2i and 2i+1, so slot 1 starts
     * at (56, 74).
     */
    private static final int[] minionSpawns = new int[]{24, 74, 56, 74, 88, 74};
    private Target[] minions;
    public Image[] images;

    public BossFour(int maxHealth) {
        super(maxHealth);
        // Mover starts state and nextState at 100, so this makes the first updateScreen call run
        // onStateChanged(0).
        this.nextState = 0;
        this.phase = 0;
        this.tickCounter = 0;
        this.minions = new Target[3];

        for(int i = 0; i < 3; ++i) {
            this.minions[i] = null;
        }

        this.loadAssets();
    }

    private void loadAssets() {
        this.images = new Image[1];

        try {
            int[] frameIndices = new int[]{0};
            int[] imageIndices = new int[0];
            this.images[0] = Draw.loadImage(GameConfig.resourcePrefix + "boss4");
            this.sheet = new FrameSet();
            this.sheet.load(GameConfig.resourcePrefix + "boss4.dat", frameIndices, imageIndices);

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
                // Starts at y -10 and moves at speed 1024, one unit per tick, to (32, 48); moveTo
                // comes last so the step is computed from the new speed.
                this.setPosition(32, -10);
                this.setSpeed(1024);
                this.moveTo(32, 48);
                this.phase = 0;
                break;
            case 1:
                break;
            case 2:
                this.nextAttackTimer = Draw.randomInt(32, 80);
                this.attackWindow = 16;
                this.phase = 0;
                this.moveTo(96, 48);
                break;
            case 3:
                this.moveTo(this.curX >> 10, -10);
                break;
        }

    }

    public final void onTick(byte state) {
        int victim;
        label112: {
            switch(state) {
                case 0:
                    // advance returns true only on the call after the boss reached (32, 48), so
                    // state 1 begins one tick after arrival.
                    if (this.advance()) {
                        this.nextState = 1;
                    }
                    break;
                case 1:
                    // stateTicks is 0 on a state's first tick, so this passes on the 17th tick.
                    if (this.stateTicks >= 16) {
                        this.nextState = 2;
                    }
                    break;
                case 2:
                    if (this.advance()) {
                        if (this.phase == 0) {
                            this.moveTo(32, 48);
                            this.phase = 1;
                        } else {
                            this.moveTo(96, 48);
                            this.phase = 0;
                        }
                    }

                    // Example cycle: a timer of 40 counts down for 40 ticks, sequence 1 then runs
                    // 16 ticks, and the next tick restores sequence 0 and re-arms, 57 ticks in
                    // all. Sequence changes are skipped while hurt so the hurt sequence stays on
                    // screen.
                    if (this.nextAttackTimer > 0) {
                        --this.nextAttackTimer;
                    } else if (this.attackWindow > 0) {
                        if (this.attackWindow == 16 && !this.hurt) {
                            this.setSequence(1, true);
                        }

                        --this.attackWindow;
                    } else {
                        if (!this.hurt) {
                            this.setSequence(0, true);
                        }

                        this.nextAttackTimer = Draw.randomInt(32, 80);
                        this.attackWindow = 16;
                    }
                    break;
                case 3:
                    if (this.advance()) {
                        Assets.bossDefeated = true;
                    }

                    for(int i = 0; i < 3; ++i) {
                        this.minions[i] = null;
                    }
                default:
                    break;
            }

            // Tested before the increment, so spawning happens each time the counter wraps to 0;
            // spawnMinions fills only empty slots, and state 3 never refills.
            if (state != 3 && this.tickCounter == 0) {
                this.spawnMinions();
            }

            this.tickCounter = (this.tickCounter + 1) % 160;
            // States 0 and 3 skip contact handling, but the minion updates below still run.
            if (state != 1 && state != 2) {
                break label112;
            }

            // Only a findTouched result of 0 is acted on; victim is then reused as a loop index.
            if ((victim = this.findTouched()) == 0) {
                if (isPlayerAttacking()) {
                    bouncePlayer();
                    // Damage equals GameState.attackDamage, applied after the player turns around.
                    this.takeDamage(GameState.attackDamage);
                } else {
                    this.hurtPlayerIfFalling();
                }
            }
        }

        for(int i = 0; i < 3; ++i) {
            if (this.minions[i] != null) {
                this.minions[i].update();
            }
        }

        for(victim = 0; victim < 3; ++victim) {
            if (this.minions[victim] != null && isOffScreen(this.minions[victim])) {
                this.minions[victim] = null;
            }
        }

    }

    private void playHurtAnimation() {
        this.animation.setSequence(2);
        this.animation.setLooping(true);
    }

    public final void onDefeat() {
        this.nextState = 3;
        this.animation.setSequence(2);
        this.animation.setLooping(true);
    }

    /**
     * The animation advances once per draw call, not per tick; minions are drawn after the boss,
     * each with render then renderFront.
     */
    public final void drawExtra(Graphics gr) {
        if (this.animation != null) {
            this.animation.draw(gr, this.drawX + Assets.offsetX, this.drawY + Assets.offsetY);
            this.animation.advance();
        }

        for(int i = 0; i < 3; ++i) {
            if (this.minions[i] != null) {
                this.minions[i].render(gr);
                this.minions[i].renderFront(gr);
            }
        }
    }

    private void spawnMinions() {
        for(int i = 0; i < 3; ++i) {
            if (this.minions[i] == null) {
                this.minions[i] = new Target(minionSpawns[2 * i], minionSpawns[2 * i + 1], 14, minionSpawns[2 * i], Assets.spriteImages[14]);
            }
        }

    }

    /**
     * Example: health 10 and amount 3 leave 7 and play the hurt sequence, while health 3 and
     * amount 5 take the defeat branch.
     */
    private void takeDamage(int amount) {
        // While hurt, further hits are ignored until hurtTimer clears the flag.
        if (!this.hurt) {
            this.hurtTimer = 0;
            this.hurt = true;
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
        System.out.println("release boss  4 ");
        super.dispose();

        this.images[0] = null;

    }
}
