/*
 * Hosts an internal frame whose content pane switches between panels chosen from a menu loaded
 * from A3DConstants.DiagnosticMenu. A menu selection reaches valueChanged, which passes the item's
 * link, a fully qualified panel class name, to loadFunction. loadFunction builds or reuses that
 * panel, titles the frame from the panel's getTitre and calls its reload if it has one. The frame
 * listens to its own internal-frame events, so the knowledge advisers save a panel's UI state when
 * it is left and restore it when it is shown again.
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
 * 
 * Diagnistique module
 *
 */
public class DiagnosticModuleFrame extends A3DInternalFrame implements
		InternalFrameListener {

	private static final long serialVersionUID = -8897017401533209576L;
	private static final Logger logger = Logger.getLogger(DiagnosticModuleFrame.class);
	private static final String TITLE = "Audits Diagnostics";

	public DiagnosticModuleFrame() {
		super(TITLE, true, true, true, false);
		initComponents();
	}

	protected GMAODataManager getGMAODataManager() {
		return GMAODataManager.getDataManager();
	}

	public DiagnosticModuleFrame(final String title, final boolean resizable, final boolean closeable,
			final boolean maximizable, final boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
		initComponents();
	}

	/**
	 * The frame registers itself as its own listener only if loadModel succeeds, so after a
	 * failure none of the activation, deactivation or close handlers run.
	 */
	private void initComponents() {
		setFrameIcon(new ImageIcon(getClass().getResource(ImgResources.I_AUDITS_DIAGS)));
		setPanel(new A3dHomePanel(ImgResources.T_AUDITS_DIAGS, ImgResources.F_AUDITS_DIAGS));
		try {
			menuXPModel.loadModel(A3DConstants.DiagnosticMenu);
			addInternalFrameListener(this);
		} catch (Exception ex) {
			logger.error(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * An empty link shows an about dialog instead of loading a panel; a null link throws on
	 * lin.equals, and the outer catch only prints the stack trace.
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

				// The backup runs before this.panel is replaced, so the saved state is stored
				// under the outgoing panel.
				if (panel != null) {
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
							.backup(getPanel());
				}

				try {

					// Panels are cached by class name, so selecting a link again reuses the same
					// instance, and setMaximum runs only on first creation. Creation needs a
					// public no-argument constructor; if it fails, the error is logged and the
					// previous panel stays in place.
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

					// getTitre is required: without it the error is logged after the content pane
					// has already changed, so the title stays stale and reload is skipped.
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
				} catch (Exception e) {
					logger.error(e);
				} finally {

					// Runs even after a failed load, and restores state only when the adviser
					// holds a recorded context for the current panel.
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

	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			DeskTopFrame.afficheMenu();
		}
	}

	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {
		super.valueChanged(menuXPSelectionEvent);

		loadFunction(menuXPSelectionEvent.getLink());
	}

	/**
	 * Any panel with a public no-argument adoptIfcViewer takes the viewer; panels without it are
	 * left alone, and only a failure inside the call is logged.
	 */
	private void adoptIfc3dViewerIntoViewPanel() {
		// l'appel de cette methode induise que la fenetre qui appelle le moteur est
		// le panel actif sur la desktopframe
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

	/**
	 * Counterpart of internalFrameDeactivated, which backs up state and hides the workspace panel.
	 * Here the workspace panel is shown and the viewer is offered to the panel, then the context
	 * is reset before the saved state is restored.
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
