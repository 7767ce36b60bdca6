package unnamed;

/**
 * Stand-in for the billing SMS sender. No message leaves the machine: a send ends in status 0,
 * failed. Only a test's own call to deliver makes a send end in status 1, sent.
 */
public final class PromptService {
    private static int status = -1;
    private static String message;
    private static boolean delivers = false;

    public static void send(String text, String number) {
        message = text;
        status = delivers ? 1 : 0;
    }

    /** Forgets the message sent; its status stays for the caller to poll. */
    public static void reset() {
        message = null;
    }

    /** 0 failed, 1 sent, -1 nothing sent yet. */
    public static int getStatus() {
        return status;
    }

    /** For tests only: makes later sends succeed, or fail again. */
    public static void deliver(boolean answer) {
        delivers = answer;
    }
}
