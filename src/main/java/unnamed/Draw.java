/*
 * Holds the shared screen-drawing helpers: full-screen flashing ray transitions, falling
 * particles, a scrollable word-wrapped text box, arrows, soft-key labels, clipped image and
 * sprite-sheet blits, outlined text, image loading, int/byte conversion, URL opening and
 * vibration. The methods keep module-level state in static fields. The particle pool must be built
 * by initParticles before drawParticles runs. The scroll position and wrapped lines are shared by
 * resetScroll, the scroll methods and drawScrollableText. The soft-key frame indices set by
 * setSoftKeyIndices are read by drawSoftKeys. Most drawing helpers set their own clip first,
 * because the image helpers leave the clip narrowed to the last blit.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.xy.Main;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Draw {
   /**
    * Fixed pool of particle slots, sized maxParticles by initParticles; slots are reused by
    * toggling their enabled flag rather than being reallocated.
    */
   private static Bounds[] particles;
   /**
    * Counts update calls up to maxParticles - 1 and then stops; it feeds the activeParticles
    * formula in updateParticles.
    */
   private static int spawnCounter;
   /**
    * Number of leading slots in particles that are updated and drawn each frame.
    */
   private static int activeParticles;
   private static int maxParticles = 10;
   /**
    * One shared generator used by randomInt for all particle and image choices.
    */
   private static Random random = new Random();
   /**
    * Face 0, style 0 and size 8 are the MIDP system face, plain style and small size; every text
    * helper here sets this font.
    */
   public static final Font FONT = Font.getFont(0, 0, 8);
   /**
    * Scroll state for the single text box drawn by drawScrollableText: first shown line, lines
    * that fit, and total wrapped lines, all stored as bytes.
    */
   private static byte scrollOffset;
   private static byte visibleLines;
   private static byte totalLines;
   private static boolean wrapPending;
   /**
    * Cached result of wrapText, rebuilt only when wrapPending is set by resetScroll.
    */
   private static String[] lines;
   /**
    * Frame index into the soft-key strip for each side; -1 hides that side.
    */
   private static int leftSoftKey;
   private static int rightSoftKey;

   // Flashing rays from (centerX, centerY) to the screen edges; the two colours swap every two frames.
   public static void drawTransition(Graphics g, int centerX, int centerY, int color1, int color2) {
      // The screen is split into fifths on each axis; for example, a 240-pixel width gives stepX
      // 48.
      int stepX = GameConfig.screenWidth / 5;
      int stepY = GameConfig.screenHeight / 5;
      if(Assets.frameCount % 4 < 2) {
         fillScreen(g, color1);
         g.setColor(color2);

         int ray;
         // Top edge rays cover fifths 0, 2 and 4; with stepX 48 that is 0–48, 96–144 and 192–240,
         // leaving the fifths between them in the background colour.
         for(ray = 0; ray <= 2; ++ray) {
            g.fillTriangle(centerX, centerY, ray * 2 * stepX, 0, (ray * 2 + 1) * stepX, 0);
         }

         // Left and right edge rays start one fifth lower and cover fifths 1, 3 and 5; the last
         // one ends beyond the bottom edge.
         for(ray = 0; ray <= 2; ++ray) {
            g.fillTriangle(centerX, centerY, 0, (ray * 2 + 1) * stepY, 0, (ray * 2 + 2) * stepY);
         }

         for(ray = 0; ray <= 2; ++ray) {
            g.fillTriangle(centerX, centerY, ray * 2 * stepX, GameConfig.screenHeight, (ray * 2 + 1) * stepX, GameConfig.screenHeight);
         }

         for(ray = 0; ray <= 2; ++ray) {
            g.fillTriangle(centerX, centerY, GameConfig.screenWidth, (ray * 2 + 1) * stepY, GameConfig.screenWidth, (ray * 2 + 2) * stepY);
         }
      } else {
         fillScreen(g, color2);
         g.setColor(color1);

         int ray;
         for(ray = 0; ray <= 2; ++ray) {
            g.fillTriangle(centerX, centerY, ray * 2 * stepX, 0, (ray * 2 + 1) * stepX, 0);
         }

         for(ray = 0; ray <= 2; ++ray) {
            g.fillTriangle(centerX, centerY, 0, (ray * 2 + 1) * stepY, 0, (ray * 2 + 2) * stepY);
         }

         for(ray = 0; ray <= 2; ++ray) {
            g.fillTriangle(centerX, centerY, ray * 2 * stepX, GameConfig.screenHeight, (ray * 2 + 1) * stepX, GameConfig.screenHeight);
         }

         for(ray = 0; ray <= 2; ++ray) {
            g.fillTriangle(centerX, centerY, GameConfig.screenWidth, (ray * 2 + 1) * stepY, GameConfig.screenWidth, (ray * 2 + 2) * stepY);
         }
      }

   }

   /**
    * Must run before drawParticles, which reads particles without a null check. With maxParticles
    * 10, this makes 10 slots and starts with 2 active.
    */
   public static void initParticles() {
      particles = new Bounds[maxParticles];

      for(int index = 0; index < maxParticles; ++index) {
         particles[index] = new Bounds();
      }

      activeParticles = maxParticles / 5;
   }

   // style 0: white dots, 1: grey streaks, 2: random images from the given array
   public static void drawParticles(Graphics g, int style, Image[] images) {
      // Particles move once per draw call, so their speed is tied to the frame rate.
      updateParticles();
      // Resets the clip to the whole screen, since an earlier image blit may have left it
      // narrowed.
      g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

      for(int index = 0; index < activeParticles; ++index) {
         if(style == 0) {
            g.setColor(16777215);
            g.fillArc(particles[index].x, particles[index].y, particles[index].size, particles[index].size, 0, 360);
         } else if(style == 1) {
            g.setColor(particles[index].greyLevel, particles[index].greyLevel, particles[index].greyLevel);
            // The streak runs down-left, size / 2 + 1 pixels on each axis.
            g.drawLine(particles[index].x, particles[index].y, particles[index].x - (particles[index].size / 2 + 1), particles[index].y + (particles[index].size / 2 + 1));
         } else if(style == 2) {
            // A fresh random image is picked for each particle on every frame. images must hold at
            // least one entry, because randomInt(0, -1) takes a modulus by zero.
            g.drawImage(images[randomInt(0, images.length - 1)], particles[index].x, particles[index].y, 0);
         }
      }

   }

   /**
    * Advances each active slot: disabled slots are respawned, enabled ones drift left and fall.
    */
   private static void updateParticles() {
      if(spawnCounter < maxParticles - 1) {
         ++spawnCounter;
      }

      // With maxParticles 10, spawnCounter peaks at 9, so 9 / 10 is 0 and the count stays (0 + 1)
      // * 10 / 5 = 2.
      activeParticles = (spawnCounter / 10 + 1) * maxParticles / 5;

      for(int index = 0; index < activeParticles; ++index) {
         // A disabled slot respawns at a random x on the top edge.
         if(!particles[index].enabled) {
            particles[index].x = randomInt(0, GameConfig.screenWidth);
            particles[index].y = 0;
            particles[index].size = randomInt(1, 5);
            particles[index].driftX = randomInt(-5, -3);
            particles[index].fallSpeed = randomInt(3, 7);
            particles[index].greyLevel = randomInt(190, 240);
            particles[index].enabled = true;
         } else {
            // Each step moves 3–5 pixels left, wrapping to the right edge once x drops below 0.
            particles[index].x += particles[index].driftX;
            if(particles[index].x < 0) {
               particles[index].x = GameConfig.screenWidth;
            }

            particles[index].y += particles[index].fallSpeed;
            if(particles[index].y > GameConfig.screenHeight) {
               // The slot stays disabled until the next update call, which respawns it at the top
               // edge.
               particles[index].enabled = false;
            }
         }
      }

   }

   // Random value between min and max, both inclusive.
   public static int randomInt(int min, int max) {
      int value = random.nextInt();
      if(value < 0) {
         value = Math.abs(value);
      }

      // For example, randomInt(3, 7) takes a modulus by 5, giving 0–4, then adds 3.
      value %= max - min + 1;
      return value + min;
   }

   /**
    * Returns an {x, y} per-frame step toward the target. The axis with the larger distance moves 9
    * units, and the other axis moves proportionally by integer division; both are then scaled by
    * speed / 2.
    */
   public static int[] computeStep(int fromX, int fromY, int toX, int toY, int speed) {
      int stepX = 0;
      int stepY = 0;
      if(Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
         if(toX < fromX) {
            stepX = -9;
         } else {
            stepX = 9;
         }

         if(toY < fromY) {
            // Example: from (0, 0) to (100, 50) gives stepX 9 and stepY 50 * 9 / 100 = 4, the 4.5
            // being truncated.
            stepY = -(Math.abs(fromY - toY) * 9 / Math.abs(fromX - toX));
         } else {
            stepY = Math.abs(fromY - toY) * 9 / Math.abs(fromX - toX);
         }
      } else if(Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
         if(toY < fromY) {
            stepY = -9;
         } else {
            stepY = 9;
         }

         if(toX < fromX) {
            stepX = -(Math.abs(fromX - toX) * 9 / Math.abs(fromY - toY));
         } else {
            stepX = Math.abs(fromX - toX) * 9 / Math.abs(fromY - toY);
         }
      } else {
         // Equal distances, including the case where both points coincide, give a 45-degree step
         // of ±9 on both axes; with no offset the signs default to positive.
         if(toY < fromY) {
            stepY = -9;
         } else {
            stepY = 9;
         }

         if(toX < fromX) {
            stepX = -9;
         } else {
            stepX = 9;
         }
      }

      // With speed 2, the step above is returned as {9, 4}; with speed 1, integer division gives
      // {4, 2}.
      return new int[]{stepX * speed / 2, stepY * speed / 2};
   }

   public static int getFontHeight() {
      return FONT.getHeight();
   }

   /**
    * Call this whenever the text changes, so the next drawScrollableText re-wraps it and starts at
    * the top.
    */
   public static void resetScroll() {
      scrollOffset = 0;
      wrapPending = true;
   }

   public static boolean isScrolledToEnd() {
      // visibleLines is only set by drawScrollableText, so this uses the value from the last draw;
      // text that fits entirely reports true immediately.
      return scrollOffset >= totalLines - visibleLines;
   }

   public static void scrollUp() {
      if(scrollOffset > 0) {
         --scrollOffset;
      }

   }

   public static void scrollDown() {
      // Stops once the last visible line is the last wrapped line.
      if(scrollOffset < totalLines - visibleLines) {
         ++scrollOffset;
      }

   }

   public static void drawScrollableText(Graphics g, String text, int x, int y, int width, int height, int color) {
      int lineHeight = 0;
      g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      // The text argument is only read when wrapPending is set; on later calls the cached lines
      // are drawn, even if different text is passed.
      if(wrapPending) {
         wrapPending = false;
         lines = wrapText(text, width);
         totalLines = (byte)lines.length;
      }

      if(lines == null) {
         return;
      }

      lineHeight = getFontHeight();
      // For example, a height of 60 with a 15-pixel font gives 4 visible lines.
      visibleLines = (byte)(height / lineHeight);
      int firstLine = scrollOffset;
      if(firstLine + visibleLines > lines.length) {
         firstLine = lines.length - visibleLines;
      }

      if(firstLine < 0) {
         firstLine = 0;
      }

      for(int row = 0; row < visibleLines && firstLine + row < lines.length; ++row) {
         g.setColor(color);
         g.setFont(FONT);
         // Anchor 17 is HCENTER | TOP, so each line is centred in the box and its top sits half a
         // line below the row's top.
         g.drawString(lines[firstLine + row], x + width / 2, y + row * lineHeight + (lineHeight >> 1), 17);
      }

      // The scroll arrows blink, showing for 4 frames out of every 8, and appear only when there
      // is more text in that direction.
      if(Assets.frameCount % 8 < 4) {
         if(scrollOffset > 0) {
            // Colour 0 is black. A size-4 up arrow at y + 5 has its tip at y + 1 and its base at y
            // + 5.
            drawArrow(g, x + width / 2, y + 5, 0, 0, 4);
         }

         if(scrollOffset < totalLines - visibleLines) {
            drawArrow(g, x + width / 2, y + height + 5, 0, 1, 4);
         }
      }
   }

   // direction 0: up, 1: down, 2 and 3: sideways
   public static void drawArrow(Graphics g, int x, int y, int color, int direction, int size) {
      // Each arrow is built from size + 1 lines growing from 1 to 2 * size + 1 pixels. Direction 0
      // has its tip at y - size and direction 1 at y + size. Direction 2 has its tip at x - size
      // and its base at x, while direction 3 has its tip at x and its base at x - size. Any other
      // value draws nothing.
      g.setColor(color);
      int row;
      switch(direction) {
      case 0:
         for(row = 0; row <= size; ++row) {
            g.drawLine(x - row, y - (size - row), x + row, y - (size - row));
         }
         break;
      case 1:
         for(row = 0; row <= size; ++row) {
            g.drawLine(x + (size - row), y + row, x - (size - row), y + row);
         }
         break;
      case 2:
         for(row = 0; row <= size; ++row) {
            g.drawLine(x - (size - row), y - row, x - (size - row), y + row);
         }
         break;
      case 3:
         for(row = 0; row <= size; ++row) {
            g.drawLine(x - row, y - row, x - row, y + row);
         }
      case 4:
      }

   }

   // A filled dot, 3 pixels across, centred on (x, y).
   public static void drawDot(Graphics g, int color, int x, int y) {
      // Clip reset, because image helpers leave it narrowed to their last blit.
      g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      g.setColor(color);
      g.fillArc(x - 1, y - 1, 3, 3, 0, 360);
   }

   // Splits text at line breaks and wherever a line would get wider than maxWidth.
   public static String[] wrapText(String text, int maxWidth) {
      // The split is by pixel width, not at word boundaries, so a word can be broken across lines.
      Vector result = new Vector();
      int start = 0;
      int length = text.length();

      while(true) {
         while(start < length) {
            // A newline at the start of a line yields an empty line, so "a\n\nb" becomes "a", "",
            // "b".
            if(text.charAt(start) == 10) {
               result.addElement("");
               ++start;
            } else {
               boolean split = false;

               int count;
               // count starts at 1, so each line takes at least one character, even if that
               // character alone is wider than maxWidth.
               for(count = 1; start + count < length; ++count) {
                  if(text.charAt(start + count) == 10) {
                     // The newline itself is skipped, so "ab\ncd" yields "ab", then "cd"; a
                     // trailing newline adds no empty line.
                     result.addElement(text.substring(start, start + count));
                     start += count + 1;
                     split = true;
                     break;
                  }

                  // If adding the next character would exceed maxWidth, the line ends before it,
                  // and that character starts the next line.
                  if(FONT.charsWidth(text.toCharArray(), start, count + 1) > maxWidth) {
                     result.addElement(text.substring(start, start + count));
                     start += count;
                     split = true;
                     break;
                  }
               }

               // Reaching the end of the text without a break makes the remainder the last line
               // and ends the scan; empty text yields an empty array.
               if(!split) {
                  result.addElement(text.substring(start));
                  break;
               }
            }
         }

         String[] wrapped = new String[result.size()];

         for(int index = 0; index < wrapped.length; ++index) {
            wrapped[index] = (String)result.elementAt(index);
         }

         return wrapped;
      }
   }

   /**
    * Pass -1 for a side to hide its label.
    */
   public static void setSoftKeyIndices(int left, int right) {
      leftSoftKey = left;
      rightSoftKey = right;
   }

   public static void drawSoftKeys(Graphics g, int color) {
      g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      g.setColor(color);
      int width = Assets.softKeyImage.getWidth();
      // The soft-key image is a vertical strip of 6 equal frames. For a 90-pixel-tall image,
      // frames are 15 high and index 2 starts at y 30.
      int frameHeight = Assets.softKeyImage.getHeight() / 6;
      if(leftSoftKey != -1) {
         // The left label sits at the bottom-left corner; the right one is aligned to the
         // bottom-right corner.
         drawImageRegion(g, Assets.softKeyImage, 0, GameConfig.screenHeight - frameHeight, 0, leftSoftKey * frameHeight, width, frameHeight);
      }

      if(rightSoftKey != -1) {
         drawImageRegion(g, Assets.softKeyImage, GameConfig.screenWidth - width, GameConfig.screenHeight - frameHeight, 0, rightSoftKey * frameHeight, width, frameHeight);
      }

   }

   /**
    * Anchor 20 is TOP | LEFT. A null image, as loadImage returns on failure, is silently skipped
    * here and in the other image helpers.
    */
   public static void drawImageTopLeft(Graphics g, Image image, int x, int y) {
      if(image != null) {
         g.setClip(x, y, image.getWidth(), image.getHeight());
         g.drawImage(image, x, y, 20);
      }

   }

   /**
    * Anchor 17 is HCENTER | TOP, so x is the image's horizontal centre; the clip is set to match.
    */
   public static void drawImageTopCenter(Graphics g, Image image, int x, int y) {
      if(image != null) {
         g.setClip(x - image.getWidth() / 2, y, image.getWidth(), image.getHeight());
         g.drawImage(image, x, y, 17);
      }

   }

   /**
    * Anchor 33 is HCENTER | BOTTOM, so (x, y) is the middle of the image's bottom edge.
    */
   public static void drawImageBottomCenter(Graphics g, Image image, int x, int y) {
      if(image != null) {
         g.setClip(x - image.getWidth() / 2, y - image.getHeight(), image.getWidth(), image.getHeight());
         g.drawImage(image, x, y, 33);
      }

   }

   /**
    * Shows the source rectangle (srcX, srcY, width, height) at (x, y) by clipping to the
    * destination and shifting the whole image back by the source offset. For example, srcX 16
    * draws the image at x - 16.
    */
   public static void drawImageRegion(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height) {
      if(image != null) {
         g.setClip(x, y, width, height);
         g.drawImage(image, x - srcX, y - srcY, 20);
      }

   }

   /**
    * Like drawImageRegion, but x is the region's horizontal centre and y its bottom edge.
    */
   public static void drawImageRegionCentered(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height) {
      if(image != null) {
         g.setClip(x - width / 2, y - height, width, height);
         g.drawImage(image, x - width / 2 - srcX, y - height - srcY, 20);
      }

   }

   public static void drawOutlinedString(Graphics g, String text, int x, int y, int color, int outlineColor, int anchor) {
      g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      g.setFont(FONT);
      // An outlineColor of -1 skips the outline. Otherwise the text is stamped one pixel right,
      // left, down and up, plus two pixels down for a heavier lower edge.
      if(outlineColor != -1) {
         g.setColor(outlineColor);
         g.drawString(text, x + 1, y, anchor);
         g.drawString(text, x - 1, y, anchor);
         g.drawString(text, x, y + 1, anchor);
         g.drawString(text, x, y - 1, anchor);
         g.drawString(text, x, y + 2, anchor);
      }

      g.setColor(color);
      // The main text is drawn last, so it sits on top of the outline.
      g.drawString(text, x, y, anchor);
   }

   // Draws text with glyphs cut from a sprite sheet; characters missing from charset fall back to the system font.
   public static void drawSpriteText(Image sheet, String charset, Graphics g, String text, int x, int y, int charWidth, int charHeight, int columns, int spacing, int anchor, int matchMode) {
      // Glyph index is the character's position in charset, and the sheet is read row by row with
      // columns cells per row.
      int length = text.length();
      String character = null;

      for(int position = 0; position < length; ++position) {
         int glyph = -1;
         character = text.substring(position, position + 1);

         for(int index = 0; index < charset.length(); ++index) {
            if(character.equals(charset.substring(index, index + 1))) {
               glyph = index;
               // matchMode 0 takes the first match in charset; any other value keeps scanning, so
               // the last match wins.
               if(matchMode == 0) {
                  break;
               }
            }
         }

         // Centres the whole run of cells on x. For example, x 120, charWidth 8, spacing 2 and 4
         // characters give cells at 100, 110, 120 and 130.
         int centeredX = x - (charWidth + spacing) * length / 2 + position * (charWidth + spacing);
         int leftX = x + position * (charWidth + spacing);
         if(glyph == -1) {
            // Fallback glyphs are white with a black outline and always use the centred position,
            // whatever the anchor.
            drawOutlinedString(g, character, centeredX, y, 16777215, 0, anchor);
         } else {
            if(anchor == 17) {
               // Example: with 10 columns, glyph 23 is cut from column 3, row 2. Only anchors 17
               // and 20 draw sprite glyphs; any other anchor draws only the fallback characters.
               drawImageRegion(g, sheet, centeredX, y, charWidth * (glyph % columns), charHeight * (glyph / columns), charWidth, charHeight);
            }

            if(anchor == 20) {
               drawImageRegion(g, sheet, leftX, y, charWidth * (glyph % columns), charHeight * (glyph / columns), charWidth, charHeight);
            }
         }
      }

   }

   /**
    * Resets the clip first, so the fill covers the whole screen.
    */
   public static void fillScreen(Graphics g, int color) {
      g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      g.setColor(color);
      g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
   }

   public static Image loadImage(String name) {
      try {
         // ".png" is appended, so callers pass the name without an extension.
         return Image.createImage(name + ".png");
      } catch (Exception exception) {
         System.out.println("null --------------- " + name + ".png");
         exception.printStackTrace();
         // Failure is logged and returns null, which the image helpers here skip when drawing.
         return null;
      }
   }

   // Big-endian: the first byte is the most significant.
   public static int bytesToInt(byte[] bytes) {
      // Reads exactly bytes[0] to bytes[3], so the array needs at least 4 entries. Example: {0, 0,
      // 1, -1} gives 1 * 256 + 255 = 511.
      int value = 0;

      for(int index = 0; index < 3; ++index) {
         if(bytes[index] >= 0) {
            value += bytes[index];
         } else {
            // Adding 256 turns a negative Java byte into its unsigned value; for example, -1
            // becomes 255.
            value = value + 256 + bytes[index];
         }

         value *= 256;
      }

      if(bytes[3] >= 0) {
         value += bytes[3];
      } else {
         value = value + 256 + bytes[3];
      }

      return value;
   }

   /**
    * The inverse of bytesToInt: the lowest byte goes into bytes[3], so 511 becomes {0, 0, 1, -1}.
    */
   public static byte[] intToBytes(int value) {
      int remaining = value;
      byte[] bytes = new byte[4];

      for(int index = bytes.length - 1; index > -1; --index) {
         bytes[index] = (byte) (remaining & 255);
         remaining >>= 8;
      }

      return bytes;
   }

   public static void openUrl(String url) {
      try {
         // Any exception is printed to standard error and swallowed, so callers get no failure
         // signal.
         Main.instance.platformRequest(url);
      } catch (Exception exception) {
         System.err.println(exception);
      }

   }

   public static void vibrate() {
      // Vibrates for 400 ms only when the first vibrationSetting entry is nonzero. Failures are ignored.
      if(GameConfig.vibrationSetting[0] != 0) {
         try {
            DeviceControl.startVibra(1, 400L);
         } catch (Exception exception) {
            ;
         }

      }
   }
}
