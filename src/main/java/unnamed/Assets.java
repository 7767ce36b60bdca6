/*
 * Runs the whole game on one full-screen canvas. A game thread calls updateScreen for the logic of
 * the current screen number, then paint draws that same screen, and syncScreen applies any switch
 * requested through changeScreen once the frame is over. Progress, options, purchase flags and the
 * revive count live in five record stores. The constructor loads them, and the save helpers write
 * them back, gated in part by the two bufferI flags. Key and touch events go into KeyState, which
 * the per-screen update methods poll. Stage play loads a map, images and an actor table from
 * resources, runs the player through GameState and moves the camera, with one boss scene object
 * for each odd stage.
 */
package unnamed;

import com.xy.Main;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import static unnamed.Draw.FONT;
import static unnamed.GameConfig.unlockedCharacters;
import static unnamed.GameConfig.bufferJ;
import static unnamed.GameConfig.controlsHelp;
import static unnamed.GameConfig.featureText;
import static unnamed.GameConfig.stageStatus;
import static unnamed.GameConfig.jumpHelp;
import static unnamed.GameConfig.screenHeight;
import static unnamed.GameConfig.screenWidth;
import static unnamed.GameConfig.soundEnabled;
import static unnamed.GameStrings.challengeHintText;
import static unnamed.GameStrings.bannerFontChars;
import static unnamed.GameStrings.introLines;
import static unnamed.GameStrings.medalEnoughText;
import static unnamed.GameStrings.medalShortText;
import static unnamed.GameStrings.medalTaskHint;
import static unnamed.GameStrings.orientationWarning;
import static unnamed.GameStrings.purchaseFailText;
import static unnamed.GameStrings.purchasePromptLines;
import static unnamed.GameStrings.purchaseSuccessText;
import static unnamed.GameStrings.reviveOfferText;
import static unnamed.GameStrings.reviveSuccessText;
import static unnamed.GameStrings.sendingSmsText;
import static unnamed.GameStrings.stageNames;

/**
 * A Canvas that is also the Runnable for the game loop. The constructor sets up storage and
 * licence state, and startThread launches run. The platform calls paint and the key, pointer,
 * show, hide and size callbacks on this object.
 */
public final class Assets extends Canvas implements Runnable {
    /**
     * The constructor sets this to the canvas before it does anything else. The static helpers
     * changeScreen and quitGame reach instance state such as releaseAllKeys and quitRequested
     * through it, so they must not run before construction.
     */
    public static Assets instance;
    /**
     * Created in the constructor from the MIDlet, before any record store is read. Assets2 also
     * supplies the placeholder text and the stored sound flag.
     */
    public static Assets2 assets;
    /**
     * Set together with quitRequested by updateLastScreen and updateGameCentreConfirm. It is true
     * on the game centre option and false on the key 5 path of the last screen. This class only
     * writes it.
     */
    public static boolean openGameCentreOnExit;
    /**
     * The actor whose mode is -4, looked up on the first tick of updatePlaying. Passing above its
     * y while still below goalMarker sets GameState.nextState to 13, once per goalRisePending.
     */
    public static Target goalRiseMarker;
    /**
     * The actor whose mode is -5. Once the player's y is smaller than its y, updatePlaying moves
     * to screen 15. getEnemySlots also reads it and returns null while it is unset.
     */
    public static Target goalMarker;
    /**
     * Row height in pixels of the last menu drawn. drawMenuItems sets it to 41 at width 360 and to
     * 23 on screen 9 at other widths; any other screen reuses the last value. pointerPressed reads
     * it to turn a tap into a row.
     */
    private int lineHeight;
    /**
     * Top y of the first menu row. drawMenuItems writes it on every paint and pointerPressed reads
     * it, so taps only map to rows once the menu has been drawn.
     */
    private int menuTopY;
    /**
     * Number of rows in the last menu drawn; pointerPressed tests only this many rows.
     */
    private int itemCount;
    /**
     * Bit set of touch keys held down. pointerPressed sets the bits, releaseAllKeys clears them,
     * and drawTouchKeys swaps each set bit's key for its alternate image.
     */
    private int pressedTouchKeys;
    /**
     * Eight touch-key images indexed by the BAR_ constants and loaded lazily by loadCommonImages.
     * Slots 0, 2, 4 and 6 are the plain images and slots 1, 3, 5 and 7 their alternates.
     */
    private Image[] touchKeyImages;
    /**
     * Starts at 1. drawTouchKeys draws nothing while it is 0, and nothing in this class changes it
     * after construction.
     */
    private int touchKeysVisible;
    /**
     * X of the scrolling line under the stage select grid. drawStageSelect moves it 3 pixels left
     * per frame and restarts it at the right edge.
     */
    private int introLineX;
    /**
     * Shake offset for the boss screen. While flashing, updateBossFight sets it to plus or minus 1
     * to 3, otherwise to 0, and drawGame adds it to the camera origin.
     */
    public static int offsetX;
    /**
     * Vertical partner of offsetX, set and cleared in the same places.
     */
    public static int offsetY;
    /**
     * Decides where play goes after a purchase screen and which background those screens draw. It
     * is 0 by default, 1 when handleContinueOrRevive finds no lives left, and 2 when
     * checkLevelComplete handles stage 1.
     */
    private int menuMode;
    /**
     * When true, startStage places the player with GameState.setup instead of GameState.start. The
     * revive and skip paths set it to true. The other ways into screen 13 in this class set it to
     * false first: stage select, story, pause restart, retry and continue.
     */
    public static boolean fading;
    /**
     * Record store for best scores (record 1) and the cumulative total (record 2).
     */
    private SaveStore scoreStore;
    /**
     * Record store for unlockedCharacters, stageStatus and medalRewardShown, as records 1 to 3 in
     * that order.
     */
    private SaveStore gameStore;
    /**
     * Record store for the volume, tutorialsSeen and vibrationSetting, as records 1 to 3. It is
     * static so that loadOptions and saveSettings can stay static.
     */
    private static SaveStore optionStore;
    /**
     * Record store for bufferJ (record 1) and the bufferI flags (record 2).
     */
    private SaveStore itemStore;
    /**
     * Record store holding rebirthCount as a single byte in record 1.
     */
    private static SaveStore loader;
    /**
     * Number of revives granted through verify(1), restored by loadUseCount. incrementUseCount
     * stops it at 2, and from 2 on handleContinueOrRevive revives without calling verify(1).
     */
    private static byte rebirthCount = 0;
    private FrameSet endStoryFrames;
    /**
     * Player for the ending scene. handleEndingStory loads it, and drawWorldMap advances it on
     * every paint.
     */
    public static AnimationPlayer endStoryAnimator;
    private boolean sceneFlag;
    private FrameSet failedFrames;
    /**
     * Plays once per failure. handleContinueOrRevive rewinds it and waits for it to finish.
     */
    public static AnimationPlayer failedAnimator;
    private FrameSet flagFrames;
    /**
     * Flag animation used at widths 240, 320 and 360 in place of spriteImages[6]. loadFlag
     * rebuilds it at each stage start.
     */
    public static AnimationPlayer flagAnimator;
    private FrameSet openingFrames;
    /**
     * The opening animation, reused as the animated layer behind the menus. drawBackground and
     * drawOpeningAnimation advance it on each paint.
     */
    private AnimationPlayer openingAnimator;
    private FrameSet effectFrames;
    /**
     * Story animation for the chapter screen. updateLevelStart switches it once from animation 0
     * to animation 1 when the text reaches line index 2.
     */
    private AnimationPlayer storyAnimator;
    private boolean effectFlag;
    private FrameSet bigFrames;
    private AnimationPlayer bigAnimator;
    private FrameSet unlockFrames;
    private AnimationPlayer unlockAnimator;
    private FrameSet backgroundFrames;
    private AnimationPlayer zoneAnimator;
    private Image panelImage;
    private Image animatedIconImage;
    private Image stageMapCursorImage;
    private Image lockedMarkImage;
    private Image labelImage;
    /**
     * Five firework slots. Slot i uses fireworkFrames[i], effectSprites[i] and entry i of effectX,
     * effectY, effectStartTick and effectState. effectState is 0 while the slot waits, 1 while it
     * plays and 2 once it has finished.
     */
    private FrameSet[] fireworkFrames;
    private AnimationPlayer[] effectSprites;
    private int[] effectX;
    private int[] effectY;
    private int[] effectStartTick;
    private int[] effectState;
    /**
     * True from startStage until the boss screen has run 20 ticks. drawBackEffects and
     * drawStartEffects draw the stage transitions only while it holds.
     */
    private boolean transitionActive;
    /**
     * While true, the boss screen shakes its camera and flashes the backdrop. startStage clears
     * it, and updateBossFight clears it once flashTick passes 24.
     */
    public static boolean flashing = false;
    /** Colour of the homing points that character 3's skill sends at enemies. */
    public static int dotColor = 0x9933FF;
    /**
     * Counts ticks while flashing. updateBossFight ends the flash once it passes 24, and
     * startStage sets it back to 0.
     */
    private static int flashTick = 0;
    /**
     * Counts frames run by updateScreen, so it does not advance while the app is hidden. Blinking,
     * animation speed and the stage timer, which drops one step every 16 frames, all key off it.
     */
    public static int frameCount = 0;
    /**
     * Ticks spent on the current screen. changeScreen with resetCount true sets it to 0, so the
     * screen's update sees 1 on its first run and does its one-time setup then. With resetCount
     * false a screen resumes without repeating that setup.
     */
    public static int screenTick = 0;
    public SoundPlayer soundPlayer;
    /**
     * Horizontal slide of menu content in pixels. updateInputDelay starts it at the screen width
     * and shrinks it to 0, and every menu drawing adds it to its x positions.
     */
    private int slideOffset;
    /**
     * False while a menu slides in. Most menu updates ignore keys and drawMenuItems hides the
     * cursor until it turns true.
     */
    private boolean inputReady;
    /**
     * Horizontal shift of the map markers on the story screens. It rises by one per tick from -360
     * and jumps back to -550 once it passes 170.
     */
    private int animOffset;
    /**
     * Row hit by the previous tap. pointerPressed compares it with selectedIndex, so a second tap
     * on the same row confirms.
     */
    private byte lastSelectedIndex;
    /**
     * Highlighted entry. Its meaning depends on the screen: a menu row, a character index on
     * screen 10, or a stageStatus index on screen 11.
     */
    private byte selectedIndex;
    /**
     * Row whose intro line is scrolling on the stage select screen. A change of row restarts the
     * scroll from the right edge.
     */
    private byte introLineIndex;
    /**
     * The thread running run(). The loop exits once this field names another thread, so
     * startThread ends any earlier loop.
     */
    private Thread thread;
    /**
     * True between hideNotify and showNotify. run skips update and paint while it is set, and
     * showNotify uses it to tell a return from background apart from a plain show.
     */
    public static boolean hidden = false;
    /**
     * Ends the run loop at the next frame check, after which sound stops and the application
     * exits.
     */
    private boolean quitRequested;
    /**
     * Screen number that update and paint dispatch on. It mostly changes through syncScreen at the
     * end of a frame, but showNotify and sizeChanged also set it directly.
     */
    public static byte currentScreen;
    /**
     * Screen requested by changeScreen; syncScreen copies it into currentScreen at the end of the
     * frame.
     */
    public static byte nextScreen;
    /**
     * Last screen other than 38 and 47. The resume prompt and the portrait check go back to it.
     */
    public static byte previousScreen;
    /**
     * Screen the pause menu resumes to: 14 during normal play and 18 during a boss fight.
     */
    public static byte pauseReturnScreen;
    /**
     * Last screen other than 47. updatePortrait returns here when previousScreen is 0 or 39.
     */
    public static byte backScreen;
    /**
     * Which screen opened help: 0 for the title menu and 1 for the pause menu. It chooses the back
     * target, the background drawn and whether menu music plays.
     */
    private byte helpOrigin;
    /**
     * Index into stageStatus and bestScores, 0 to 15. Each pair shares a chapter, so stage / 2
     * picks the name, story text, map and backdrop. Even stages are the first part, and odd stages
     * the second part with a boss scene.
     */
    public static byte stage = 0;
    private TypewriterText storyTypewriter;
    /**
     * Level shown on the score board. It indexes stageNames and the pair of bestScores entries
     * starting at scoreBoardPage * 2.
     */
    private byte scoreBoardPage;
    /**
     * Ticks on the stage clear screen after its setup. drawStageClear uses it to delay and blink
     * the record line.
     */
    private int animTick;
    private IntroScreen introScene;
    /**
     * Actor table filled from the stage's enemy file in file order, with room for 300 entries.
     * Null slots are skipped. updateActors and drawActors stop at the first actor far above the
     * view, so entries after it are not reached in that frame.
     */
    public static Target[] actors = new Target[300];
    /**
     * Vertical camera position in screen pixels; applyOffset subtracts it from a scaled world y.
     * updateCamera moves it up after the player and never below 0.
     */
    public static int cameraY;
    /**
     * Cleared by startStage. Once true, updateBossFight counts bossDefeatedTicks and moves to the
     * stage clear screen after more than 20 of them.
     */
    public static boolean bossDefeated;
    private int bossDefeatedTicks;
    /**
     * The two parts of the banner text. drawMessage shows them joined while GameState.bannerTimer
     * is 0 or more, and empties them once the timer goes negative.
     */
    public static String[] messageLines = {"", ""};
    /**
     * Boss scene objects, one per odd stage; only the field for the current stage is in use.
     * updateCutscene creates most of them, updateStageTitle creates stage5Boss, and disposeBosses
     * frees all of them.
     */
    private BossEnemy stage1Boss;
    private Level stage3Boss;
    private BossScene stage5Boss;
    private BossThree stage7Boss;
    private BossFour stage9Boss;
    private Stage stage11Boss;
    private Stage7Logic stage13Boss;
    private MapScreen stage15Boss;
    /**
     * Ten background sparks drawn on stages 6 and 7. initStars sets their positions, and
     * drawSparks drives their frame (0 to 2) and active flag.
     */
    private int[] sparkX;
    private int[] sparkY;
    private int[] sparkFrame;
    private boolean[] sparkActive;
    /**
     * X of the marquee strip inside drawPanel. It drops by one per panel drawn and wraps back to
     * the screen width.
     */
    private int marqueeX;
    /**
     * X of the heart backdrop on stages 10 and 11. heartDirection 1 moves it right and 0 moves it
     * left.
     */
    private int heartX;
    private int heartDirection;
    /**
     * Graphics of the most recent paint call.
     */
    public static Graphics currentGraphics;
    private Image bgImage2;
    private Image bottomImage;
    public static Image characterListImage;
    public static Image enemy41Image;
    public static Image character3PortraitImage;
    public static Image thirdJumpEffectImage;
    private Image powerUpBarMarkerImage;
    private Image pressKeyPromptImage;
    private Image characterFrameImage;
    private Image decorImage;
    private Image backImage;
    private Image flashOverlayImage;
    private Image backgroundImage;
    private Image panelFrameImage;
    private Image menuCursorImage;
    private Image cornerTopLeft;
    private Image cornerTopRight;
    private Image cornerBottomRight;
    private Image sparkImage;
    private Image[] leafImages;
    private Image panelFooterImage;
    private Image marqueeImage;
    public static Image numberImage;
    public static Image bigNumberImage;
    public static Image powerUpBackEffectImage;
    public static Image powerUpFrontEffectImage;
    public static Image jumpEffectImage;
    public static Image particleImage;
    private Image tileImage;
    private Image stageBackgroundImage;
    private Image heartImage;
    private Image endImage;
    /**
     * Sprite images indexed by the sprite slot byte in each enemy file. loadStageImages fills
     * slots 0 to 18, and releaseImages clears them all.
     */
    public static Image[] spriteImages = new Image[19];
    public static Image extraImage;
    public static Image spareImage;
    public static Image labelFont;
    public static Image bannerFont;
    public static Image digitFont;
    public static Image popupFont;
    public static Image softKeyImage;
    public static Image heightGaugeImage;
    public static Image barImage1;
    public static Image arrowUpImage;
    public static Image arrowDownImage;
    /**
     * True when the latest stage clear unlocked a character for the first time. handleScoreTally
     * then routes to the unlock screen 35.
     */
    private boolean firstClear;
    /**
     * Set to true before each LicenseCheck.verify call; this class never reads it back.
     */
    public boolean askedPurchase;
	/**
	 * Slots in touchKeyImages, each plain image followed by its alternate. LEFT_1 and LEFT_2 are
	 * the bottom corner keys, OK and OK_1 the centre key, PAUSE and PAUSE_1 the top key, and
	 * LEFT_3 and LEFT_4 the side keys.
	 */
	private static final byte BAR_LEFT_1 = 0;
	private static final byte BAR_LEFT_2 = 1;
	private static final byte BAR_OK = 2;
	private static final byte BAR_OK_1 = 3;
	private static final byte BAR_PAUSE = 4;
	private static final byte BAR_PAUSE_1 = 5;
	private static final byte BAR_LEFT_3 = 6;
	private static final byte BAR_LEFT_4 = 7;
	private FrameSet storyFrames;
	private FrameSet zoneFrames;
	private Image stageLabelImage;
	private Image clearedMarkImage;
	/**
	 * Values of effectState. The playing state, 1, is written as a literal in drawEffects.
	 */
	private static final byte STATE_PENDING = 0;
	private static final byte STATE_DONE = 2;

	private Image powerUpSceneTileImage;
	public static Image medalPickupImage;
	public static Image extraImageB;

	private static SaveStore saveStore;
    private Image splashImage;
    private Image scrollingDecorImage;
    private Image auxImage;
    private Image moreGamesImage;
    /**
     * Stays true until the story screen has switched storyAnimator to its second animation, so the
     * switch happens once per visit.
     */
    private boolean storyAnimationSwitchPending;
    /**
     * Makes the next confirm on the resume prompt reset screenTick for the screen it returns to;
     * that confirm clears it again.
     */
    public boolean pendingReset = false;
	/**
	 * Does for the ending scene and endStoryAnimator what storyAnimationSwitchPending does for the
	 * story screen.
	 */
	private boolean endStoryAnimationSwitchPending;
    private Image characterImage, cornerImage;
   private static FrameSet sharedFrames;
   private FrameSet frames;
   private static FrameSet extraFrames;
   private FrameSet sceneData;

    public Assets(MIDlet midlet) {
        // Fixed-size arrays: eight touch-key images, five firework slots, ten sparks and three
        // leaf images.
        touchKeyImages = new Image[8];
        touchKeysVisible = 1;
        fireworkFrames = new FrameSet[5];
        effectSprites = new AnimationPlayer[5];
        effectX = new int[5];
        effectY = new int[5];
        effectStartTick = new int[5];
        effectState = new int[5];
        transitionActive = true;
        soundPlayer = new SoundPlayer();
        inputReady = false;
        quitRequested = false;
        sparkX = new int[10];
        sparkY = new int[10];
        sparkFrame = new int[10];
        sparkActive = new boolean[10];
        heartDirection = 1;
        leafImages = new Image[3];
        firstClear = false;
        askedPurchase = false;

        // instance is assigned before the stores load and the licence check starts, so any static
        // path that reaches back through instance during construction finds this canvas.
        instance = this;
        setFullScreenMode(true);
        assets = new Assets2(midlet);
        GameConfig.placeholderText = Assets2.loadPlaceholderText();
        int flag;
        // A stored flag of 0 turns soundEnabled off, and any other value turns it on. In this
        // class soundEnabled picks the wording of the first purchase prompt and where a successful
        // first purchase leads.
        if ((flag = Assets2.readSoundFlag()) == 0) {
            GameConfig.soundEnabled = false;
        } else {
            GameConfig.soundEnabled = true;
        }

        // Screen 0 runs updateIntro on the first frame.
        currentScreen = 0;
        // Load order matters for loadSms. It creates itemStore, which the licence branch below
        // needs for saveItems.
        loadScores();
        loadGame();
        loadOptions();
        loadUseCount();
        loadSms();

        LicenseCheck.start(midlet);
        // When the licence check already passes, both bufferI flags are set and stored at once.
        // These flags gate saveScores, saveProgress and resetProgress, so progress is kept from
        // the first session.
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
        // An empty store gets one record holding 0, which is record 1 for later writes by
        // incrementUseCount. Otherwise the first byte of record 1 is the count.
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
        // Must run after loadUseCount, which creates loader. Once the count is 2 the call changes
        // nothing, so the stored byte stays within 0 to 2.
        if (rebirthCount < 2) {
            rebirthCount++;
            loader.writeRecord(1, new byte[] {rebirthCount});
        }
    }

