/*
 * Shows two images side by side, both loaded as class-path resources from one base name with the
 * suffixes "_inst.png" and "_type.png". The base name is kept so getNameIcon can return it.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ThreeIconsLabel extends JPanel {
	private static final long serialVersionUID = -6115457434487448870L;
	private String name;
	private JLabel iconInstLabel;
	private JLabel iconTypeLabel;

	public ThreeIconsLabel(String nameIcon) {
		initComponents();
		initIcon(nameIcon);
	}

	public String getNameIcon() {
		return name;
	}

	private void initComponents() {
		// -------------------------
		// Création des composants
		// -------------------------

		iconInstLabel = new JLabel();
		iconTypeLabel = new JLabel();

		// -------------------------
		// Préparation du layout
		// -------------------------

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// Because of the order of these calls, the instance image sits to the left of the type
		// image.
		add(iconInstLabel);
		add(iconTypeLabel);
	}

	public void initIcon(String nameIcon) {
		// The name is stored before loading, so getNameIcon returns the new name even when an
		// image cannot be loaded.
		name = nameIcon;
		try {
			// Each resource is looked up relative to this class's package. If this first load
			// throws, the second load is skipped.
			iconInstLabel.setIcon(new ImageIcon(getClass().getResource(nameIcon + "_inst.png")));
			iconTypeLabel.setIcon(new ImageIcon(getClass().getResource(nameIcon + "_type.png")));
		} catch (Exception e) {
		}
	}
}
