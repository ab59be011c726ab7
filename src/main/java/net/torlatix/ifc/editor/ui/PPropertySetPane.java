package net.torlatix.ifc.editor.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Ifc Editor propertyset pane: display propertyset for selected object.
 *
 */
public class PPropertySetPane extends JPanel {

	/**
	 * Fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = -1576776241398837309L;

	public PPropertySetPane() {
		this.initComponents();
	}

	/**
	 * Initialize all components except A3D fields.
	 */
	private void initComponents() {

		//----------------------------------------------------------------------------------------------------------------------------
		// UI Initialization section - Start
		//----------------------------------------------------------------------------------------------------------------------------

        //======== this ========
        this.setLayout(new BorderLayout());

		//----------------------------------------------------------------------------------------------------------------------------
		// UI Initialization section - End
		//----------------------------------------------------------------------------------------------------------------------------
	}
}
