package com.brimetra.livesdk.floatwindow;

/**
 * The built floating window, as FloatWindow.get() returns it.
 */
public interface IFloatWindow {
    void show();

    void hide();
}
