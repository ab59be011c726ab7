/*
 * Form field for a mapping-setup table attribute. Whenever the parent asks for a table frame, it
 * returns a new A3DMappingSetupTableFieldFrame built from the current attribute type, the current
 * attribute, the edition flag and the properties transfer object. That frame brings the
 * mapping-specific panel with its configuration updates.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.frame.A3DTableFieldFrame;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTableField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class A3DObjectMappingSetupTableField extends A3DObjectValueTableField{

	public A3DObjectMappingSetupTableField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	/**
	 * Adds nothing to the parent's click handling and only passes the call on.
	 */
	@Override
	protected void manageTableLabelMouseClic() {		
		super.manageTableLabelMouseClic();
	}

	/**
	 * Each call creates a separate frame, so no frame state carries over from one opening to the
	 * next.
	 */
	@Override
	protected A3DTableFieldFrame getTableFieldFrame(boolean attEdition) throws Exception{
		return new A3DMappingSetupTableFieldFrame(getCurrentAttributeType(), getCurrentAttribute(), attEdition, getA3dObjectPropertiesXfer());		
	}
}
