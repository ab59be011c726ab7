package net.torlatix.client.admin.share.comptitle;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel framed by an etched border whose title is a component (a radio button, a check box...)
 * instead of a text; the content goes in getContentPane().
 */
public class CompTitledPane extends JPanel {

	private static final long serialVersionUID = 2402627285446862155L;

	private JComponent titleComponent;

	private final JPanel contentPane = new JPanel();

	/**
	 * The default title is an empty label, so no title shows until setTitleComponent is called
	 * with something else.
	 */
	public CompTitledPane() {
		this(new JLabel(""));
	}

	public CompTitledPane(JComponent titleComponent) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		add(contentPane, BorderLayout.CENTER);
		setTitleComponent(titleComponent);
	}

	public JComponent getTitleComponent() {
		return titleComponent;
	}

	/**
	 * The old title is removed first. Otherwise it would stay a child of the panel after the new
	 * one takes the NORTH slot.
	 */
	public void setTitleComponent(JComponent newComponent) {
		if (titleComponent != null) {
			remove(titleComponent);
		}
		titleComponent = newComponent;
		add(titleComponent, BorderLayout.NORTH);
		revalidate();
	}

	public JPanel getContentPane() {
		return contentPane;
	}
}
