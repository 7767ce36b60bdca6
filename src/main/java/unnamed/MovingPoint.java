/*
 * A point in unscaled coordinates that steps toward a target on each move() call. It draws itself
 * as a dot after Assets scales and offsets its position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MovingPoint {

    public int posX;				// Position X
    public int posY;				// Position Y
    public boolean active = false;	// Is Active

    public MovingPoint(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public final void move(int destX, int destY) {
    	// The step size is screenWidth >> 7, which is 2 at width 360. The step returns the x and y
    	// deltas in elements 0 and 1.
    	int[] result = Draw.computeStep(posX, posY, destX, destY, GameConfig.screenWidth >> 7);
        posX += result[0];
        posY += result[1];
    }

    public final void draw(Graphics g) {
        int x = Assets.scaleWidth(posX);
        int y = Assets.scaleHeight(posY);
        y = Assets.applyOffset(y);
        Draw.drawDot(g, Assets.dotColor, x, y);
    }
}
