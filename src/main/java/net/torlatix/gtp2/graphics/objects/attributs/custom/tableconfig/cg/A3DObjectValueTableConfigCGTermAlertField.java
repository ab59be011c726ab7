/*
 * Supplies the table-column configuration dialog for one attribute field by specialising a generic
 * table-config field. The constructor hands every argument straight to the generic base, so layout
 * and value handling stay there. The only added behaviour is the getDialog override, which builds
 * the term-alert variant of the column dialog around the window that holds the panel.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.cg;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.A3DObjectValueTableConfigGenericField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;
import net.torlatix.shared.configuration.tables.dialogs.cg.TableColumnsConfigurationCGTermAlertDialog;

public class A3DObjectValueTableConfigCGTermAlertField extends A3DObjectValueTableConfigGenericField 
{
	//=======================================================================================
	//== A 3 D   V A L U E   T A B L E   C O N F I G   C G   T E R M   A L E R T   F I E L D
	//=======================================================================================

	public A3DObjectValueTableConfigCGTermAlertField(final JPanel containerPanel,		             
									                 final IGTPObject object,													 
									                 final IGTPObjectType objectType,
									                 final IGTPAttributeTypeCategory currCat,
									                       int            rowpos, 
									                 final IGTPAttributeType currAtt,
									                 final IGTPAttribute currInst,
									                 final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
									                 final List<IGTPAttributeValue> deletedFiles)
	{
		// All nine arguments go to the base in their declared order; the map and list are passed
		// as the same references, so the base works on the caller's collections.
		super(containerPanel,object,objectType,currCat,rowpos,currAtt,currInst,mapValue,deletedFiles);
	}
  
	/**
	 * Because the return type is the generic dialog, code that holds this field through the base
	 * type gets this variant without knowing it.
	 */
	@Override
	public TableColumnsConfigurationGenericDialog getDialog(String config)
	{
		// containerPanel here is the field inherited from the base, not the constructor parameter,
		// which is out of scope; a fresh dialog is built on every call and receives the config
		// string as given.
		return new TableColumnsConfigurationCGTermAlertDialog(OCUtils.getJFrame(containerPanel),config);
	}
	
} // End class A3DObjectValueTableConfigCGTermAlertField
