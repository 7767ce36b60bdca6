package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Flies from its start point toward a point off the screen edge and removes itself on arrival.
 */
public final class EdgeSprite extends Mover
{
    // Sprite private field

    private int frame;

    private Level owner;

    public EdgeSprite(int x, int y, int index, Level level)
    {
        setPosition(x, y);

        //设置运动的速度
        setSpeed(4096);

        // index selects one of four diagonals. The target x is 148 or -20, and y shifts by the
        // same amount as x, giving a 45 degree path. Start (100,50) with index 0 targets (148,98).
        placeOnEdge(x, y, index);

        owner = level;
        
        //最初帧
        frame = 0;

        // 初始状态（火花状态）
        nextState = 0;
    }

    public final void onStateChanged(byte state)
    {
        switch (state)
        {
            case 0: //火花状态

                frame = 0;

                break;
        }
    }

    public final void onTick(byte state)
    {
        switch (state)
        {
            case 0: //火花状态

                //已达到目标点
                if (advance())
                {
                    // Arrival is the only way this sprite ends, since it has no lifetime.
                    owner.removeBullet(this);
                    return;
                }

                break;
        }
    }

    public final void draw(Graphics g)
    {
        // 剪切区域
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        // 精灵宽
        int spriteWidth = owner.lightningBallImage.getWidth();

        // 精灵高
        int spriteHeight = owner.lightningBallImage.getHeight() / 3;

        // 绘制精灵
        Draw.drawImageRegion(g, owner.lightningBallImage, lastScreenX - spriteWidth / 2, lastScreenY - spriteHeight / 2,
        0, frame * spriteHeight, spriteWidth, spriteHeight);

        // 处理动画帧 
        frame = (frame+1) % 3;
    }

    private void placeOnEdge(int distance, int axis, int direction)
    {
        // 目标位置
        int startX = 0;
        int startY = 0;

		// 根据方向，设置目标位置
		switch (direction)
        {
			case 0:
                    startX = 148;
                    startY = axis + ((148 - distance));
                break;

			case 1:
                    startX = 148;
                    startY = axis - ((148 - distance));
                break;

			case 2:
                    startX = -20;
                    startY = axis - ((distance - startX));
                break;

			case 3:
                    startX = -20;
                    startY = axis + ((distance - startX));
                break;
		}
        // 向目标位置移动
        moveTo(startX, startY);
    }

    /**
     * The same test as the spin sprite with a 20 pixel half-width. Returns 0 on a hit, -1 on a
     * miss.
     */
    public final int checkTouched()
    {
        //碰撞判定范围
        if (GameState.drawX > lastScreenX - 20 && GameState.drawX < lastScreenX + 20
        && GameState.drawY > lastScreenY - 20 && GameState.drawY < lastScreenY + 20)
        {
            return 0;
        }
        return -1;
    }
}
