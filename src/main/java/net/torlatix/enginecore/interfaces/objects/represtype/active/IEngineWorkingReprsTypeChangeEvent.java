package net.torlatix.enginecore.interfaces.objects.represtype.active;

/**
 * Despite its name this is the listener, not the event; it receives only the new active type name.
 */
public interface IEngineWorkingReprsTypeChangeEvent {

	/** called when the working repr type changes */
	public void fireWorkingReprsTypeChanged( String activeReprsTypeName);
	
}
