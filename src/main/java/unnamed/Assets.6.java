package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas for the menu and front-end screens. Each draw method picks positions by the exact screen
 * width, and frameCount drives every blink and scroll.
 */
public final class Assets extends Canvas implements Runnable {

    private static void drawActors(Graphics g) {
        for (int i = 0; i < actors.length; i++) {
            // Empty slots in the fixed 300-entry array are skipped without ending the pass.
            if (actors[i] == null) {
                continue;
            }

            int drawY = scaleHeight(actors[i].y);
            // This is return, not continue: the first actor found more than two heights above the
            // visible top ends the pass. Every later entry is skipped, visible or not.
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
            // The front pass stops one height above the top rather than two, so it can end earlier
            // than drawActors for the same list.
            if (applyOffset(drawY) < -actors[i].height) {
                return;
            }
            actors[i].renderFront(g);
        }
    }

    private static void drawLoading(Graphics g) {
        Draw.fillScreen(g, 0xFFFFFF);
        // The text is centered and 10 pixels above the vertical middle.
        Draw.drawOutlinedString(g, "\u52A0\u8F7D\u4E2D...",
                GameConfig.screenWidth >> 1, (GameConfig.screenHeight >> 1) - 10, 0, -1, 33);
    }
    private int menuMode;
    private int itemCount;
    private int lineHeight;
    private static SaveStore menuSprite;
    private SaveStore itemStore;
    private static SaveStore loader;
    private AnimationPlayer gauge;
    private Image animatedIconImage;
    private static int frameTick = 0;

    public static int frameCount = 0;
    private int idleCounter;

    private int animOffset;
    private int frameStep = 1;
    private int phase;
    public static int offsetX;
    private int counter;
    private byte choice;
    private byte mode;
    private IntroScreen mainScene;
    public static Target[] actors = new Target[300];
    private int objectIndex;
    private int cursor;
    private int animTimer;
    private int speed = 1;
    private Image bgImage2;
    private Image bottomImage;
    private Image arrowImage;
    private Image characterFrameImage;

    private Image decorImageB;
    public static Image bitmapFont1;
    public static Image bitmapFont3;

    private void drawPopup(Graphics g) {
        if (mainScene != null) {
            mainScene.render(g);
        }
    }

