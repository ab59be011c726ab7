package net.torlatix.client.gestionintervention;

import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.gestionintervention.ihm.RecapitulatifDemandePanel;
import net.torlatix.client.sadminv2.share.ressources.ResourcesN;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;

import org.apache.log4j.Logger;

/**
 * Internal frame of the intervention module; a menu selection names a JPanel class that is built
 * by reflection and shown as the frame content.
 */
public class InterventionsModuleFrame extends A3DInternalFrame {
	// cela nous permet de travailler avec l'api log4j
	private static final Logger logger = Logger.getLogger(InterventionsModuleFrame.class);

	private static final long serialVersionUID = -63730910687559125L;

	/**
	 * Default constructor: titled frame, resizable, closable and maximisable but not iconifiable,
	 * and builds its content.
	 */
	public InterventionsModuleFrame() {
		super(ResourcesN.getString("InterventionsModuleFrame.0"), true, true, true, false);
		this.initComponents();
	}

	/**
	 * Constructor
	 */
	public InterventionsModuleFrame(String title, boolean isResizable, boolean isClosable, boolean isMaximiseable,
			boolean isIconifiable) {
		// Unlike the default constructor, this one does not call initComponents, so no icon, menu
		// or start panel is set.
		super(title, isResizable, isClosable, isMaximiseable, isIconifiable);
	}

	private void initComponents() {
		// icone de la fene^tre interne
		this.setFrameIcon(new ImageIcon(getClass().getResource(ImgResources.Active3d)));

		// A failure loading the menu or the start panel is only logged, so the frame still opens
		// without them.
		try {
			// chargement du menu dans le module de gestion d'intervention
			menuXPModel.loadModel(A3DConstants.IntervMenu);
			// mettre le panneau d'origine
			RecapitulatifDemandePanel recapitulatifDemandePanel = new RecapitulatifDemandePanel(null);
			this.setContentPane(recapitulatifDemandePanel);
		} catch (Exception ex) {
			logger.error(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * An empty link shows the about box; any other link must be a fully qualified JPanel class
	 * with a public no-arg constructor and a public getTitre method.
	 */
	public void loadFunction(String lin) {
		try {
			// A null link throws here and lands in the outer catch, which only prints the trace.
			if (lin.equals("")) {
				JOptionPane.showMessageDialog(null, "Sample Build : " + A3DEnvVariables.VERSION + "\n"
						+ "(c) 2003, Sample-Lab\n" + "1, rue de l'Exemple\n" + "BP 00000 00000 EXEMPLEVILLE Cedex\n"
						+ "France\n" + "URL : www.sample.example ", "About Sample-Build",
						JOptionPane.INFORMATION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_A3D));
			} else {
				try {
					// The current panel is removed before the new class is loaded, so a failure
					// below leaves the frame without its previous panel.
					this.removePanel();
					JPanel panel = (JPanel) Class.forName(lin).newInstance();
					Class<? extends JPanel> c = panel.getClass();
					this.setMaximum(true);
					this.setPanel(panel);
					Method m = c.getMethod("getTitre");
					Object o = m.invoke(panel);
					// The title is the module title followed by the result of getTitre, e.g.
					// "<module> - Administration des coordinateurs".
					this.setTitle(ResourcesN.getString("InterventionsModuleFrame.0") + " - " + (String) o);

				} catch (Exception e) {
					logger.error(e);
					// On any reflection failure the desktop menu is shown again so the user can
					// pick another entry.
					DeskTopFrame.afficheMenu();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			DeskTopFrame.afficheMenu();
		}
	}

	/**
	 *d'apres les specification de MenuXPSelectionListener: une selection de
	 * menu dans MenuXP implique la recuperation de la classe contenue dans le
	 * lien de la selection du menu. pour ce faire d'abbord on recupere le lien,
	 * ensuite on cre[d[ une instance de la classe du lien et L'AFFICHER
	 */
	@Override
	public void valueChanged(final MenuXPSelectionEvent menuXPSelectionEvent) {
		super.valueChanged(menuXPSelectionEvent);
		// A low-priority thread hands the panel load to the event thread, so valueChanged returns
		// at once while the class is created.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						loadFunction(menuXPSelectionEvent.getLink());
					}
				});
			}
		});
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
}
