/*
 * Callback that receives an attribute name together with its value as text.
 */
package net.torlatix.component.a3dgenericcomponent.event;

public interface A3DGenericComponentEvent {
	
	public void onTransferValue(String attrName, String value);
	
	

}
