/*
 * Hosts the reporting analysis module as an internal desktop frame. On construction it loads
 * Patrimoine data for the current workspace if that is not done yet, then sets the icon, home
 * panel and menu model, and registers itself as its own frame listener. A menu selection reaches
 * valueChanged, which hands the link to loadFunction. That method builds the panel by reflection
 * the first time, caches it in loadedPanelsMap and shows it. Knowledge adviser contexts are backed
 * up when the frame leaves a panel or is deactivated, and restored after a load or on activation,
 * so each cached panel keeps its UI state.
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
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JBaseRequeteurPanel;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * Classe permettat l'affuchage du module reporting analysis.
 * 
 * 
 */
public class ReportingAnalysisModuleFrame extends A3DInternalFrame implements
		InternalFrameListener, IDesktopFrameObserver {

	private static final long serialVersionUID = -1329732026528153338L;

	private static final Logger logger = Logger
			.getLogger(ReportingAnalysisModuleFrame.class);

	/**
	 * The title is localized; the frame is resizable, closable and maximizable but not
	 * iconifiable.
	 */
	public ReportingAnalysisModuleFrame() {
		super(Resources.getString("Analyse_reporting"), true,
				true, true, false);
		initComponents();
	}

	
	@Override
	protected GMAODataManager getGMAODataManager() {
		return GMAODataManager.getDataManager();
	}


	/**
	 * Both constructors run initComponents after super, so they share the same setup.
	 */
	public ReportingAnalysisModuleFrame(String title, boolean resizable,
			boolean closeable, boolean maximizable, boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
		initComponents();
	}

	/**
	 * instanciation du menu tree.
	 */
	private void initComponents() {
		// Any exception during setup is logged and printed. The frame is still built, but it may
		// lack its icon, home panel, menu or listener.
		try {

			// Patrimoine is initialized only when it is not already loaded, using the desktop user
			// id and the current workspace. A null workspace throws and is caught below, which
			// skips the rest of the setup.
			if (!Patrimoine.isLoaded()) {

				IGTPWorkspace cWksp = DeskTopFrame.getCurrentWorkspace();
				Patrimoine.initData(DeskTopFrame.deskTopManager.getA3DUserId(),
						cWksp.getId(), cWksp.getName());
			}

			setFrameIcon(new ImageIcon(getClass().getResource(
					ImgResources.I_DECISIONNEL_REPORTING)));
			setPanel(new A3dHomePanel(ImgResources.T_DECISIONNEL_REPORTING,
					ImgResources.F_DECISIONNEL_REPORTING));
			menuXPModel.loadModel(A3DConstants.ReportingAnalysis);
			// Registering the frame as its own listener is what makes the internalFrame callbacks
			// below run for it.
			addInternalFrameListener(this);
		} catch (Exception ex) {
			logger.error(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Charge le panneau correspondant au lien choisi dans le menu, ou
	 * affiche la boîte "A propos" si le lien est vide.
	 * 
	 * @param lin
	 *            String
	 */
	public void loadFunction(String lin) {
		// An empty link shows the about dialog. A null link throws NullPointerException here, and
		// this method does not catch it.
		if (lin.equals("")) {

			JOptionPane.showMessageDialog(null, "Active3D Build : "
					+ A3DEnvVariables.VERSION + "\n"
					+ "(c) 2003, Northwind Studio\n"

					+ "12, rue des Exemples\n"
					+ "BP 00000 00000 EXEMPLEVILLE Cedex\n" + "France\n"
					+ "URL : www.sample-vendor.example ", "About Active3D-Build",
					JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass()
							.getResource(ImgResources.I_A3D)));
		}

		else {

			// We backup the actual visible panel before loading other one (if
			// exists)
			if (this.panel != null) {
				// Saves the outgoing panel's UI state so the finally block can restore it when the
				// same cached panel is shown again.
				A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(
						getPanel());
			}

			try {
				// Each link class is instantiated once per frame, and later selections reuse that
				// instance. setMaximum runs only on the first instantiation.
				if (loadedPanelsMap.get(lin) != null) {
					this.panel = loadedPanelsMap.get(lin);
				} else {
					// lin must be the fully qualified name of a JPanel subclass with a public
					// no-argument constructor. If not, the exception is logged below and the
					// previous content pane stays.
					JPanel panel = (JPanel) Class.forName(lin).newInstance();
					setMaximum(true);
					
					loadedPanelsMap.put(lin, panel);
					this.panel = panel;
				}

				this.setContentPane(this.panel);						
									
				Class<? extends JPanel> panelClass = this.panel.getClass();
				// The panel class must expose a public getTitre returning a String. If getTitre
				// returns "Budget", the title becomes the localized module name followed by " -
				// Budget".
				Method method = panelClass.getMethod("getTitre");
				Object title = method.invoke(this.panel);
				setTitle(Resources.getString("Analyse_reporting")+" - " + (String) title);
				
				// reload is optional. Clearing method first means a missing reload leaves nothing
				// to invoke. When reload exists, it runs on every selection, including reuse of a
				// cached panel.
				try {
					method = null;
					method = panelClass.getMethod("reload");
				} catch (NoSuchMethodException nsme) {
				}
				if (method != null) {
					method.invoke(this.panel);
				}
			} catch (Exception e) {
				logger.error(e);
			} finally {
				// This runs even after a failed load. Only a panel with a recorded context has it
				// restored, and the adviser's current context is reset first.
				if (A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
						.getRecordedContexts().containsKey(this.getPanel())) {
					A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
							.resetCurrentContext();
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
							.restore(getPanel());
				}
			}
		}
	}

	/**
	 * Affiche le menu lorsque la fenêtre devient visible.
	 * 
	 * @param visible
	 *            boolean
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// The desktop menu is shown only when the frame becomes visible, not when it is
			// hidden.
			DeskTopFrame.afficheMenu();
		}

	}

	/**
	 * 
	 * @param menuXPSelectionEvent
	 *            MenuXPSelectionEvent
	 */
	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {
		// The base class handles the selection before the link is loaded.
		super.valueChanged(menuXPSelectionEvent);
		loadFunction(menuXPSelectionEvent.getLink());
	}
	

	private void adoptIfc3dViewerIntoViewPanel() {
		if (getPanel() != null) {
			// The test compares classes exactly, so only JBaseRequeteurPanel itself qualifies and
			// its subclasses do not.
			if (getPanel().getClass().equals(JBaseRequeteurPanel.class)) {
				(((JBaseRequeteurPanel) getPanel())).adoptIfcViewer();
			}
		}
	}

	
	public void internalFrameActivated(InternalFrameEvent e) {
		
		// Activation follows this order: switch the menu image, show the workspace panel, adopt
		// the viewer, then reset and restore the knowledge context for the current panel.
		DeskTopFrame.toggleMenuXPImg(this);
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(true);
		
		adoptIfc3dViewerIntoViewPanel();
		
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
				.resetCurrentContext();

		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
				.restore(getPanel());
		

	}

	
	public void internalFrameClosed(InternalFrameEvent e) {

		// Clears the recorded UI data for the current panel, hides the workspace panel, and
		// detaches the 3D engine panel if it was launched.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().clean(getPanel());

		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		if (A3DEnginePanel.hasBeenLaunched()) {
       		A3DEnginePanel.getInstance().detachFromParentContainer();
       	}
	}

	
	public void internalFrameClosing(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {

		// This backup mirrors the restore done in internalFrameActivated.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(
				getPanel());

		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		if (A3DEnginePanel.hasBeenLaunched()) {
       		A3DEnginePanel.getInstance().detachFromParentContainer();
       	}
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {

	}

	
	public void internalFrameIconified(InternalFrameEvent e) {

		// Iconifying only detaches the engine panel; knowledge state is left untouched.
		if (A3DEnginePanel.hasBeenLaunched()) {
       		A3DEnginePanel.getInstance().detachFromParentContainer();
       	}

	}

	
	public void internalFrameOpened(InternalFrameEvent e) {

	}

	
	public void onDesktopFrameLogout() {

	}

}
