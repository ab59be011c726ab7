package net.torlatix.enginecore.interfaces.objects.represtype.active;

/**
 * Listener for working representation type changes; it receives only the new active type name.
 */
public interface IEngineWorkingReprsTypeChangeEvent {

	/** called when the working repr type changes */
	public void fireWorkingReprsTypeChanged( String activeReprsTypeName);
	
}
