package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * The stage map behind the climb. The stage is twice as tall as the map, so the map scrolls at half
 * the camera's speed: y is how far its top is scrolled, from mapHeight - screenHeight at the bottom
 * of a stage down to 0 at the top.
 */
public final class Camera {
    public static Image mapImage;
    public static int mapHeight;
    public static int y;
    public static int scrollX;
    public static int originX;
    public static int originY;
    private static int positionX;
    private static int positionY;
    private static int viewWidth;
    private static int viewHeight;
    /** Map cells, row by row, as read by loadMap. */
    private static byte[][] cells;

    public static void reset() {
        mapImage = null;
        cells = null;
        y = 0;
        scrollX = 0;
        originX = 0;
        originY = 0;
        positionX = 0;
        positionY = 0;
    }

    public static void setMapImage(Image image) {
        mapImage = image;
    }

    /**
     * Reads a map file: a short column count, a short row count, then one byte per cell, row by
     * row. A file that is missing or short leaves no cells, and is reported when required.
     */
    public static void loadMap(String path, boolean required) {
        // Cleared first, so a failed read never leaves the cells of an earlier map in place.
        cells = null;
        try {
            // A missing resource gives a null stream, so the first read throws and is handled
            // below like a short file.
            DataInputStream in = new DataInputStream(Camera.class.getResourceAsStream(path));
            int columns = in.readShort();
            int rows = in.readShort();
            // Indexed as [row][column]. A negative count throws and is handled like a missing
            // file.
            byte[][] loadedCells = new byte[rows][columns];
            for (int i = 0; i < rows; i++) {
                in.readFully(loadedCells[i]);
            }
            in.close();
            // Assigned only after every row is read, so a short file never leaves a part-filled
            // map.
            cells = loadedCells;
        } catch (Exception e) {
            if (required) {
                System.out.println(new StringBuffer().append("map not loaded: ").append(path).toString());
            }
        }
    }

    public static void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** Where the map is drawn this frame: the origin plus any screen shake. */
    public static void setPosition(int left, int top) {
        positionX = left;
        positionY = top;
    }
}
