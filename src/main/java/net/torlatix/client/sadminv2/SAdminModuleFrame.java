/*
 * Hosts the super-administration functions in an internal desktop frame. A menu selection delivers
 * a link to loadFunction, which shows an about dialog for an empty link or builds the named JPanel
 * class by reflection and shows it in place of the current panel. Before each switch the outgoing
 * panel's UI context is backed up, and afterwards any context recorded for the new panel is
 * restored. Activation also restores that context and closing cleans it. The frame registers as
 * its own internal-frame listener and disposes itself on desktop logout.
 */
package net.torlatix.client.sadminv2;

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
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class SAdminModuleFrame extends A3DInternalFrame implements
		InternalFrameListener, IDesktopFrameObserver {

	private static final Logger logger = Logger
			.getLogger(SAdminModuleFrame.class);

	private static final long serialVersionUID = -63730910687559125L;

	public SAdminModuleFrame() {
		super(Resources.getString("Super_Administration"), true, true, true,
				false);
		initComponents();
	}

	/**
	 * Unlike the no-argument constructor, this one does not set the icon, home panel, frame
	 * listener or menu model, so activation and close handling are not wired.
	 */
	public SAdminModuleFrame(String title, boolean resizable, boolean closeable,
			boolean maximizable, boolean iconable) {
		super(title, resizable, closeable, maximizable, iconable);
	}

	private void initComponents() {
		this.setFrameIcon(new ImageIcon(getClass().getResource(
				ImgResources.I_ADMIN_DROITS)));
		this.setPanel(new A3dHomePanel(ImgResources.T_ADMIN_DROITS,
											ImgResources.F_ADMIN_DROITS));
		this.addInternalFrameListener(this);
		// Loading the menu model drives valueChanged, which passes each selected link to
		// loadFunction.
		menuXPModel.loadModel(A3DConstants.SadmMenu);
	}

	public void loadFunction(String lin) {

		// The outgoing panel is backed up before removePanel replaces it, so its UI context can be
		// restored when it is shown again.
		if (this.panel != null)
			A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().backup(
					getPanel());
		if (lin.equals("")) {
			JOptionPane
					.showMessageDialog(
							null,
							"Active3D Build : "
									+ A3DEnvVariables.VERSION
									+ "\n"
									+ "(c) 2003, Example Software\n"
									+ "1, rue de l'Exemple\n"
									+ "BP 00000 00000 VILLE Cedex 00\n"
									+ "France\n" + "URL : www.example-software.example ",
							"About Active3D-Build", JOptionPane.INFORMATION_MESSAGE,
							ImgResources.getImageIcon(ImgResources.I_A3D));
		} else {
			try {

				// Retrait du panel en cours d'utilisation
				removePanel();

				// The link must name a JPanel class with a public no-argument constructor;
				// otherwise the exception is logged and the desktop menu is shown again.
				JPanel panelI = (JPanel) Class.forName(lin).newInstance();
				Class<? extends JPanel> ctmp = panelI.getClass();

				this.setMaximum(true);
				setPanel(panelI);
				// Ajout de nom de la tache dans le bandeau superieur du JINternalFrame
				Method get_titre = ctmp.getMethod("getTitre");
				Object o = get_titre.invoke(panelI);
				this.setTitle(Resources.getString("Super_Administration") + " - "
										+ (String) o);
			} catch (Exception e) {
				logger.error(
						"Erreur dans le lancement de la fonctionnalité "
								+ lin, e);
				DeskTopFrame.afficheMenu();
			} finally {

				// The finally block runs on success and on failure alike, and restores a context
				// only when one was recorded for whichever panel is now installed.
				if (A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
						.getRecordedContexts().containsKey(getPanel())) {
					A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
							.resetCurrentContext();
					A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
							.restore(getPanel());
				}
			}
		}
	}

	// InternalFrameListenerMethods

	@Override
	public void internalFrameActivated(InternalFrameEvent e) {
		DeskTopFrame.toggleMenuXPImg(this);
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
		// Each activation resets the knowledge context and then reapplies the current panel's
		// saved UI state.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
				.resetCurrentContext();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser().restore(
				getPanel());
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		A3DKnowledgeUserDataFactory.getA3DKnowledgeUIAdviser()
				.clean(getPanel());
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent arg0) {
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent arg0) {
	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent arg0) {
	}

	@Override
	public void internalFrameIconified(InternalFrameEvent arg0) {
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent arg0) {
	}

	/**
	 * Surchage de la fonction standard setVisible().
	 * 
	 * @param b
	 *            The new visible value
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Only showing the frame redisplays the desktop menu; hiding it leaves the menu as it is.
		if (b) {
			DeskTopFrame.afficheMenu();
		}
	}

	@Override
	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {
		super.valueChanged(menuXPSelectionEvent);
		this.loadFunction(menuXPSelectionEvent.getLink());
	}

	@Override
	public void onDesktopFrameLogout() {
		dispose();
	}

}
