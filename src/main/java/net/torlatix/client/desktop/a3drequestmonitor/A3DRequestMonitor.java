package net.torlatix.client.desktop.a3drequestmonitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIDefaults;

import net.torlatix.component.a3dlooknfeel.painters.A3DProgressBarBackgdPainter;
import net.torlatix.component.a3dlooknfeel.painters.A3DProgressBarFrgdPainter;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.observable.IStateRequestFacadeObserver;
import net.torlatix.shared.ImgResources;

/**
 * Barre de progression.
 * 
 *
 */
public class A3DRequestMonitor extends JPanel implements IA3DRequestMonitorEvent, IStateRequestFacadeObserver {
	


	private static final long serialVersionUID = -8645135414207691861L;

	//Valeur maximum de la barre de progression.
	protected static final int PROGRESS_LENGTH = 100;
	
	//Progression sur le deskthop.
	private JProgressBar reqProgressBar;
	
	//Image du client.
	private JLabel clientIcon;
	
	private String backgroundName;
	
	private String logoName;
	
	//Mini classe qui se charge de gerer la progression.
	private A3DMonitorManager monitorManager;

	/**
	 * 
	 * @param backgroundName Image de fond a utiliser pour la progression.
	 * @param logoName Image a utiliser pour le logo du client.
	 */
	public A3DRequestMonitor(String backgroundName, String logoName) {
		super(new BorderLayout());
		
		this.logoName = logoName;
		this.backgroundName = backgroundName;
		 
		initUi();
		// Creating the manager registers this panel as the observer of request state.
		getMonitorManager();
	}

	protected void initUi(){
		add(getReqProgressBar(), BorderLayout.CENTER);
		add(getClientIcon(), BorderLayout.EAST);
		setOpaque(false);
	}
	
	/**
	 * 
	 * @return La barre de progression.
	 */
	protected JProgressBar getReqProgressBar() {
		if (reqProgressBar == null) {
			
			UIDefaults defaults = new UIDefaults();
			defaults.put("ProgressBar[Enabled].backgroundPainter",  new A3DProgressBarBackgdPainter(backgroundName));
			defaults.put("ProgressBar[Enabled+Indeterminate].foregroundPainter", new A3DProgressBarFrgdPainter());
			defaults.put("ProgressBar.horizontalSize", new Dimension(200, 25));
	        
	        // The maximum is PROGRESS_LENGTH (100), matching the value at which the manager hides
	        // the bar.
	        reqProgressBar = new JProgressBar(JProgressBar.HORIZONTAL, PROGRESS_LENGTH);
	        reqProgressBar.setValue(0);
	        // In indeterminate mode the foreground painter set in the overrides is used, not the
	        // numeric value.
	        reqProgressBar.setIndeterminate(true);
	        reqProgressBar.setOpaque(false);
	        reqProgressBar.setFont(getFont().deriveFont(Font.BOLD));
	        reqProgressBar.setForeground(Color.WHITE);
	        // Stays hidden until toggleLoadingComponent(true) is called on the first request.
	        reqProgressBar.setVisible(false);
	        // With InheritDefaults the overrides only replace the three keys above and keep the
	        // other Nimbus defaults.
	        reqProgressBar.putClientProperty("Nimbus.Overrides.InheritDefaults", true);
	        reqProgressBar.putClientProperty("Nimbus.Overrides", defaults);
		}
		return reqProgressBar;
	}
	
	/**
	 * 
	 * @return l'image du client.
	 */
	protected JLabel getClientIcon() {
		if (clientIcon == null) {
			clientIcon = new JLabel(ImgResources.getImageIcon(logoName));
			clientIcon.setOpaque(false);
		}
		
		return clientIcon;
	}
	
	private A3DMonitorManager getMonitorManager() {
		if (monitorManager == null) {
			monitorManager = new A3DMonitorManager(this);
		}
		
		return monitorManager;
	}
	
	
	/**
	 * 
	 * @param text Texte à afficher sur le progression bar. 
	 */
	public void setText(String text) {
		getReqProgressBar().setString(text);
		getReqProgressBar().setStringPainted(true);
	}
	
	/**
	 * Methode permettant d'activer/desactiver le mode silencieux du monitor.
	 * @param silentMode true si mode silencieux 
	 */
	public void setSilentMode(boolean silentMode) {
		getMonitorManager().setSilentMode(silentMode);
	}
	
	
	/**
	 * 
	 * Enleve le text de la barre de progression.
	 *
	 */
	public void removeText() {
		getReqProgressBar().setString("");
		getReqProgressBar().setStringPainted(false);
	}
	
	@Override
	public void toggleLoadingComponent(boolean bToggle) {
		// Nothing is changed before the desktop frame exists.
		if (DeskTopFrame.getInstance() == null) {
			return;
		}
		
		// Visibility and cursor change only when the state really flips, since this is called
		// every 20 ms by the refresh thread.
		if (getReqProgressBar().isVisible() != bToggle) {
			getReqProgressBar().setVisible(bToggle);
			// The bottom toolbar is revalidated so the layout makes room for, or removes, the bar.
			DeskTopFrame.getJPanelToolbarSUD().validate();
			
			changeCursor(bToggle ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public void setProgressValue(int nValue) {
		getReqProgressBar().setValue(nValue);
	}
	
	/**
	 * 
	 * @param cursor Curseur a appliquer pour tous les frame.
	 */
	private void changeCursor(Cursor cursor) {
		//Applique le curseur partout
		Frame[] allFrames = Frame.getFrames(); 
		
		for (Frame cFrame: allFrames) {
			for (Component cCompo : cFrame.getComponents()) {
				if (cCompo.isVisible()) {
					cCompo.setCursor(cursor);
				}
			}
			
			if (cFrame == DeskTopFrame.getInstance()) {
				Component [] allSubCompo = DeskTopFrame.getJDesktopPane1().getComponents();
				for (Component cSubCompo: allSubCompo) {
					if (cSubCompo.isVisible()) {
						cSubCompo.setCursor(cursor);
					}
				}
			}
			cFrame.setCursor(cursor);
		}
		
		// Covers dialogs and other non-frame windows that the loop above misses.
		Window [] allWindows = Frame.getWindows();
		for (Window cWindow: allWindows) {
			cWindow.setCursor(cursor);
		}
	}
	
	/**
	 * Forwarded so that request events reaching this panel drive the same manager state.
	 */
	public void updateBeginRequest() {
		getMonitorManager().updateBeginRequest();
	}

	public void updateEndRequest() {
		getMonitorManager().updateEndRequest();
	}
}
