package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the in-game HUD (time, shots, height gauge, banner, grace bar) and the menu
 * and dialog panels. idleCounter shifts menu contents horizontally.
 */
public final class Assets extends Canvas implements Runnable {
    private int lineHeight;
    private int counter;
    private int itemCount;
    private Image[] barImages = new Image[8];
    private int frameStep = 1;
    public static int offsetX;
    private static SaveStore menuSprite;
    public static int frameCount = 0;
    private int idleCounter;
    private boolean inputReady = false;
    private byte selectedIndex;
    public static byte previousStage;
    public static byte stage = 0;
    public static int cameraY;
    public static String[] messageLines = new String[]{"", ""};
    private int[] scoreX = new int[10];
    private int[] scoreY = new int[10];
    private int[] scoreValue = new int[10];
    private boolean[] resultFlags = new boolean[10];
    private int cursor;
    private int animTimer;
    private int speed = 1;
    private Image buttonImage;
    private Image ballImage;
    private Image bulletImage;
    private Image cornerTopLeft;
    private Image coinImage;
    private Image buttonImage2;
    private Image borderImage;
    private Image[] digitImages = new Image[3];
    private Image buttonImage3;
    private Image arrowImage2;
    private Image backgroundImage2;
    private Image heartImage;
    private Image endImage;
    public static Image bitmapFont1;
    public static Image bannerFont;
    public static Image bitmapFont3;
    public static Image barImage0;
    public static Image barImage1;
    public static Image arrowUpImage;

    private static void drawTime(Graphics graphics) {
        String timeText;

        // Seconds are zero-padded, so fallLimit 125 shows "2:05".
        if ((timeText = "" + (Player2.fallLimit % 60)).length() == 1) {
            timeText = "0" + timeText;
        }

        String frame;

        // Text is right-aligned at 11 pixels per glyph: "2:05" is 4 glyphs, so x = screenWidth -
        // 44.
        int textWidth = (frame = Player2.fallLimit / 60 + ":" + timeText).length();
        Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, frame, GameConfig.screenWidth - 11 * textWidth, 2, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
    }

    private static void drawScore(Graphics graphics) {
        String scoreText;
        int textWidth;
        // Shots are right-aligned the same way, one row below the time.
        Draw.drawSpriteText(bitmapFont3, GameStrings.digitChars, graphics, scoreText = "" + Player2.shots, GameConfig.screenWidth - 11 * (textWidth = scoreText.length()), 22, 11, bitmapFont3.getHeight(), 11, 0, 20, 0);
    }

