package net.torlatix.component.a3dfield.custom;

import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Custom component factory.
 */
public class A3DCustomFieldFactory {

	/**
	 * @return Filter field component used in spatial views
	 */
	public static A3DViewFilterField createA3DViewFilterField() {
		return new A3DViewFilterField();
	}

	/**
	 * @return Profession allocation field component used in spatial view types
	 */
	public static A3DViewClassificationField createA3DViewClassificationField() {
		return new A3DViewClassificationField();
	}

	/**
	 * Same goal than above one, but the classification filters can be used regarding a OR logical operator (instead of AND default operator)
	 * @return Profession allocation ("OR operator") field component used in spatial view types
	 */
	public static A3DViewClassificationField createA3DViewClassificationORField() {
		return new A3DViewClassificationORField();
	}

	/**
	 * @param objId object id
	 * @return Warranty period field component
	 */
	public static A3DWarrantyField createA3DWarrantyField(String objId) {
		return new A3DWarrantyField(objId);
	}
	
	/**
	 * @return View filter type setup field component
	 */
	public static A3DSpatialViewTypeFilterField createA3DSpatialViewTypeSetupField() {
		return new A3DSpatialViewTypeFilterField();
	}
	
	/**
	 * @return Engine 3D text setup field component
	 */
	public static A3DEngine3DTextSetupField createA3DEngine3DTextSetupField() {
		return new A3DEngine3DTextSetupField();
	}
	
	/**
	 * @return Object type filter field component
	 */
	public static A3DObjectTypeFilterField createA3DObjectTypeFilterField() {
		return new A3DObjectTypeFilterField();
	}

	/**
	 * @return Formula field component composed of formula editor dialog
	 */
	public static A3DFormulaVirtualCountingPointField createA3DFormulaVirtualCountingPointField() {
		return new A3DFormulaVirtualCountingPointField();
	}
	
	/**
	 * @param efDrift object
	 * @return Formula field component composed of formula editor dialog
	 */
	public static A3DFormulaDriftField createA3DFormulaDriftField(IGTPObject efDrift) {
		return new A3DFormulaDriftField(efDrift);
	}
	
	/**
	 * @param userField user field
	 * @return User id field component
	 */
	public static A3DUserIdField createA3DUserIdField(String userField) {
		return new A3DUserIdField(userField);
	}

	/**
	 * @param currObject object
	 * @return Annual value field component
	 */
	public static A3DTextField createA3DAnnualValueField(IGTPObject currObject) {
		return new A3DAnnualValueField(currObject);
	}
}
