package unnamed;

/**
 * One particle of Draw's pool: x, y, size, drift, fall speed, grey level and an enabled flag,
 * with no behaviour.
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
