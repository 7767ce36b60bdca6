package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Health out of maxHealth drawn as a bar, with an optional animation. Subclasses hook drawExtra and
 * onDefeat.
 */
public class ProgressSprite extends Mover
{
    public int health;
    public int maxHealth;
    public FrameSet sheet;
    public AnimationPlayer animation;
    public boolean hurt;
    public short hurtTimer;

    public int sequence;
    public boolean looping;

    /**
     * Starts full. maxHealth must be nonzero because drawBar divides by it.
     */
    public ProgressSprite(int maxHealth)
    {
        this.health = maxHealth;
        this.maxHealth = maxHealth;
        hurtTimer = 0;
        hurt = false;
    }

    public final void update()
    {
        // 更新条形计时器
        advanceTimer();

        // 处理基类逻辑
        updateScreen();
    }

    public final void draw(Graphics g)
    {
		// 剪切区域
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        drawExtra(g);
        
		// 场景18时绘制状态栏
		if (Assets.currentScreen == 18)
		{drawBar(g);}
    }

    public void drawExtra(Graphics g)
    {

    }

    public final void setSequence(int sequence, boolean looping)
    {
        this.sequence = sequence;
        this.looping = looping;
        // The animation may be unset. Sequence and looping are still stored and applied again when
        // hurtTimer ends.
        if (animation != null)
        {
            animation.setSequence(this.sequence);
            animation.setLooping(this.looping);
        }
    }

    private void advanceTimer()
    {
        if (!hurt)
            return;

        hurtTimer++;

        // hurt lasts 32 update calls. Then the stored sequence is applied again, restarting that
        // sequence from frame 0.
        if (hurtTimer >= 32)
        {
            hurt = false;
            hurtTimer = 0;

            setSequence(this.sequence, this.looping);
        }
    }

    /**
     * Ends any hurt state and updates the GameState and Assets globals before calling the subclass
     * hook, so onDefeat sees the new values.
     */
    public final void defeat()
    {
        hurt = false;
        hurtTimer = 0;


        GameState.running = true;
        GameState.score += 10000;

        Assets.flashing = true;

        onDefeat();
    }

    public void onDefeat()
    {
        // 重写点
    }

    public final int findTouched()
    {
        // Only these player states can hit. Any other state returns -1.
        if (GameState.state == 5 ||
            GameState.state == 6 ||
            GameState.state == 10 ||
            GameState.state == 8)
        {
            // Parts 0..4 are checked in order, and the lowest part with a box containing the point
            // wins. sheet and animation must be set here.
            for (int part = 0; part < 5; part++)
            {
                short[][] hitBoxes = sheet.getParts(0, animation.getTileId(), part, 0, 0, 0, 0, 0);
                if (hitBoxes == null || hitBoxes.length == 0)
                    continue;

                for (int i = 0; i < hitBoxes.length; i++)
                {
                    // Boxes are offset from the sprite's screen position. The top test subtracts
                    // frameHeight from GameState.drawY, so the player's full frame height is measured
                    // against the box bottom.
                    if (GameState.drawX > drawX + hitBoxes[i][0]
                    && GameState.drawX < (drawX + hitBoxes[i][0] + hitBoxes[i][2])
                    && GameState.drawY > drawY + hitBoxes[i][1]
                    && GameState.drawY - GameState.frameHeight < (drawY + hitBoxes[i][1] + hitBoxes[i][3]))
                        return part;
                }
            }
        }
        return -1;
    }

    public final void drawBar(Graphics g)
    {
        // Clip is the middle half of the screen width, 8 pixels high, ending 3 pixels above the
        // bottom.
        g.setClip(GameConfig.screenWidth >> 2, GameConfig.screenHeight - 11, GameConfig.screenWidth >> 1, 8);

        // While hurt, odd hurtTimer values draw the alternate look, so the bar blinks every other
        // update.
        if (hurt && hurtTimer % 2 == 1) //闪烁时
        {
            if (Assets.barImage1 != null && Assets.arrowDownImage != null)
            {
                int barImageWidth = Assets.barImage1.getWidth();

                // bar 图标
                Draw.drawImageTopLeft(g, Assets.arrowDownImage,
                (GameConfig.screenWidth - barImageWidth) / 2 - Assets.arrowDownImage.getWidth() + 4,
                GameConfig.screenHeight - 20);

                // bar 背景
                Draw.drawImageRegion(g, Assets.barImage1,
                (GameConfig.screenWidth - barImageWidth) / 2, GameConfig.screenHeight - 20,
                0, 25, barImageWidth, 14);

                // Fill width scales with health: image width 60, health 30 and maxHealth 100 give 18
                // pixels.
                Draw.drawImageRegion(g, Assets.barImage1, (GameConfig.screenWidth - barImageWidth) / 2,
                GameConfig.screenHeight - 15 ,
                0, 20, (barImageWidth * health) / maxHealth, 5);
            }
            else
            {
                g.setClip(GameConfig.screenWidth >> 2, GameConfig.screenHeight - 11, GameConfig.screenWidth >> 1, 8);
                g.setColor(0xffff9c);
                g.fillRect(GameConfig.screenWidth >> 2, GameConfig.screenHeight - 11, GameConfig.screenWidth >> 1, 8);
                g.setColor(0x00ffff);
                g.fillRect((GameConfig.screenWidth >> 2) + 2, GameConfig.screenHeight - 9,
                        (((GameConfig.screenWidth >> 1) - 4) * this.health) / this.maxHealth, 4);
            }
        }
        else //常态
        {
            if (Assets.barImage1 != null && Assets.arrowDownImage != null)
            {
                int barImageWidth = Assets.barImage1.getWidth();

                // bar 图标
                Draw.drawImageTopLeft(g, Assets.arrowDownImage,
                (GameConfig.screenWidth - barImageWidth) / 2 - Assets.arrowDownImage.getWidth() + 4,   
                GameConfig.screenHeight - 20);

                Draw.drawImageRegion(g, Assets.barImage1,
                (GameConfig.screenWidth - barImageWidth) / 2, GameConfig.screenHeight - 20,
                0, 0, barImageWidth, 14);

                Draw.drawImageRegion(g, Assets.barImage1, (GameConfig.screenWidth - barImageWidth) / 2,
                GameConfig.screenHeight - 15 ,
                0, 20, (barImageWidth * health) / maxHealth, 5);
            }
            else
            {
                g.setClip(GameConfig.screenWidth >> 2, GameConfig.screenHeight - 11, GameConfig.screenWidth >> 1, 8);
                g.setColor(0x64);
                g.fillRect(GameConfig.screenWidth >> 2, GameConfig.screenHeight - 11, GameConfig.screenWidth >> 1, 8);
                // 绘制条图
                g.setColor(0xff0000);
                g.fillRect((GameConfig.screenWidth >> 2) + 2, GameConfig.screenHeight - 9,
                        (((GameConfig.screenWidth >> 1) - 4) * this.health) / this.maxHealth, 4);
            }
        }
    }

    /**
     * sheet must be non-null here. Afterwards findTouched must not run, since sheet and animation
     * are null.
     */
    public void dispose()
    {
        //释放资源
        this.sheet.releaseImages();
        this.sheet = null;
        this.animation = null;
    }
}
