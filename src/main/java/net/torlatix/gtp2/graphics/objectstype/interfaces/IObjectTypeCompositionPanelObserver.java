package net.torlatix.gtp2.graphics.objectstype.interfaces;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

/**
 * Callbacks raised by the object type composition panel.
 */
public interface IObjectTypeCompositionPanelObserver {

	/**
	 * Action occurs when attribute type suppression button is clicked
	 */
	public void onDeleteButtonClic(boolean actionExecuted);
	
	/**
	 * Action occurs when up button is clicked
	 */
	public void onUpButtonClic(boolean actionExecuted);
	
	/**
	 * Action occurs when down button is clicked
	 */
	public void onDownButtonClic(boolean actionExecuted);
	
	/**
	 * Action occurs when calcul constraint button is clicked
	 */
	public void onConstraintCalculButtonClic(IGTPAttributeTypeCategory category,IGTPAttributeType attributeType);
	
	/**
	 * Action occurs when automation of sequence button is clicked
	 */
	public void onAutoSequenceButtonClic(IGTPAttributeTypeCategory category,IGTPAttributeType attributeType);
	
	/**
	 * Action occurs when query constraint button is clicked
	 */
	public void onCompoQueryButtonClic(IGTPAttributeTypeCategory category,IGTPAttributeType attributeType);
	
	/**
	 * Action occurs when etat constraint button is clicked
	 */
	public void onCompoEtatButtonClic(IGTPAttributeTypeCategory category,IGTPAttributeType attributeType);

	/**
	 * Action occurs when visible button is clicked 
	 */
	public void onVisibleAttributeTypeButtonClic(boolean actionExecuted);
	
	/**
	 * Action occurs when the name of the object type is updated
	 */
	public void onUpdateObjectTypeName(String newName);
	
	/**
	 * Action occurs when the icon of the object type is updated
	 */
	public void onUpdateObjectTypeIcon(String newIcon);
}
