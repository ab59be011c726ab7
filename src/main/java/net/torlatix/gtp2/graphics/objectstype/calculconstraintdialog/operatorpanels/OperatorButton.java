package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.operatorpanels;

import javax.swing.JButton;

/**
 * Définit un JButton augmenté d'une chaîne représentant une opérande
 */
public class OperatorButton extends JButton {

	/** Default serial ID */
	private static final long serialVersionUID = 1L;

	/** Représente l'opérande associé */
	protected String value;

	/**
	 * Constructeur principal du bouton
	 * @param lib Représente la chaîne figurativement associée au bouton
	 * @param tooltip Représente la bulle d'information associé au bouton
	 * @param value Représente la chaîne représentant l'opérande associé au bouton
	 */
	public OperatorButton(String lib, String tooltip, String value) {
		// The label shown can differ from the operand, for example a minus sign label with the
		// operand "-".
		setText(lib);
		setToolTipText(tooltip);
		// This operand, not the label, is what observers receive on click.
		this.value = value;
	}

	/**
	 * Retourne la valeur de l'opérande associé au bouton
	 * @return Retourne la valeur de l'opérande associé au bouton
	 */
	public String getValue() { return value; }
}
