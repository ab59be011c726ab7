/*
 * Hosts the Nomade module as a closable, maximizable internal frame whose content is chosen from
 * the Nomade menu. Each menu selection goes through valueChanged to loadFunction, which shows an
 * about box for an empty link. For any other link it builds or reuses a cached panel of the named
 * class, titles the frame from the panel's getTitre and calls the panel's reload if it has one.
 * Per-panel user context is backed up before each switch and on deactivation, restored after each
 * switch and on activation, and cleaned on close. The workspace panel is shown while the frame is
 * active.
 */
package net.torlatix.moduleframe;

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

public class NomadeModuleFrame extends A3DInternalFrame implements
		InternalFrameListener {

	private static final long serialVersionUID = -7030736191589182619L;

	private static final Logger logger = Logger
			.getLogger(TravauxProgrammationModuleFrame.class);

	private final static String TITLE = "Nomade";

	/**
	 * Uses the fixed "Nomade" title; the frame can be resized, closed and maximized but not
	 * iconified.
	 */
	public NomadeModuleFrame() {
		super(TITLE, true/* isResizable */, true/* isClosable */,
				true/* isMaximizable */, false/* isIconifiable */);
		initComponents();
	}

	/**
	 * Picks the Nomade data manager as this module's data source.
	 */
	@Override
	protected GMAODataManager getGMAODataManager() {
		return GMAODataManager.getNODataManager();
	}

	public NomadeModuleFrame(String title, boolean resizable, boolean closeable,
			boolean maximizable, boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
		initComponents();
	}

	/**
	 * Sets the icon and home panel first. A failure loading the menu model is logged and skips
	 * adding the frame listener.
	 */
	private void initComponents() {
		this.setFrameIcon(new ImageIcon(this.getClass().getResource(
				ImgResources.I_NOMADE)));
		this.setPanel(new A3dHomePanel(ImgResources.T_NOMADE,
				ImgResources.F_NOMADE));
		try {
			menuXPModel.loadModel(A3DConstants.NomMenu);
			this.addInternalFrameListener(this);
		} catch (Exception ex) {
			logger.error(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * lin is empty for the about box, or otherwise a fully qualified JPanel class name with a
	 * public no-arg constructor. A null lin ends in the outer catch.
	 */
	public void loadFunction(String lin) {
		/*
		 * Chargement dynamique des différentes fonctions.
		 */
		try {
			if (lin.equals("")) {
				JOptionPane.showMessageDialog(null, "Active3D Build : "
								+ A3DEnvVariables.VERSION + "\n"
								+ "(c) 2003, Sample Studio\n"
								+ "12, rue Exemple\n"
								+ "BP 00000 00000 SAMPLEVILLE Cedex 00\n" + "France\n"
								+ "URL : www.sample-studio.example ",
						"About Active3D-Build",
						JOptionPane.INFORMATION_MESSAGE, ImgResources
								.getImageIcon(ImgResources.I_A3D));
			} else {
				/* Back up the context of the panel currently shown */
				if (panel != null) {
					// Saves the outgoing panel's context so it can be restored when that panel
					// returns.
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
							.backup(this.getPanel());
				}
				try {
					if (loadedPanelsMap.get(lin) != null) {
						panel = loadedPanelsMap.get(lin);
					} else {
						// Builds an uncached panel by reflection. Any failure here is logged by
						// the catch below and the old content stays.
						JPanel panel = (JPanel) Class.forName(lin).newInstance();
						setMaximum(true);
						// Caches the panel right after it is created, before the title lookup, so
						// a panel without getTitre still stays cached.
						loadedPanelsMap.put(lin, panel);
						this.panel = panel;
					}
					setContentPane(panel);
					Class<? extends JPanel> c = panel.getClass();
					// Requires a public getTitre; a title "Tournées" gives "Nomade - Tournées".
					Method m = c.getMethod("getTitre");
					Object o = m.invoke(panel);
					this.setTitle("Nomade" + " - " + (String) o);

					/*
					 * Reloading cached panels We check here if we need to
					 * reload (if exists) :
					 */

					try {
						// Clearing m matters: without reload, getMethod throws before assigning, m
						// stays null and getTitre is not called again. The lookup runs for new and
						// cached panels alike.
						m = null;
						m = c.getMethod("reload");
					} catch (NoSuchMethodException nsme) {
					}

					if (m != null) {
						m.invoke(panel);
					}

				} catch (Exception e) {
					logger.error(e);
				} finally {
					// Restore the recorded context of the displayed panel
					if (A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
							.getRecordedContexts().containsKey(this.getPanel())) {
						// Restores the recorded context of whichever panel is now shown, even
						// after a failed load.
						A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
								.resetCurrentContext();
						A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
								.restore(this.getPanel());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVisible(boolean b) {
		// Refreshes the desktop menu only when the frame becomes visible.
		super.setVisible(b);
		if (b) {
			DeskTopFrame.afficheMenu();
		}
	}

	@Override
	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {
		// Lets the superclass handle the event, then loads the function named by the selected
		// link.
		super.valueChanged(menuXPSelectionEvent);
		String lin = menuXPSelectionEvent.getLink();
		loadFunction(lin);
	}

	/**
	 * Gives the 3D viewer to the current panel only if it declares a public adoptIfcViewer. A
	 * missing method is ignored and an invocation error is logged.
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
		// Toggle the Module Menu
		DeskTopFrame.toggleMenuXPImg(this);

		// Show the workspace panel
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(true);

		// Let the panel adopt the IFC viewer if it supports it
		adoptIfc3dViewerIntoViewPanel();
		// Clears the current context before restoring the one saved for this panel on
		// deactivation.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
				.resetCurrentContext();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(
				this.getPanel());
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		// Forgets the panel's context and hides the workspace. The 3D engine panel is detached
		// only if it was launched.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().clean(
				this.getPanel());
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
		// Saves the panel's context for the next activation and hides the workspace panel.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(
				this.getPanel());
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
	}

}
