/*
 * Binds the NomadeRapatriementFacade contract to FacadeAdapter and adds no behaviour of its own.
 */
package net.torlatix.adapter;

import net.torlatix.facade.NomadeRapatriementFacade;

public abstract class NomadeRapatriementFacadeAdapter extends FacadeAdapter implements NomadeRapatriementFacade {

	private static final long serialVersionUID = 1L;	
	
}
