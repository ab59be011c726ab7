/*
 * Declares the callbacks a calculated-constraint dialog uses to ask its listener to save or delete
 * a constraint.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;

/**
 * Each callback receives the constraint itself and returns nothing.
 */
public interface ICalculConstraintDialogObserver {

	/**
	 * Demande l'enregistrement
	 */
	public void onCalculConstraintSaved(IGTPCalculConstraint cons);

	/**
	 * Demande la suppression
	 */
	public void onCalculConstraintDeleted(IGTPCalculConstraint cons);

}