    private static void drawGauge(Graphics graphics) {
        if (barImage0 != null && arrowUpImage != null) {
            int gaugeHeight = barImage0.getHeight();
            int gaugeX = GameConfig.screenWidth - 13;
            int gaugeY = (GameConfig.screenHeight - gaugeHeight) / 2;
            // Gauge fill is the fraction of scroll range still above the bottom margin.
            // Multiplying before dividing keeps integer precision. worldHeight must differ from
            // screenHeight or this divides by zero. Example: height 100, world 800, screen 320,
            // margin 120 gives 100*360/480 = 75.
            int fillHeight = gaugeHeight * (Camera.worldHeight - GameConfig.screenHeight - Camera.bottomMargin) / (Camera.worldHeight - GameConfig.screenHeight);
            // Layering order matters: full frame, then the fill strip from source x 13, then the
            // empty frame again over the top part, so only the bottom fillHeight pixels of the
            // strip stay visible.
            Draw.drawImageRegion(graphics, barImage0, gaugeX, gaugeY, 0, 0, 12, gaugeHeight);
            Draw.drawImageRegion(graphics, barImage0, gaugeX + 4, gaugeY, 13, 0, 4, gaugeHeight);
            Draw.drawImageRegion(graphics, barImage0, gaugeX, gaugeY, 0, 0, 12, gaugeHeight - fillHeight);
            // Arrow sits just left of the gauge, vertically centred on the top edge of the fill,
            // lifted 3 more pixels.
            Draw.drawImageTopLeft(graphics, arrowUpImage, gaugeX - arrowUpImage.getWidth(), gaugeY + gaugeHeight - fillHeight - arrowUpImage.getHeight() / 2 - 3);
        } else {
            int barX = GameConfig.screenWidth - 8;
            int barY = GameConfig.screenHeight >> 2;
            int barHeight = GameConfig.screenHeight >> 1;
            graphics.setClip(barX, barY, 4, barHeight + 1);
            // Fallback gauge: 0xFF0000 track, 0xFFFF00 fill for the lower fillHeight pixels, black
            // outline.
            graphics.setColor(16711680);
            graphics.fillRect(barX + 1, barY, 2, barHeight);
            // Same ratio as the image gauge, scaled to half the screen height; the same
            // divide-by-zero precondition applies.
            int fillHeight = barHeight * (Camera.worldHeight - GameConfig.screenHeight - Camera.bottomMargin) / (Camera.worldHeight - GameConfig.screenHeight);
            graphics.setColor(16776960);
            graphics.fillRect(barX + 1, barY + barHeight - fillHeight, 2, fillHeight);
            graphics.setColor(0);
            graphics.drawRect(barX, barY, 3, barHeight);
            graphics.setClip(0, 0, 240, 320);
            Draw.drawArrow(graphics, GameConfig.screenWidth - 14, barY + barHeight - fillHeight, 0, 3, 6);
            Draw.drawArrow(graphics, GameConfig.screenWidth - 15, barY + barHeight - fillHeight, 16737843, 3, 4);
        }
    }

