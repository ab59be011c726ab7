/*
 * Concrete state that adds nothing to the inherited operations and is built through
 * createUnitFullLoadedState.
 */
package net.torlatix.gtp2.objects.gtpunit.states;

import net.torlatix.gtp2.objects.gtpunit.GTPUnit;

public class GTPUnitFullLoaded extends GTPUnitAbstractState {

	/**
	 * Constructor
	 * @param unit
	 */
	protected GTPUnitFullLoaded(GTPUnit unit) {
		super(unit);
	}

}
