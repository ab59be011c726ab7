package net.torlatix.enginecore.interfaces.objects.represtype.active;

import java.io.Serializable;
import java.util.List;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

/**
 * Serializable, so implementations and the state they hold must be serializable as well.
 */
public interface IEngineWorkingRepresentationType extends Serializable {

	/**
	 * Tells whether the given repr type is the active one
	 * @param repr repr type to check
	 */
	public boolean isActiveRepresentationType(IEngineRepresentationType repr);
	
	/**
	 * @return <code>true</code> if there are useless nodes, <code>false</code> otherwise.
	 */
	public boolean hasUselessNodes();
	
	/**
	 * Switch the wr type to an 'avaible' one underlying the rep
	 */
	public void switchWorkingRepresentationType();	

	/**
	 * Set to use a particular working 'avaible' repr type instead of the active one
	 */
	public void switchWorkingRepresentationType(String wrtName);
	
	/**
	 * Get all avaible wr types from the underlying 
	 * @return list of wr  type names
	 */
	public List<String> getLstAvaibleType();	

	
	/**
	 * Returns the active type by name, whereas the check above takes a type object.
	 */
	public String getActiveRepresentationType();
	
	/**
	 * @return Associated family name.
	 */
	public String getFamily();

	/**
	 * Adds an listener in order to be notifyed of working repr type change
	 * @param l
	 */
	public void addIEngineWorkingReprsTypeListener(IEngineWorkingReprsTypeChangeEvent l);

	
	/**
	 * Removes an listener to be notifyed to working repr type change
	 * @param l
	 */
	public void removeIEngineWorkingReprsTypeListener(IEngineWorkingReprsTypeChangeEvent l);
	
}
