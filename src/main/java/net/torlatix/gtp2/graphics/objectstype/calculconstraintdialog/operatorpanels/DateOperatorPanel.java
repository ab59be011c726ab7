package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.operatorpanels;

import net.torlatix.shared.A3DUtils;

/**
 * Définit le panneau d'opérateurs spécifiques aux attributs de type date
 */
public class DateOperatorPanel extends OperatorPanel {

	/** Default serial ID */
	private static final long serialVersionUID = 1L;

	/**
	 * Initialisation du panneau
	 */
	@Override
	protected void init() {
		// The GridBagLayout must be set before buttons are added with grid constraints.
		super.init();
		add(addAdditionButton(),		A3DUtils.createGridBagConstraint(0,0,0,0,5,10,0,1.,1.));
		// Only addition and subtraction are offered for dates; the last button gets no right
		// inset.
		add(addSoustractionButton(),	A3DUtils.createGridBagConstraint(1,0,0,0,5,0,0,1.,1.));
	}

}
