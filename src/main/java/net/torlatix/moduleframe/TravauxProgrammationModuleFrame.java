/*
 * Hosts the "Travaux en mode Programmation" module as an internal frame, backed by the TP data
 * manager instead of the default one. Setup sets the icon, home panel and menu model, and
 * registers the frame as its own listener. A menu selection reaches valueChanged, then
 * loadFunction, which builds each link's panel once by reflection, caches it in loadedPanelsMap
 * and shows it. Knowledge adviser contexts are backed up when leaving a panel or on deactivation,
 * and restored after loading or on activation.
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

/**
 * Classe permettant de gérer le module Travaux en mode Programmation de l'application.
 * 
 */
public class TravauxProgrammationModuleFrame extends A3DInternalFrame 
									implements InternalFrameListener {

	private static final long serialVersionUID = -8897017401533209576L;

	private static final Logger logger = Logger.getLogger(TravauxProgrammationModuleFrame.class);

	/**
	 * Titre de la fenêtre du module "Travaux en mode Programmation"
	 */
	private static final String TITLE = "Travaux Programmation";

	public TravauxProgrammationModuleFrame() {
		// The fixed TITLE is used; the frame is resizable, closable and maximizable but not
		// iconifiable.
		super(TITLE, true, true, true, false);
		initComponents();
	}

	
	@Override
	protected GMAODataManager getGMAODataManager() {
		// Returns the TP data manager, so this module works on a data set separate from the frames
		// that use getDataManager.
		return GMAODataManager.getTPDataManager();
	}


	/**
	 * 
	 * @param title
	 * @param resizable
	 * @param closeable
	 * @param maximizable
	 * @param iconable
	 */
	public TravauxProgrammationModuleFrame(String title, boolean resizable, boolean closeable, boolean maximizable, boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
		initComponents();
	}

	/**
	 * instanciation du menu tree.
	 */
	private void initComponents() {

		// The icon and home panel are set outside the try, so a failure there propagates out of
		// the constructor.
		setFrameIcon( new ImageIcon(getClass().getResource(ImgResources.I_TRAVAUX_PROGRAMMATION)) );
		setPanel(new A3dHomePanel(ImgResources.T_TRAVAUX_PROGRAMMATION, ImgResources.F_TRAVAUX_PROGRAMMATION) );

		try {
			menuXPModel.loadModel(A3DConstants.GestTech);
			// The listener is registered only if the menu model loads without an exception.
			addInternalFrameListener(this);
		}
		catch (Exception ex) {
			logger.error(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Charge le panneau correspondant au lien choisi dans le menu, ou
	 * affiche la boîte "A propos" si le lien est vide.
	 *
	 * @param lin String
	 */
	public void loadFunction(String lin) {

		try {
			// A null lin throws NullPointerException, which is caught and printed by the outer
			// catch.
			if (lin.equals("")) {
				JOptionPane.showMessageDialog(null, "Active3D Build : " + A3DEnvVariables.VERSION + "\n"
						+ "(c) 2003, Northwind Studio\n"
						+ "12, rue des Exemples\n"
						+ "BP 00000 00000 EXEMPLEVILLE Cedex\n"
						+ "France\n"
						+ "URL : www.sample-vendor.example ", "About Active3D-Build", JOptionPane.INFORMATION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_A3D));
			}
			else {
				// We backup the actual visible panel before loading other one (if exists)
				if (this.panel != null) {
					// Saves the outgoing panel's UI state so the finally block can restore it when
					// this cached panel comes back.
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(getPanel());
				}

				try {
					// A cache hit reuses the panel instance, so its state persists. Only a first
					// load maximizes the frame.
					if (loadedPanelsMap.get(lin) != null) {
						this.panel = loadedPanelsMap.get(lin);
					}
					else {
						// lin must name a JPanel subclass with a public no-argument constructor.
						// Any failure is logged and the previous content pane stays.
						JPanel panel = (JPanel) Class.forName(lin).newInstance();
						setMaximum(true);

						loadedPanelsMap.put(lin, panel);					
						this.panel = panel;
					} 

					this.setContentPane(this.panel);

					Class<? extends JPanel> panelClass = this.panel.getClass();
					// If getTitre returns "Lot 3", the title becomes "Travaux Programmation - Lot
					// 3". A missing getTitre skips reload.
					Method method = panelClass.getMethod("getTitre");
					Object title = method.invoke(this.panel);
					setTitle(TITLE + " - " + (String) title);

					// Clearing method first means a missing reload leaves nothing to invoke. An
					// existing reload runs on every selection.
					try {
						method = null;
						method = panelClass.getMethod("reload");
					}
					catch (NoSuchMethodException nsme) {}

					if (method != null) {
						method.invoke(this.panel);
					}
				}
				catch (Exception e) {
					logger.error(e);
				}
				finally {
					// This runs even after a failure, and only panels with a recorded context are
					// restored.
					if (A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().getRecordedContexts().containsKey(this.getPanel())) {
						A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().resetCurrentContext();
						A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(getPanel());
					}
				}
		
			}		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Affiche le menu lorsque la fenêtre devient visible.
	 *
	 * @param visible boolean
	 */
	public void setVisible(boolean visible) {

		super.setVisible(visible);
		if (visible) {
			DeskTopFrame.afficheMenu();
		}
	}

	/**
	 *
	 * @param menuXPSelectionEvent MenuXPSelectionEvent
	 */
	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {		
		super.valueChanged(menuXPSelectionEvent);
		loadFunction(menuXPSelectionEvent.getLink());
	}


	private void adoptIfc3dViewerIntoViewPanel() {

		// Any panel class with a public no-argument adoptIfcViewer qualifies, found by reflection.
		// A missing method, or a null panel, leaves meth null and nothing happens.
		Method meth = null;
		try { 
			meth = getPanel().getClass().getMethod("adoptIfcViewer");
		}
		catch (Exception e) {
			meth = null;
		}
		
		try {
			if (meth != null) {
				meth.invoke(getPanel());
			}
		}
		catch (Exception e) {
			// Exceptions thrown by adoptIfcViewer itself are logged, not propagated.
			logger.error(e);
		}
	}

	
	@Override
	public void internalFrameActivated(InternalFrameEvent e) {

		// The viewer is adopted before the context is reset and restored, mirroring the order used
		// in the reporting frame.
		DeskTopFrame.toggleMenuXPImg(this);
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(true);   	

		adoptIfc3dViewerIntoViewPanel();


		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().resetCurrentContext();

		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(getPanel());
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {

		// Clears the current panel's recorded UI data, hides the workspace panel and detaches the
		// engine panel if it was launched.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().clean(getPanel());		

		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		if (A3DEnginePanel.hasBeenLaunched()) {
       		A3DEnginePanel.getInstance().detachFromParentContainer();
       	}
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent e) {

		// Saves the panel state for the restore on the next activation. Unlike closing, this does
		// not detach the engine panel.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(getPanel());
		

		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameIconified(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent e) {
	}
}
