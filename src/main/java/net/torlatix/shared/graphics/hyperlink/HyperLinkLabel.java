/*
 * Shows text as a clickable link. Hovering underlines the text and shows the hand cursor, and
 * leaving restores both. A click notifies every registered observer. The underline comes from the
 * overridden setText, which stores the raw text and wraps it in HTML according to the current
 * underline flag.
 */
package net.torlatix.shared.graphics.hyperlink;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JLabel;

import net.torlatix.shared.graphics.hyperlink.interfaces.IHyperLinkLabelObserver;

public class HyperLinkLabel extends JLabel {

	private static final long serialVersionUID = 6532655908828385840L;
	private static Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	private static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	private String hyperLink;
	private boolean underLine = false;
	/**
	 * Created on the first addObserver call and null until then, so a click before any
	 * registration notifies nobody. The set gives observers no fixed notification order.
	 */
	private Collection<IHyperLinkLabelObserver> observers;

	public HyperLinkLabel(String text) {
		super(text);
		this.hyperLink = text;
		initEvents();
	}

	private void initEvents() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				manageMouseExited();
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				manageMouseEntered();
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				manageMouseClicked();
			}

		});
	}

	public void addObserver(IHyperLinkLabelObserver obs) {
		if (observers == null) {
			observers = new HashSet<>();
		}
		if (!observers.contains(obs)) {
			observers.add(obs);
		}
	}
	
	private void manageMouseClicked() {
		if (observers != null) {
			for (IHyperLinkLabelObserver obs : observers)
				obs.manageMouseClicked();
		}
	}

	private void manageMouseExited() {
		underLine = false;
		setText(hyperLink);
		setCursor(defaultCursor);
	}

	private void manageMouseEntered() {
		// The flag has to change before setText re-wraps the stored raw text, or the rendered
		// underline would lag one mouse event behind.
		underLine = true;
		setText(hyperLink);
		setCursor(handCursor);
	}

	@Override
	public void setText(String text) {
		hyperLink = text;
		super.setText("<html>"+(underLine?"<u>":"")+text+(underLine?"</u>":"")+"</html>");
	}

}
