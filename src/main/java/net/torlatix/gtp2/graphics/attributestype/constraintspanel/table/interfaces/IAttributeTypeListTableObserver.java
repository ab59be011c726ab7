/*
 * Callback contract with a single no-argument method, removeAttributeType, for implementers to
 * handle.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.table.interfaces;

public interface IAttributeTypeListTableObserver {
	
	public void removeAttributeType();
	
}
