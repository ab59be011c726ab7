/*
 * A form for one BDCTheme's key, name, description and token, each shown in a styled text field.
 * As an Observer, update reads the theme out of an ObjGenericItemObsCont argument, fills the four
 * fields, and shows the token row only when the theme type is "1". updateData goes the other way
 * and writes the four field texts back into a theme. areFieldsOk asks each text field on the panel
 * to check itself. Every label and field is created lazily by its getter, so layout, update and
 * updateData all share the same instances.
 */
package net.torlatix.client.sadminv2.gestionmodules;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCTheme;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class A3DThemeInformations extends JPanel implements Observer, FocusListener {

	private static final long serialVersionUID = -7364592915993124280L;

	protected JLabel keyLabel;

	protected JLabel nameLabel;

	protected JLabel descriptionLabel;

	protected JLabel tokenLabel ;

	protected A3DTextField nameField;

	protected A3DTextField keyField;

	protected A3DTextField descriptionField;

	protected A3DTextField tokenField;

	public A3DThemeInformations() {

		initiateUI();

	}

	protected void initiateUI() {

		// Labels get no fill and a west anchor, while fields fill horizontally with a weight of
		// 1.0, so any extra width goes to the fields.
		setLayout(new GridBagLayout());

		setBorder(BorderFactory.createEmptyBorder());

		add(getNameLabel(), A3DUtils.createGridBagConstraint(0, 0, 10, 50,
				10, 50, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0,
				0.0));
		add(getNameField(), A3DUtils.createGridBagConstraint(1, 0, 10, 0, 10,
				50, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, 1.0, 0.0));

		add(getDescriptionLabel(), A3DUtils.createGridBagConstraint(0, 3, 10,
				50, 10, 50, GridBagConstraints.NONE, GridBagConstraints.WEST,
				0.0, 0.0));
		add(getDescriptionField(), A3DUtils.createGridBagConstraint(1, 3, 10,
				0, 10, 50, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, 1.0, 0.0));

		add(getTokenLabel(), A3DUtils.createGridBagConstraint(0, 4, 10, 50, 10,
				50, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0));
		add(getTokenField(), A3DUtils.createGridBagConstraint(1, 4, 10, 0, 10,
				50, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, 1.0, 0.0));

	}

	/**
	 * The &= keeps checkFieldValidity running on every field, not just up to the first invalid
	 * one. Only direct children are checked, which after initiateUI means name, description and
	 * token; the key field is not added to the panel. With no text fields the result stays true.
	 */
	public boolean areFieldsOk() {
		boolean res = true;
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			if (component instanceof A3DTextField) {
				res &= ((A3DTextField) component).checkFieldValidity();
			}
		}
		return res;
	}

	/**
	 * All four texts are copied, including the key from its disabled field. currThm must not be
	 * null.
	 */
	public void updateData(BDCTheme currThm) {

		currThm.setMftKey(getKeyField().getText());

		currThm.setMftName(getNameField().getText());

		currThm.setMftDescription(getDescriptionField().getText());

		currThm.setMftToken(getTokenField().getText());

	}

	/**
	 * Styling applied once per field from its lazy getter: a 150x20 preferred size, a black line
	 * border, bold blue text, and this panel as its focus listener.
	 */
	protected void setCommonProperties(A3DTextField currentField) {
		currentField.setPreferredSize(new Dimension(150, 20));
		currentField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		currentField.setForeground(new Color(47, 93, 157));
		currentField.setFont(currentField.getFont().deriveFont(Font.BOLD));
		currentField.addFocusListener(this);
		
	}

	public void focusGained(FocusEvent e) {

	}

	public void focusLost(FocusEvent e) {

	}

	/**
	 * Any argument that is not an ObjGenericItemObsCont is ignored. The matched object is cast to
	 * BDCTheme, so a container holding another type throws ClassCastException.
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof ObjGenericItemObsCont) {

			ObjGenericItemObsCont itemContainer = (ObjGenericItemObsCont) arg;

			getKeyField().setText(
					((BDCTheme) itemContainer.getMatchedObject()).getMftKey());

			getNameField().setText(
					((BDCTheme) itemContainer.getMatchedObject()).getMftName());

			getDescriptionField().setText(
					((BDCTheme) itemContainer.getMatchedObject())
							.getMftDescription());

			getTokenField().setText(
					((BDCTheme) itemContainer.getMatchedObject())
							.getMftToken());

			// the token is only shown for themes of type "1"
			boolean tokenVisible = ((BDCTheme) itemContainer.getMatchedObject()).getMftType().equals("1");
			
			getTokenField().setVisible(tokenVisible);
			getTokenLabel().setVisible(tokenVisible);
			
			// Repainting after the visibility change redraws the panel with the token row shown or
			// hidden.
			repaint();
		}

	}

	protected JLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new JLabel(Resources
					.getString("net.torlatix.client.sadminv2.gestionmodules.name"));
		}
		return nameLabel;
	}

	protected A3DTextField getNameField() {
		if (nameField == null) {
			nameField = A3DTextField.createA3DStringTextField();
			// Only name and key are marked necessary; description and token are not.
			nameField.setNecessary(true);
			setCommonProperties(nameField);
		}
		return nameField;
	}

	public JLabel getKeyLabel() {
		if (keyLabel == null ) {
			keyLabel = new JLabel("KeyCode");
		}
		return keyLabel;
	}
	
	/**
	 * The key is shown but disabled, so the user cannot edit it. Neither this field nor
	 * getKeyLabel is placed in the layout by initiateUI.
	 */
	public A3DTextField getKeyField() {
		if (keyField == null) {
			keyField = A3DTextField.createA3DStringTextField();
			keyField.setNecessary(true);
			keyField.setEnabled(false);
			setCommonProperties(keyField);
		}
		return keyField;
	}

	protected JLabel getDescriptionLabel() {
		if (descriptionLabel == null) {
			descriptionLabel = new JLabel(Resources
					.getString("net.torlatix.client.sadminv2.gestionmodules.description"));
		}
		return descriptionLabel;
	}

	protected A3DTextField getDescriptionField() {
		if (descriptionField == null) {
			descriptionField = A3DTextField.createA3DStringTextField();
			setCommonProperties(descriptionField);
		}
		return descriptionField;
	}

	public JLabel getTokenLabel() {
		if ( tokenLabel == null ) {
			tokenLabel = new JLabel(Resources
					.getString("net.torlatix.client.sadminv2.gestionmodules.token"));
		}
		return tokenLabel;
	}
	
	public A3DTextField getTokenField() {
		if ( tokenField == null) {
			tokenField = A3DTextField.createA3DStringTextField();
			setCommonProperties(tokenField);
		}
		return tokenField;
			
	}
}
