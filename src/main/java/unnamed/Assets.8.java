package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Canvas that also runs as a Runnable. Its static fields are shared by all instances. Layout
 * positions are fixed per supported screen width, and unsupported widths fall back to coordinates
 * of 0.
 */
public final class Assets extends Canvas implements Runnable {

   private int borderTick;
   /**
    * Added to the camera origin only while the game screen is drawn.
    */
   public static int offsetX;
   public static int offsetY;
   private static FrameSet sharedFrames;
   private FrameSet frames;
   private static FrameSet extraFrames;
   public static AnimationPlayer endStoryAnimator;
   public static AnimationPlayer failedAnimator;
   private SceneData sceneData;
   private AnimationPlayer hud2;
   private boolean needsReset = true;
   public static boolean flashing = false;
   /**
    * The flash effects use frameCount to pick their color phase.
    */
   public static int frameCount = 0;
   public static int gameOverState = 0;
   private int panelOffsetX;
   private int mapOffsetX;
   /**
    * Odd values select a scene object in drawGame. stage / 2 indexes the stage names, and stage %
    * 2 selects the part label.
    */
   public static byte stage = 0;
   private TypewriterText effects;
   private int animTick;
   private BossEnemy bossEnemy;
   private Level level;
   private BossScene bossScene;
   private BossThree enemies;
   private BossFour boss;
   private Stage stageScene;
   private Stage7Logic introScreen;
   private MapScreen endScreen;
   public static Image iconImage;
   private Image arrowImage;
   private Image backImage;
   private Image flashOverlayImage;
   private Image backgroundImage;
   public static Image[] spriteImages = new Image[19];
   public static Image bitmapFont1;
   public static Image bannerFont;
   public static Image bitmapFont3;

