package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class Assets extends Canvas implements Runnable {
	public static Target hud;
	private int lineHeight;
	/** X偏移，用于随机抖动   */
	public static int offsetX;
	/**   Y偏移，用于随机抖动 */
	public static int offsetY;
	private int menuMode;
	public static boolean fading;
	/** 成绩存储    */
	private SaveStore scoreStore;
	/**   游戏存储 */
	private SaveStore gameStore;
	private static SaveStore menuSprite;
	private SaveStore itemStore;
	private static byte rebirthCount = 0;
	public static AnimationPlayer endStoryAnimator;
	private boolean flagB;
	public static AnimationPlayer failedAnimator;
	private FrameSet foreground;
	private AnimationPlayer hud2;
	private boolean needsReset = true;
	/** 是否抖动   */
	public static boolean flashing = false;
	/** 抖动帧计数  */
	private static int frameTick = 0;
	/** 主循环帧计数   */
	public static int frameCount = 0;
	/** 当前屏幕已运行的帧数 */
	public static int gameOverState = 0;
	/** 声音播放器 */
	public SoundPlayer navigator = new SoundPlayer();
	/**   屏幕延迟时间 */
	private int idleCounter;
	/**  是否可以接受按键 */
	private boolean inputReady = false;
	private int animOffset;
	private byte lastKey;
	/** 选中的项  */
	private byte selectedIndex;
	/**   当前显示的屏  */
	public static byte levelId;
	/** 暂停菜单返回的屏 */
	public static byte musicTrack;
	private byte choice;
	/** 关卡编号    */
	public static byte stage = 0;
	private TypewriterText effects;
	private int animTick;
	public static Target[] actors = new Target[300];
	/** 相机Y坐标 */
	public static int cameraY;
	public static boolean isScrolling;
	private int objectIndex;
	private BossEnemy introScreen;
	private Level helpScreen;
	private BossScene loadScreen;
	private BossThree enemies;
	private BossFour boss;
	private Stage aboutScreen;
	private Stage7Logic gameScreen;
	private MapScreen endScreen;
	private int speed = 1;
	/** 背景图  */
	private Image backImage;
	private Image flashOverlayImage;
	private Image backgroundImage;
	private boolean firstClear = false;
	public boolean askedPurchase = false;

	/**
	 * Runs once per frame as a small state machine. Frame 1 sends the message, frame 2 clears key
	 * and prompt state, and from frame 3 on the status is polled each frame. Status 0 goes to
	 * screen 58, status 1 records bufferI[0] = 1, and any other status keeps waiting.
	 */
	private void handleFirstBuyPrompt() {
		gameOverState++;
		Draw.setSoftKeyIndices(-1, -1);
		idleCounter = 0;
		if (gameOverState == 1) {
			Draw.resetScroll();
			PromptService.send("buy game 0", GameConfig.contactNumber);
			return;
		} else if (gameOverState == 2) {
			KeyState.reset();
			PromptService.reset();
			return;
		}
		if (PromptService.getStatus() == 0) {
			changeScreen((byte) 58, true);
			return;
		}
		if (PromptService.getStatus() == 1) {
			if (GameConfig.soundEnabled) {
				changeScreen((byte) 56, true);
			} else {
				changeScreen((byte) 51, true);
			}
			GameConfig.bufferI[0] = 1;
			saveItems();
		}
	}

	/**
	 * Same frame sequence as handleFirstBuyPrompt with a different message. Status 1 goes to
	 * screen 56 and nothing is saved.
	 */
	private void handleSecondBuyPrompt() {
		gameOverState++;
		Draw.setSoftKeyIndices(-1, -1);
		idleCounter = 0;
		if (gameOverState == 1) {
			Draw.resetScroll();
			PromptService.send("buy game 1", GameConfig.contactNumber);
			return;
		} else if (gameOverState == 2) {
			KeyState.reset();
			PromptService.reset();
			return;
		}
		if (PromptService.getStatus() == 0) {
			changeScreen((byte) 58, true);
		} else if (PromptService.getStatus() == 1) {
			changeScreen((byte) 56, true);
		}
	}

	/**
	 * Same frame sequence as handleFirstBuyPrompt. Status 1 goes to screen 57.
	 */
	private void handleRevivePrompt() {
		gameOverState++;
		Draw.setSoftKeyIndices(-1, -1);
		idleCounter = 0;
		if (gameOverState == 1) {
			Draw.resetScroll();
			PromptService.send("revive", GameConfig.contactNumber);
			return;
		} else if (gameOverState == 2) {
			KeyState.reset();
			PromptService.reset();
			return;
		}
		if (PromptService.getStatus() == 0) {
			changeScreen((byte) 58, true);
		} else if (PromptService.getStatus() == 1) {
			changeScreen((byte) 57, true);
		}
	}

	private void handleLevelSelect() {
		gameOverState++;
		Draw.setSoftKeyIndices(0, -1);
		idleCounter = 0;
		if (gameOverState == 1) {
			Draw.resetScroll();
			GameConfig.bufferI[0] = 1;
			GameConfig.bufferI[1] = 1;
			saveItems();
			return;
		}
		if (KeyState.keyStates[6] == 1) {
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
		gameOverState++;
		Draw.setSoftKeyIndices(0, -1);
		idleCounter = 0;
		if (gameOverState == 1) {
			Draw.resetScroll();
			return;
		}
		if (KeyState.keyStates[6] == 1) {
			Player2.lastInput--;
			clampSpeed();
			fading = true;
			Player2.lives = 3;
			changeScreen((byte) 13, true);
		}
	}

	/**
	 * Floors Player2.lastInput at -2 on even stages and -3 on odd ones, so repeated skips cannot
	 * push it lower.
	 */
	private static void clampSpeed() {
		if (stage % 2 == 0) {
			if (Player2.lastInput < -2) {
				Player2.lastInput = -2;
			}
		} else if (Player2.lastInput < -3) {
			Player2.lastInput = -3;
		}
	}

	private void handleGameOverChoice() {
		gameOverState++;
		Draw.setSoftKeyIndices(0, -1);
		idleCounter = 0;
		if (gameOverState == 1) {
			Draw.resetScroll();
			return;
		}
		if (KeyState.keyStates[6] == 1) {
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

	private void handleMainMenu() {
		gameOverState++;
		if (gameOverState == 1) {
			selectedIndex = 0;
			lastKey = selectedIndex;
		}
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
						changeScreen(musicTrack, false);
						break;
					case 1:
						Player2.reset();
						fading = false;
						changeScreen((byte) 13, true);
						break;
					case 2:
						// Volume cycles 0, 1, 2, 3, then back to 0.
						SoundPlayer.volume++;
						if (SoundPlayer.volume > 3) {
							SoundPlayer.volume = 0;
						}
						saveSettings();
						break;
					case 3:
						// Toggles between 0 and 1.
						GameConfig.bufferH[0] = (byte) ((GameConfig.bufferH[0] + 1) % 2);
						saveSettings();
						break;
					case 4:
						choice = 1;
						changeScreen((byte) 27, true);
						break;
					case 5:
						changeScreen((byte) 31, true);
						break;
				}
			} else if (KeyState.keyStates[5] == 1) {
				changeScreen(musicTrack, false);
			}
		}
		// Runs on every frame of this menu, including the setup frame.
		SoundPlayer.stop();
	}

	private void handleOptionsMenu() {
		gameOverState++;
		if (gameOverState == 1) {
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

	private void handleStageStart() {
		gameOverState++;
		if (gameOverState == 1) {
			animTick = 0;
			// Each fall-limit step used costs 100 bonus points, floored at 0. A timeLimit of 5000
			// with 12 steps used gives 3800.
			Player2.timeBonus = Player2.timeLimit - (Player2.startFallLimit - Player2.fallLimit) * 100;
			if (Player2.timeBonus < 0) {
				Player2.timeBonus = 0;
			}
			// For example, 2000 score + 30 ammo + 3800 bonus gives 8800. Only the best result per
			// stage is kept in counters, and totalScore is rebuilt as the sum of those bests.
			Player2.stageScore = Player2.score + Player2.ammo * 100 + Player2.timeBonus;
			if (Player2.stageScore > GameConfig.counters[stage]) {
				GameConfig.counters[stage] = Player2.stageScore;
			}

			Player2.totalScore = 0;
			for (int idx = 0; idx < GameConfig.counters.length; idx++) {
				Player2.totalScore += GameConfig.counters[idx];
			}
			// This must follow the counters update. It writes nothing unless bufferI[0] and
			// bufferI[1] are both 1.
			saveEnemies();
			// Clearing with 50 or more ammo marks the stage with flag 2, which getLeafStatus
			// counts.
			if (Player2.ammo >= 50) {
				GameConfig.flags[stage] = 2;
				gameStore.writeRecord(2, GameConfig.flags);
			}
			firstClear = false;
			if (stage == 1 && GameConfig.bufferF[1] == 0) {
				GameConfig.bufferF[1] = 1;
				firstClear = true;
			} else if (stage == 7 && GameConfig.bufferF[2] == 0) {
				GameConfig.bufferF[2] = 1;
				firstClear = true;
			} else if (stage == 13 && GameConfig.bufferF[3] == 0) {
				GameConfig.bufferF[3] = 1;
				firstClear = true;
			}
			if (firstClear) {
				gameStore.writeRecord(1, GameConfig.bufferF);
			}
			unlockNextStage();
		} else {
			animTick++;
			if (KeyState.keyStates[4] == 1) {
				changeScreen((byte) 21, true);
			}
		}
		updatePlayerSprite();
	}

	private void unlockNextStage() {
		// skips stages marked -1 and unlocks the first following one that is still locked
		for (int idx = stage + 1; idx < GameConfig.flags.length; idx++) {
			if (idx < GameConfig.flags.length) {
				if (GameConfig.flags[idx] == -1) {
					continue;
				} else if (GameConfig.flags[idx] == 0) {
					if (LicenseCheck.checkCode(0)) {
						GameConfig.flags[idx] = 1;
					} else {
						askedPurchase = true;
						if (LicenseCheck.verify(0)) {
							GameConfig.flags[idx] = 1;
							GameConfig.bufferI[0] = 1;
							GameConfig.bufferI[1] = 1;
							saveItems();
						} else {
							changeScreen((byte) 9, true);
						}
					}
				}
				// The loop breaks on the first entry that is not -1. If that stage is already 1 or
				// 2, nothing is unlocked and no later stage is checked.
				break;
			}
		}
		saveProgress();
	}

	private void updatePlayerSprite() {
		switch (Player2.characterType) {
			case 0:
				navigator.play(GameConfig.musicIds[16], 1);
				break;
			case 1:
				navigator.play(GameConfig.musicIds[17], 1);
				break;
			case 2:
				navigator.play(GameConfig.musicIds[18], 1);
				break;
			case 3:
				navigator.play(GameConfig.musicIds[19], 1);
				break;
		}
	}

	private void updateGameplay2() {
		gameOverState++;
		Draw.setSoftKeyIndices(-1, 1);
		musicTrack = 18;
		// needsReset clears after the twentieth frame on this screen.
		if (gameOverState > 20) {
			needsReset = false;
		}
		if (flashing) {
			frameTick++;
			// The shake lasts while frameTick is 24 or less. Offsets take a magnitude from
			// randomInt(1, 3) and a random sign.
			if (frameTick > 24) {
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
		// The first frame only sets up; the camera and music below still run on it.
		if (gameOverState != 1) {
			if (isScrolling) {
				objectIndex++;
			}
			if (objectIndex > 20) {
				changeScreen((byte) 17, true);
			}
			// The fall limit drops by one each time frameCount is a multiple of 16.
			if (frameCount % 16 == 0) {
				Player2.fallLimit--;
			}
			if (Player2.fallLimit <= 0) {
				changeScreen((byte) 19, true);
				Player2.fallLimit = 0;
				Player2.stateTimer = 0;
				Player2.nextState = 12;
			}
			Player2.update();
			updateEnemies();
			switch (stage) {
				case 1:
					introScreen.update();
					break;
				case 3:
					helpScreen.update();
					break;
				case 5:
					loadScreen.update();
					break;
				case 7:
					enemies.update();
					break;
				case 9:
					boss.update();
					break;
				case 11:
					aboutScreen.update();
					break;
				case 13:
					gameScreen.update();
					break;
				case 15:
					endScreen.update();
					break;
			}
			if (KeyState.keyStates[5] == 1) {
				changeScreen((byte) 16, true);
			}
		}
		updateCamera();
		navigator.play(GameConfig.musicIds[9], -1);
	}

	private void updateSimpleScene() {
		gameOverState++;
		if (gameOverState == 1) {
			return;
		}
		Player2.update();
		checkFinish();
	}

	private void handleContinueOrRevive() {
		gameOverState++;
		if (gameOverState == 1) {
			if (failedAnimator != null) {
				failedAnimator.setSequence(0);
			}
		} else if (failedAnimator.isFinished() || (Player2.fallLimit <= 0 && (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1))) {
			if (Player2.lives > 0) {
				fading = false;
				changeScreen((byte) 13, true);
			} else {
				menuMode = 1;
				if (LicenseCheck.checkCode(0)) {
					// With rebirthCount at 2 or more, revival skips verify(1), restoring 3 lives
					// and adding 50 to ammo and textScrollX.
					if (rebirthCount >= 2) {
						clampSpeed();
						Player2.lives = 3;
						Player2.textScrollX += 50;
						Player2.ammo += 50;
						fading = true;
						changeScreen((byte) 13, true);
					} else {
						askedPurchase = true;

						if (rebirthCount == 1) {
							Licensing.showNotice("||恭喜您已开启了免费原地复活功能！");
						}
						if (LicenseCheck.verify(1)) {
							clampSpeed();
							Player2.lives = 3;
							Player2.textScrollX += 50;
							Player2.ammo += 50;
							fading = true;
							changeScreen((byte) 13, true);
						} else {
							changeScreen((byte) 32, true);
						}
					}
				} else {
					askedPurchase = true;
					if (LicenseCheck.verify(0)) {
						changeScreen((byte) 32, true);
						GameConfig.bufferI[0] = 1;
						GameConfig.bufferI[1] = 1;
						saveItems();
					} else {
						changeScreen((byte) 9, true);
						Player2.reset();
					}
				}
			}
		}
		Draw.setSoftKeyIndices(0, -1);
	}

	private void handleBackMenu() {
		gameOverState++;
		if (gameOverState == 1) {
			selectedIndex = 0;
			lastKey = selectedIndex;
		}
		Draw.setSoftKeyIndices(0, -1);
		updateInputDelay();
		if (inputReady) {
			moveMenuCursor(2);
			if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
				switch (selectedIndex) {
					case 0:
						Player2.reset();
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

	private void handleRecoverHealth() {
		gameOverState++;
		Draw.setSoftKeyIndices(0, -1);
		updateInputDelay();
		if (gameOverState == 1) {
			Player2.reserveB = Player2.timeLimit;
		}
		if (inputReady) {
			// Tally: reserveB counts down from timeLimit by 100 per frame to timeBonus, while
			// combo counts up by one to ammo. A confirm during the tally jumps both to their final
			// values, and the next confirm moves on.
			if (Player2.reserveB > Player2.timeBonus) {
				Player2.reserveB -= 100;
			}
			if (Player2.combo < Player2.ammo) {
				Player2.combo++;
			}
			if (Player2.reserveB == Player2.timeBonus && Player2.combo == Player2.ammo) {
				if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
					if (stage == 0 && GameConfig.bufferG[4] == 0) {
						GameConfig.bufferG[4] = 1;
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
				Player2.reserveB = Player2.timeBonus;
				Player2.combo = Player2.ammo;
			}
		}
	}

	private void checkLevelComplete() {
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
		if (stage == 15) {
			changeScreen((byte) 37, true);
		} else {
			tryGiveLeafReward();
		}
	}

	private void handleTutorialOverlay() {
		gameOverState++;
		Draw.setSoftKeyIndices(0, -1);
		if (gameOverState == 1) {
			loadUnlock();
			hud2.setLooping(false);
			switch (stage) {
				case 1:
					GameConfig.bufferF[1] = 1;
					hud2.setAnimation(1);
					hud2.setSequence(0);
					break;
				case 7:
					GameConfig.bufferF[2] = 1;
					hud2.setAnimation(2);
					hud2.setSequence(0);
					break;
				case 13:
					GameConfig.bufferF[3] = 1;
					hud2.setAnimation(3);
					hud2.setSequence(0);
					break;
			}
			saveProgress();
		} else if (hud2.isFinished() && (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1)) {
			checkLevelComplete();
		}
	}

	private void tryGiveLeafReward() {
		// bufferE[0] makes screen 36 a one-time reward, and saveProgress stores it.
		if (GameConfig.bufferE[0] == 0) {
			System.out.println(" haveEnoughLeaf() " + getLeafStatus());
			if (getLeafStatus() == 2) {
				changeScreen((byte) 36, true);
				GameConfig.bufferE[0] = 1;
			} else {
				changeScreen((byte) 11, true);
			}
		} else {
			changeScreen((byte) 11, true);
		}
	}

	private static int getLeafStatus() {
		// The last two flags are ignored. Returns 0 if any counted stage is locked, 1 if any is
		// unlocked without flag 2, and 2 otherwise; entries of -1 count toward 2.
		for (int idx = 0; idx < GameConfig.flags.length - 2; idx++) {
			if (GameConfig.flags[idx] == 0) {
				return 0;
			}
		}
		for (int idx = 0; idx < GameConfig.flags.length - 2; idx++) {
			if (GameConfig.flags[idx] == 1) {
				return 1;
			}
		}
		return 2;
	}

	private void handleCloseMenu() {
		gameOverState++;
		Draw.setSoftKeyIndices(0, -1);
		if (gameOverState == 1) {
			flashOverlayImage = null;
			backgroundImage = null;
			if (foreground != null) {
				foreground.releaseImages();
			}
			// hud2 is used right after these loads, so loadZone or loadUnlock has to set it again.
			hud2 = null;
			loadZone();
			loadUnlock();
			hud2.setAnimation(4);
			hud2.setSequence(0);
			hud2.setLooping(false);
			saveProgress();
		} else if (hud2 != null && hud2.isFinished() && (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1)) {
			changeScreen((byte) 11, true);
		}
	}

	private void handleIntroScreen() {
		gameOverState++;
		if (gameOverState == 1) {
			releaseImages();
			flagB = true;
			if (endStoryAnimator == null) {
				loadEndStory();
			}
			effects = null;
			if (GameConfig.screenWidth == 128) {
				effects = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 20, 25, 90);
			} else if (GameConfig.screenWidth == 176) {
				effects = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 34, 80, 112);
			} else if (GameConfig.screenWidth == 208) {
				effects = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 44, 80, 132);
			} else if (GameConfig.screenWidth == 240) {
				effects = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 54, 108, 132);
			} else if (GameConfig.screenWidth == 320) {
				effects = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 54, 84, 204);
			} else if (GameConfig.screenWidth == 360) {
				effects = new TypewriterText(GameStrings.storyLines[GameStrings.storyLines.length - 1], 66, 216, 218);
			}
			effects.lineHeight = 22;
			effects.speed = 2;
			unloadZone();
			if (backImage == null) {
				backImage = Draw.loadImage(GameConfig.resourcePrefix + "p11");
			}
			if (backgroundImage == null) {
				backgroundImage = Draw.loadImage(GameConfig.resourcePrefix + "p13");
			}
			// No p12 overlay is loaded at width 128.
			if (flashOverlayImage == null && GameConfig.screenWidth != 128) {
				flashOverlayImage = Draw.loadImage(GameConfig.resourcePrefix + "p12");
			}
			animOffset = (-360);
			Draw.resetScroll();
		} else {
			Draw.setSoftKeyIndices(0, 2);
			animOffset++;
			// animOffset climbs from -360 on the first pass and restarts at -550 once it passes
			// 170.
			if (animOffset > 170) {
				animOffset = -550;
			}
			if (KeyState.keyStates[5] == 1) {
				tryGiveLeafReward();
			}
			if (endStoryAnimator != null && endStoryAnimator.getAnimation() == 0 && endStoryAnimator.getSequence() == 0 && endStoryAnimator.isFinished()) {
				endStoryAnimator.setSequence(1);
				endStoryAnimator.setLooping(true);
			}
			if (KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1) {
				if (effects.advance()) {
					tryGiveLeafReward();
				} else if (flagB && effects.lineIndex == 3) {
					flagB = false;
					if (endStoryAnimator != null) {
						endStoryAnimator.setAnimation(1);
						endStoryAnimator.setSequence(0);
						endStoryAnimator.setLooping(false);
					}
				}
			}
		}
		// A musicIds[10] of -1 falls back to track 13.
		if (GameConfig.musicIds[10] == -1) {
			navigator.play(GameConfig.musicIds[13], -1);
		} else {
			navigator.play(GameConfig.musicIds[10], -1);
		}
	}

	private static void tickNoop() {
		gameOverState++;
	}

	/** 上下键移动选中项，到头时循环 */
	private void moveMenuCursor(int count) {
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
		// Keeps input closed while a screen slides in. The counter starts at the screen width on
		// the first frame and loses a third of itself each frame after that.
		if (gameOverState == 1) {
			inputReady = false;
			idleCounter = GameConfig.screenWidth;
		}
		if (gameOverState > 1) {
			idleCounter -= idleCounter / 3;
			// Once idleCounter drops below 3, idleCounter / 3 is zero, so this extra step of 3 is
			// what lets the count reach zero. From a width of 240 the values run 160, 107, 72, 48,
			// 32, 22, 15, 10, 7, 2, and input opens on the eleventh frame after setup.
			if (idleCounter <= 5) {
				idleCounter -= 3;
			}
			if (idleCounter <= 0) {
				inputReady = true;
				idleCounter = 0;
			}
		}
	}

	private static void updateCamera() {
		// The camera only moves up, keeping the player 41% of the screen height from the top. With
		// screenHeight 320 that is 131 pixels. cameraY never goes below 0.
		if (Player2.height < GameConfig.screenHeight * 41 / 100 && cameraY > Player2.screenY - GameConfig.screenHeight * 41 / 100) {
			cameraY = Player2.screenY - GameConfig.screenHeight * 41 / 100;
			if (cameraY < 0) {
				cameraY = 0;
			}
		}
		// The anchor terms cancel apart from integer rounding, leaving about (cameraY -
		// screenHeight) / 2. With cameraY 1000 and screenHeight 320 that gives 340, and the result
		// is floored at 0.
		Camera.y = cameraY - Camera.anchor + (2 * Camera.anchor - GameConfig.screenHeight - cameraY) / 2;
		if (Camera.y < 0) {
			Camera.y = 0;
		}
	}
	private static void scrollCameraUp() {
		cameraY -=3;
		if (cameraY < 0) {
			cameraY = 0;
		}
	}

	/**
	 * Writes the best stage scores to record 1 and the total to record 2. Skipped unless both
	 * bufferI flags are 1; saveProgress uses the same gate.
	 */
	private void saveEnemies() {
		if (GameConfig.bufferI[0] == 0 || GameConfig.bufferI[1] == 0) {
			return;
		}
		// Each counter takes four bytes, so the 64-byte buffer holds at most 16 counters.
		byte[] buf = new byte[64];
		int idx = 0;
		for (int j = 0; j < GameConfig.counters.length; j++) {
			byte[] part = Draw.intToBytes(GameConfig.counters[j]);
			buf[idx++] = part[0];
			buf[idx++] = part[1];
			buf[idx++] = part[2];
			buf[idx++] = part[3];
		}
		scoreStore.writeRecord(1, buf);
		scoreStore.writeRecord(2, Draw.intToBytes(Player2.totalScore));
	}

	private void saveProgress() {
		if (GameConfig.bufferI[0] == 0 || GameConfig.bufferI[1] == 0) {
			return;
		}
		gameStore.writeRecord(1, GameConfig.bufferF);
		gameStore.writeRecord(2, GameConfig.flags);
		gameStore.writeRecord(3, GameConfig.bufferE);
	}

	private static void saveSettings() {
		menuSprite.writeRecord(1, Draw.intToBytes(SoundPlayer.volume));
		menuSprite.writeRecord(2, GameConfig.bufferG);
		menuSprite.writeRecord(3, GameConfig.bufferH);
	}

	private void saveItems() {
		itemStore.writeRecord(1, GameConfig.bufferJ);
		itemStore.writeRecord(2, GameConfig.bufferI);
	}

	private void resetProgress2() {
		for (int idx = 0; idx < GameConfig.counters.length; idx++) {
			GameConfig.counters[idx] = 0;
		}
		Player2.totalScore = 0;
		// Counters are zeroed first so the cleared scores are what gets written, if the bufferI
		// gate allows.
		saveEnemies();
		GameConfig.bufferF[0] = 1;
		for (int idx = 1; idx < GameConfig.bufferF.length; idx++) {
			GameConfig.bufferF[idx] = 0;
		}
		GameConfig.flags[0] = 1;
		// Entries of -1 are kept; only stage 0 is left unlocked.
		for (int idx = 1; idx < GameConfig.flags.length; idx++) {
			if (GameConfig.flags[idx] != -1) {
				GameConfig.flags[idx] = 0;
			}
		}
		GameConfig.bufferE[0] = 0;
		saveProgress();
		for (int idx = 0; idx < GameConfig.bufferG.length; idx++) {
			GameConfig.bufferG[idx] = 0;
		}
		saveSettings();
	}

	/** 移除落到屏幕下方的对象，更新其余的对象 */
	private static void updateEnemies() {
		int scaled;
		int offset;
		for (int idx = 0; idx < actors.length; idx++) {
			if (actors[idx] != null) {
				offset = applyOffset(scaled = scaleHeight(actors[idx].y));
				if (offset > GameConfig.screenHeight) {
					actors[idx] = null;
				} else if (offset < -(actors[idx].height + GameConfig.screenHeight)) {
					// This is a return, not a continue. The first actor far above the screen ends
					// the pass, so later actors in the array are neither updated nor removed this
					// frame.
					return;
				} else if (levelId == 40 || levelId == 41 || levelId == 42 || levelId == 44) {
					return;
				} else {
					actors[idx].update();
				}
			}
		}
	}

}
