/*
 * Declares one callback, onEtatCreationCompleted, through which observers learn that an etat
 * creation has completed.
 */
package net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueetat;

public interface IA3DReportingFieldObserver {

	public void onEtatCreationCompleted();
	
}
