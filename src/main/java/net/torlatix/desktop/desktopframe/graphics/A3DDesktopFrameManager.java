package net.torlatix.desktop.desktopframe.graphics;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

/**
 * A3DDesktopFrameManager (<B>Class</B>) is the default desktop manager for manage iframe displaying in the desktop.
 * This manager has the ability to resize an iframe outside the desktop and restrict
 * the dragging. 
 */
public class A3DDesktopFrameManager extends DefaultDesktopManager {

	public static final long serialVersionUID = 1L;

	/**
     * A3DDesktopFrameManager constructor (<B>Constructor</B>)
	 * @param panel JDesktopImgBckg
	 */
	public A3DDesktopFrameManager(JDesktopImgBckg panel) {
        desktopPanel = panel;
    }

	/**
	 * dragframe (<B>Method</B>)
	 * Drags an iframe.
	 * @param f JComponent
	 * @param newX int
	 * @param newY int
	 */
    public void dragFrame(JComponent f, int newX, int newY) {
        // Clamps the frame so its top-left corner stays inside the desktop.
        if (newX < 0)
            newX = 0;

        if (newY < 0)
            newY = 0;

        // Pulls the frame back so its right edge stays on the desktop; for example, with a desktop
        // width of 800 and frame width 300, newX=600 becomes 500.
        if (newX + f.getWidth() > desktopPanel.getWidth()) {
            newX = desktopPanel.getWidth() - f.getWidth();

            // A frame wider than the desktop is pinned to the left edge instead of being given a
            // negative x.
            if (newX < 0) {
                newX = 0;
            }
        }

        if (newY + f.getHeight() > desktopPanel.getHeight()) {
            newY = desktopPanel.getHeight() - f.getHeight();

            if (newY < 0) {
                newY = 0;
            }
        }

        f.setLocation(newX, newY);
    }

    public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
        // No clamping here, so a resize can extend a frame past the desktop edges.
        f.setBounds(newX, newY, newWidth, newHeight);
    }

    public void setBoundsForFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
        f.setBounds(newX, newY, newWidth, newHeight);
    }

    protected JDesktopImgBckg desktopPanel;
}
