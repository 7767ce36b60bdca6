package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas holding the loaded images, the current stage's actors and the per-screen update logic.
 * Each update method increments gameOverState and treats the value 1 as the first call after the
 * screen was entered.
 */
public final class Assets extends Canvas implements Runnable {

	private static SaveStore saveStore;

	public static boolean inverted;

	private byte selectedIndex;
	private byte choice;
	private byte mode;

	public static byte stage = 0;
	public static int gameOverState = 0;
	public boolean askedPurchase = false;

	private int counter;
	private int animOffset;

	private byte lastKey;
	private boolean inputReady = false;

	/**
	 * This is a fixed capacity, so a stage enemy file may list at most 300 records.
	 */
	public static Target[] actors = new Target[300];
	public static Target menuB;

	private AnimationPlayer gauge;

	private Image animatedIconImage;

	public SoundPlayer navigator = new SoundPlayer();

	public static Assets2 assets;
	private static int frameTick = 0;
	/**
	 * Indexed by role: 0 to 2 are stage sheets, 3 to 9 shared images with 7 depending on stage, 10
	 * to 16 per-stage enemy sheets, 17 the "flower" image and 18 the "warn" image.
	 */
	public static Image[] spriteImages = new Image[19];
	public static Image extraImageA;
    public static Image extraImageB;

