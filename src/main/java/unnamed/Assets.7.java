package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import static unnamed.Draw.font;
import static unnamed.GameData.bufferF;
import static unnamed.GameData.bufferJ;
import static unnamed.GameData.controlsHelp;
import static unnamed.GameData.featureText;
import static unnamed.GameData.flags;
import static unnamed.GameData.jumpHelp;
import static unnamed.GameData.screenHeight;
import static unnamed.GameData.screenWidth;
import static unnamed.GameData.soundEnabled;
import static unnamed.GameStrings.challengeHintText;
import static unnamed.GameStrings.hintText;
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
 * Canvas that draws each menu and info screen. Layout numbers are picked by exact matches on
 * screenWidth (and sometimes screenHeight), so a width not listed in a branch keeps that branch's
 * default, usually 0 or the first value.
 */
public final class Assets
        extends Canvas
        implements Runnable {

    private int counter;
    private int frameCount2;
    private int phase;
    private int menuMode;

    // 背景
    private AnimationPlayer backgroundLayer, effectSprite, bigAnimator;
    private Image stageLabelImage, animatedIconImage;
    private Image frontImage, clearedMarkImage;

    private AnimationPlayer[] effectSprites = new AnimationPlayer[5];
    private int[] effectX = new int[5], effectY = new int[5];
    private int[] effectStartTick = new int[5], effectState = new int[5];

    public static int frameCount = 0;
    private int idleCounter;
    private int animOffset;
    private byte selectedIndex, keyCode;

    public static byte stage = 0;

    private TypewriterText effects;
    private int animTimer;
    private Image bgImage2, bottomImage, characterImage,
            buttonImage, arrowImage, characterFrameImage,
            decorImageB, backImage, flashOverlayImage,
            bgImage, ballImage, bulletImage,
            borderImage, buttonImage2, buttonImage3,
            arrowImage2, backgroundImage2,
            heartImage, cornerImage, endImage, cornerTopLeft, backgroundImage;
    public static Image bitmapFont1, bannerFont;

    /**
     * Static and reads only static state, so it can draw the pause screen without any images
     * loaded on this instance.
     */
    private static void drawPauseMenu2(Graphics g) {
        Draw.fillScreen(g, 0);
        Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, g, "\u6682\u505c", screenWidth >> 1, (screenHeight >> 1) - 25, 20, 20, 9, 0, 17, 0);
        Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, g, "\u56de\u5230\u6e38\u620f", screenWidth >> 1, (screenHeight >> 1) + 15, 20, 20, 9, 0, 17, 0);
        Draw.drawSoftKeys(g, 16777215);
    }

    private void drawCharacterSelect(Graphics g) {// 选择角色
        this.drawBackground(g);
        int n2 = 0, n3, n4, n5, n6;

        // Widths other than 240, 320 and 360 get no panel, and the title is drawn at offset 0.
        if (screenWidth == 240) {
            drawPanel(g, 240, 280);
            n2 = 30;
        } else if (screenWidth == 320) {
            drawPanel(g, 260, 240);
            n2 = 70;
        } else if (screenWidth == 360) {
            drawPanel(g, 330, 550);
            n2 = 63;
        }

        drawCenteredText(g, "\u9009\u62e9\u89d2\u8272", n2);
        if (characterImage != null) {
            n3 = characterImage.getWidth();
            // The character sheet holds 8 equal frames stacked vertically, so one frame is a
            // quarter of the rows' combined sheet height times two.
            n4 = characterImage.getHeight() / 8;
            n5 = 56;
            n6 = 85;
            if (screenWidth == 360) {
                n5 = 84;
                n6 = 165;
            }

            int n;
            for (n = 0; n < 4; ++n) {
                // For non-negative bufferF[n], rows 0-3 are used when it is odd and rows 4-7 when
                // it is even. For example, bufferF[2] = 0 gives frame 2 + 4 = 6.
                int n7 = n + 4 * ((bufferF[n] + 1) % 2);
                // Rows are spaced one frame height plus 8 px; the cursor below uses the same pitch
                // so it lines up with row selectedIndex.
                Draw.drawImageRegion(g, characterImage, n5 + idleCounter, n6 + n * (n4 + 8), 0, n7 * n4, n3, n4);
            }

            n = 35;
            int n8 = 95;
            int n9 = bulletImage.getWidth();
            int n10 = bulletImage.getHeight() / 4;
            if (screenWidth == 360) {
                n = 54;
                n8 = 190;
            }

            // The cursor sheet has 4 frames, and one frame is advanced per call.
            Draw.drawImageRegion(g, bulletImage, n + idleCounter, n8 + selectedIndex * (n4 + 8), 0, frameCount % 4 * n10, n9, n10);
        }

        Draw.drawSoftKeys(g, 0);
    }

    private void drawStageSelect(Graphics g) {// 选择页
        Draw.fillScreen(g, 14736072);
        this.backgroundLayer.draw(g, 0, 0);

        int n = 0;
        int n2 = 0;
        // Widths not listed leave the pitch at 0, which stacks every row at the same y.
        if (screenWidth == 128) {
            n = 18;  // 页面跳多少像素
        } else if (screenWidth == 176 || screenWidth == 208) {
            n = 22;
        } else if (screenWidth == 240) {
            n = 32;
        } else if (screenWidth == 320) {
            n = 30;
        } else if (screenWidth == 360) {
            n = 48;
        }

        // index of the last entry before the first zero flag
        for (int i = 0; i < flags.length && flags[i] != 0; i++) {
            // n2 stays 0 when flags is empty or flags[0] is 0, so at least one label row is always
            // drawn.
            n2 = i;
        }
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        if (screenWidth == 176) {
            n3 = 20;
            n4 = 15;
            n5 = 10;
        }
        if (screenWidth == 208) {
            n3 = 38;
            n4 = 15;
            n5 = 10;
        } else if (screenWidth == 240) {
            n3 = 18;
            n4 = 29;
            n5 = 23;
        } else if (screenWidth == 320) {
            n3 = 53;
            n4 = 1;
            n5 = 0;
        } else if (screenWidth == 360) {
            n3 = 28;
            n4 = 123;
            n5 = 113;
        }

        int n6 = stageLabelImage.getWidth();
        int n7 = stageLabelImage.getHeight() / 8;
        // Two entries share a row, so rows 0..n2/2 are drawn. For example, n2 = 5 draws rows 0, 1
        // and 2. The label sheet has 8 frames, so n2 must stay at or below 15.
        for (int i = 0; i <= n2 / 2; i++) {
            Draw.drawImageRegion(g, this.stageLabelImage, n3, n4 + i * n, 0, i * n7, n6, n7);// ***步骤形象***
        }

        n6 = this.animatedIconImage.getWidth();
        n7 = this.animatedIconImage.getHeight() / 10;
        // The icon sits on row selectedIndex/2 and cycles its 10 frames at one frame per 2 ticks.
        Draw.drawImageRegion(g, animatedIconImage, n3 - 6, n5 + selectedIndex / 2 * n, 0, frameCount / 2 % 10 * n7, n6, n7);

        int n8 = 0;
        int n9 = 0;
        n6 = this.clearedMarkImage.getWidth();
        n7 = this.clearedMarkImage.getHeight() / 5;
        int n10 = 0;
        if (screenWidth == 128) {
            if (screenHeight == 128) {
                n8 = 86;
                n9 = 14;
            } else {
                n8 = 85;
                n9 = 33;
            }
            // On 128-wide screens the whole mark image is a single frame, and the frame index is
            // forced to 0 below.
            n7 = this.clearedMarkImage.getHeight();
        } else if (screenWidth == 176) {
            n8 = 143;
            n9 = 16;
        } else if (screenWidth == 208) {
            n8 = 161;
            n9 = 16;
        } else if (screenWidth == 240) {
            n8 = 198;
            n9 = 32;
        } else if (screenWidth == 320) {
            n8 = 232;
            n9 = 4;
        } else if (screenWidth == 360) {
            n8 = 297;
            n9 = 126;
        }
        int n11 = 0;
        // Entries equal to -1 take no slot. n11 counts only the other entries, so slot positions
        // close up around them.
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] != -1) {
                if (flags[i] == 2) {
                    // Frame by entry index: 0-3 use 1, 4-9 use 0, 10-11 use 2, 12-13 use 3 and
                    // 14-15 use 4. Later indices keep whatever frame was set last.
                    if (i == 0 || i == 1 || i == 2 || i == 3) {
                        n10 = 1;
                    }
                    if (i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9) {
                        n10 = 0;
                    }
                    if (i == 10 || i == 11) {
                        n10 = 2;
                    }
                    if (i == 12 || i == 13) {
                        n10 = 3;
                    }
                    if (i == 14 || i == 15) {
                        n10 = 4;
                    }
                    if (screenWidth == 128) {
                        n10 = 0;
                    }
                    // Even slots draw the left half of the frame in the left column, and odd slots
                    // draw the right half in the right column.
                    if (n11 % 2 == 0) {
                        Draw.drawImageRegion(g, clearedMarkImage, n8, n9 + n11 / 2 * n, 0, n10 * n7, n6 / 2, n7);
                    } else {
                        Draw.drawImageRegion(g, clearedMarkImage, n8 + n6 / 2, n9 + n11 / 2 * n, n6 / 2, n10 * n7, n6 / 2, n7);
                    }
                }
                n11 = n11 + 1;
            }
        }

        int[] n12 = new int[2];
        int n13 = 0;
        if (screenWidth == 128) {
            n12[0] = 25;
            n12[1] = 46;
            if (screenHeight == 128) {
                n13 = 11;
            } else {
                n13 = 29;
            }
        } else if (screenWidth == 176) {
            n12[0] = 69;
            n12[1] = 91;
            n13 = 14;
        } else if (screenWidth == 208) {
            n12[0] = 87;
            n12[1] = 109;
            n13 = 14;
        } else if (screenWidth == 240) {
            n12[0] = 89;
            n12[1] = 127;
            n13 = 31;
        } else if (screenWidth == 320) {
            n12[0] = 125;
            n12[1] = 163;
            n13 = 1;
        } else if (screenWidth == 360) {
            n12[0] = 135;
            n12[1] = 195;
            n13 = 123;
        }
        n6 = this.frontImage.getWidth();
        n7 = this.frontImage.getHeight() / 2;
        int n14 = 0;
        // Slot numbering matches the loop above, skipping -1 entries, so both loops place marks on
        // the same grid.
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] != -1) {
                if (flags[i] == 0) {
                    // The frame alternates per row, not per column. For example, slot 3 is row 1,
                    // column 1, frame 1.
                    n10 = n14 / 2 % 2;
                    Draw.drawImageRegion(g, frontImage, n12[n14 % 2], n13 + n14 / 2 * n, 0, n10 * n7, n6, n7);
                }

                n14 = n14 + 1;
            }
        }

        int[] n15 = new int[]{0, 0};
        int n16 = 0;
        n6 = this.cursorImage2.getWidth();
        if (screenWidth == 128) {
            n15[0] = 28;
            n15[1] = 48;
            if (screenHeight == 128) {
                n16 = 15;
            } else {
                n16 = 33;
            }
        } else if (screenWidth == 176) {
            n15[0] = 74;
            n15[1] = 99;
            n16 = 18;
        } else if (screenWidth == 208) {
            n15[0] = 92;
            n15[1] = 117;
            n16 = 18;
        } else if (screenWidth == 240) {
            n15[0] = 99;
            n15[1] = 134;
            n16 = 32;
        } else if (screenWidth == 320) {
            n15[0] = 133;
            n15[1] = 168;
            n16 = 5;
        } else if (screenWidth == 360) {
            n15[0] = 149;
            n15[1] = 201;
            n16 = 125;
        }
        n7 = this.cursorImage2.getHeight() / 4;

        // Column selectedIndex%2 and row selectedIndex/2 pick the cell. The cursor is lifted 5 px
        // and cycles 4 frames at one per 2 ticks.
        Draw.drawImageRegion(g, cursorImage2, n15[selectedIndex % 2], n16 + selectedIndex / 2 * n - 5, 0, frameCount / 2 % 4 * n7, n6, n7);
        if (screenWidth == 240 || screenWidth == 360) {
            // scrolling intro line for the selected row; restarts when the row changes
            if (selectedIndex / 2 != (int) keyCode) {
                phase = screenWidth;
            }
            keyCode = (byte) (selectedIndex / 2);
            // Restarts once the line has moved fully past the left edge plus 40 px of gap.
            if (phase < -font.stringWidth(introLines[selectedIndex / 2]) - 40) {
                phase = screenWidth;
            }
            // The line moves 3 px left per repaint.
            phase -= 3;
            g.setColor(0);
            if (screenWidth == 240) {
                g.setClip(40, screenHeight - 50, screenWidth - 80, 50);
                g.drawString(introLines[selectedIndex / 2], phase, screenHeight - font.getHeight() - 2, 20);
            } else if (screenWidth == 360) {
                g.setClip(0, 560, screenWidth, 50);
                g.drawString(introLines[selectedIndex / 2], phase, 565, 20);
            }
        }

        Draw.drawSoftKeys(g, 0);
    }

    private void drawMapScreen(Graphics graphics) {// 地图场景

        // Built on every call, so the 360-wide overrides never carry over into a later frame.
        int[][] jumpCamera = new int[][]{{62, 150}, {223, 106}, {308, 137}, {423, 123}};

        if (screenWidth == 360) {
            jumpCamera[0][0] = 94;
            jumpCamera[0][1] = 255;
            jumpCamera[1][0] = 333;
            jumpCamera[1][1] = 180;
            jumpCamera[2][0] = 460;
            jumpCamera[2][1] = 232;
            jumpCamera[3][0] = 630;
            jumpCamera[3][1] = 210;
        }
        Draw.fillScreen(graphics, 15058605);  // 填充_屏_图形
        Draw.drawImageTopLeft(graphics, this.bgImage, 0, 0);
        Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + jumpCamera[0][0], jumpCamera[0][1]);
        Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + jumpCamera[1][0], jumpCamera[1][1]);
        Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + jumpCamera[2][0], jumpCamera[2][1]);
        Draw.drawImageTopLeft(graphics, this.backImage, this.animOffset + jumpCamera[3][0], jumpCamera[3][1]);

        graphics.setClip(0, 0, screenWidth, screenHeight);
        effectSprite.draw(graphics, 0, 0);
        // Advanced after drawing, so the sprite moves one frame per repaint.
        effectSprite.advance();

        effects.draw(graphics);

        Draw.drawImageTopLeft(graphics, this.flashOverlayImage, 0, 0);
        Draw.drawSoftKeys(graphics, 0);

    }

    private void drawPageSelect(Graphics g) {
        this.drawBaseLayers(g);
        // Two stages share one name: stage/2 picks the name and stage%2 picks which half label is
        // shown. For example, stage 5 uses name 2 and the odd-stage label.
        Draw.drawSpriteText(bannerFont, hintText, // 地图名称
                g, stageNames[stage / 2], screenWidth >> 1, (screenHeight >> 1) - 44, 25, 25, 11,
                0, 17, 0);
        if (stage % 2 == 0) {
            Draw.drawSpriteText(bannerFont, hintText,
                    g, "\u4e0a\u7bc7", screenWidth >> 1, screenHeight >> 1, 25, 25, 11,
                    0, 17, 0);
        } else {
            Draw.drawSpriteText(bannerFont, hintText,
                    g, "\u4e0b\u7bc7", screenWidth >> 1, screenHeight >> 1, 25, 25, 11,
                    0, 17, 0);
        }
        Draw.drawSoftKeys(g, 0);
    }

    private void drawSelectedMenu(Graphics g) {
        this.drawBaseLayers(g);
        drawFrameBorder(g, frameCount2);

    }

    private void drawSecondaryMenu(Graphics g) {
        this.drawBaseLayers(g);
        // Even stages show the effect sprites; odd stages show the border.
        if (stage % 2 == 0) {
            this.drawEffects(g);
        } else drawFrameBorder(g, frameCount2);
    }

    private void drawEffects(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        for (int i = 0; i < this.effectSprites.length; ++i) {
            // Each sprite starts when frameCount%20 equals its start tick, which staggers them. A
            // tick outside 0-19 never starts its sprite. State 1 means playing and state 2 means
            // finished.
            if (frameCount % 20 == this.effectStartTick[i]) {
                this.effectState[i] = 1;
            }
            if (this.effectState[i] == 1) {
                this.effectSprites[i].draw(g, this.effectX[i], this.effectY[i]);
                this.effectSprites[i].advance();
            }
            // Checked on every pass, including for sprites that are not playing.
            if (this.effectSprites[i].isFinished()) {
                this.effectState[i] = 2;
            }


        }
        this.updateFireworks();
    }

    private void drawControlsHelp(Graphics g) {
        this.drawBaseLayers(g);
        int ro = 40;
        if (screenWidth == 128) {
            ro = 11;
        } else if (screenWidth == 176) {
            ro = 6;
        } else if (screenWidth == 208) {
            ro = 11;
        } else if (screenWidth == 240) {
            ro = 40;
        } else if (screenWidth == 320) {
            ro = 12;
        } else if (screenWidth == 360) {
            ro = 123;
        }
        this.drawCenteredText(g, "\u64cd\u4f5c\u8bf4\u660e", ro);

        this.drawDialog(g, controlsHelp);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawOperationDetail(Graphics g) {
        this.drawBaseLayers(g);
        int n = 0;
        if (screenWidth == 128) {
            n = 11;
        } else if (screenWidth == 176) {
            n = 9;
        } else if (screenWidth == 208) {
            n = 11;
        } else if (screenWidth == 240) {
            n = 40;
        } else if (screenWidth == 320) {
            n = 12;
        } else if (screenWidth == 360) {
            n = 123;
        }
        this.drawCenteredText(g, "\u64cd\u4f5c\u8bf4\u660e", n);
        this.drawDialog(g, jumpHelp);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawSpecialSkillHelp(Graphics g) { // 特技说明
        int n = 40;
        this.drawBaseLayers(g);
        if (screenWidth == 128) {
            n = 11;
        } else if (screenWidth == 176) {
            n = 9;
        } else if (screenWidth == 208) {
            n = 11;
        } else if (screenWidth == 240) {
            n = 40;
        } else if (screenWidth == 320) {
            n = 12;
        } else if (screenWidth == 360) {
            n = 123;
        }
        this.drawCenteredText(g, "\u7279\u6280\u8bf4\u660e", n);
        this.drawDialog(g, featureText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawFlashOverlay(Graphics g) {
        this.drawBaseLayers(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        if (screenWidth == 240) {
            Draw.drawImageTopLeft(g, cornerImage, 0, 0);
        } else if (screenWidth == 360) {
            Draw.drawImageTopLeft(g, cornerImage, 0, 0);
            Draw.drawImageTopLeft(g, cornerImage, 240, 0);
            Draw.drawImageTopLeft(g, cornerImage, 0, 320);
            Draw.drawImageTopLeft(g, cornerImage, 240, 320);
        }

        if (this.bigAnimator != null) {
            // The colour bands appear only from the animator's second frame, and they are drawn
            // before the animator so it lands on top.
            if (this.bigAnimator.getFrame() >= 1) {
                g.setClip(0, 0, screenWidth, screenHeight);
                int n = 0;
                int n2 = 0;
                if (screenWidth == 240) {
                    n = screenHeight / 6 + 18;
                    n2 = 33;
                } else if (screenWidth == 360) {
                    n = 0 + (screenHeight / 6 + 69);
                    n2 = 72;
                }

                // the two band colours swap every frame
                if (frameCount % 2 == 0) {
                    g.setColor(16711541);
                    g.fillRect(0, n, screenWidth, n2);
                    g.setColor(0xffd356);
                    // The inner band is a third of the outer band's height. At width 240 that is
                    // 11 px at n+11, which centres it in the 33 px band.
                    g.fillRect(0, n + 11, screenWidth, n2 / 3);
                } else {
                    g.setColor(0xffd356);
                    g.fillRect(0, n, screenWidth, n2);
                    g.setColor(16711541);
                    g.fillRect(0, n + 11, screenWidth, n2 / 3);
                }
            }
            // Other widths still advance the animator without drawing it.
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
        // The dialog shown depends on whether Player2.ammo has reached 50.
        if (Player2.ammo >= 50) {
            dialogText = medalEnoughText;
        } else {
            dialogText = medalShortText;
        }
        this.drawDialog(g, dialogText);
        Draw.drawSoftKeys(g, 0);
    }

    private void drawOverlayText(Graphics g) {
        // The whole stage select is redrawn underneath, including its scrolling line, so the hint
        // dialog overlays a live screen.
        this.drawStageSelect(g);
        this.drawDialog(g, challengeHintText);

        Draw.drawSoftKeys(g, 0);
    }

    private void drawGreetingScreen(Graphics g) {
        g.setClip(0, 0, screenHeight, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenHeight, screenHeight);

        g.drawString("\u6a2a\u8fc7\u6765", 100, 100, 20);
        Draw.drawScrollableText(g, orientationWarning, getWidth() / 4, 25, getWidth() / 2, 150, 16777215);
    }

    private void drawVersionScreen(Graphics g) {
        // Mode 0 draws the full background and modes 1 and 2 draw the base layers. Any other value
        // draws no background under the dialog.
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
        // The prompt is spliced from purchasePromptLines[0..7] with digits between them, so that
        // array needs at least 8 entries. soundEnabled picks which digit set is used.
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
        // The first bufferJ value decides whether the full background or only the base layers sit
        // under the dialog.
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
}
