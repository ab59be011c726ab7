package net.torlatix.client.desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Window shown in the middle of the screen while the program starts. With a delay above 0 it
 * hides itself that many milliseconds after being shown; with 0 it stays until it is hidden.
 */
public class SplashScreen extends JWindow {

	private static final long serialVersionUID = -8215866095001390405L;

	private int delay = 0;

	public SplashScreen(String title) {
		JLabel label = new JLabel(title, SwingConstants.CENTER);
		label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().setBackground(Color.WHITE);
		setSize(300, 120);
		setLocationRelativeTo(null);
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Every call that shows the window with a positive delay starts its own timer; the
		// earliest one hides it.
		if (visible && delay > 0) {
			Timer timer = new Timer(delay, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The timer action runs on the event dispatch thread.
					SplashScreen.super.setVisible(false);
				}
			});
			// Otherwise the timer would hide the window again every delay milliseconds.
			timer.setRepeats(false);
			timer.start();
		}
	}
}
