/*
 * Builds a panel whose only child is a scroll pane around a read-only HTML editor pane that shows
 * a news page for the module. The page is a classpath resource whose path comes from the Resources
 * bundle, with a separate key used when the environment is "CRB". Load errors are logged, so the
 * panel is still built.
 */
package net.torlatix.client.desktop.gtp;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * Composant swing affichant une page HTML d'actualit\u00e9s concernant le GTP
 */
public class ActuGtp extends JPanel {

	private static final long serialVersionUID = -63730910687559125L;

	private static final Logger logger = Logger.getLogger(ActuGtp.class);

	private JEditorPane jActuPane;

	private JScrollPane jScrollPanetop;

	public ActuGtp() {
		super();
		initComponents();
	}

	private void initComponents() {
		jScrollPanetop = new JScrollPane();
		jActuPane = new JEditorPane();

		GridBagLayout thisLayout = new GridBagLayout();
		this.setLayout(thisLayout);
		this.setSize(new Dimension(375, 300));
		jScrollPanetop.setPreferredSize(new Dimension(368, 118));
		
		this.add(jScrollPanetop, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));
		// Logs the default key's path even when the CRB page is the one loaded.
		logger.debug("DEV=>" + Resources.getString("ActuGtp.path"));
		
		if (A3DEnvVariables.env.equals("CRB")){
			loadHtmlFile(getClass().getResource(Resources.getString("ActuGtp_CRB.path")));
		}else{
			loadHtmlFile(getClass().getResource(Resources.getString("ActuGtp.path")));
		}
		jActuPane.setPreferredSize(new Dimension(360, 110));
		jActuPane.setEditable(false);
		jActuPane.setContentType("text/html");
		jScrollPanetop.add(jActuPane);
		jScrollPanetop.setViewportView(jActuPane);
	}

	public void loadHtmlFile(URL html) {
    	 
		// setPage replaces the pane content with the document at the URL. A null URL from a
		// missing resource, or a read failure, ends in the catch and leaves the pane empty.
		try {
			jActuPane.setPage(html);
		} catch (Exception e) {
			logger.error(e);
		}
	}

}
