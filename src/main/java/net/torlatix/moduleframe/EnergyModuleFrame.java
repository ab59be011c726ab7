/*
 * Hosts an internal frame whose content pane switches between panels named by the links of a menu
 * loaded from A3DConstants.EnergyMenu. Its data comes from GMAODataManager.getEFDataManager
 * instead of getDataManager. valueChanged hands each selected link to loadFunction, which reuses a
 * cached panel or creates one by class name, titles the frame from getTitre and calls the panel's
 * optional reload. Because the frame is its own InternalFrameListener, the knowledge advisers back
 * up a panel's UI state when the frame is left and restore it when the frame is shown again.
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

public class EnergyModuleFrame
		extends
			A3DInternalFrame
			implements
				InternalFrameListener {

	private static final long serialVersionUID = -8897017401533209576L;
	private static final Logger logger = Logger
			.getLogger(EnergyModuleFrame.class);
	private static final String TITLE = "Energies Fluides";

	public EnergyModuleFrame() {
		super(TITLE, true, true, true, false);
		initComponents();
	}

	/**
	 * Returns the manager from getEFDataManager rather than getDataManager.
	 */
	protected GMAODataManager getGMAODataManager() {
		return GMAODataManager.getEFDataManager();
	}

	public EnergyModuleFrame(final String title, final boolean resizable,
			final boolean closeable, final boolean maximizable,
			final boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
		initComponents();
	}

	/**
	 * The listener is added inside the try, after loadModel, so a menu model that fails to load
	 * leaves the frame without its activation and close handlers. That failure is logged together
	 * with the frame's title.
	 */
	private void initComponents() {
		setFrameIcon(new ImageIcon(getClass()
				.getResource(ImgResources.I_ENERGIES_FLUIDES)));
		setPanel(new A3dHomePanel(ImgResources.T_ENERGIES_FLUIDES, ImgResources.F_ENERGIES_FLUIDES));
		try {
			menuXPModel.loadModel(A3DConstants.EnergyMenu);
			addInternalFrameListener(this);
		} catch (Exception ex) {
			logger
					.error("Erreur lors de l'initialisation des composants du module \""
							+ title + "\"", ex);
		}
	}

	/**
	 * An empty link opens an about dialog and changes nothing else. Any error in the whole method,
	 * including the one a null link raises, is logged with the link in the message.
	 */
	public void loadFunction(String lin) {
		try {
			if (lin.equals("")) {
				JOptionPane.showMessageDialog(
						null,
						"Active3D Build : "
								+ A3DEnvVariables.VERSION
								+ "\n"
								+ "(c) 2003, Vendor Lab\n"
								+ "1, rue Exemple\n"
								+ "BP 00000 00000 VILLE Cedex\n"
								+ "France\n" + "URL : www.vendor.example ",
						"About Active3D-Build", JOptionPane.INFORMATION_MESSAGE,
						ImgResources.getImageIcon(ImgResources.I_A3D));
			} else {

				// Saves the outgoing panel's state before this.panel changes.
				if (panel != null) {
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
							.backup(getPanel());
				}

				try {

					// The cache key is the panel's class name. On first use the panel is built
					// through its public no-argument constructor, the frame is maximized and the
					// panel is cached; later uses reuse the same instance without maximizing
					// again.
					if (loadedPanelsMap.get(lin) != null) {
						this.panel = loadedPanelsMap.get(lin);
					} else {
						JPanel panel = (JPanel) Class.forName(lin)
								.newInstance();
						this.setMaximum(true);
						loadedPanelsMap.put(lin, panel);
						this.panel = panel;
					}
					this.setContentPane(this.panel);
					Class<? extends JPanel> c = this.panel.getClass();

					// If a panel has no getTitre, loading fails here after the panel has already
					// become the content pane, leaving the previous title and skipping reload and
					// setFocusable.
					Method m = c.getMethod("getTitre");
					Object o = m.invoke(panel);

					setTitle(TITLE + " - " + (String) o);

					m = null;
					try {
						m = c.getMethod("reload");
					} catch (NoSuchMethodException nsme) {
					}
					if (m != null) {
						m.invoke(panel);
					}
					// Reached only when the title and the optional reload succeed.
					this.setFocusable(true);
				} catch (Exception e) {
					logger.error("Erreur dans le chargement de la fonctionnalité \""+lin+"\"",e);
				} finally {

					// Runs even when loading failed: if the adviser recorded a context for the
					// current panel, the current context is reset and then that state is restored.
					if (A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
							.getRecordedContexts().containsKey(getPanel())) {
						A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
								.resetCurrentContext();
						A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
								.restore(getPanel());
					}
				}
			}
		} catch (Exception e) {
			logger.error("Erreur dans le chargement de la fonctionnalité \""+lin+"\"",e);
		}
	}

	public void setVisible(final boolean b) {
		super.setVisible(b);
		if (b) {
			DeskTopFrame.afficheMenu();
		}
	}

	public void valueChanged(final MenuXPSelectionEvent menuXPSelectionEvent) {
		super.valueChanged(menuXPSelectionEvent);

		loadFunction(menuXPSelectionEvent.getLink());
	}

	/**
	 * Looks up a public no-argument adoptIfcViewer on the shown panel. If it is absent, nothing
	 * happens; a failure inside it is logged as a 3D engine initialisation error.
	 */
	private void adoptIfc3dViewerIntoViewPanel() {
		// l'appel de cette methode induise que la fenetre qui appelle le moteur
		// est le panel actif sur la desktopframe
		Method meth = null;
		try {
			meth = getPanel().getClass().getMethod("adoptIfcViewer");
		} catch (Exception e) {
			meth = null;
		}
		try {
			if (meth != null) {
				meth.invoke(getPanel());
			}
		} catch (Exception e) {
			logger.error("Erreur d'initialisation du moteur 3D",e);
		}
	}

	/**
	 * Counterpart of internalFrameDeactivated, which backs up state and hides the workspace panel.
	 * Here the workspace panel is shown and the viewer is offered to the panel, then the context
	 * is reset and the saved state restored.
	 */
	public void internalFrameActivated(final InternalFrameEvent e) {
		DeskTopFrame.toggleMenuXPImg(this);
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(true);

		adoptIfc3dViewerIntoViewPanel();

		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
				.resetCurrentContext();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(
				getPanel());
	}

	/**
	 * Drops the panel's saved state, and detaches the 3D engine panel only if it has been
	 * launched.
	 */
	public void internalFrameClosed(final InternalFrameEvent e) {
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().clean(
				getPanel());

		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		if (A3DEnginePanel.hasBeenLaunched())
			A3DEnginePanel.getInstance().detachFromParentContainer();
	}

	public void internalFrameClosing(final InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(final InternalFrameEvent e) {
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(
				getPanel());
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
	}

	public void internalFrameDeiconified(final InternalFrameEvent e) {
	}

	public void internalFrameIconified(final InternalFrameEvent e) {
	}

	public void internalFrameOpened(final InternalFrameEvent e) {
	}
}
