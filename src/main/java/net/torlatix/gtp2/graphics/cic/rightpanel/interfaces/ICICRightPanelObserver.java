package net.torlatix.gtp2.graphics.cic.rightpanel.interfaces;

import net.torlatix.objects.GMAOObject;

/**
 * Oberver du panel droit des cic
 *
 */
public interface ICICRightPanelObserver {

	/**
	 * Ajoute au GMAOObject (CIC, CICSpécialisation, CICClassification) le contenu des données saisie dans le panel droit.
	 * @param modelSrc			{@link GMAOObject}
	 */
	public void onUpdateGMAOObject(GMAOObject modelSrc);
	
	/**
	 * Evénement envoyé par tous les panneaux pour informer la CIC container si les informations sont correctes ou non
	 * @param enable				<i>boolean</i>
	 */
	public void onEnableRightPanel(boolean enable);
}
