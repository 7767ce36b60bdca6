package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * 抛体运动 模拟类 
 */
public final class ParabolaPath {

	private int phase;
	private int curveX;
	private int baseY;
	private int spanX;
	private int offsetY;
	private int step;
	private long coefA;
	private long coefB;
	private long coefC;
	private byte direction;

    private long scale = 10000;

    public int[] position = new int[2];

	public ParabolaPath(int startX, int startY) 
	{
		// Random span 5..60, arc height 5..60 and step 6..12 per advance.
		configure(startX, startY, Draw.randomInt(5,60), Draw.randomInt(5,60), Draw.randomInt(6,12));
		direction = (byte)Draw.randomInt(0, 1);
		// phase offsets the 3-frame effect animation so particles do not blink in step.
		phase = Draw.randomInt(0, 3);
	}

	public final void advance() {
		move();
	}
    public final void draw(Graphics g)
	{
        // 取得资源的近似框高
        int spriteWidth = Assets.particleImage.getWidth();
        int spriteHeight = Assets.particleImage.getHeight() / 3;

        // 绘制当前帧
        Draw.drawImageRegion(g, Assets.particleImage, position[0], position[1], 
        0, ((Assets.frameCount + phase) % 3) * spriteHeight, spriteWidth, spriteHeight);
    }

	private void configure(int startX, int startY, int spacingX, int gapY, int velocity) 
	{
		// 基点X
        position[0] = startX;
        curveX = startX;

        // 基点Y
        baseY = startY; 

        // 偏移X
        spanX = spacingX; 

        // 基准偏移Y
        offsetY = gapY; 
        
        // 运动速度
        step = velocity;

		int x0 = curveX;
		int y0 = baseY;
		int x1 = curveX + spanX/2;
		int y1 = baseY - offsetY;
		int x2 = curveX + spanX;
		int y2 = baseY;

		// Fits y = a x² + b x + c through the start point, a point half a span ahead and offsetY
		// higher, and the end point at the start height. Coefficients are scaled by 10000 to keep
		// integer precision. spanX/2 is at least 2, so the denominators are nonzero.
		coefB = ((y0 - y1) * (x0*x0 - x2*x2) - (y0 - y2) * (x0*x0 - x1*x1)) * scale 
		/ ((x0 - x1) * (x0*x0 - x2*x2) - (x0 - x2) * (x0*x0 - x1*x1));

		coefA = ((y0 - y1) * scale - coefB * (x0 - x1)) / (x0*x0 - x1*x1);

		coefC = (y0 * scale - coefA * x0*x0 - coefB * x0);
	}

    private void move() 
	{
        // 计算Y坐标（缩放回原始值）
        position[1] = (int) ((coefA * curveX * curveX + coefB * curveX + coefC) / scale);

        curveX += step;

        if (direction == 0)
		{position[0] -= step;}
		else
		{position[0] += step;}
    }
}
