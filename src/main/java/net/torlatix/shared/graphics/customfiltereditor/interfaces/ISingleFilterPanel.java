/*
 * Contract for one filter row made of operand, operator and value panels. It can produce its
 * filter text and the visible form of that text, optionally for a given driverId, and it notifies
 * observers when its value panel changes.
 */
package net.torlatix.shared.graphics.customfiltereditor.interfaces;

import javax.swing.JPanel;

public interface ISingleFilterPanel {

	public abstract void setContainer( JPanel container );

	public abstract void clearFilter();

	public abstract String getVisibleFilter();
	public abstract String getVisibleFilter( final String driverId );

	public abstract String getFilter();
	public abstract String getFilter( final String driverId );

	public abstract boolean setFilter( String filt );

	public abstract JPanel getOperandPanel();

	public abstract JPanel getOperatorPanel();

	public abstract JPanel getValuePanel();

	public abstract void addObserver( ISingleFilterPanelObserver obs );

	public abstract void removeObserver( ISingleFilterPanelObserver obs );

	public abstract boolean isValidForSave();

}
