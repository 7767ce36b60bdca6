/*
 * Wraps the Licensing library: start registers a callback that quits the game on code 1, and the
 * other methods forward to Licensing. verify sets inCheck for the duration of its call.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class LicenseCheck {
    public static boolean inCheck = false;
    private static Object callback = null;

    public static void start(MIDlet app) {
        Licensing.init(app, -6, -5, -7);
        callback = new Object() {
            public final void onCallback(int code) {
                if (code == 1) {
                    Assets.quitGame();
                }

            }
        };
        Licensing.setCallback(callback);
    }

    public static final boolean verify(int plaintext) {
        inCheck = true;
        boolean result = Licensing.verify(plaintext);
        inCheck = false;
        return result;
    }

    public static final boolean isValid() {
        // Example: a counter of 2 passes, and a counter of 3 fails.
        return Licensing.getCounter(0) < 3;
    }

    public static final boolean checkCode(int code) {
        return Licensing.check(code);
    }
}
