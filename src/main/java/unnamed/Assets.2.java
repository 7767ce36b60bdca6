package unnamed;


import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// Game canvas. These members hold the asset loaders for the story, flag, big, unlock, firework,
// zone, failed and end-story screens, plus the stage setup in startStage.
public final class Assets extends Canvas implements Runnable {
    public static Assets2 assets;
	private int counter;
	/**
	 * Indexed by the BAR_ constants below, with one image per key state. Indices stay in the range
	 * 0 to 7.
	 */
	private Image[] barImages = new Image[8];
	private static final byte BAR_LEFT_1 = 0;
	private static final byte BAR_LEFT_2 = 1;
	private static final byte BAR_OK = 2;
	private static final byte BAR_OK_1 = 3;
	private static final byte BAR_PAUSE = 4;
	private static final byte BAR_PAUSE_1 = 5;
	private static final byte BAR_LEFT_3 = 6;
	private static final byte BAR_LEFT_4 = 7;
	public static boolean fading = false;
	private static SaveStore menuSprite = null;
	private FrameSet background;
	public static AnimationPlayer endStoryAnimator;
	private FrameSet failedFrames;
	public static AnimationPlayer failedAnimator;
	private FrameSet flagFrames;
	public static AnimationPlayer flagAnimator;
	private FrameSet storyFrames;
	private AnimationPlayer effectSprite;
	private FrameSet bigFrames;
	private AnimationPlayer bigAnimator;
	private FrameSet foreground;
	private AnimationPlayer hud2;
	private FrameSet zoneFrames;
	private AnimationPlayer backgroundLayer;
	private Image zoneImage0;
	private Image animatedIconImage;
	private Image cursorImage2;
	private Image frontImage;
	private Image zoneImage4;
	/**
	 * These slot arrays all share length 5. The loops index every one of them by the same slot
	 * number.
	 */
	private FrameSet[] fireworkFrames = new FrameSet[5];
	private AnimationPlayer[] effectSprites = new AnimationPlayer[5];
	private int[] effectX = new int[5];
	private int[] effectY = new int[5];
	private int[] effectStartTick = new int[5];
	private int[] effectState = new int[5];
	private boolean needsReset = true;
	public static boolean flashing = false;
	private static int frameTick = 0;
	private int idleCounter;
	private int animOffset;
	/**
	 * These are the effectState values. A slot starts at STATE_PENDING because the array is
	 * zero-filled.
	 */
	private static final byte STATE_PENDING = 0;
	private static final byte STATE_DONE = 2;
    public static byte stage = 0;
	/**
	 * Fixed capacity of 300 actors. releaseImages clears every entry.
	 */
	public static Target[] actors = new Target[300];
	public static int cameraY;
	public static boolean diChuyen;
	private int objectIndex;
	/**
	 * Ten background points, each with a random x, y and value set by initStars.
	 */
	private int[] scoreX = new int[10];
	private int[] scoreY = new int[10];
	private int[] scoreValue = new int[10];
    private int cursor;
	private int animTimer;
	private int speed = 1;
	private Image bgImage2;
	private Image bottomImage;
	private Image bgImage;
	private Image buttonImage;
	private Image borderImage;
	private Image[] digitImages = new Image[3];

	private Image p31Image;
	private Image backgroundImage2;
	private Image endImage;
	private Image heartImage;
	public static Image[] spriteImages = new Image[19];
	public static Image enemy41Image;
	public static Image iconImage;
	public static Image cursorImage;
	public static Image numberImage;
	public static Image bigNumberImage;
	public static Image dotImage;
	public static Image fontImage;
	public static Image p29Image;
	public static Image doorImage;
	public static Image extraImageA;
	public static Image extraImageB;

    private void loadStory() {
        Image[] imgs;
        storyFrames = new FrameSet();


        int[] offsets = new int[0];
        storyFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("story.dat").toString(), null, offsets);

        imgs = new Image[4];

