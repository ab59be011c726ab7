package net.torlatix.component;

import javax.swing.Icon;
import javax.swing.JRadioButton;

import net.torlatix.shared.ImgResources;

/**
 * Classe représentant un bouton radio qui respecte la charte graphique A3D
 *
 */
public class A3DRadioButton extends JRadioButton {
	
	private static final long serialVersionUID = -2966355013674143176L;

	public A3DRadioButton() {
		super();
	}

	public A3DRadioButton(String text) {
		super(text);
	}

	public A3DRadioButton(String text, boolean selected) {
		super(text, selected);
	}

	/* (non-Javadoc)
	 * @see javax.swing.AbstractButton#getDisabledIcon()
	 */
	@Override
	public Icon getDisabledIcon() {
		// A selected disabled button shows its own disabled-checked image; in other states the
		// default disabled icon is used.
		return isSelected() ? ImgResources.getImageIcon(ImgResources.I_RADIO_OK_DISABLED) : super.getDisabledIcon();
	}
	
}
