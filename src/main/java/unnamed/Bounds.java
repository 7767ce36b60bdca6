package unnamed;

/**
 * Plain holder for a rectangle, its velocity and an enabled flag, with no behaviour.
 */
public final class Bounds
{
    public int posX;
    public int posY;
    public int sizeW;
    public int sizeH;
    public int velX;
    public int velY;
    public boolean enabled;
}
