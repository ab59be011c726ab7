/*
 * Hosts the maintenance-interventions module as a closable, maximizable internal frame whose
 * content is swapped by menu selection. Construction loads the maintenance menu model and
 * registers the frame as its own frame listener. Each selection reaches valueChanged and goes to
 * loadFunction, which either shows an about dialog or builds, caches and displays the panel class
 * named by the link. Panels are kept per link in loadedPanelsMap, so a repeated selection reuses
 * the same instance. On each switch, and on activation, deactivation and close, the knowledge
 * advisers back up, restore or clean the current panel's recorded context, and the workspace panel
 * is shown or hidden to match.
 */
package net.torlatix.moduleframe;

import java.io.File;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.gtp.A3dHomePanel;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;

import org.apache.log4j.Logger;

public class MaintenanceModuleFrame extends A3DInternalFrame implements InternalFrameListener {

	private static final long serialVersionUID = -8897017401533209576L;

	private static final Logger logger = Logger.getLogger(MaintenanceModuleFrame.class);

	private final static String TITLE = "Maintenance Interventions";

	/**
	 * Uses the fixed module title; the frame can be resized, closed and maximized but not
	 * iconified.
	 */
	public MaintenanceModuleFrame() {
		super(TITLE, true/*isResizable*/, true/*isClosable*/,
				true/*isMaximizable*/, false/*isIconifiable*/);
		initComponents();
	}

	/**
	 * Picks the maintenance-interventions data manager as this module's data source.
	 */
	@Override
	protected GMAODataManager getGMAODataManager() {
		return GMAODataManager.getMIDataManager();
	}

	public MaintenanceModuleFrame(String title, boolean resizable,
			boolean closeable, boolean maximizable, boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
		initComponents();
	}

