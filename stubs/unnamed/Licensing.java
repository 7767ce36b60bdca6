package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the SMS billing SDK that LicenseCheck calls. No purchase can be made through it: it
 * answers unpaid, verify refuses and check reports nothing owned. It counts nothing, so its counters
 * stay 0. Only a test's own call to answerPaid makes it answer paid.
 */
public final class Licensing {
    private static MIDlet midlet;
    private static Object callback;
    private static boolean paid = false;

    public static void init(MIDlet app, int leftSoftKey, int fireKey, int rightSoftKey) {
        midlet = app;
    }

    public static void setCallback(Object listener) {
        callback = listener;
    }

    /** Shows the purchase of item n and reports whether it was paid. */
    public static boolean verify(int item) {
        return paid;
    }

    public static int getCounter(int counter) {
        return 0;
    }

    /** Whether item n is already owned. */
    public static boolean check(int item) {
        return paid;
    }

    public static void showNotice(String text) {
        System.out.println(text);
    }

    /** For tests only: makes every purchase answer paid, or unpaid again. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }
}
