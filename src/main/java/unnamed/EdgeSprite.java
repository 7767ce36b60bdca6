/*
 * A spark that travels on a 45 degree line from its start point toward a point past the left or
 * right screen edge, and removes itself from its Level when it gets there. The constructor sets
 * position, speed and target, then requests state 0. In that state onTick calls advance, which
 * reports arrival. draw cycles through three vertical strips of the level's lightning image,
 * centred on drawX and drawY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EdgeSprite extends Mover
{

    private int frame;

    private Level owner;

    public EdgeSprite(int x, int y, int direction, Level level)
    {
        setPosition(x, y);

        //设置运动的速度
        setSpeed(4096);

        // direction selects one of four diagonals. The target x is 148 or -20, and y shifts by the
        // same amount as x, giving a 45 degree path. Start (100,50) with direction 0 targets (148,98).
        headToEdge(x, y, direction);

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
        Draw.drawImageRegion(g, owner.lightningBallImage, drawX - spriteWidth / 2, drawY - spriteHeight / 2,
        0, frame * spriteHeight, spriteWidth, spriteHeight);

        // 处理动画帧 
        frame = (frame+1) % 3;
    }

    private void headToEdge(int x, int y, int direction)
    {
        // 目标位置
        int edgeX = 0;
        // A direction outside 0 to 3 leaves the target at (0, 0).
        int edgeY = 0;

		// 根据方向，设置目标位置
		switch (direction)
        {
			case 0:
                    edgeX = 148;
                    edgeY = y + (148 - x);
                break;

			case 1:
                    edgeX = 148;
                    edgeY = y - (148 - x);
                break;

			// Example: a start of (100, 50) with direction 2 gives a target of (-20, -70), 120
			// pixels left and 120 up.
			case 2:
                    edgeX = -20;
                    edgeY = y - (x - edgeX);
                break;

			case 3:
                    edgeX = -20;
                    edgeY = y + (x - edgeX);
                break;
		}
        // 向目标位置移动
        moveTo(edgeX, edgeY);
    }

    public final int checkTouched()
    {
        //碰撞判定范围
        if (GameState.drawX > drawX - 20 && GameState.drawX < drawX + 20
        && GameState.drawY > drawY - 20 && GameState.drawY < drawY + 20)
        {
            // Returns 0 when GameState's drawX and drawY both lie strictly within 20 pixels of the
            // spark, and -1 otherwise.
            return 0;
        }
        return -1;
    }
}
