/*
 * Reveals lines of text one character at a time, wrapping the visible part to width and drawing it
 * outlined. draw drives the timing, so speed must be set nonzero before the first draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TypewriterText {

    private int x;
	private int y;
    private int tick;
	private int width;
	private int charCount;
	private String[] lines;
	
    private String visibleText; // 可见文本块


    public int lineHeight = Draw.getFontHeight();
	public int speed;
    public int lineIndex;

    public TypewriterText(String[] lines, int x, int y, int width)
    {
        this.x = x;
        this.y = y;
        this.width = width;

        this.lines = lines;
    }

    public final void draw(Graphics g)
	{	
        tick++;

         //剪切区域
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

		// With speed 4, a character is added on the 4th, 8th and 12th draw, and so on.
		if (tick % speed == 0 ) {
            charCount++;
		}

        if (charCount > lines[lineIndex].length()) {
            charCount = lines[lineIndex].length();
        }

        visibleText = lines[lineIndex].substring(0, charCount);
		
		String[] wrappedLines = Draw.wrapText(visibleText, width);
        
		for (int i = 0; i < wrappedLines.length; i++) {
            Draw.drawOutlinedString(g, wrappedLines[i], x, y + i * lineHeight, 0x706041, 0xFFFFFF, 20);
		}
    }

    /**
     * The first call completes the current line. The next call moves to the following line, and
     * returns true once the last line is complete.
     */
    public final boolean advance()
    {	
        if (charCount < lines[lineIndex].length()) {
			charCount = lines[lineIndex].length();
        } 
        else {
            if (lineIndex >= lines.length - 1) {
                return true;  // 最后一句已完成
    		} else {
                charCount = 0; // 重置 charCount
    			lineIndex++;
    		}
        }
		
        return false;
	}
}
