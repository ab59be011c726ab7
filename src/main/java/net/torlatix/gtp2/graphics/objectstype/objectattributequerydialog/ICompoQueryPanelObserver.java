package net.torlatix.gtp2.graphics.objectstype.objectattributequerydialog;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;

/**
 * Modélise le behavior d'un objet pouvant s'abonner aux notifications d'un panel du component.
 *
 */
public interface ICompoQueryPanelObserver {
	/**
	 * Called after a successful save, with the constraint read after the save, a new query's
	 * included.
	 */
	public void onCompoQuerySaved(IGTPQueryConstraint compoQuery);
	public void onCompoQueryDeleted(IGTPQueryConstraint compoQuery);
	/**
	 * The boolean results are ignored by RequestPanel, which only notifies.
	 */
	public boolean requestSelectionButtonClicked(String explanation,IGTPRequest request,boolean editeur);
	public boolean requestSelected(IGTPRequest request);
	public boolean requestGroupSelected(IGTPRequestGroup requestGroup);

}
