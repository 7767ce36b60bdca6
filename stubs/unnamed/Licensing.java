package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the SMS billing SDK that LicenseCheck calls. No purchase can be made through it: a
 * purchase prompt (verify) is refused and nothing is owned. It counts nothing, so its counters stay
 * 0. Only a test's own call to answerPaid makes its prompts answer paid; an item paid for is owned
 * from then on.
 */
public final class Licensing {
    private static MIDlet midlet;
    private static Object callback;
    private static boolean answer = false;
    private static boolean[] owned = new boolean[2];
    private static int[] counters = new int[1];

    public static void init(MIDlet app, int leftSoftKey, int fireKey, int rightSoftKey) {
        midlet = app;
    }

    public static void setCallback(Object listener) {
        callback = listener;
    }

    /** The purchase prompt for an item: true when it was paid for. */
    public static boolean verify(int item) {
        if (answer) {
            owned[item] = true;
        }
        return answer;
    }

    public static int getCounter(int counter) {
        return counters[counter];
    }

    /** Whether an item was paid for. */
    public static boolean check(int item) {
        return owned[item];
    }

    public static void showNotice(String text) {
        System.out.println(text);
    }

    /** For tests only: makes purchase prompts answer paid, or refused again. */
    public static void answerPaid(boolean paid) {
        answer = paid;
    }

    /** For tests only: sets a counter, as the SDK counts the trial's plays. */
    public static void setCounter(int counter, int value) {
        counters[counter] = value;
    }
}