    private void drawGameScene(Graphics g) {
        Draw.fillScreen(g, 0x5DD4FF);
        // The decor layer appears only once the gauge animation reaches frame 8.
        if (gauge.getFrame() >= 8) {
            drawDecor(g);
        }
        // The clip is reset to the full screen before the gauge draws, so a clip left by the decor
        // drawing cannot cut it off.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        if (gauge != null) {
            gauge.draw(g, 0, 0);
            gauge.advance();
        }
        Draw.drawSoftKeys(g, 0);
    }

    private void drawBackground(Graphics g) {
        // Only the 128-wide layout uses a lighter sky fill. The game scene always uses the darker
        // one.
        if (GameConfig.screenWidth == 128) {
            Draw.fillScreen(g, 0xACEBFD);
        } else {
            Draw.fillScreen(g, 0x5DD4FF);
        }
        drawDecor(g);

        if (gauge != null) {
            g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            gauge.draw(g, 0, 0);
            gauge.advance();
        }
    }

    private void drawDecor(Graphics g) {
        int decorY = 91;

        if (GameConfig.screenWidth == 176
                || GameConfig.screenWidth == 128
                || GameConfig.screenWidth == 208) {
            decorY = 91;
        } else if (GameConfig.screenWidth == 240 || GameConfig.screenWidth == 320) {
            // Images load on the first draw at this width and are kept after that. Later calls
            // find the fields set and load nothing.
            loadDecorImages();
            decorY = 91;
        } else if (GameConfig.screenWidth == 360) {
            loadDecorImages();
            // Only the 360-wide layout moves the scrolling layer down. Every other width keeps y
            // 91.
            decorY = 191;
        }

        Draw.drawImageTopLeft(g, characterFrameImage, -14, 14);

        // Only loadDecorImages assigns decorImageB, and it runs only at widths 240, 320 and 360.
        // At other widths the scrolling layer is never drawn.
        if (decorImageB != null) {
            int scrollWidth = GameConfig.screenWidth + decorImageB.getWidth();
            // The scroll position falls by one pixel per frame and wraps every screenWidth plus
            // image-width frames. The dividend stays non-negative while frameCount is
            // non-negative. Example: width 240 and a 60-pixel image give a period of 300;
            // Integer.MAX_VALUE % 300 is 247, so frame 0 draws at x 187 and frame 1 at 186. The
            // range runs from -60 (just off the left) to 239 (the last column).
            int scrollX = -decorImageB.getWidth()
                    + ((Integer.MAX_VALUE - frameCount) % scrollWidth);
            Draw.drawImageTopLeft(g, decorImageB, scrollX, decorY);
        }
    }

    private void loadDecorImages() {
        if (characterFrameImage == null) {
            characterFrameImage = Draw.loadImage(
                    new StringBuffer().append(GameConfig.resourcePrefix).append("p9").toString());
        }
        if (decorImageB == null) {
            decorImageB = Draw.loadImage(
                    new StringBuffer().append(GameConfig.resourcePrefix).append("p10").toString());
        }
    }

    private void drawStartPrompt2(Graphics g) {
        drawBackground(g);

        // The prompt blinks on a 15-frame cycle: shown for frames 0 to 7 (eight frames) and hidden
        // for 8 to 14.
        int blinkFrame = frameCount % 15;

        if (blinkFrame <= 7) {
            if (GameConfig.screenWidth == 128) {
                // At width 128 the same text is drawn twice, white and then black one pixel
                // higher, giving a one-pixel shadow under it.
                Draw.drawOutlinedString(g, "\u6309\u786E\u5B9A\u952E\u7EE7\u7EED",
                        GameConfig.screenWidth / 2, GameConfig.screenHeight - 10,
                        0xFFFFFF, -1, 33);
                Draw.drawOutlinedString(g, "\u6309\u786E\u5B9A\u952E\u7EE7\u7EED",
                        GameConfig.screenWidth / 2, GameConfig.screenHeight - 11,
                        0x000000, -1, 33);
            } else if (GameConfig.screenHeight == 320) {
                Draw.drawImageTopCenter(g, arrowImage, GameConfig.screenWidth >> 1, 280);
            } else {
                // Other heights place the arrow at 75 percent of the height. Example: height 208
                // gives y 156.
                Draw.drawImageTopCenter(g, arrowImage, GameConfig.screenWidth >> 1,
                        GameConfig.screenHeight * 75 / 100);
            }
        }
    }

    private void drawMainMenu(Graphics g) {
        drawBackground(g);

        int titleY = 0;
        // Only index 1 of this array is used, as the y of the first menu item.
        int[] menuYPositions = new int[2];

        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, GameConfig.screenHeight - 5);
            titleY = -50;
            menuYPositions[1] = 15;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 204);
            titleY = 0;
            menuYPositions[1] = 0;
            // At width 176 a six-item main menu starts 20 pixels lower.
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

        // Only the second entry can be flagged, and only when its label equals one of the two
        // strings below. mainMenuItems must hold at least two entries.
        int[] highlightIndices = {0, 0, 0, 0, 0, 0, 0, 0, 0};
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
        int[] scrollPixels = new int[2];

        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, GameConfig.screenHeight - 5);
            titleY = 11;
            scrollPixels[1] = 90;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 204);
            titleY = 11;
            scrollPixels[1] = 90;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 180);
            titleY = 11;
            scrollPixels[1] = 90;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 260);
            titleY = 40;
            scrollPixels[1] = 136;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 240);
            titleY = 40;
            scrollPixels[1] = 136;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            titleY = 124;
            scrollPixels[1] = 265;
        }

        drawCenteredText(g, "\u6392\u884C\u699C", titleY);

        String[] menuItems = {"QQ\u6392\u884C\u699C",  // QQ Leaderboard
            "\u6392\u884C\u699C",  // Leaderboard
        };

        // Three state entries for two items. Only the first two match a label.
        int[] buttonStates = {0, 0, 0};
        drawMenuItems(g, menuItems, scrollPixels[1], buttonStates);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawScoreMenu(Graphics g) {
        drawBackground(g);

        int arrowOffsetX = 0;
        int[] panelScores = new int[4];
        int[] highlightIndices = new int[4];
        int[] textYPositions = new int[2];

        // panelScores[0] is the label x and panelScores[1..3] are the three label rows.
        // highlightIndices[0] is the digit x and highlightIndices[1..3] are the matching digit
        // rows. idleCounter shifts every x.
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, GameConfig.screenHeight - 5);
            textYPositions[0] = 5;
            textYPositions[1] = 25;
            arrowOffsetX = 10;
            panelScores[0] = 30;
            panelScores[1] = 55;
            panelScores[2 + 0] = 75;
            panelScores[2 + 1] = 95;
            highlightIndices[0] = 95;
            highlightIndices[1] = 55;
            highlightIndices[2 + 0] = 75;
            highlightIndices[2 + 1] = 95;

        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 204);
            arrowOffsetX = 25;
            panelScores[0] = 40;
            panelScores[1] = 90;
            panelScores[2 + 0] = 115;
            panelScores[2 + 1] = 154;
            highlightIndices[0] = 110;
            highlightIndices[1] = 90;
            highlightIndices[2 + 0] = 115;
            highlightIndices[2 + 1] = 154;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 204);
            textYPositions[0] = 5;
            textYPositions[1] = 40;
            arrowOffsetX = 37;
            panelScores[0] = 51;
            panelScores[1] = 90;
            panelScores[2 + 0] = 115;
            panelScores[2 + 1] = 154;
            highlightIndices[0] = 150;
            highlightIndices[1] = 90;
            highlightIndices[2 + 0] = 115;
            highlightIndices[2 + 1] = 154;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 260);
            textYPositions[0] = 40;
            textYPositions[1] = 80;
            arrowOffsetX = 36;
            panelScores[0] = 50;
            panelScores[1] = 135;
            panelScores[2 + 0] = 165;
            panelScores[2 + 1] = 217;
            highlightIndices[0] = 168;
            highlightIndices[1] = 138;
            highlightIndices[2 + 0] = 168;
            highlightIndices[2 + 1] = 220;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 240);
            textYPositions[0] = 12;
            textYPositions[1] = 66;
            arrowOffsetX = 63;
            panelScores[0] = 100;
            panelScores[1] = 113;
            panelScores[2 + 0] = 143;
            panelScores[2 + 1] = 173;
            highlightIndices[0] = 205;
            highlightIndices[1] = 116;
            highlightIndices[2 + 0] = 146;
            highlightIndices[2 + 1] = 176;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            textYPositions[0] = 119;
            textYPositions[1] = 178;
            arrowOffsetX = 56;
            panelScores[0] = 110;
            panelScores[1] = 272;
            panelScores[2 + 0] = 322;
            panelScores[2 + 1] = 390;
            highlightIndices[0] = 234;
            highlightIndices[1] = 275;
            highlightIndices[2 + 0] = 325;
            highlightIndices[2 + 1] = 393;
        }

        drawCenteredText(g, "\u5206\u6570", textYPositions[0]);
        // mode indexes stageNames directly, so it must stay below stageNames.length.
        drawCenteredText(g, GameStrings.stageNames[mode], textYPositions[1]);

        Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels,
                g,
                "\u4E0A\u7BC7",  // First part
                panelScores[0] + idleCounter,
                panelScores[1],
                20,
                20,
                9,
                0,
                20,
                0);
        Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels,
                g,
                "\u4E0B\u7BC7",  // Second part
                panelScores[0] + idleCounter,
                panelScores[2 + 0],
                20,
                20,
                9,
                0,
                20,
                0);

        // Each mode owns two consecutive counters, mode*2 and mode*2+1. Example: mode 1 shows
        // counters 2 and 3.
        int[] scoreDigitCounts = new int[2];
        for (int i = 0; i < 2; i++) {
            String scoreStr = new StringBuffer()
                    .append(GameConfig.counters[mode * 2 + i])
                    .append("").toString();
            scoreDigitCounts[i] = scoreStr.length();
            Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars,
                    g,
                    new StringBuffer().append("").append(GameConfig.counters[mode * 2 + i]).toString(),
                    highlightIndices[0] + idleCounter,
                    highlightIndices[1 + i],
                    11,
                    bitmapFont3.getHeight(),
                    11,
                    0,
                    17,
                    0);
        }

        Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels,
                g,
                "\u7D2F\u8BA1",  // Cumulative
                panelScores[0] + idleCounter,
                panelScores[2 + 1],
                20,
                20,
                9,
                0,
                20,
                0);
        Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars,
                g,
                new StringBuffer().append("").append(Player2.reserveA).toString(),
                highlightIndices[0] + idleCounter,
                highlightIndices[2 + 1],
                11,
                bitmapFont3.getHeight(),
                11,
                0,
                17,
                0);
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        // The left arrow appears only when a lower mode exists.
        if (mode > 0) {
            Draw.drawTransition(g, arrowOffsetX + idleCounter, GameConfig.screenHeight >> 1, 0, 2, 4);
        }
        // The right arrow is hidden on the last mode. Example: six counters give modes 0 to 2, so
        // mode 2 shows only the left arrow.
        if (mode < GameConfig.counters.length / 2 - 1) {
            Draw.drawTransition(g, GameConfig.screenWidth - arrowOffsetX + idleCounter, GameConfig.screenHeight >> 1, 0, 3, 4);
        }

        Draw.drawSoftKeys(g, 0);
    }

    private void drawSettingsMenu(Graphics g) {
        drawBackground(g);

        int[] titleY = new int[2]; // [titleY(0), menuItemsY(1)]
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 120);
            titleY[0] = 25;
            titleY[1] = 50;
        } else if (GameConfig.screenWidth == 176) {
            // At width 176 no positions are set, so the title and items both draw at y 0.
            drawPanel(g, 160, 140);
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 180);
            titleY[0] = 16;
            titleY[1] = 90;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 180);
            titleY[0] = 80;
            titleY[1] = 136;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 180);
            titleY[0] = 42;
            titleY[1] = 108;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            titleY[0] = 119;
            titleY[1] = 280;
        }

        drawCenteredText(g, "\u8BBE\u7F6E", titleY[0]);

        // Settings items; the first one shows the volume level
        String[] volumeItems = new String[GameConfig.optionMenuItems.length];
        // Entry 0 uses the label from pauseMenuItems[2] plus a level word for volumes 0 to 3. Any
        // other volume leaves entry 0 null.
        switch (SoundPlayer.volume) {
            case 0:
                volumeItems[0] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u5173")
                        .toString();  // OFF
                break;
            case 1:
                volumeItems[0] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u5C0F")
                        .toString();  // SMALL
                break;
            case 2:
                volumeItems[0] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u4E2D")
                        .toString();  // MEDIUM
                break;
            case 3:
                volumeItems[0] = new StringBuffer().append(GameConfig.pauseMenuItems[2]).append(" \u5927")
                        .toString();  // LARGE
                break;
        }

        // On/off toggle for the second option
        if (GameConfig.bufferH[0] == 1) {
            volumeItems[1] = new StringBuffer().append(GameConfig.optionMenuItems[1]).append(" \u5F00")
                    .toString();  // ON
        } else {
            volumeItems[1] = new StringBuffer().append(GameConfig.optionMenuItems[1]).append(" \u5173")
                    .toString();  // OFF
        }

        volumeItems[2] = GameConfig.optionMenuItems[2];

        int[] highlightIndices = {0, 0, 0};
        drawMenuItems(g, volumeItems, titleY[1], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawResetConfirm(Graphics g) {
        drawBackground(g);

        int[] titleY = new int[4]; // [titleY(0), line1Y(1), line2Y(2), menuItemsY(3)]
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 128);
            // Adjust positioning based on screen height
            if (GameConfig.screenHeight == 128) {
                titleY[0] = 5;
                titleY[1] = 28;
                titleY[2] = 48;
                titleY[3] = 75;
            } else {
                titleY[0] = 25;
                titleY[1] = 48;
                titleY[2] = 68;
                titleY[3] = 95;
            }
        } else if (GameConfig.screenWidth == 176) {
            // The 176-wide layout leaves the title at y 0.
            drawPanel(g, 160, 160);
            titleY[1] = 65;
            titleY[2] = 88;
            titleY[3] = 123;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 180);
            titleY[0] = 21;
            titleY[1] = 69;
            titleY[2] = 89;
            titleY[3] = 125;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 160);
            titleY[0] = 90;
            titleY[1] = 121;
            titleY[2] = 143;
            titleY[3] = 176;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 200);
            titleY[0] = 32;
            titleY[1] = 70;
            titleY[2] = 92;
            titleY[3] = 133;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            titleY[0] = 119;
            titleY[1] = 175;
            titleY[2] = 226;
            titleY[3] = 338;
        }

        drawCenteredText(g, "\u91CD\u7F6E\u6E38\u620F", titleY[0]);   // Reset Game
        drawCenteredText(g, "\u5220\u9664\u6240\u6709", titleY[1]);   // Delete all
        drawCenteredText(g, "\u6E38\u620F\u6570\u636E?", titleY[2]);  // Game data?

        String[] confirmOptions = {"\u662F",  // Yes
            "\u5426",  // No
        };
        int[] highlightIndices = {0, 0, 0};
        drawMenuItems(g, confirmOptions, titleY[3], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawHelpMenu(Graphics g) {
        // Choice 0 draws the normal background and choice 1 draws the base layers. Any other value
        // draws no background under the panel.
        switch (choice) {
            case 0:
                drawBackground(g);
                break;
            case 1:
                drawBaseLayers(g);
                break;
        }

        int[] titleY = new int[2]; // [titleY(0), menuItemsY(1)]
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 110);
            titleY[0] = 25;
            titleY[1] = 63;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 130);
            titleY[1] = 88;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 180, 180);
            titleY[0] = 16;
            titleY[1] = 88;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 160);
            titleY[0] = 90;
            titleY[1] = 144;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 160);
            titleY[0] = 52;
            titleY[1] = 114;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            titleY[0] = 119;
            titleY[1] = 290;
        }

        drawCenteredText(g, "\u5E2E\u52A9", titleY[0]);  // Help

        String[] helpOptions = {"\u64CD\u4F5C\u8BF4\u660E",  // Instructions
            "\u89D2\u8272\u7279\u6280",  // Character Skills
        };

        int[] highlightIndices = {0, 0, 0};
        drawMenuItems(g, helpOptions, titleY[1], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawHelpText(Graphics g) {
        switch (choice) {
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

        drawDialog(g, GameConfig.storyText);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawSkillText(Graphics g) {
        switch (choice) {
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
        // The exit menu has no layout of its own and always shows the exit confirmation.
        drawExitConfirm2(g);
    }

    private void drawExitConfirm2(Graphics g) {
        drawBackground(g);

        int[] titleY = new int[3]; // [titleY(0), line1Y(1), menuItemsY(2)]
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 100);
            // At width 128 the title y is negative, above the panel rows that follow.
            titleY[0] = -50;
            titleY[1] = 45;
            titleY[2] = 70;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 120);
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 160, 160);
            titleY[0] = 24;
            titleY[1] = 60;
            titleY[2] = 95;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 160);
            titleY[0] = 90;
            titleY[1] = 130;
            titleY[2] = 170;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 160);
            titleY[0] = 51;
            titleY[1] = 90;
            titleY[2] = 126;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            titleY[0] = 123;
            titleY[1] = 245;
            titleY[2] = 326;
        }

        drawCenteredText(g, "\u9000\u51FA", titleY[0]);  // Exit
        drawCenteredText(g, "\u662F\u5426\u9000\u51FA?", titleY[1]);  // Exit?

        String[] exitOptions = {"\u662F",  // Yes
            "\u5426",  // No
        };
        int[] highlightIndices = {0, 0, 0};
        drawMenuItems(g, exitOptions, titleY[2], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawMoreGames(Graphics g) {
        // The text fallback is drawn only while bgImage2 has not been set.
        if (bgImage2 != null) {
            Draw.drawImageTopLeft(g, bgImage2, 0, 0);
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
            int frameWidth = bottomImage.getWidth();
            // bottomImage holds four frames of equal height stacked vertically. Frames 2 and 3 go
            // in the bottom-left and bottom-right corners. Example: a 64-pixel-tall image gives
            // 16-pixel frames read from source y 32 and 48.
            int frameHeight = bottomImage.getHeight() / 4;
            Draw.drawImageRegion(g, bottomImage, 0,
                    GameConfig.screenHeight - frameHeight, 0, 2 * frameHeight, frameWidth, frameHeight);

            Draw.drawImageRegion(g, bottomImage, GameConfig.screenWidth - frameWidth,
                    GameConfig.screenHeight - frameHeight, 0, 3 * frameHeight, frameWidth, frameHeight);
        }
    }

    private void drawQuitConfirm(Graphics g) {
        drawBackground(g);

        int[] actionYPositions = new int[2]; // [textY(0), menuItemsY(1)]
        if (GameConfig.screenWidth == 128) {
            drawPanel(g, 120, 128);
            actionYPositions[0] = 35;
            actionYPositions[1] = 80;
        } else if (GameConfig.screenWidth == 176) {
            drawPanel(g, 160, 160);
            actionYPositions[0] = 66;
            actionYPositions[1] = 119;
        } else if (GameConfig.screenWidth == 208) {
            drawPanel(g, 160, 160);
            actionYPositions[0] = 66;
            actionYPositions[1] = 119;
        } else if (GameConfig.screenWidth == 240) {
            drawPanel(g, 220, 160);
            actionYPositions[0] = 123;
            actionYPositions[1] = 180;
        } else if (GameConfig.screenWidth == 320) {
            drawPanel(g, 260, 160);
            actionYPositions[0] = 90;
            actionYPositions[1] = 125;
        } else if (GameConfig.screenWidth == 360) {
            drawPanel(g, 320, 430);
            actionYPositions[0] = 225;
            actionYPositions[1] = 318;
        }

        // Special multi-line drawing for quit exit message
        Draw.drawOutlinedString(g, "\u9000\u51FA\u6E38\u620F\u5E76",  // Exit game and
                GameConfig.screenWidth / 2 + idleCounter,
                actionYPositions[0], 0x8B6964, -1, 17);
        // The second line is placed one font height below the first, so the gap follows the font
        // in use.
        Draw.drawOutlinedString(g, "\u8BBF\u95EE\u7F51\u7EDC?",  // Access network?
                GameConfig.screenWidth / 2 + idleCounter,
                actionYPositions[0] + Draw.font.getHeight(), 0x8B6964, -1, 17);

        String[] quitInternetOptions = {"\u662F",  // Yes
            "\u5426",  // No
        };
        int[] highlightIndices = new int[3];
        drawMenuItems(g, quitInternetOptions, actionYPositions[1], highlightIndices);

        Draw.drawSoftKeys(g, 0);
    }

}