	/**
	 * Sets the icon and home panel before loading the menu. A failure while loading the menu is
	 * logged and also skips registering the frame listener, so the activation and close handlers
	 * below would not run.
	 */
	private void initComponents() {
		File profileFile = new File(ImgResources.I_MAINTENANCE_INTERVENTIONS);

		this.setFrameIcon(new ImageIcon(this.getClass().getResource(ImgResources.I_MAINTENANCE_INTERVENTIONS)));
		this.setPanel(new A3dHomePanel(ImgResources.T_MAINTENANCE_INTERVENTIONS, ImgResources.F_MAINTENANCE_INTERVENTIONS));
		try {
			menuXPModel.loadModel(A3DConstants.MaintenanceMenu);
			this.addInternalFrameListener(this);
		} catch (Exception ex) {
			logger.error(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * lin is either empty, which shows the about box, or a fully qualified JPanel class name with
	 * a public no-arg constructor. A null lin throws on equals and is only printed by the outer
	 * catch.
	 */
	public void loadFunction(String lin) {
        /*
         * Chargement dynamique des différentes fonctions.
         */
		try {

			// Switches the left-menu title image to the maintenance one on every call, including
			// the about case.
			DeskTopFrame.jpanel.setBufferedImage(ImgResources.I_TITLE_MI_LEFT_MENU);
			DeskTopFrame.jpanel.repaint();

			if (lin.equals("")) {
				JOptionPane.showMessageDialog(null,
						"Active3D Build : "
						+ A3DEnvVariables.VERSION
						+ "\n" + "(c) 2003, Sample Studio\n"
						+ "12, rue Exemple\n"
						+ "BP 00000 00000 SAMPLEVILLE Cedex 00\n" + "France\n"
						+ "URL : www.sample-studio.example ",
						"About Active3D-Build",
						JOptionPane.INFORMATION_MESSAGE,
						ImgResources.getImageIcon(ImgResources.I_A3D));
			} else {
				/* Back up the context of the panel currently shown */
				if (panel != null) {
					// Saves the outgoing panel's context before it is replaced, so it can be
					// restored when that panel is shown again.
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(this.getPanel());
				}
				try {
					if (loadedPanelsMap.get(lin) != null) {
						panel = loadedPanelsMap.get(lin);
					} else {
						// When the link is not cached, reflection builds a new panel. A missing
						// class, a missing constructor or a non-JPanel class ends in the catch
						// below, leaving the previous content in place.
						JPanel panel = (JPanel) Class.forName(lin).newInstance();
						// Maximizes only when a panel is first built; a cached panel is shown at
						// the frame's current size.
						setMaximum(true);
						this.panel = panel;
					}
					setContentPane(panel);
					Class<? extends JPanel> c = panel.getClass();
					// Each panel must have a public getTitre returning a String. For example, a
					// title "Planning" gives the frame title "Maintenance Interventions -
					// Planning". If getTitre is missing, the catch skips the caching step, so the
					// panel is rebuilt on the next selection.
					Method m = c.getMethod("getTitre");
					Object o = m.invoke(panel);
					this.setTitle("Maintenance Interventions" + " - " + (String) o);

					/*	Reloading cached panels
					 *	We check here if we need to reload (if exists) :
					 */

					try {
						// Looks up reload only for a panel that came from the cache. Setting m to
						// null first means a cached panel without reload leaves nothing to invoke.
						if (loadedPanelsMap.get(lin) != null) {
							m = null;
							m = c.getMethod("reload");
						}
					} catch (NoSuchMethodException nsme) {
					}

					if (m != null) {
						m.invoke(panel);
					}
					// Caches the panel only after its title and reload steps have succeeded.
					loadedPanelsMap.put(lin, panel);
				} catch (Exception e) {
					logger.error("Erreur d'initialisation", e);
				} finally {
					// Restore the recorded context of the displayed panel
					if (A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().getRecordedContexts().containsKey(this.getPanel())) {
						// Runs even when loading failed, so the panel now shown (the new one, or
						// the old one after a failure) gets its recorded context back. A panel
						// with no recorded context is left as it is.
						A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().resetCurrentContext();
						A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(this.getPanel());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVisible(boolean b) {
		// Refreshes the desktop menu only when the frame is shown, not when it is hidden.
		super.setVisible(b);
		if (b) {
			DeskTopFrame.afficheMenu();
		}
	}

	@Override
	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {
		// Lets the superclass handle the event first, then uses the selected entry's link to drive
		// loadFunction.
		super.valueChanged(menuXPSelectionEvent);
		String lin = menuXPSelectionEvent.getLink();
		loadFunction(lin);
	}

	/**
	 * Hands the 3D viewer to the current panel only if its class has a public no-arg
	 * adoptIfcViewer. A failed lookup is silent, while an error thrown by the call itself is
	 * logged.
	 */
	private void adoptIfc3dViewerIntoViewPanel() {
		Method meth = null;
		try {
			meth = this.getPanel().getClass().getMethod("adoptIfcViewer");
		} catch (Exception e) {
			meth = null;
		}
		try {
			if (meth != null) {
				meth.invoke(this.getPanel());
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public void internalFrameActivated(InternalFrameEvent e) {
		//Toggle the Module Menu
		DeskTopFrame.toggleMenuXPImg(this);

		//Show the workspace panel
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(true);

		//Let the panel adopt the IFC viewer if it supports it
		adoptIfc3dViewerIntoViewPanel();
		// Clears the adviser's current context before restoring the one saved for this panel on
		// deactivation.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().resetCurrentContext();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(this.getPanel());
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		// Drops the panel's recorded context and hides the workspace. The shared 3D engine panel
		// is detached only if it was ever launched.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().clean(this.getPanel());
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		if (A3DEnginePanel.hasBeenLaunched()) {
			A3DEnginePanel.getInstance().detachFromParentContainer();
		}
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameOpened(InternalFrameEvent e) {
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
		// Saves the current panel's context so activation can restore it, and hides the workspace
		// panel that activation showed.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(this.getPanel());
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
	}
}
