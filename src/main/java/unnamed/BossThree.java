/*
 * Drives the third boss, which stays at one screen-size-dependent position and alternates two
 * strike sequences. State 0 plays sequence 0 once and then moves to state 1. In state 1,
 * advancePattern starts a new strike whenever readyToStrike is set, and drawExtra sets it when a
 * strike sequence finishes. A hit plays sequence 3, flips the strike order and leaves a short
 * particle effect at the player's position. Defeat leads to state 2, which sets
 * Assets.bossDefeated after 32 ticks. Contact is checked in every state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossThree extends ProgressSprite {
    /**
     * Static values picked by screen width; for width 128 or any unlisted width they keep their
     * current values, 0 unless an earlier construction set them.
     */
    private static int baseX = 0;
    private static int baseY = 0;
    private byte phase;
    private int strikesInPhase;
    private boolean readyToStrike;
    private int exitTicks;
    /**
     * Three effect slots holding [frame, x, y], with x and y in unscaled units taken from
     * GameState.
     */
    private int[][] effects = new int[3][3];
    public Image[] images;

    public BossThree(int maxHealth) {
        super(maxHealth);
        if (GameConfig.screenWidth != 128) {
            if (GameConfig.screenWidth == 176) {
                baseX = 104;
                baseY = 84;
            } else if (GameConfig.screenWidth == 208) {
                baseX = 103;
                baseY = 84;
            } else if (GameConfig.screenWidth == 240) {
                baseX = 104;
                baseY = 86;
            } else if (GameConfig.screenWidth == 320) {
                baseX = 103;
                baseY = 80;
            } else if (GameConfig.screenWidth == 360) {
                baseX = 103;
                baseY = 83;
            }
        }

        this.nextState = 0;
        this.phase = 0;
        this.strikesInPhase = 0;
        this.readyToStrike = true;

        for(int i = 0; i < 3; ++i) {
            this.effects[i][0] = -1;
        }

        this.loadAssets();
    }

    private void loadAssets() {
        this.images = new Image[1];

        try {
            int[] frameIndices = new int[]{0};
            int[] imageIndices = new int[0];
            this.images[0] = Draw.loadImage(GameConfig.resourcePrefix + "boss3");
            this.sheet = new FrameSet();
            this.sheet.load(GameConfig.resourcePrefix + "boss3.dat", frameIndices, imageIndices);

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
                this.setPosition(baseX, baseY);
                // Non-looping, so animation.isFinished can end the intro in onTick.
                this.setSequence(0, false);
                break;
            case 1:
                this.readyToStrike = true;
                this.phase = 0;
                this.strikesInPhase = 0;
                break;
            case 2:
                this.exitTicks = 0;
                break;
        }

    }

    public final void onTick(byte state) {
        switch(state) {
            case 0:
                if (this.animation.isFinished()) {
                    this.nextState = 1;
                }
                break;
            case 1:
                this.advancePattern();
                break;
            case 2:
                // Tested before the increment, so the flag is first set on the 33rd tick of state
                // 2 and again on every tick after.
                if (this.exitTicks >= 32) {
                    Assets.bossDefeated = true;
                }

                ++this.exitTicks;
        }

        int touchedPart;
        // findTouched returning 0 means the player touched the boss; returning 1 or 2 hurts the
        // player.
        if ((touchedPart = this.findTouched()) == 0) {
            if (isPlayerAttacking()) {
                GameState.retreat();
                this.takeDamage(GameState.attackDamage);
                this.addEffect(GameState.x, GameState.y);
            } else {
                this.hurtPlayerIfFalling();
            }
        } else if (touchedPart == 2 || touchedPart == 1) {
            hurtPlayer();
        }

    }

    // column 0 holds the effect frame, -1 marks a free slot
    private void addEffect(int x, int y) {
        for(int i = 0; i < 3; ++i) {
            if (this.effects[i][0] == -1) {
                this.effects[i][0] = 0;
                this.effects[i][1] = x;
                this.effects[i][2] = y;
                return;
            }
        }

    }

    /**
     * Leaves readyToStrike set and strikesInPhase at 0, so once hurt clears the next strike uses
     * the flipped phase without a further flip.
     */
    private void switchPhase() {
        this.animation.setSequence(3);
        this.animation.setLooping(true);
        this.readyToStrike = true;
        this.strikesInPhase = 0;
        this.phase = (byte)(this.phase ^ 1);
    }

    public final void onDefeat() {
        this.nextState = 2;
        this.animation.setSequence(3);
        this.animation.setLooping(true);
    }

    public final void drawExtra(Graphics gr) {
        if (this.animation != null) {
            this.animation.draw(gr, this.drawX + Assets.offsetX, this.drawY + Assets.offsetY);
            this.animation.advance();
            // A finished non-looping strike re-arms advancePattern, so strikes are paced by draw
            // calls rather than ticks.
            if (this.animation.isFinished()) {
                this.readyToStrike = true;
            }
        }

        for(int i = 0; i < 3; ++i) {
            if (this.effects[i][0] != -1) {
                int width = Assets.particleImage.getWidth();
                // The particle image is split into 4 frames, or 2 on 128 and 176 wide screens, and
                // frames 0 to 2 are shown.
                int frameHeight = Assets.particleImage.getHeight() / 4;
                if (GameConfig.screenWidth == 128 || GameConfig.screenWidth == 176) {
                    frameHeight = Assets.particleImage.getHeight() / 2;
                }

                Draw.drawImageRegion(gr, Assets.particleImage, Assets.scaleWidth(this.effects[i][1]) - width / 2, Assets.applyOffset(Assets.scaleHeight(this.effects[i][2])) - frameHeight / 2, 0, this.effects[i][0] * frameHeight, width, frameHeight);
                // One frame per draw; after frame 2 the slot becomes free again.
                ++this.effects[i][0];
                if (this.effects[i][0] == 3) {
                    this.effects[i][0] = -1;
                }
            }
        }

    }

    private void advancePattern() {
        if (!this.hurt) {
            if (this.readyToStrike) {
                this.readyToStrike = false;
                // With a threshold of 1 the phase flips before every strike but the first: from
                // state 1 entry, the first strike uses sequence 1, the next sequence 2, then 1
                // again.
                if (this.strikesInPhase >= 1) {
                    this.strikesInPhase = 0;
                    this.phase = (byte)(this.phase ^ 1);
                }

                ++this.strikesInPhase;
                if (this.phase == 0) {
                    this.animation.setSequence(1);
                    this.animation.setLooping(false);
                } else {
                    this.animation.setSequence(2);
                    this.animation.setLooping(false);
                }
            }
        }
    }

    /**
     * Hits are ignored while hurt; a hit that leaves health above 0 calls switchPhase instead of
     * defeat.
     */
    private void takeDamage(int amount) {
        if (!this.hurt) {
            this.hurtTimer = 0;
            this.hurt = true;
            this.health -= amount;
            if (this.health <= 0) {
                this.health = 0;
                this.defeat();
            } else {
                this.switchPhase();
            }

        }
    }

    public final void dispose() {
        super.dispose();

        this.images[0] = null;

    }
}