    // 记录 分数
    private void loadScores() {
        scoreStore = new SaveStore("xyyscore");
        // Each best score is stored as 4 bytes in one 64-byte record, so there can be at most 16
        // best scores. Record 2 holds the single int for GameState.totalScore. On first run the defaults
        // are written and totalScore is not read.
        if (scoreStore.getRecordCount() == 0) {
            byte[] buffer = new byte[64];
            int index = 0;
            // Draw.intToBytes gives four bytes per score, copied in order, so record 1 can be
            // decoded four bytes at a time below.
            for (int i = 0; i < GameConfig.bestScores.length; i++) {
                byte[] itemBytes = Draw.intToBytes(GameConfig.bestScores[i]);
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
        // Record 1 must hold at least 4 bytes per best score. A shorter stored record throws when it
        // is read.
        for (int i = 0; i < GameConfig.bestScores.length; i++) {
            byte[] itemBytes = new byte[4];
            itemBytes[0] = buffer[index++];
            itemBytes[1] = buffer[index++];
            itemBytes[2] = buffer[index++];
            itemBytes[3] = buffer[index++];
            GameConfig.bestScores[i] = Draw.bytesToInt(itemBytes);
        }

        GameState.totalScore = Draw.bytesToInt(scoreStore.readRecord(2));
    }

    // 记录游戏数据
    private void loadGame() {
        gameStore = new SaveStore("xyygame");
        // The first run stores the current defaults as three records in the order unlockedCharacters, stageStatus,
        // medalRewardShown. Record numbers follow the order in which records were added.
        if (gameStore.getRecordCount() == 0) {
            gameStore.addRecord(GameConfig.unlockedCharacters);
            gameStore.addRecord(GameConfig.stageStatus);
            gameStore.addRecord(GameConfig.medalRewardShown);
            return;
        }
        byte[] unlockedCharactersRecord = gameStore.readRecord(1);
        byte[] stageStatusRecord = gameStore.readRecord(2);
        byte[] medalRewardRecord = gameStore.readRecord(3);
        // The stored length drives these copies. A record longer than unlockedCharacters or stageStatus throws, and
        // a shorter one leaves the tail of the array unchanged. Only the first byte of medalRewardShown is
        // restored.
        for (int i = 0; i < unlockedCharactersRecord.length; i++) {
            GameConfig.unlockedCharacters[i] = unlockedCharactersRecord[i];
        }
        for (int i = 0; i < stageStatusRecord.length; i++) {
            GameConfig.stageStatus[i] = stageStatusRecord[i];
        }
        GameConfig.medalRewardShown[0] = medalRewardRecord[0];
    }

    // 记录 如：声音
    private static void loadOptions() {
        optionStore = new SaveStore("xyyoption");
        if (optionStore.getRecordCount() == 0) {
            // A first run starts at volume 2 and stores the current defaults of tutorialsSeen and
            // vibrationSetting as records 2 and 3.
            SoundPlayer.volume = 2;
            optionStore.addRecord(Draw.intToBytes(SoundPlayer.volume));
            optionStore.addRecord(GameConfig.tutorialsSeen);
            optionStore.addRecord(GameConfig.vibrationSetting);
            return;
        }
        // The volume is stored as a 4-byte int. updateSettingsMenu and handlePauseMenu keep it
        // within 0 to 3.
        SoundPlayer.volume = Draw.bytesToInt(optionStore.readRecord(1));
        byte[] tutorialsSeenRecord = optionStore.readRecord(2);
        // Only the first 5 bytes of tutorialsSeen are restored.
        GameConfig.tutorialsSeen[0] = tutorialsSeenRecord[0];
        GameConfig.tutorialsSeen[1] = tutorialsSeenRecord[1];
        GameConfig.tutorialsSeen[2] = tutorialsSeenRecord[2];
        GameConfig.tutorialsSeen[3] = tutorialsSeenRecord[3];
        GameConfig.tutorialsSeen[4] = tutorialsSeenRecord[4];
        // Unlike tutorialsSeen, vibrationSetting is replaced by the array that is read, not copied into.
        GameConfig.vibrationSetting = optionStore.readRecord(3);
    }

    // 记录 短信数据
    private void loadSms() {
        itemStore = new SaveStore("xyysms");
        int count;
        // A first run stores bufferJ as record 1 and bufferI as record 2, the same numbering
        // saveItems writes.
        if ((count = itemStore.getRecordCount()) == 0) {
            itemStore.addRecord(GameConfig.bufferJ);
            itemStore.addRecord(GameConfig.bufferI);
            return;
        }
        // bufferJ is replaced by the stored array, while bufferI keeps its own array and gets only
        // its first two bytes back. The stored bufferI record must therefore hold at least two
        // bytes.
        GameConfig.bufferJ = itemStore.readRecord(1);
        byte[] data = itemStore.readRecord(2);
        GameConfig.bufferI[0] = data[0];
        GameConfig.bufferI[1] = data[1];
    }

    /*游戏线程 */
    public final void startThread() {
        // The new thread becomes the one run() compares against, so any loop already running ends
        // at its next frame.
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
        // Soft keys by touch. Outside screens 14, 15 and 18, a tap below y 580 within 100 pixels
        // of the left or right edge presses key -6 or -7. These are fixed pixel values, not scaled
        // to screenHeight, and the tap still goes on to the per-screen handling below.
        if (currentScreen != 14 && currentScreen != 18 && currentScreen != 15) {
            if (x < 100 && y > 580) { /*左下 */
                keyPressed(-6);
            }
            if (x > GameConfig.screenWidth - 100 && y > 580) { /* 右下 */
                keyPressed(-7);
            }
        }

        switch (currentScreen) {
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
                // On these single-action screens any tap above the soft key strip presses -5.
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
                // A tap selects a row of lineHeight pixels starting at y menuTopY. A second tap on
                // the row already selected presses -5. For example, with menuTopY 200 and
                // lineHeight 50, y 260 hits row 1 (250 to 300). Both edges are exclusive, so a tap
                // exactly on a row border hits nothing.
                for (int row = 0; row < itemCount; row++) {
                    if (y > menuTopY + row * lineHeight && y < menuTopY + (row + 1) * lineHeight) {
                        selectedIndex = (byte)row;
                        if (lastSelectedIndex == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                }
                break;

            case 10:
                // The four character rows are 85 pixels high, starting at y 160. For example, y
                // 300 falls in the second band and selects entry 1 if that character is unlocked.
                if (y > 160 && y < 245) {
                    // An entry reacts only when its unlockedCharacters flag is 1. Taps on entries whose flag
                    // is not 1 change nothing.
                    if (GameConfig.unlockedCharacters[0] == 1) {
                        selectedIndex = 0;
                        if (lastSelectedIndex == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                } else if (y >= 245 && y < 330) {
                    if (GameConfig.unlockedCharacters[1] == 1) {
                        selectedIndex = 1;
                        if (lastSelectedIndex == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                } else if (y < 415) {
                    if (GameConfig.unlockedCharacters[2] == 1) {
                        selectedIndex = 2;
                        if (lastSelectedIndex == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                } else if (y < 500) {
                    if (GameConfig.unlockedCharacters[3] == 1) {
                        selectedIndex = 3;
                        if (lastSelectedIndex == selectedIndex) {
                            keyPressed(-5);
                        }
                    }
                }
                break;

            case 11:
                // This is a grid of 8 rows, 48 pixels high, starting at y 121, with entries
                // stageStatus[2i] and stageStatus[2i+1]. For example, y 200 is row 1 (169 to 217), which is
                // entries 2 and 3. A tap left of x 134 only moves to the even entry, and only if
                // neither entry of that row is already selected. It never confirms.
                if (x < 134) {
                    for (int i = 0; i < 8; i++) {
                        if (y > 121 + i * 48 && y < 121 + (i + 1) * 48 && GameConfig.stageStatus[i * 2] != 0
                                        && selectedIndex != (byte)(i * 2) && selectedIndex != (byte)(i * 2 + 1)) {
                            selectedIndex = (byte)(i * 2);
                        }
                    }
                } else if (x < 200) {
                    for (int i = 0; i < 8; i++) {
                        if (y > 121 + i * 48 && y < 121 + (i + 1) * 48 && GameConfig.stageStatus[i * 2] != 0) {
                            selectedIndex = (byte)(i * 2);
                            if (lastSelectedIndex == selectedIndex) {
                                keyPressed(-5);
                            }
                        }
                    }
                } else if (x < 266) {
                    for (int i = 0; i < 8; i++) {
                        if (y > 121 + i * 48 && y < 121 + (i + 1) * 48 && GameConfig.stageStatus[i * 2 + 1] != 0) {
                            selectedIndex = (byte)(i * 2 + 1);
                            if (lastSelectedIndex == selectedIndex) {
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
                    // The debug bands are 75 pixels high. A tap here still goes through the zone
                    // tests below, so it can press a second key.
                    if (y < 75) {
                        keyPressed(42); /* *键 */
                    } else if (y < 150) {
                        keyPressed(35); /* #键 */
                    }else if (y < 225) {
                        keyPressed(48); /* 0 */
                    }

                }
                // Each zone presses a key and sets a bit in pressedTouchKeys: 1 for -2, 2 for -1, 8 for
                // -7, 4 for -5, 0x10 for key 1 and 0x20 for key 3. The zones are tested in this
                // order, so where they overlap the first match wins. For example, y 600 at x 230
                // counts as the lower right zone, not the lower middle one.
                if (y > 580 && x > 0 && x < 110) { /* 左下 */
                    keyPressed(-2);
                    pressedTouchKeys |= 1;
                } else if (y > 580 && x > 220) { /* 右下 */
                    keyPressed(-1);
                    pressedTouchKeys |= 2;
                } else if (y > 0 && y < 60 && x > 120 && x < 240) { /* 上 */
                    keyPressed(-7);
                    pressedTouchKeys |= 8;
                } else if (y > 555 && x > 140 && x < 240) { /* 下 */
                    keyPressed(-5);
                    pressedTouchKeys |= 4;
                } else if (y > 410 && y < 580 && x > 0 && x < 110) { /* 左侧 */
                    keyPressed(49); /* 1 */
                    pressedTouchKeys |= 0x10;
                } else if (y > 410 && y < 580 && x > 220) { /* 右侧 */
                    keyPressed(51); /* 3 */
                    pressedTouchKeys |= 0x20;
                }
                break;

            case 23:
                // The left half of the screen presses -2 and the right half -1.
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
                // The upper half presses -3 and the lower half -4.
                if (y < GameConfig.screenHeight / 2) {
                    keyPressed(-3);
                } else {
                    keyPressed(-4);
                }
                break;

            case 42:
                // Screen 42 changes behaviour once its text is scrolled to the end. Before that
                // the screen halves act as on the text screens above; afterwards any tap above the
                // soft key strip confirms.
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

        // Recorded after every tap on every screen, so the next tap can tell whether it hit the
        // same row again. Keyboard moves on the character and stage select screens also update it,
        // so tapping the row reached by keys confirms at once.
        lastSelectedIndex = selectedIndex;
    }

    public final void pointerReleased(int x, int y) {
        // Lifting a finger on screens 14 and 18 releases every simulated key at once. On other
        // screens the simulated presses stay down until changeScreen calls releaseAllKeys.
        switch (currentScreen) {
            case 14:
            case 18:
                releaseAllKeys();
                break;
        }
    }

    /* 后台返回  方法会在app激活时调用 */
    public final void showNotify() {
        // Pairs with hideNotify: hiding records the screen that was left, and returning sends most
        // screens to the resume prompt 38, whose confirm goes back through previousScreen.
        System.out.println("-= showNotify =-");
        if (hidden) { /* 如果刚刚切换 */
            // previousScreen is not overwritten when the app comes back while on screen 38 or 47, so it
            // still names the screen that was left.
            if (currentScreen != previousScreen && currentScreen != 38 && currentScreen != 47) {
                previousScreen = currentScreen;
            }
            if (currentScreen != 0 && currentScreen != 39 && currentScreen != 47 && currentScreen != 20
                            && currentScreen != 32 && currentScreen != 17) {
                // This sets currentScreen as well as nextScreen, so screen 38 takes effect at once
                // without waiting for syncScreen(). Screens 0, 39, 47, 20, 32 and 17 resume in
                // place.
                currentScreen = nextScreen = 38;
            }
        }
        hidden = false;
    }

    /* 退到后台 */
    public final void hideNotify() {
        System.out.println("-= hideNotify =-");
        // While LicenseCheck.inCheck is set, hiding is ignored. hidden stays false, so the loop
        // keeps running, and sound is not stopped.
        if (LicenseCheck.inCheck) {
            return;
        }
        hidden = true;
        SoundPlayer.stop();
        // previousScreen and backScreen are left alone when the resume prompt is current or
        // already requested, or the portrait warning is current. That way they still name the
        // screen to return to.
        if (!(nextScreen == 38 || currentScreen == 47 || currentScreen == 38)) {
            previousScreen = backScreen = currentScreen;
        }
        // Clears key state so a key held when the app was hidden does not stay pressed on return.
        KeyState.reset();
    }

    /* 屏幕转为横向时提示转回竖向（场景47） */
    protected final void sizeChanged(int w, int h) {
        // Any size wider than tall switches to the portrait warning 47. updatePortrait leaves it
        // once getHeight exceeds getWidth again.
        if (w > h) {
            changeScreen((byte) 47, true);
            // As in showNotify, currentScreen is set at once, so the screen that was left does
            // not run another tick with the reset count.
            currentScreen = 47;
        }
    }

    /* 主逻辑 */
    private void updateScreen() {
        /* 如果剩余内存不到30000 就调用虚拟机清理内存 */
        if (Runtime.getRuntime().freeMemory() < 30000L) {
            System.gc();
        }
        // frameCount advances once per update, before the screen's logic runs, so the screen sees
        // the new value in the same tick.
        frameCount++;
        // Each screen number has one update method. Screen 24 only counts ticks, and 79 and any
        // unlisted number do nothing here, including 80 and 81, which paint can still draw.
        switch (currentScreen) {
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
                updatePressKeyPrompt();
                return;

            case 9:
                updateTitleMenu();
                return;

            case 10:
                updateCharacterSelect();
                return;

            case 11:
                updateStageSelect();
                return;

            case 12:
                updateLevelStart();
                return;

            case 13:
                updateStageTitle();
                return;

            case 14:
                updatePlaying();
                return;

            case 15:
                updateCutscene();
                return;

            case 16:
                handlePauseMenu();
                return;

            case 17:
                handleStageClear();
                return;

            case 18:
                updateBossFight();
                return;

            case 19:
                updateTimeUp();
                return;

            case 20:
                handleContinueOrRevive();
                return;

            case 21:
                handleScoreTally();
                return;

            case 22:
                updateRankMenu();
                return;

            case 23:
                updateScoreBoard();
                return;

            case 24:
                tickNoop();
                break;

            case 25:
                updateSettingsMenu();
                return;

            case 26:
                updateResetConfirm();
                return;

            case 27:
                updateHelpMenu();
                return;

            case 28:
                updateHelpText();
                return;

            case 29:
                updateSkillText();
                return;

            case 30:
                updateAboutText();
                return;

            case 31:
                handleReturnToMenuConfirm();
                return;

            case 32:
                handleGameOverMenu();
                return;

            case 33:
                updateExitConfirm();
                return;

            case 34:
                updateGameCentreConfirm();
                return;

            case 35:
                handleCharacterUnlock();
                return;

            case 36:
                handleLeafReward();
                return;

            case 37:
                handleEndingStory();
                return;

            case 38:
                updateResumePrompt();
                return;

            case 39:
                updateLastScreen();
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
                updatePowerUpScene();
                return;

            case 44:
                updateTutorialFour();
                return;

            case 45:
                updateMedalNotice();
                return;

            case 46:
                updateChallengeHint();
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
        // Drawing is chosen by the same currentScreen as updateScreen. run waits for this paint
        // through serviceRepaints before calling syncScreen, so the update and paint of one frame
        // normally see the same screen.
        Assets.currentGraphics = graphics;
        switch (currentScreen) {
            case 0:
                drawIntro(Assets.currentGraphics);
                return;

            case 2:
                drawLoading(Assets.currentGraphics);
                return;

            case 6:
                drawOpeningAnimation(Assets.currentGraphics);
                return;

            case 8:
                drawPressKeyPrompt(Assets.currentGraphics);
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
                drawStageTitle(Assets.currentGraphics);
                return;

            case 14:
                drawPlaying(Assets.currentGraphics);
                return;

            case 15:
                drawCutscene(Assets.currentGraphics);
                return;

            case 16:
                drawPauseMenu(Assets.currentGraphics);
                return;

            case 17:
                drawStageClear(Assets.currentGraphics);
                return;

            case 18:
                drawGame(Assets.currentGraphics);
                return;

            case 19:
                drawTimeUp(Assets.currentGraphics);
                return;

            case 20:
                drawFailedScreen(Assets.currentGraphics);
                return;

            case 21:
                drawScorePanel(Assets.currentGraphics);
                return;

            case 22:
                drawRankMenu(Assets.currentGraphics);
                return;

            case 23:
                drawScoreBoard(Assets.currentGraphics);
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
                drawReturnToMenuConfirm(Assets.currentGraphics);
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
                drawCharacterUnlock(Assets.currentGraphics);
                return;

            case 36:
                drawLeafReward(Assets.currentGraphics);
                return;

            case 37:
                drawMap(Assets.currentGraphics);
                return;

            case 38:
                drawResumePrompt(Assets.currentGraphics);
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
                drawPowerUpScene(Assets.currentGraphics);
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
                drawOrientationWarning(Assets.currentGraphics);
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
                drawExitPrompt(Assets.currentGraphics);
                return;

            case 56:
                drawTipScreen(Assets.currentGraphics);
                return;

            case 57:
                drawRetryPrompt(Assets.currentGraphics);
                return;

            case 58:
                drawExtraScreen(Assets.currentGraphics);
                return;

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
        // The loop ends when startThread() has replaced this thread or quitRequested is set. After
        // the loop the sound is stopped and the application exits.
        while (current == thread && !quitRequested) {
            // Frames take at least 60 ms. A frame whose work takes 25 ms sleeps for 35 ms, and one
            // that takes 70 ms only yields.
            long frameStart = System.currentTimeMillis();

            // While hidden, no update, key tick or paint happens, so screenTick, frameCount and
            // the stage timer stand still until showNotify clears hidden.
            if (!hidden) {
                updateScreen(); /* 逻辑 */
                KeyState.tick();
                // serviceRepaints waits for paint to run, and syncScreen comes after it, so a
                // screen change requested during this update is first drawn on the next frame.
                repaint();
                serviceRepaints();
                syncScreen();
            }

            long elapsed;
            if ((elapsed = System.currentTimeMillis() - frameStart) < 60)  {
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

    /* 授权回调要求退出游戏：与退出菜单一样结束主循环 */
    public static void quitGame() {
        instance.quitRequested = true;
    }

    /* 改变场景 */
    public static void changeScreen(byte screen, boolean resetCount) {
        // previousScreen keeps the last screen other than 38 and 47. backScreen keeps the last screen
        // other than 47. This lets those overlay screens return to where the player came from.
        if (currentScreen != 38 && currentScreen != 47) {
            previousScreen = currentScreen;
        }

        if (currentScreen != 47) {
            backScreen = currentScreen;
        }

        if (resetCount) {
            screenTick = 0;
        }

        // Only nextScreen changes here. currentScreen, which drives update and paint, follows it at
        // the end of the current frame in syncScreen().
        Assets.nextScreen = screen;
        // Releasing every simulated touch key keeps a held touch from carrying into the new
        // screen.
        instance.releaseAllKeys();
    }

    private static void syncScreen() {
        // Copies only the screen number. screenTick was already handled when changeScreen ran.
        if (currentScreen != nextScreen) {
            currentScreen = nextScreen;
        }
    }

    /**
     * This must stay in step with the touch zones in pointerPressed. Each released key clears the
     * same pressedTouchKeys bit that was set when it was pressed.
     */
    private void releaseAllKeys() {
        keyReleased(-2);
        pressedTouchKeys &= ~1;
        keyReleased(-5);
        pressedTouchKeys &= ~4;
        keyReleased(-1);
        pressedTouchKeys &= ~2;
        keyReleased(-7);
        pressedTouchKeys &= ~8;
        keyReleased(49); /* 1 */
        pressedTouchKeys &= ~0x10;
        keyReleased(51);
        pressedTouchKeys &= ~0x20;
    }

    private static void drawSplash(Graphics graphics) {
        // The splash screen is a single filled colour; black is left as the current colour
        // afterwards.
        Draw.fillScreen(graphics, 1161469);
        graphics.setColor(0);
    }

    /* 封面 */
    private void updateIntro() {
        // The intro screen and the sound tracks are created on the first update of screen 0. Every
        // later call only advances the intro.
        if (introScene == null) {
            introScene = new IntroScreen(this);
            soundPlayer.loadTracks();
        }

        if (introScene != null) {
            introScene.update();
        }
    }

    private void enterOpenScreen() {
        // loadOpenImages() creates openingAnimator, so it must run before openingAnimator is
        // configured. The animation plays once and does not loop.
        loadMenuImages();
        loadOpenImages();
        openingAnimator.setSequence(0);
        openingAnimator.setLooping(false);
        // This moves to screen 6 and clears screenTick.
        changeScreen((byte)6, true);
    }

    private void loadOpenImages() {
        // Frame data comes from open.dat, and images open0 to open9 fill image slots 0 to 9 in
        // order. Each call makes a fresh AnimationPlayer, so loading again also restarts the
        // animation.
        openingFrames = new FrameSet();
        int[] indices = new int[0];
        openingFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("open.dat").toString(), null, indices);
        Image[] images = new Image[10];
        for (int i = 0; i < images.length; i++) {
            images[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("open").append(i).toString());
            openingFrames.setImage(i, images[i]);
        }
        openingAnimator = new AnimationPlayer(openingFrames);
    }

    private void loadStory() {
        Image[] imgs;
        // Images story_0 to story_3 fill image slots 0 to 3, and the player starts at animation 0,
        // sequence 0.
        storyFrames = new FrameSet();


        int[] imageIndices = new int[0];
        storyFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("story.dat").toString(), null, imageIndices);

        imgs = new Image[4];

        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("story_")
                                                   .append(i).toString());
            storyFrames.setImage(i, imgs[i]);
        }

        storyAnimator = new AnimationPlayer(storyFrames);
        storyAnimator.setAnimation(0);
        storyAnimator.setSequence(0);
    }

    private void loadFlag() {
        Image[] imgs;
        // The old frame images are released first, so repeated stage starts keep only one copy
        // alive.
        if (flagFrames != null) {
            flagFrames.releaseImages();
            flagFrames = null;
        }

        flagFrames = new FrameSet();


        int[] imageIndices = new int[0];
        flagFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("flag.dat").toString(), null, imageIndices);

        imgs = new Image[1];

        imgs[0] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("6").toString());
        flagFrames.setImage(0, imgs[0]);

        flagAnimator =  new AnimationPlayer(flagFrames);
    }

    private void loadBig() {
        Image[] imgs;
        bigFrames = new FrameSet();


        int[] imageIndices = new int[0];
        bigFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("big.dat").toString(), null, imageIndices);

        imgs = new Image[4];

        // Image names carry the character type, so type 2 loads big2_0 to big2_3. A different
        // character therefore needs a fresh call.
        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("big")
                                                   .append(GameState.characterType)
                                                   .append("_").append(i).toString());
            bigFrames.setImage(i, imgs[i]);
        }

        bigAnimator =  new AnimationPlayer(bigFrames);
        bigAnimator.setSequence(0);
    }

    private void loadUnlock() {
        Image[] imgs;
        unlockFrames = new FrameSet();


        int[] imageIndices = new int[0];
        unlockFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("unlock.dat").toString(), null, imageIndices);

        // Eight images back the unlock animations. Callers pick animation 1 to 3 for a character,
        // or 4 for the leaf reward.
        imgs = new Image[8];

        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("unlock_")
                                                   .append(i).toString());
            unlockFrames.setImage(i, imgs[i]);
        }

        unlockAnimator =  new AnimationPlayer(unlockFrames);
    }

    private void loadFireworks() {
        Image[] imgs;

		// Re-randomize the slots whose firework has finished
        updateFireworks();

        // One frame set and player per firework slot
        for (int i = 0; i < fireworkFrames.length; i++) {
            this.fireworkFrames[i] = new FrameSet();

			int[] imageIndices = new int[0];
			fireworkFrames[i].load(new StringBuffer().append(GameConfig.resourcePrefix).append("fireworks.dat").toString(), null, imageIndices);

            imgs = new Image[1];
            for (int j = 0; j < imgs.length; j++) {
                // Each slot picks its image through Draw.randomInt(0, 2), so slots can show
                // different fireworks. The player is set to play once; drawEffects starts it and
                // marks it done.
                imgs[j] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("fireworks_")
                                                            .append(Draw.randomInt(0, 2)).toString());
                fireworkFrames[i].setImage(j, imgs[j]);
            }

            effectSprites[i] = new AnimationPlayer(fireworkFrames[i]);
            effectSprites[i].setSequence(0);
            effectSprites[i].setLooping(false);
        }
    }

    private void updateFireworks() {
		// Give each finished slot a new position and start delay
		int i = 0;
		while (i < effectX.length) {
			if (this.effectState[i] == STATE_DONE) {
				// x stays at least 10 pixels in from each side, and y runs from 10 to 30 pixels
				// above the bottom. The start tick is later compared with frameCount % 20.
				effectX[i] = Draw.randomInt(10, GameConfig.screenWidth-10);
				effectY[i] = Draw.randomInt(10, GameConfig.screenHeight - 30);
				effectStartTick[i] = Draw.randomInt(0, 20);
				effectState[i] = STATE_PENDING;

				if (effectSprites[i] != null) {
					effectSprites[i].setSequence(0);
					effectSprites[i].setLooping(false);
				}
			}
			i++;
		}
    }

    private void loadZone() {
        Image[] imgs;
        // The zone animation plays once per load. The label, icon, cursor, lock and cleared-mark
        // images load only while missing, so coming back to the stage select after unloadZone
        // reloads them.
        zoneFrames = new FrameSet();


        int[] imageIndices = new int[0];
        zoneFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("zone.dat").toString(), null, imageIndices);

        imgs = new Image[1];

        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone").toString());
            zoneFrames.setImage(i, imgs[i]);
        }

        zoneAnimator =  new AnimationPlayer(zoneFrames);
        zoneAnimator.setSequence(0);
        zoneAnimator.setLooping(false);


        if (stageLabelImage == null) {
            stageLabelImage =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone0").toString());
        }
        if (animatedIconImage == null) {
            animatedIconImage =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone1").toString());
        }
        if (stageMapCursorImage == null) {
            stageMapCursorImage =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone2").toString());
        }
        if (lockedMarkImage == null) {
            lockedMarkImage =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone3").toString());
        }
        if (clearedMarkImage == null) {
            clearedMarkImage =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone4").toString());
        }
    }

    private void unloadZone() {
		// Runs when the stage select is left for a story or a stage, freeing its images before
		// larger stage data loads.
		stageLabelImage = null;
		animatedIconImage = null;
		stageMapCursorImage = null;
		lockedMarkImage = null;
		clearedMarkImage = null;

        if (zoneFrames != null) {
            zoneFrames.releaseImages();
        }

        zoneFrames = null;
        zoneAnimator = null;
    }

    private void loadFailed() {
        Image[] imgs;
        // The failure animation does not loop, so handleContinueOrRevive can wait on isFinished.
        failedFrames = new FrameSet();


        int[] imageIndices = new int[0];
        failedFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("failed.dat").toString(), null, imageIndices);

        imgs = new Image[1];
        imgs[0] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("failed").toString());
        failedFrames.setImage(0, imgs[0]);
        failedAnimator =  new AnimationPlayer(failedFrames);
        failedAnimator.setLooping(false);
    }

    private void loadEndStory() {
        endStoryFrames = new FrameSet();

        int[] imageIndices = new int[0];
        endStoryFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("endstory.dat").toString(), null, imageIndices);

        Image[] imgs = new Image[10];

        // setImage below binds each array position to the slot with the same number, so the order
        // here fixes which image every slot shows. Several of these images are shared with the
        // opening, story and enemy sets.
        imgs[0] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("open8").toString());
        imgs[1] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("e0").toString());
        imgs[2] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("e1").toString());
        imgs[3] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("e2").toString());
        imgs[4] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("e3_1").toString());
        imgs[5] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("e4").toString());
        imgs[6] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("e5").toString());
        imgs[7] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("e6").toString());
        imgs[8] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("open9").toString());
        imgs[9] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("story_1").toString());

        for (int i = 0; i < imgs.length; i++) {
            this.endStoryFrames.setImage(i, imgs[i]);
        }

        endStoryAnimator = new AnimationPlayer(endStoryFrames);
        endStoryAnimator.setSequence(0);
        endStoryAnimator.setLooping(false);
    }

    private void startStage(int stageIndex) {
        // Boss and effect state is cleared first, so a restarted stage begins with no flash, no
        // transition left over and no pending defeat.
        bossDefeatedTicks = 0;
        bossDefeated = false;
        transitionActive = true;
        flashing = false;
        flashTick = 0;

        stage = (byte) stageIndex;
        // Order matters: loadStageMap needs the stage set above, and loadStageImages fills the
        // actor table that findTargetByMode searches next.
        loadCommonImages();
        loadStageMap();
        loadViewImages();
        loadFireworks();
        loadFailed();
        initStars();
        loadStageImages();
		Camera.scrollX = 0;
		// The spawn target is the actor whose mode equals GameState.spawnPointId. If there is
		// none, the player is not placed and only the camera rules below apply.
		Target target = findTargetByMode(GameState.spawnPointId);
        if (target != null) {
			// World x uses 128 units across the screen. The target's pixel width is turned into
			// those units and halved, giving the target's centre. For example, a width of 32 on a
			// 240-wide screen adds 32 * 128 / 240 / 2 = 8.
			int spawnX = target.x + (target.width << 7) / GameConfig.screenWidth / 2;
			int direction = 1;
			// Direction is 0 when the spawn lies right of the middle (64 of the 128 units) and 1
			// otherwise.
			if (spawnX > 64) {
				direction = 0;
			}
            if (fading) {
				GameState.setup((byte)0, direction, spawnX, target.y + 2);
            } else {
				GameState.start((byte)0, direction, spawnX, target.y + 2);
            }
			// GameState.update runs once here, before the camera start is chosen below.
			GameState.update();
        }
		// The camera start depends on the entry code in GameState.spawnPointId: -4 starts at the top,
		// -2 and -3 follow the spawn target, and -1 starts at the bottom of the map. Any other
		// value leaves cameraY as it was.
		switch (GameState.spawnPointId) {
        case -4: 
			cameraY = 0;
                break;
        case -3: 
        case -2: 
			if (target != null) {
				// Puts the spawn target nine tenths of the way down the screen. For example,
				// target.y 640 on a 320-high screen scales to 1600, so cameraY becomes 1600 - 288
				// = 1312.
				cameraY = scaleHeight(target.y) - (GameConfig.screenHeight * 9) / 10;
			}
                break;
        case -1: 
			// Starts the camera at the bottom of the map. With mapHeight 2880 and screen height
			// 320 this is 5440, which updateCamera turns into Camera.y 2560, the map height less
			// one screen.
			cameraY = 2 * Camera.mapHeight - GameConfig.screenHeight;
			break;
		default:
			break;
		}
		if (cameraY < 0) {
			cameraY = 0;
        }
		updateCamera();
        System.gc();
    }

    private void loadCommonImages() {

        // Each image loads only while its field is null, so repeated stage starts reuse whatever
        // releaseImages and clearImages left. Several effect and digit images are skipped on the
        // 128-wide layout, and the back effect also at width 176.
        if (powerUpBarMarkerImage == null) {
            powerUpBarMarkerImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p6").toString());
        }

        if (powerUpSceneTileImage == null) {
            powerUpSceneTileImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p31").toString());
        }


        if (numberImage == null && GameConfig.screenWidth != 128) {
            numberImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p25").toString());
        }

        if (bigNumberImage == null) {
            bigNumberImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p26").toString());
        }

        if (powerUpBackEffectImage == null && GameConfig.screenWidth != 128 && GameConfig.screenWidth != 176) {
            powerUpBackEffectImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p27").toString());
        }

        if (powerUpFrontEffectImage == null && GameConfig.screenWidth != 128) {
            powerUpFrontEffectImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p28").toString());
        }

        if (jumpEffectImage == null && GameConfig.screenWidth != 128) {
            jumpEffectImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p29").toString());
        }

		if (enemy41Image == null) {
			enemy41Image = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("e4_1").toString());
		}



        if (character3PortraitImage == null) {
            character3PortraitImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p4").toString());
        }

        if (thirdJumpEffectImage == null) {
            thirdJumpEffectImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p5").toString());
        }

        if (particleImage == null) {
            particleImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p30").toString());
        }


        if (touchKeyImages[BAR_LEFT_1] == null) {
            touchKeyImages[BAR_LEFT_1] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leftkey_0").toString());
        }

        if (touchKeyImages[BAR_LEFT_2] == null) {
            touchKeyImages[BAR_LEFT_2] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leftkey_1").toString());
        }

        if (touchKeyImages[BAR_OK] == null) {
            touchKeyImages[BAR_OK] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("ok_key_0").toString());
        }

        if (touchKeyImages[BAR_OK_1] == null) {
            touchKeyImages[BAR_OK_1] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("ok_key_1").toString());
        }

        if (touchKeyImages[BAR_PAUSE] == null) {
            touchKeyImages[BAR_PAUSE] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("pause_0").toString());
        }

        if (touchKeyImages[BAR_PAUSE_1] == null) {
            touchKeyImages[BAR_PAUSE_1] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("pause_1").toString());
        }

        if (touchKeyImages[BAR_LEFT_3] == null) {
            touchKeyImages[BAR_LEFT_3] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leftkey_2").toString());
        }

        if (touchKeyImages[BAR_LEFT_4] == null) {
            touchKeyImages[BAR_LEFT_4] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leftkey_3").toString());
        }
    }

    /**
     * Clears stage data, all of spriteImages, the actor table and the map image, so the next
     * startStage reloads them. numberImage, character3PortraitImage, thirdJumpEffectImage,
     * enemy41Image and the touch-key images are not cleared here and survive.
     */
    private void releaseImages() {
        bigNumberImage = null;
        powerUpBackEffectImage = null;
        powerUpFrontEffectImage = null;
        jumpEffectImage = null;
        particleImage = null;
        Camera.mapImage = null;

        for (int i = 10; i < 17; i++) {
            spriteImages[i] = null;
        }

        spriteImages[0] = null;
        spriteImages[1] = null;
        spriteImages[2] = null;
        spriteImages[7] = null;
        stageBackgroundImage = null;
        powerUpBarMarkerImage = null;
        powerUpSceneTileImage = null;
        medalPickupImage = null;
        extraImageB = null;

        for (int i = 0; i < spriteImages.length; i++) {
            spriteImages[i] = null;
        }

        for (int i = 0; i < actors.length; i++) {
            actors[i] = null;
        }
    }

    private static void loadStageMap() {
        // mapHeight is the map height scaled from a 320-pixel design height to the real screen
        // height. For example, stage 0 on a 208-high screen gives 9 * 320 * 208 / 320 = 1872.
        switch (stage) {
        case 0: 
        case 1: 
            // The map image and its .bin data load only while Camera.mapImage is null.
            // releaseImages clears it on the stage select screen, while a restart through screen
            // 13 keeps the map already loaded.
            if (Camera.mapImage == null) {
                Camera.reset();
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(0).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(0).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            Camera.mapHeight = (9 * 320 * GameConfig.screenHeight) / 320;
            break;
        case 2: 
        case 3: 
            // Stages 2 and 3 load no map image here; Camera is only reset and given a height.
            Camera.reset();
            Camera.mapHeight = (9 * 320 * GameConfig.screenHeight) / 320;
            break;
        case 4: 
            if (Camera.mapImage == null) {
                Camera.reset();
                // Stages 4 to 9 take the image from stage / 2 and name the .bin file by chapter
                // and part. Stage 5, for example, loads image stage_2 and file stage_2_1.bin.
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(stage / 2).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(2).append("_").append(0).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            Camera.mapHeight = (2976 * GameConfig.screenHeight) / 320;
            break;
        case 5: 
            if (Camera.mapImage == null) {
                Camera.reset();
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(stage / 2).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(2).append("_").append(1).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            Camera.mapHeight = (2976 * GameConfig.screenHeight) / 320;
            break;
        case 6: 
            if (Camera.mapImage == null) {
                Camera.reset();
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(stage / 2).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(3).append("_").append(0).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            Camera.mapHeight = (2976 * GameConfig.screenHeight) / 320;
            break;
        case 7: 
            if (Camera.mapImage == null) {
                Camera.reset();
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(stage / 2).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(3).append("_").append(1).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            Camera.mapHeight = (2976 * GameConfig.screenHeight) / 320;
            break;
        case 8: 
            if (Camera.mapImage == null) {
                Camera.reset();
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(stage / 2).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(4).append("_").append(0).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            Camera.mapHeight = (10 * 320 * GameConfig.screenHeight) / 320;
            break;
        case 9: 
            if (Camera.mapImage == null) {
                Camera.reset();
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(stage / 2).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(4).append("_").append(1).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            Camera.mapHeight = (10 * 320 * GameConfig.screenHeight) / 320;
            break;
        case 10: 
        case 11: 
            Camera.reset();
            Camera.mapHeight = (11 * 320 * GameConfig.screenHeight) / 320;
            break;
        case 12: 
        case 13: 
            if (Camera.mapImage == null) {
                Camera.reset();
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(6).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(6).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            Camera.mapHeight = (3680 * GameConfig.screenHeight) / 320;
            break;
        case 14: 
        case 15: 
            Camera.reset();
            Camera.mapHeight = (12 * 320 * GameConfig.screenHeight) / 320;
            break;
        default: 
            // Stages outside 0 to 15 only get a height.
            Camera.mapHeight = (4000 * GameConfig.screenHeight) / 320;
            break;
        }
        System.out.println(new StringBuffer().append("Maps.mapHeight = ").append(Camera.mapHeight).toString());
    }

    /**
     * The spark, heart and end images are cleared on every call, so only the current stage's
     * extras stay held. The view_ backdrop is kept once it has been loaded.
     */
    private void loadViewImages() {
		sparkImage = null; 
		heartImage = null; 
		endImage = null; 

        if (stageBackgroundImage == null) {
            stageBackgroundImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("view_")
                                                               .append(stage / 2).toString());
        }
        // Stages 2 and 3 load the three leaf images into leafImages and set up Draw's particle
        // pool for them. Stage 10 loads only the heart image, stage 11 loads heart and end, and
        // stages 6 and 7 load the spark sheet.
        switch (stage) {
        case 2: 
        case 3: 
            leafImages[0] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leaf")
                                                           .append(0).toString());
            leafImages[1] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leaf")
                                                           .append(1).toString());
            leafImages[2] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leaf")
                                                           .append(2).toString());
            Draw.initParticles();
            break;
        case 10: 
			heartImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("view_5_0").toString());
            return;
        case 11:
			heartImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("view_5_0").toString());
			endImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("view_5_1").toString());
			break;
        case 6: 
        case 7: 
			sparkImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p19").toString());
            return;
        case 0: 
        case 1: 
        case 4: 
        default: 
            return;
        }
    }

    private void initStars() {
        // Sparks go anywhere across the width and within the top four fifths of the height, each
        // starting on a random frame.
        for (int i = 0; i < sparkX.length; i++) {
            this.sparkX[i] = Draw.randomInt(0, GameConfig.screenWidth);
            this.sparkY[i] = Draw.randomInt(0, (GameConfig.screenHeight * 4) / 5);
            this.sparkFrame[i] = Draw.randomInt(0, 2);
        }
    }

    private void loadStageImages() {
        if (medalPickupImage == null) {
            medalPickupImage = Draw.loadImage(GameConfig.resourcePrefix + "7_1");
        }

        // On the 128-wide layout, slots 0 to 2 come from the 6_ set on every stage; other widths
        // use one set per stage pair.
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
        // On the three smaller widths slot 6 is a plain image. The larger widths load the flag
        // animation instead and leave slot 6 as it was.
        if (GameConfig.screenWidth == 128 || GameConfig.screenWidth == 176 || GameConfig.screenWidth == 208) {
            if (spriteImages[6] == null) {
                spriteImages[6] = Draw.loadImage(GameConfig.resourcePrefix + "6");
            }
        } else if (GameConfig.screenWidth == 240 || GameConfig.screenWidth == 320 || GameConfig.screenWidth == 360) {
            loadFlag();
        }
        // Slot 7 is cleared and reloaded on every call, because its image depends on the stage.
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
            // extraImageB is chosen only while it is null, so it keeps its image until
            // releaseImages clears it.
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

        // Each stage pair loads its enemy sheet into its own slot, 10 to 16, except stages 14 and
        // 15, which reuse slot 11 with the stage 2 and 3 sheet.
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

        spriteImages[17] = null;
        // The flower sheet loads only on even stages and not at width 128; odd stages leave slot
        // 17 null.
        if (spriteImages[17] == null && stage % 2 == 0 && GameConfig.screenWidth != 128) {
            spriteImages[17] = Draw.loadImage(GameConfig.resourcePrefix + "flower");
        }

        if (spriteImages[18] == null) {
            spriteImages[18] = Draw.loadImage(GameConfig.resourcePrefix + "warn");
        }

        // Each stage has its own enemy file, read in exactly this order: an int record count, then
        // per record a short x, a short y, a byte sprite slot and a short mode. The resource
        // must exist for every stage value used.
        String filePath = GameConfig.resourcePrefix + "enemy_" + stage + ".bin";
        DataInputStream dataStream = new DataInputStream(
                filePath.getClass().getResourceAsStream(filePath));
        try {
            int targetCount = dataStream.readInt();
            // The table is cleared before reading, so a shorter file leaves no actors behind from
            // the previous stage. The record count must not exceed 300, the size of actors.
            for (int i = 0; i < actors.length; i++) {
                actors[i] = null;
            }
            for (int i = 0; i < targetCount; i++) {
                short x = dataStream.readShort();
                short y = dataStream.readShort();
                byte targetType = dataStream.readByte();
                short targetMode = dataStream.readShort();
                // The byte read as targetType indexes spriteImages directly, so every value in
                // the file must be 0 to 18. A slot left null, such as 17 on odd stages, gives the
                // actor a null image.
                Target target = new Target(x, y, targetType, targetMode,
                        spriteImages[targetType]);
                actors[i] = target;
            }
            dataStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	 private static Target findTargetByMode(int targetMode) {
	        // Returns the first actor in table order with the given mode, or null. This class
	        // looks up modes -1 to -5 with it, for spawn points and the two goal markers.
	        for (int i = 0; i < actors.length; i++) {
	            if (actors[i] != null && actors[i].mode == targetMode) {
	                return actors[i];
	            }
	        }
	        return null;
	    }

	    /**
	     * Returns up to two anchor points, taken from the first actors in array order that lie
	     * above goalMarker (smaller y). A pair that stays unfilled keeps -1, -1, and the result is null
	     * when goalMarker is not set.
	     */
	    public static int[][] getEnemySlots() {
	        int[][] slots = {{-1, -1}, {-1, -1}};

	        if (goalMarker != null) {
	            for (int i = 0; i < actors.length; i++) {
	                if (actors[i] != null && actors[i].y < goalMarker.y) {
	                    if (slots[0][0] == -1 && slots[0][1] == -1) {
	                        slots[0][0] = actors[i].x + 4;
	                        // The anchor y sits above the actor by sprite 16's height converted to
	                        // world units. A height of 30 on a 320-high screen gives 30 * 128 /
	                        // 320 = 12.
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

	private void loadMenuImages() {
        // The fonts and soft key image loaded here serve every menu and HUD drawing.
        // enterOpenScreen calls this before the opening screen.
        menuCursorImage = Draw.loadImage(GameConfig.resourcePrefix + "p15");
        if (GameConfig.screenWidth != 128) {
            // On the 128-wide layout there is no panel frame image, and drawPanel falls back to a
            // plain filled rectangle.
            pressKeyPromptImage = Draw.loadImage(GameConfig.resourcePrefix + "p8");
            panelFrameImage = Draw.loadImage(GameConfig.resourcePrefix + "p14");
        }
        cornerTopLeft = Draw.loadImage(GameConfig.resourcePrefix + "p16");
        cornerTopRight = Draw.loadImage(GameConfig.resourcePrefix + "p17");
        cornerBottomRight = Draw.loadImage(GameConfig.resourcePrefix + "p18");
        loadOpenImages();
        // The first three tests are implied by the last one, so only widths 240 and 360 load the
        // bar, panel footer and marquee images. At 320 these fields stay null.
        if (GameConfig.screenWidth != 128 && GameConfig.screenWidth != 176 && GameConfig.screenWidth != 208
                && (GameConfig.screenWidth == 240 || GameConfig.screenWidth == 360)) {
            heightGaugeImage = Draw.loadImage(GameConfig.resourcePrefix + "bar0");
            barImage1 = Draw.loadImage(GameConfig.resourcePrefix + "bar1");
            arrowUpImage = Draw.loadImage(GameConfig.resourcePrefix + "bar2");
            arrowDownImage = Draw.loadImage(GameConfig.resourcePrefix + "bar3");
            panelFooterImage = Draw.loadImage(GameConfig.resourcePrefix + "p22");
            marqueeImage = Draw.loadImage(GameConfig.resourcePrefix + "p23");
        }
        labelFont = Draw.loadImage(GameConfig.resourcePrefix + "bmf1");
        bannerFont = Draw.loadImage(GameConfig.resourcePrefix + "bmf2");
        digitFont = Draw.loadImage(GameConfig.resourcePrefix + "bmf3");
        popupFont = Draw.loadImage(GameConfig.resourcePrefix + "bmf4");
        softKeyImage = Draw.loadImage(GameConfig.resourcePrefix + "softkey");
    }

	private void updateIntroState() {
        screenTick++;
        // On entry, the intro's image bank and player are dropped, so only the opening images stay
        // loaded.
        if (screenTick == 1) {
            if (IntroScreen.imageBank != null) {
                IntroScreen.imageBank.releaseImages();
                IntroScreen.imageBank = null;
            }
            IntroScreen.animPlayer = null;
        }
        Draw.setSoftKeyIndices(-1, 2);
        // Key 5 skips straight to screen 8. Otherwise the screen waits until the opening animation
        // reaches frame 28. openingAnimator is not created here, so it must exist before this
        // screen runs.
        if (KeyState.keyStates[5] == 1) {
            changeScreen((byte) 8, true);
            return;
        }
        if (openingAnimator.getFrame() == 28) {
            openingAnimator.setPaused(true);
            changeScreen((byte) 8, true);
        }
        // Menu music is musicIds[13]; this and the other menu screens call play on every tick.
        soundPlayer.play(GameConfig.musicIds[13], -1);
    }

	private void updatePressKeyPrompt() {
        screenTick++;
        if (screenTick == 1) {
            if (IntroScreen.imageBank != null) {
                IntroScreen.imageBank.releaseImages();
                IntroScreen.imageBank = null;
            }
            IntroScreen.animPlayer = null;
            // openingAnimator is created lazily and rewound on the first call, so it restarts from
            // frame 0 each time this screen is entered.
            if (openingAnimator == null) {
                loadOpenImages();
            }
            openingAnimator.setAnimation(0);
            openingAnimator.setLooping(false);
            openingAnimator.setFrame(0);
            openingAnimator.setPaused(false);
            openingAnimator.setLooping(true);
            if (GameConfig.screenWidth != 128 && pressKeyPromptImage == null) {
                pressKeyPromptImage = Draw.loadImage(GameConfig.resourcePrefix + "p8");
            }
        }
        // Key 4 or 6 confirms and opens the title menu.
        if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
            changeScreen((byte) 9, true);
        }
        soundPlayer.play(GameConfig.musicIds[13], -1);
    }

	private static void resetProgress() {
        // Runs each time the title menu opens. When either bufferI flag is 0, progress held in
        // memory is reset: totalScore and every best score become 0, and every stage not marked -1
        // is locked except the first. Nothing is written to storage here.
        if (GameConfig.bufferI[0] == 0 || GameConfig.bufferI[1] == 0) {
            GameState.totalScore = 0;
            for (int i = 0; i < GameConfig.stageStatus.length; i++) {
                if (GameConfig.stageStatus[i] != -1) {
                    GameConfig.stageStatus[i] = 0;
                }
            }
            GameConfig.stageStatus[0] = 1;
            for (int i = 0; i < GameConfig.bestScores.length; i++) {
                GameConfig.bestScores[i] = 0;
            }
        }
    }

	private void updateTitleMenu() {
		screenTick++;
		soundPlayer.play(GameConfig.musicIds[13], -1);
		updateInputDelay();

        // On the first call, progress is reset unless unlocked, cached images are dropped, and
        // openingAnimator is set to animation 2 at frame 12 without looping. System.gc then runs
        // after the images are released.
        if (screenTick == 1) {
            resetProgress();
            splashImage = null;
            bottomImage = null;
            pressKeyPromptImage = null;
            releaseImages();
            GameState.resetLives();
            if (openingAnimator == null) {
                loadOpenImages();
            }
            openingAnimator.setAnimation(2);
            openingAnimator.setLooping(false);
            openingAnimator.setFrame(12);
            selectedIndex = 0;
            lastSelectedIndex = selectedIndex;
            System.gc();
        } else {
            Draw.setSoftKeyIndices(0, -1);
            if (inputReady) {
                // Rows wrap at both ends, and the row count comes from GameConfig.mainMenuItems.
                moveMenuCursor(GameConfig.mainMenuItems.length);
                if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                	switch (selectedIndex) {
		                case 0:
		                    changeScreen((byte) 10, true);
	                        // The character select is requested first. Without a valid licence,
	                        // verify(0) is asked: success sets and stores both bufferI flags and
	                        // lets the switch stand, while failure sends the player back to the
	                        // title menu.
	                        if (!LicenseCheck.isValid() && !LicenseCheck.checkCode(0)) {
	                            SoundPlayer.stop();
	                            askedPurchase = true;
	                            if (LicenseCheck.verify(0)) {
	                                GameConfig.bufferI[0] = 1;
	                                GameConfig.bufferI[1] = 1;
	                                saveItems();
	                            } else {
	                            	changeScreen((byte) 9, true);
	                                // changeScreen has just reset screenTick to 0. Setting it to
	                                // 10 keeps the next tick from counting as the first, so the
	                                // title menu does not repeat setup such as resetProgress and
	                                // releaseImages.
	                                screenTick = 10;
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
		                    // helpOrigin is read by updateHelpMenu and updateHelpText: 0 makes back go
		                    // to screen 9 and keeps the menu music playing.
		                    helpOrigin = 0;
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

	private void updateRankMenu() {
		screenTick++;
		if (screenTick == 1) {
            selectedIndex = 0;
            lastSelectedIndex = selectedIndex;
        }
        Draw.setSoftKeyIndices(0, 3);
        updateInputDelay();
        if (inputReady) {
            // Two rows: row 0 opens screen 24 and row 1 the score board 23. Key 5 goes back to the
            // title menu.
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
        soundPlayer.play(GameConfig.musicIds[13], -1);
	}

	private void updateScoreBoard() {
		screenTick++;
		if (screenTick == 1) {
			this.scoreBoardPage = 0;
		}
		Draw.setSoftKeyIndices(-1, 3);
		updateInputDelay();
		if (inputReady) {
			// Keys 2 and 3 jump to the previous or next entry that is not marked -1
			if (KeyState.keyStates[2] == 1) {
				// scoreBoardPage is a level index, and stageStatus holds two entries per level, the
				// checked one at level * 2. A level whose entry is -1 is skipped. For example, on page 3
				// this checks index 4, then 2, then 0, and stops at the first that is not -1.
				for (int level = this.scoreBoardPage; level > 0; level--) {
					if (GameConfig.stageStatus[(level - 1) * 2] != -1) {
						this.scoreBoardPage = (byte) (level - 1);
						break;
					}
				}
			}
			if (KeyState.keyStates[3] == 1) {
				// The highest reachable level is bestScores.length / 2 - 1, so with 16 best scores
				// it is 7. If no later level qualifies, scoreBoardPage stays as it is.
				for (int level = this.scoreBoardPage; level < GameConfig.bestScores.length / 2 - 1; level++) {
					if (GameConfig.stageStatus[(level + 1) * 2] != -1) {
						this.scoreBoardPage = (byte) (level + 1);
						break;
					}
				}
			}
			if (KeyState.keyStates[5] == 1) {
				changeScreen((byte) 9, true);
			}
		}
		soundPlayer.play(GameConfig.musicIds[13], -1);
	}

	private void updateSettingsMenu() {
        screenTick++;
        if (screenTick == 1) {
            selectedIndex = 0;
            lastSelectedIndex = selectedIndex;
        }
        if (selectedIndex == 0 || selectedIndex == 1) {
            // Rows 0 and 1 are toggles and set left soft key index 4; the reset row sets 0.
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
                        // Volume steps through 0, 1, 2 and 3 and wraps back to 0. Each change is
                        // stored at once through saveSettings.
                        SoundPlayer.volume++;
                        if (SoundPlayer.volume > 3) {
                            SoundPlayer.volume = 0;
                        }
                        saveSettings();
                        break;
                    case 1:
                        // Vibration toggles between 0 and 1.
                        GameConfig.vibrationSetting[0] = (byte) ((GameConfig.vibrationSetting[0] + 1) % 2);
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
        // Sound is stopped on every tick, so this screen stays silent.
        SoundPlayer.stop();
    }

	 private void updateResetConfirm() {
	        screenTick++;
	        if (screenTick == 1) {
	            // Starts on row 1, so an immediate confirm keeps the data. Only row 0 calls
	            // resetGameData, and either row returns to the settings screen.
	            selectedIndex = 1;
	            lastSelectedIndex = selectedIndex;
	        }
	        Draw.setSoftKeyIndices(0, 3);
	        updateInputDelay();
	        if (inputReady) {
	            moveMenuCursor(2);
	            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
	                switch (selectedIndex) {
	                    case 0:
	                    	changeScreen((byte) 25, true);
	                        resetGameData();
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
	        soundPlayer.play(GameConfig.musicIds[13], -1);
	    }

	  private void updateHelpMenu() {
	        screenTick++;
	        if (screenTick == 1) {
	            selectedIndex = 0;
	            lastSelectedIndex = selectedIndex;
	        }
	        Draw.setSoftKeyIndices(0, 3);
	        updateInputDelay();
	        if (inputReady) {
	            // Row 0 opens the controls text 28 and row 1 the skill text 29.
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
	                // The back target depends on helpOrigin: 0 goes to screen 9 and 1 goes to screen
	                // 16. Any other value does nothing.
	                switch (helpOrigin) {
	                    case 0:
	                    	changeScreen((byte) 9, true);
	                        break;
	                    case 1:
	                    	changeScreen((byte) 16, true);
	                        break;
	                }
	            }
	        }
	        // Menu music plays only when helpOrigin is 0.
	        if (helpOrigin == 0) {
	            soundPlayer.play(GameConfig.musicIds[13], -1);
	        }
	    }

	  private void updateHelpText() {
	        screenTick++;
	        if (screenTick == 1) {
	            selectedIndex = 0;
	            lastSelectedIndex = selectedIndex;
	            // The shared text scroll is reset on entry, so the text starts at the top. Keys 0
	            // and 1 scroll it and key 5 returns to the help menu.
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
	        if (helpOrigin == 0) {
	            soundPlayer.play(GameConfig.musicIds[13], -1);
	        }
	    }


    /*
    * Scrollable text screen. Key 5 leaves to screen 27.
    * Music plays only while helpOrigin is 0.
    */
    private void updateSkillText() {
        screenTick++;

        if (screenTick == 1) {
            selectedIndex = 0;
            lastSelectedIndex = selectedIndex;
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
        // Music plays here only while helpOrigin is 0; otherwise this screen leaves the current music
        // as it is.
        if (helpOrigin == 0)
            soundPlayer.play(GameConfig.musicIds[13], -1);
    }

    /*
    * Scrollable text screen. Key 5 returns to screen 9.
    */
    private void updateAboutText() {
        screenTick++;

        if (screenTick == 1) {
            selectedIndex = 0;
            lastSelectedIndex = selectedIndex;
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
        soundPlayer.play(GameConfig.musicIds[13], -1);
    }

    /*
    * Two-option prompt. Option 0 sets quitRequested,
    * option 1 or key 5 returns to screen 9.
    */
    private void updateExitConfirm() {
        screenTick++;

        if (screenTick == 1) {
            // Starts on option 1, so a plain confirm returns to screen 9 without setting
            // quitRequested.
            selectedIndex = 1;
            lastSelectedIndex = selectedIndex;
        }
        Draw.setSoftKeyIndices(0, 3);

        updateInputDelay();

        if (inputReady) {
            moveMenuCursor(2);

            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                switch (selectedIndex) {
                    case 0:
                        quitRequested = true;
                        break;
                    case 1:
                        changeScreen((byte) 9, true);
                        break;
                }
            }

            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 9, true);
        }
        soundPlayer.play(GameConfig.musicIds[13], -1);
    }

    /*
    * Loads the "g/last" image on the first tick. Afterwards key 6 or key 5
    * sets quitRequested, with openGameCentreOnExit set to true or false.
    */
    private void updateLastScreen() {
        screenTick++;

        if (screenTick == 1) {
            if (moreGamesImage == null) {
                moreGamesImage = Draw.loadImage(GameConfig.resourcePrefix + "g/last");

            }
        } else {
            if (KeyState.keyStates[6] == 1) {
                quitRequested = true;
                openGameCentreOnExit = true;
            }
            // Checked after key 6, so if both keys are down in one tick, openGameCentreOnExit ends up false.
            if (KeyState.keyStates[5] == 1) {
                quitRequested = true;
                openGameCentreOnExit = false;
            }
        }
    }

    /*
    * Two-option prompt. Option 0 sets quitRequested and openGameCentreOnExit,
    * option 1 or key 5 returns to screen 9. Music is stopped.
    */
    private void updateGameCentreConfirm() {
        screenTick++;

        if (screenTick == 1) {
            selectedIndex = 1;
            lastSelectedIndex = selectedIndex;
        }
        Draw.setSoftKeyIndices(0, 3);

        updateInputDelay();

        if (inputReady) {
            moveMenuCursor(2);

            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                switch (selectedIndex) {
                    case 0:
                        quitRequested = true;
                        openGameCentreOnExit = true;
                        break;
                    case 1:
                        changeScreen((byte) 9, true);
                        break;
                }
            }

            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 9, true);
        }

        SoundPlayer.stop();
    }

    /*
    * On confirm goes to the screen in previousScreen, resetting it
    * when pendingReset is set.
    */
    private void updateResumePrompt() {
        screenTick++;

        Draw.setSoftKeyIndices(0, -1);

        if (screenTick == 1) {
            SoundPlayer.stop();
        } else {
            if ((KeyState.keyStates[4] == 1) || KeyState.keyStates[6] == 1) {
                // With pendingReset, the screen returned to runs its first-tick setup again.
                // Without it, screenTick is kept and that screen continues where it was.
                if (pendingReset) {
                    changeScreen(previousScreen, true);
                    pendingReset = false;
                } else {
                    changeScreen(previousScreen, false);
                }
            }
        }
        SoundPlayer.stop();
    }

    /*
    * Moves between the entries enabled in unlockedCharacters. On confirm loads the
    * matching "c" sprite sheet for the player and goes to screen 11.
    */
    private void updateCharacterSelect() {
        screenTick++;

        if (screenTick == 1) {
            selectedIndex = 0;
            lastSelectedIndex = selectedIndex;
            // The character list and the opening player are prepared on entry. The player is set
            // to animation 2 at frame 12, as on the title menu.
            if (characterListImage == null)
                characterListImage = Draw.loadImage(GameConfig.resourcePrefix + "p3");
            if (openingAnimator == null)
                loadOpenImages();
            openingAnimator.setAnimation(2);
            openingAnimator.setLooping(false);
            openingAnimator.setFrame(12);
        }
        Draw.setSoftKeyIndices(0, 3);

        updateInputDelay();

        if (inputReady) {
            if (KeyState.keyStates[0] == 1) {
                // Searches downward for the nearest entry enabled in unlockedCharacters; if none exists, the
                // selection is unchanged.
                for (int index = selectedIndex - 1; index >= 0; index--) {
                    if (GameConfig.unlockedCharacters[index] == 1) {
                        selectedIndex = (byte) index;
                        lastSelectedIndex = selectedIndex;
                        break;
                    }
                }
            }
            if (KeyState.keyStates[1] == 1) {
                // Same search upward, stopping at the end of unlockedCharacters.
                for (int index = selectedIndex + 1; index < GameConfig.unlockedCharacters.length; index++) {
                    if (index < GameConfig.unlockedCharacters.length && GameConfig.unlockedCharacters[index] == 1) {
                        selectedIndex = (byte) index;
                        lastSelectedIndex = selectedIndex;
                        break;
                    }
                }
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                GameState.spriteSheet = null;
                // The selected index names the sheet, so entry 2 loads c2. stage is reset to 0
                // before the stage select opens.
                GameState.spriteSheet = Draw.loadImage(GameConfig.resourcePrefix + "c" + selectedIndex);
                GameState.characterType = selectedIndex;
                stage = 0;
                changeScreen((byte) 11, true);
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 9, true);
        }
        soundPlayer.play(GameConfig.musicIds[13], -1);
    }

    /*
    * Frees the previous screen's resources, then lets the player pick a stage
    * from the stageStatus list, skipping entries that are -1 or below 1.
    * Keys 0/1 step by two, keys 2/3 by one.
    */
    private void updateStageSelect() {
        int index;
        screenTick++;

        Draw.setSoftKeyIndices(0, 3);

        // The first tick frees the images and boss objects of earlier screens before
        // loadZone(), then asks for a collection.
        if (screenTick == 1) {
            characterListImage = null;
            if (endStoryFrames != null) {
                endStoryFrames.releaseImages();
                endStoryFrames = null;
            }
            unlockAnimator = null;
            if (openingFrames != null) {
                openingFrames.releaseImages();
                openingFrames = null;
            }
            endStoryAnimator = null;
            releaseImages();
            GameState.spawnPointId = -1;

            disposeBosses();
            endImage = null;
            flashOverlayImage = null;
            loadZone();

            selectedIndex = 0;
            lastSelectedIndex = selectedIndex;

            // Arriving from one of these screens moves the cursor to the first selectable stage
            // after the current one; if there is none, it stays on 0.
            if (previousScreen == 21 || previousScreen == 35 || previousScreen == 36 || previousScreen == 45 || previousScreen == 56 || previousScreen == 84 || previousScreen == 85) {
                for (index = stage + 1; index < GameConfig.stageStatus.length; index++) {
                    if (GameConfig.stageStatus[index] == -1) continue;
                    if (GameConfig.stageStatus[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastSelectedIndex = selectedIndex;

                    break;
                }
            }
            System.gc();
        } else {
            if (KeyState.keyStates[0] == 1) {
                // Keys 0 and 1 step two entries, which is one row of the two-column grid; keys 2
                // and 3 step one entry. Each search skips entries marked -1 or still locked and
                // leaves the cursor where it was when none qualifies. From entry 5, for example,
                // key 0 tries 3 and then 1.
                for (index = selectedIndex - 2; index >= 0; index -= 2) {
                    if (selectedIndex - 2 < 0) continue;
                    if (GameConfig.stageStatus[index] == -1) continue;
                    if (GameConfig.stageStatus[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastSelectedIndex = selectedIndex;
                    break;
                }
            }
            if (KeyState.keyStates[1] == 1) {
                for (index = selectedIndex + 2; index < GameConfig.stageStatus.length; index += 2) {
                    if (selectedIndex + 2 >= GameConfig.stageStatus.length) continue;
                    if (GameConfig.stageStatus[index] == -1) continue;
                    if (GameConfig.stageStatus[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastSelectedIndex = selectedIndex;
                    break;
                }
            }
            if (KeyState.keyStates[2] == 1) {
                for (index = selectedIndex - 1; index >= 0; index--) {
                    if (selectedIndex - 1 < 0) continue;
                    if (GameConfig.stageStatus[index] == -1) continue;
                    if (GameConfig.stageStatus[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastSelectedIndex = selectedIndex;
                    break;
                }
            }
            if (KeyState.keyStates[3] == 1) {
                for (index = selectedIndex + 1; index < GameConfig.stageStatus.length; index++) {
                    if (selectedIndex + 1 >= GameConfig.stageStatus.length) continue;
                    if (GameConfig.stageStatus[index] == -1) continue;
                    if (GameConfig.stageStatus[index] < 1) continue;
                    selectedIndex = (byte) index;
                    lastSelectedIndex = selectedIndex;
                    break;
                }
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                stage = selectedIndex;
                // The leaf check comes first, so with leaf status 1 the entry at stageStatus.length - 2
                // goes to screen 46 even though it is even.
                if ((getLeafStatus() == 1) && (stage == GameConfig.stageStatus.length - 2)) {
                    changeScreen((byte) 46, true);
                } else if (stage % 2 == 0) {
                    // Even stages show the story screen 12 first, and odd stages go straight to
                    // the stage title 13.
                    changeScreen((byte) 12, true);
                } else {
                    fading = false;
                    changeScreen((byte) 13, true);
                }
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 10, true);
        }
        soundPlayer.play(GameConfig.musicIds[13], -1);
    }


    /*
    * Shows the story text of the chosen stage, sized for the screen width.
    * Key 5, or confirming after the last line, goes to screen 13.
    */
    private void updateLevelStart() {
        screenTick++;
        if (screenTick == 1) {
            storyAnimationSwitchPending = true;
            if (storyAnimator == null)
                loadStory();
            storyTypewriter = null;

            if (GameConfig.screenWidth == 128) {
                // Stages 0 and 1 share chapter 0, stages 2 and 3 chapter 1, and so on. screenWidth
                // must be one of these six values; any other leaves storyTypewriter null, and the next
                // line writes to it.
                storyTypewriter = new TypewriterText(GameStrings.storyLines[stage / 2], 20, 25, 90);
            } else if (GameConfig.screenWidth == 176) {
                storyTypewriter = new TypewriterText(GameStrings.storyLines[stage / 2], 34, 65, 112);
            } else if (GameConfig.screenWidth == 208) {
                storyTypewriter = new TypewriterText(GameStrings.storyLines[stage / 2], 44, 80, 132);
            } else if (GameConfig.screenWidth == 240) {
                storyTypewriter = new TypewriterText(GameStrings.storyLines[stage / 2], 54, 108, 132);
            } else if (GameConfig.screenWidth == 320) {
                storyTypewriter = new TypewriterText(GameStrings.storyLines[stage / 2], 54, 84, 204);
            } else if (GameConfig.screenWidth == 360) {
                storyTypewriter = new TypewriterText(GameStrings.storyLines[stage / 2], 66, 216, 218);
            }
            storyTypewriter.lineHeight = 22;
            storyTypewriter.speed = 2;

            unloadZone();
            if (backImage == null)
                backImage = Draw.loadImage(GameConfig.resourcePrefix + "p11");
            if (backgroundImage == null)
                backgroundImage = Draw.loadImage(GameConfig.resourcePrefix + "p13");
            if (flashOverlayImage == null && GameConfig.screenWidth != 128)
                flashOverlayImage = Draw.loadImage(GameConfig.resourcePrefix + "p12");

            // animOffset counts up from -360 by one per tick and jumps to -550 once it passes 170,
            // so the markers slide across and come back in from further left.
            animOffset = -360;
            Draw.resetScroll();
        } else {
            Draw.setSoftKeyIndices(5, 2);

            animOffset++;
            if (animOffset > 170)
                animOffset = -550;

            if (KeyState.keyStates[5] == 1) {
                fading = false;
                changeScreen((byte) 13, true);
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                // When advance() returns true, the story ends and the stage starts. Otherwise the
                // animation switch happens once, when the text reaches line index 2.
                if (storyTypewriter.advance()) {
                    fading = false;
                    changeScreen((byte) 13, true);
                } else if (storyAnimationSwitchPending && storyTypewriter.lineIndex == 2) {
                    storyAnimationSwitchPending = false;
                    if (storyAnimator != null) {
                        storyAnimator.setAnimation(1);
                        storyAnimator.setSequence(0);
                    }
                }
            }
        }
        soundPlayer.play(GameConfig.musicIds[14], -1);
    }

    /*
    * Frees the story screen's resources and sets up the chosen stage.
    * Confirm goes to screen 14.
    */
    private void updateStageTitle() {
        screenTick++;
        Draw.setSoftKeyIndices(0, -1);
        if (screenTick == 1) {
            // Entering the stage title frees the stage select and story images and any boss scene
            // from an earlier attempt before startStage loads the stage.
            unloadZone();
            if (unlockFrames != null) {
                unlockFrames.releaseImages();
                unlockFrames = null;
            }
            storyAnimator = null;

            backImage = null;
            flashOverlayImage = null;
            backgroundImage = null;
            disposeBosses();

            startStage(stage);
            if (stage == 5) {
                stage5Boss = new BossScene(80);
            }
            // musicIds[12] plays with 1 as the second argument, where the stage tracks pass -1.
            soundPlayer.play(GameConfig.musicIds[12], 1);
        } else {
            // The player keeps updating and the camera follows while the title is shown; key 4 or
            // 6 starts play.
            GameState.update();

            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                changeScreen((byte) 14, true);
            }
        }
        updateCamera();
    }

    /*
    * Main game loop: counts down the time limit, handles the debug keys,
    * updates the player and enemies and checks the positions of goalRiseMarker and goalMarker.
    */
    private void updatePlaying() {
        screenTick++;
        Draw.setSoftKeyIndices(-1, 1);

        // Set on every tick, so pauseReturnScreen is 14 while this screen runs.
        pauseReturnScreen = 14;
        if (screenTick == 1) {
            goalRiseMarker = null;
            goalMarker = null;
            goalRiseMarker = findTargetByMode(-4);
            goalMarker = findTargetByMode(-5);
            // Setup on the first tick: fetches the goalRiseMarker and goalMarker targets and starts the countdown
            // from timeAllowed.
            GameState.nextState = 1;
            GameState.timeLeft = GameState.timeAllowed;
        } else {

            // Key 5 opens the pause menu, which resumes to pauseReturnScreen, here 14.
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 16, true);
            // Only on the second tick of stage 0, when spawnPointId is still the -1 set on the stage
            // select screen and tutorialsSeen[0] is 0; updateTutorialOne() sets tutorialsSeen[0] to 1 and
            // saves, so this jump happens once per save.
            if ((stage == 0) && (GameState.spawnPointId == -1) && (screenTick == 2) && GameConfig.tutorialsSeen[0] == 0) {
                changeScreen((byte) 40, true);
            }

            // timeLeft starts at GameState.timeAllowed and drops by one every 16 frames; with a
            // timeAllowed of 100 it runs out after 1600 frames, then screen 19 is entered with
            // nextState 12.
            if (frameCount % 16 == 0) {
                GameState.timeLeft--;
            }
            if (GameState.timeLeft <= 0) {
                changeScreen((byte) 19, true);
                GameState.timeLeft = 0;
                GameState.stateTimer = 0;
                GameState.nextState = 12;
            }

            // Debug keys: key 7 clears the stage at once, key 12 adds 100 medals and key 13 adds a
            // life.
            if (GameConfig.debugMode) {
                if (KeyState.keyStates[7] == 1)
                    changeScreen((byte) 17, true);
                if (KeyState.keyStates[12] == 1)
                    GameState.medals += 100;
                if (KeyState.keyStates[13] == 1)
                    GameState.lives += 1;
            }
            if (stage == 5 && stage5Boss != null) {
                stage5Boss.update();
            }

            GameState.update();
            updateActors();

            // On these four nextScreen values the method returns here, so besides the goalRiseMarker and
            // goalMarker checks this tick also skips updateCamera() and playStageMusic() below.
            if (nextScreen == 40 || nextScreen == 41 || nextScreen == 42 || nextScreen == 44) {
                return;
            }
            // Being above goalMarker (smaller y) ends the stage through screen 15. currentScreen is 14
            // while this runs, so the test against 18 always passes.
            if ((goalMarker != null) && (GameState.y < goalMarker.y) && (currentScreen != 18)) {
                changeScreen((byte) 15, true);
            }
            // Fires once per goalRisePending: the player must sit between goalMarker.y and goalRiseMarker.y; clearing
            // goalRisePending stops it repeating on later ticks.
            if ((goalRiseMarker != null) && (GameState.y < goalRiseMarker.y) && (goalMarker != null) && (GameState.y > goalMarker.y) && GameState.goalRisePending) {
                GameState.goalRisePending = false;
                GameState.nextState = 13;
            }
        }
        updateCamera();
        playStageMusic();
    }

    /*
     * Plays the music that fits the player's state and the current stage.
     */
    private void playStageMusic() {
        // Order sets priority: state 12 music wins over the power-up music, which wins over the
        // stage music. The power-up music is used only when its id is not -1.
        if (GameState.state == 12) {
            soundPlayer.play(GameConfig.musicIds[21], 1);
        } else if (GameState.powerUpTimer > 0 && GameConfig.musicIds[20] != -1) {
            soundPlayer.play(GameConfig.musicIds[20], -1);
        } else {
            // Each stage pair shares a track, musicIds[stage / 2]; stage 9, for example, plays
            // musicIds[4].
            switch (stage) {

                case 0:
                case 1:
                    soundPlayer.play(GameConfig.musicIds[0], -1);
                    break;
                case 2:
                case 3:
                    soundPlayer.play(GameConfig.musicIds[1], -1);
                    break;
                case 4:
                case 5:
                    soundPlayer.play(GameConfig.musicIds[2], -1);
                    break;
                case 6:
                case 7:
                    soundPlayer.play(GameConfig.musicIds[3], -1);
                    break;
                case 8:
                case 9:
                    soundPlayer.play(GameConfig.musicIds[4], -1);
                    break;
                case 10:
                case 11:
                    soundPlayer.play(GameConfig.musicIds[5], -1);
                    break;
                case 12:
                case 13:
                    soundPlayer.play(GameConfig.musicIds[6], -1);
                    break;
                case 14:
                case 15:
                    soundPlayer.play(GameConfig.musicIds[7], -1);
                    break;
            }
        }

    }

    /*
     * Even stages let the player run and go to screen 17 after 32 ticks.
     * Odd stages scroll the camera, free images and create the stage's boss.
     */
    private void updateCutscene() {
        screenTick++;
        if (screenTick == 1) {
            // The first tick only runs the garbage collector.
            System.gc();
        } else {
            if (stage % 2 == 0) {
                // Even stages end by letting the player run for 32 ticks, then open the stage
                // clear screen.
                GameState.running = true;
                if (screenTick > 32)
                    changeScreen((byte) 17, true);
            } else {
                scrollCameraUp();
                // Images are cleared at tick 22 and the boss scene is built at tick 23, so the
                // collector run inside clearImages comes before the boss allocates.
                if (screenTick == 22) {
                    clearImages();
                }
                if (screenTick == 23) {
                    // Stage 5 has no case because its BossScene is built in updateStageTitle() and
                    // updated in updatePlaying().
                    switch (stage) {
                        case 1:
                            stage1Boss = new BossEnemy(80);
                            break;
                        case 3:
                            stage3Boss = new Level(80);
                            break;
                        case 7:
                            stage7Boss = new BossThree(80);
                            break;
                        case 9:
                            stage9Boss = new BossFour(80);
                            break;
                        case 11:
                            stage11Boss = new Stage(80);
                            break;
                        case 13:
                            stage13Boss = new Stage7Logic(80);
                            break;
                        case 15:
                            stage15Boss = new MapScreen(80);
                            break;

                    }
                    changeScreen((byte) 18, true);
                }
            }
            GameState.update();
            updateActors();
        }
        updateCamera();
        // Even stages play musicIds[11] and odd stages musicIds[8], each with 1 as the second
        // argument.
        if (stage % 2 == 0) {
            soundPlayer.play(GameConfig.musicIds[11], 1);
        } else {
            soundPlayer.play(GameConfig.musicIds[8], 1);
        }
    }

    // Drops cached images and runs the garbage collector
    private void clearImages() {
        // The fields cleared here are filled again later by loaders that refill null fields:
        // loadCommonImages and loadStageImages at the next stage start, and updateLevelStart for
        // backImage.
        numberImage = null;
        backImage = null;
        powerUpFrontEffectImage = null;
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
     * freed. stage1Boss uses release() where the others use dispose().
     */
    private void disposeBosses() {
        if (stage1Boss != null) {
            stage1Boss.release();
            stage1Boss = null;
        }
        if (stage3Boss != null) {
            stage3Boss.dispose();
            stage3Boss = null;
        }

        if (stage5Boss != null) {
            stage5Boss.dispose();
            stage5Boss = null;
        }
        if (stage7Boss != null) {
            stage7Boss.dispose();
            stage7Boss = null;
        }
        if (stage9Boss != null) {
            stage9Boss.dispose();
            stage9Boss = null;
        }
        if (stage11Boss != null) {
            stage11Boss.dispose();
            stage11Boss = null;
        }
        if (stage13Boss != null) {
            stage13Boss.dispose();
            stage13Boss = null;
        }
        if (stage15Boss != null) {
            stage15Boss.dispose();
            stage15Boss = null;
        }

    }

    /*
     * Shows the first tutorial page, marks it seen in tutorialsSeen and returns to screen 14 on confirm.
     */
    private void updateTutorialOne() {
        screenTick++;

        if (screenTick == 1) {
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();

        if (inputReady) {
            // The page is marked seen as soon as input opens, before any key is pressed, and
            // stored at once.
            if (GameConfig.tutorialsSeen[0] == 0) {
                GameConfig.tutorialsSeen[0] = 1;
                saveSettings();
            }
            if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
                // resetCount false keeps screenTick counting, so screen 14 resumes without its
                // first-tick setup and the stage timer is not restarted.
                changeScreen((byte) 14, false);
            }
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();
            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();
        }
    }

    /*
     * Shows the second tutorial page, marks it seen in tutorialsSeen and returns to screen 14 on confirm.
     */
    private void updateTutorialTwo() {
        screenTick++;

        if (screenTick == 1) {
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();

        if (inputReady) {
            if (GameConfig.tutorialsSeen[1] == 0) {
                GameConfig.tutorialsSeen[1] = 1;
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
     * Shows the third tutorial page, marks it seen in tutorialsSeen and returns to screen 14 on confirm.
     */
    private void updateTutorialThree() {
        screenTick++;

        if (screenTick == 1) {
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();

        if (inputReady) {
            if (GameConfig.tutorialsSeen[2] == 0) {
                GameConfig.tutorialsSeen[2] = 1;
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
    * Plays the big animation and returns to screen 14 when it reaches frame 10.
     */
    private void updatePowerUpScene() {
        screenTick++;
        if (screenTick == 1) {
            Draw.resetScroll();
            // loadBig builds bigAnimator for the current character type, so the frame check below
            // relies on this first tick having run.
            loadBig();
        }

        // Play resumes, with screenTick kept, once the animation reaches frame 10.
        if (bigAnimator.getFrame() == 10)
            changeScreen((byte) 14, false);

    }

    /*
     * Shows the fourth tutorial page, marks it seen in tutorialsSeen and returns to screen 14 on confirm.
     */
    private void updateTutorialFour() {
        screenTick++;

        if (screenTick == 1) {
            Draw.resetScroll();
        }
        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();
        if (inputReady) {
            if (GameConfig.tutorialsSeen[3] == 0) {
                GameConfig.tutorialsSeen[3] = 1;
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
    * Scrollable screen; confirm calls tryGiveLeafReward().
     */
    private void updateMedalNotice() {
        screenTick++;
        updateInputDelay();

        if (screenTick == 1) {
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
    * Confirm goes to screen 11.
    */
    private void updateChallengeHint() {
        screenTick++;

        Draw.setSoftKeyIndices(0, -1);
        updateInputDelay();
        if (screenTick == 1) {
            Draw.resetScroll();
        } else if (inputReady) {
            if ((KeyState.keyStates[4] == 1) || KeyState.keyStates[6] == 1)
                changeScreen((byte) 11, true);
        }
    }

    /*
    * Waits until the screen is taller than wide, then leaves to screen 38,
    * or to backScreen when previousScreen is 0 or 39.
    */
    private void updatePortrait() {
        screenTick++;
        slideOffset = 0;

        if (screenTick == 1) {
            Draw.resetScroll();
        } else if (getHeight() > getWidth()) {
            if (previousScreen == 0 || previousScreen == 39) {
                changeScreen(backScreen, false);
            } else {
                changeScreen((byte) 38, false);
            }
        }
        SoundPlayer.stop();
    }

    /*
    ** updateGameOver()
    * Counts the visit in bufferJ[0] and saves. At the end of the text key 6
    * goes to screen 53, which sends the first SMS; key 5 goes to screen 8.
     */
    private void updateGameOver() {
        screenTick++;

        updateInputDelay();
        Draw.setSoftKeyIndices(-1, 3);

        if (screenTick == 1) {
            Draw.resetScroll();
            // bufferJ[0] counts visits to this screen and is stored right away through saveItems.
            GameConfig.bufferJ[0]++;
            saveItems();
        } else if (inputReady) {
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();

            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();

            // Only once the text is scrolled to the end does the left soft key appear and key 6
            // open purchase screen 53.
            if (Draw.isScrolledToEnd()) {
                Draw.setSoftKeyIndices(0, 3);

                if (KeyState.keyStates[6] == 1) {
                    changeScreen((byte) 53, true);
                }
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 8, true);
        }
    }

    /*
    * Like updateGameOver(), but the visit is not counted when previousScreen is 53.
     */
    private void updateVictory() {
        screenTick++;

        updateInputDelay();
        Draw.setSoftKeyIndices(-1, 3);

        if (screenTick == 1) {
            Draw.resetScroll();
            // previousScreen 53 is not counted, but the items are still saved.
            if (previousScreen != 53)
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
                    // At the end of the text, key 6 opens purchase screen 54.
                    changeScreen((byte) 54, true);
                }
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 8, true);
        }
    }

    /*
    * At the end of the text key 6 goes to screen 55; key 5 goes to screen 32.
     */
    private void updateBonus() {
        screenTick++;

        updateInputDelay();
        if (screenTick == 1) {
            Draw.resetScroll();
        } else if (inputReady) {
            if (KeyState.keyStates[0] == 1)
                Draw.scrollUp();

            if (KeyState.keyStates[1] == 1)
                Draw.scrollDown();

            if (Draw.isScrolledToEnd()) {
                Draw.setSoftKeyIndices(0, 3);
                if (KeyState.keyStates[6] == 1) {
                    changeScreen((byte) 55, true);
                }
            } else {
                // Before the end of the text the left soft key index is -1, so only the back key
                // is offered.
                Draw.setSoftKeyIndices(-1, 3);
            }
            if (KeyState.keyStates[5] == 1)
                changeScreen((byte) 32, true);
        }
    }

	private void handleFirstBuyPrompt() {
		screenTick++;
		Draw.setSoftKeyIndices(-1, -1);
		slideOffset = 0;
		// Tick 1 hands the request to PromptService, and tick 2 clears keys and resets the
		// service. From tick 3 on, the screen polls getStatus every frame: status 0 goes to screen
		// 58, status 1 counts as success, and any other value keeps it waiting.
		if (screenTick == 1) {
			Draw.resetScroll();
			PromptService.send("buy game 0", GameConfig.contactNumber);
			return;
		} else if (screenTick == 2) {
			KeyState.reset();
			PromptService.reset();
			return;
		}
		if (PromptService.getStatus() == 0) {
			changeScreen((byte) 58, true);
			return;
		}
		if (PromptService.getStatus() == 1) {
			// On success the next screen depends on soundEnabled. bufferI[0] is set and stored,
			// and bufferI[1] is left as it was.
			if (GameConfig.soundEnabled) {
				changeScreen((byte) 56, true);
			} else {
				changeScreen((byte) 51, true);
			}
			GameConfig.bufferI[0] = 1;
			saveItems();
		}
	}

	private void handleSecondBuyPrompt() {
		screenTick++;
		Draw.setSoftKeyIndices(-1, -1);
		slideOffset = 0;
		if (screenTick == 1) {
			Draw.resetScroll();
			PromptService.send("buy game 1", GameConfig.contactNumber);
			return;
		} else if (screenTick == 2) {
			KeyState.reset();
			PromptService.reset();
			return;
		}
		// Polls the same way as the first prompt, but success only moves to screen 56 and sets no
		// flag here; screen 56 then sets both flags.
		if (PromptService.getStatus() == 0) {
			changeScreen((byte) 58, true);
		} else if (PromptService.getStatus() == 1) {
			changeScreen((byte) 56, true);
		}
	}

	private void handleRevivePrompt() {
		screenTick++;
		Draw.setSoftKeyIndices(-1, -1);
		slideOffset = 0;
		if (screenTick == 1) {
			Draw.resetScroll();
			PromptService.send("revive", GameConfig.contactNumber);
			return;
		} else if (screenTick == 2) {
			KeyState.reset();
			PromptService.reset();
			return;
		}
		// Success moves to screen 57, where key 6 restarts the stage from the spawn point one code
		// lower.
		if (PromptService.getStatus() == 0) {
			changeScreen((byte) 58, true);
		} else if (PromptService.getStatus() == 1) {
			changeScreen((byte) 57, true);
		}
	}

	private void handleLevelSelect() {
		screenTick++;
		Draw.setSoftKeyIndices(0, -1);
		slideOffset = 0;
		if (screenTick == 1) {
			Draw.resetScroll();
			// Entering this screen sets and stores both bufferI flags, which opens up the saving
			// of scores and progress.
			GameConfig.bufferI[0] = 1;
			GameConfig.bufferI[1] = 1;
			saveItems();
			return;
		}
		if (KeyState.keyStates[6] == 1) {
			// Key 6 continues by menuMode: 0 goes to character select, 1 to the game-over menu,
			// and 2 unlocks the next stage and shows the unlock screen.
			switch (menuMode) {
				case 0:
					changeScreen((byte) 10, true);
					break;
				case 1:
					changeScreen((byte) 32, true);
					break;
				case 2:
					unlockNextStage();
					changeScreen((byte) 35, true);
					break;
			}
		}
	}

	private void handleSkipPrompt() {
		screenTick++;
		Draw.setSoftKeyIndices(0, -1);
		slideOffset = 0;
		if (screenTick == 1) {
			Draw.resetScroll();
			return;
		}
		if (KeyState.keyStates[6] == 1) {
			// The spawn point moves one code lower and is clamped: -1 becomes -2 on any stage, and
			// -2 becomes -3 only on odd stages. Three lives and fading make screen 13 restart the
			// stage at that point.
			GameState.spawnPointId--;
			clampSpawnPoint();
			fading = true;
			GameState.lives = 3;
			changeScreen((byte) 13, true);
		}
	}

	/**
	 * Floors GameState.spawnPointId at -2 on even stages and -3 on odd ones, so repeated skips cannot
	 * push it lower.
	 */
	private static void clampSpawnPoint() {
		if (stage % 2 == 0) {
			if (GameState.spawnPointId < -2) {
				GameState.spawnPointId = -2;
			}
		} else if (GameState.spawnPointId < -3) {
			GameState.spawnPointId = -3;
		}
	}

	private void handleGameOverChoice() {
		screenTick++;
		Draw.setSoftKeyIndices(0, -1);
		slideOffset = 0;
		if (screenTick == 1) {
			Draw.resetScroll();
			return;
		}
		if (KeyState.keyStates[6] == 1) {
			// Each menuMode from 0 to 2 leads back to the press-key screen 8.
			switch (menuMode) {
				case 0:
					changeScreen((byte) 8, true);
					break;
				case 1:
					changeScreen((byte) 8, true);
					break;
				case 2:
					changeScreen((byte) 8, true);
					break;
			}
		}
	}

	private void handlePauseMenu() {
		screenTick++;
		if (screenTick == 1) {
			selectedIndex = 0;
			lastSelectedIndex = selectedIndex;
		}
		// Rows 2 and 3 are the volume and vibration toggles, which get left soft key index 4.
		if (selectedIndex != 2 && selectedIndex != 3) {
			Draw.setSoftKeyIndices(0, 3);
		} else {
			Draw.setSoftKeyIndices(4, 3);
		}
		updateInputDelay();
		if (inputReady) {
			moveMenuCursor(GameConfig.pauseMenuItems.length);
			if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
				switch (selectedIndex) {
					case 0:
						// Resume keeps screenTick, so play or the boss fight continues as it was.
						changeScreen(pauseReturnScreen, false);
						break;
					case 1:
						// Restart resets lives and rebuilds the stage through screen 13.
						GameState.resetLives();
						fading = false;
						changeScreen((byte) 13, true);
						break;
					case 2:
						SoundPlayer.volume++;
						if (SoundPlayer.volume > 3) {
							SoundPlayer.volume = 0;
						}
						saveSettings();
						break;
					case 3:
						GameConfig.vibrationSetting[0] = (byte) ((GameConfig.vibrationSetting[0] + 1) % 2);
						saveSettings();
						break;
					case 4:
						// helpOrigin 1 makes help return to this pause menu, draw the frozen
						// playfield behind itself and stay silent.
						helpOrigin = 1;
						changeScreen((byte) 27, true);
						break;
					case 5:
						changeScreen((byte) 31, true);
						break;
				}
			} else if (KeyState.keyStates[5] == 1) {
				changeScreen(pauseReturnScreen, false);
			}
		}
		SoundPlayer.stop();
	}

	private void handleReturnToMenuConfirm() {
		screenTick++;
		if (screenTick == 1) {
			// Starts on row 1, which returns to the pause menu; only row 0 leaves for the title
			// menu.
			selectedIndex = 1;
			lastSelectedIndex = selectedIndex;
		}
		Draw.setSoftKeyIndices(0, 3);
		updateInputDelay();
		if (inputReady) {
			moveMenuCursor(2);
			if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
				switch (selectedIndex) {
					case 0:
						changeScreen((byte) 9, true);
						break;
					case 1:
						changeScreen((byte) 16, true);
						break;
				}
			}
			if (KeyState.keyStates[5] == 1) {
				changeScreen((byte) 16, true);
			}
		}
	}

	private void handleStageClear() {
		screenTick++;
		if (screenTick == 1) {
			animTick = 0;
			// Each time step used costs 100 bonus points, floored at 0. A maxTimeBonus of 5000
			// with 12 steps used gives 3800.
			GameState.timeBonus = GameState.maxTimeBonus - (GameState.timeAllowed - GameState.timeLeft) * 100;
			if (GameState.timeBonus < 0) {
				GameState.timeBonus = 0;
			}
			// For example, 2000 score + 30 medals + 3800 bonus gives 8800. Only the best result per
			// stage is kept in bestScores, and totalScore is rebuilt as the sum of those bests.
			GameState.stageTotal = GameState.score + GameState.medals * 100 + GameState.timeBonus;
			// The best so far is kept in previousBestScores, where drawStageClear compares it for "新纪录".
			GameState.previousBestScores[stage] = GameConfig.bestScores[stage];
			if (GameState.stageTotal > GameConfig.bestScores[stage]) {
				GameConfig.bestScores[stage] = GameState.stageTotal;
			}

			GameState.totalScore = 0;
			for (int idx = 0; idx < GameConfig.bestScores.length; idx++) {
				GameState.totalScore += GameConfig.bestScores[idx];
			}
			// This must follow the bestScores update. It writes nothing unless bufferI[0] and
			// bufferI[1] are both 1.
			saveScores();
			// Clearing with 50 or more medals marks the stage with flag 2, which getLeafStatus
			// counts.
			if (GameState.medals >= 50) {
				GameConfig.stageStatus[stage] = 2;
				// This write goes straight to the store and is not gated by the bufferI flags,
				// unlike saveProgress.
				gameStore.writeRecord(2, GameConfig.stageStatus);
			}
			firstClear = false;
			// Clearing stage 1, 7 or 13 unlocks character 1, 2 or 3 the first time; the flag is
			// stored right after.
			if (stage == 1 && GameConfig.unlockedCharacters[1] == 0) {
				GameConfig.unlockedCharacters[1] = 1;
				firstClear = true;
			} else if (stage == 7 && GameConfig.unlockedCharacters[2] == 0) {
				GameConfig.unlockedCharacters[2] = 1;
				firstClear = true;
			} else if (stage == 13 && GameConfig.unlockedCharacters[3] == 0) {
				GameConfig.unlockedCharacters[3] = 1;
				firstClear = true;
			}
			if (firstClear) {
				gameStore.writeRecord(1, GameConfig.unlockedCharacters);
			}
			unlockNextStage();
		} else {
			animTick++;
			// Only key 4 moves on to the score tally 21.
			if (KeyState.keyStates[4] == 1) {
				changeScreen((byte) 21, true);
			}
		}
		playStageClearMusic();
	}

	private void unlockNextStage() {
		// skips stages marked -1 and unlocks the first following one that is still locked
		for (int idx = stage + 1; idx < GameConfig.stageStatus.length; idx++) {
			// The loop stops at the first entry not marked -1, locked or not, so at most one stage
			// changes. A locked entry opens directly with a valid code. Otherwise verify(0) is
			// asked, and a refusal sends the player to the title menu.
			if (idx < GameConfig.stageStatus.length) {
				if (GameConfig.stageStatus[idx] == -1) {
					continue;
				} else if (GameConfig.stageStatus[idx] == 0) {
					if (LicenseCheck.checkCode(0)) {
						GameConfig.stageStatus[idx] = 1;
					} else {
						askedPurchase = true;
						if (LicenseCheck.verify(0)) {
							GameConfig.stageStatus[idx] = 1;
							GameConfig.bufferI[0] = 1;
							GameConfig.bufferI[1] = 1;
							saveItems();
						} else {
							changeScreen((byte) 9, true);
						}
					}
				}
				break;
			}
		}
		saveProgress();
	}

	private void playStageClearMusic() {
		// The clear tune follows the character: type n plays musicIds[16 + n], and types outside 0
		// to 3 play nothing.
		switch (GameState.characterType) {
			case 0:
				soundPlayer.play(GameConfig.musicIds[16], 1);
				break;
			case 1:
				soundPlayer.play(GameConfig.musicIds[17], 1);
				break;
			case 2:
				soundPlayer.play(GameConfig.musicIds[18], 1);
				break;
			case 3:
				soundPlayer.play(GameConfig.musicIds[19], 1);
				break;
		}
	}

	private void updateBossFight() {
		screenTick++;
		Draw.setSoftKeyIndices(-1, 1);
		pauseReturnScreen = 18;
		// transitionActive clears after the twentieth frame on this screen.
		if (screenTick > 20) {
			transitionActive = false;
		}
		if (flashing) {
			flashTick++;
			// The shake lasts while flashTick is 24 or less. Offsets take a magnitude from
			// randomInt(1, 3) and a random sign.
			if (flashTick > 24) {
				flashing = false;
			}
			offsetX = Draw.randomInt(1, 3);
			offsetY = Draw.randomInt(1, 3);
			if (Draw.randomInt(0, 1) == 0) {
				offsetX *= -1;
			}
			if (Draw.randomInt(0, 1) == 0) {
				offsetY *= -1;
			}
		} else {
			offsetX = 0;
			offsetY = 0;
		}
		// The first tick only sets up the shake state and the camera; the game updates start on
		// the second.
		if (screenTick != 1) {
			if (bossDefeated) {
				bossDefeatedTicks++;
			}
			if (bossDefeatedTicks > 20) {
				changeScreen((byte) 17, true);
			}
			// timeLeft drops by one each time frameCount is a multiple of 16.
			if (frameCount % 16 == 0) {
				GameState.timeLeft--;
			}
			if (GameState.timeLeft <= 0) {
				changeScreen((byte) 19, true);
				GameState.timeLeft = 0;
				GameState.stateTimer = 0;
				GameState.nextState = 12;
			}
			GameState.update();
			updateActors();
			// The scene object for the current odd stage must exist here. updateCutscene creates
			// it before switching to this screen, and updateStageTitle creates the one for stage
			// 5.
			switch (stage) {
				case 1:
					stage1Boss.update();
					break;
				case 3:
					stage3Boss.update();
					break;
				case 5:
					stage5Boss.update();
					break;
				case 7:
					stage7Boss.update();
					break;
				case 9:
					stage9Boss.update();
					break;
				case 11:
					stage11Boss.update();
					break;
				case 13:
					stage13Boss.update();
					break;
				case 15:
					stage15Boss.update();
					break;
			}
			// Key 5 pauses, and pauseReturnScreen 18 brings the pause menu back here.
			if (KeyState.keyStates[5] == 1) {
				changeScreen((byte) 16, true);
			}
		}
		updateCamera();
		soundPlayer.play(GameConfig.musicIds[9], -1);
	}

	private void updateTimeUp() {
		screenTick++;
		// After the first tick the player and music keep updating; nothing in this method leaves
		// screen 19.
		if (screenTick == 1) {
			return;
		}
		GameState.update();
		playStageMusic();
	}

	private void handleContinueOrRevive() {
		screenTick++;
		if (screenTick == 1) {
			// failedAnimator is rewound on entry. loadFailed creates it at each stage start.
			if (failedAnimator != null) {
				failedAnimator.setSequence(0);
			}
		} else if (failedAnimator.isFinished() || (GameState.timeLeft <= 0 && (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1))) {
			// The screen moves on when the failure animation finishes, or on confirm once time has
			// run out; drawFailedScreen does not advance the animation in that case. With lives
			// left, the stage simply restarts.
			if (GameState.lives > 0) {
				fading = false;
				changeScreen((byte) 13, true);
			} else {
				// No lives left: menuMode 1 makes later purchase screens lead to the game-over
				// menu.
				menuMode = 1;
				if (LicenseCheck.checkCode(0)) {
					// With rebirthCount at 2 or more, revival skips verify(1), restoring 3 lives
					// and adding 50 to ammo and medalChain.
					if (rebirthCount >= 2) {
						clampSpawnPoint();
						GameState.lives = 3;
						GameState.medalChain += 50;
						GameState.medals += 50;
						fading = true;
						changeScreen((byte) 13, true);
					} else {
						askedPurchase = true;

						if (rebirthCount == 1) {
							Licensing.showNotice("||恭喜您已开启了免费原地复活功能！");
						}
						if (LicenseCheck.verify(1)) {
							incrementUseCount();
							clampSpawnPoint();
							GameState.lives = 3;
							GameState.medalChain += 50;
							GameState.medals += 50;
							fading = true;
							changeScreen((byte) 13, true);
						} else {
							changeScreen((byte) 32, true);
						}
					}
				} else {
					// Without a valid code, verify(0) is asked. Success stores both flags and
					// opens the game-over menu; refusal goes to the title menu with lives reset.
					askedPurchase = true;
					if (LicenseCheck.verify(0)) {
						changeScreen((byte) 32, true);
						GameConfig.bufferI[0] = 1;
						GameConfig.bufferI[1] = 1;
						saveItems();
					} else {
						changeScreen((byte) 9, true);
						GameState.resetLives();
					}
				}
			}
		}
		Draw.setSoftKeyIndices(0, -1);
	}

	private void handleGameOverMenu() {
		screenTick++;
		if (screenTick == 1) {
			selectedIndex = 0;
			lastSelectedIndex = selectedIndex;
		}
		Draw.setSoftKeyIndices(0, -1);
		updateInputDelay();
		if (inputReady) {
			// Row 0 retries the stage with lives reset, and row 1 returns to the title menu.
			moveMenuCursor(2);
			if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
				switch (selectedIndex) {
					case 0:
						GameState.resetLives();
						fading = false;
						changeScreen((byte) 13, true);
						break;
					case 1:
						changeScreen((byte) 9, true);
						break;
				}
			}
		}
	}

	private void handleScoreTally() {
		screenTick++;
		Draw.setSoftKeyIndices(0, -1);
		updateInputDelay();
		if (screenTick == 1) {
			// Only the time tally is set here; medalTally is used with the value it already holds.
			GameState.timeBonusTally = GameState.maxTimeBonus;
		}
		if (inputReady) {
			// Tally: timeBonusTally counts down from maxTimeBonus by 100 per frame to timeBonus, while
			// medalTally counts up by one to medals. A confirm during the tally jumps both to their final
			// values, and the next confirm moves on.
			if (GameState.timeBonusTally > GameState.timeBonus) {
				GameState.timeBonusTally -= 100;
			}
			if (GameState.medalTally < GameState.medals) {
				GameState.medalTally++;
			}
			if (GameState.timeBonusTally == GameState.timeBonus && GameState.medalTally == GameState.medals) {
				if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
					// After the tally, the routes are tried in this order. The first clear of
					// stage 0 shows the medal notice 45. A first clear of stage 1 with both flags
					// set, or of stage 7 or 13, shows the unlock screen 35. Anything else goes
					// through checkLevelComplete.
					if (stage == 0 && GameConfig.tutorialsSeen[4] == 0) {
						GameConfig.tutorialsSeen[4] = 1;
						saveSettings();
						changeScreen((byte) 45, true);
					} else if (GameConfig.bufferI[0] == 1 && GameConfig.bufferI[1] == 1 && stage == 1 && firstClear) {
						changeScreen((byte) 35, true);
					} else if ((stage == 7 || stage == 13) && firstClear) {
						changeScreen((byte) 35, true);
					} else {
						checkLevelComplete();
					}
				}
			} else if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
				GameState.timeBonusTally = GameState.timeBonus;
				GameState.medalTally = GameState.medals;
			}
		}
	}

	private void checkLevelComplete() {
		// Stage 1 is the purchase point: a missing bufferI[0] leads to prompt screen 50, a missing
		// bufferI[1] to 51, and with both set play goes on. menuMode 2 makes a successful purchase
		// unlock the next stage. Other stages go on whatever the flags hold.
		if (stage == 1) {
			menuMode = 2;
			if (GameConfig.bufferI[0] == 0) {
				changeScreen((byte) 50, true);
			} else if (GameConfig.bufferI[1] == 0) {
				changeScreen((byte) 51, true);
			} else {
				goToNextStep();
			}
		} else {
			if (GameConfig.bufferI[0] == 0 || GameConfig.bufferI[1] == 0) {

				goToNextStep();
			} else {

				goToNextStep();
			}
		}
	}

	private void goToNextStep() {
		// Clearing the last stage, 15, opens the ending; any other stage goes to the leaf reward
		// check.
		if (stage == 15) {
			changeScreen((byte) 37, true);
		} else {
			tryGiveLeafReward();
		}
	}

	private void handleCharacterUnlock() {
		screenTick++;
		Draw.setSoftKeyIndices(0, -1);
		if (screenTick == 1) {
			loadUnlock();
			unlockAnimator.setLooping(false);
			// Animation 1 to 3 matches the character being unlocked. The flag is set again here,
			// and saveProgress stores it when saving is allowed.
			switch (stage) {
				case 1:
					GameConfig.unlockedCharacters[1] = 1;
					unlockAnimator.setAnimation(1);
					unlockAnimator.setSequence(0);
					break;
				case 7:
					GameConfig.unlockedCharacters[2] = 1;
					unlockAnimator.setAnimation(2);
					unlockAnimator.setSequence(0);
					break;
				case 13:
					GameConfig.unlockedCharacters[3] = 1;
					unlockAnimator.setAnimation(3);
					unlockAnimator.setSequence(0);
					break;
			}
			saveProgress();
		} else if (unlockAnimator.isFinished() && (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1)) {
			// Leaves only after the animation has finished and a confirm key is down.
			checkLevelComplete();
		}
	}

	private void tryGiveLeafReward() {
		// medalRewardShown[0] makes screen 36 a one-time reward, and saveProgress stores it.
		if (GameConfig.medalRewardShown[0] == 0) {
			System.out.println(" haveEnoughLeaf() " + getLeafStatus());
			if (getLeafStatus() == 2) {
				changeScreen((byte) 36, true);
				GameConfig.medalRewardShown[0] = 1;
			} else {
				changeScreen((byte) 11, true);
			}
		} else {
			changeScreen((byte) 11, true);
		}
	}

	private static int getLeafStatus() {
		// The last two stageStatus entries are ignored. Returns 0 if any counted stage is locked, 1 if any is
		// unlocked without flag 2, and 2 otherwise; entries of -1 count toward 2.
		for (int idx = 0; idx < GameConfig.stageStatus.length - 2; idx++) {
			if (GameConfig.stageStatus[idx] == 0) {
				return 0;
			}
		}
		for (int idx = 0; idx < GameConfig.stageStatus.length - 2; idx++) {
			if (GameConfig.stageStatus[idx] == 1) {
				return 1;
			}
		}
		// With every counted entry 2 or -1 the result is 2. A single 0 among the counted entries
		// makes it 0, even when other entries are 1.
		return 2;
	}

	private void handleLeafReward() {
		screenTick++;
		Draw.setSoftKeyIndices(0, -1);
		if (screenTick == 1) {
			flashOverlayImage = null;
			backgroundImage = null;
			if (unlockFrames != null) {
				unlockFrames.releaseImages();
			}
			// unlockAnimator is used right after these loads, so loadZone or loadUnlock has to set it again.
			unlockAnimator = null;
			loadZone();
			loadUnlock();
			unlockAnimator.setAnimation(4);
			unlockAnimator.setSequence(0);
			unlockAnimator.setLooping(false);
			saveProgress();
		} else if (unlockAnimator != null && unlockAnimator.isFinished() && (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1)) {
			// Leaves for the stage select once the reward animation has finished and confirm is
			// pressed.
			changeScreen((byte) 11, true);
		}
	}

	private void handleEndingStory() {
		screenTick++;
		if (screenTick == 1) {
			// Stage images are released first, because the ending uses its own image set.
			releaseImages();
			endStoryAnimationSwitchPending = true;
			if (endStoryAnimator == null) {
				loadEndStory();
			}
			storyTypewriter = null;
			// The text is the last storyLines entry, laid out per width as in updateLevelStart,
			// except that width 176 uses 80 for the second value instead of 65.
			if (GameConfig.screenWidth == 128) {
				storyTypewriter = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 20, 25, 90);
			} else if (GameConfig.screenWidth == 176) {
				storyTypewriter = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 34, 80, 112);
			} else if (GameConfig.screenWidth == 208) {
				storyTypewriter = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 44, 80, 132);
			} else if (GameConfig.screenWidth == 240) {
				storyTypewriter = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 54, 108, 132);
			} else if (GameConfig.screenWidth == 320) {
				storyTypewriter = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 54, 84, 204);
			} else if (GameConfig.screenWidth == 360) {
				storyTypewriter = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 66, 216, 218);
			}
			storyTypewriter.lineHeight = 22;
			storyTypewriter.speed = 2;
			unloadZone();
			if (backImage == null) {
				backImage = Draw.loadImage(GameConfig.resourcePrefix + "p11");
			}
			if (backgroundImage == null) {
				backgroundImage = Draw.loadImage(GameConfig.resourcePrefix + "p13");
			}
			if (flashOverlayImage == null && GameConfig.screenWidth != 128) {
				flashOverlayImage = Draw.loadImage(GameConfig.resourcePrefix + "p12");
			}
			animOffset = -360;
			Draw.resetScroll();
		} else {
			Draw.setSoftKeyIndices(0, 2);
			animOffset++;
			if (animOffset > 170) {
				animOffset = -550;
			}
			if (KeyState.keyStates[5] == 1) {
				tryGiveLeafReward();
			}
			// Once the first sequence of animation 0 finishes, sequence 1 loops until the text
			// triggers the switch below.
			if (endStoryAnimator != null && endStoryAnimator.getAnimation() == 0 && endStoryAnimator.getSequence() == 0 && endStoryAnimator.isFinished()) {
				endStoryAnimator.setSequence(1);
				endStoryAnimator.setLooping(true);
			}
			if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
				if (storyTypewriter.advance()) {
					tryGiveLeafReward();
				} else if (endStoryAnimationSwitchPending && storyTypewriter.lineIndex == 3) {
					// At line index 3 the ending switches once to animation 1, which plays once.
					endStoryAnimationSwitchPending = false;
					if (endStoryAnimator != null) {
						endStoryAnimator.setAnimation(1);
						endStoryAnimator.setSequence(0);
						endStoryAnimator.setLooping(false);
					}
				}
			}
		}
		// musicIds[10] plays here, or the menu track when that id is -1.
		if (GameConfig.musicIds[10] == -1) {
			soundPlayer.play(GameConfig.musicIds[13], -1);
		} else {
			soundPlayer.play(GameConfig.musicIds[10], -1);
		}
	}

	private static void tickNoop() {
		// Screen 24 only counts ticks; its update offers no way out.
		screenTick++;
	}

	/** 上下键移动选中项，到头时循环 */
	private void moveMenuCursor(int count) {
		// Key 0 moves up and key 1 down, wrapping at the ends: with count 3, up from 0 gives 2 and
		// down from 2 gives 0. Key 0 is checked first, so holding both keys moves up.
		if (KeyState.keyStates[0] == 1) {
			if (selectedIndex > 0) {
				selectedIndex--;
				return;
			}
			selectedIndex = (byte) (count - 1);
			return;
		}
		if (KeyState.keyStates[1] == 1) {
			if (selectedIndex < count - 1) {
				selectedIndex++;
				return;
			}
			selectedIndex = 0;
		}
	}

	/** 屏幕滑入完成前不接受按键 */
	private void updateInputDelay() {
		// Keeps input closed while a screen slides in. slideOffset starts at the screen width on
		// the first frame and loses a third of itself each frame after that.
		if (screenTick == 1) {
			inputReady = false;
			slideOffset = GameConfig.screenWidth;
		}
		if (screenTick > 1) {
			slideOffset -= slideOffset / 3;
			// Once slideOffset drops below 3, slideOffset / 3 is zero, so this extra step of 3 is
			// what lets the count reach zero. From a width of 240 the values run 160, 107, 72, 48,
			// 32, 22, 15, 10, 7, 2, and input opens on the eleventh frame after setup.
			if (slideOffset <= 5) {
				slideOffset -= 3;
			}
			if (slideOffset <= 0) {
				inputReady = true;
				slideOffset = 0;
			}
		}
	}

	private static void updateCamera() {
		// Follows the player upward only. When the player's draw y is in the top 41% of the screen
		// and the camera lies below that line, cameraY moves so the player sits at 41%, which is
		// 131 pixels on a 320-high screen. This step never moves the camera down.
		if (GameState.drawY < GameConfig.screenHeight * 41 / 100 && cameraY > GameState.screenY - GameConfig.screenHeight * 41 / 100) {
			cameraY = GameState.screenY - GameConfig.screenHeight * 41 / 100;
			if (cameraY < 0) {
				cameraY = 0;
			}
		}
		// The mapHeight terms cancel apart from integer rounding, leaving about (cameraY -
		// screenHeight) / 2. With cameraY 1000 and screenHeight 320 that gives 340, and the result
		// is floored at 0.
		Camera.y = cameraY - Camera.mapHeight + (2 * Camera.mapHeight - GameConfig.screenHeight - cameraY) / 2;
		if (Camera.y < 0) {
			Camera.y = 0;
		}
	}
	private static void scrollCameraUp() {
		// Called on each tick of the odd-stage cutscene; it moves the view up 3 pixels and stops
		// at 0.
		cameraY -=3;
		if (cameraY < 0) {
			cameraY = 0;
		}
	}

	private void saveScores() {
		// Does nothing until both bufferI flags are set. totalScore has to be rebuilt before the
		// call, as handleStageClear does.
		if (GameConfig.bufferI[0] == 0 || GameConfig.bufferI[1] == 0) {
			return;
		}
		// Each best score takes four bytes, so the 64-byte buffer holds at most 16 scores.
		byte[] buf = new byte[64];
		int idx = 0;
		for (int j = 0; j < GameConfig.bestScores.length; j++) {
			byte[] part = Draw.intToBytes(GameConfig.bestScores[j]);
			buf[idx++] = part[0];
			buf[idx++] = part[1];
			buf[idx++] = part[2];
			buf[idx++] = part[3];
		}
		scoreStore.writeRecord(1, buf);
		scoreStore.writeRecord(2, Draw.intToBytes(GameState.totalScore));
	}

	private void saveProgress() {
		// Gated by the same two flags as saveScores. The record numbers follow the order loadGame
		// created them in.
		if (GameConfig.bufferI[0] == 0 || GameConfig.bufferI[1] == 0) {
			return;
		}
		gameStore.writeRecord(1, GameConfig.unlockedCharacters);
		gameStore.writeRecord(2, GameConfig.stageStatus);
		gameStore.writeRecord(3, GameConfig.medalRewardShown);
	}

	private static void saveSettings() {
		// Options are written whatever the bufferI flags hold.
		optionStore.writeRecord(1, Draw.intToBytes(SoundPlayer.volume));
		optionStore.writeRecord(2, GameConfig.tutorialsSeen);
		optionStore.writeRecord(3, GameConfig.vibrationSetting);
	}

	private void saveItems() {
		// Written with no gate, because these are the flags the other save methods test.
		itemStore.writeRecord(1, GameConfig.bufferJ);
		itemStore.writeRecord(2, GameConfig.bufferI);
	}

	private void resetGameData() {
		for (int idx = 0; idx < GameConfig.bestScores.length; idx++) {
			GameConfig.bestScores[idx] = 0;
		}
		GameState.totalScore = 0;
		// The best scores are zeroed first so the cleared scores are what gets written, if the bufferI
		// gate allows.
		saveScores();
		// Character 0 stays unlocked and stage 0 stays open, and entries marked -1 keep -1.
		GameConfig.unlockedCharacters[0] = 1;
		for (int idx = 1; idx < GameConfig.unlockedCharacters.length; idx++) {
			GameConfig.unlockedCharacters[idx] = 0;
		}
		GameConfig.stageStatus[0] = 1;
		for (int idx = 1; idx < GameConfig.stageStatus.length; idx++) {
			if (GameConfig.stageStatus[idx] != -1) {
				GameConfig.stageStatus[idx] = 0;
			}
		}
		GameConfig.medalRewardShown[0] = 0;
		saveProgress();
		// The tutorial flags are cleared and stored, so the tutorial pages show again.
		for (int idx = 0; idx < GameConfig.tutorialsSeen.length; idx++) {
			GameConfig.tutorialsSeen[idx] = 0;
		}
		saveSettings();
	}

	/** 移除落到屏幕下方的对象，更新其余的对象 */
	private static void updateActors() {
		int screenY;
		for (int idx = 0; idx < actors.length; idx++) {
			if (actors[idx] != null) {
				// Screen y is the world y scaled to pixels, less cameraY. For example, y 200 on a
				// 320-high screen scales to 500; with cameraY 100 that gives 400, below the
				// screen, so the actor is removed from the table for good.
				screenY = applyOffset(scaleHeight(actors[idx].y));
				if (screenY > GameConfig.screenHeight) {
					actors[idx] = null;
				} else if (screenY < -(actors[idx].height + GameConfig.screenHeight)) {
					// The first actor more than a screen plus its own height above the view ends
					// the loop, and the rest of the table waits for a later tick.
					return;
				} else if (nextScreen == 40 || nextScreen == 41 || nextScreen == 42 || nextScreen == 44) {
					// A pending tutorial screen stops actor updates for this tick.
					return;
				} else {
					actors[idx].update();
				}
			}
		}
	}

    private static void drawActors(Graphics g) {
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] == null) {
                continue;
            }

            int drawY = scaleHeight(actors[i].y);
            // Drawing stops at the first actor more than twice its own height above the view;
            // drawActorsFront uses a margin of one height.
            if (applyOffset(drawY) < -2 * actors[i].height) {
                return;
            }
            actors[i].render(g);
        }
    }

    private static void drawActorsFront(Graphics g) {
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] == null) {
                continue;
            }

            int drawY = scaleHeight(actors[i].y);
            if (applyOffset(drawY) < -actors[i].height) {
                return;
            }
            actors[i].renderFront(g);
        }
    }

    private static void drawLoading(Graphics g) {
        // The loading text is centred, 10 pixels above the middle of a white screen.
        Draw.fillScreen(g, 0xFFFFFF);
        Draw.drawOutlinedString(g, "\u52A0\u8F7D\u4E2D...",
                GameConfig.screenWidth >> 1, (GameConfig.screenHeight >> 1) - 10, 0, -1, 33);
    }

    private void drawIntro(Graphics g) {
        // Draws nothing until updateIntro has created the intro on its first tick.
        if (introScene != null) {
            introScene.render(g);
        }
    }

    private void drawOpeningAnimation(Graphics g) {
        Draw.fillScreen(g, 0x5DD4FF);
        // The decor layer appears only once the opening animation reaches frame 8.
        if (openingAnimator != null && openingAnimator.getFrame() >= 8) {
            drawDecor(g);
        }
        // The clip is reset to the full screen before the opening animation draws, so a clip left by the decor
        // drawing cannot cut it off.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        if (openingAnimator != null) {
            openingAnimator.draw(g, 0, 0);
            openingAnimator.advance();
        }
        Draw.drawSoftKeys(g, 0);
    }

    private void drawBackground(Graphics g) {
        // Only the 128-wide layout uses a lighter sky fill. drawOpeningAnimation always uses the darker
        // one.
        if (GameConfig.screenWidth == 128) {
            Draw.fillScreen(g, 0xACEBFD);
        } else {
            Draw.fillScreen(g, 0x5DD4FF);
        }
        drawDecor(g);

        // The opening player advances on every paint of a menu background, so it keeps animating
        // behind the menus.
        if (openingAnimator != null) {
            g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            openingAnimator.draw(g, 0, 0);
            openingAnimator.advance();
        }
    }

    private void drawDecor(Graphics g) {
        int decorY = 91;

        // Only width 360 moves the scrolling layer down, to y 191. Widths 240, 320 and 360 load
        // the decor images on first use.
        if (GameConfig.screenWidth == 176
                || GameConfig.screenWidth == 128
                || GameConfig.screenWidth == 208) {
            decorY = 91;
        } else if (GameConfig.screenWidth == 240 || GameConfig.screenWidth == 320) {
            loadDecorImages();
            decorY = 91;
        } else if (GameConfig.screenWidth == 360) {
            loadDecorImages();
            decorY = 191;
        }

        Draw.drawImageTopLeft(g, characterFrameImage, -14, 14);

        // Only loadDecorImages assigns scrollingDecorImage, and it runs only at widths 240, 320 and 360.
        // At other widths the scrolling layer is never drawn.
        if (scrollingDecorImage != null) {
            // The layer moves left one pixel per frame and wraps over the screen width plus the
            // image width. At width 240 with a 100-pixel image the span is 340 and
            // Integer.MAX_VALUE % 340 is 127, so frame 0 draws at x 27 and frame 1 at x 26.
            int scrollWidth = GameConfig.screenWidth + scrollingDecorImage.getWidth();
            int scrollX = -scrollingDecorImage.getWidth()
                    + ((Integer.MAX_VALUE - frameCount) % scrollWidth);
            Draw.drawImageTopLeft(g, scrollingDecorImage, scrollX, decorY);
        }
    }

    private void loadDecorImages() {
        if (characterFrameImage == null) {
            characterFrameImage = Draw.loadImage(
                    new StringBuffer().append(GameConfig.resourcePrefix).append("p9").toString());
        }
        if (scrollingDecorImage == null) {
            scrollingDecorImage = Draw.loadImage(
                    new StringBuffer().append(GameConfig.resourcePrefix).append("p10").toString());
        }
    }

    private void drawPressKeyPrompt(Graphics g) {
        drawBackground(g);

        // The prompt shows on 8 of every 15 frames. At width 128 the text is drawn twice, one
        // pixel apart, in two colours.
        int blinkFrame = frameCount % 15;

        if (blinkFrame <= 7) {
            if (GameConfig.screenWidth == 128) {
                Draw.drawOutlinedString(g, "\u6309\u786E\u5B9A\u952E\u7EE7\u7EED",
                        GameConfig.screenWidth / 2, GameConfig.screenHeight - 10,
                        0xFFFFFF, -1, 33);
                Draw.drawOutlinedString(g, "\u6309\u786E\u5B9A\u952E\u7EE7\u7EED",
                        GameConfig.screenWidth / 2, GameConfig.screenHeight - 11,
                        0x000000, -1, 33);
            } else if (GameConfig.screenHeight == 320) {
                Draw.drawImageTopCenter(g, pressKeyPromptImage, GameConfig.screenWidth >> 1, 280);
            } else {
                // Other heights place the prompt at 75 percent of the height. Example: height 208
                // gives y 156.
                Draw.drawImageTopCenter(g, pressKeyPromptImage, GameConfig.screenWidth >> 1,
                        GameConfig.screenHeight * 75 / 100);
            }
        }
    }

    private void drawMainMenu(Graphics g) {
        drawBackground(g);

        int titleY = 0;
        int[] menuYPositions = new int[2];

        // Each supported width has its own panel size, title y and first-row y. Other widths draw
        // no panel and use 0 for both positions.
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, GameConfig.screenHeight - 5);
            titleY = -50;
            menuYPositions[1] = 15;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 204);
            titleY = 0;
            menuYPositions[1] = 0;
            if (GameConfig.mainMenuItems.length == 6) {
                menuYPositions[1] += 20;
            }
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 204);
            titleY = 5;
            menuYPositions[1] = 35;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 230, 260);
            titleY = 40;
            menuYPositions[1] = 80;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 240);
            titleY = 11;
            menuYPositions[1] = 51;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            titleY = 119;
            menuYPositions[1] = 190;
        }

        drawCenteredText(g, "\u4E3B\u83DC\u5355", titleY);

        int[] highlightIndices = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        // When entry 1 equals either of two fixed labels, its match mode becomes 1, and
        // drawMenuItems passes that to the sprite text call.
        if (GameConfig.mainMenuItems[1].equals("QQ\u793E\u533A")
                || GameConfig.mainMenuItems[1].equals("\u66F4\u591A\u6E38\u620F")) {
            highlightIndices[1] = 1;
        }

        drawMenuItems(g, GameConfig.mainMenuItems, menuYPositions[1], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawRankMenu(Graphics g) {
        drawBackground(g);

        int titleY = 0;
        int[] menuYPositions = new int[2];

        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, GameConfig.screenHeight - 5);
            titleY = 11;
            menuYPositions[1] = 90;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 204);
            titleY = 11;
            menuYPositions[1] = 90;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 180);
            titleY = 11;
            menuYPositions[1] = 90;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 260);
            titleY = 40;
            menuYPositions[1] = 136;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 240);
            titleY = 40;
            menuYPositions[1] = 136;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            titleY = 124;
            menuYPositions[1] = 265;
        }

        drawCenteredText(g, "\u6392\u884C\u699C", titleY);

        // Two labels, matching the two rows that updateRankMenu moves between.
        String[] menuItems = {"QQ\u6392\u884C\u699C",  // QQ Leaderboard
            "\u6392\u884C\u699C",  // Leaderboard
        };

        int[] buttonStates = {0, 0, 0};
        drawMenuItems(g, menuItems, menuYPositions[1], buttonStates);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawScoreBoard(Graphics g) {
        drawBackground(g);

        int arrowOffsetX = 0;
        int[] labelPositions = new int[4];
        int[] digitPositions = new int[4];
        int[] textYPositions = new int[2];

        // labelPositions[0] is the label x and labelPositions[1..3] are the three label rows.
        // digitPositions[0] is the digit x and digitPositions[1..3] are the matching digit
        // rows. slideOffset shifts every x.
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, GameConfig.screenHeight - 5);
            textYPositions[0] = 5;
            textYPositions[1] = 25;
            arrowOffsetX = 10;
            labelPositions[0] = 30;
            labelPositions[1] = 55;
            labelPositions[2] = 75;
            labelPositions[3] = 95;
            digitPositions[0] = 95;
            digitPositions[1] = 55;
            digitPositions[2] = 75;
            digitPositions[3] = 95;

        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 204);
            arrowOffsetX = 25;
            labelPositions[0] = 40;
            labelPositions[1] = 90;
            labelPositions[2] = 115;
            labelPositions[3] = 154;
            digitPositions[0] = 110;
            digitPositions[1] = 90;
            digitPositions[2] = 115;
            digitPositions[3] = 154;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 204);
            textYPositions[0] = 5;
            textYPositions[1] = 40;
            arrowOffsetX = 37;
            labelPositions[0] = 51;
            labelPositions[1] = 90;
            labelPositions[2] = 115;
            labelPositions[3] = 154;
            digitPositions[0] = 150;
            digitPositions[1] = 90;
            digitPositions[2] = 115;
            digitPositions[3] = 154;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 260);
            textYPositions[0] = 40;
            textYPositions[1] = 80;
            arrowOffsetX = 36;
            labelPositions[0] = 50;
            labelPositions[1] = 135;
            labelPositions[2] = 165;
            labelPositions[3] = 217;
            digitPositions[0] = 168;
            digitPositions[1] = 138;
            digitPositions[2] = 168;
            digitPositions[3] = 220;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 240);
            textYPositions[0] = 12;
            textYPositions[1] = 66;
            arrowOffsetX = 63;
            labelPositions[0] = 100;
            labelPositions[1] = 113;
            labelPositions[2] = 143;
            labelPositions[3] = 173;
            digitPositions[0] = 205;
            digitPositions[1] = 116;
            digitPositions[2] = 146;
            digitPositions[3] = 176;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            textYPositions[0] = 119;
            textYPositions[1] = 178;
            arrowOffsetX = 56;
            labelPositions[0] = 110;
            labelPositions[1] = 272;
            labelPositions[2] = 322;
            labelPositions[3] = 390;
            digitPositions[0] = 234;
            digitPositions[1] = 275;
            digitPositions[2] = 325;
            digitPositions[3] = 393;
        }

        drawCenteredText(g, "\u5206\u6570", textYPositions[0]);
        // scoreBoardPage indexes stageNames directly, so it must stay below stageNames.length.
        drawCenteredText(g, GameStrings.stageNames[scoreBoardPage], textYPositions[1]);

        Draw.drawSpriteText(labelFont, GameStrings.labelFontChars,
                g,
                "\u4E0A\u7BC7",  // First part
                labelPositions[0] + slideOffset,
                labelPositions[1],
                20,
                20,
                9,
                0,
                20,
                0);
        Draw.drawSpriteText(labelFont, GameStrings.labelFontChars,
                g,
                "\u4E0B\u7BC7",  // Second part
                labelPositions[0] + slideOffset,
                labelPositions[2],
                20,
                20,
                9,
                0,
                20,
                0);

        // Each page owns two consecutive best scores, scoreBoardPage*2 and scoreBoardPage*2+1.
        // Example: page 1 shows bestScores 2 and 3.
        for (int i = 0; i < 2; i++) {
            Draw.drawSpriteText(digitFont, GameStrings.digitChars,
                    g,
                    new StringBuffer().append("").append(GameConfig.bestScores[scoreBoardPage * 2 + i]).toString(),
                    digitPositions[0] + slideOffset,
                    digitPositions[1 + i],
                    11,
                    digitFont.getHeight(),
                    11,
                    0,
                    17,
                    0);
        }

        Draw.drawSpriteText(labelFont, GameStrings.labelFontChars,
                g,
                "\u7D2F\u8BA1",  // Cumulative
                labelPositions[0] + slideOffset,
                labelPositions[3],
                20,
                20,
                9,
                0,
                20,
                0);
        Draw.drawSpriteText(digitFont, GameStrings.digitChars,
                g,
                new StringBuffer().append("").append(GameState.totalScore).toString(),
                digitPositions[0] + slideOffset,
                digitPositions[3],
                11,
                digitFont.getHeight(),
                11,
                0,
                17,
                0);
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        // The left arrow appears only when a lower page exists.
        if (scoreBoardPage > 0) {
            Draw.drawArrow(g, arrowOffsetX + slideOffset, GameConfig.screenHeight >> 1, 0, 2, 4);
        }
        // The right arrow is hidden on the last page. Example: six best scores give pages 0 to 2, so
        // page 2 shows only the left arrow.
        if (scoreBoardPage < GameConfig.bestScores.length / 2 - 1) {
            Draw.drawArrow(g, GameConfig.screenWidth - arrowOffsetX + slideOffset, GameConfig.screenHeight >> 1, 0, 3, 4);
        }

        Draw.drawSoftKeys(g, 0);
    }

    private void drawSettingsMenu(Graphics g) {
        drawBackground(g);

        int[] rowYPositions = new int[2]; // [titleY(0), menuItemsY(1)]
        // Width 176 sets only the panel, so the title and items draw at y 0 there.
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 120);
            rowYPositions[0] = 25;
            rowYPositions[1] = 50;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 140);
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 180);
            rowYPositions[0] = 16;
            rowYPositions[1] = 90;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 180);
            rowYPositions[0] = 80;
            rowYPositions[1] = 136;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 180);
            rowYPositions[0] = 42;
            rowYPositions[1] = 108;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            rowYPositions[0] = 119;
            rowYPositions[1] = 280;
        }

        drawCenteredText(g, "\u8BBE\u7F6E", rowYPositions[0]);

        // Settings items; the first one shows the volume level
        String[] menuItems = new String[GameConfig.optionMenuItems.length];
        // The volume label reuses pauseMenuItems[2] with a suffix for levels 0 to 3. A volume
        // outside that range would leave menuItems[0] null.
        switch (SoundPlayer.volume) {
            case 0:
                menuItems[0] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u5173")
                        .toString();  // OFF
                break;
            case 1:
                menuItems[0] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u5C0F")
                        .toString();  // SMALL
                break;
            case 2:
                menuItems[0] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u4E2D")
                        .toString();  // MEDIUM
                break;
            case 3:
                menuItems[0] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u5927")
                        .toString();  // LARGE
                break;
        }

        // On/off toggle for the second option
        if (GameConfig.vibrationSetting[0] == 1) {
            menuItems[1] = new StringBuffer().append(GameConfig.optionMenuItems[1]).append(" \u5F00")
                    .toString();  // ON
        } else {
            menuItems[1] = new StringBuffer().append(GameConfig.optionMenuItems[1]).append(" \u5173")
                    .toString();  // OFF
        }

        menuItems[2] = GameConfig.optionMenuItems[2];

        int[] highlightIndices = {0, 0, 0};
        drawMenuItems(g, menuItems, rowYPositions[1], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawResetConfirm(Graphics g) {
        drawBackground(g);

        int[] rowYPositions = new int[4]; // [titleY(0), line1Y(1), line2Y(2), menuItemsY(3)]
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 128);
            // Adjust positioning based on screen height
            if (GameConfig.screenHeight == 128) {
                rowYPositions[0] = 5;
                rowYPositions[1] = 28;
                rowYPositions[2] = 48;
                rowYPositions[3] = 75;
            } else {
                rowYPositions[0] = 25;
                rowYPositions[1] = 48;
                rowYPositions[2] = 68;
                rowYPositions[3] = 95;
            }
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 160);
            rowYPositions[1] = 65;
            rowYPositions[2] = 88;
            rowYPositions[3] = 123;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 180);
            rowYPositions[0] = 21;
            rowYPositions[1] = 69;
            rowYPositions[2] = 89;
            rowYPositions[3] = 125;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 160);
            rowYPositions[0] = 90;
            rowYPositions[1] = 121;
            rowYPositions[2] = 143;
            rowYPositions[3] = 176;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 200);
            rowYPositions[0] = 32;
            rowYPositions[1] = 70;
            rowYPositions[2] = 92;
            rowYPositions[3] = 133;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            rowYPositions[0] = 119;
            rowYPositions[1] = 175;
            rowYPositions[2] = 226;
            rowYPositions[3] = 338;
        }

        drawCenteredText(g, "\u91CD\u7F6E\u6E38\u620F", rowYPositions[0]);   // Reset Game
        drawCenteredText(g, "\u5220\u9664\u6240\u6709", rowYPositions[1]);   // Delete all
        drawCenteredText(g, "\u6E38\u620F\u6570\u636E?", rowYPositions[2]);  // Game data?

        String[] confirmOptions = {"\u662F",  // Yes
            "\u5426",  // No
        };
        int[] highlightIndices = {0, 0, 0};
        drawMenuItems(g, confirmOptions, rowYPositions[3], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawHelpMenu(Graphics g) {
        // helpOrigin 0 draws the normal background and helpOrigin 1 draws the base layers. Any other
        // value draws no background under the panel.
        switch (helpOrigin) {
            case 0:
                drawBackground(g);
                break;
            case 1:
                drawBaseLayers(g);
                break;
        }

        int[] rowYPositions = new int[2]; // [titleY(0), menuItemsY(1)]
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 110);
            rowYPositions[0] = 25;
            rowYPositions[1] = 63;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 130);
            rowYPositions[1] = 88;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 180);
            rowYPositions[0] = 16;
            rowYPositions[1] = 88;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 160);
            rowYPositions[0] = 90;
            rowYPositions[1] = 144;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 160);
            rowYPositions[0] = 52;
            rowYPositions[1] = 114;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            rowYPositions[0] = 119;
            rowYPositions[1] = 290;
        }

        drawCenteredText(g, "\u5E2E\u52A9", rowYPositions[0]);  // Help

        String[] helpOptions = {"\u64CD\u4F5C\u8BF4\u660E",  // Instructions
            "\u89D2\u8272\u7279\u6280",  // Character Skills
        };

        int[] highlightIndices = {0, 0, 0};
        drawMenuItems(g, helpOptions, rowYPositions[1], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawHelpText(Graphics g) {
        switch (helpOrigin) {
            case 0:
                drawBackground(g);
                break;
            case 1:
                drawBaseLayers(g);
                break;
        }

        int titleY = 0;
        if (GameConfig.screenWidth == 128) {
            titleY = 10;
        } else if (GameConfig.screenWidth == 176) {
            titleY = 9;
        } else if (GameConfig.screenWidth == 208) {
            titleY = 8;
        } else if (GameConfig.screenWidth == 240) {
            titleY = 40;
        } else if (GameConfig.screenWidth == 320) {
            titleY = 13;
        } else if (GameConfig.screenWidth == 360) {
            titleY = 119;
        }

        drawCenteredText(g, "\u64CD\u4F5C\u8BF4\u660E", titleY);  // Instructions

        drawDialog(g, GameConfig.helpText);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawSkillText(Graphics g) {
        switch (helpOrigin) {
            case 0:
                drawBackground(g);
                break;
            case 1:
                drawBaseLayers(g);
                break;
        }

        int titleY = 0;
        if (GameConfig.screenWidth == 128) {
            titleY = 10;
        } else if (GameConfig.screenWidth == 176) {
            titleY = 9;
        } else if (GameConfig.screenWidth == 208) {
            titleY = 8;
        } else if (GameConfig.screenWidth == 240) {
            titleY = 40;
        } else if (GameConfig.screenWidth == 320) {
            titleY = 13;
        } else if (GameConfig.screenWidth == 360) {
            titleY = 119;
        }

        drawCenteredText(g, "\u89D2\u8272\u7279\u6280", titleY);  // Character Skills

        drawDialog(g, GameConfig.featureText);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawAboutMenu(Graphics g) {
        drawBackground(g);

        int titleY = 0;
        if (GameConfig.screenWidth == 128) {
            titleY = 10;
        } else if (GameConfig.screenWidth == 176) {
            titleY = 9;
        } else if (GameConfig.screenWidth == 208) {
            titleY = 8;
        } else if (GameConfig.screenWidth == 240) {
            titleY = 40;
        } else if (GameConfig.screenWidth == 320) {
            titleY = 13;
        } else if (GameConfig.screenWidth == 360) {
            titleY = 119;
        }

        drawCenteredText(g, "\u5173\u4E8E", titleY);  // About

        drawDialog(g, GameStrings.creditsText);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawExitMenu(Graphics g) {
        drawExitConfirm(g);
    }

    private void drawExitConfirm(Graphics g) {
        drawBackground(g);

        int[] rowYPositions = new int[3]; // [titleY(0), line1Y(1), menuItemsY(2)]
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 100);
            rowYPositions[0] = -50;
            rowYPositions[1] = 45;
            rowYPositions[2] = 70;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 120);
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 160, 160);
            rowYPositions[0] = 24;
            rowYPositions[1] = 60;
            rowYPositions[2] = 95;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 160);
            rowYPositions[0] = 90;
            rowYPositions[1] = 130;
            rowYPositions[2] = 170;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 160);
            rowYPositions[0] = 51;
            rowYPositions[1] = 90;
            rowYPositions[2] = 126;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            rowYPositions[0] = 123;
            rowYPositions[1] = 245;
            rowYPositions[2] = 326;
        }

        drawCenteredText(g, "\u9000\u51FA", rowYPositions[0]);  // Exit
        drawCenteredText(g, "\u662F\u5426\u9000\u51FA?", rowYPositions[1]);  // Exit?

        String[] exitOptions = {"\u662F",  // Yes
            "\u5426",  // No
        };
        int[] highlightIndices = {0, 0, 0};
        drawMenuItems(g, exitOptions, rowYPositions[2], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawMoreGames(Graphics g) {
        // The text fallback is drawn only while moreGamesImage has not been set.
        if (moreGamesImage != null) {
            Draw.drawImageTopLeft(g, moreGamesImage, 0, 0);
        } else {
            Draw.fillScreen(g, 0x00000);
            Draw.drawOutlinedString(g, "\u66F4\u591A\u7CBE\u5F69\u6E38\u620F",
                    GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 35,
                    0xFFFFFF, -1, 17);  // More Exciting Games
            Draw.drawOutlinedString(g, "\u5C3D\u5728\u6E38\u620F\u9891\u9053",
                    GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 10,
                    0xFFFFFF, -1, 17);  // Find them on Game Channel
            Draw.drawOutlinedString(g, "wap.gameportal.example", GameConfig.screenWidth / 2,
                    GameConfig.screenHeight / 2 + 15, 0xFFFFFF, -1, 17);
        }

        if (bottomImage != null) {
            // bottomImage holds four frames stacked vertically. Frames 2 and 3 go into the bottom
            // left and bottom right corners.
            int frameWidth = bottomImage.getWidth();
            int frameHeight = bottomImage.getHeight() / 4;
            Draw.drawImageRegion(g, bottomImage, 0,
                    GameConfig.screenHeight - frameHeight, 0, 2 * frameHeight, frameWidth, frameHeight);

            Draw.drawImageRegion(g, bottomImage, GameConfig.screenWidth - frameWidth,
                    GameConfig.screenHeight - frameHeight, 0, 3 * frameHeight, frameWidth, frameHeight);
        }
    }

    private void drawQuitConfirm(Graphics g) {
        drawBackground(g);

        int[] rowYPositions = new int[2]; // [textY(0), menuItemsY(1)]
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 128);
            rowYPositions[0] = 35;
            rowYPositions[1] = 80;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 160);
            rowYPositions[0] = 66;
            rowYPositions[1] = 119;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 160, 160);
            rowYPositions[0] = 66;
            rowYPositions[1] = 119;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 160);
            rowYPositions[0] = 123;
            rowYPositions[1] = 180;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 160);
            rowYPositions[0] = 90;
            rowYPositions[1] = 125;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            rowYPositions[0] = 225;
            rowYPositions[1] = 318;
        }

        // Special multi-line drawing for quit exit message
        Draw.drawOutlinedString(g, "\u9000\u51FA\u6E38\u620F\u5E76",  // Exit game and
                GameConfig.screenWidth / 2 + slideOffset,
                rowYPositions[0], 0x8B6964, -1, 17);
        // The second line sits one system font height below the first.
        Draw.drawOutlinedString(g, "\u8BBF\u95EE\u7F51\u7EDC?",  // Access network?
                GameConfig.screenWidth / 2 + slideOffset,
                rowYPositions[0] + Draw.FONT.getHeight(), 0x8B6964, -1, 17);

        String[] quitInternetOptions = {"\u662F",  // Yes
            "\u5426",  // No
        };
        int[] highlightIndices = new int[3];
        drawMenuItems(g, quitInternetOptions, rowYPositions[1], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private static void drawResumePrompt(Graphics g) {
        Draw.fillScreen(g, 0);
        Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, g, "\u6682\u505c", screenWidth >> 1, (screenHeight >> 1) - 25, 20, 20, 9, 0, 17, 0);
        Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, g, "\u56de\u5230\u6e38\u620f", screenWidth >> 1, (screenHeight >> 1) + 15, 20, 20, 9, 0, 17, 0);
        Draw.drawSoftKeys(g, 16777215);
    }

    private void drawCharacterSelect(Graphics g) {// 选择角色
        this.drawBackground(g);
        int titleY = 0, frameWidth, frameHeight, characterX, characterY;

        // Only widths 240, 320 and 360 draw a panel and set the title row.
        if (screenWidth == 240) {
            drawPanel(g, 240, 280);
            titleY = 30;
        } else if (screenWidth == 320) {
            drawPanel(g, 260, 240);
            titleY = 70;
        } else if (screenWidth == 360) {
            drawPanel(g, 330, 550);
            titleY = 63;
        }

        drawCenteredText(g, "\u9009\u62e9\u89d2\u8272", titleY);
        if (characterListImage != null) {
            frameWidth = characterListImage.getWidth();
            // The character sheet holds 8 equal frames stacked vertically, so one frame is an
            // eighth of the sheet height.
            frameHeight = characterListImage.getHeight() / 8;
            characterX = 56;
            characterY = 85;
            if (screenWidth == 360) {
                characterX = 84;
                characterY = 165;
            }

            int n;
            for (n = 0; n < 4; ++n) {
                // For non-negative unlockedCharacters[n], rows 0-3 are used when it is odd and rows 4-7 when
                // it is even. For example, unlockedCharacters[2] = 0 gives frame 2 + 4 = 6.
                int frameIndex = n + 4 * ((unlockedCharacters[n] + 1) % 2);
                // Rows are one frame height plus 8 pixels apart and shift with slideOffset while
                // the screen slides in.
                Draw.drawImageRegion(g, characterListImage, characterX + slideOffset, characterY + n * (frameHeight + 8), 0, frameIndex * frameHeight, frameWidth, frameHeight);
            }

            n = 35;
            int cursorY = 95;
            int cursorWidth = menuCursorImage.getWidth();
            int cursorFrameHeight = menuCursorImage.getHeight() / 4;
            if (screenWidth == 360) {
                n = 54;
                cursorY = 190;
            }

            // The cursor follows selectedIndex with the same row pitch and steps through four
            // frames, one per frame.
            Draw.drawImageRegion(g, menuCursorImage, n + slideOffset, cursorY + selectedIndex * (frameHeight + 8), 0, frameCount % 4 * cursorFrameHeight, cursorWidth, cursorFrameHeight);
        }

        Draw.drawSoftKeys(g, 0);
    }

    private void drawStageSelect(Graphics g) {// 选择页
        Draw.fillScreen(g, 14736072);
        // zoneAnimator and the zone images come from loadZone on the stage select's first tick,
        // and this drawing needs them.
        this.zoneAnimator.draw(g, 0, 0);

        int rowPitch = 0;
        int lastUnlockedIndex = 0;
        if (screenWidth == 128) {
            rowPitch = 18;  // 页面跳多少像素
        } else if (screenWidth == 176 || screenWidth == 208) {
            rowPitch = 22;
        } else if (screenWidth == 240) {
            rowPitch = 32;
        } else if (screenWidth == 320) {
            rowPitch = 30;
        } else if (screenWidth == 360) {
            rowPitch = 48;
        }

        // index of the last entry before the first zero stageStatus entry
        for (int i = 0; i < stageStatus.length && stageStatus[i] != 0; i++) {
            // lastUnlockedIndex stays 0 when stageStatus is empty or stageStatus[0] is 0, so at least
            // one label row is always drawn.
            lastUnlockedIndex = i;
        }
        int labelX = 0;
        int labelY = 0;
        int iconY = 0;
        if (screenWidth == 176) {
            labelX = 20;
            labelY = 15;
            iconY = 10;
        }
        if (screenWidth == 208) {
            labelX = 38;
            labelY = 15;
            iconY = 10;
        } else if (screenWidth == 240) {
            labelX = 18;
            labelY = 29;
            iconY = 23;
        } else if (screenWidth == 320) {
            labelX = 53;
            labelY = 1;
            iconY = 0;
        } else if (screenWidth == 360) {
            labelX = 28;
            labelY = 123;
            iconY = 113;
        }

        int frameWidth = stageLabelImage.getWidth();
        int frameHeight = stageLabelImage.getHeight() / 8;
        // Two entries share a row, so rows 0..lastUnlockedIndex/2 are drawn. For example,
        // lastUnlockedIndex = 5 draws rows 0, 1 and 2. The label sheet has 8 frames, so
        // lastUnlockedIndex must stay at or below 15.
        for (int i = 0; i <= lastUnlockedIndex / 2; i++) {
            Draw.drawImageRegion(g, this.stageLabelImage, labelX, labelY + i * rowPitch, 0, i * frameHeight, frameWidth, frameHeight);// ***步骤形象***
        }

        frameWidth = this.animatedIconImage.getWidth();
        frameHeight = this.animatedIconImage.getHeight() / 10;
        // The animated icon marks the selected row, cycling ten frames at half speed.
        Draw.drawImageRegion(g, animatedIconImage, labelX - 6, iconY + selectedIndex / 2 * rowPitch, 0, frameCount / 2 % 10 * frameHeight, frameWidth, frameHeight);

        int markX = 0;
        int markY = 0;
        frameWidth = this.clearedMarkImage.getWidth();
        frameHeight = this.clearedMarkImage.getHeight() / 5;
        int frameIndex = 0;
        if (screenWidth == 128) {
            if (screenHeight == 128) {
                markX = 86;
                markY = 14;
            } else {
                markX = 85;
                markY = 33;
            }
            frameHeight = this.clearedMarkImage.getHeight();
        } else if (screenWidth == 176) {
            markX = 143;
            markY = 16;
        } else if (screenWidth == 208) {
            markX = 161;
            markY = 16;
        } else if (screenWidth == 240) {
            markX = 198;
            markY = 32;
        } else if (screenWidth == 320) {
            markX = 232;
            markY = 4;
        } else if (screenWidth == 360) {
            markX = 297;
            markY = 126;
        }
        int markSlot = 0;
        // Entries equal to -1 take no slot. markSlot counts only the other entries, so slot
        // positions close up around them.
        for (int i = 0; i < stageStatus.length; i++) {
            if (stageStatus[i] != -1) {
                if (stageStatus[i] == 2) {
                    // Cleared marks pick a frame by stage group. At width 128 the whole image is
                    // one frame, and frame 0 is used for every stage.
                    if (i == 0 || i == 1 || i == 2 || i == 3) {
                        frameIndex = 1;
                    }
                    if (i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9) {
                        frameIndex = 0;
                    }
                    if (i == 10 || i == 11) {
                        frameIndex = 2;
                    }
                    if (i == 12 || i == 13) {
                        frameIndex = 3;
                    }
                    if (i == 14 || i == 15) {
                        frameIndex = 4;
                    }
                    if (screenWidth == 128) {
                        frameIndex = 0;
                    }
                    if (markSlot % 2 == 0) {
                        // Even slots draw the left half of the mark frame at markX, and odd slots
                        // the right half just beside it, so a row shows both parts of its pair.
                        Draw.drawImageRegion(g, clearedMarkImage, markX, markY + markSlot / 2 * rowPitch, 0, frameIndex * frameHeight, frameWidth / 2, frameHeight);
                    } else {
                        Draw.drawImageRegion(g, clearedMarkImage, markX + frameWidth / 2, markY + markSlot / 2 * rowPitch, frameWidth / 2, frameIndex * frameHeight, frameWidth / 2, frameHeight);
                    }
                }
                markSlot = markSlot + 1;
            }
        }

        int[] lockColumnX = new int[2];
        int lockY = 0;
        if (screenWidth == 128) {
            lockColumnX[0] = 25;
            lockColumnX[1] = 46;
            if (screenHeight == 128) {
                lockY = 11;
            } else {
                lockY = 29;
            }
        } else if (screenWidth == 176) {
            lockColumnX[0] = 69;
            lockColumnX[1] = 91;
            lockY = 14;
        } else if (screenWidth == 208) {
            lockColumnX[0] = 87;
            lockColumnX[1] = 109;
            lockY = 14;
        } else if (screenWidth == 240) {
            lockColumnX[0] = 89;
            lockColumnX[1] = 127;
            lockY = 31;
        } else if (screenWidth == 320) {
            lockColumnX[0] = 125;
            lockColumnX[1] = 163;
            lockY = 1;
        } else if (screenWidth == 360) {
            lockColumnX[0] = 135;
            lockColumnX[1] = 195;
            lockY = 123;
        }
        frameWidth = this.lockedMarkImage.getWidth();
        frameHeight = this.lockedMarkImage.getHeight() / 2;
        int lockSlot = 0;
        for (int i = 0; i < stageStatus.length; i++) {
            if (stageStatus[i] != -1) {
                if (stageStatus[i] == 0) {
                    // Lock frames alternate by row: rows 0, 2 and 4 use frame 0 and rows 1, 3 and
                    // 5 use frame 1. The column follows the parity of the slot.
                    frameIndex = lockSlot / 2 % 2;
                    Draw.drawImageRegion(g, lockedMarkImage, lockColumnX[lockSlot % 2], lockY + lockSlot / 2 * rowPitch, 0, frameIndex * frameHeight, frameWidth, frameHeight);
                }

                lockSlot = lockSlot + 1;
            }
        }

        int[] cursorColumnX = new int[]{0, 0};
        int cursorY = 0;
        frameWidth = this.stageMapCursorImage.getWidth();
        if (screenWidth == 128) {
            cursorColumnX[0] = 28;
            cursorColumnX[1] = 48;
            if (screenHeight == 128) {
                cursorY = 15;
            } else {
                cursorY = 33;
            }
        } else if (screenWidth == 176) {
            cursorColumnX[0] = 74;
            cursorColumnX[1] = 99;
            cursorY = 18;
        } else if (screenWidth == 208) {
            cursorColumnX[0] = 92;
            cursorColumnX[1] = 117;
            cursorY = 18;
        } else if (screenWidth == 240) {
            cursorColumnX[0] = 99;
            cursorColumnX[1] = 134;
            cursorY = 32;
        } else if (screenWidth == 320) {
            cursorColumnX[0] = 133;
            cursorColumnX[1] = 168;
            cursorY = 5;
        } else if (screenWidth == 360) {
            cursorColumnX[0] = 149;
            cursorColumnX[1] = 201;
            cursorY = 125;
        }
        frameHeight = this.stageMapCursorImage.getHeight() / 4;

        // The cursor sits 5 pixels above its row and cycles four frames at half speed.
        Draw.drawImageRegion(g, stageMapCursorImage, cursorColumnX[selectedIndex % 2], cursorY + selectedIndex / 2 * rowPitch - 5, 0, frameCount / 2 % 4 * frameHeight, frameWidth, frameHeight);
        if (screenWidth == 240 || screenWidth == 360) {
            // scrolling intro line for the selected row; restarts when the row changes
            if (selectedIndex / 2 != introLineIndex) {
                introLineX = screenWidth;
            }
            introLineIndex = (byte) (selectedIndex / 2);
            // The line restarts once it has moved 40 pixels past its full text width, and it moves
            // 3 pixels left on every frame.
            if (introLineX < -FONT.stringWidth(introLines[selectedIndex / 2]) - 40) {
                introLineX = screenWidth;
            }
            introLineX -= 3;
            g.setColor(0);
            if (screenWidth == 240) {
                g.setClip(40, screenHeight - 50, screenWidth - 80, 50);
                g.drawString(introLines[selectedIndex / 2], introLineX, screenHeight - FONT.getHeight() - 2, 20);
            } else if (screenWidth == 360) {
                g.setClip(0, 560, screenWidth, 50);
                g.drawString(introLines[selectedIndex / 2], introLineX, 565, 20);
            }
        }

        Draw.drawSoftKeys(g, 0);
    }

    private void drawMapScreen(Graphics graphics) {// 地图场景

        // Four marker positions that animOffset shifts together; width 360 replaces all of them.
        int[][] markers = new int[][]{{62, 150}, {223, 106}, {308, 137}, {423, 123}};

        if (screenWidth == 360) {
            markers[0][0] = 94;
            markers[0][1] = 255;
            markers[1][0] = 333;
            markers[1][1] = 180;
            markers[2][0] = 460;
            markers[2][1] = 232;
            markers[3][0] = 630;
            markers[3][1] = 210;
        }
        Draw.fillScreen(graphics, 15058605);
        Draw.drawImageTopLeft(graphics, this.backgroundImage, 0, 0);
        Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + markers[0][0], markers[0][1]);
        Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + markers[1][0], markers[1][1]);
        Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + markers[2][0], markers[2][1]);
        Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + markers[3][0], markers[3][1]);

        graphics.setClip(0, 0, screenWidth, screenHeight);
        // storyAnimator and storyTypewriter come from the first tick of updateLevelStart, which
        // runs before this screen is first painted.
        storyAnimator.draw(graphics, 0, 0);
        storyAnimator.advance();

        storyTypewriter.draw(graphics);

        Draw.drawImageTopLeft(graphics, this.flashOverlayImage, 0, 0);
        Draw.drawSoftKeys(graphics, 0);

    }

    private void drawStageTitle(Graphics g) {
        this.drawBaseLayers(g);
        Draw.drawSpriteText(bannerFont, bannerFontChars, // 地图名称
                g, stageNames[stage / 2], screenWidth >> 1, (screenHeight >> 1) - 44, 25, 25, 11,
                0, 17, 0);
        // The part label follows stage parity: even stages draw one fixed label and odd stages the
        // other.
        if (stage % 2 == 0) {
            Draw.drawSpriteText(bannerFont, bannerFontChars,
                    g, "\u4e0a\u7bc7", screenWidth >> 1, screenHeight >> 1, 25, 25, 11,
                    0, 17, 0);
        } else {
            Draw.drawSpriteText(bannerFont, bannerFontChars,
                    g, "\u4e0b\u7bc7", screenWidth >> 1, screenHeight >> 1, 25, 25, 11,
                    0, 17, 0);
        }
        Draw.drawSoftKeys(g, 0);
    }

    private void drawPlaying(Graphics g) {
        this.drawBaseLayers(g);
        drawTouchKeys(g, pressedTouchKeys);

    }

    private void drawCutscene(Graphics g) {
        this.drawBaseLayers(g);
        // Even stages show the effect sprites; odd stages show the touch keys.
        if (stage % 2 == 0) {
            this.drawEffects(g);
        } else drawTouchKeys(g, pressedTouchKeys);
    }

    private void drawEffects(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        for (int i = 0; i < this.effectSprites.length; ++i) {
            // A waiting slot starts when frameCount % 20 equals its start tick. Playing slots draw
            // and advance, and a finished slot is marked done, so updateFireworks below gives it a
            // new place and delay.
            if (frameCount % 20 == this.effectStartTick[i]) {
                this.effectState[i] = 1;
            }
            if (this.effectState[i] == 1) {
                this.effectSprites[i].draw(g, this.effectX[i], this.effectY[i]);
                this.effectSprites[i].advance();
            }
            if (this.effectSprites[i].isFinished()) {
                this.effectState[i] = STATE_DONE;
            }


        }
        this.updateFireworks();
    }

    private void drawControlsHelp(Graphics g) {
        this.drawBaseLayers(g);
        int titleY = 40;
        if (screenWidth == 128) {
            titleY = 11;
        } else if (screenWidth == 176) {
            titleY = 6;
        } else if (screenWidth == 208) {
            titleY = 11;
        } else if (screenWidth == 240) {
            titleY = 40;
        } else if (screenWidth == 320) {
            titleY = 12;
        } else if (screenWidth == 360) {
            titleY = 123;
        }
        this.drawCenteredText(g, "\u64cd\u4f5c\u8bf4\u660e", titleY);

        this.drawDialog(g, controlsHelp);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawOperationDetail(Graphics g) {
        this.drawBaseLayers(g);
        int titleY = 0;
        if (screenWidth == 128) {
            titleY = 11;
        } else if (screenWidth == 176) {
            titleY = 9;
        } else if (screenWidth == 208) {
            titleY = 11;
        } else if (screenWidth == 240) {
            titleY = 40;
        } else if (screenWidth == 320) {
            titleY = 12;
        } else if (screenWidth == 360) {
            titleY = 123;
        }
        this.drawCenteredText(g, "\u64cd\u4f5c\u8bf4\u660e", titleY);
        this.drawDialog(g, jumpHelp);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawSpecialSkillHelp(Graphics g) { // 特技说明
        int titleY = 40;
        this.drawBaseLayers(g);
        if (screenWidth == 128) {
            titleY = 11;
        } else if (screenWidth == 176) {
            titleY = 9;
        } else if (screenWidth == 208) {
            titleY = 11;
        } else if (screenWidth == 240) {
            titleY = 40;
        } else if (screenWidth == 320) {
            titleY = 12;
        } else if (screenWidth == 360) {
            titleY = 123;
        }
        this.drawCenteredText(g, "\u7279\u6280\u8bf4\u660e", titleY);
        this.drawDialog(g, featureText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawPowerUpScene(Graphics g) {
        this.drawBaseLayers(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Width 240 draws the tile once; width 360 covers the screen with four copies at 240 by
        // 320 offsets.
        if (screenWidth == 240) {
            Draw.drawImageTopLeft(g, powerUpSceneTileImage, 0, 0);
        } else if (screenWidth == 360) {
            Draw.drawImageTopLeft(g, powerUpSceneTileImage, 0, 0);
            Draw.drawImageTopLeft(g, powerUpSceneTileImage, 240, 0);
            Draw.drawImageTopLeft(g, powerUpSceneTileImage, 0, 320);
            Draw.drawImageTopLeft(g, powerUpSceneTileImage, 240, 320);
        }

        if (this.bigAnimator != null) {
            if (this.bigAnimator.getFrame() >= 1) {
                g.setClip(0, 0, screenWidth, screenHeight);
                // The band appears from the animation's second frame on. At width 240 it starts at
                // screenHeight / 6 + 18, which is 71 on a 320-high screen, and is 33 pixels high.
                int bandY = 0;
                int bandHeight = 0;
                if (screenWidth == 240) {
                    bandY = screenHeight / 6 + 18;
                    bandHeight = 33;
                } else if (screenWidth == 360) {
                    bandY = screenHeight / 6 + 69;
                    bandHeight = 72;
                }

                // the two band colours swap every frame
                if (frameCount % 2 == 0) {
                    g.setColor(16711541);
                    g.fillRect(0, bandY, screenWidth, bandHeight);
                    g.setColor(0xffd356);
                    // The inner band is a third of the outer band's height, a third of the way down,
                    // so it is centred: at width 240, 11 px at bandY+11 in the 33 px band.
                    g.fillRect(0, bandY + bandHeight / 3, screenWidth, bandHeight / 3);
                } else {
                    g.setColor(0xffd356);
                    g.fillRect(0, bandY, screenWidth, bandHeight);
                    g.setColor(16711541);
                    g.fillRect(0, bandY + bandHeight / 3, screenWidth, bandHeight / 3);
                }
            }
            if (screenWidth == 240) {
                this.bigAnimator.draw(g, 0, 0);
            } else if (screenWidth == 360) {
                this.bigAnimator.draw(g, 0, 104);
            }
            this.bigAnimator.advance();
        }

    }

    private void drawTextScreen(Graphics g) {
        this.drawBaseLayers(g);

        this.drawDialog(g, medalTaskHint);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawNoticeScreen(Graphics g) {
        this.drawBaseLayers(g);
        String dialogText;
        // The dialog shown depends on whether GameState.medals has reached 50.
        if (GameState.medals >= 50) {
            dialogText = medalEnoughText;
        } else {
            dialogText = medalShortText;
        }
        this.drawDialog(g, dialogText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawOverlayText(Graphics g) {
        this.drawStageSelect(g);
        this.drawDialog(g, challengeHintText);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawOrientationWarning(Graphics g) {
        g.setClip(0, 0, screenHeight, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenHeight, screenHeight);

        g.drawString("\u6a2a\u8fc7\u6765", 100, 100, 20);
        // The text box is placed from getWidth(), the canvas's current width.
        Draw.drawScrollableText(g, orientationWarning, getWidth() / 4, 25, getWidth() / 2, 150, 16777215);
    }

    private void drawVersionScreen(Graphics g) {
        // menuMode picks the background: the menu background for 0 and the frozen playfield for 1
        // and 2.
        switch (this.menuMode) {
            case 0: {
                this.drawBackground(g);
                break;
            }
            case 1: {
                this.drawBaseLayers(g);
                break;
            }
            case 2: {
                this.drawBaseLayers(g);
                break;
            }
        }
        String text = null;
        // The prompt is assembled from purchasePromptLines with digits placed between the pieces,
        // and soundEnabled picks one of two digit sets.
        if (soundEnabled) {
            text = purchasePromptLines[0] + "4" + purchasePromptLines[1] + "1" + purchasePromptLines[2] + "4" + purchasePromptLines[3] + purchasePromptLines[4] + purchasePromptLines[5] + "\u4e00" + purchasePromptLines[6] + "4" + purchasePromptLines[7];
        } else {
            text = purchasePromptLines[0] + "4" + purchasePromptLines[1] + "2" + purchasePromptLines[2] + "2" + purchasePromptLines[3] + purchasePromptLines[4] + purchasePromptLines[5] + "\u4e00" + purchasePromptLines[6] + "2" + purchasePromptLines[7];
        }
        this.drawDialog(g, text);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawCreditsScreen(Graphics g) {
        switch (this.menuMode) {
            case 0: {
                this.drawBackground(g);
                break;
            }
            case 1: {
                this.drawBaseLayers(g);
                break;
            }
            case 2: {
                this.drawBaseLayers(g);
                break;
            }
        }
        String text = null;
        text = purchasePromptLines[0] + "4" + purchasePromptLines[1] + "2" + purchasePromptLines[2] + "2" + purchasePromptLines[3] + purchasePromptLines[4] + purchasePromptLines[5] + "\u4e8c" + purchasePromptLines[6] + "2" + purchasePromptLines[7];
        this.drawDialog(g, text);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawHintScreen(Graphics g) {
        this.drawBaseLayers(g);
        this.drawDialog(g, reviveOfferText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawStartPrompt(Graphics g) {
        switch (this.menuMode) {
            case 0: {
                this.drawBackground(g);
                break;
            }
            case 1: {
                this.drawBaseLayers(g);
                break;
            }
            case 2: {
                this.drawBaseLayers(g);
                break;
            }
        }
        this.drawDialog(g, sendingSmsText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawContinuePrompt(Graphics g) {
        switch (this.menuMode) {
            case 0: {
                this.drawBackground(g);
                break;
            }
            case 1: {
                this.drawBaseLayers(g);
                break;
            }
            case 2: {
                this.drawBaseLayers(g);
                break;
            }
        }
        this.drawDialog(g, sendingSmsText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawExitPrompt(Graphics g) {
        this.drawBaseLayers(g);
        this.drawDialog(g, sendingSmsText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawTipScreen(Graphics g) {
        // A bufferJ[0] of 5 or more picks the menu background instead of the playfield.
        if (bufferJ[0] >= 5) {
            this.drawBackground(g);
        } else {
            this.drawBaseLayers(g);
        }
        this.drawDialog(g, purchaseSuccessText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawRetryPrompt(Graphics g) {
        this.drawBaseLayers(g);
        this.drawDialog(g, reviveSuccessText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawExtraScreen(Graphics g) {
        switch (this.menuMode) {
            case 0: {
                this.drawBackground(g);
                break;
            }
            case 1: {
                this.drawBaseLayers(g);
                break;
            }
            case 2: {
                this.drawBaseLayers(g);
                break;
            }
        }
        this.drawDialog(g, purchaseFailText);
        Draw.drawSoftKeys(g, 0);
    }

   private void drawPauseMenu(Graphics graphics) {
      this.drawBaseLayers(graphics);
      int[] rows = new int[2];
      if(GameConfig.screenWidth == 128) {
         this.drawPanel(graphics, 120, GameConfig.screenHeight);
         rows[0] = 7;
         rows[1] = 26;
      } else if(GameConfig.screenWidth == 176) {
         this.drawPanel(graphics, 160, 204);
         rows[1] = 55;
      } else if(GameConfig.screenWidth == 208) {
         this.drawPanel(graphics, 160, 204);
         rows[0] = 5;
         rows[1] = 58;
      } else if(GameConfig.screenWidth == 240) {
         this.drawPanel(graphics, 220, 260);
         rows[0] = 40;
         rows[1] = 110;
      } else if(GameConfig.screenWidth == 320) {
         this.drawPanel(graphics, 260, 240);
         rows[0] = 13;
         rows[1] = 62;
      } else if(GameConfig.screenWidth == 360) {
         this.drawPanel(graphics, 320, 430);
         rows[0] = 125;
         rows[1] = 220;
      }

      this.drawCenteredText(graphics, "\u6682\u505c", rows[0]);
      // The items are copied so that the volume and vibration suffixes can replace slots 2 and 3
      // without changing pauseMenuItems.
      int[] itemStates = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
      String[] items = new String[GameConfig.pauseMenuItems.length];

      int index;
      for(index = 0; index < GameConfig.pauseMenuItems.length; ++index) {
         items[index] = GameConfig.pauseMenuItems[index];
      }

      switch(SoundPlayer.volume) {
      case 0:
         items[2] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u5173").toString();
         break;
      case 1:
         items[2] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u5c0f").toString();
         break;
      case 2:
         items[2] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u4e2d").toString();
         break;
      case 3:
         items[2] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u5927").toString();
      }

      // Slot 3 takes its base text from optionMenuItems[1], not from pauseMenuItems. Its suffix
      // depends on whether vibrationSetting[0] equals 1.
      if(GameConfig.vibrationSetting[0] == 1) {
         items[3] = new StringBuffer().append(GameConfig.optionMenuItems[1]).append(" \u5f00").toString();
      } else {
         items[3] = new StringBuffer().append(GameConfig.optionMenuItems[1]).append(" \u5173").toString();
      }

      this.drawMenuItems(graphics, items, rows[1], itemStates);
      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawReturnToMenuConfirm(Graphics graphics) {
      this.drawBaseLayers(graphics);
      int[] rows = new int[3];
      if(GameConfig.screenWidth == 128) {
         this.drawPanel(graphics, 120, 128);
         rows[0] = 25;
         rows[1] = 45;
         rows[2] = 75;
      } else if(GameConfig.screenWidth == 176) {
         this.drawPanel(graphics, 160, 120);
         rows[1] = 76;
         rows[2] = 106;
      } else if(GameConfig.screenWidth == 208) {
         this.drawPanel(graphics, 180, 180);
         rows[0] = 50;
         rows[1] = 74;
         rows[2] = 105;
      } else if(GameConfig.screenWidth == 240) {
         this.drawPanel(graphics, 220, 160);
         rows[0] = 90;
         rows[1] = 121;
         rows[2] = 176;
      } else if(GameConfig.screenWidth == 320) {
         this.drawPanel(graphics, 260, 170);
         rows[0] = 47;
         rows[1] = 82;
         rows[2] = 117;
      } else if(GameConfig.screenWidth == 360) {
         this.drawPanel(graphics, 320, 430);
         rows[0] = 125;
         rows[1] = 213;
         rows[2] = 298;
      }

      this.drawCenteredText(graphics, "\u56de\u4e3b\u83dc\u5355", rows[0]);
      this.drawCenteredText(graphics, "\u662f\u5426\u786e\u5b9a?", rows[1]);
      String[] items = new String[]{"\u662f", "\u5426"};
      int[] itemStates = new int[]{0, 0, 0};
      this.drawMenuItems(graphics, items, rows[2], itemStates);
      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawStageClear(Graphics graphics) {
      this.drawBaseLayers(graphics);
      // Even stages show fireworks behind the result text.
      if(stage % 2 == 0) {
         this.drawEffects(graphics);
      }

      int[] rows = new int[4];
      if(GameConfig.screenWidth == 128) {
         rows[0] = 35;
         rows[1] = 55;
         rows[2] = 85;
         rows[3] = 105;
      } else if(GameConfig.screenWidth == 176) {
         rows[0] = 40;
         rows[1] = 80;
         rows[2] = 120;
         rows[3] = 160;
      } else if(GameConfig.screenWidth == 208) {
         rows[0] = 40;
         rows[1] = 80;
         rows[2] = 120;
         rows[3] = 160;
      } else if(GameConfig.screenWidth == 240) {
         rows[0] = 80;
         rows[1] = 125;
         rows[2] = 170;
         rows[3] = 215;
      } else if(GameConfig.screenWidth == 320) {
         rows[0] = 56;
         rows[1] = 84;
         rows[2] = 135;
         rows[3] = 188;
      } else if(GameConfig.screenWidth == 360) {
         rows[0] = 180;
         rows[1] = 225;
         rows[2] = 270;
         rows[3] = 315;
      }

      Draw.drawSpriteText(bannerFont, GameStrings.bannerFontChars, graphics, GameStrings.stageNames[stage / 2], GameConfig.screenWidth >> 1, rows[0], 25, 25, 11, 0, 17, 0);
      if(stage % 2 == 0) {
         Draw.drawSpriteText(bannerFont, GameStrings.bannerFontChars, graphics, "\u4e0a\u7bc7", GameConfig.screenWidth >> 1, rows[1], 25, 25, 11, 0, 17, 0);
      } else {
         Draw.drawSpriteText(bannerFont, GameStrings.bannerFontChars, graphics, "\u4e0b\u7bc7", GameConfig.screenWidth >> 1, rows[1], 25, 25, 11, 0, 17, 0);
      }

      Draw.drawSpriteText(bannerFont, GameStrings.bannerFontChars, graphics, "\u901a\u5173", GameConfig.screenWidth >> 1, rows[2], 25, 25, 11, 0, 17, 0);
      // blinking line, shown only when the stage record was beaten
      if(this.animTick > 10 && GameState.stageTotal > GameState.previousBestScores[stage] && this.animTick % 6 < 3) {
         Draw.drawSpriteText(bannerFont, GameStrings.bannerFontChars, graphics, "\u65b0\u7eaa\u5f55", GameConfig.screenWidth >> 1, rows[3], 25, 25, 11, 0, 17, 0);
      }

   }

   private void drawGame(Graphics graphics) {
      Draw.fillScreen(graphics, 16777215);
      // Layer order: backdrop and back effects, the stage 5 backdrop, then the camera with its
      // shake offsets, start effects, actors, the scene object, the player, front actors, the HUD
      // and the touch keys.
      this.drawScrollingBackground(graphics);
      this.drawBackEffects(graphics);
      if(stage == 5) {
         this.stage5Boss.draw(graphics);
      }

      // The shake offsets apply only from here on, so the backdrop layers drawn above stay still.
      Camera.setPosition(Camera.originX + offsetX, Camera.originY + offsetY);
      this.drawStartEffects(graphics);
      drawActors(graphics);
      // Only odd stages have a scene object, so the field for the current odd stage must already
      // be set. Even stages draw no scene object. Stage 5 uses stage5Boss twice: the backdrop
      // before the actors and the frame after them.
      switch(stage) {
      case 1:
         this.stage1Boss.render(graphics);
         break;
      case 3:
         this.stage3Boss.draw(graphics);
         break;
      case 5:
         this.stage5Boss.paintFrame(graphics);
         break;
      case 7:
         this.stage7Boss.draw(graphics);
         break;
      case 9:
         this.stage9Boss.draw(graphics);
         break;
      case 11:
         this.stage11Boss.draw(graphics);
         break;
      case 13:
         this.stage13Boss.draw(graphics);
         break;
      case 15:
         this.stage15Boss.draw(graphics);
      case 2:
      case 4:
      case 6:
      case 8:
      case 10:
      case 12:
      case 14:
      }

      GameState.render(graphics);
      drawActorsFront(graphics);
      drawGauge(graphics);
      drawMedalCount(graphics);
      drawLifeCount(graphics);
      drawTime(graphics);
      drawScore(graphics);
      drawMessage(graphics);
      this.drawTouchKeys(graphics, this.pressedTouchKeys);
   }

   private void drawBackEffects(Graphics graphics) {
      // Transitions are drawn only while transitionActive is set. Flashing is checked on its own and can
      // apply without a transition.
      if(this.transitionActive) {
         switch(stage) {
         case 3:
         case 15:
            Draw.drawTransition(graphics, GameConfig.screenWidth, 50, 16417601, 16567140);
            break;
         case 5:
            Draw.drawTransition(graphics, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, 16417601, 16567140);
            break;
         case 7:
            Draw.drawTransition(graphics, GameConfig.screenWidth, GameConfig.screenHeight / 2, 16417601, 16567140);
            break;
         case 9:
            Draw.drawTransition(graphics, 60, 0, 16417601, 16567140);
            break;
         case 11:
            Draw.drawTransition(graphics, GameConfig.screenWidth / 2, 0, 16417601, 16567140);
         case 4:
         case 6:
         case 8:
         case 10:
         case 12:
         case 13:
         case 14:
         }
      }

      // On these stages the flash fills the screen, alternating black and red every two frames.
      // Stages 1 and 13 flash in drawStartEffects instead, after the camera has been placed.
      if(flashing && (stage == 5 || stage == 7 || stage == 11 || stage == 3 || stage == 9 || stage == 15)) {
         if(frameCount % 4 < 2) {
            Draw.fillScreen(graphics, 0);
         } else {
            Draw.fillScreen(graphics, 16711680);
         }
      }

   }

   private void drawStartEffects(Graphics graphics) {
      // Transitions for stages 1 and 13 are drawn here, after the camera has been placed, while
      // the others are drawn in drawBackEffects.
      if(this.transitionActive) {
         switch(stage) {
         case 1:
            Draw.drawTransition(graphics, GameConfig.screenWidth / 2, 0, 16417601, 16567140);
            break;
         case 13:
            Draw.drawTransition(graphics, 60, 0, 16417601, 16567140);
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 14:
         case 15:
         }
      }

      if(flashing && (stage == 1 || stage == 13)) {
         if(frameCount % 4 < 2) {
            Draw.fillScreen(graphics, 0);
         } else {
            Draw.fillScreen(graphics, 16711680);
         }
      }

   }

   private void drawTimeUp(Graphics graphics) {
      this.drawBaseLayers(graphics);
      Draw.drawSpriteText(bannerFont, GameStrings.bannerFontChars, graphics, "\u65f6\u95f4\u5230!", (GameConfig.screenWidth >> 1) + 10, GameConfig.screenHeight >> 1, 25, 25, 11, 0, 17, 0);
   }

   private void drawFailedScreen(Graphics graphics) {
      this.drawBaseLayers(graphics);
      // A timeLeft of zero or less shows the text only, and the animation neither draws nor
      // advances.
      if(GameState.timeLeft <= 0) {
         Draw.drawSpriteText(bannerFont, GameStrings.bannerFontChars, graphics, "\u65f6\u95f4\u5230!", (GameConfig.screenWidth >> 1) + 10, GameConfig.screenHeight >> 1, 25, 25, 11, 0, 17, 0);
      } else {
         graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
         failedAnimator.draw(graphics, 0, 0);
         failedAnimator.advance();
      }

      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawGameOverMenu(Graphics graphics) {
      // While screenTick is 0, nothing is drawn at all, not even the base layers.
      if(screenTick == 0) {
         return;
      }

      this.drawBaseLayers(graphics);
      int[] rows = new int[2];
      if(GameConfig.screenWidth == 128) {
         this.drawPanel(graphics, 120, 128);
         rows[0] = 34;
         rows[1] = 58;
      } else if(GameConfig.screenWidth == 176) {
         this.drawPanel(graphics, 160, 120);
      } else if(GameConfig.screenWidth == 208) {
         this.drawPanel(graphics, 180, 180);
         rows[0] = 51;
         rows[1] = 90;
      } else if(GameConfig.screenWidth == 240) {
         this.drawPanel(graphics, 220, 160);
         rows[0] = 90;
         rows[1] = 144;
      } else if(GameConfig.screenWidth == 320) {
         this.drawPanel(graphics, 260, 140);
         rows[0] = 63;
         rows[1] = 115;
      } else if(GameConfig.screenWidth == 360) {
         this.drawPanel(graphics, 320, 430);
         rows[0] = 125;
         rows[1] = 282;
      }

      this.drawCenteredText(graphics, "\u6e38\u620f\u7ed3\u675f", rows[0]);
      String[] items = new String[]{"\u91cd\u65b0\u6311\u6218", "\u56de\u4e3b\u83dc\u5355"};
      int[] itemStates = new int[]{0, 0, 0};
      this.drawMenuItems(graphics, items, rows[1], itemStates);
      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawScorePanel(Graphics graphics) {
      this.drawBaseLayers(graphics);
      int[] rows = new int[3];
      int labelX = 0;
      int valueRight = 0;
      int rowY = 0;
      int rowStep = 0;
      if(GameConfig.screenWidth == 128) {
         this.drawPanel(graphics, 128, GameConfig.screenHeight);
         rows[0] = 5;
         rows[1] = -50;
         rows[2] = -50;
         labelX = 17;
         valueRight = 115;
         rowY = 30;
         rowStep = 18;
      } else if(GameConfig.screenWidth == 176) {
         // Width 176 sets only the panel and the row step, so its labels and values start at x 0
         // and y 0.
         this.drawPanel(graphics, 160, 204);
         rowStep = 21;
      } else if(GameConfig.screenWidth == 208) {
         this.drawPanel(graphics, 180, 204);
         rows[0] = 8;
         rows[1] = 30;
         rows[2] = 48;
         labelX = 38;
         valueRight = 145;
         rowY = 92;
         rowStep = 21;
      } else if(GameConfig.screenWidth == 240) {
         this.drawPanel(graphics, 220, 260);
         rows[0] = 40;
         rows[1] = 76;
         rows[2] = 98;
         labelX = 50;
         valueRight = 196;
         rowY = 128;
         rowStep = 28;
      } else if(GameConfig.screenWidth == 320) {
         this.drawPanel(graphics, 260, 240);
         rows[0] = 13;
         rows[1] = 47;
         rows[2] = 65;
         labelX = 67;
         valueRight = 252;
         rowY = 90;
         rowStep = 25;
      } else if(GameConfig.screenWidth == 360) {
         this.drawPanel(graphics, 320, 430);
         rows[0] = 122;
         rows[1] = 191;
         rows[2] = 233;
         labelX = 89;
         valueRight = 280;
         rowY = 289;
         rowStep = 32;
      }

      this.drawCenteredText(graphics, "\u5206\u6570\u7edf\u8ba1", rows[0]);
      Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, graphics, GameStrings.stageNames[stage / 2], (GameConfig.screenWidth >> 1) + this.slideOffset, rows[1], 20, 20, 9, 0, 17, 0);
      String partLabel = "\u4e0a\u7bc7";
      if(stage % 2 == 1) {
         partLabel = "\u4e0b\u7bc7";
      }

      Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, graphics, partLabel, (GameConfig.screenWidth >> 1) + this.slideOffset, rows[2], 20, 20, 9, 0, 17, 0);
      Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, graphics, "\u5206\u6570", labelX + this.slideOffset, rowY, 20, 20, 9, 0, 20, 0);
      // values are right-aligned using the 11px digit width
      int textLength = new StringBuffer().append("").append(GameState.score).toString().length();
      // Right-aligning ends each value at valueRight. For score 1234 on a 240-wide screen x = 196
      // - 4 × 11 = 152.
      Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, new StringBuffer().append("").append(GameState.score).toString(), valueRight - textLength * 11 + this.slideOffset, rowY, 11, digitFont.getHeight(), 11, 0, 20, 0);
      // Only the top quarter of spriteImages[7] is drawn, as in the HUD medal icon.
      Draw.drawImageRegion(graphics, spriteImages[7], labelX + this.slideOffset, rowY + rowStep, 0, 0, spriteImages[7].getWidth(), spriteImages[7].getHeight() / 4);

      Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, new StringBuffer().append("").append(GameState.medalTally).toString(), labelX + spriteImages[7].getWidth() + 4 + this.slideOffset, rowY + rowStep + 3, 11, digitFont.getHeight(), 11, 0, 20, 0);
      textLength = new StringBuffer().append("").append(GameState.medalTally).toString().length() + 2;
      // medalTally is drawn a second time with "00" appended, which is medalTally × 100, and the
      // width counts those two extra digits. For medalTally 7 on a 240-wide screen the text is
      // "700", three digits, so x = 196 - 3 × 11 = 163.
      Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, new StringBuffer().append(GameState.medalTally).append("00").toString(), valueRight - textLength * 11 + this.slideOffset, rowY + rowStep + 3, 11, digitFont.getHeight(), 11, 0, 20, 0);
      Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, graphics, "\u65f6\u95f4", labelX + this.slideOffset, rowY + 2 * rowStep, 20, 20, 9, 0, 20, 0);
      textLength = new StringBuffer().append(GameState.timeBonusTally).append("").toString().length();
      Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, new StringBuffer().append("").append(GameState.timeBonusTally).toString(), valueRight - textLength * 11 + this.slideOffset, rowY + 2 * rowStep, 11, digitFont.getHeight(), 11, 0, 20, 0);
      // The total and cumulative rows appear only when timeBonusTally equals timeBonus and
      // medalTally equals medals. Otherwise the panel stops after the time row.
      if(GameState.timeBonusTally == GameState.timeBonus && GameState.medalTally == GameState.medals) {
         Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, graphics, "\u603b\u5206", labelX + this.slideOffset, rowY + 3 * rowStep, 20, 20, 9, 0, 20, 0);
         textLength = new StringBuffer().append("").append(GameState.stageTotal).toString().length();
         Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, new StringBuffer().append("").append(GameState.stageTotal).toString(), valueRight - textLength * 11 + this.slideOffset, rowY + 3 * rowStep, 11, digitFont.getHeight(), 11, 0, 20, 0);
         Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, graphics, "\u7d2f\u8ba1", labelX + this.slideOffset, rowY + 4 * rowStep, 20, 20, 9, 0, 20, 0);
         textLength = new StringBuffer().append("").append(GameState.totalScore).toString().length();
         Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, new StringBuffer().append("").append(GameState.totalScore).toString(), valueRight - textLength * 11 + this.slideOffset, rowY + 4 * rowStep, 11, digitFont.getHeight(), 11, 0, 20, 0);
      }

      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawCharacterUnlock(Graphics graphics) {
      this.drawScorePanel(graphics);
      graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      int animY = 0;
      if(GameConfig.screenWidth == 240) {
         animY = 175;
      } else if(GameConfig.screenWidth == 320) {
         animY = 175;
      } else if(GameConfig.screenWidth == 360) {
         animY = 310;
      }

      // The unlock animation is centred horizontally over the score panel; widths without a value
      // draw it at y 0.
      this.unlockAnimator.draw(graphics, GameConfig.screenWidth >> 1, animY);
      this.unlockAnimator.advance();
   }

   private void drawLeafReward(Graphics graphics) {
      this.drawScorePanel(graphics);
      graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      int animY = 0;
      if(GameConfig.screenWidth == 240) {
         animY = 175;
      } else if(GameConfig.screenWidth == 320) {
         animY = 175;
      } else if(GameConfig.screenWidth == 360) {
         animY = 310;
      }

      // Uses the same layout as drawCharacterUnlock, with the reward animation that
      // handleLeafReward selected.
      this.unlockAnimator.draw(graphics, GameConfig.screenWidth >> 1, animY);
      this.unlockAnimator.advance();
   }

   private void drawMap(Graphics graphics) {
      this.drawWorldMap(graphics);
      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawWorldMap(Graphics graphics) {
      // These default marker positions apply to every width except 360, which replaces all four.
      // animOffset shifts all markers together.
      int[][] markers = new int[][]{{62, 150}, {223, 106}, {308, 137}, {423, 123}};
      if(GameConfig.screenWidth == 360) {
         markers[0][0] = 94;
         markers[0][1] = 255;
         markers[1][0] = 333;
         markers[1][1] = 180;
         markers[2][0] = 460;
         markers[2][1] = 232;
         markers[3][0] = 630;
         markers[3][1] = 210;
      }

      Draw.fillScreen(graphics, 15058605);
      Draw.drawImageTopLeft(graphics, this.backgroundImage, 0, 0);
      Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + markers[0][0], markers[0][1]);
      Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + markers[1][0], markers[1][1]);
      Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + markers[2][0], markers[2][1]);
      Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + markers[3][0], markers[3][1]);
      graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      if(GameConfig.screenWidth == 240 || GameConfig.screenWidth == 360) {
         // The ending animation is drawn only at widths 240 and 360 but advanced at every width,
         // so its timing, which handleEndingStory checks, is the same on all of them.
         endStoryAnimator.draw(graphics, 0, 0);
      }

      endStoryAnimator.advance();
      this.storyTypewriter.draw(graphics);
      Draw.drawImageTopLeft(graphics, this.flashOverlayImage, 0, 0);
   }

   private void drawBaseLayers(Graphics graphics) {
      Draw.fillScreen(graphics, 16777215);
      this.drawScrollingBackground(graphics);
      // stage5Boss may be null here. The backdrop is then skipped, and only stage 5 has a backdrop
      // at all.
      if(stage == 5 && this.stage5Boss != null) {
         this.stage5Boss.draw(graphics);
      }

      // Menus and result screens draw the playfield at the unshifted origin. They add the progress
      // bar, but not the scene objects or the touch keys.
      Camera.setPosition(Camera.originX, Camera.originY);
      drawActors(graphics);
      GameState.render(graphics);
      drawActorsFront(graphics);
      drawGauge(graphics);
      drawMedalCount(graphics);
      drawLifeCount(graphics);
      drawTime(graphics);
      drawScore(graphics);
      drawMessage(graphics);
      this.drawProgressBar(graphics);
   }

   private static void drawMedalCount(Graphics graphics) {
      if(spriteImages[7] != null) {
         // The medal icon is the top quarter of spriteImages[7].
         Draw.drawImageRegion(graphics, spriteImages[7], 4, 2, 0, 0, spriteImages[7].getWidth(), spriteImages[7].getHeight() / 4);
      }

      int textX = 0;
      int textY = 0;
      if(GameConfig.screenWidth == 128) {
         textX = 17;
         textY = 0;
      } else if(GameConfig.screenWidth == 176) {
         textX = 32;
         textY = 4;
      } else if(GameConfig.screenWidth == 208) {
         textX = 32;
         textY = 4;
      } else if(GameConfig.screenWidth == 240) {
         textX = 32;
         textY = 4;
      } else if(GameConfig.screenWidth == 320) {
         textX = 32;
         textY = 4;
      } else if(GameConfig.screenWidth == 360) {
         textX = 48;
         textY = 10;
      }

      // At widths without a layout, the medal count is drawn at 0,0.
      Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, new StringBuffer().append("").append(GameState.medals).toString(), textX, textY, 11, digitFont.getHeight(), 11, 0, 20, 0);
   }

   private static void drawLifeCount(Graphics graphics) {
      // Character type 3 uses character3PortraitImage. The other types cut a portrait out of
      // GameState.spriteSheet, so the all-zero fourth region is never used.
      if(GameState.characterType == 3) {
         if(character3PortraitImage != null && spriteImages[7] != null) {
            Draw.drawImageTopLeft(graphics, character3PortraitImage, 2, spriteImages[7].getHeight() / 4 + 2);
         }
      } else {
         // source regions {x, y, width, height} of each character's portrait
         int[][] regions = new int[][]{{164, 0, 28, 23}, {148, 0, 28, 23}, {158, 0, 28, 24}, {0, 0, 0, 0}};
         if(GameConfig.screenWidth == 128) {
            regions[0][0] = 76;
            regions[0][1] = 0;
            regions[0][2] = 14;
            regions[0][3] = 12;
         } else if(GameConfig.screenWidth == 176 || GameConfig.screenWidth == 208) {
            regions[0][0] = 115;
            regions[0][1] = 0;
            regions[0][2] = 19;
            regions[0][3] = 16;
         } else if(GameConfig.screenWidth == 360) {
            regions[0][0] = 246;
            regions[0][1] = 0;
            regions[0][2] = 42;
            regions[0][3] = 34;
            regions[1][0] = 221;
            regions[1][1] = 0;
            regions[1][2] = 42;
            regions[1][3] = 33;
            regions[2][0] = 235;
            regions[2][1] = 0;
            regions[2][2] = 42;
            regions[2][3] = 35;
         }

         // spriteImages[7] must be loaded here. Unlike the branch above, it is not checked for
         // null. The portrait sits 6 pixels below the medal icon's quarter-height.
         Draw.drawImageRegion(graphics, GameState.spriteSheet, 2, spriteImages[7].getHeight() / 4 + 6, regions[GameState.characterType][0], regions[GameState.characterType][1], regions[GameState.characterType][2], regions[GameState.characterType][3]);
      }

      int shownLives;
      // The counter shows lives minus one, floored at 0, so 3 lives show 2.
      if((shownLives = GameState.lives - 1) < 0) {
         shownLives = 0;
      }

      int textX = 0;
      int textY = 0;
      if(GameConfig.screenWidth == 128) {
         textX = 17;
         textY = 14;
      } else if(GameConfig.screenWidth == 176) {
         textX = 32;
         textY = 24;
      } else if(GameConfig.screenWidth == 208) {
         textX = 32;
         textY = 20;
      } else if(GameConfig.screenWidth == 240) {
         textX = 32;
         textY = 29;
      } else if(GameConfig.screenWidth == 320) {
         textX = 32;
         textY = 29;
      } else if(GameConfig.screenWidth == 360) {
         textX = 48;
         textY = 47;
      }

      Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, new StringBuffer().append("").append(shownLives).toString(), textX, textY, 11, digitFont.getHeight(), 11, 0, 20, 0);
   }

    private static void drawTime(Graphics graphics) {
        String timeText;

        // Seconds are zero-padded, so timeLeft 125 shows "2:05".
        if ((timeText = "" + (GameState.timeLeft % 60)).length() == 1) {
            timeText = "0" + timeText;
        }

        String clockText;

        int textWidth = (clockText = GameState.timeLeft / 60 + ":" + timeText).length();
        // Right-aligned at 11 pixels per character: "2:05" has 4 characters, so it starts 44
        // pixels from the right edge.
        Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, clockText, GameConfig.screenWidth - 11 * textWidth, 2, 11, digitFont.getHeight(), 11, 0, 20, 0);
    }

    private static void drawScore(Graphics graphics) {
        String scoreText;
        // The score is right-aligned the same way, one row below the time.
        Draw.drawSpriteText(digitFont, GameStrings.digitChars, graphics, scoreText = "" + GameState.score, GameConfig.screenWidth - 11 * scoreText.length(), 22, 11, digitFont.getHeight(), 11, 0, 20, 0);
    }

    private static void drawGauge(Graphics graphics) {
        if (heightGaugeImage != null && arrowUpImage != null) {
            int gaugeHeight = heightGaugeImage.getHeight();
            int gaugeX = GameConfig.screenWidth - 13;
            int gaugeY = (GameConfig.screenHeight - gaugeHeight) / 2;
            // The fill height is the share of the climb done. With mapHeight 2880, screen height
            // 320 and Camera.y 1280, (2880 - 320 - 1280) / 2560 fills half the gauge. mapHeight
            // must differ from the screen height, or this divides by zero.
            int fillHeight = gaugeHeight * (Camera.mapHeight - GameConfig.screenHeight - Camera.y) / (Camera.mapHeight - GameConfig.screenHeight);
            Draw.drawImageRegion(graphics, heightGaugeImage, gaugeX, gaugeY, 0, 0, 12, gaugeHeight);
            Draw.drawImageRegion(graphics, heightGaugeImage, gaugeX + 4, gaugeY, 13, 0, 4, gaugeHeight);
            // The empty part is redrawn over the bar from the top, which leaves only the lower
            // fillHeight pixels of the inner strip showing; the arrow marks the boundary.
            Draw.drawImageRegion(graphics, heightGaugeImage, gaugeX, gaugeY, 0, 0, 12, gaugeHeight - fillHeight);
            Draw.drawImageTopLeft(graphics, arrowUpImage, gaugeX - arrowUpImage.getWidth(), gaugeY + gaugeHeight - fillHeight - arrowUpImage.getHeight() / 2 - 3);
        } else {
            // Without the gauge images a drawn bar takes their place: a red track, a yellow fill
            // rising from the bottom, a black outline and two arrows at the fill line.
            int barX = GameConfig.screenWidth - 8;
            int barY = GameConfig.screenHeight >> 2;
            int barHeight = GameConfig.screenHeight >> 1;
            graphics.setClip(barX, barY, 4, barHeight + 1);
            graphics.setColor(16711680);
            graphics.fillRect(barX + 1, barY, 2, barHeight);
            int fillHeight = barHeight * (Camera.mapHeight - GameConfig.screenHeight - Camera.y) / (Camera.mapHeight - GameConfig.screenHeight);
            graphics.setColor(16776960);
            graphics.fillRect(barX + 1, barY + barHeight - fillHeight, 2, fillHeight);
            graphics.setColor(0);
            graphics.drawRect(barX, barY, 3, barHeight);
            graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            Draw.drawArrow(graphics, GameConfig.screenWidth - 14, barY + barHeight - fillHeight, 0, 3, 6);
            Draw.drawArrow(graphics, GameConfig.screenWidth - 15, barY + barHeight - fillHeight, 16737843, 3, 4);
        }
    }

    private void drawScrollingBackground(Graphics graphics) {
        int scrollOffset;

        // The backdrop is placed as if 420 pixels tall and scrolls through the part that does not
        // fit. On a 320-high screen the offset runs from 0 to 100 with the same share as the
        // gauge, and the image top sits at -100 plus the offset.
        if ((scrollOffset = (420 - GameConfig.screenHeight) * (Camera.mapHeight - GameConfig.screenHeight - Camera.y) / (Camera.mapHeight - GameConfig.screenHeight)) > 420 - GameConfig.screenHeight) {
            scrollOffset = 420 - GameConfig.screenHeight;
        }

        switch (stage) {
            case 0:
            case 1:
                Draw.drawImageTopLeft(graphics, stageBackgroundImage, GameConfig.screenWidth - stageBackgroundImage.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                Draw.drawImageTopLeft(graphics, stageBackgroundImage, 0, GameConfig.screenHeight - 420 + scrollOffset);
                break;
            case 7:
                // Stage 7 tiles the backdrop three times across.
                Draw.drawImageTopLeft(graphics, stageBackgroundImage, 0, GameConfig.screenHeight - 420 + scrollOffset);
                Draw.drawImageTopLeft(graphics, stageBackgroundImage, stageBackgroundImage.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
                Draw.drawImageTopLeft(graphics, stageBackgroundImage, 2 * stageBackgroundImage.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
                break;
            default:
                Draw.drawImageTopLeft(graphics, stageBackgroundImage, GameConfig.screenWidth - stageBackgroundImage.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
        }

        switch (stage) {
            case 2:
            case 3:
                Draw.drawParticles(graphics, 2, leafImages);
                return;
            case 6:
            case 7:
                // Sparks are placed relative to the backdrop's top, so they scroll with it.
                drawSparks(graphics, GameConfig.screenHeight - 420 + scrollOffset);
                return;
            case 10:
            case 11:
                if (heartImage != null) {
                    // The heart image ping-pongs: heartDirection 1 moves it right until x reaches 0,
                    // heartDirection 0 moves it left until its right edge meets the screen edge. This
                    // only bounces when the image is wider than the screen.
                    if (heartDirection == 1) {
                        ++heartX;
                        if (heartX >= 0) {
                            heartDirection = 0;
                        }
                    } else {
                        --heartX;
                        if (heartX <= GameConfig.screenWidth - heartImage.getWidth()) {
                            heartDirection = 1;
                        }
                    }

                    Draw.drawImageTopLeft(graphics, heartImage, heartX, GameConfig.screenHeight - 420 + scrollOffset);
                }

                if (endImage != null) {
                    Draw.drawImageTopLeft(graphics, endImage, GameConfig.screenWidth - endImage.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
                }
        }
    }

    private void drawSparks(Graphics graphics, int backgroundY) {
        int sparkIndex;
        for (sparkIndex = 0; sparkIndex < this.sparkX.length; ++sparkIndex) {
            // On each frame, an idle spark starts when Draw.randomInt(0, 99) returns 0.
            if (Draw.randomInt(0, 99) == 0) {
                this.sparkActive[sparkIndex] = true;
            }
        }

        for (sparkIndex = 0; sparkIndex < this.sparkX.length; ++sparkIndex) {
            if (this.sparkActive[sparkIndex]) {
                // An active spark steps one frame every third frame and goes idle after frame 2.
                // Idle sparks are still drawn, on frame 0.
                if (frameCount % 3 == 0) {
                    ++this.sparkFrame[sparkIndex];
                }

                if (this.sparkFrame[sparkIndex] > 2) {
                    this.sparkFrame[sparkIndex] = 0;
                    this.sparkActive[sparkIndex] = false;
                }
            }

            // sparkImage holds three equal frames side by side, and sparkFrame (0 to 2) picks
            // one.
            Draw.drawImageRegion(graphics, sparkImage, this.sparkX[sparkIndex], this.sparkY[sparkIndex] + backgroundY, this.sparkFrame[sparkIndex] * sparkImage.getWidth() / 3, 0, sparkImage.getWidth() / 3, sparkImage.getHeight());
        }
    }

    /**
     * bannerTimer is a countdown of frames the banner stays up. The banner blinks two frames on
     * and two off. Once bannerTimer is negative the text is cleared, and it keeps
     * decreasing on every call.
     */
    private static void drawMessage(Graphics graphics) {
        if (GameState.bannerTimer >= 0) {
            if (GameState.bannerTimer % 4 < 2) {
                Draw.drawSpriteText(bannerFont, GameStrings.bannerFontChars, graphics, messageLines[0] + messageLines[1], GameConfig.screenWidth / 2, GameConfig.screenHeight / 10, 25, 25, 11, 0, 17, 0);
            }
        } else {
            messageLines[0] = "";
            messageLines[1] = "";
        }

        --GameState.bannerTimer;
    }

    private void drawProgressBar(Graphics graphics) {
        int barW;
        if (barImage1 != null) {
            // powerUpTimer runs on a 160-step scale, and below 32 the bar blinks as a warning.
            if (GameState.powerUpTimer > 0) {
                barW = barImage1.getWidth();
                Draw.drawImageRegion(graphics, barImage1, (GameConfig.screenWidth - barW) / 2, 10, 0, 0, barW, 14);
                if (GameState.powerUpTimer < 32 && GameState.powerUpTimer % 4 < 2) {
                    Draw.drawImageRegion(graphics, barImage1, (GameConfig.screenWidth - barW) / 2, 10, 0, 25, barW, 14);
                }

                // Fill width is proportional: barW 120 and powerUpTimer 80 give 60 pixels from
                // source row 15.
                Draw.drawImageRegion(graphics, barImage1, (GameConfig.screenWidth - barW) / 2, 15, 0, 15, barW * GameState.powerUpTimer / 160, 5);
                Draw.drawImageTopCenter(graphics, powerUpBarMarkerImage, (GameConfig.screenWidth >> 2) + 1 + ((GameConfig.screenWidth >> 1) - 2) * GameState.powerUpTimer / 160, 11);
            }
        } else if (GameState.powerUpTimer > 0) {
            if (GameState.powerUpTimer < 32 && GameState.powerUpTimer % 4 >= 2) {
                this.drawBar(graphics, 16755200, 140);
            } else {
                this.drawBar(graphics, 21759, 16711541);
            }
        }
    }

    private void drawBar(Graphics graphics, int trackColor, int fillColor) {
        // The track spans the middle half of the width and is 8 pixels high. The fill takes
        // powerUpTimer / 160 of that width less 2 pixels, so at width 240 with timer 80 it is 118
        // * 80 / 160 = 59 pixels.
        graphics.setClip(GameConfig.screenWidth >> 2, 10, GameConfig.screenWidth >> 1, 8);
        graphics.setColor(trackColor);
        graphics.fillRect(GameConfig.screenWidth >> 2, 10, GameConfig.screenWidth >> 1, 8);
        graphics.setColor(fillColor);
        graphics.fillRect((GameConfig.screenWidth >> 2) + 2, 12, ((GameConfig.screenWidth >> 1) - 2) * GameState.powerUpTimer / 160, 4);
        Draw.drawImageTopCenter(graphics, powerUpBarMarkerImage, (GameConfig.screenWidth >> 2) + 1 + ((GameConfig.screenWidth >> 1) - 2) * GameState.powerUpTimer / 160, 7);
    }

    private void drawFetchingScore(Graphics graphics) {
        this.drawBackground(graphics);
        if (GameConfig.screenWidth == 128) {
            this.drawPanel(graphics, 120, GameConfig.screenHeight - 5);
        } else if (GameConfig.screenWidth == 176) {
            this.drawPanel(graphics, 160, 204);
        } else if (GameConfig.screenWidth == 208) {
            this.drawPanel(graphics, 160, 204);
        } else if (GameConfig.screenWidth == 240) {
            this.drawPanel(graphics, 220, 260);
        } else if (GameConfig.screenWidth == 320) {
            this.drawPanel(graphics, 260, 240);
        } else if (GameConfig.screenWidth == 360) {
            this.drawPanel(graphics, 320, 430);
        }

        // slideOffset offsets every menu element by the same amount, so panels and their text move
        // together.
        Draw.drawOutlinedString(graphics, "\u6b63\u5728\u83b7\u53d6\u79ef\u5206", slideOffset + GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, 0, 16711422, 17);
    }

    private void drawCommunityScreen(Graphics graphics) {
        this.drawBackground(graphics);
        if (GameConfig.screenWidth == 128) {
            this.drawPanel(graphics, 120, GameConfig.screenHeight - 5);
        } else if (GameConfig.screenWidth == 176) {
            this.drawPanel(graphics, 160, 204);
        } else if (GameConfig.screenWidth == 208) {
            this.drawPanel(graphics, 160, 204);
        } else if (GameConfig.screenWidth == 240) {
            this.drawPanel(graphics, 230, 300);
        } else if (GameConfig.screenWidth == 320) {
            this.drawPanel(graphics, 260, 240);
            // Width 320 adds an extra filled rectangle inside the panel.
            graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            graphics.setColor(15394766);
            graphics.fillRect(42, 15, 236, 218);
        } else if (GameConfig.screenWidth == 360) {
            this.drawPanel(graphics, 320, 430);
        }

        Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, graphics, "QQ\u793e\u533a", 0, GameConfig.screenHeight - 20, 20, 20, 9, 0, 20, 1);
        Draw.drawSoftKeys(graphics, 0);
    }

    private void drawFetchFailed(Graphics graphics) {
        this.drawBackground(graphics);
        if (GameConfig.screenWidth == 128) {
            this.drawPanel(graphics, 120, GameConfig.screenHeight - 5);
        } else if (GameConfig.screenWidth == 176) {
            this.drawPanel(graphics, 160, 204);
        } else if (GameConfig.screenWidth == 208) {
            this.drawPanel(graphics, 160, 204);
        } else if (GameConfig.screenWidth == 240) {
            this.drawPanel(graphics, 220, 260);
        } else if (GameConfig.screenWidth == 320) {
            this.drawPanel(graphics, 260, 240);
        } else if (GameConfig.screenWidth == 360) {
            this.drawPanel(graphics, 320, 430);
        }

        Draw.drawOutlinedString(graphics, "\u83b7\u53d6QQ\u79ef\u5206\u5931\u8d25", slideOffset + GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, 0, 16711422, 17);
        Draw.drawSoftKeys(graphics, 0);
    }

    private void drawCenteredText(Graphics graphics, String text, int y) {
        // Centred on the screen plus slideOffset with labelFont, so titles slide in with their
        // menu.
        Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, graphics, text, slideOffset + GameConfig.screenWidth / 2, y, 20, 20, 9, 0, 17, 0);
    }

    private void drawMenuItems(Graphics graphics, String[] labels, int startY, int[] matchModes) {
        // Stores the layout that pointerPressed uses for taps: the top y, the row count and the
        // row height.
        this.menuTopY = startY;
        if (currentScreen == 9) {
            this.lineHeight = 23;
        }

        this.itemCount = labels.length;
        if (GameConfig.screenWidth == 360) {
            this.lineHeight = 41;
        }

        int index;
        for (index = 0; index < this.itemCount; ++index) {
            Draw.drawSpriteText(labelFont, GameStrings.labelFontChars, graphics, labels[index], slideOffset + GameConfig.screenWidth / 2, startY + index * this.lineHeight, 20, 20, 9, 2, 17, matchModes[index]);
        }

        // The cursor stays hidden until the slide-in ends.
        if (this.inputReady) {
            int labelWidth;
            int arrowX;

            // The cursor goes left of the centred label, counting 20 pixels per character, and at
            // least 18 pixels from the edge. At width 240, a four-character label with a 20-pixel
            // cursor gives 120 - 40 - 20 - 15 = 45.
            labelWidth = labels[this.selectedIndex].length() * 20;
            if ((arrowX = GameConfig.screenWidth / 2 - labelWidth / 2 - menuCursorImage.getWidth() - 15) < 18) {
                arrowX = 18;
            }

            int arrowY;
            arrowY = GameConfig.cursorOffsetY + startY + this.selectedIndex * this.lineHeight;
            if (GameConfig.screenWidth == 128) {
                Draw.drawImageTopLeft(graphics, menuCursorImage, arrowX, arrowY);
            } else {
                // the cursor image holds four animation frames stacked vertically
                index = menuCursorImage.getWidth();
                labelWidth = menuCursorImage.getHeight() / 4;
                Draw.drawImageRegion(graphics, menuCursorImage, arrowX, arrowY, 0, frameCount % 4 * labelWidth, index, labelWidth);
            }
        }
    }

    private void drawPanel(Graphics graphics, int width, int height) {
        // The panel is centred on the screen and slides with slideOffset; only x moves.
        int panelX = (GameConfig.screenWidth - width) / 2 + this.slideOffset;
        int panelY = (GameConfig.screenHeight - height) / 2;
        // uiRects rows are {x, y, w, h} source rectangles in panelFrameImage. Rows 0 to 3 are the
        // corners (top-left, top-right, bottom-left, bottom-right), 4 and 5 the top and bottom
        // edges, 6 and 7 the left and right edges.
        int middleHeight = height - GameConfig.uiRects[0][3] - GameConfig.uiRects[2][3];
        int middleWidth = width - 2 * GameConfig.uiRects[0][2];
        int repeatW;
        int i;
        graphics.setColor(15783565);
        // The inner area is filled first, one pixel larger on each side, so the frame pieces drawn
        // later overlap its edge.
        graphics.setClip(panelX + GameConfig.uiRects[6][2] - 1, panelY + GameConfig.uiRects[4][3] - 1, middleWidth + 2, middleHeight + 2);
        graphics.fillRect(panelX + GameConfig.uiRects[6][2] - 1, panelY + GameConfig.uiRects[4][3] - 1, middleWidth + 2, middleHeight + 2);
        if (this.marqueeImage != null) {
            // The marquee scrolls one pixel per panel draw, inside a strip that starts 20 pixels
            // in from the left, just above the footer. It restarts at the screen width once it has
            // moved off to the left.
            --this.marqueeX;
            if (this.marqueeX < 20 - this.marqueeImage.getWidth()) {
                this.marqueeX = GameConfig.screenWidth;
            }

            graphics.setClip(20 + this.slideOffset, panelY + height - GameConfig.uiRects[5][3] - this.panelFooterImage.getHeight() - this.marqueeImage.getHeight(), GameConfig.screenWidth - 40 + this.slideOffset, this.marqueeImage.getHeight());
            graphics.drawImage(this.marqueeImage, this.marqueeX + this.slideOffset, panelY + height - GameConfig.uiRects[5][3] - this.panelFooterImage.getHeight() - this.marqueeImage.getHeight(), 20);
        }

        if (this.panelFooterImage != null) {
            Draw.drawImageTopCenter(graphics, this.panelFooterImage, GameConfig.screenWidth / 2 + this.slideOffset, panelY + height - GameConfig.uiRects[5][3] - this.panelFooterImage.getHeight());
        }

        if (this.panelFrameImage == null) {
            graphics.setColor(15783565);
            graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            graphics.fillRect(panelX, panelY, width, height);
            graphics.setColor(10323004);
            graphics.drawRect(panelX, panelY, width, height);
        } else {
            Draw.drawImageRegion(graphics, this.panelFrameImage, panelX, panelY, GameConfig.uiRects[0][0], GameConfig.uiRects[0][1], GameConfig.uiRects[0][2], GameConfig.uiRects[0][3]);
            Draw.drawImageRegion(graphics, this.panelFrameImage, panelX + width - GameConfig.uiRects[1][2], panelY, GameConfig.uiRects[1][0], GameConfig.uiRects[1][1], GameConfig.uiRects[1][2], GameConfig.uiRects[1][3]);
            Draw.drawImageRegion(graphics, this.panelFrameImage, panelX, panelY + height - GameConfig.uiRects[2][3], GameConfig.uiRects[2][0], GameConfig.uiRects[2][1], GameConfig.uiRects[2][2], GameConfig.uiRects[2][3]);
            Draw.drawImageRegion(graphics, this.panelFrameImage, panelX + width - GameConfig.uiRects[3][2], panelY + height - GameConfig.uiRects[3][3], GameConfig.uiRects[3][0], GameConfig.uiRects[3][1], GameConfig.uiRects[3][2], GameConfig.uiRects[3][3]);
            // The top and bottom edges repeat whole tiles and end with a partial tile: a 200-pixel
            // span with 16-pixel tiles draws 12 tiles and an 8-pixel piece.
            i = middleWidth / GameConfig.uiRects[4][2];

            for (repeatW = 0; repeatW < i; ++repeatW) {
                Draw.drawImageRegion(graphics, this.panelFrameImage, panelX + GameConfig.uiRects[0][2] + repeatW * GameConfig.uiRects[4][2], panelY, GameConfig.uiRects[4][0], GameConfig.uiRects[4][1], GameConfig.uiRects[4][2], GameConfig.uiRects[4][3]);
                Draw.drawImageRegion(graphics, this.panelFrameImage, panelX + GameConfig.uiRects[2][2] + repeatW * GameConfig.uiRects[5][2], panelY + height - GameConfig.uiRects[5][3], GameConfig.uiRects[5][0], GameConfig.uiRects[5][1], GameConfig.uiRects[5][2], GameConfig.uiRects[5][3]);
            }

            if ((repeatW = middleWidth % GameConfig.uiRects[4][2]) > 0) {
                Draw.drawImageRegion(graphics, this.panelFrameImage, panelX + GameConfig.uiRects[0][2] + i * GameConfig.uiRects[4][2], panelY, GameConfig.uiRects[4][0], GameConfig.uiRects[4][1], repeatW, GameConfig.uiRects[4][3]);
                Draw.drawImageRegion(graphics, this.panelFrameImage, panelX + GameConfig.uiRects[2][2] + i * GameConfig.uiRects[5][2], panelY + height - GameConfig.uiRects[5][3], GameConfig.uiRects[5][0], GameConfig.uiRects[5][1], repeatW, GameConfig.uiRects[5][3]);
            }

            // The left and right edges repeat the same way down the middle height, ending with a
            // partial tile when the height does not divide evenly.
            for (i = 0; i < middleHeight / GameConfig.uiRects[6][3]; ++i) {
                Draw.drawImageRegion(graphics, this.panelFrameImage, panelX, panelY + GameConfig.uiRects[0][3] + i * GameConfig.uiRects[6][3], GameConfig.uiRects[6][0], GameConfig.uiRects[6][1], GameConfig.uiRects[6][2], GameConfig.uiRects[6][3]);
                Draw.drawImageRegion(graphics, this.panelFrameImage, panelX + width - GameConfig.uiRects[7][2], panelY + GameConfig.uiRects[0][3] + i * GameConfig.uiRects[7][3], GameConfig.uiRects[7][0], GameConfig.uiRects[7][1], GameConfig.uiRects[7][2], GameConfig.uiRects[7][3]);
            }

            if ((repeatW = middleHeight % GameConfig.uiRects[6][3]) > 0) {
                Draw.drawImageRegion(graphics, this.panelFrameImage, panelX, panelY + GameConfig.uiRects[0][3] + middleHeight / GameConfig.uiRects[6][3] * GameConfig.uiRects[6][3], GameConfig.uiRects[6][0], GameConfig.uiRects[6][1], GameConfig.uiRects[6][2], repeatW);
                Draw.drawImageRegion(graphics, this.panelFrameImage, panelX + width - GameConfig.uiRects[7][2], panelY + GameConfig.uiRects[0][3] + middleHeight / GameConfig.uiRects[7][3] * GameConfig.uiRects[7][3], GameConfig.uiRects[7][0], GameConfig.uiRects[7][1], GameConfig.uiRects[7][2], repeatW);
            }
        }

        // The corner images go on last, so they sit on top of the frame.
        Draw.drawImageTopLeft(graphics, this.cornerTopLeft, panelX, panelY);
        Draw.drawImageTopLeft(graphics, this.cornerTopRight, panelX + width - this.cornerTopRight.getWidth(), panelY);
        Draw.drawImageTopLeft(graphics, this.cornerBottomRight, panelX + width - this.cornerBottomRight.getWidth(), panelY + height - this.cornerBottomRight.getHeight());
    }

    private void drawDialog(Graphics graphics, String text) {
        // Each width has a fixed panel and text box. The scroll position belongs to Draw, and
        // screens reset it on entry.
        if (GameConfig.screenWidth == 128) {
            this.drawPanel(graphics, 120, GameConfig.screenHeight - 5);
            if (GameConfig.screenHeight == 128) {
                Draw.drawScrollableText(graphics, text, 10 + this.slideOffset, 15, 102, 89, 0);
            } else if (GameConfig.screenHeight == 149) {
                Draw.drawScrollableText(graphics, text, 10 + this.slideOffset, 15, 102, 89, 0);
            } else {
                Draw.drawScrollableText(graphics, text, 10 + this.slideOffset, 28, 102, 98, 0);
            }
        } else if (GameConfig.screenWidth == 176) {
            this.drawPanel(graphics, 160, 204);
            Draw.drawScrollableText(graphics, text, 32 + this.slideOffset, 44, 115, 130, 0);
        } else if (GameConfig.screenWidth == 208) {
            this.drawPanel(graphics, 160, 204);
            Draw.drawScrollableText(graphics, text, 42 + this.slideOffset, 54, 128, 105, 0);
        } else if (GameConfig.screenWidth == 240) {
            this.drawPanel(graphics, 220, 260);
            Draw.drawScrollableText(graphics, text, 42 + this.slideOffset, 74, 158, 185, 0);
        } else if (GameConfig.screenWidth == 320) {
            this.drawPanel(graphics, 260, 240);
            Draw.drawScrollableText(graphics, text, 62 + this.slideOffset, 40, 198, 160, 0);
        } else if (GameConfig.screenWidth == 360) {
            this.drawPanel(graphics, 320, 430);
            Draw.drawScrollableText(graphics, text, 76 + this.slideOffset, 178, 212, 320, 0);
        }
    }

    private void drawTouchKeys(Graphics graphics, int pressedKeys) {
        // A touchKeysVisible of 0 turns all the touch keys off.
        if (this.touchKeysVisible != 0) {
            // Default (unpressed) images of the six keys. The bits of pressedKeys swap each one for
            // its alternate image.
            Image[] keyImages = new Image[]{this.touchKeyImages[BAR_LEFT_1], this.touchKeyImages[BAR_LEFT_1], this.touchKeyImages[BAR_OK], this.touchKeyImages[BAR_PAUSE], this.touchKeyImages[BAR_LEFT_3], this.touchKeyImages[BAR_LEFT_3]};

            graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            // each set bit of pressedKeys switches one key to its alternate image
            if ((pressedKeys & 1) != 0) {
                keyImages[0] = this.touchKeyImages[BAR_LEFT_2];
            }

            if ((pressedKeys & 2) != 0) {
                keyImages[1] = this.touchKeyImages[BAR_LEFT_2];
            }

            if ((pressedKeys & 4) != 0) {
                keyImages[2] = this.touchKeyImages[BAR_OK_1];
            }

            if ((pressedKeys & 8) != 0) {
                keyImages[3] = this.touchKeyImages[BAR_PAUSE_1];
            }

            if ((pressedKeys & 16) != 0) {
                keyImages[4] = this.touchKeyImages[BAR_LEFT_4];
            }

            if ((pressedKeys & 32) != 0) {
                keyImages[5] = this.touchKeyImages[BAR_LEFT_4];
            }

            // Graphics anchors: 40 is BOTTOM|RIGHT, 36 is BOTTOM|LEFT, 33 is BOTTOM|HCENTER and 17
            // is TOP|HCENTER. The bottom corner keys sit 82 pixels either side of the centre and
            // the side keys 90 pixels higher. Transform 2 mirrors the right-hand images, so one
            // image serves both sides.
            graphics.drawImage(keyImages[0], (GameConfig.screenWidth >> 1) - 82, GameConfig.screenHeight, 40);
            graphics.drawRegion(keyImages[1], 0, 0, keyImages[1].getWidth(), keyImages[1].getHeight(), 2, (GameConfig.screenWidth >> 1) + 82, GameConfig.screenHeight, 36);
            graphics.drawImage(keyImages[2], GameConfig.screenWidth >> 1, GameConfig.screenHeight, 33);
            graphics.drawImage(keyImages[3], GameConfig.screenWidth >> 1, 0, 17);
            graphics.drawImage(keyImages[4], (GameConfig.screenWidth >> 1) - 82, GameConfig.screenHeight - 90, 40);
            graphics.drawRegion(keyImages[5], 0, 0, keyImages[5].getWidth(), keyImages[5].getHeight(), 2, (GameConfig.screenWidth >> 1) + 82, GameConfig.screenHeight - 90, 36);
        }
    }

    public static int applyOffset(int worldY) {
        // Converts a scaled world y to a screen y by subtracting cameraY.
        return worldY - cameraY;
    }

    public static int scaleWidth(int val) {
        // World x uses 128 units across the screen width, so 64 at width 240 gives 120. The shift
        // applies after the multiply, so negative values round down.
        return val * GameConfig.screenWidth >> 7;
    }

    public static int scaleHeight(int val) {
        // Uses the same scale vertically, 128 units per screen height: 200 on a 320-high screen
        // gives 500.
        return val * GameConfig.screenHeight >> 7;
    }
}
