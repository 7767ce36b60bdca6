/*
 * Wraps a string into display lines and draws a scrollable window of them. The constructor and
 * setText run wrapText once per text, draw renders the visible lines and recomputes the two scroll
 * flags, and scroll moves the offset only when draw has left the matching flag set. Both flags
 * start true, so scroll can move before the first draw.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPager {
	private String[] lines;
	private int left;
	private int top;
	private int scrollOffset;
	private boolean canScrollUp;
	private boolean canScrollDown;
	private int lineHeight;
	private int fontHeight;
	private int scrollCooldown;
	private Font font;
	private int height;
	private int width;
	/**
	 * Full-width CJK punctuation. These characters are kept in the line, but no width check runs
	 * after them.
	 */
	private static final char breakChars[] = { 0x3002, 0xFF0C, 0xFF01, 0xFF1A,
			0xFF1B, 0xFF1F };

	public TextPager(String text, int left, int top, int width, int height,
			int padding, Font font) {
		this.scrollOffset = 0;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.font = font;
		fontHeight = font.getHeight();
		lineHeight = fontHeight + padding;
		lines = wrapText(text, width);
		canScrollDown = true;
		canScrollUp = true;
	}

	// "^" marks a break position, "|" or "\n" forces a new line and a
	// leading "<...>" tag holds the line's alignment (H, L or R).
	private String[] wrapText(String text, int width) {
		Vector wrappedLines = new Vector();
		String line = "";
		int charStart = 0, charEnd = 0;
		int lastLineStart = 0;
		boolean hasAlignmentTag = false;
		String lastMarker = "";
		int breakOffset = 0;
		int skippedMarkers = 0;
		// Keeps an 8-pixel margin inside any width above 8.
		if (width > 8) {
			width -= 8;
		}

		outer: while (charEnd >= 0 && charEnd < text.length()) {
			charEnd++;
			String thisChar = text.substring(charStart, charEnd);
			if (thisChar.equals("^")) {
				// Each further "^" since the last reset is counted. The carets before a break are
				// not copied into the line, so the break index has to subtract them.
				if (lastMarker == "^") {
					skippedMarkers++;
				}
				lastMarker = "^";
				// The offset is measured in source characters from the current line's start.
				breakOffset = charStart - lastLineStart;
			} else if (thisChar.equals("|") || thisChar.equals("\n")) {
				lastMarker = null;
				breakOffset = 0;
				skippedMarkers = 0;
				lastLineStart = charEnd;
				wrappedLines.addElement(line);
				line = "";
				hasAlignmentTag = false;
			} else {
				line = new StringBuffer(String.valueOf(line)).append(thisChar)
						.toString();
				if (thisChar.equals("<")) {
					hasAlignmentTag = true;
					charStart = charEnd;
					// Skips the width check, so the tag's own width never forces a break.
					continue;
				}

				for (int t = 0; t < breakChars.length; t++) {
					if (thisChar.charAt(0) == breakChars[t]) {
						charStart = charEnd;

						if (charEnd == text.length())
							wrappedLines.addElement(line);

						continue outer;
					}
				}
			}

			int stringWidth = font.stringWidth(line);
			// For a tagged line, only the text after ">" is measured once some exists. Before
			// that, the width of "<H>" is subtracted as an estimate.
			if (hasAlignmentTag) {

				stringWidth -= font.stringWidth("<H>");
				int textStart = line.indexOf(">") + 1;
				if (textStart < line.length()) {
					stringWidth = font.stringWidth(line.substring(textStart));
				}
			}

			// The last character never triggers a split, so the final line may overflow and is
			// added whole.
			if (stringWidth >= width && charEnd < text.length()) {
				if (breakOffset != 0) {
					try {
						int breakIndex = breakOffset - skippedMarkers;
						wrappedLines.addElement(line.substring(0, breakIndex));
						line = line.substring(breakIndex);
						lastLineStart += breakIndex;
					} catch (Exception e) {

					}
					breakOffset = 0;
				} else {
					try {
						wrappedLines.addElement(line.substring(0,
								line.length() - 1));
						line = line.substring(line.length() - 1);
						lastLineStart = charEnd - 1;
					} catch (Exception e) {

					}
					skippedMarkers = 0;
					lastMarker = null;
				}
				hasAlignmentTag = false;
			} else if (charEnd == text.length()) {
				wrappedLines.addElement(line);
			}

			charStart = charEnd;
		}

		String[] wrappedLinesArray = new String[wrappedLines.size()];
		wrappedLines.copyInto(wrappedLinesArray);

		return wrappedLinesArray;
	}

	public final void setText(String text) {
		this.lines = wrapText(text, width);
		scrollOffset = 0;
	}

	/**
	 * Up input increases the offset and down input decreases it. The first press moves at once,
	 * because the cooldown is 5. The next four calls only count down, and from the sixth held call
	 * on it moves every call. Releasing both inputs resets the cooldown.
	 */
	public final void scroll(boolean handleUpInput, boolean handleDownInput) {
		if (handleUpInput) {
			if (this.canScrollDown
					&& (this.scrollCooldown == 5 || this.scrollCooldown == 0)) {
				this.scrollOffset++;
			}
			if (this.scrollCooldown > 0) {
				this.scrollCooldown--;
			}
		} else if (handleDownInput) {
			if (this.canScrollUp
					&& (this.scrollCooldown == 5 || this.scrollCooldown == 0)) {
				this.scrollOffset--;
			}
			if (this.scrollCooldown > 0) {
				this.scrollCooldown--;
			}
		} else {
			this.scrollCooldown = 5;
		}
	}

	public final void draw(Graphics g, ScreenHints hints) {
		if (lines == null) {
			return;
		}

		int lineLeft = this.left;
		String line = null;
		String alignment = "";
		this.canScrollDown = false;
		// The flags reflect the last draw, which is what isAtTop and isAtBottom report.
		if (this.scrollOffset > 0) {
			this.canScrollUp = true;
		} else {
			this.canScrollUp = false;
		}

		for (int i = 0; i < lines.length; i++) {
			int y = (i - scrollOffset) * lineHeight;
			int lineBottom = y + fontHeight;
			// Stops at the first line whose bottom passes the height. That marks further content
			// below.
			if (lineBottom > this.height) {
				this.canScrollDown = true;
				break;
			}
			if (this.lines[i].indexOf("<") != -1
					&& this.lines[i].indexOf(">") != -1) {
				alignment = lines[i].substring(lines[i].indexOf("<") + 1, lines[i]
								.indexOf(">"));
				line = lines[i].substring(lines[i].indexOf(">") + 1);
			} else {
				line = lines[i];
			}

			// Lines above the offset still parse their tag, so an alignment carries over to later
			// untagged lines.
			if (i < scrollOffset) {
				continue;
			}

			int lineWidth = this.font.stringWidth(line);

			if (alignment.indexOf("H") != -1) {
				// Centres the line. For example, width 100 and text width 40 give left+30.
				lineLeft = this.left + (this.width - lineWidth) / 2;
			} else if (alignment.indexOf("L") != -1) {
				lineLeft = this.left;
			} else if (alignment.indexOf("R") != -1) {
				lineLeft = this.left + this.width - lineWidth;
			}

			// When hints report hidden, nothing is drawn, but the scroll flags are still updated.
			if (hints == null || !hints.isHidden())
				g.drawString(line, lineLeft, top + y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final boolean isAtBottom() {
		return !this.canScrollDown;
	}

	public final boolean isAtTop() {
		return !this.canScrollUp;
	}
}
