/*
 * Shows one centred label holding the given message after a fixed certificate caption; setText
 * replaces it later.
 */
package net.torlatix.client.desktop.httpsconf;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel of the login frame that tells about the server's HTTPS certificate.
 */
public class HttpsConfPanel extends JPanel {

	private static final long serialVersionUID = 3164532706150541232L;

	private final JLabel label = new JLabel("", SwingConstants.CENTER);

	public HttpsConfPanel(String message) {
		super(new BorderLayout());
		add(label, BorderLayout.CENTER);
		setText(message);
	}

	public void setText(String message) {
		// The html wrapper lets a long message wrap inside the label. A null message shows as the
		// text "null".
		label.setText("<html>Certificat du serveur : " + message + "</html>");
	}
}
