/*
 * Opens a paint window over a given image: the constructor stores the image and then shows a
 * Toolbox built on it.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint;

import java.awt.image.BufferedImage;

import net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.outils.Toolbox;

/**
 * a3dpaint
 * 
 */
public class A3dpaint {
	private BufferedImage image;

	/**
     * Main constructor of the class.
     */
	public A3dpaint(BufferedImage i) {
		image=i;
        init();
    }

	/**
     * Initializs the component.
     */
	private void init() {
		Toolbox tb = new Toolbox(image);
		tb.setLocation( 100, 100);
		// The window adds 75 pixels of width and 109 of height to the image; a 200x100 image gives
		// a 275x209 window.
		tb.setSize( image.getWidth() + 70 + 5, image.getHeight() + 104 + 5);
		tb.setVisible(true);
	}


}