    private void loadStageImages() {
        if (extraImageA == null) {
            extraImageA = Draw.loadImage(GameConfig.resourcePrefix + "7_1");
        }

        if (GameConfig.screenWidth == 128) {
            if (spriteImages[0] == null) {
                spriteImages[0] = Draw.loadImage(GameConfig.resourcePrefix + "6_0");
            }
            if (spriteImages[1] == null) {
                spriteImages[1] = Draw.loadImage(GameConfig.resourcePrefix + "6_1");
            }
            if (spriteImages[2] == null) {
                spriteImages[2] = Draw.loadImage(GameConfig.resourcePrefix + "6_2");
            }
        } else {
            // Stages pair up by stage / 2 into sheet sets 0 to 5, and stages 12 to 15 all use set
            // 6. Width 128 always uses set 6, and a stage outside 0 to 15 loads nothing here. A
            // slot that is already filled keeps its image, so a stage change only takes effect if
            // these slots were cleared beforehand.
            switch (stage) {
                case 0:
                case 1:
                    if (spriteImages[0] == null) {
                        spriteImages[0] = Draw.loadImage(GameConfig.resourcePrefix + "0_0");
                    }
                    if (spriteImages[1] == null) {
                        spriteImages[1] = Draw.loadImage(GameConfig.resourcePrefix + "0_1");
                    }
                    if (spriteImages[2] == null) {
                        spriteImages[2] = Draw.loadImage(GameConfig.resourcePrefix + "0_2");
                    }
                    break;
                case 2:
                case 3:
                    if (spriteImages[0] == null) {
                        spriteImages[0] = Draw.loadImage(GameConfig.resourcePrefix + "1_0");
                    }
                    if (spriteImages[1] == null) {
                        spriteImages[1] = Draw.loadImage(GameConfig.resourcePrefix + "1_1");
                    }
                    if (spriteImages[2] == null) {
                        spriteImages[2] = Draw.loadImage(GameConfig.resourcePrefix + "1_2");
                    }
                    break;
                case 4:
                case 5:
                    if (spriteImages[0] == null) {
                        spriteImages[0] = Draw.loadImage(GameConfig.resourcePrefix + "2_0");
                    }
                    if (spriteImages[1] == null) {
                        spriteImages[1] = Draw.loadImage(GameConfig.resourcePrefix + "2_1");
                    }
                    if (spriteImages[2] == null) {
                        spriteImages[2] = Draw.loadImage(GameConfig.resourcePrefix + "2_2");
                    }
                    break;
                case 6:
                case 7:
                    if (spriteImages[0] == null) {
                        spriteImages[0] = Draw.loadImage(GameConfig.resourcePrefix + "3_0");
                    }
                    if (spriteImages[1] == null) {
                        spriteImages[1] = Draw.loadImage(GameConfig.resourcePrefix + "3_1");
                    }
                    if (spriteImages[2] == null) {
                        spriteImages[2] = Draw.loadImage(GameConfig.resourcePrefix + "3_2");
                    }
                    break;
                case 8:
                case 9:
                    if (spriteImages[0] == null) {
                        spriteImages[0] = Draw.loadImage(GameConfig.resourcePrefix + "4_0");
                    }
                    if (spriteImages[1] == null) {
                        spriteImages[1] = Draw.loadImage(GameConfig.resourcePrefix + "4_1");
                    }
                    if (spriteImages[2] == null) {
                        spriteImages[2] = Draw.loadImage(GameConfig.resourcePrefix + "4_2");
                    }
                    break;
                case 10:
                case 11:
                    if (spriteImages[0] == null) {
                        spriteImages[0] = Draw.loadImage(GameConfig.resourcePrefix + "5_0");
                    }
                    if (spriteImages[1] == null) {
                        spriteImages[1] = Draw.loadImage(GameConfig.resourcePrefix + "5_1");
                    }
                    if (spriteImages[2] == null) {
                        spriteImages[2] = Draw.loadImage(GameConfig.resourcePrefix + "5_2");
                    }
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                    if (spriteImages[0] == null) {
                        spriteImages[0] = Draw.loadImage(GameConfig.resourcePrefix + "6_0");
                    }
                    if (spriteImages[1] == null) {
                        spriteImages[1] = Draw.loadImage(GameConfig.resourcePrefix + "6_1");
                    }
                    if (spriteImages[2] == null) {
                        spriteImages[2] = Draw.loadImage(GameConfig.resourcePrefix + "6_2");
                    }
                    break;
            }
        }

        if (spriteImages[3] == null) {
            spriteImages[3] = Draw.loadImage(GameConfig.resourcePrefix + "3");
        }
        if (spriteImages[4] == null) {
            spriteImages[4] = Draw.loadImage(GameConfig.resourcePrefix + "4");
        }
        if (spriteImages[5] == null) {
            spriteImages[5] = Draw.loadImage(GameConfig.resourcePrefix + "5");
        }
        // Widths 240, 320 and 360 call loadFlag instead of loading slot 6. Any other width leaves
        // slot 6 as it was.
        if (GameConfig.screenWidth == 128 || GameConfig.screenWidth == 176 || GameConfig.screenWidth == 208) {
            if (spriteImages[6] == null) {
                spriteImages[6] = Draw.loadImage(GameConfig.resourcePrefix + "6");
            }
        } else if (GameConfig.screenWidth == 240 || GameConfig.screenWidth == 320 || GameConfig.screenWidth == 360) {
            loadFlag();
        }
        // Slot 7 is cleared and reloaded on every call, unlike the null-guarded slots, so it
        // always matches the current stage and screen width.
        spriteImages[7] = null;
        if (GameConfig.screenWidth == 128) {
            spriteImages[7] = Draw.loadImage(GameConfig.resourcePrefix + "7a");
        } else {
            switch (stage) {
                case 10:
                case 11:
                    spriteImages[7] = Draw.loadImage(GameConfig.resourcePrefix + "7c");
                    break;
                case 12:
                case 13:
                    spriteImages[7] = Draw.loadImage(GameConfig.resourcePrefix + "7d");
                    break;
                case 14:
                case 15:
                    spriteImages[7] = Draw.loadImage(GameConfig.resourcePrefix + "7e");
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                    spriteImages[7] = Draw.loadImage(GameConfig.resourcePrefix + "7b");
                    break;
                default:
                    spriteImages[7] = Draw.loadImage(GameConfig.resourcePrefix + "7a");
                    break;
            }
        }

        if (spriteImages[8] == null) {
            spriteImages[8] = Draw.loadImage(GameConfig.resourcePrefix + "8");
        }
        if (spriteImages[9] == null) {
            spriteImages[9] = Draw.loadImage(GameConfig.resourcePrefix + "9");
        }

        // Load extra images based on stage
        if (extraImageB == null) {
            // Because of the null guard, extraImageB keeps whichever variant was picked first and
            // does not follow later stage changes unless it is cleared.
            switch (stage) {
                case 10:
                case 11:
                    extraImageB = Draw.loadImage(GameConfig.resourcePrefix + "7cc");
                    break;
                case 12:
                case 13:
                    extraImageB = Draw.loadImage(GameConfig.resourcePrefix + "7dd");
                    break;
                case 14:
                case 15:
                    extraImageB = Draw.loadImage(GameConfig.resourcePrefix + "7ee");
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                    extraImageB = Draw.loadImage(GameConfig.resourcePrefix + "7bb");
                    break;
                default:
                    extraImageB = Draw.loadImage(GameConfig.resourcePrefix + "7aa");
                    break;
            }
        }

        // Each stage pair loads its enemy sheet into its own slot, 10 to 16, and leaves the slots
        // of other pairs as they are. Stages 14 and 15 reuse slot 11 with the same files as stages
        // 2 and 3.
        switch (stage) {
            case 0:
            case 1:
                spriteImages[10] = null;
                spriteImages[10] = Draw.loadImage(GameConfig.resourcePrefix + "e0");
                break;
            case 2:
            case 3:
                spriteImages[11] = null;
                if (GameConfig.screenWidth == 128) {
                    spriteImages[11] = Draw.loadImage(GameConfig.resourcePrefix + "e0");
                } else {
                    spriteImages[11] = Draw.loadImage(GameConfig.resourcePrefix + "e1");
                }
                break;
            case 4:
            case 5:
                spriteImages[12] = null;
                spriteImages[12] = Draw.loadImage(GameConfig.resourcePrefix + "e2");
                break;
            case 6:
            case 7:
                spriteImages[13] = null;
                spriteImages[13] = Draw.loadImage(GameConfig.resourcePrefix + "e3");
                break;
            case 8:
            case 9:
                spriteImages[14] = null;
                spriteImages[14] = Draw.loadImage(GameConfig.resourcePrefix + "e4");
                break;
            case 10:
            case 11:
                spriteImages[15] = null;
                spriteImages[15] = Draw.loadImage(GameConfig.resourcePrefix + "e5");
                break;
            case 12:
            case 13:
                spriteImages[16] = null;
                spriteImages[16] = Draw.loadImage(GameConfig.resourcePrefix + "e6");
                break;
            case 14:
            case 15:
                spriteImages[11] = null;
                if (GameConfig.screenWidth == 128) {
                    spriteImages[11] = Draw.loadImage(GameConfig.resourcePrefix + "e0");
                } else {
                    spriteImages[11] = Draw.loadImage(GameConfig.resourcePrefix + "e1");
                }
                break;
        }

        // Slot 17 is cleared on every call and then filled only on even stages at widths other
        // than 128, so on odd stages it stays null. The null test is always true after the clear.
        spriteImages[17] = null;
        if (spriteImages[17] == null && stage % 2 == 0 && GameConfig.screenWidth != 128) {
            spriteImages[17] = Draw.loadImage(GameConfig.resourcePrefix + "flower");
        }

        if (spriteImages[18] == null) {
            spriteImages[18] = Draw.loadImage(GameConfig.resourcePrefix + "warn");
        }

        // Each stage has its own enemy file, read in exactly this order: an int record count, then
        // per record a short x, a short y, a byte sprite slot and a short model type. The resource
        // must exist for every stage value used.
        String filePath = GameConfig.resourcePrefix + "enemy_" + stage + ".bin";
        DataInputStream dataStream = new DataInputStream(
                filePath.getClass().getResourceAsStream(filePath));
        try {
            int modelCount = dataStream.readInt();
            // All 300 actor slots are cleared before reading, so no actor from the previous stage
            // survives. A count above 300 will not fit, and IOException is the only exception
            // caught here.
            for (int i = 0; i < actors.length; i++) {
                actors[i] = null;
            }
            for (int i = 0; i < modelCount; i++) {
                short screenX = dataStream.readShort();
                short screenY = dataStream.readShort();
                byte paletteType = dataStream.readByte();
                short modelType = dataStream.readShort();
                // The byte read as paletteType indexes spriteImages directly, so every value in
                // the file must be 0 to 18. A slot left null, such as 17 on odd stages, gives the
                // actor a null image.
                Target model = new Target(screenX, screenY, paletteType, modelType,
                        spriteImages[paletteType]);
                actors[i] = model;
            }
            dataStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	 /**
	  * Matches on the mode field and returns the first hit in array order, or null if there is
	  * none.
	  */
	 private static Target findEnemyById(int id) {
	        for (int i = 0; i < actors.length; i++) {
	            if (actors[i] != null && actors[i].mode == id) {
	                return actors[i];
	            }
	        }
	        return null;
	    }

	    /**
	     * Returns up to two anchor points, taken from the first actors in array order that lie
	     * above menuB (smaller y). A pair that stays unfilled keeps -1, -1, and the result is null
	     * when menuB is not set.
	     */
	    public static int[][] getEnemySlots() {
	        int[][] slots = {{-1, -1}, {-1, -1}};

	        if (menuB != null) {
	            for (int i = 0; i < actors.length; i++) {
	                if (actors[i] != null && actors[i].y < menuB.y) {
	                    if (slots[0][0] == -1 && slots[0][1] == -1) {
	                        slots[0][0] = actors[i].x + 4;
	                        // The y lift is the height of sprite 16 rescaled to a 128-unit range
	                        // with integer division. For example, a height of 30 at screenHeight
	                        // 320 gives 30 * 128 / 320 = 12.
	                        slots[0][1] = actors[i].y - GameConfig.spriteSizes[16][1] * 128 / GameConfig.screenHeight;
	                    } else if (slots[1][0] == -1 && slots[1][1] == -1) {
	                        slots[1][0] = actors[i].x + 4;
	                        slots[1][1] = actors[i].y - GameConfig.spriteSizes[16][1] * 128 / GameConfig.screenHeight;
	                    }
	                }
	            }
	        } else {
	            slots = null;
	        }
	        return slots;
	    }

    private Image bgImage2;
    private Image splashImage;
    private Image bottomImage;
    private Image buttonImage;
    private Image arrowImage;
    private Image characterFrameImage;
    private Image decorImageB;
    private Image backImage;
    private Image flashOverlayImage;
    private Image backgroundImage;
    private Image ballImage;
    private Image cornerTopLeft;
    private Image coinImage;
    private Image buttonImage2;
    private Image buttonImage3;
    private Image arrowImage2;
    public static Image bitmapFont1;
    public static Image bannerFont;
    public static Image bitmapFont3;
    public static Image bitmapFont4;
    public static Image flagImage;
    public static Image barImage0;
    public static Image barImage1;
    public static Image arrowUpImage;
    public static Image arrowDownImage;

	private void loadMenuImages() {
        bgImage2 = Draw.loadImage(GameConfig.resourcePrefix + "p15");
        if (GameConfig.screenWidth != 128) {
            arrowImage = Draw.loadImage(GameConfig.resourcePrefix + "p8");
            ballImage = Draw.loadImage(GameConfig.resourcePrefix + "p14");
        }
        cornerTopLeft = Draw.loadImage(GameConfig.resourcePrefix + "p16");
        coinImage = Draw.loadImage(GameConfig.resourcePrefix + "p17");
        buttonImage2 = Draw.loadImage(GameConfig.resourcePrefix + "p18");
        loadOpenImages();
        // The first three tests are implied by the last one, so only widths 240 and 360 load the
        // bar and extra button images. At 320 these fields stay null.
        if (GameConfig.screenWidth != 128 && GameConfig.screenWidth != 176 && GameConfig.screenWidth != 208
                && (GameConfig.screenWidth == 240 || GameConfig.screenWidth == 360)) {
            barImage0 = Draw.loadImage(GameConfig.resourcePrefix + "bar0");
            barImage1 = Draw.loadImage(GameConfig.resourcePrefix + "bar1");
            arrowUpImage = Draw.loadImage(GameConfig.resourcePrefix + "bar2");
            arrowDownImage = Draw.loadImage(GameConfig.resourcePrefix + "bar3");
            buttonImage3 = Draw.loadImage(GameConfig.resourcePrefix + "p22");
            arrowImage2 = Draw.loadImage(GameConfig.resourcePrefix + "p23");
        }
        bitmapFont1 = Draw.loadImage(GameConfig.resourcePrefix + "bmf1");
        bannerFont = Draw.loadImage(GameConfig.resourcePrefix + "bmf2");
        bitmapFont3 = Draw.loadImage(GameConfig.resourcePrefix + "bmf3");
        bitmapFont4 = Draw.loadImage(GameConfig.resourcePrefix + "bmf4");
        flagImage = Draw.loadImage(GameConfig.resourcePrefix + "softkey");
    }

	private void updateIntroState() {
        gameOverState++;
        // On the first call the intro image bank is released and dropped so it can be collected.
        if (gameOverState == 1) {
            if (IntroScreen.imageBank != null) {
                IntroScreen.imageBank.release();
                IntroScreen.imageBank = null;
            }
            IntroScreen.animPlayer = null;
        }
        Draw.setSoftKeyIndices(-1, 2);
        // Key 5 skips straight to screen 8. Otherwise the screen waits until the gauge animation
        // reaches frame 28. The gauge is not created here, so it must exist before this screen
        // runs.
        if (KeyState.keyStates[5] == 1) {
            changeScreen((byte) 8, true);
            return;
        }
        if (gauge.getFrame() == 28) {
            gauge.setPaused(true);
            changeScreen((byte) 8, true);
        }
        navigator.play(GameConfig.musicIds[13], -1);
    }

	private void updateLoadState() {
        gameOverState++;
        if (gameOverState == 1) {
            if (IntroScreen.imageBank != null) {
                IntroScreen.imageBank.release();
                IntroScreen.imageBank = null;
            }
            IntroScreen.animPlayer = null;
            // The gauge is created lazily and rewound on the first call, so it restarts from frame
            // 0 each time this screen is entered.
            if (gauge == null) {
                initGauge();
            }
            gauge.setAnimation(0);
            gauge.setLoopCount(1);
            gauge.setFrame(0);
            gauge.setPaused(false);
            gauge.setLooping(true);
            if (GameConfig.screenWidth != 128 && arrowImage == null) {
                arrowImage = Draw.loadImage(GameConfig.resourcePrefix + "p8");
            }
        }
        if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
            changeScreen((byte) 9, true);
        }
        navigator.play(GameConfig.musicIds[13], -1);
    }

	private static void resetProgress() {
        // Progress is reset unless both flags are 1. Levels marked -1 keep that mark, level 0 is
        // set to 1, and every counter goes to 0.
        if (GameConfig.flags[0] == 0 || GameConfig.flags[1] == 0) {
            GameState.score = 0;
            for (int i = 0; i < GameConfig.levelStates.length; i++) {
                if (GameConfig.levelStates[i] != -1) {
                    GameConfig.levelStates[i] = 0;
                }
            }
            GameConfig.levelStates[0] = 1;
            for (int i = 0; i < GameConfig.counters.length; i++) {
                GameConfig.counters[i] = 0;
            }
        }
    }

	private void updateTitleMenu() {
		gameOverState++;
		navigator.play(GameConfig.musicIds[13], -1);
		updateInputDelay();

        // On the first call, progress is reset unless unlocked, cached images are dropped, and the
        // gauge is set to animation 2 at frame 12 without looping. System.gc then runs after the
        // images are released.
        if (gameOverState == 1) {
            resetProgress();
            splashImage = null;
            bottomImage = null;
            arrowImage = null;
            releaseImages();
            GameState.reset();
            if (gauge == null) {
                initGauge();
            }
            gauge.setAnimation(2);
            gauge.setLooping(false);
            gauge.setFrame(12);
            selectedIndex = 0;
            lastKey = selectedIndex;
            System.gc();
        } else {
            Draw.setSoftKeyIndices(0, -1);
            if (inputReady) {
                moveMenuCursor(GameConfig.mainMenuItems.length);
                // Keys 4 and 6 both select the current row.
                if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                	switch (selectedIndex) {
		                case 0:
		                    changeScreen((byte) 10, true);
	                        // The switch to screen 10 happens before the license check, so a
	                        // failed check has to switch back explicitly. Only a successful verify
	                        // sets both flags, which then keeps resetProgress from clearing
	                        // progress, and the flags are saved at once.
	                        if (!LicenseCheck.isValid() && !LicenseCheck.checkCode(0)) {
	                            SoundPlayer.stop();
	                            askedPurchase = true;
	                            if (LicenseCheck.verify(0)) {
	                                GameConfig.flags[0] = 1;
	                                GameConfig.flags[1] = 1;
	                                saveItems();
	                            } else {
	                            	changeScreen((byte) 9, true);
	                                // This is assigned after changeScreen so it overrides any
	                                // value that call sets. Any value above 1 keeps the first-call
	                                // setup of the next update from running.
	                                gameOverState = 10;
	                            }
	                            return;
	                        }

		                    break;
		                case 1:
		                    changeScreen((byte) 34, true);
		                    break;
		                case 2:
		                    changeScreen((byte) 23, true);
		                    break;
		                case 3:
		                    changeScreen((byte) 25, true);
		                    break;
		                case 4:
		                    // choice is read by the confirm and quit updates: 0 makes back go to
		                    // screen 9 and keeps the menu music playing.
		                    choice = 0;
		                    changeScreen((byte) 27, true);
		                    break;
		                case 5:
		                    changeScreen((byte) 30, true);
		                    break;
		                case 6:
		                    changeScreen((byte) 33, true);
		                    break;
		            }
                }
            }
        }
    }

