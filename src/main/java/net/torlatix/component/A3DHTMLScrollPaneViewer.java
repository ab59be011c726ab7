package net.torlatix.component;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.torlatix.component.event.A3DHTMLLinkEvent;

/**
 * Read-only HTML view in a scroll pane. Its links are not followed: a click on one, or the mouse
 * entering it, is told to the registered A3DHTMLLinkEvent with the link's href.
 */
public class A3DHTMLScrollPaneViewer extends JScrollPane {

	private static final long serialVersionUID = 1L;

	private JEditorPane jHTMLContent;
	/**
	 * getStyleSheet returns the style sheet shared by HTMLEditorKit instances in the application,
	 * so rules added through addCSSStyleSheet also reach other HTML views.
	 */
	private HTMLEditorKit kit = new HTMLEditorKit();
	private A3DHTMLLinkEvent myA3DHTMLLinkEvent = null;

	public A3DHTMLScrollPaneViewer() {
		super();
		setViewportView(getJHTMLContent());
	}

	public JEditorPane getJHTMLContent() {
		if (jHTMLContent == null) {
			jHTMLContent = new JEditorPane();
			// The kit is set first. setContentType then keeps this user-set kit, because it
			// already handles text/html.
			jHTMLContent.setEditorKit(kit);
			jHTMLContent.setContentType("text/html");
			jHTMLContent.setEditable(false);
			jHTMLContent.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e) {
					// With no listener registered, link events are ignored.
					if (myA3DHTMLLinkEvent == null) {
						return;
					}
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						myA3DHTMLLinkEvent.onLinkActivated(e.getDescription());
					} else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
						myA3DHTMLLinkEvent.onLinkSelected(e.getDescription());
					}
				}
			});
		}
		return jHTMLContent;
	}

	/**
	 * Adds the rules of a style sheet to those the view draws with.
	 */
	public void addCSSStyleSheet(URL cssFile) {
		// A null URL is ignored.
		if (cssFile != null) {
			StyleSheet sheet = new StyleSheet();
			sheet.importStyleSheet(cssFile);
			kit.getStyleSheet().addStyleSheet(sheet);
		}
	}

	/**
	 * Shows this HTML, from its top.
	 */
	public void setText(String html) {
		getJHTMLContent().setText(html);
		// Moving the caret to 0 scrolls the view back to the top.
		getJHTMLContent().setCaretPosition(0);
	}

	public void addMyA3DHTMLLinkEvent(A3DHTMLLinkEvent myA3DHTMLLinkEvent) {
		this.myA3DHTMLLinkEvent = myA3DHTMLLinkEvent;
	}
}
