package net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.interfaces;

import java.util.Collection;

/**
 *
 *     Interface pour factorisation de calcul checking
 *
 */
public interface INomadeDTEvent {
	
	public void fireDTChecked(Collection<String> lstIds);
	public void fireDTUnchecked(Collection<String> lstIds);
	
}//========================================================= FIN INTERFACE ===