        // Slots 0 to 3 take story_0 to story_3, in the order story.dat refers to them.
        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("story_")
                                                   .append(i).toString());
            storyFrames.setImage(i, imgs[i]);
        }

        effectSprite = new AnimationPlayer(storyFrames);
        effectSprite.setAnimation(0);
        effectSprite.setSequence(0);
    }

    private void loadFlag() {
        Image[] imgs;
        // The previous flag frames release their images before being replaced. The other loaders
        // here overwrite their frame sets without doing this.
        if (flagFrames != null) {
            flagFrames.releaseImages();
            flagFrames = null;
        }

        flagFrames = new FrameSet();


        int[] offsets = new int[0];
        flagFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("flag.dat").toString(), null, offsets);

        imgs = new Image[1];

        imgs[0] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("6").toString());
        flagFrames.setImage(0, imgs[0]);

        flagAnimator =  new AnimationPlayer(flagFrames);
    }

    private void loadBig() {
        Image[] imgs;
        bigFrames = new FrameSet();


        int[] offsets = new int[0];
        bigFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("big.dat").toString(), null, offsets);

        imgs = new Image[4];

        for (int i = 0; i < imgs.length; i++) {
            // The file name includes the character type. For example, type 1 and index 2 give
            // "big1_2".
            imgs[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("big")
                                                   .append(Player2.characterType)
                                                   .append("_").append(i).toString());
            bigFrames.setImage(i, imgs[i]);
        }

        bigAnimator =  new AnimationPlayer(bigFrames);
        bigAnimator.setSequence(0);
    }

    private void loadUnlock() {
        Image[] imgs;
        foreground = new FrameSet();


        int[] offsets = new int[0];
        foreground.load(new StringBuffer().append(GameConfig.resourcePrefix).append("unlock.dat").toString(), null, offsets);

        imgs = new Image[8];

        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("unlock_")
                                                   .append(i).toString());
            foreground.setImage(i, imgs[i]);
        }

        hud2 =  new AnimationPlayer(foreground);
    }

    /**
     * updateFireworks runs before the players are rebuilt, so on the first call effectSprites are
     * still null. That is why updateFireworks checks for null.
     */
    private void loadFireworks() {
        Image[] imgs;

		// Re-randomize the slots whose firework has finished
        updateFireworks();

        // One frame set and player per firework slot
        for (int i = 0; i < fireworkFrames.length; i++) {
            // Each slot gets its own FrameSet so that each firework can carry a separately chosen
            // image.
            this.fireworkFrames[i] = new FrameSet();

			int[] offsets = new int[0];
			fireworkFrames[i].load(new StringBuffer().append(GameConfig.resourcePrefix).append("fireworks.dat").toString(), null, offsets);

            imgs = new Image[1];
            for (int j = 0; j < imgs.length; j++) {
                imgs[j] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("fireworks_")
                                                            .append(Draw.randomInt(0, 2)).toString());
                fireworkFrames[i].setImage(j, imgs[j]);
            }

            effectSprites[i] = new AnimationPlayer(fireworkFrames[i]);
            effectSprites[i].setSequence(0);
            effectSprites[i].setLooping(false);
        }
    }

    /**
     * Only slots in STATE_DONE are re-rolled. Pending slots keep their position and start delay.
     */
    private void updateFireworks() {
		// Give each finished slot a new position and start delay
		int i = 0;
		while (i < effectX.length) {
			if (this.effectState[i] == STATE_DONE) {
				// The 10-pixel margin keeps the burst off the side edges. The lower bound for y
				// leaves 30 pixels at the bottom.
				effectX[i] = Draw.randomInt(10, GameConfig.screenWidth-10);
				effectY[i] = Draw.randomInt(10, GameConfig.screenHeight - 30);
				// The random start tick of 0 to 20 staggers the bursts so the slots don't fire
				// together.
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
        zoneFrames = new FrameSet();


        int[] offsets = new int[0];
        zoneFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("zone.dat").toString(), null, offsets);

        imgs = new Image[1];

        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone").toString());
            zoneFrames.setImage(i, imgs[i]);
        }

        backgroundLayer =  new AnimationPlayer(zoneFrames);
        backgroundLayer.setSequence(0);
        backgroundLayer.setLooping(false);


        // These are kept between calls and loaded only when missing. unloadZone resets them.
        if (zoneImage0 == null) {
            zoneImage0 =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone0").toString());
        }
        if (animatedIconImage == null) {
            animatedIconImage =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone1").toString());
        }
        if (cursorImage2 == null) {
            cursorImage2 =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone2").toString());
        }
        if (frontImage == null) {
            frontImage =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone3").toString());
        }
        if (zoneImage4 == null) {
            zoneImage4 =  Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("zone4").toString());
        }
    }

    /**
     * Nulling the five zone images makes the next loadZone reload them, because loadZone fills
     * them only when they are null.
     */
    private void unloadZone() {
		zoneImage0 = null;
		animatedIconImage = null;
		cursorImage2 = null;
		frontImage = null;
		zoneImage4 = null;

        if (zoneFrames != null) {
            zoneFrames.releaseImages();
        }

        zoneFrames = null;
        backgroundLayer = null;
    }

    private void loadFailed() {
        Image[] imgs;
        failedFrames = new FrameSet();


        int[] offsets = new int[0];
        failedFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("failed.dat").toString(), null, offsets);

        imgs = new Image[1];
        imgs[0] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("failed").toString());
        failedFrames.setImage(0, imgs[0]);
        failedAnimator =  new AnimationPlayer(failedFrames);
        failedAnimator.setLooping(false);
    }

    private void loadEndStory() {
        background = new FrameSet();

        int[] offsets = new int[0];
        background.load(new StringBuffer().append(GameConfig.resourcePrefix).append("endstory.dat").toString(), null, offsets);

        Object img = null;
        Image[] imgs = new Image[10];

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

        // The slot order must match the image indices used by endstory.dat. Reordering the loads
        // above would swap the pictures shown.
        for (int i = 0; i < imgs.length; i++) {
            this.background.setImage(i, imgs[i]);
        }

        endStoryAnimator = new AnimationPlayer(background);
        endStoryAnimator.setSequence(0);
        endStoryAnimator.setLooping(false);
    }

    private void startStage(int stageIndex) {
        objectIndex = 0;
        diChuyen = false;
        needsReset = true;
        flashing = false;
        frameTick = 0;

        // stage must be set before the loaders below, because loadStageMap and loadViewImages
        // switch on it and use stage / 2 in file names.
        stage = (byte) stageIndex;
        loadCommonImages();
        loadStageMap();
        loadViewImages();
        loadFireworks();
        initStars();
        loadStageImages();
		Camera.scrollX = 0;
		Target target = findEnemyById(Player2.lastInput);
        if (target != null) {
			// Centres the spawn on the target, with the width scaled by 128 / screenWidth before
			// halving. Example: width 40 on a 240-wide screen gives 5120 / 240 = 21, then 21 / 2 =
			// 10, so spawnX = target.x + 10. Integer division truncates at each step.
			int spawnX = target.x + (target.width << 7) / GameConfig.screenWidth / 2;
			int direction = 1;
			// Direction depends on which side of 64 the spawn falls: 0 above 64, 1 otherwise.
			if (spawnX > 64) {
				direction = 0;
			}
            // While fading, the player is set up through setup instead of start. Both take the
            // same arguments, and update runs after either one.
            if (fading) {
				Player2.setup((byte)0, direction, spawnX, target.y + 2);
            } else {
				Player2.start((byte)0, direction, spawnX, target.y + 2);
            }
			Player2.update();
        }
		// The camera start depends on the entry code in Player2.lastInput: -4 starts at the top,
		// -2 and -3 follow the spawn target, and -1 starts at the bottom of the map. Any other
		// value leaves cameraY as it was.
		switch (Player2.lastInput) {
        case -4: 
			cameraY = 0;
                break;
        case -3: 
        case -2: 
			// Puts the target's scaled y nine tenths of the way down the screen. On a 320-high
			// screen the offset is 288.
			cameraY = Assets.scaleHeight(target.y) - (GameConfig.screenHeight * 9) / 10;
                break;
        case -1: 
			// Bottom of the map at twice mapHeight. Example: mapHeight 2880 and screen height 320
			// give 5760 - 320 = 5440.
			cameraY = 2 * Camera.mapHeight - GameConfig.screenHeight;
			break;
		default:
			break;
		}
		// Short maps or high targets can make the subtraction negative, so cameraY is clamped at 0
		// before updateCamera reads it.
		if (cameraY < 0) {
			cameraY = 0;
        }
		Assets.updateCamera();
        // Runs after every loader so that images released earlier can be reclaimed before play
        // starts.
        System.gc();
    }

    private void loadCommonImages() {

        // Every image here is loaded only when its field is null, so repeat calls reuse what is
        // already held.
        if (buttonImage == null) {
            buttonImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p6").toString());
        }

        if (p31Image == null) {
            p31Image = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p31").toString());
        }


        // These images are skipped on narrow screens. p25, p28 and p29 stay null on 128-wide
        // screens, and p27 also stays null on 176-wide ones. Drawing code must allow for these
        // fields being null.
        if (numberImage == null && GameConfig.screenWidth != 128) {
            numberImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p25").toString());
        }

        if (bigNumberImage == null) {
            bigNumberImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p26").toString());
        }

        if (dotImage == null && GameConfig.screenWidth != 128 && GameConfig.screenWidth != 176) {
            dotImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p27").toString());
        }

        if (fontImage == null && GameConfig.screenWidth != 128) {
            fontImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p28").toString());
        }

        if (p29Image == null && GameConfig.screenWidth != 128) {
            p29Image = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p29").toString());
        }

		if (enemy41Image == null) {
			enemy41Image = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("e4_1").toString());
		}



        if (iconImage == null) {
            iconImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p4").toString());
        }

        if (cursorImage == null) {
            cursorImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p5").toString());
        }

        if (doorImage == null) {
            doorImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p30").toString());
        }


        if (barImages[BAR_LEFT_1] == null) {
            barImages[BAR_LEFT_1] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leftkey_0").toString());
        }

        if (barImages[BAR_LEFT_2] == null) {
            barImages[BAR_LEFT_2] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leftkey_1").toString());
        }

        if (barImages[BAR_OK] == null) {
            barImages[BAR_OK] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("ok_key_0").toString());
        }

        if (barImages[BAR_OK_1] == null) {
            barImages[BAR_OK_1] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("ok_key_1").toString());
        }

        if (barImages[BAR_PAUSE] == null) {
            barImages[BAR_PAUSE] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("pause_0").toString());
        }

        if (barImages[BAR_PAUSE_1] == null) {
            barImages[BAR_PAUSE_1] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("pause_1").toString());
        }

        if (barImages[BAR_LEFT_3] == null) {
            barImages[BAR_LEFT_3] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leftkey_2").toString());
        }

        if (barImages[BAR_LEFT_4] == null) {
            barImages[BAR_LEFT_4] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leftkey_3").toString());
        }
    }

    /**
     * Clears stage data, all of spriteImages, the actor table and the map image, so the next
     * startStage reloads them. numberImage, iconImage, cursorImage, enemy41Image and the bar
     * images are not cleared here and survive.
     */
    private void releaseImages() {
        bigNumberImage = null;
        dotImage = null;
        fontImage = null;
        p29Image = null;
        doorImage = null;
        Camera.mapImage = null;

        for (int i = 10; i < 17; i++) {
            spriteImages[i] = null;
        }

        spriteImages[0] = null;
        spriteImages[1] = null;
        spriteImages[2] = null;
        spriteImages[7] = null;
        extraImageB = null;
        backgroundImage2 = null;
        buttonImage = null;
        p31Image = null;
        extraImageA = null;
        extraImageB = null;

        for (int i = 0; i < spriteImages.length; i++) {
            spriteImages[i] = null;
        }

        for (int i = 0; i < actors.length; i++) {
            actors[i] = null;
        }
    }

    private static void loadStageMap() {
        // The map image and .bin are loaded only while Camera.mapImage is null. Switching between
        // stages with different maps therefore depends on releaseImages having cleared
        // Camera.mapImage first. mapHeight is recomputed on every call.
        switch (stage) {
        case 0: 
        case 1: 
            if (Camera.mapImage == null) {
                Camera.reset();
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(0).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(0).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            // Scales a 320-high layout to this screen. 9 * 320 * h / 320 is 9 * h, for example
            // 2880 on a 320-high screen.
            Camera.mapHeight = (9 * 320 * GameConfig.screenHeight) / 320;
            break;
        case 2: 
        case 3: 
            // Stages 2, 3, 10, 11, 14 and 15 only reset the camera and set a height. No map image
            // or .bin is loaded for them.
            Camera.reset();
            Camera.mapHeight = (9 * 320 * GameConfig.screenHeight) / 320;
            break;
        case 4: 
            if (Camera.mapImage == null) {
                Camera.reset();
                Camera.setMapImage(Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                                   .append(stage / 2).toString()));
                Camera.loadMap(new StringBuffer().append(GameConfig.resourcePrefix).append("stage_")
                                                 .append(2).append("_").append(0).append(".bin").toString(), true);
                Camera.setViewport(GameConfig.screenWidth, GameConfig.screenHeight);
            }
            // 2976 * h / 320 truncates. On a 208-high screen it gives 1934.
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
            Camera.mapHeight = (12 * 320 * GameConfig.screenHeight) / 320;
            break;
        default: 
            // Any stage above 15 gets 4000 * h / 320, which is 12.5 screens. With h = 320 that is
            // 4000.
            Camera.mapHeight = (4000 * GameConfig.screenHeight) / 320;
            break;
        }
        System.out.println(new StringBuffer().append("Maps.mapHeight = ").append(Camera.mapHeight).toString());
    }

    /**
     * The border, heart and end images are cleared on every call, so only the current stage's
     * extras stay held. The view_ backdrop is kept once it has been loaded.
     */
    private void loadViewImages() {
		borderImage = null; 
		heartImage = null; 
		endImage = null; 

        if (backgroundImage2 == null) {
            backgroundImage2 = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("view_")
                                                               .append(stage / 2).toString());
        }
        // Stages 2 and 3 load the three leaf images into digitImages, then clear the Draw cache.
        // Stage 10 loads only the heart image, stage 11 loads heart and end, and stages 6 and 7
        // load the border.
        switch (stage) {
        case 2: 
        case 3: 
            digitImages[0] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leaf")
                                                           .append(0).toString());
            digitImages[1] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leaf")
                                                           .append(1).toString());
            digitImages[2] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("leaf")
                                                           .append(2).toString());
            Draw.clearCache();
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
			borderImage = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("p19").toString());
            return;
        case 0: 
        case 1: 
        case 4: 
        default: 
            return;
        }
    }

    private void initStars() {
        for (int i = 0; i < scoreX.length; i++) {
            this.scoreX[i] = Draw.randomInt(0, GameConfig.screenWidth);
            // Points stay in the upper four fifths of the screen. On a 320-high screen y is drawn
            // from 0 to 256.
            this.scoreY[i] = Draw.randomInt(0, (GameConfig.screenHeight * 4) / 5);
            this.scoreValue[i] = Draw.randomInt(0, 2);
        }
    }

}
