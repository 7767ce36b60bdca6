package unnamed;

/**
 * Plain holder for a rectangle, its velocity and an enabled flag, with no behaviour.
 */
public final class Bounds
{
    public int greyLevel;
    public int x;
    public int y;
    public int driftX;
    public int fallSpeed;
    public int size;
    public boolean enabled;
}
