/*
 * Connects an attribute field to the coordinator variant of the table-column configuration dialog.
 * Construction is pure delegation to the generic table-config field, which keeps the panel,
 * object, attribute and value state. When getDialog is called, the class returns a new coordinator
 * dialog whose owner is the frame holding the inherited container panel, with the config string
 * passed through untouched.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.ef;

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
import net.torlatix.shared.configuration.tables.dialogs.ef.TableColumnsConfigurationEFCoordinatorDialog;

/**
 * A thin subclass: it adds no fields, so any change to how the field stores or shows values
 * belongs in the generic base.
 */
public class A3DObjectValueTableConfigEFCoordinatorField extends A3DObjectValueTableConfigGenericField 
{
    //===================================================================================
    //== A 3 D   O B J E C T   V A L U E   T A B L E   C O N F I G   E F   C O O R D I N A T O R   F I E L D
    //===================================================================================

    public A3DObjectValueTableConfigEFCoordinatorField(final JPanel containerPanel,		             
                                                       final IGTPObject object,													 
                                                       final IGTPObjectType objectType,
                                                       final IGTPAttributeTypeCategory currCat,
                                                             int            rowpos, 
                                                       final IGTPAttributeType currAtt,
                                                       final IGTPAttribute currInst,
                                                       final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
                                                       final List<IGTPAttributeValue> deletedFiles)
    {
          // The argument order must match the base constructor; the map and the deleted list are
          // handed over by reference, so changes the base makes to them are visible to the caller.
          super(containerPanel,object,objectType,currCat,rowpos,currAtt,currInst,mapValue,deletedFiles);
    }

      
    /**
     * The declared return type stays the generic dialog, letting the base and other callers treat
     * every variant the same way.
     */
    @Override
    public TableColumnsConfigurationGenericDialog getDialog(String config)
    {
    	// Uses the inherited containerPanel field rather than the constructor argument, so the
    	// frame lookup happens each time the dialog is requested.
    	return new TableColumnsConfigurationEFCoordinatorDialog(OCUtils.getJFrame(containerPanel),config);
    }

} // En class A3DObjectValueTableConfigEFCoordinatorField
