/*
 * Starts the game once and, on later startApp calls, shows the same canvas again; exitApp ends the
 * MIDlet through the instance the constructor stored, so it needs the MIDlet to have been
 * constructed first.
 */
package com.xy;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Assets;
import unnamed.Draw;

/**
 * The MIDlet that starts the game: it shows the Assets canvas and starts its thread once.
 */
public class Main extends MIDlet {
    public static Main instance;
    private Assets canvas;

    public Main() {
        instance = this;
    }

    protected void startApp() {
        // startApp runs again when the MIDlet resumes, so this null check keeps a second canvas
        // and a second thread from being started.
        if (canvas == null) {
            canvas = new Assets(this);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.startThread();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /* 退出游戏，选择了游戏中心时先请求打开其地址 */
    public static void exitApp() {
        if (Assets.openGameCentreOnExit) {
            Draw.openUrl(instance.getAppProperty("Game-Centre-URL"));
        }
        // destroyApp here does nothing; notifyDestroyed tells the platform the MIDlet has ended.
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
