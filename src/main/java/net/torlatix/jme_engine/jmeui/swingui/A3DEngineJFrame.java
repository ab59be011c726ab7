package net.torlatix.jme_engine.jmeui.swingui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox;
import net.torlatix.shared.lang.Resources;

/**
 * Classe de présentation pour l'engine - JFRAME
 * 
 */
public class A3DEngineJFrame extends JFrame {
	private static final long serialVersionUID = -3272266924403794554L;

	private A3DEnginePanel enginePanel = null;
	private A3DEngineUIToolBox engineToolbox = null;

	/**
	 * Default Constructor
	 */
	public A3DEngineJFrame() {
		super();

		this.setTitle(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel")
				+ Resources.getString("net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel.version"));
		this.setSize(A3DEngineConstants.ENGINEFRAME_SIZE[0], A3DEngineConstants.ENGINEFRAME_SIZE[1]);

		// Instanciation du panel icontainer de l'engine
		JPanel contentPane = ((JPanel) this.getContentPane());
		contentPane.setLayout(new BorderLayout());
		// The content pane needs its BorderLayout set before the panel is added at CENTER.
		this.attachEngineToFrame();

		// Toolbox instancaiton
		this.getEngineToolBox().setVisible(true);

		// Ajout d'une fenetre listener pour arreter proprement le canvas
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				// The canvas game is destroyed before the cache manager is shut down, on the close
				// request itself.
				getEnginePanel().getStandardCanvasGame().destroy();
				EngineDataUtils.getInstance().shutdownCacheManager();
			}

			@Override
			public void windowIconified(WindowEvent e) {
				super.windowIconified(e);
				// The panel is taken out while the frame is minimised. Deiconify adds it back
				// through attachEngineToFrame.
				getEnginePanel().detachFromParentContainer();
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
				super.windowDeiconified(e);
				attachEngineToFrame();
			}

		});
	}

	private void attachEngineToFrame() {
		// Adding is skipped when the panel already has a parent, so a repeated deiconify does not
		// add it twice.
		if (this.getEnginePanel().getParent() == null) {
			this.getContentPane().add(this.getEnginePanel(), BorderLayout.CENTER);
		}
	}

	/**
	 * Retourne une référence sur le A3DEnginePanel. Create en lazy init le
	 * panel et retourne sa référence.
	 * 
	 * @return the A3DEnginePanel reference.
	 */
	public A3DEnginePanel getEnginePanel() {
		if (enginePanel == null) {
			// The panel is the shared full-UI instance, so other frames that use it see the same
			// object.
			enginePanel = A3DEnginePanel.getFullUiInstance();
		}
		return enginePanel;
	}

	/**
	 * @return an instance of the engine toolbox
	 */
	public A3DEngineUIToolBox getEngineToolBox() {
		if (engineToolbox == null) {
			// The toolbox is the shared instance, obtained once and then cached in the field.
			engineToolbox = A3DEngineUIToolBox.getInstance();
		}
		return engineToolbox;
	}
}
