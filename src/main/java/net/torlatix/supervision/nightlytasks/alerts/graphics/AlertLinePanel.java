/*
 * Shows the messages of one alert log in a read-only, scrollable text pane with a "Logs" border.
 * It receives a log through manageLogClicked, replaces the text with one message per line and
 * scrolls back to the top. clear empties the pane.
 */
package net.torlatix.supervision.nightlytasks.alerts.graphics;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import net.torlatix.supervision.nightlytasks.alerts.components.AlertLine;
import net.torlatix.supervision.nightlytasks.alerts.components.AlertLog;
import net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertLogObserver;

public class AlertLinePanel extends JPanel implements IAlertLogObserver{

	private static final long serialVersionUID = -2771378109028262541L;
	private JTextPane logTextPane;
	private JScrollPane logScrollPane;
	
	
	
	public AlertLinePanel(){
		initUI();
	}
	
	
	private void initUI(){
		setLayout(new BorderLayout());
		
		this.add(getLogScrollPane(), BorderLayout.CENTER);
	}
	
	/**
	 * Retourne le panel/zone de texte qui va afficher les logs.
	 * @return -	le log panel
	 */
	private JTextPane getLogTextPane(){ 
		if(logTextPane == null){ 
			logTextPane = new JTextPane();
			logTextPane.setEditable(false);    
		}

		return logTextPane;
	}
	
	/**
	 * Retourne le scroll pane contenant le log panel.
	 * @return -	le scroll pane
	 */
	private JScrollPane getLogScrollPane(){
		if(logScrollPane == null){
			logScrollPane = new JScrollPane(getLogTextPane());
			logScrollPane.setBorder( BorderFactory.createTitledBorder("Logs") );
		}
		
		return logScrollPane;
	}

	
	@Override
	public void manageLogClicked(AlertLog log) {
		// Each message is followed by a newline; for example, messages "a" and "b" give "a\nb\n".
		// A log with no lines gives empty text.
		String text = "";
		for(AlertLine line : log.getLineList()){
			text += line.getMessage()+"\n";
		}
		
		getLogTextPane().setText(text);
		JScrollBar verticalScroll = getLogScrollPane().getVerticalScrollBar();
		// Resets the scroll to the top, so a newly selected log starts at its first message
		// instead of keeping the previous position.
		verticalScroll.setValue(verticalScroll.getMinimum());		
	}
	
	public void clear(){
		getLogTextPane().setText("");
	}

}
