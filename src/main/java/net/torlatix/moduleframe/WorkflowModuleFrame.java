/*
 * Hosts the Workflow module as an internal frame that also observes the desktop. When the desktop
 * notifies it with this class's name, launchWorkFlow may open a browser panel through
 * loadFunction. A menu selection reaches valueChanged, then loadFunction, which updates the
 * desktop's left-menu title image. It then builds the panel or reuses it from loadedPanelsMap,
 * shows it, and stores it in the cache at the end. No knowledge context is saved or restored, and
 * activation hides the workspace panel.
 */
package net.torlatix.moduleframe;

import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.gtp.A3dHomePanel;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

/**
 * Fenêtre du module Workflow.
 * 
 */
public class WorkflowModuleFrame extends A3DInternalFrame implements InternalFrameListener, Observer {

	private static final long serialVersionUID = 7645704474867659055L;
	private static final Logger logger = Logger.getLogger(WorkflowModuleFrame.class);
	/**
	 * Titre de la fenêtre du module "Workflow"
	 */
	private static final String TITLE = "Workflow processus";


	public WorkflowModuleFrame() {
		// The title comes from a localized resource key, while loadFunction later builds titles
		// from the fixed TITLE.
		super(Resources.getString("net.torlatix.moduleframe.WorkflowModule.Title"), true, true, true, false);
		initComponents();
	}

	
	@Override
	protected GMAODataManager getGMAODataManager() {
		return GMAODataManager.getDataManager();
	}


	/**
	 * 
	 * @param title
	 * @param resizable
	 * @param closeable
	 * @param maximizable
	 * @param iconable
	 */
	public WorkflowModuleFrame(String title, boolean resizable, boolean closeable, boolean maximizable, boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
		initComponents();
	}

	/**
	 * instanciation du menu tree.
	 */
	private void initComponents() {
		// The frame registers as a desktop observer first, so update can receive frame class
		// names.
		DeskTopFrame.addObserver( this );

		setFrameIcon( new ImageIcon(getClass().getResource(ImgResources.I_WORKFLOW)) );
		setPanel(new A3dHomePanel(ImgResources.T_WORKFLOW, ImgResources.F_WORKFLOW) );
		
		try {
			menuXPModel.loadModel(A3DConstants.workFlow);
			// Until a link is loaded, the content pane is an empty JPanel.
			setContentPane(new JPanel());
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
			// The left-menu title image is reset on every call, including the about dialog case
			// and failed loads.
			DeskTopFrame.jpanel.setBufferedImage(ImgResources.I_TITLE_WORKFLOW_LEFT_MENU);
			DeskTopFrame.jpanel.repaint();
					
			if (lin.equals("")) {
				JOptionPane.showMessageDialog(null, "Active3D Build : " + A3DEnvVariables.VERSION + "\n"
							+ "(c) 2003, Northwind Studio\n"
							+ "12, rue des Exemples\n"
							+ "BP 00000 00000 EXEMPLEVILLE Cedex\n"
							+ "France\n"
							+ "URL : www.sample-vendor.example ", "About Active3D-Build", JOptionPane.INFORMATION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_A3D));
			}
			else {
				try {
					// A cache hit reuses the panel. New panels are cached only at the end, so a
					// panel whose getTitre fails is rebuilt on the next selection.
					if (loadedPanelsMap.get(lin) != null) {
						this.panel = loadedPanelsMap.get(lin);
					}
					else {
						JPanel panel = (JPanel) Class.forName(lin).newInstance();
						setMaximum(true);

						this.panel = panel;
					}

					this.setContentPane(this.panel);

					Class<? extends JPanel> panelClass = this.panel.getClass();
					Method method = panelClass.getMethod("getTitre");
					Object title = method.invoke(this.panel);
					setTitle(TITLE + " - " + (String) title);
										
					try {						
						// reload is looked up only for a link already cached. On a first load,
						// method still refers to getTitre, so the invoke below calls getTitre a
						// second time.
						if (loadedPanelsMap.get(lin) != null) {
							method = null;
							method = panelClass.getMethod("reload");
						}
					}
					catch (NoSuchMethodException nsme) {
						
					}

					if (method != null) {
						method.invoke(this.panel);
					}
					
					// The panel is stored only after a successful display; re-storing a cached
					// panel replaces it with the same instance.
					loadedPanelsMap.put(lin, this.panel);
					
					
				}
				catch (Exception e) {
					logger.error(e);
					e.printStackTrace();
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

	/**
	 * Is called when observed data are being changed.
	 *
	 * @param observable Observable
	 * @param argument name of the frame class to launch
	 */
	public void update(Observable observable, Object argument) {

		// Only a notification whose argument equals this class's name launches the workflow. A
		// null argument throws NullPointerException.
		if (argument.equals( getClass().getName() )) {
			launchWorkFlow();
		}
	}

	/**
	 * Launches the workflow panel.
	 */
	private void launchWorkFlow() {

		// The workflow panel loads only when the workflow property is non-empty and the client
		// name matches one specific value; otherwise nothing happens.
		final String workFlowUrl = A3DProperties.getMDPWorkflowProperty();

		// No url, nothing to launch.
		if (A3DStringUtils.stringNotNullOrEmpty(workFlowUrl)) {
			String client = A3DProperties.getClientName();

			if (client.equals("mindef")) {
				// Going through loadFunction gives this fixed panel class the same caching and
				// title handling as a menu selection.
				loadFunction("net.torlatix.workflow.MainBrowserPanel");
			}
		}
	}

	
	public void internalFrameActivated(InternalFrameEvent e) {

		// Unlike the other module frames, activation hides the workspace panel instead of showing
		// it.
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
	}

	
	public void internalFrameClosed(InternalFrameEvent e) {
	}

	
	public void internalFrameClosing(InternalFrameEvent e) {
		
	}

	
	public void internalFrameDeactivated(InternalFrameEvent e) {
		
	}

	
	public void internalFrameDeiconified(InternalFrameEvent e) {
		
	}

	
	public void internalFrameIconified(InternalFrameEvent e) {
		
	}

	
	public void internalFrameOpened(InternalFrameEvent e) {
		
	}
}
