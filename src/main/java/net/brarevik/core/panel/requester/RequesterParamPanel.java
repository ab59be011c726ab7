/*
 * A SwingX panel whose initPanel only adds a titled border showing the given label.
 */
package net.brarevik.core.panel.requester;

import javax.swing.BorderFactory;

import org.jdesktop.swingx.JXPanel;

public class RequesterParamPanel extends JXPanel {

	private static final long serialVersionUID = -7106632436570079921L;

	public void initPanel(String label) {
		setBorder(BorderFactory.createTitledBorder(label));
	}
}
