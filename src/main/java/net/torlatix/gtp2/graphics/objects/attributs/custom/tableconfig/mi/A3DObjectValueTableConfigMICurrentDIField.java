/*
 * Pairs an attribute field with the current-DI variant of the table-column configuration dialog.
 * The generic table-config field does all the work of holding the object, attribute and value
 * state. This class forwards its constructor arguments to that base and overrides getDialog, so
 * that when a dialog is needed it is this variant, owned by the frame that contains the panel.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.mi;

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
import net.torlatix.shared.configuration.tables.dialogs.mi.TableColumnsConfigurationMICurrentDIDialog;

/**
 * Holds no state of its own; everything it uses, including containerPanel, is inherited.
 */
public class A3DObjectValueTableConfigMICurrentDIField extends A3DObjectValueTableConfigGenericField 
{
    //=============================================================================
    //== A 3 D   O B J E C T   V A L U E   T A B L E   C O N F I G   M I   C U R R E N T   D I   F I E L D
    //===============================================================================

    public A3DObjectValueTableConfigMICurrentDIField(final JPanel containerPanel,		             
					                                 final IGTPObject object,													 
					                                 final IGTPObjectType objectType,
					                                 final IGTPAttributeTypeCategory currCat,
					                                       int            rowpos, 
					                                 final IGTPAttributeType currAtt,
					                                 final IGTPAttribute currInst,
					                                 final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
	              				                 final List<IGTPAttributeValue>   deletedFiles)
    {
          // Nine arguments pass through in the base's order; the value map and deleted list keep
          // their identity, so the base and the caller share them.
          super(containerPanel,object,objectType,currCat,rowpos,currAtt,currInst,mapValue,deletedFiles);
    }
  
    /**
     * The override changes only which dialog class is built; the generic return type is kept so
     * callers need no cast.
     */
    @Override
    public TableColumnsConfigurationGenericDialog getDialog(String config)
    {
	  // The frame is looked up from the inherited containerPanel field when the method runs, and
	  // each call builds a new dialog from the given config string.
	  return new TableColumnsConfigurationMICurrentDIDialog(OCUtils.getJFrame(containerPanel),config);
    }

} // End class A3DObjectValueTableConfigMICurrentDIField
