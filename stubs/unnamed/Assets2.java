package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the billing channel's settings. It reads them from the MIDlet suite's application
 * properties (the .jad): Channel-Text, and Channel-Sms-Plan, 1 for the one-SMS price plan.
 */
public final class Assets2 {
    private static MIDlet midlet;

    public Assets2(MIDlet app) {
        midlet = app;
    }

    public static String loadPlaceholderText() {
        String text = midlet.getAppProperty("Channel-Text");
        return text == null ? "" : text;
    }

    public static int readSoundFlag() {
        String flag = midlet.getAppProperty("Channel-Sms-Plan");
        return flag == null ? 0 : Integer.parseInt(flag.trim());
    }
}