   private void drawPauseMenu(Graphics graphics) {
      this.drawBaseLayers(graphics);
      int[] rows = new int[2];
      // Layouts exist only for widths 128, 176, 208, 240, 320 and 360. At any other width no panel
      // is drawn and both rows stay at 0.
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
      int[] itemStates = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
      // The labels are copied so the suffixes added below never change GameConfig.pauseMenuItems.
      // There must be at least four entries, because slots 2 and 3 are overwritten.
      String[] items = new String[GameConfig.pauseMenuItems.length];

      int index;
      for(index = 0; index < GameConfig.pauseMenuItems.length; ++index) {
         items[index] = GameConfig.pauseMenuItems[index];
      }

      // The suffix for slot 2 depends on volume 0 to 3. Any other value leaves the plain label.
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
      // depends on whether bufferH[0] equals 1.
      if(GameConfig.bufferH[0] == 1) {
         items[3] = new StringBuffer().append(GameConfig.optionMenuItems[1]).append(" \u5f00").toString();
      } else {
         items[3] = new StringBuffer().append(GameConfig.optionMenuItems[1]).append(" \u5173").toString();
      }

      this.drawMenuItems(graphics, items, rows[1], itemStates);
      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawExitConfirm(Graphics graphics) {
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

   private void drawLevelSelect(Graphics graphics) {
      this.drawBaseLayers(graphics);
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

      // stage / 2 picks the stage name, and stage % 2 picks the first or second part label. Stages
      // 0 and 1 therefore share name 0.
      Draw.drawSpriteText(bannerFont, GameStrings.hintText, graphics, GameStrings.stageNames[stage / 2], GameConfig.screenWidth >> 1, rows[0], 25, 25, 11, 0, 17, 0);
      if(stage % 2 == 0) {
         Draw.drawSpriteText(bannerFont, GameStrings.hintText, graphics, "\u4e0a\u7bc7", GameConfig.screenWidth >> 1, rows[1], 25, 25, 11, 0, 17, 0);
      } else {
         Draw.drawSpriteText(bannerFont, GameStrings.hintText, graphics, "\u4e0b\u7bc7", GameConfig.screenWidth >> 1, rows[1], 25, 25, 11, 0, 17, 0);
      }

      Draw.drawSpriteText(bannerFont, GameStrings.hintText, graphics, "\u901a\u5173", GameConfig.screenWidth >> 1, rows[2], 25, 25, 11, 0, 17, 0);
      // blinking line, shown only when the stage record was beaten
      if(this.animTick > 10 && Player2.missCount > Player2.slots[stage] && this.animTick % 6 < 3) {
         Draw.drawSpriteText(bannerFont, GameStrings.hintText, graphics, "\u65b0\u7eaa\u5f55", GameConfig.screenWidth >> 1, rows[3], 25, 25, 11, 0, 17, 0);
      }

   }

   private void drawGame(Graphics graphics) {
      Draw.fillScreen(graphics, 16777215);
      this.drawScrollingBackground(graphics);
      this.drawBackEffects(graphics);
      if(stage == 5) {
         this.bossScene.renderBackdrop(graphics);
      }

      // The camera is moved by offsetX/offsetY only during play. Everything drawn before this line
      // ignores the offset, and everything after it is shifted. drawBaseLayers resets to the plain
      // origin.
      Camera.setPosition(Camera.originX + offsetX, Camera.originY + offsetY);
      this.drawStartEffects(graphics);
      drawActors(graphics);
      // Only odd stages have a scene object, so the field for the current odd stage must already
      // be set. Even stages draw no scene object. Stage 5 uses bossScene twice: the backdrop
      // before the actors and the frame after them.
      switch(stage) {
      case 1:
         this.bossEnemy.render(graphics);
         break;
      case 3:
         this.level.render(graphics);
         break;
      case 5:
         this.bossScene.paintFrame(graphics);
         break;
      case 7:
         this.enemies.render(graphics);
         break;
      case 9:
         this.boss.render(graphics);
         break;
      case 11:
         this.stageScene.render(graphics);
         break;
      case 13:
         this.introScreen.render(graphics);
         break;
      case 15:
         this.endScreen.render(graphics);
      case 2:
      case 4:
      case 6:
      case 8:
      case 10:
      case 12:
      case 14:
      }

      // The player, the front actors and then the HUD are drawn after the scene object so they
      // stay on top of it.
      Player2.render(graphics);
      drawActorsFront(graphics);
      drawGauge(graphics);
      drawScoreValue(graphics);
      drawLifeCount(graphics);
      drawTime(graphics);
      drawScore(graphics);
      drawMessage(graphics);
      this.drawFrameBorder(graphics, this.borderTick);
   }

   /**
    * Stages 3, 5, 7, 9, 11 and 15 get their transition and flash here, before the camera shift.
    * Stages 1 and 13 get theirs in drawStartEffects. Moving a stage between the two lists changes
    * whether its effect is drawn with the offset.
    */
   private void drawBackEffects(Graphics graphics) {
      // Transitions are drawn only while needsReset is set. Flashing is checked on its own and can
      // apply without a transition.
      if(this.needsReset) {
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

      // The flash fills the whole screen, covering the background drawn just before it. It
      // alternates every two frames: frameCount 0 and 1 use 0, and 2 and 3 use 16711680.
      if(flashing && (stage == 5 || stage == 7 || stage == 11 || stage == 3 || stage == 9 || stage == 15)) {
         if(frameCount % 4 < 2) {
            Draw.fillScreen(graphics, 0);
         } else {
            Draw.fillScreen(graphics, 16711680);
         }
      }

   }

   private void drawStartEffects(Graphics graphics) {
      if(this.needsReset) {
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

      // The same flash as in drawBackEffects, but drawn after the camera shift. Only stages 1 and
      // 13 are listed here, so no stage flashes twice.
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
      Draw.drawSpriteText(bannerFont, GameStrings.hintText, graphics, "\u65f6\u95f4\u5230!", (GameConfig.screenWidth >> 1) + 10, GameConfig.screenHeight >> 1, 25, 25, 11, 0, 17, 0);
   }

   private void drawTimeOverResult(Graphics graphics) {
      this.drawBaseLayers(graphics);
      Object placeholder = null;
      // A fallLimit of zero or less shows the text only, and the animation neither draws nor
      // advances.
      if(Player2.fallLimit <= 0) {
         Draw.drawSpriteText(bannerFont, GameStrings.hintText, graphics, "\u65f6\u95f4\u5230!", (GameConfig.screenWidth >> 1) + 10, GameConfig.screenHeight >> 1, 25, 25, 11, 0, 17, 0);
      } else {
         // The clip is reset to the full screen so the animation is not cut off by a clip left
         // from earlier drawing.
         graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
         failedAnimator.draw(graphics, 0, 0);
         failedAnimator.advance();
      }

      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawGameOverMenu(Graphics graphics) {
      // While gameOverState is 0, nothing is drawn at all, not even the base layers.
      if(gameOverState == 0) {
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
         // On 128-wide screens the stage name and part lines are placed at y -50, above the
         // visible area, so only the title and the score rows show.
         rows[1] = -50;
         rows[2] = -50;
         labelX = 17;
         valueRight = 115;
         rowY = 30;
         rowStep = 18;
      } else if(GameConfig.screenWidth == 176) {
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
      Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, graphics, GameStrings.stageNames[stage / 2], (GameConfig.screenWidth >> 1) + this.panelOffsetX, rows[1], 20, 20, 9, 0, 17, 0);
      String partLabel = "\u4e0a\u7bc7";
      if(stage % 2 == 1) {
         partLabel = "\u4e0b\u7bc7";
      }

      Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, graphics, partLabel, (GameConfig.screenWidth >> 1) + this.panelOffsetX, rows[2], 20, 20, 9, 0, 17, 0);
      Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, graphics, "\u5206\u6570", labelX + this.panelOffsetX, rowY, 20, 20, 9, 0, 20, 0);
      // values are right-aligned using the 11px digit width
      int textLength = (new StringBuffer().append("").append(Player2.shots).toString()).length();
      // Right-aligning ends each value at valueRight. For shots 1234 on a 240-wide screen x = 196
      // - 4 × 11 = 152.
      Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, (new StringBuffer().append("").append(Player2.shots).toString()), valueRight - textLength * 11 + this.panelOffsetX, rowY, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
      // Only the top quarter of spriteImages[7] is drawn, as in the HUD ammo icon.
      Draw.drawImageRegion(graphics, spriteImages[7], labelX + this.panelOffsetX, rowY + rowStep, 0, 0, spriteImages[7].getWidth(), spriteImages[7].getHeight() / 4);

      Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, (new StringBuffer().append("").append(Player2.combo).toString()), labelX + spriteImages[7].getWidth() + 4 + this.panelOffsetX, rowY + rowStep + 3, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
      textLength = (new StringBuffer().append("").append(Player2.combo).toString()).length() + 2;
      // The combo is drawn a second time with "00" appended, which is combo × 100, and the width
      // counts those two extra digits. For combo 7 on a 240-wide screen the text is "700", three
      // digits, so x = 196 - 3 × 11 = 163.
      Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, (new StringBuffer().append(Player2.combo).append("00").toString()), valueRight - textLength * 11 + this.panelOffsetX, rowY + rowStep + 3, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
      Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, graphics, "\u65f6\u95f4", labelX + this.panelOffsetX, rowY + 2 * rowStep, 20, 20, 9, 0, 20, 0);
      textLength = (new StringBuffer().append(Player2.reserveB).append("").toString()).length();
      Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, (new StringBuffer().append("").append(Player2.reserveB).toString()), valueRight - textLength * 11 + this.panelOffsetX, rowY + 2 * rowStep, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
      // The total and cumulative rows appear only when reserveB equals hitCount and combo equals
      // ammo. Otherwise the panel stops after the time row.
      if(Player2.reserveB == Player2.hitCount && Player2.combo == Player2.ammo) {
         Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, graphics, "\u603b\u5206", labelX + this.panelOffsetX, rowY + 3 * rowStep, 20, 20, 9, 0, 20, 0);
         textLength = (new StringBuffer().append("").append(Player2.missCount).toString()).length();
         Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, (new StringBuffer().append("").append(Player2.missCount).toString()), valueRight - textLength * 11 + this.panelOffsetX, rowY + 3 * rowStep, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
         Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, graphics, "\u7d2f\u8ba1", labelX + this.panelOffsetX, rowY + 4 * rowStep, 20, 20, 9, 0, 20, 0);
         textLength = (new StringBuffer().append("").append(Player2.reserveA).toString()).length();
         Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, (new StringBuffer().append("").append(Player2.reserveA).toString()), valueRight - textLength * 11 + this.panelOffsetX, rowY + 4 * rowStep, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
      }

      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawScoreScreen(Graphics graphics) {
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

      // The animation advances once per repaint, so its speed follows the repaint rate. At widths
      // other than 240, 320 and 360 it is drawn at y 0.
      this.hud2.draw(graphics, GameConfig.screenWidth >> 1, animY);
      this.hud2.advance();
   }

   private void drawEndScreen(Graphics graphics) {
      this.drawClearPanel(graphics);
      graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      int animY = 0;
      if(GameConfig.screenWidth == 240) {
         animY = 175;
      } else if(GameConfig.screenWidth == 320) {
         animY = 175;
      } else if(GameConfig.screenWidth == 360) {
         animY = 310;
      }

      this.hud2.draw(graphics, GameConfig.screenWidth >> 1, animY);
      this.hud2.advance();
   }

   private void drawMap(Graphics graphics) {
      this.drawWorldMap(graphics);
      Draw.drawSoftKeys(graphics, 0);
   }

   private void drawWorldMap(Graphics graphics) {
      // These default marker positions apply to every width except 360, which replaces all four.
      // mapOffsetX shifts all markers together.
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
      Draw.drawImageTopLeft(graphics, this.backImage, this.mapOffsetX + markers[0][0], markers[0][1]);
      Draw.drawImageTopLeft(graphics, this.backImage, this.mapOffsetX + markers[1][0], markers[1][1]);
      Draw.drawImageTopLeft(graphics, this.backImage, this.mapOffsetX + markers[2][0], markers[2][1]);
      Draw.drawImageTopLeft(graphics, this.backImage, this.mapOffsetX + markers[3][0], markers[3][1]);
      graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      // The animator is drawn only at widths 240 and 360, but it advances at every width, so its
      // timing stays the same across screen sizes.
      if(GameConfig.screenWidth == 240 || GameConfig.screenWidth == 360) {
         endStoryAnimator.draw(graphics, 0, 0);
      }

      endStoryAnimator.advance();
      this.effects.draw(graphics);
      // The overlay is drawn last, so it covers the map, the markers, the animation and the text.
      Draw.drawImageTopLeft(graphics, this.flashOverlayImage, 0, 0);
   }

   private void drawBaseLayers(Graphics graphics) {
      Draw.fillScreen(graphics, 16777215);
      this.drawScrollingBackground(graphics);
      // bossScene may be null here. The backdrop is then skipped, and only stage 5 has a backdrop
      // at all.
      if(stage == 5 && this.bossScene != null) {
         this.bossScene.renderBackdrop(graphics);
      }

      // Menus and result screens draw the playfield at the unshifted origin. They add the progress
      // bar, but not the scene objects or the frame border.
      Camera.setPosition(Camera.originX, Camera.originY);
      drawActors(graphics);
      Player2.render(graphics);
      drawActorsFront(graphics);
      drawGauge(graphics);
      drawScoreValue(graphics);
      drawLifeCount(graphics);
      drawTime(graphics);
      drawScore(graphics);
      drawMessage(graphics);
      this.drawProgressBar(graphics);
   }

   private static void drawScoreValue(Graphics graphics) {
      if(spriteImages[7] != null) {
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

      // At widths without a layout, the ammo count is drawn at 0,0.
      Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, (new StringBuffer().append("").append(Player2.ammo).toString()), textX, textY, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
   }

   private static void drawLifeCount(Graphics graphics) {
      // Character type 3 uses iconImage. The other types cut a portrait out of
      // Player2.spriteSheet, so the all-zero fourth region is never used.
      if(Player2.characterType == 3) {
         if(iconImage != null && spriteImages[7] != null) {
            Draw.drawImageTopLeft(graphics, iconImage, 2, spriteImages[7].getHeight() / 4 + 2);
         }
      } else {
         // source regions {x, y, width, height} of each character's portrait
         int[][] regions = new int[][]{{164, 0, 28, 23}, {148, 0, 28, 23}, {158, 0, 28, 24}, {0, 0, 0, 0}};
         // The narrow widths replace only region 0, so types 1 and 2 keep the default regions
         // there. Widths 240 and 320 keep all the defaults.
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
         } else if(GameConfig.screenWidth == 240) {
            ;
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
         // null. The portrait sits 6 pixels below the ammo icon's quarter-height.
         Draw.drawImageRegion(graphics, Player2.spriteSheet, 2, spriteImages[7].getHeight() / 4 + 6, regions[Player2.characterType][0], regions[Player2.characterType][1], regions[Player2.characterType][2], regions[Player2.characterType][3]);
      }

      int shownLives;
      // The count shown is one less than the lives, but never below 0. Three lives show "2", and
      // zero lives show "0".
      if((shownLives = Player2.lives - 1) < 0) {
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

      Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, (new StringBuffer().append("").append(shownLives).toString()), textX, textY, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
   }
}
