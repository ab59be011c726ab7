package net.torlatix.ef.graphics.countingpoint;

import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.mi.graphics.shared.ObjectWrapper;

/**
 * Wrapper de compteur
 */
public class EFCounterWrapper extends ObjectWrapper {

	/** Le compteur déjà connu */
	public EFCounterWrapper(EFCountingPoint efCoutingPoint) {
		// Keeps the counting point as the wrapped object read through getGMAOObject.
		this.gmaoObject = efCoutingPoint;
	}

}
