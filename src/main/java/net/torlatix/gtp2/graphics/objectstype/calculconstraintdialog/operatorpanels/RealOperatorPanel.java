/*
 * Builds the operator strip for numeric attribute types: the OperatorPanel constructor calls this
 * overridden init, which places twelve buttons in one grid row. Each button comes from a parent
 * factory method, so a click passes that button's formula fragment to every registered
 * IOperatorPanelObserver.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.operatorpanels;

import net.torlatix.shared.A3DUtils;

/**
 * Définit le panneau d'opérateurs spécifiques aux attributs de type numérique
 */
public class RealOperatorPanel extends OperatorPanel {

	/** Default serial ID */
	private static final long serialVersionUID = 1L;

	/**
	 * Initialisation du panneau
	 */
	@Override
	protected void init() {
		// The parent sets the GridBagLayout, so it must run before any add call that passes grid
		// constraints.
		super.init();
		add(addAdditionButton(),		A3DUtils.createGridBagConstraint(0,0,0,0,5,10,0,1.,1.));
		add(addSoustractionButton(),	A3DUtils.createGridBagConstraint(1,0,0,0,5,10,0,1.,1.));
		add(addMultiplicationButton(),	A3DUtils.createGridBagConstraint(2,0,0,0,5,10,0,1.,1.));
		add(addDivisionButton(),		A3DUtils.createGridBagConstraint(3,0,0,0,5,10,0,1.,1.));
		add(addRacineButton(),			A3DUtils.createGridBagConstraint(4,0,0,0,5,10,0,1.,1.));
		add(addModuloButton(),			A3DUtils.createGridBagConstraint(5,0,0,0,5,10,0,1.,1.));
		add(addPuissanceButton(),		A3DUtils.createGridBagConstraint(6,0,0,0,5,10,0,1.,1.));
		add(addParentheseGButton(),		A3DUtils.createGridBagConstraint(7,0,0,0,5,10,0,1.,1.));
		add(addParentheseDButton(),		A3DUtils.createGridBagConstraint(8,0,0,0,5,10,0,1.,1.));
		add(addLnButton(),				A3DUtils.createGridBagConstraint(9,0,0,0,5,10,0,1.,1.));
		add(addLogButton(),				A3DUtils.createGridBagConstraint(10,0,0,0,5,10,0,1.,1.));
		// The last button sits in column 11 and, unlike the other eleven, passes 0 rather than 10
		// as the sixth argument.
		add(addExponentielButton(),		A3DUtils.createGridBagConstraint(11,0,0,0,5,0,0,1.,1.));
	}

}
