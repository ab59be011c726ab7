package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action;

import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;

/**
 * No-op base class, so an observer overrides only the callbacks it needs.
 */
public class ProgrammationActionAdapter extends GenericActionAdapter implements IProgrammationAction {

	@Override
	public void onDesaffect() {
	}

	@Override
	public void onDeprogram() {
	}

	@Override
	public void onInvalidateProposition() {
	}

	@Override
	public void onAutomaticAssignment() {
	}

	@Override
	public void onManualAssignment() {
	}

	@Override
	public void onReAffect() {
	}
}
