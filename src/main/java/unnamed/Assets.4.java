package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas that drives the game one screen at a time. Each update method runs once per tick,
 * counting its ticks in gameOverState and doing its setup when that count is 1.
 */
public final class Assets extends Canvas implements Runnable {
    private int lineHeight;
    private TypewriterText effects;
    private AnimationPlayer gauge;
    private FrameSet background;
    private AnimationPlayer hud2;
    private Image bgImage2;
    private Image bgImage;
    private Image characterFrameImage;
    private AnimationPlayer effectSprite;
    private AnimationPlayer bigAnimator;
    private Image decorImageB;
    private int speed = 1;
    private FrameSet endScreen2;
    private FrameSet foreground;

    private Image backImage;
    private Image flashOverlayImage;
    private Image backgroundImage;
    public static Assets2 assets;
    private Image borderImage;
    private Image buttonImage;
    private Image buttonImage3;
    private Image arrowImage2;
    public static Image numberImage;
    private Image auxImage;
    public static Image fontImage;
    private Image heartImage;
    private Image lastImage;
    private Image endImage;

    private Image frontImage;
    private Image animatedIconImage;
    private boolean flagC;
    public static boolean inverted;
    public static Image[] spriteImages = new Image[19];
    public boolean pendingReset = false;


    public SoundPlayer navigator = new SoundPlayer();  // Music player instance

    private static int frameTick = 0;
    public static int gameOverState = 0;                   // Ticks spent in the current screen
    public static int frameCount = 0;               // Frame counter

    private int idleCounter;
    private byte selectedIndex;                  // Currently selected menu option
    private boolean inputReady = false;           // True once input may be handled
    private boolean actionPending = false;             // If true, perform a delayed action
    private int animOffset;                      // Animation offset, wraps from 170 back to -550
    private byte lastKey;                        // Previously selected index
    public static boolean fading;
    public static byte previousStage;
    public static Target hud;                         // Target found by id -4
    public static Target menuB;                       // Target found by id -5


    public static byte levelId;
    public static byte levelCode;
    public static byte resumeScreen;
    public static byte backScreen;

    public static byte stage = 0;
    private byte choice;

    private BossEnemy introScreen;
    private BossScene loadScreen;
    private Level helpScreen;
    private BossThree enemies;
    private BossFour boss;
    private Stage aboutScreen;
    private Stage7Logic gameScreen;
    private MapScreen endScreen;
    public static AnimationPlayer endStoryAnimator;


    /*Function updateTitle()
    * Scrollable text screen. Key 5 leaves to screen 27.
    * Music plays only while choice is 0.
    */
    private void updateTitle() {
        gameOverState++;

        if (gameOverState == 1) {
            selectedIndex = 0;
            lastKey = selectedIndex;
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(-1, 3);

        updateInputDelay();

        if (inputReady) {
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 27, true);

            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();

            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();
        }
        // Music plays here only while choice is 0; otherwise this screen leaves the current music
        // as it is.
        if (choice == 0)
            navigator.play(GameConfig.musicIds[13], -1);
    }

    /*
    * Function updateHelp()
    * Scrollable text screen. Key 5 returns to screen 9.
    */
    private void updateHelp() {
        gameOverState++;

        if (gameOverState == 1) {
            selectedIndex = 0;
            lastKey = selectedIndex;
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(-1, 3);

        updateInputDelay();

        if (inputReady) {
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 9, true);
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();
            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();
        }
        navigator.play(GameConfig.musicIds[13], -1);
    }

