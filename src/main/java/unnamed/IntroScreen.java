/*
 * Runs the start-up screens as a small state machine. update() advances it once per tick, and
 * render() draws whatever the current state shows. The main path runs state 0, which shows an
 * image for tickLimit updates, then state 1, which shows a second image for the same length, then
 * state 2, which asks whether to turn sound on and switches to screen 2 on a key press. States 10
 * to 12 form an animated variant: they load a frame set, wait, prompt for a key, and then play
 * sequence 1 to its end before switching screens. State -1 is a plain delay that falls back to
 * state 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen
    {
    private Assets game;
    /**
     * Counts update() calls in the current state. Every timed transition resets it to 0.
     */
    private int tick;
    /**
     * Set to 35 in the constructor. Because the increment happens before the comparison, each
     * timed state ends on its 35th update.
     */
    private int tickLimit;
    private byte state;
    private Image introImage;
    private Image confirmImage;
    /**
     * Static and created by loadAnimation, so they are shared by all instances.
     */
    public static FrameSet imageBank;
    public static AnimationPlayer animPlayer;

	public IntroScreen(Assets game)
	{
        this.tick = 0;
        this.game = game;
        this.state = 0;
        this.tickLimit = 35;
	}
	
    public final void update()
    {
        switch (state)
        {
        // A waiting state with no drawing, since render does nothing for -1. After tickLimit ticks
        // it goes on to state 0.
        case -1:
            ++tick;
            if (tick == tickLimit)
            {
            	tick = 0;
                state = 0;
                return;
            }
        	break;
        case 0: 
        	++this.tick;
            // Loaded lazily, once, and then kept until state 1 drops it. Until the load finishes,
            // render shows only the white background.
            if (this.introImage == null)
            {
                this.introImage = Draw.loadImage(GameConfig.resourcePrefix + 'z' + '2');
            }
            if (tick == tickLimit)
            {
            	tick = 0;
                state = 1;
                return;
            }
            break;
        case 1: 
        	++this.tick;
            // Dropping the state-0 image here releases it. Render in state 1 only uses
            // confirmImage.
            this.introImage = null;
            if (this.confirmImage == null)
            {
                this.confirmImage = Draw.loadImage(GameConfig.resourcePrefix + 'z' + '0');
            }
            if (tick == tickLimit)
            {
            	tick = 0;
                state = 2;
                return;
            }
            break;
        case 2: 
        	this.confirmImage = null;
        	// Keys 4 and 6 mean yes. A zero volume is raised to 2, while a nonzero volume is left
        	// as it was. If key 5 is also pressed in the same tick, the block below runs
        	// afterwards and volume ends at 0.
        	if(KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1){
	        	if(SoundPlayer.volume == 0)
	        		SoundPlayer.volume = 2;
	        	Assets.changeScreen((byte) 2, true);
        	}
        	if(KeyState.keyStates[5] == 1){
        		SoundPlayer.volume = 0;
        		Assets.changeScreen((byte) 2, true);
        	}
            break;
            
        case 10:
        	++tick;
            // Loads only on the first tick of state 10. Render skips drawing until animPlayer
            // exists.
            if (tick == 1) {
                loadAnimation();
            }
            if (tick == tickLimit)
            {
            	tick = 0;
            	// After the wait, frame 1 stays on screen while state 11 waits for a key.
            	animPlayer.setFrame(1);
                state = 11;
                return;
            }
            break;
        case 11:
        	// Uses the same key meanings as state 2. Both answers start sequence 1 and move to
        	// state 12. Only "yes" plays musicIds[15] with argument 1.
        	if(KeyState.keyStates[4] == 1 || KeyState.keyStates[6] == 1){
        		animPlayer.setSequence(1);
        		state = 12;
	        	if(SoundPlayer.volume == 0)
	        		SoundPlayer.volume = 2;
	        	game.soundPlayer.play(GameConfig.musicIds[15], 1);
        	}
        	if(KeyState.keyStates[5] == 1){
        		animPlayer.setSequence(1);
        		state = 12;
        		SoundPlayer.volume = 0;
        	}
        	break;
        case 12:
        	// The screen changes only when sequence 1 is finished. The animation advances in
        	// render for state 12, so progress depends on render being called.
        	if(animPlayer.isFinished())
        		Assets.changeScreen((byte) 2, true);
        }

    }
    /**
     * Builds the shared frame set from g/gj.dat with an empty index list. It then loads images g/0
     * up to g/n-1, binding each one to slot i: n is 7 on a 128-pixel-wide screen and 12 otherwise.
     * Sequence 0 is set to play once, without looping.
     */
    private static void loadAnimation() {
        int[] noImageIndices = new int[0];

        imageBank = new FrameSet();
        imageBank.load(GameConfig.resourcePrefix + "g/gj.dat", null, noImageIndices);

        Image[] images = null;
        if (GameConfig.screenWidth == 128)
        	images = new Image[7];
        else
        	images = new Image[12];

        for (int i = 0; i < images.length; i++) {
            images[i] = Draw.loadImage(GameConfig.resourcePrefix + "g/" + i);
            imageBank.setImage(i, images[i]);
        }

        animPlayer = new AnimationPlayer(imageBank);

        animPlayer.setSequence(0);
        animPlayer.setLooping(false);

    }
    /**
     * Every drawing state first clears the whole screen, so nothing from the previous frame
     * remains.
     */
    public final void render(Graphics g) {
        switch (state) {
            default:
                break;
            case -1:
                break;
            case 0:
                Draw.fillScreen(g, 16777215);

                if (introImage != null) {
                	// Once the image is loaded, a second fill (0xFF9300) covers the white. Anchor
                	// 3 is HCENTER | VCENTER, which centres the image on the screen.
                	Draw.fillScreen(g, 16749312);
                    g.drawImage(introImage, GameConfig.screenWidth >> 1, GameConfig.screenHeight >> 1, 3);
                }

                break;
            case 1: 
                Draw.fillScreen(g, 16777215);

                if (this.confirmImage != null) {
                    g.drawImage(confirmImage, GameConfig.screenWidth >> 1, GameConfig.screenHeight >> 1, 3);
                }

                break;
            case 2:
                Draw.fillScreen(g, 16777215);
                g.setColor(0);
                // Anchor 36 is BOTTOM | LEFT and 40 is BOTTOM | RIGHT, which puts the two answers
                // in the bottom corners. The text lines sit 20, 50 and 80 pixels below the centre,
                // under the icon.
                g.drawString("是", 1, GameConfig.screenHeight - 1, 36);
                g.drawString("否", GameConfig.screenWidth - 1, GameConfig.screenHeight - 1, 40);
                g.drawString("开启声音？", GameConfig.screenWidth >> 1, (GameConfig.screenHeight >> 1) + 20, Graphics.HCENTER | Graphics.TOP);
                g.drawString("此游戏只适用于", GameConfig.screenWidth >> 1, (GameConfig.screenHeight >> 1) + 50, Graphics.HCENTER | Graphics.TOP);
                g.drawString("竖屏使用", GameConfig.screenWidth >> 1, (GameConfig.screenHeight >> 1) + 80, Graphics.HCENTER | Graphics.TOP);
                drawSoundIcon(g, GameConfig.screenWidth, GameConfig.screenHeight);
                break;
            case 10: 
            	Draw.fillScreen(g, 0);
                if (animPlayer != null) {
                    animPlayer.draw(g, 0, 0);
                }
                break;
            case 11:
            	Draw.fillScreen(g, 0);
            	animPlayer.draw(g, 0, 0);
            	break;
            case 12:
            	Draw.fillScreen(g, 0);
            	animPlayer.draw(g, 0, 0);
            	// This is the only place the animation advances, so each rendered frame moves
            	// state 12 forward by one step.
            	animPlayer.advance();
            	break;
        }
    }

    /**
     * Draws a 64-pixel rounded box with a 1-pixel grey border, centred horizontally, with a note
     * glyph inside. At 360x640 the box starts at (148, 272) and ends at y 336, just above the
     * first text line at 340. The glyph is drawn first in grey and then again in white, offset 2
     * pixels, so the grey copy shows as a shadow.
     */
    private static void drawSoundIcon(Graphics g, int w, int h) {
        int x = (w >> 1) - 32;
        int y = (h >> 1) - 48;
        g.setColor(0x505050);
        g.fillRoundRect(x - 1, y - 1, 66, 66, 16, 16);
        g.setColor(0xffffff);
        g.fillRoundRect(x, y, 64, 64, 16, 16);
        g.setColor(0x0058b4);
        g.fillRoundRect(x + 2, y + 2, 60, 60, 16, 16);
        g.setColor(0x505050);
        // The grey shadow copy sits 2 pixels lower. The white copy then moves back up 2 pixels and
        // also 2 pixels left.
        y += 2;
        g.fillArc(x + 12, y + 36, 16, 16, 0, 360);
        g.fillArc(x + 36, y + 32, 16, 16, 0, 360);
        g.drawLine(x + 12 + 8, y + 36 + 8, x + 12 + 16, y + 36 + 8);
        g.drawLine(x + 36 + 8, y + 32 + 8, x + 36 + 16, y + 32 + 8);
        g.fillRect(x + 24, y + 12, 4, 34);
        g.fillRect(x + 24, y + 12, 24, 4);
        g.fillRect(x + 48, y + 12, 4, 26);
        g.setColor(0xffffff);
        x -= 2;
        y -= 2;
        g.fillArc(x + 12, y + 36, 16, 16, 0, 360);
        g.fillArc(x + 36, y + 32, 16, 16, 0, 360);
        g.fillRect(x + 24, y + 12, 4, 34);
        g.fillRect(x + 24, y + 12, 24, 4);
        g.fillRect(x + 48, y + 12, 4, 26);
    }
}
