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
import net.torlatix.shared.configuration.tables.dialogs.mi.TableColumnsConfigurationMIMaintenaceAlertDialog;

/**
 * Field for a table-configuration attribute edited through the MI maintenance alert dialog;
 * everything apart from the choice of dialog comes from the generic base class.
 */
public class A3DObjectValueTableConfigMIMaintenanceAlertField extends A3DObjectValueTableConfigGenericField 
{
    //=================================================================================
    //== A 3 D   O B J E C T   V A L U E   T A B L E   C O N F I G   M I   M A I N T E N A N C E   A L E R T   F I E L D
    //===========================================================================================

    public A3DObjectValueTableConfigMIMaintenanceAlertField(final JPanel containerPanel,		             
                                                     final IGTPObject object,													 
                                                     final IGTPObjectType objectType,
                                                     final IGTPAttributeTypeCategory currCat,
    		 				                                 int            rowpos,    		 				                 
                                                     final IGTPAttributeType currAtt,
                                                     final IGTPAttribute currInst,
                                                     final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
                                                     final List<IGTPAttributeValue> deletedFiles)
    {
          // All constructor arguments are forwarded unchanged and in order to the base class; this
          // subclass adds no fields of its own and does no further setup.
          super(containerPanel,object,objectType,currCat,rowpos,currAtt,currInst,mapValue,deletedFiles);
    }

    
    /**
     * Builds a new maintenance alert dialog from the configuration string each time it is called;
     * the base class decides when the dialog is shown and how results are used.
     */
    @Override
    public TableColumnsConfigurationGenericDialog getDialog(String config)
    {
	// The dialog class is imported as TableColumnsConfigurationMIMaintenaceAlertDialog and must be
	// used under exactly that name; its owner is the frame holding containerPanel.
	return new TableColumnsConfigurationMIMaintenaceAlertDialog(OCUtils.getJFrame(containerPanel),config);
    }

} // En class A3DObjectValueTableConfigMIMaintenanceAlertField