	private void updateOptionsMenu() {
		gameOverState++;
		if (gameOverState == 1) {
            selectedIndex = 0;
            lastKey = selectedIndex;
        }
        Draw.setSoftKeyIndices(0, 3);
        updateInputDelay();
        if (inputReady) {
            moveMenuCursor(2);
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                switch (selectedIndex) {
                    case 0:
                    	changeScreen((byte) 24, true);
                        break;
                    case 1:
                    	changeScreen((byte) 23, true);
                        break;
                }
            }
            if (KeyState.keyStates[5] == 1) {
            	changeScreen((byte) 9, true);
            }
        }
        navigator.play(GameConfig.musicIds[13], -1);
	}

	private void updateLevelSelect() {
		gameOverState++;
		if (gameOverState == 1) {
			this.mode = 0;
		}
		Draw.setSoftKeyIndices(-1, 3);
		updateInputDelay();
		if (inputReady) {
			// Keys 2 and 3 jump to the previous or next entry that is not marked -1
			if (KeyState.keyStates[2] == 1) {
				// mode is a level index, and levelStates holds two entries per level, the checked
				// one at level * 2. A level whose entry is -1 is skipped. For example, with mode 3
				// this checks index 4, then 2, then 0, and stops at the first that is not -1.
				for (int level = this.mode; level > 0; level--) {
					if (GameConfig.levelStates[(level - 1) * 2] != -1) {
						this.mode = (byte) (level - 1);
						break;
					}
				}
			}
			if (KeyState.keyStates[3] == 1) {
				// The highest reachable level is counters.length / 2 - 1, so with 16 counters it
				// is 7. If no later level qualifies, mode stays as it is.
				for (int level = this.mode; level < GameConfig.counters.length / 2 - 1; level++) {
					if (GameConfig.levelStates[(level + 1) * 2] != -1) {
						this.mode = (byte) (level + 1);
						break;
					}
				}
			}
			if (KeyState.keyStates[5] == 1) {
				changeScreen((byte) 9, true);
			}
		}
		navigator.play(GameConfig.musicIds[13], -1);
	}

	private void updateSettingsMenu() {
        gameOverState++;
        if (gameOverState == 1) {
            selectedIndex = 0;
            lastKey = selectedIndex;
        }
        // The first two rows show soft key 4 instead of 0.
        if (selectedIndex == 0 || selectedIndex == 1) {
            Draw.setSoftKeyIndices(4, 3);
        } else {
            Draw.setSoftKeyIndices(0, 3);
        }
        updateInputDelay();
        if (inputReady) {
            moveMenuCursor(GameConfig.optionMenuItems.length);
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                switch (selectedIndex) {
                    case 0:
                        // Volume cycles 0, 1, 2, 3 and then wraps back to 0. Each change is saved
                        // immediately.
                        SoundPlayer.volume++;
                        if (SoundPlayer.volume > 3) {
                            SoundPlayer.volume = 0;
                        }
                        saveSettings();
                        break;
                    case 1:
                        // This toggles between 0 and 1.
                        GameConfig.settings[0] = (byte) ((GameConfig.settings[0] + 1) % 2);
                        saveSettings();
                        break;
                    case 2:
                    	changeScreen((byte) 26, true);
                        break;
                }
            }
            if (KeyState.keyStates[5] == 1) {
            	changeScreen((byte) 9, true);
            }
        }
        // Unlike the other menus, this screen stops sound on every call instead of playing the
        // menu track.
        SoundPlayer.stop();
    }

	 private void updateHelpMenu() {
	        gameOverState++;
	        if (gameOverState == 1) {
	            // The cursor starts on row 1, which only returns to screen 25. Row 0 also clears
	            // the save data, so confirming without moving keeps the data.
	            selectedIndex = 1;
	            lastKey = selectedIndex;
	        }
	        Draw.setSoftKeyIndices(0, 3);
	        updateInputDelay();
	        if (inputReady) {
	            moveMenuCursor(2);
	            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
	                switch (selectedIndex) {
	                    case 0:
	                    	changeScreen((byte) 25, true);
	                        clearSaveData();
	                        break;
	                    case 1:
	                    	changeScreen((byte) 25, true);
	                        break;
	                }
	            }
	            if (KeyState.keyStates[5] == 1) {
	            	changeScreen((byte) 25, true);
	            }
	        }
	        navigator.play(GameConfig.musicIds[13], -1);
	    }

	  private void updateConfirmMenu() {
	        gameOverState++;
	        if (gameOverState == 1) {
	            selectedIndex = 0;
	            lastKey = selectedIndex;
	        }
	        Draw.setSoftKeyIndices(0, 3);
	        updateInputDelay();
	        if (inputReady) {
	            moveMenuCursor(2);
	            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
	                switch (selectedIndex) {
	                    case 0:
	                    	changeScreen((byte) 28, true);
	                        break;
	                    case 1:
	                    	changeScreen((byte) 29, true);
	                        break;
	                }
	            }
	            if (KeyState.keyStates[5] == 1) {
	                // The back target depends on choice: 0 goes to screen 9 and 1 goes to screen
	                // 16. Any other value does nothing.
	                switch (choice) {
	                    case 0:
	                    	changeScreen((byte) 9, true);
	                        break;
	                    case 1:
	                    	changeScreen((byte) 16, true);
	                        break;
	                }
	            }
	        }
	        // Menu music plays only when choice is 0.
	        if (choice == 0) {
	            navigator.play(GameConfig.musicIds[13], -1);
	        }
	    }

	  private void updateQuitMenu() {
	        gameOverState++;
	        if (gameOverState == 1) {
	            selectedIndex = 0;
	            lastKey = selectedIndex;
	            Draw.resetScroll();
	        }
	        Draw.setSoftKeyIndices(-1, 3);
	        updateInputDelay();
	        if (inputReady) {
	            if (KeyState.keyStates[5] == 1) {
	            	changeScreen((byte) 27, true);
	            }
	            if (KeyState.keyStates[0] == 1) {
	                Draw.scrollUp();
	            }
	            if (KeyState.keyStates[1] == 1) {
	                Draw.scrollDown();
	            }
	        }
	        if (choice == 0) {
	            navigator.play(GameConfig.musicIds[13], -1);
	        }
	    }
}
