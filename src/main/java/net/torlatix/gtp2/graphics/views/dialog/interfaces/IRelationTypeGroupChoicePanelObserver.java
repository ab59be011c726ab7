package net.torlatix.gtp2.graphics.views.dialog.interfaces;

import javax.swing.event.ListSelectionEvent;

public interface IRelationTypeGroupChoicePanelObserver
{
	/** If user clic on element*/
	public void onSelectRelationTypeChange(ListSelectionEvent event);

	/** Unique key identifying the observer*/
	public String getGUID();
}
