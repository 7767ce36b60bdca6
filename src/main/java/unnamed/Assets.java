package unnamed;

import com.xy.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Assets extends Canvas implements Runnable {
    public static Assets instance;
    public static Assets2 assets;
    public static boolean inverted;
    public static Target hud;
    public static Target menuB;
    private int lineHeight;
    private int counter;
    private int itemCount;
    /**
     * This is a bitmask of the virtual keys held down by touch on screens 14, 15 and 18.
     * releaseAllKeys() clears it.
     */
    private int frameCount2;
    private Image[] barImages;
    private int frameStep;
    private int phase;
    public static int offsetX;
    public static int offsetY;
    private int menuMode;
    public static boolean fading;
    private SaveStore scoreStore;
    private SaveStore gameStore;
    private static SaveStore menuSprite;
    private SaveStore itemStore;
    private static SaveStore loader;
    private static byte rebirthCount = 0;
    private FrameSet background;
    public static AnimationPlayer endStoryAnimator;
    private boolean sceneFlag;
    private FrameSet failedFrames;
    public static AnimationPlayer failedAnimator;
    private FrameSet flagFrames;
    public static AnimationPlayer flagAnimator;
    private FrameSet endScreen2;
    private AnimationPlayer gauge;
    private FrameSet effectFrames;
    private AnimationPlayer effectSprite;
    private boolean effectFlag;
    private FrameSet bigFrames;
    private AnimationPlayer bigAnimator;
    private FrameSet foreground;
    private AnimationPlayer hud2;
    private FrameSet backgroundFrames;
    private AnimationPlayer backgroundLayer;
    private Image panelImage;
    private Image animatedIconImage;
    private Image cursorImage2;
    private Image frontImage;
    private Image labelImage;
    private FrameSet[] fireworkFrames;
    private AnimationPlayer[] effectSprites;
    private int[] effectX;
    private int[] effectY;
    private int[] effectStartTick;
    private int[] effectState;
    private boolean needsReset;
    public static boolean flashing = false;
    private static int frameTick = 0;
    public static int frameCount = 0;
    public static int gameOverState = 0;
    public SoundPlayer navigator;
    private int idleCounter;
    private boolean inputReady;
    private int animOffset;
    private byte lastKey;
    private byte selectedIndex;
    private byte keyCode;
    private Thread thread;
    public static boolean hidden = false;
    private boolean actionPending;
    public static byte previousStage;
    public static byte levelId;
    public static byte levelCode;
    public static byte musicTrack;
    public static byte backScreen;
    private byte choice;
    public static byte stage = 0;
    private TypewriterText effects;
    private byte mode;
    private int animTick;
    private IntroScreen mainScene;
    /**
     * This is a fixed table of 300 actor slots.
     */
    public static Target[] actors = new Target[300];
    public static int cameraY;
    public static boolean isScrolling;
    private int objectIndex;
    public static String[] messageLines = {"", ""};
    private BossEnemy bossEnemy;
    private Level level;
    private BossScene loadScreen;
    private BossThree enemies;
    private BossFour boss;
    private Stage aboutScreen;
    private Stage7Logic gameScreen;
    private MapScreen endScreen;
    private int[] scoreX;
    private int[] scoreY;
    private int[] scoreValue;
    private boolean[] resultFlags;
    private int cursor;
    private int animTimer;
    private int speed;
    public static Graphics currentGraphics;
    private Image bgImage2;
    private Image bottomImage;
    public static Image bgImage;
    private Image enemy41Image;
    public static Image iconImage;
    public static Image cursorImage;
    private Image buttonImage;
    private Image arrowImage;
    private Image characterFrameImage;
    private Image decorImage;
    private Image backImage;
    private Image flashOverlayImage;
    private Image backgroundImage;
    private Image ballImage;
    private Image bulletImage;
    private Image cornerTopLeft;
    private Image coinImage;
    private Image buttonImage2;
    private Image borderImage;
    private Image[] digitImages;
    private Image buttonImage3;
    private Image arrowImage2;
    public static Image numberImage;
    public static Image bigNumberImage;
    public static Image dotImage;
    public static Image fontImage;
    public static Image p29Image;
    public static Image doorImage;
    private Image tileImage;
    private Image backgroundImage2;
    private Image heartImage;
    private Image endImage;
    public static Image[] spriteImages = new Image[19];
    public static Image extraImage;
    public static Image spareImage;
    public static Image bitmapFont1;
    public static Image bannerFont;
    public static Image bitmapFont3;
    public static Image bitmapFont4;
    public static Image flagImage;
    public static Image barImage0;
    public static Image barImage1;
    public static Image arrowUpImage;
    public static Image arrowDownImage;
    private boolean firstClear;
    public boolean askedPurchase;

    public Assets(MIDlet midlet) {
        barImages = new Image[8];
        frameStep = 1;
        fireworkFrames = new FrameSet[5];
        // These five parallel arrays describe the five effect slots, one element per slot.
        effectSprites = new AnimationPlayer[5];
        effectX = new int[5];
        effectY = new int[5];
        effectStartTick = new int[5];
        effectState = new int[5];
        needsReset = true;
        navigator = new SoundPlayer();
        inputReady = false;
        actionPending = false;
        scoreX = new int[10];
        scoreY = new int[10];
        scoreValue = new int[10];
        resultFlags = new boolean[10];
        speed = 1;
        digitImages = new Image[3];
        firstClear = false;
        askedPurchase = false;

        // The static instance is set before anything else runs, because changeScreen() uses it.
        instance = this;
        setFullScreenMode(true);
        assets = new Assets2(midlet);
        GameConfig.placeholderText = Assets2.loadPlaceholderText();
        int flag;
        // A stored sound flag of 0 turns sound off. Any other value turns it on.
        if ((flag = Assets2.readSoundFlag()) == 0) {
            GameConfig.soundEnabled = false;
        } else {
            GameConfig.soundEnabled = true;
        }

        previousStage = 0;
        loadScores();
        loadGame();
        loadOptions();
        loadUseCount();
        loadSms();

        LicenseCheck.start(midlet);
        // When checkCode(0) passes, both bufferI bytes are set to 1 and written out at once.
        // loadSms() must run before this, or its stored record would overwrite these values.
        if (LicenseCheck.checkCode(0)) {
            GameConfig.bufferI[0] = 1;
            GameConfig.bufferI[1] = 1;
            saveItems();
        }

        System.out.println("Integer.MAX_VALUE = 2147483647");
    }

    // 复活使用次数
    private static void loadUseCount() {
        loader = new SaveStore("xyy_qq_rev");
        int count = loader.getRecordCount();
        rebirthCount = 0;
        if (count == 0) {
            loader.addRecord(new byte[] {0,});
        } else {
            byte[] data;
            rebirthCount = (data = loader.readRecord(1))[0];
        }
        System.out.println(new StringBuffer().append("\u590d\u6d3b\u4f7f\u7528\u6b21\u6570 = ").append(rebirthCount).toString());
    }

    // 使用次数 + 1，最多为 2
    public static void incrementUseCount() {
        // The revive count stops at 2. Further calls neither change it nor write it.
        if (rebirthCount < 2) {
            rebirthCount++;
            loader.writeRecord(1, new byte[] {rebirthCount});
        }
    }

    // 记录 分数
    private void loadScores() {
        scoreStore = new SaveStore("xyyscore");
        int count;
        // Each counter is stored as 4 bytes in one 64-byte record, so there can be at most 16
        // counters. Record 2 holds the single int for Player2.reserveA. On first run the defaults
        // are written and reserveA is not read.
        if ((count = scoreStore.getRecordCount()) == 0) {
            byte[] buffer = new byte[64];
            int index = 0;
            for (int i = 0; i < GameConfig.counters.length; i++) {
                byte[] itemBytes = Draw.intToBytes(GameConfig.counters[i]);
                buffer[index++] = itemBytes[0];
                buffer[index++] = itemBytes[1];
                buffer[index++] = itemBytes[2];
                buffer[index++] = itemBytes[3];
            }
            scoreStore.addRecord(buffer);
            scoreStore.addRecord(Draw.intToBytes(0));
            return;
        }

        byte[] buffer = scoreStore.readRecord(1);
        int index = 0;
        // Record 1 must hold at least 4 bytes per counter. A shorter stored record throws when it
        // is read.
        for (int i = 0; i < GameConfig.counters.length; i++) {
            byte[] itemBytes;
            (itemBytes = new byte[4])[0] = buffer[index++];
            itemBytes[1] = buffer[index++];
            itemBytes[2] = buffer[index++];
            itemBytes[3] = buffer[index++];
            int value = Draw.bytesToInt(itemBytes);
            GameConfig.counters[i] = value;
        }

        Player2.reserveA = Draw.bytesToInt(scoreStore.readRecord(2));
    }

    // 记录游戏数据
    private void loadGame() {
        gameStore = new SaveStore("xyygame");
        int count;
        // The first run stores the current defaults as three records in the order bufferF, flags,
        // bufferE. Record numbers follow the order in which records were added.
        if ((count = gameStore.getRecordCount()) == 0) {
            gameStore.addRecord(GameConfig.bufferF);
            gameStore.addRecord(GameConfig.flags);
            gameStore.addRecord(GameConfig.bufferE);
            return;
        }
        byte[] data1 = gameStore.readRecord(1);
        byte[] data2 = gameStore.readRecord(2);
        byte[] data3 = gameStore.readRecord(3);
        // The stored length drives these copies. A record longer than bufferF or flags throws, and
        // a shorter one leaves the tail of the array unchanged. Only the first byte of bufferE is
        // restored.
        for (int i = 0; i < data1.length; i++) {
            GameConfig.bufferF[i] = data1[i];
        }
        for (int i = 0; i < data2.length; i++) {
            GameConfig.flags[i] = data2[i];
        }
        GameConfig.bufferE[0] = data3[0];
    }

    // 记录 如：声音
    private static void loadOptions() {
        menuSprite = new SaveStore("xyyoption");
        int count;
        if ((count = menuSprite.getRecordCount()) == 0) {
            // The default volume on first run is 2.
            SoundPlayer.volume = 2;
            menuSprite.addRecord(Draw.intToBytes(SoundPlayer.volume));
            menuSprite.addRecord(GameConfig.bufferG);
            menuSprite.addRecord(GameConfig.bufferH);
            return;
        }
        byte[] data;
        SoundPlayer.volume = Draw.bytesToInt(data = menuSprite.readRecord(1));
        byte[] data1 = menuSprite.readRecord(2);
        // Only the first 5 bytes of bufferG are restored.
        GameConfig.bufferG[0] = data1[0];
        GameConfig.bufferG[1] = data1[1];
        GameConfig.bufferG[2] = data1[2];
        GameConfig.bufferG[3] = data1[3];
        GameConfig.bufferG[4] = data1[4];
        // Unlike bufferG, bufferH is replaced by the array that is read, not copied into.
        GameConfig.bufferH = menuSprite.readRecord(3);
    }

    // 记录 短信数据
    private void loadSms() {
        itemStore = new SaveStore("xyysms");
        int count;
        if ((count = itemStore.getRecordCount()) == 0) {
            itemStore.addRecord(GameConfig.bufferJ);
            itemStore.addRecord(GameConfig.bufferI);
            return;
        }
        // bufferJ is replaced by the array that is read. Only the first two bytes of bufferI are
        // copied.
        GameConfig.bufferJ = itemStore.readRecord(1);
        byte[] data = itemStore.readRecord(2);
        GameConfig.bufferI[0] = data[0];
        GameConfig.bufferI[1] = data[1];
    }

    /*游戏线程 */
    public final void startThread() {
        thread = new Thread(this);
        thread.start();
    }

    /* 代理按键 */
    public final void keyPressed(int key) {
        KeyState.keyPressed(key);
    }

    /* 代理按键松开 */
    public final void keyReleased(int key) {
        KeyState.keyReleased(key);
    }

    /*游戏中触屏事件 */
    public final void pointerPressed(int x, int y) {
        // The bottom-corner soft keys are -6 on the left and -7 on the right, below y 580. They
        // are off on screens 14, 15 and 18, which use the bottom of the screen for their own touch
        // zones.
        if (previousStage == 14 || previousStage == 18 || previousStage == 15) {
        } else {
            if (x < 100 && y > 580) { /*左下 */
                keyPressed(-6);
            }
            if (x > GameConfig.screenWidth - 100 && y > 580) { /* 右下 */
                keyPressed(-7);
            }
        }

        switch (previousStage) {
            case 8:
            case 12:
            case 13:
            case 17:
            case 19:
            case 20:
            case 21:
            case 35:
            case 36:
            case 37:
            case 38:
            case 40:
            case 41:
            case 44:
            case 45:
            case 46:
                if (y <= 580) {
                    keyPressed(-5);
                }
                break;

            case 9:
            case 16:
            case 25:
            case 26:
            case 27:
            case 31:
            case 32:
            case 33:
            case 34:
                // A tap selects a row of lineHeight pixels starting at y counter. A second tap on
                // the row already selected presses -5. For example, with counter 200 and
                // lineHeight 50, y 260 hits row 1 (250 to 300). Both edges are exclusive, so a tap
                // exactly on a row border hits nothing.
                for (int row = 0; row < itemCount; row++) {
                    if (y > counter + row * lineHeight && y < counter + (row + 1) * lineHeight) {
                        selectedIndex = (byte)row;
                        if (lastKey == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                }
                break;

            case 10:
                if (y > 160 && y < 245) {
                    // An entry reacts only when its bufferF flag is 1. Taps on entries whose flag
                    // is not 1 change nothing.
                    if (GameConfig.bufferF[0] == 1) {
                        selectedIndex = 0;
                        if (lastKey == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                } else if (y < 330) {
                    if (GameConfig.bufferF[1] == 1) {
                        selectedIndex = 1;
                        if (lastKey == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                } else if (y < 415) {
                    if (GameConfig.bufferF[2] == 1) {
                        selectedIndex = 2;
                        if (lastKey == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                } else if (y < 500) {
                    if (GameConfig.bufferF[3] == 1) {
                        selectedIndex = 3;
                        if (lastKey == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                }
                break;

            case 11:
                int index = 0;
                // This is a grid of 8 rows, 48 pixels high, starting at y 121, with entries
                // flags[2i] and flags[2i+1]. For example, y 200 is row 1 (169 to 217), which is
                // entries 2 and 3. A tap left of x 134 only moves to the even entry, and only if
                // neither entry of that row is already selected. It never confirms.
                if (x < 134) {
                    for (int i = 0; i < 8; i++) {
                        if (y > 121 + i * 48 && y < 121 + (i + 1) * 48 && GameConfig.flags[i * 2] != 0
                                        && selectedIndex != (byte)(i * 2) && selectedIndex != (byte)(i * 2 + 1)) {
                            selectedIndex = (byte)(i * 2);
                        }
                    }
                } else if (x < 200) {
                    // In the middle column a tap selects the even entry of the row and confirms on
                    // a repeat tap. The column right of it, up to x 266, does the same for the odd
                    // entry.
                    for (int i = 0; i < 8; i++) {
                        if (y > 121 + i * 48 && y < 121 + (i + 1) * 48 && GameConfig.flags[i * 2] != 0) {
                            selectedIndex = (byte)(i * 2);
                            if (lastKey == selectedIndex) {
                                keyPressed(-5);
                            }
                        }
                    }
                } else if (x < 266) {
                    for (int i = 0; i < 8; i++) {
                        if (y > 121 + i * 48 && y < 121 + (i + 1) * 48 && GameConfig.flags[i * 2 + 1] != 0) {
                            selectedIndex = (byte)(i * 2 + 1);
                            if (lastKey == selectedIndex) {
                                keyPressed(-5);
                            }
                        }
                    }
                }
                break;

            case 14:
            case 15:
            case 18:
                /* 调试模式下 屏幕右侧触屏模拟按键 */
                if (GameConfig.debugMode && x > 290) {
                    if (y < 75) {
                        keyPressed(42); /* *键 */
                    } else if (y < 150) {
                        keyPressed(35); /* #键 */
                    }else if (y < 225) {
                        keyPressed(48); /* 0 */
                    }

                }
                // Each zone presses a key and sets a bit in frameCount2: 1 for -2, 2 for -1, 8 for
                // -7, 4 for -5, 0x10 for key 1 and 0x20 for key 3. The zones are tested in this
                // order, so where they overlap the first match wins. For example, y 600 at x 230
                // counts as the lower right zone, not the lower middle one.
                if (y > 580 && x > 0 && x < 110) { /* 左下 */
                    keyPressed(-2);
                    frameCount2 |= 1;
                } else if (y > 580 && x > 220) { /* 右下 */
                    keyPressed(-1);
                    frameCount2 |= 2;
                } else if (y > 0 && y < 60 && x > 120 && x < 240) { /* 上 */
                    keyPressed(-7);
                    frameCount2 |= 8;
                } else if (y > 555 && x > 140 && x < 240) { /* 下 */
                    keyPressed(-5);
                    frameCount2 |= 4;
                } else if (y > 410 && y < 580 && x > 0 && x < 110) { /* 左侧 */
                    keyPressed(49); /* 1 */
                    frameCount2 |= 0x10;
                } else if (y > 410 && y < 580 && x > 220) { /* 右侧 */
                    keyPressed(51); /* 3 */
                    frameCount2 |= 0x20;
                }
                break;

            case 23:
                if (x < GameConfig.screenWidth / 2) {
                    keyPressed(-2);
                } else {
                    keyPressed(-1);
                }
                break;

            case 28:
            case 29:
            case 30:
            case 50:
            case 51:
                // A tap in the top half presses -3 and a tap in the bottom half presses -4.
                if (y < GameConfig.screenHeight / 2) {
                    keyPressed(-3);
                } else {
                    keyPressed(-4);
                }
                break;

            case 42:
                // Taps scroll up or down by screen half until the text reaches its end. After that
                // a tap above y 580 presses -5.
                if (Draw.isScrolledToEnd()) {
                    if (y <= 580) {
                        keyPressed(-5);
                    }
                } else {
                    if (y < GameConfig.screenHeight / 2) {
                        keyPressed(-3);
                    } else {
                        keyPressed(-4);
                    }
                }
                break;
            default:
                break;
        }

        // This remembers the selection after the tap, so the next tap on the same entry counts as
        // a confirm.
        lastKey = selectedIndex;
    }

    public final void pointerReleased(int x, int y) {
        // Touch keys are released on lift only on screens 14 and 18. Elsewhere they are released
        // when the screen changes.
        switch (previousStage) {
            case 14:
            case 18:
                releaseAllKeys();
                break;
        }
    }

    /* 后台返回  方法会在app激活时调用 */
    public final void showNotify() {
        System.out.println("-= showNotify =-");
        if (hidden) { /* 如果刚刚切换 */
            // levelCode is not overwritten when the app comes back while on screen 38 or 47, so it
            // still names the screen that was left.
            if (previousStage != levelCode && previousStage != 38 && previousStage != 47) {
                levelCode = previousStage;
            }
            if (previousStage != 0 && previousStage != 39 && previousStage != 47 && previousStage != 20
                            && previousStage != 32 && previousStage != 17) {
                // This sets previousStage as well as levelId, so screen 38 takes effect at once
                // without waiting for syncScreen(). Screens 0, 39, 47, 20, 32 and 17 resume in
                // place.
                previousStage = levelId = 38;
            }
        }
        hidden = false;
    }

    /* 退到后台 */
    public final void hideNotify() {
        System.out.println("-= hideNotify =-");
        // A background event that arrives during the license check does not mark the app hidden.
        // It does not stop sound or save the screen either.
        if (LicenseCheck.inCheck) {
            return;
        }
        hidden = true;
        SoundPlayer.stop();
        // When screen 38 is already current or pending, or the screen is 47, the saved return
        // screen is left as it was.
        if (!(levelId == 38 || previousStage == 47 || previousStage == 38)) {
            levelCode = backScreen = previousStage;
        }
        KeyState.reset();
    }

    /* 主逻辑 */
    private void updateScreen() {
        /* 如果剩余内存不到30000 就调用虚拟机清理内存 */
        if (Runtime.getRuntime().freeMemory() < 30000L) {
            System.gc();
        }
        frameCount++;
        switch (previousStage) {
            case 0:
                updateIntro();
                return;

            case 2:
                enterOpenScreen();
                return;

            case 6:
                updateIntroState();
                return;

            case 8:
                updateLoadState();
                return;

            case 9:
                updateTitleMenu();
                return;

            case 10:
                updateLevelPicker();
                return;

            case 11:
                updateGameplay();
                return;

            case 12:
                updateLevelStart();
                return;

            case 13:
                updateLevelClear();
                return;

            case 14:
                updatePlaying();
                return;

            case 15:
                updateCutscene();
                return;

            case 16:
                handleMainMenu();
                return;

            case 17:
                handleStageStart();
                return;

            case 18:
                updateGameplay2();
                return;

            case 19:
                updateSimpleScene();
                return;

            case 20:
                handleContinueOrRevive();
                return;

            case 21:
                handleRecoverHealth();
                return;

            case 22:
                updateOptionsMenu();
                return;

            case 23:
                updateLevelSelect();
                return;

            case 24:
                tickNoop();
                break;

            case 25:
                updateSettingsMenu();
                return;

            case 26:
                updateHelpMenu();
                return;

            case 27:
                updateConfirmMenu();
                return;

            case 28:
                updateQuitMenu();
                return;

            case 29:
                updateTitle();
                return;

            case 30:
                updateHelp();
                return;

            case 31:
                handleOptionsMenu();
                return;

            case 32:
                handleBackMenu();
                return;

            case 33:
                updateStageSelect();
                return;

            case 34:
                updateSettings();
                return;

            case 35:
                handleTutorialOverlay();
                return;

            case 36:
                handleCloseMenu();
                return;

            case 37:
                handleIntroScreen();
                return;

            case 38:
                updateConfirm();
                return;

            case 39:
                updateResults();
                return;

            case 40:
                updateTutorialOne();
                return;

            case 41:
                updateTutorialTwo();
                return;

            case 42:
                updateTutorialThree();
                return;

            case 43:
                updateIntroFade();
                return;

            case 44:
                updateTutorialFour();
                return;

            case 45:
                updateShop();
                return;

            case 46:
                updateScores();
                return;

            case 47:
                updatePortrait();
                return;

            case 50:
                updateGameOver();
                return;

            case 51:
                updateVictory();
                return;

            case 52:
                updateBonus();
                return;

            case 53:
                handleFirstBuyPrompt();
                return;

            case 54:
                handleSecondBuyPrompt();
                return;

            case 55:
                handleRevivePrompt();
                return;

            case 56:
                handleLevelSelect();
                return;

            case 57:
                handleSkipPrompt();
                return;

            case 58:
                handleGameOverChoice();
                return;

            case 79:
                return;

            default: return;
        }
    }

    /* 主要绘图方法 */
    public final void paint(Graphics graphics) {
        // The Graphics of the current paint call is kept in a static field so other drawing code
        // can reach it during this call. It is only valid inside paint.
        Assets.currentGraphics = graphics;
        switch (previousStage) {
            case 0:
                drawPopup(Assets.currentGraphics);
                return;

            case 2:
                drawLoading(Assets.currentGraphics);
                return;

            case 6:
                drawGameScene(Assets.currentGraphics);
                return;

            case 8:
                drawStartPrompt2(Assets.currentGraphics);
                return;

            case 9:
                drawMainMenu(Assets.currentGraphics);
                return;

            case 10:
                drawCharacterSelect(Assets.currentGraphics);
                return;

            case 11:
                drawStageSelect(Assets.currentGraphics);
                return;

            case 12:
                drawMapScreen(Assets.currentGraphics);
                return;

            case 13:
                drawPageSelect(Assets.currentGraphics);
                return;

            case 14:
                drawSelectedMenu(Assets.currentGraphics);
                return;

            case 15:
                drawSecondaryMenu(Assets.currentGraphics);
                return;

            case 16:
                drawPauseMenu(Assets.currentGraphics);
                return;

            case 17:
                drawLevelSelect(Assets.currentGraphics);
                return;

            case 18:
                drawGame(Assets.currentGraphics);
                return;

            case 19:
                drawTimeUp(Assets.currentGraphics);
                return;

            case 20:
                drawTimeOverResult(Assets.currentGraphics);
                return;

            case 21:
                drawScorePanel(Assets.currentGraphics);
                return;

            case 22:
                drawRankMenu(Assets.currentGraphics);
                return;

            case 23:
                drawScoreMenu(Assets.currentGraphics);
                return;

            case 24:
                drawFetchingScore(Assets.currentGraphics);
                return;

            case 25:
                drawSettingsMenu(Assets.currentGraphics);
                return;

            case 26:
                drawResetConfirm(Assets.currentGraphics);
                return;

            case 27:
                drawHelpMenu(Assets.currentGraphics);
                return;

            case 28:
                drawHelpText(Assets.currentGraphics);
                return;

            case 29:
                drawSkillText(Assets.currentGraphics);
                return;

            case 30:
                drawAboutMenu(Assets.currentGraphics);
                return;

            case 31:
                drawExitConfirm(Assets.currentGraphics);
                return;

            case 32:
                drawGameOverMenu(Assets.currentGraphics);
                return;

            case 33:
                drawExitMenu(Assets.currentGraphics);
                return;

            case 34:
                drawQuitConfirm(Assets.currentGraphics);
                return;

            case 35:
                drawScoreScreen(Assets.currentGraphics);
                return;

            case 36:
                drawEndScreen(Assets.currentGraphics);
                return;

            case 37:
                drawMap(Assets.currentGraphics);
                return;

            case 38:
                drawPauseMenu2(Assets.currentGraphics);
                return;

            case 39:
                drawMoreGames(Assets.currentGraphics);
                return;

            case 40:
                drawControlsHelp(Assets.currentGraphics);
                return;

            case 41:
                drawOperationDetail(Assets.currentGraphics);
                return;

            case 42:
                drawSpecialSkillHelp(Assets.currentGraphics);
                return;

            case 43:
                drawFlashOverlay(Assets.currentGraphics);
                return;

            case 44:
                drawTextScreen(Assets.currentGraphics);
                return;

            case 45:
                drawNoticeScreen(Assets.currentGraphics);
                return;

            case 46:
                drawOverlayText(Assets.currentGraphics);
                return;

            case 47:
                drawGreetingScreen(Assets.currentGraphics);
                return;

            case 50:
                drawVersionScreen(Assets.currentGraphics);
                return;

            case 51:
                drawCreditsScreen(Assets.currentGraphics);
                return;

            case 52:
                drawHintScreen(Assets.currentGraphics);
                return;

            case 53:
                drawStartPrompt(Assets.currentGraphics);
                return;

            case 54:
                drawContinuePrompt(Assets.currentGraphics);
                return;

            case 55:
                drawResultScreen(Assets.currentGraphics);
                return;

            case 56:
                drawTipScreen(Assets.currentGraphics);
                return;

            case 57:
                drawExitPrompt(Assets.currentGraphics);
                return;

            case 58:
                drawRetryPrompt(Assets.currentGraphics);
                return;

            // Screens 79 to 81 are only drawn here. updateScreen() has no logic for 80 and 81 and
            // does nothing for 79.
            case 79:
                drawSplash(Assets.currentGraphics);
                return;

            case 80:
                drawCommunityScreen(Assets.currentGraphics);
                return;

            case 81:
                drawFetchFailed(Assets.currentGraphics);
                return;
        }
    }

    /* 游戏主线程 每帧至少60毫秒 */
    public final void run() {
        Thread current = Thread.currentThread();
        // The loop ends when startThread() has replaced this thread or actionPending is set. After
        // the loop the sound is stopped and the application exits.
        while (current == thread && !actionPending) {
            long currentTimeMillis = System.currentTimeMillis();

            if (!hidden) {
                // The order here matters. Logic runs first and KeyState.tick() comes after it, so
                // this frame's update sees this frame's key edges. syncScreen() runs last, after
                // the repaint, so a screen requested during updateScreen() is still drawn as the
                // old screen for one frame. The new screen starts updating on the next pass.
                updateScreen(); /* 逻辑 */
                KeyState.tick();
                repaint();
                serviceRepaints();
                syncScreen();
            }

            System.currentTimeMillis();
            long elapsed;
            // Each frame takes at least 60 ms. Leftover time is slept away; a frame that already
            // used 60 ms or more only yields and does not sleep. An interrupted sleep is ignored.
            if ((elapsed = System.currentTimeMillis() - currentTimeMillis) < 60)  {
                try {
                    Thread.sleep(60 - elapsed);
                } catch (Exception e) {
                }
            } else {
                Thread.yield();
            }
        }

        SoundPlayer.stop();
        Main.exitApp();
    }

    /* 改变场景 */
    public static void changeScreen(byte screen, boolean resetCount) {
        // levelCode keeps the last screen other than 38 and 47. backScreen keeps the last screen
        // other than 47. This lets those overlay screens return to where the player came from.
        if (previousStage != 38 && previousStage != 47) {
            levelCode = previousStage;
        }

        if (previousStage != 47) {
            backScreen = previousStage;
        }

        if (resetCount) {
            gameOverState = 0;
        }

        // Only levelId changes here. previousStage, which drives update and paint, follows it at
        // the end of the current frame in syncScreen().
        Assets.levelId = screen;
        // Virtual keys held by touch are released so they do not carry over into the new screen.
        instance.releaseAllKeys();
    }

    private static void syncScreen() {
        if (previousStage != levelId) {
            previousStage = levelId;
        }
    }

    /**
     * This must stay in step with the touch zones in pointerPressed. Each released key clears the
     * same frameCount2 bit that was set when it was pressed.
     */
    private void releaseAllKeys() {
        keyReleased(-2);
        frameCount2 &= ~1;
        keyReleased(-5);
        frameCount2 &= ~4;
        keyReleased(-1);
        frameCount2 &= ~2;
        keyReleased(-7);
        frameCount2 &= ~8;
        keyReleased(49); /* 1 */
        frameCount2 &= ~0x10;
        keyReleased(51);
        frameCount2 &= ~0x20;
    }

    private static void drawSplash(Graphics graphics) {
        Draw.fillScreen(graphics, 1161469);
        graphics.setColor(0);
    }

    /* 封面 */
    private void updateIntro() {
        // The intro scene and the music tracks are created on the first frame of screen 0 and
        // reused after that.
        if (mainScene == null) {
            mainScene = new IntroScreen(this);
            navigator.loadTracks();
        }

        if (mainScene != null) {
            mainScene.update();
        }
    }

    private void enterOpenScreen() {
        // loadOpenImages() creates gauge, so it must run before gauge is configured. The animation
        // plays once and does not loop.
        loadMenuImages();
        loadOpenImages();
        gauge.setSequence(0);
        gauge.setLooping(false);
        // This moves to screen 6 and clears gameOverState.
        changeScreen((byte)6, true);
    }

    private void loadOpenImages() {
        endScreen2 = new FrameSet();
        int[] indices = new int[0];
        // The frame data is loaded with an empty index array. Images open0 to open9 are then
        // attached to slots 0 to 9.
        endScreen2.load(new StringBuffer().append(GameConfig.resourcePrefix).append("open.dat").toString(), null, indices);
        Image[] images = new Image[10];
        for (int i = 0; i < images.length; i++) {
            images[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("open").append(i).toString());
            endScreen2.setImage(i, images[i]);
        }
        gauge = new AnimationPlayer(endScreen2);
    }

}
