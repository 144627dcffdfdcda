package com.evdelix.h5microdalanshell.webview;

/**
 * What the game page asks of the screen that holds it.
 */
public interface IWebOutInterface {
    /**
     * The account logged out: log in again.
     */
    void innerlogout();
}
