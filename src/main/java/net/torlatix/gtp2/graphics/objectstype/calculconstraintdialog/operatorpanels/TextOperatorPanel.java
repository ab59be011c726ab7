package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.operatorpanels;

/**
 * Définit le panneau d'opérateurs spécifiques aux attributs de type texte
 */
public class TextOperatorPanel extends OperatorPanel {

	/** Default serial ID */
	private static final long serialVersionUID = 1L;

}
