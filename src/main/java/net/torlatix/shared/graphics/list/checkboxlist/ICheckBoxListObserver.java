/*
 * Callback that receives the set of entries that are currently checked.
 */
package net.torlatix.shared.graphics.list.checkboxlist;

import java.util.Set;

public interface ICheckBoxListObserver
{
	
	public void onCheckBoxStateChanged ( Set<CheckBoxListEntry> checkedEntries );
	
}
