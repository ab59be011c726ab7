package net.torlatix.shared.graphics.conditioneditor.components;

import net.torlatix.component.combochoicepane.A3DComboListChoicePane;

/**
 * <en>
 * Component allowing a choice of a comparison operator
 * <br>
 * </en>
 * <fr>
 * Composant permettant de choisir un opérateur de comparaison
 * </fr>
 */
public class OperatorComboChoicePane extends A3DComboListChoicePane {

	private static final long serialVersionUID = 1L;

	@Override
	protected String getInfoText() {
		// Only the tooltip text differs from the base list choice pane.
		return "Cliquez pour afficher la liste des opérateurs disponibles";
	}
}
