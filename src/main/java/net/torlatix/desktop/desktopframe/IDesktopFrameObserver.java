/*
 * Callback interface with one no-argument method for desktop frame logout.
 */
package net.torlatix.desktop.desktopframe;

public interface IDesktopFrameObserver {
    void onDesktopFrameLogout();
}
