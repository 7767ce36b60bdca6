/*
 * A spinning sprite that wanders between random points in the 0 to 127 square. It removes itself
 * from its Stage when a random lifetime, set on entering state 0, runs out. draw steps frame from
 * 0 to 5, and dividing by 3 picks one of the sheet's two strips, so each strip shows for three
 * draws. checkTouched returns 0 when GameState's point lies strictly within 15 pixels on both
 * axes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpinSprite extends Mover
{
    private int lifetime; // 生存时间
    private int frame;    // 当前动画帧

    private Stage owner;

    public SpinSprite(int x, int y, Stage stage)
    {
        setPosition(x, y);

        //设置运动的速度
        setSpeed(1228);

        // 初始状态（旋转状态）
        nextState = 0;

        this.owner = stage;

        //最初帧
        frame = 0;
    }

    public final void onStateChanged(byte state)
    {
        switch (state)
        {
            case 0: //旋转状态

                //设置生存时间
                lifetime = Draw.randomInt(64, 96);

                // 随机位置
                headToRandomPoint();

                frame = 0;

                break;
        }
    }

    public final void onTick(byte state)
    {
        switch (state)
        {
            case 0: //旋转状态

                // 生存时间到, 移除
                if (lifetime <= 0)
                {
                    // The removal check comes before the decrement, so a lifetime of 64 gives 64
                    // moving ticks, and removal happens on the 65th.
                    owner.remove(this);
                    return;
                }

                //向目标点移动，到达时返回true
                if (advance())

                    // 随机位置
					headToRandomPoint();

                //处理精灵的生存时间
                lifetime--;

                break;
        }
    }

    public final void draw(Graphics g)
    {
        // 剪切区域
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        int spriteFrame = frame / 3;

        // 精灵宽
        int spriteWidth = owner.spriteSheet.getWidth();

        // 精灵高
        int spriteHeight = owner.spriteSheet.getHeight() / 2;

        // 绘制精灵
        Draw.drawImageRegion(g, owner.spriteSheet, drawX - spriteWidth / 2, drawY - spriteHeight / 2,
        0, spriteFrame * spriteHeight, spriteWidth, spriteHeight);

        // 处理动画帧
        frame = (frame+1) % 6;
    }

    private void headToRandomPoint()
    {
        // 随机目标位置
        moveTo(Draw.randomInt(0, 127), Draw.randomInt(0, 127));
    }

    public final int checkTouched()
    {
        //碰撞判定范围
        if (GameState.drawX > drawX - 15 && GameState.drawX < drawX + 15
        && GameState.drawY > drawY - 15 && GameState.drawY < drawY + 15)
        {
            return 0;
        }
        return -1;
    }
}
