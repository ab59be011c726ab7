package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action;

import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;

/**
 * Callbacks fired by the programmation actions; each one matches one factory method in
 * ProgrammationActionFactory.
 */
public interface IProgrammationAction extends IGenericAction {

	void onDesaffect();
	void onDeprogram();
	void onInvalidateProposition();
	void onAutomaticAssignment();
	void onManualAssignment();
	void onReAffect();
}