    /*Function updateStageSelect()
    * Two-option prompt. Option 0 sets actionPending,
    * option 1 or key 5 returns to screen 9.
    */
    private void updateStageSelect() {
        gameOverState++;

        if (gameOverState == 1) {
            // Starts on option 1, so a plain confirm returns to screen 9 without setting
            // actionPending.
            selectedIndex = 1;
            lastKey = selectedIndex;
        }
        Draw.setSoftKeyIndices(0, 3);

        updateInputDelay();

        if (inputReady) {
            moveMenuCursor(2);

            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                switch (selectedIndex) {
                    case 0 -> actionPending = true;
                    case 1 -> changeScreen((byte) 9, true);
                }
            }

            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 9, true);
        }
        navigator.play(GameConfig.musicIds[13], -1);
    }

    /*Function updateLastScreen()
    * Loads the "g/last" image on the first tick. Afterwards key 6 or key 5
    * sets actionPending, with inverted set to true or false.
    */
    private void updateLastScreen() {
        gameOverState++;

        if (gameOverState == 1) {
            // The image is kept across visits and loaded only if not already held.
            if (lastImage == null) {
                lastImage = Draw.loadImage(GameConfig.resourcePrefix + "g/last");

            }
        } else {
            if (KeyState.keyStates[6] == 1) {
                actionPending = true;
                inverted = true;
            }
            // Checked after key 6, so if both keys are down in one tick, inverted ends up false.
            if (KeyState.keyStates[5] == 1) {
                actionPending = true;
                inverted = false;
            }
        }
    }

    /*Function updateSettings()
    * Two-option prompt. Option 0 sets actionPending and inverted,
    * option 1 or key 5 returns to screen 9. Music is stopped.
    */
    private void updateSettings() {
        gameOverState++;

        if (gameOverState == 1) {
            // The cursor starts on option 1, so confirming without moving returns to screen 9.
            selectedIndex = 1;
            lastKey = selectedIndex;
        }
        Draw.setSoftKeyIndices(0, 3);

        updateInputDelay();

        if (inputReady) {
            moveMenuCursor(2);

            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                switch (selectedIndex) {
                    case 0 -> {
                        actionPending = true;
                        inverted = true;
                    }
                    case 1 -> changeScreen((byte) 9, true);
                }
            }

            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 9, true);
        }

        SoundPlayer.stop();
    }

    /*Function updateConfirm()
    * On confirm goes to the screen in levelCode, resetting it
    * when pendingReset is set.
    */
    private void updateConfirm() {
        gameOverState++;

        Draw.setSoftKeyIndices(0, -1);

        // Music is stopped on the first tick and again on every tick through the call at the end.
        if (gameOverState == 1) {
            SoundPlayer.stop();
        } else {
            if ((KeyState.keyStates[4] == 1) || KeyState.keyStates[6] == 1) {
                // pendingReset is used once: it is cleared after the reset jump so later confirms
                // keep the current state.
                if (pendingReset) {
                    changeScreen(levelCode, true);
                    pendingReset = false;
                } else {
                    changeScreen(levelCode, false);
                }
            }
        }
        SoundPlayer.stop();
    }

    /*
    * Function updateLevelPicker()
    * Moves between the entries enabled in bufferF. On confirm loads the
    * matching "c" sprite sheet for the player and goes to screen 11.
    */
    private void updateLevelPicker() {
        gameOverState++;

        if (gameOverState == 1) {
            selectedIndex = 0;
            lastKey = selectedIndex;
            if (bgImage == null)
                bgImage = Draw.loadImage(GameConfig.resourcePrefix + "p3");
            if (gauge == null)
                loadGauge();
            gauge.setAnimation(2);
            gauge.setLooping(false);
            gauge.setFrame(12);
        }
        Draw.setSoftKeyIndices(0, 3);

        updateInputDelay();

        if (inputReady) {
            if (KeyState.keyStates[0] == 1) {
                // Searches downward for the nearest entry enabled in bufferF; if none exists, the
                // selection is unchanged.
                for (int index = selectedIndex - 1; index >= 0; index--) {
                    if (GameConfig.bufferF[index] == 1) {
                        selectedIndex = (byte) index;
                        lastKey = selectedIndex;
                        break;
                    }
                }
            }
            if (KeyState.keyStates[1] == 1) {
                // Same search upward, stopping at the end of bufferF.
                for (int index = selectedIndex + 1; index < GameConfig.bufferF.length; index++) {
                    if (index < GameConfig.bufferF.length && GameConfig.bufferF[index] == 1) {
                        selectedIndex = (byte) index;
                        lastKey = selectedIndex;
                        break;
                    }
                }
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                // The old sheet is released before the new one loads, so both are not held at
                // once. For selectedIndex 2 the path is resourcePrefix + "c2".
                Player2.spriteSheet = null;
                Player2.spriteSheet = Draw.loadImage(GameConfig.resourcePrefix + "c" + selectedIndex);
                Player2.characterType = selectedIndex;
                stage = 0;
                changeScreen((byte) 11, true);
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 9, true);
        }
        navigator.play(GameConfig.musicIds[13], -1);
    }

    /*
    * Function updateGameplay()
    * Frees the previous screen's resources, then lets the player pick a stage
    * from the flags list, skipping entries that are -1 or below 1.
    * Keys 0/1 step by two, keys 2/3 by one.
    */
    private void updateGameplay() {
        int index;
        gameOverState++;

        Draw.setSoftKeyIndices(0, 3);

        // The first tick frees the images and boss objects of earlier screens before
        // prepareStageSelect(), then asks for a collection.
        if (gameOverState == 1) {
            bgImage = null;
            if (background != null) {
                background.releaseImages();
                background = null;
            }
            hud2 = null;
            if (endScreen2 != null) {
                endScreen2.releaseImages();
                endScreen2 = null;
            }
            endStoryAnimator = null;
            releaseLevel();
            Player2.lastInput = -1;

            disposeEffects();
            endImage = null;
            flashOverlayImage = null;
            prepareStageSelect();

            selectedIndex = 0;
            lastKey = selectedIndex;

            // Arriving from one of these levelCodes moves the cursor to the first selectable stage
            // after the current one; if there is none, it stays on 0.
            if (levelCode == 21 || levelCode == 35 || levelCode == 36 || levelCode == 45 || levelCode == 56 || levelCode == 84 || levelCode == 85) {
                for (index = stage + 1; index < GameConfig.flags.length; index++) {
                    // Only entries of 1 or more can be chosen; -1 is also below 1, so both checks
                    // skip the same values.
                    if (GameConfig.flags[index] == -1) continue;
                    if (GameConfig.flags[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastKey = selectedIndex;

                    break;
                }
            }
            System.gc();
        } else {
            if (KeyState.keyStates[0] == 1) {
                // Keys 0/1 jump two entries, keeping the same even or odd column: from index 3,
                // key 0 looks only at 1, key 1 at 5, 7, and so on. The cursor stays put if nothing
                // matches.
                for (index = selectedIndex - 2; index >= 0; index -= 2) {
                    if (selectedIndex - 2 < 0) continue;
                    if (GameConfig.flags[index] == -1) continue;
                    if (GameConfig.flags[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastKey = selectedIndex;
                    break;
                }
            }
            if (KeyState.keyStates[1] == 1) {
                for (index = selectedIndex + 2; index < GameConfig.flags.length; index += 2) {
                    if (selectedIndex + 2 >= GameConfig.flags.length) continue;
                    if (GameConfig.flags[index] == -1) continue;
                    if (GameConfig.flags[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastKey = selectedIndex;
                    break;
                }
            }
            if (KeyState.keyStates[2] == 1) {
                for (index = selectedIndex - 1; index >= 0; index--) {
                    if (selectedIndex - 1 < 0) continue;
                    if (GameConfig.flags[index] == -1) continue;
                    if (GameConfig.flags[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastKey = selectedIndex;
                    break;
                }
            }
            if (KeyState.keyStates[3] == 1) {
                for (index = selectedIndex + 1; index < GameConfig.flags.length; index++) {
                    if (selectedIndex + 1 >= GameConfig.flags.length) continue;
                    if (GameConfig.flags[index] == -1) continue;
                    if (GameConfig.flags[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastKey = selectedIndex;
                    break;
                }
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                stage = selectedIndex;
                // The leaf check comes first, so with leaf status 1 the entry at flags.length - 2
                // goes to screen 46 even though it is even.
                if ((getLeafStatus() == 1) && (stage == GameConfig.flags.length - 2)) {
                    changeScreen((byte) 46, true);
                } else if (stage % 2 == 0) {
                    changeScreen((byte) 12, true);
                } else {
                    fading = false;
                    changeScreen((byte) 13, true);
                }
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 10, true);
        }
        navigator.play(GameConfig.musicIds[13], -1);
    }


    /*
    * Function updateLevelStart()
    * Shows the story text of the chosen stage, sized for the screen width.
    * Key 5, or confirming after the last line, goes to screen 13.
    */
    private void updateLevelStart() {
        gameOverState++;
        if (gameOverState == 1) {
            flagC = true;
            if (effectSprite == null)
                loadStoryAnimation();
            effects = null;

            if (GameConfig.screenWidth == 128) {
                // Stages 0 and 1 share chapter 0, stages 2 and 3 chapter 1, and so on. screenWidth
                // must be one of these six values; any other leaves effects null, and the next
                // line writes to it.
                effects = new TypewriterText(StoryTexts.chapters[stage / 2], 20, 25, 90);
            } else if (GameConfig.screenWidth == 176) {
                effects = new TypewriterText(StoryTexts.chapters[stage / 2], 34, 65, 112);
            } else if (GameConfig.screenWidth == 208) {
                effects = new TypewriterText(StoryTexts.chapters[stage / 2], 44, 80, 132);
            } else if (GameConfig.screenWidth == 240) {
                effects = new TypewriterText(StoryTexts.chapters[stage / 2], 54, 108, 132);
            } else if (GameConfig.screenWidth == 320) {
                effects = new TypewriterText(StoryTexts.chapters[stage / 2], 54, 84, 204);
            } else if (GameConfig.screenWidth == 360) {
                effects = new TypewriterText(StoryTexts.chapters[stage / 2], 66, 216, 218);
            }
            effects.lineHeight = 22;
            effects.speed = 2;

            unloadZone();
            if (frontImage == null)
                frontImage = Draw.loadImage(GameConfig.resourcePrefix + "p11");
            if (animatedIconImage == null)
                animatedIconImage = Draw.loadImage(GameConfig.resourcePrefix + "p13");
            // The 128-pixel layout never loads p12.
            if (auxImage == null && GameConfig.screenWidth != 128)
                auxImage = Draw.loadImage(GameConfig.resourcePrefix + "p12");

            // animOffset starts at -360 and rises by one per tick: the first wrap comes after 531
            // ticks (at 171 it jumps to -550), and each later cycle from -550 lasts 721 ticks.
            animOffset = -360;
            Draw.resetScroll();
        } else {
            Draw.setSoftKeyIndices(5, 2);

            animOffset++;
            if (animOffset > 170)
                animOffset = (-550);

            if (KeyState.keyStates[5] == 1) {
                fading = false;
                changeScreen((byte) 13, true);
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                if (effects.advance()) {
                    fading = false;
                    changeScreen((byte) 13, true);
                } else if (flagC && effects.lineIndex == 2) {
                    flagC = false;
                    if (effectSprite != null) {
                        effectSprite.setAnimation(1);
                        effectSprite.setSequence(0);
                    }
                }
            }
        }
        navigator.play(GameConfig.musicIds[14], -1);
    }

    /*
    * Function updateLevelClear()
    * Frees the story screen's resources and sets up the chosen stage.
    * Confirm goes to screen 14.
    */
    private void updateLevelClear() {
        gameOverState++;
        Draw.setSoftKeyIndices(0, -1);
        if (gameOverState == 1) {
            unloadZone();
            if (foreground != null) {
                foreground.releaseImages();
                foreground = null;
            }
            effectSprite = null;

            frontImage = null;
            auxImage = null;
            animatedIconImage = null;
            disposeEffects();

            startStage(stage);
            // Stage 5 gets its BossScene here, during setup, and not in updateCutscene().
            if (stage == 5) {
                loadScreen = new BossScene(80);
            }
            // The other screens pass -1 as the second argument; this clip passes 1.
            navigator.play(GameConfig.musicIds[12], 1);
        } else {
            Player2.update();

            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                changeScreen((byte) 14, true);
            }
        }
        updateCamera();
    }

    /*
    * Function updatePlaying()
    * Main game loop: counts down the time limit, handles the debug keys,
    * updates the player and enemies and checks the positions of hud and menuB.
    */
    private void updatePlaying() {
        gameOverState++;
        Draw.setSoftKeyIndices(-1, 1);

        // Set on every tick, so backScreen is 14 while this screen runs.
        backScreen = 14;
        if (gameOverState == 1) {
            hud = null;
            menuB = null;
            hud = findEnemyById(-4);
            menuB = findEnemyById(-5);
            // Setup on the first tick: fetches the hud and menuB targets and starts the countdown
            // from groundLevel.
            Player2.nextState = 1;
            Player2.fallLimit = Player2.groundLevel;
        } else {

            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 16, true);
            // Only on the second tick of stage 0, when lastInput is still the -1 set on the stage
            // select screen and bufferG[0] is 0; updateTutorialOne() sets bufferG[0] to 1 and
            // saves, so this jump happens once per save.
            if ((stage == 0) && (Player2.lastInput == -1) && (gameOverState == 2) && GameConfig.bufferG[0] == 0) {
                changeScreen((byte) 40, true);
            }

            // fallLimit starts at Player2.groundLevel and drops by one every 16 frames; with a
            // groundLevel of 100 it runs out after 1600 frames, then screen 19 is entered with
            // nextState 12.
            if (frameCount % 16 == 0) {
                Player2.fallLimit--;
            }
            if (Player2.fallLimit <= 0) {
                changeScreen((byte) 19, true);
                Player2.fallLimit = 0;
                Player2.stateTimer = 0;
                Player2.nextState = 12;
            }

            if (GameConfig.debugMode) {
                if (KeyState.keyStates[7] == 1)
                    changeScreen((byte) 17, true);
                if (KeyState.keyStates[12] == 1)
                    Player2.ammo += 100;
                if (KeyState.keyStates[13] == 1)
                    Player2.lives += 1;
            }
            if (stage == 5 && loadScreen != null) {
                loadScreen.update();
            }

            Player2.update();
            updateEnemies();

            // On these four levelIds the method returns here, so besides the hud and menuB checks
            // this tick also skips updateCamera() and chooseNextScreen() below.
            if (levelId == 40 || levelId == 41 || levelId == 42 || levelId == 44) {
                return;
            }
            // Being above menuB (smaller y) ends the stage through screen 15, except when the
            // previous screen was 18.
            if ((menuB != null) && (Player2.y < menuB.y) && (previousStage != 18)) {
                changeScreen((byte) 15, true);
            }
            // Fires once per firstFrame: the player must sit between menuB.y and hud.y; clearing
            // firstFrame stops it repeating on later ticks.
            if ((hud != null) && (Player2.y < hud.y) && (menuB != null) && (Player2.y > menuB.y) && (Player2.firstFrame)) {
                Player2.firstFrame = false;
                Player2.nextState = 13;
            }
        }
        updateCamera();
        chooseNextScreen();
    }

    /*
     * Function chooseNextScreen()
     * Plays the music that fits the player's state and the current stage.
     */
    private void chooseNextScreen() {
        // Order sets priority: state 12 music wins over the grace-timer music, which wins over the
        // stage music. The grace music is used only when its id is not -1.
        if (Player2.state == 12) {
            navigator.play(GameConfig.musicIds[21], 1);
        } else if (Player2.graceTimer > 0 && GameConfig.musicIds[20] != -1) {
            // Same loop argument as the stage music below.
            navigator.play(GameConfig.musicIds[20], -1);
        } else {
            // Stages go in pairs: stage / 2 picks musicIds[0..7], so stage 5 plays musicIds[2].
            // Stages above 15 start nothing here.
            switch (stage) {

                case 0:
                case 1:
                    navigator.play(GameConfig.musicIds[0], -1);
                    break;
                case 2:
                case 3:
                    navigator.play(GameConfig.musicIds[1], -1);
                    break;
                case 4:
                case 5:
                    navigator.play(GameConfig.musicIds[2], -1);
                    break;
                case 6:
                case 7:
                    navigator.play(GameConfig.musicIds[3], -1);
                    break;
                case 8:
                case 9:
                    navigator.play(GameConfig.musicIds[4], -1);
                    break;
                case 10:
                case 11:
                    navigator.play(GameConfig.musicIds[5], -1);
                    break;
                case 12:
                case 13:
                    navigator.play(GameConfig.musicIds[6], -1);
                    break;
                case 14:
                case 15:
                    navigator.play(GameConfig.musicIds[7], -1);
                    break;
            }
        }

    }

    /*
     * Function updateCutscene()
     * Even stages let the player run and go to screen 17 after 32 ticks.
     * Odd stages scroll the camera, free images and create the stage's boss.
     */
    private void updateCutscene() {
        gameOverState++;
        if (gameOverState == 1) {
            System.gc();
        } else {
            if (stage % 2 == 0) {
                Player2.running = true;
                // Greater than 32, so the change happens on tick 33.
                if (gameOverState > 32)
                    changeScreen((byte) 17, true);
            } else {
                scrollCameraUp();
                // Images are dropped on tick 22 and the boss is built one tick later on tick 23,
                // so the boss objects are created after that memory is released.
                if (gameOverState == 22) {
                    clearImages();
                }
                if (gameOverState == 23) {
                    // Stage 5 has no case because its BossScene is built in updateLevelClear() and
                    // updated in updatePlaying().
                    switch (stage) {
                        case 1:
                            introScreen = new BossEnemy(80);
                            break;
                        case 3:
                            helpScreen = new Level(80);
                            break;
                        case 7:
                            enemies = new BossThree(80);
                            break;
                        case 9:
                            boss = new BossFour(80);
                            break;
                        case 11:
                            aboutScreen = new Stage(80);
                            break;
                        case 13:
                            gameScreen = new Stage7Logic(80);
                            break;
                        case 15:
                            endScreen = new MapScreen(80);
                            break;

                    }
                    changeScreen((byte) 18, true);
                }
            }
            Player2.update();
            updateEnemies();
        }
        updateCamera();
        if (stage % 2 == 0) {
            navigator.play(GameConfig.musicIds[11], 1);
        } else {
            navigator.play(GameConfig.musicIds[8], 1);
        }
    }

    // Drops cached images and runs the garbage collector
    private void clearImages() {
        // These shared statics and the nine listed spriteImages slots are nulled; slots 0-3, 7,
        // 10, 14 and 16-18 stay loaded.
        numberImage = null;
        backImage = null;
        fontImage = null;
        spriteImages[4] = null;
        spriteImages[5] = null;
        spriteImages[6] = null;
        spriteImages[8] = null;
        spriteImages[9] = null;
        spriteImages[11] = null;
        spriteImages[12] = null;
        spriteImages[13] = null;
        spriteImages[15] = null;

        System.gc();
    }

    /**
     * Each object is nulled after release, so calling this again does nothing to objects already
     * freed. introScreen uses release() where the others use dispose().
     */
    private void disposeEffects() {
        if (introScreen != null) {
            introScreen.release();
            introScreen = null;
        }
        if (helpScreen != null) {
            helpScreen.dispose();
            helpScreen = null;
        }

        if (loadScreen != null) {
            loadScreen.dispose();
            loadScreen = null;
        }
        if (enemies != null) {
            enemies.dispose();
            enemies = null;
        }
        if (boss != null) {
            boss.dispose();
            boss = null;
        }
        if (aboutScreen != null) {
            aboutScreen.dispose();
            aboutScreen = null;
        }
        if (gameScreen != null) {
            gameScreen.dispose();
            gameScreen = null;
        }
        if (endScreen != null) {
            endScreen.dispose();
            endScreen = null;
        }

    }

    /*
     ** Function updateTutorialOne()
     * Shows the first tutorial page, marks it seen in bufferG and returns to screen 14 on confirm.
     */
    private void updateTutorialOne() {
        gameOverState++;

        if (gameOverState == 1) {
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();

        if (inputReady) {
            // The flag is set and saved only while it is 0, so saveSettings() runs once for this
            // page, not on every tick.
            if (GameConfig.bufferG[0] == 0) {
                GameConfig.bufferG[0] = 1;
                saveSettings();
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                // Passes false, unlike most screen changes here.
                changeScreen((byte) 14, false);
            }
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();
            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();
        }
    }

    /*
     * Function updateTutorialTwo()
     * Shows the second tutorial page, marks it seen in bufferG and returns to screen 14 on confirm.
     */
    private void updateTutorialTwo() {
        gameOverState++;

        if (gameOverState == 1) {
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();

        if (inputReady) {
            if (GameConfig.bufferG[1] == 0) {
                GameConfig.bufferG[1] = 1;
                saveSettings();
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                changeScreen((byte) 14, false);
            }
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();
            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();
        }

    }


    /*
     * Function updateTutorialThree()
     * Shows the third tutorial page, marks it seen in bufferG and returns to screen 14 on confirm.
     */
    private void updateTutorialThree() {
        gameOverState++;

        if (gameOverState == 1) {
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();

        if (inputReady) {
            if (GameConfig.bufferG[2] == 0) {
                GameConfig.bufferG[2] = 1;
                saveSettings();
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                changeScreen((byte) 14, false);
            }
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();
            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();
        }

    }

    /*
    ** Function updateIntroFade()
    * Plays the big animation and returns to screen 14 when it reaches frame 10.
     */
    private void updateIntroFade() {
        gameOverState++;
        if (gameOverState == 1) {
            Draw.resetScroll();
            loadBig();
        }

        // Checked on every tick, including the first, right after loadBig() has set bigAnimator
        // up.
        if (bigAnimator.getFrame() == 10)
            changeScreen((byte) 14, false);

    }

    /*
     * Function updateTutorialFour()
     * Shows the fourth tutorial page, marks it seen in bufferG and returns to screen 14 on confirm.
     */
    private void updateTutorialFour() {
        gameOverState++;

        if (gameOverState == 1) {
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();
        if (inputReady) {
            if (GameConfig.bufferG[3] == 0) {
                GameConfig.bufferG[3] = 1;
                saveSettings();
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                changeScreen((byte) 14, false);
            }
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();
            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();
        }
    }


    /*
    ** Function updateShop()
    * Scrollable screen; confirm calls tryGiveLeafReward().
     */
    private void updateShop() {
        gameOverState++;
        updateInputDelay();

        if (gameOverState == 1) {
            Draw.resetScroll();
        } else {
            if ((KeyState.keyStates[4] == 1) || KeyState.keyStates[6] == 1) {
                if ((GameConfig.bufferI[0] != 0) && (GameConfig.bufferI[1] != 0)) {
                    tryGiveLeafReward();
                } else {
                    tryGiveLeafReward();
                }
            }
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();
            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();
        }
    }

    /*
    ** Function updateScores()
    * Confirm goes to screen 11.
    */
    private void updateScores() {
        gameOverState++;

        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();
        if (gameOverState == 1) {
            Draw.resetScroll();
        } else if (inputReady) {
            if ((KeyState.keyStates[4] == 1) || KeyState.keyStates[6] == 1)
                changeScreen((byte) 11, true);
        }
    }

    /*
    **Function updatePortrait()
    * Waits until the screen is taller than wide, then leaves to screen 38,
    * or to resumeScreen when levelCode is 0 or 39.
    */
    private void updatePortrait() {
        gameOverState++;
        // Reset on every tick while this screen waits.
        idleCounter = 0;

        if (gameOverState == 1) {
            Draw.resetScroll();
        } else if (getHeight() > getWidth()) {
            if (levelCode == 0 || levelCode == 39) {
                changeScreen(resumeScreen, false);
            } else {
                changeScreen((byte) 38, false);
            }
        }
        SoundPlayer.stop();
    }

    /*
    ** updateGameOver()
    * Counts the visit in bufferJ[0] and saves. At the end of the text key 6
    * goes to screen 54; key 5 goes to screen 8.
     */
    private void updateGameOver() {
        gameOverState++;

        updateInputDelay();
        Draw.setSoftKeyIndices(-1, 3);

        if (gameOverState == 1) {
            Draw.resetScroll();
            // Counted and saved only on the first tick, so one visit adds one.
            GameConfig.bufferJ[0]++;
            saveItems();
        } else if (inputReady) {
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();

            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();

            // Key 6 works only after the text is scrolled to the end, where the left soft key is
            // also shown; key 5 works at any point.
            if (Draw.isScrolledToEnd()) {
                Draw.setSoftKeyIndices(0, 3);

                if (KeyState.keyStates[6] == 1) {
                    changeScreen((byte) 54, true);
                }
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 8, true);
        }
    }

    /*
    ** Function updateVictory()
    * Like updateGameOver(), but the visit is not counted when levelCode is 53.
     */
    private void updateVictory() {
        gameOverState++;

        updateInputDelay();
        Draw.setSoftKeyIndices(-1, 3);

        if (gameOverState == 1) {
            Draw.resetScroll();
            // levelCode 53 is not counted, but the items are still saved.
            if (levelCode != 53)
                GameConfig.bufferJ[0]++;
            saveItems();
        } else if (inputReady) {
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();

            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();

            if (Draw.isScrolledToEnd()) {
                Draw.setSoftKeyIndices(0, 3);
                if (KeyState.keyStates[6] == 1) {
                    changeScreen((byte) 54, true);
                }
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 8, true);
        }
    }

    /*
    **Function updateBonus()
    * At the end of the text key 6 goes to screen 55; key 5 goes to screen 32.
     */
    private void updateBonus() {
        gameOverState++;

        updateInputDelay();
        if (gameOverState == 1) {
            Draw.resetScroll();
        } else if (inputReady) {
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();

            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();

            // Soft keys are set only once input is ready; before that this screen leaves them as
            // they were.
            if (Draw.isScrolledToEnd()) {
                Draw.setSoftKeyIndices(0, 3);
                if (KeyState.keyStates[6] == 1) {
                    changeScreen((byte) 55, true);
                }
            } else {
                Draw.setSoftKeyIndices(-1, 3);
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 32, true);
        }
    }
}
