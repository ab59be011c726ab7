/*
 * Shows the import log in a read-only, scrollable text area under a "Logs" border. The constructor
 * runs initData before initGUI because initGUI adds the scroll pane that initData creates; addLog
 * appends a line and refreshes the area.
 */
package net.torlatix.supervision.dsp.importdsp;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JPanelLog extends JPanel {

	private static final long serialVersionUID = -943943532328019417L;
	
	private JTextArea log; // log affichant les éléments de L'import

	private JScrollPane zoneScrollable; //pour pouvoir faire défiler la zone de texte si besoin

	public JPanelLog() {
		super();
		initData();
		initGUI();
	}

	public void initData() {
		log = new JTextArea();
		log.setEditable(false);
		zoneScrollable = new JScrollPane(log);
	}

	public void initGUI() {
		this.setBorder(BorderFactory.createTitledBorder("Logs"));
		this.setLayout(new GridLayout(1, 1));
		this.add(zoneScrollable);
	}

	public JTextArea getLog() {
		return log;
	}

	/**
	 * A newline goes only between entries, so the first entry has no leading blank line.
	 */
	public void addLog(String t) {
		if (!log.getText().equals("")) {
			log.setText(log.getText() + "\n" + t);
		} else {
			log.setText(t);
		}
		log.updateUI();
		log.validate();
		log.repaint();
	}
}
