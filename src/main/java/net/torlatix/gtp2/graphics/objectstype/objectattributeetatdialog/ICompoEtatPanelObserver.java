package net.torlatix.gtp2.graphics.objectstype.objectattributeetatdialog;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;

/**
 * Notified by EtatPanel after a save or delete, and on tree selection.
 */
public interface ICompoEtatPanelObserver {
	
	/**
	 * Occurs when the compo etat is saved
	 * @param compoEtat The compo etat concerned
	 */
	public void onCompoEtatSaved(IGTPReportConstraint compoEtat);
	
	/**
	 * Occurs when the compo etat is deleted
	 * @param compoEtat The compo etat concerned
	 */
	public void onCompoEtatDeleted(IGTPReportConstraint compoEtat);
	
	/**
	 * Occurs when the etat selection button is clicked
	 * @param etat The etat concerned
	 */
	public boolean etatSelectionButtonClicked(String currentDirectory, IGTPEReport etat, boolean clickOnOk);
	
	/**
	 * Occurs when etat is selected
	 */
	public boolean etatSelected(IGTPEReport etat);
	
	/**
	 * Occurs when etat group is selected
	 */
	public boolean etatGroupSelected(IGTPEReportGroup group);
}