    private void drawScrollingBackground(Graphics graphics) {
        int scrollOffset;

        // The background is 420 pixels tall. Offset 0 puts its bottom on the screen bottom; the
        // cap of 420 - screenHeight puts its top at y 0. Without the cap a negative bottomMargin
        // would pull the image down past its top.
        if ((scrollOffset = (420 - GameConfig.screenHeight) * (Camera.worldHeight - GameConfig.screenHeight - Camera.bottomMargin) / (Camera.worldHeight - GameConfig.screenHeight)) > 420 - GameConfig.screenHeight) {
            scrollOffset = 420 - GameConfig.screenHeight;
        }

        switch (stage) {
            case 0:
            case 1:
                Draw.drawImageTopLeft(graphics, backgroundImage2, GameConfig.screenWidth - backgroundImage2.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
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
                Draw.drawImageTopLeft(graphics, backgroundImage2, 0, GameConfig.screenHeight - 420 + scrollOffset);
                break;
            // Stage 7 tiles the background three times across instead of drawing one copy.
            case 7:
                Draw.drawImageTopLeft(graphics, backgroundImage2, 0, GameConfig.screenHeight - 420 + scrollOffset);
                Draw.drawImageTopLeft(graphics, backgroundImage2, backgroundImage2.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
                Draw.drawImageTopLeft(graphics, backgroundImage2, 2 * backgroundImage2.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
                break;
            default:
                Draw.drawImageTopLeft(graphics, backgroundImage2, GameConfig.screenWidth - backgroundImage2.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
        }

        switch (stage) {
            case 2:
            case 3:
                Draw.drawParticles(graphics, 2, digitImages);
                return;
            case 6:
            case 7:
                // Sparks get the background's screen y so they scroll with it.
                drawSparks(graphics, GameConfig.screenHeight - 420 + scrollOffset);
                return;
            case 10:
            case 11:
                if (heartImage != null) {
                    // The heart image ping-pongs: speed 1 moves it right until x reaches 0, speed
                    // 0 moves it left until its right edge meets the screen edge. This only
                    // bounces when the image is wider than the screen.
                    if (speed == 1) {
                        ++animTimer;
                        if (animTimer >= 0) {
                            speed = 0;
                        }
                    } else {
                        --animTimer;
                        if (animTimer <= GameConfig.screenWidth - heartImage.getWidth()) {
                            speed = 1;
                        }
                    }

                    Draw.drawImageTopLeft(graphics, heartImage, animTimer, GameConfig.screenHeight - 420 + scrollOffset);
                }

                if (endImage != null) {
                    Draw.drawImageTopLeft(graphics, endImage, GameConfig.screenWidth - endImage.getWidth(), GameConfig.screenHeight - 420 + scrollOffset);
                }
        }
    }

    private void drawSparks(Graphics graphics, int scrollOffset) {
        int barIndex;
        // Each idle spark has a 1-in-100 chance per frame of starting. It then advances one of
        // three frames every third frameCount, and after frame 2 it resets to 0 and goes idle.
        for (barIndex = 0; barIndex < this.scoreX.length; ++barIndex) {
            if (Draw.randomInt(0, 99) == 0) {
                this.resultFlags[barIndex] = true;
            }
        }

        for (barIndex = 0; barIndex < this.scoreX.length; ++barIndex) {
            if (this.resultFlags[barIndex]) {
                if (frameCount % 3 == 0) {
                    ++this.scoreValue[barIndex];
                }

                if (this.scoreValue[barIndex] > 2) {
                    this.scoreValue[barIndex] = 0;
                    this.resultFlags[barIndex] = false;
                }
            }

            // borderImage holds three equal frames side by side, and scoreValue (0 to 2) picks
            // one.
            Draw.drawImageRegion(graphics, borderImage, this.scoreX[barIndex], this.scoreY[barIndex] + scrollOffset, this.scoreValue[barIndex] * borderImage.getWidth() / 3, 0, borderImage.getWidth() / 3, borderImage.getHeight());
        }
    }

    /**
     * unsetMarker is a countdown of frames the banner stays up. The banner blinks two frames on
     * and two off. Once the marker is negative the text is cleared, and the marker keeps
     * decreasing on every call.
     */
    private static void drawMessage(Graphics graphics) {
        if (Player2.unsetMarker >= 0) {
            if (Player2.unsetMarker % 4 < 2) {
                Draw.drawSpriteText(bannerFont, GameStrings.hintText, graphics, messageLines[0] + messageLines[1], GameConfig.screenWidth / 2, GameConfig.screenHeight / 10, 25, 25, 11, 0, 17, 0);
            }
        } else {
            messageLines[0] = "";
            messageLines[1] = "";
        }

        --Player2.unsetMarker;
    }

    private void drawProgressBar(Graphics graphics) {
        int barW;
        if (barImage1 != null) {
            // graceTimer runs on a 160-step scale, and below 32 the bar blinks as a warning.
            if (Player2.graceTimer > 0) {
                barW = barImage1.getWidth();
                Draw.drawImageRegion(graphics, barImage1, (GameConfig.screenWidth - barW) / 2, 10, 0, 0, barW, 14);
                if (Player2.graceTimer < 32 && Player2.graceTimer % 4 < 2) {
                    // Source row 25 holds the warning overlay, drawn on alternate pairs of frames.
                    Draw.drawImageRegion(graphics, barImage1, (GameConfig.screenWidth - barW) / 2, 10, 0, 25, barW, 14);
                }

                // Fill width is proportional: barW 120 and graceTimer 80 give 60 pixels from
                // source row 15.
                Draw.drawImageRegion(graphics, barImage1, (GameConfig.screenWidth - barW) / 2, 15, 0, 15, barW * Player2.graceTimer / 160, 5);
                Draw.drawImageTopCenter(graphics, buttonImage, (GameConfig.screenWidth >> 2) + 1 + ((GameConfig.screenWidth >> 1) - 2) * Player2.graceTimer / 160, 11);
            }
        } else if (Player2.graceTimer > 0) {
            // Without the bar image the warning blink alternates between two colour pairs instead.
            if (Player2.graceTimer < 32 && Player2.graceTimer % 4 >= 2) {
                this.drawBar(graphics, 16755200, 140);
            } else {
                this.drawBar(graphics, 21759, 16711541);
            }
        }
    }

    private void drawBar(Graphics graphics, int color1, int color2) {
        graphics.setClip(GameConfig.screenWidth >> 2, 10, GameConfig.screenWidth >> 1, 8);
        graphics.setColor(color1);
        graphics.fillRect(GameConfig.screenWidth >> 2, 10, GameConfig.screenWidth >> 1, 8);
        graphics.setColor(color2);
        graphics.fillRect((GameConfig.screenWidth >> 2) + 2, 12, ((GameConfig.screenWidth >> 1) - 2) * Player2.graceTimer / 160, 4);
        Draw.drawImageTopCenter(graphics, buttonImage, (GameConfig.screenWidth >> 2) + 1 + ((GameConfig.screenWidth >> 1) - 2) * Player2.graceTimer / 160, 7);
    }

    private void drawFetchingScore(Graphics graphics) {
        this.drawBackground(graphics);
        // Panel sizes exist only for widths 128, 176, 208, 240, 320 and 360; any other width gets
        // no panel.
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

        // idleCounter offsets every menu element by the same amount, so panels and their text move
        // together.
        Draw.drawOutlinedString(graphics, "\u6b63\u5728\u83b7\u53d6\u79ef\u5206", idleCounter + GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, 0, 16711422, 17);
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
            graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            graphics.setColor(15394766);
            graphics.fillRect(42, 15, 236, 218);
        } else if (GameConfig.screenWidth == 360) {
            this.drawPanel(graphics, 320, 430);
        }

        Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, graphics, "QQ\u793e\u533a", 0, GameConfig.screenHeight - 20, 20, 20, 9, 0, 20, 1);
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

        Draw.drawOutlinedString(graphics, "\u83b7\u53d6QQ\u79ef\u5206\u5931\u8d25", idleCounter + GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, 0, 16711422, 17);
        Draw.drawSoftKeys(graphics, 0);
    }

    private void drawCenteredText(Graphics graphics, String text, int y) {
        Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, graphics, text, idleCounter + GameConfig.screenWidth / 2, y, 20, 20, 9, 0, 17, 0);
    }

    private void drawMenuItems(Graphics graphics, String[] labels, int startY, int[] colors) {
        this.counter = startY;
        // lineHeight keeps its last value unless one of these cases sets it. It starts at 0, which
        // stacks every item on startY.
        if (previousStage == 9) {
            this.lineHeight = 23;
        }

        this.itemCount = labels.length;
        if (GameConfig.screenWidth == 360) {
            this.lineHeight = 41;
        }

        int index;
        for (index = 0; index < this.itemCount; ++index) {
            Draw.drawSpriteText(bitmapFont1, GameStrings.menuLabels, graphics, labels[index], idleCounter + GameConfig.screenWidth / 2, startY + index * this.lineHeight, 20, 20, 9, 2, 17, colors[index]);
        }

        if (this.inputReady) {
            int labelWidth;
            int arrowX;

            // Label width is estimated at 20 pixels per character, and the cursor is kept at least
            // 18 pixels from the left edge.
            labelWidth = labels[this.selectedIndex].length() * 20;
            if ((arrowX = GameConfig.screenWidth / 2 - labelWidth / 2 - bulletImage.getWidth() - 15) < 18) {
                arrowX = 18;
            }

            int arrowY;
            arrowY = GameConfig.sessionId + startY + this.selectedIndex * this.lineHeight;
            if (GameConfig.screenWidth == 128) {
                Draw.drawImageTopLeft(graphics, bulletImage, arrowX, arrowY);
            } else {
                // the cursor image holds four animation frames stacked vertically
                index = bulletImage.getWidth();
                labelWidth = bulletImage.getHeight() / 4;
                Draw.drawImageRegion(graphics, bulletImage, arrowX, arrowY, 0, frameCount % 4 * labelWidth, index, labelWidth);
            }
        }
    }

    private void drawPanel(Graphics graphics, int width, int height) {
        int panelX = (GameConfig.screenWidth - width) / 2 + this.idleCounter;
        int panelY = (GameConfig.screenHeight - height) / 2;
        // uiRects rows are {x, y, w, h} source rectangles in ballImage. Rows 0 to 3 are the
        // corners (top-left, top-right, bottom-left, bottom-right), 4 and 5 the top and bottom
        // edges, 6 and 7 the left and right edges.
        int middleHeight = height - GameConfig.uiRects[0][3] - GameConfig.uiRects[2][3];
        int middleWidth = width - 2 * GameConfig.uiRects[0][2];
        int repeatW;
        int i;
        graphics.setColor(15783565);
        // The interior fill extends one pixel past the edge tiles so no gap shows between them.
        graphics.setClip(panelX + GameConfig.uiRects[6][2] - 1, panelY + GameConfig.uiRects[4][3] - 1, middleWidth + 2, middleHeight + 2);
        graphics.fillRect(panelX + GameConfig.uiRects[6][2] - 1, panelY + GameConfig.uiRects[4][3] - 1, middleWidth + 2, middleHeight + 2);
        if (this.arrowImage2 != null) {
            // The marquee moves left one pixel per call and wraps to screenWidth once it has fully
            // passed x = 20.
            --this.cursor;
            if (this.cursor < 20 - this.arrowImage2.getWidth()) {
                this.cursor = GameConfig.screenWidth;
            }

            graphics.setClip(20 + this.idleCounter, panelY + height - GameConfig.uiRects[5][3] - this.buttonImage3.getHeight() - this.arrowImage2.getHeight(), GameConfig.screenWidth - 40 + this.idleCounter, this.arrowImage2.getHeight());
            graphics.drawImage(this.arrowImage2, this.cursor + this.idleCounter, panelY + height - GameConfig.uiRects[5][3] - this.buttonImage3.getHeight() - this.arrowImage2.getHeight(), 20);
        }

        if (this.buttonImage3 != null) {
            Draw.drawImageTopCenter(graphics, this.buttonImage3, GameConfig.screenWidth / 2 + this.idleCounter, panelY + height - GameConfig.uiRects[5][3] - this.buttonImage3.getHeight());
        }

        if (this.ballImage == null) {
            graphics.setColor(15783565);
            graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            graphics.fillRect(panelX, panelY, width, height);
            graphics.setColor(10323004);
            graphics.drawRect(panelX, panelY, width, height);
        } else {
            Draw.drawImageRegion(graphics, this.ballImage, panelX, panelY, GameConfig.uiRects[0][0], GameConfig.uiRects[0][1], GameConfig.uiRects[0][2], GameConfig.uiRects[0][3]);
            Draw.drawImageRegion(graphics, this.ballImage, panelX + width - GameConfig.uiRects[1][2], panelY, GameConfig.uiRects[1][0], GameConfig.uiRects[1][1], GameConfig.uiRects[1][2], GameConfig.uiRects[1][3]);
            Draw.drawImageRegion(graphics, this.ballImage, panelX, panelY + height - GameConfig.uiRects[2][3], GameConfig.uiRects[2][0], GameConfig.uiRects[2][1], GameConfig.uiRects[2][2], GameConfig.uiRects[2][3]);
            Draw.drawImageRegion(graphics, this.ballImage, panelX + width - GameConfig.uiRects[3][2], panelY + height - GameConfig.uiRects[3][3], GameConfig.uiRects[3][0], GameConfig.uiRects[3][1], GameConfig.uiRects[3][2], GameConfig.uiRects[3][3]);
            // Edges are tiled with whole tiles, then one partial tile: middleWidth 100 with
            // 16-pixel tiles gives 6 tiles plus a 4-pixel piece.
            i = middleWidth / GameConfig.uiRects[4][2];

            for (repeatW = 0; repeatW < i; ++repeatW) {
                Draw.drawImageRegion(graphics, this.ballImage, panelX + GameConfig.uiRects[0][2] + repeatW * GameConfig.uiRects[4][2], panelY, GameConfig.uiRects[4][0], GameConfig.uiRects[4][1], GameConfig.uiRects[4][2], GameConfig.uiRects[4][3]);
                Draw.drawImageRegion(graphics, this.ballImage, panelX + GameConfig.uiRects[2][2] + repeatW * GameConfig.uiRects[5][2], panelY + height - GameConfig.uiRects[5][3], GameConfig.uiRects[5][0], GameConfig.uiRects[5][1], GameConfig.uiRects[5][2], GameConfig.uiRects[5][3]);
            }

            if ((repeatW = middleWidth % GameConfig.uiRects[4][2]) > 0) {
                Draw.drawImageRegion(graphics, this.ballImage, panelX + GameConfig.uiRects[0][2] + i * GameConfig.uiRects[4][2], panelY, GameConfig.uiRects[4][0], GameConfig.uiRects[4][1], repeatW, GameConfig.uiRects[4][3]);
                Draw.drawImageRegion(graphics, this.ballImage, panelX + GameConfig.uiRects[2][2] + i * GameConfig.uiRects[5][2], panelY + height - GameConfig.uiRects[5][3], GameConfig.uiRects[5][0], GameConfig.uiRects[5][1], repeatW, GameConfig.uiRects[5][3]);
            }

            for (i = 0; i < middleHeight / GameConfig.uiRects[6][3]; ++i) {
                Draw.drawImageRegion(graphics, this.ballImage, panelX, panelY + GameConfig.uiRects[0][3] + i * GameConfig.uiRects[6][3], GameConfig.uiRects[6][0], GameConfig.uiRects[6][1], GameConfig.uiRects[6][2], GameConfig.uiRects[6][3]);
                Draw.drawImageRegion(graphics, this.ballImage, panelX + width - GameConfig.uiRects[7][2], panelY + GameConfig.uiRects[0][3] + i * GameConfig.uiRects[7][3], GameConfig.uiRects[7][0], GameConfig.uiRects[7][1], GameConfig.uiRects[7][2], GameConfig.uiRects[7][3]);
            }

            if ((repeatW = middleHeight % GameConfig.uiRects[6][3]) > 0) {
                Draw.drawImageRegion(graphics, this.ballImage, panelX, panelY + GameConfig.uiRects[0][3] + middleHeight / GameConfig.uiRects[6][3] * GameConfig.uiRects[6][3], GameConfig.uiRects[6][0], GameConfig.uiRects[6][1], GameConfig.uiRects[6][2], repeatW);
                Draw.drawImageRegion(graphics, this.ballImage, panelX + width - GameConfig.uiRects[7][2], panelY + GameConfig.uiRects[0][3] + middleHeight / GameConfig.uiRects[7][3] * GameConfig.uiRects[7][3], GameConfig.uiRects[7][0], GameConfig.uiRects[7][1], GameConfig.uiRects[7][2], repeatW);
            }
        }

        // These three decorations are drawn with no null check, so they must be loaded before any
        // panel is drawn.
        Draw.drawImageTopLeft(graphics, this.cornerTopLeft, panelX, panelY);
        Draw.drawImageTopLeft(graphics, this.coinImage, panelX + width - this.coinImage.getWidth(), panelY);
        Draw.drawImageTopLeft(graphics, this.buttonImage2, panelX + width - this.buttonImage2.getWidth(), panelY + height - this.buttonImage2.getHeight());
    }

    private void drawDialog(Graphics graphics, String text) {
        if (GameConfig.screenWidth == 128) {
            this.drawPanel(graphics, 120, GameConfig.screenHeight - 5);
            if (GameConfig.screenHeight == 128) {
                Draw.drawScrollableText(graphics, text, 10 + this.idleCounter, 15, 102, 89, 0);
            } else if (GameConfig.screenHeight == 149) {
                Draw.drawScrollableText(graphics, text, 10 + this.idleCounter, 15, 102, 89, 0);
            } else {
                Draw.drawScrollableText(graphics, text, 10 + this.idleCounter, 28, 102, 98, 0);
            }
        } else if (GameConfig.screenWidth == 176) {
            this.drawPanel(graphics, 160, 204);
            Draw.drawScrollableText(graphics, text, 32 + this.idleCounter, 44, 115, 130, 0);
        } else if (GameConfig.screenWidth == 208) {
            this.drawPanel(graphics, 160, 204);
            Draw.drawScrollableText(graphics, text, 42 + this.idleCounter, 54, 128, 105, 0);
        } else if (GameConfig.screenWidth == 240) {
            this.drawPanel(graphics, 220, 260);
            Draw.drawScrollableText(graphics, text, 42 + this.idleCounter, 74, 158, 185, 0);
        } else if (GameConfig.screenWidth == 320) {
            this.drawPanel(graphics, 260, 240);
            Draw.drawScrollableText(graphics, text, 62 + this.idleCounter, 40, 198, 160, 0);
        } else if (GameConfig.screenWidth == 360) {
            this.drawPanel(graphics, 320, 430);
            Draw.drawScrollableText(graphics, text, 76 + this.idleCounter, 178, 212, 320, 0);
        }
    }

    private void drawFrameBorder(Graphics graphics, int frameId) {
        // A frameStep of 0 turns the whole border off.
        if (this.frameStep != 0) {
            // Default pieces: two lower sides, bottom, top, and two upper sides. The bits of
            // frameId swap each one for its alternate image.
            Image[] frames = new Image[]{this.barImages[0], this.barImages[0], this.barImages[2], this.barImages[4], this.barImages[6], this.barImages[6]};

            graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            // each set bit of frameId switches one border piece to its alternate image
            if ((frameId & 1) != 0) {
                frames[0] = this.barImages[1];
            }

            if ((frameId & 2) != 0) {
                frames[1] = this.barImages[1];
            }

            if ((frameId & 4) != 0) {
                frames[2] = this.barImages[3];
            }

            if ((frameId & 8) != 0) {
                frames[3] = this.barImages[5];
            }

            if ((frameId & 16) != 0) {
                frames[4] = this.barImages[7];
            }

            if ((frameId & 32) != 0) {
                frames[5] = this.barImages[7];
            }

            // Anchor 40 is BOTTOM|LEFT, so the piece ends 82 pixels left of centre.
            graphics.drawImage(frames[0], (GameConfig.screenWidth >> 1) - 82, GameConfig.screenHeight - 0, 40);
            // Transform 2 is Sprite.TRANS_MIRROR, and anchor 36 is BOTTOM|RIGHT. Each right-side
            // piece mirrors the left one, 82 pixels the other side of centre.
            graphics.drawRegion(frames[1], 0, 0, frames[1].getWidth(), frames[1].getHeight(), 2, (GameConfig.screenWidth >> 1) + 82, GameConfig.screenHeight - 0, 36);
            graphics.drawImage(frames[2], GameConfig.screenWidth >> 1, GameConfig.screenHeight, 33);
            graphics.drawImage(frames[3], GameConfig.screenWidth >> 1, 0, 17);
            graphics.drawImage(frames[4], (GameConfig.screenWidth >> 1) - 82, GameConfig.screenHeight - 90, 40);
            graphics.drawRegion(frames[5], 0, 0, frames[1].getWidth(), frames[1].getHeight(), 2, (GameConfig.screenWidth >> 1) + 82, GameConfig.screenHeight - 90, 36);
        }
    }

    /**
     * Converts a world y to a screen y by subtracting the camera position.
     */
    public static int applyOffset(int val) {
        return val - cameraY;
    }

    public static int scaleWidth(int val) {
        // Scales from 128-unit design coordinates: >>7 divides by 128 after the multiply, so 64
        // becomes 120 on a 240-wide screen.
        return val * GameConfig.screenWidth >> 7;
    }

    public static int scaleHeight(int val) {
        return val * GameConfig.screenHeight >> 7;
    }
}
