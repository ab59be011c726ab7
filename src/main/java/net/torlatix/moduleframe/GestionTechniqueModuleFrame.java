/*
 * Hosts an internal frame that loads its menu from A3DConstants.GestTech and shows whichever panel
 * the selected menu link names. valueChanged forwards the link to loadFunction, which creates the
 * panel class by name. Most panels are cached for reuse, but three listed classes are built fresh
 * each time. loadFunction then titles the frame from getTitre and calls reload when the panel has
 * it. The frame's own InternalFrameListener methods save a panel's UI state through the knowledge
 * adviser on deactivation and restore it on activation.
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

public class GestionTechniqueModuleFrame extends A3DInternalFrame implements
		InternalFrameListener {

	private static final long serialVersionUID = -8897017401533209576L;
	private static final Logger logger = Logger
			.getLogger(GestionTechniqueModuleFrame.class);
	/**
	 * Fully qualified class names compared against the link in loadFunction; a match bypasses
	 * loadedPanelsMap.
	 */
	private static final String PAN_RECAP_DDE = "net.torlatix.client.gestionintervention.ihm.RecapitulatifDemandePanel";
	private static final String PAN_RECAP_DDE_COORD = "net.torlatix.client.gestionintervention.ihm.RecapitulatifDemandeCoordPanel";
	private static final String PAN_DDE_INTERV = "net.torlatix.client.gestionintervention.ihm.DemandeInterventionPanel";

	public GestionTechniqueModuleFrame() {
		super("Gestion Technique", true, true, true, false);
		initComponents();
	}

	@Override
	protected GMAODataManager getGMAODataManager() {
		return GMAODataManager.getDataManager();
	}

	public GestionTechniqueModuleFrame(final String title,
			final boolean resizable, final boolean closeable,
			final boolean maximizable, final boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
		initComponents();
	}

	/**
	 * Sets the icon and home panel, then puts an empty JPanel in as the content pane. Both that
	 * step and the listener registration are skipped if loadModel throws, which leaves the frame
	 * without its activation and close handlers.
	 */
	private void initComponents() {
		setFrameIcon(new ImageIcon(getClass()
				.getResource(ImgResources.I_REFERENTIEL_PATRIMOINE)));
		setPanel(new A3dHomePanel(ImgResources.T_REFERENTIEL_PATRIMOINE,
				ImgResources.F_REFERENTIEL_PATRIMOINE));
		try {
			menuXPModel.loadModel(A3DConstants.GestTech);
			setContentPane(new JPanel());
			addInternalFrameListener(this);
		} catch (Exception ex) {
			logger.error(ex);
			ex.printStackTrace();
		}
	}

	/** Pour charger une fonctionnalite. */
	public void loadFunction(String lin) {
		// An empty link shows an about dialog and loads nothing; a null link throws on lin.equals,
		// and the outer catch only prints the stack trace.
		try {
			if (lin.equals("")) {
				JOptionPane
						.showMessageDialog(
								null,
								"Active3D Build : "
										+ A3DEnvVariables.VERSION
										+ "\n"
										+ "(c) 2003, Vendor Lab\n"
										+ "1, rue Exemple\n"
										+ "BP 00000 00000 VILLE Cedex\n"
										+ "France\n"
										+ "URL : www.vendor.example ",
								"About Active3D-Build",
								JOptionPane.INFORMATION_MESSAGE,
								ImgResources
										.getImageIcon(ImgResources.I_A3D));
			} else {

				// The backup runs before this.panel is replaced, so the saved state is stored
				// under the outgoing panel.
				if (panel != null) {
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
							.backup(getPanel());
				}

				try {

					// ces panels sont recrees a chaque appel, sans cache
					if (lin.equals(PAN_RECAP_DDE) || lin.equals(PAN_RECAP_DDE_COORD) || lin.equals(PAN_DDE_INTERV)) {
						// The new instance never enters loadedPanelsMap, so setMaximum runs on
						// every selection of these three links.
						this.panel = (JPanel) Class.forName(lin).newInstance();
						this.setMaximum(true);
					} else if (loadedPanelsMap.get(lin) != null) {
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

					// getTitre is required: if it is missing, the error is logged after the
					// content pane has already changed, so the title stays stale and reload is
					// skipped.
					Method m = c.getMethod("getTitre");
					Object o = m.invoke(panel);

					// The prefix is fixed, so a frame built with a custom title still shows
					// "Gestion Technique - " once a function loads.
					setTitle("Gestion Technique - " + (String) o);

					m = null;
					try {
						m = c.getMethod("reload");
					} catch (NoSuchMethodException nsme) {
					}
					if (m != null) {
						m.invoke(panel);
					}
				} catch (Exception e) {
					logger.error(e);
				} finally {
					
					// Runs even when loading failed. If the adviser holds a recorded context for
					// the current panel, the current context is reset before that state is
					// restored.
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
			e.printStackTrace();
		}
	}

	@Override
	public void setVisible(final boolean b) {
		super.setVisible(b);
		if (b) {
			DeskTopFrame.afficheMenu();
		}
	}

	@Override
	public void valueChanged(final MenuXPSelectionEvent menuXPSelectionEvent) {
		super.valueChanged(menuXPSelectionEvent);

		loadFunction(menuXPSelectionEvent.getLink());
	}

	/**
	 * Only panels with a public no-argument adoptIfcViewer take the viewer; others are left alone,
	 * and only a failure during the call is logged.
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
			logger.error(e);
		}
	}

	@Override
	public void internalFrameActivated(final InternalFrameEvent e) {
		DeskTopFrame.toggleMenuXPImg(this);
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(true);

		adoptIfc3dViewerIntoViewPanel();

		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
				.resetCurrentContext();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(
				getPanel());
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		// Drops the panel's saved state, and detaches the 3D engine panel only if it has been
		// launched.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().clean(
				getPanel());

		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		if (A3DEnginePanel.hasBeenLaunched())
			A3DEnginePanel.getInstance().detachFromParentContainer();
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent e) {
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(
				getPanel());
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
