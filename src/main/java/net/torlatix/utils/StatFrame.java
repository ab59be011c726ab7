/*
 * A small window that shows the Java version and the memory used out of the maximum, in whole
 * megabytes. A Swing timer calls refresh every second on the event thread. Closing the window
 * disposes it, which fires windowClosed and stops the timer.
 */
package net.torlatix.utils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A small window showing the Java version and the memory the program uses, refreshed every
 * second while it is open.
 */
public class StatFrame extends JFrame {

	private static final long serialVersionUID = -3061528870946542385L;

	private static final int MB = 1024 * 1024;

	private final JLabel memoryLabel = new JLabel();

	private final Timer timer;

	public StatFrame() {
		super("Statistiques");
		getContentPane().setLayout(new GridLayout(2, 1));
		getContentPane().add(new JLabel(" Java " + System.getProperty("java.version")));
		getContentPane().add(memoryLabel);
		// Filled before pack so that the label already has text when the window is sized.
		refresh();
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		timer.start();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Stopping here keeps the timer from firing again after the window is gone.
				timer.stop();
			}
		});
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	private void refresh() {
		Runtime rt = Runtime.getRuntime();
		// Integer division rounds down, so 1.9 MB in use shows as 1 Mo.
		long used = (rt.totalMemory() - rt.freeMemory()) / MB;
		memoryLabel.setText(" Mémoire : " + used + " Mo utilisés sur " + rt.maxMemory() / MB + " Mo");
	}
}
