package com.nokia.mid.ui;

/**
 * Stand-in for Nokia's device control API (the phone's vibrator), which no registry serves.
 * It lets the game run in MicroEmulator: a vibration request does nothing.
 */
public class DeviceControl {

    /**
     * Does nothing, unlike Nokia's, which runs the vibrator.
     */
    public static void startVibra(int frequency, long duration) {
    }
}
