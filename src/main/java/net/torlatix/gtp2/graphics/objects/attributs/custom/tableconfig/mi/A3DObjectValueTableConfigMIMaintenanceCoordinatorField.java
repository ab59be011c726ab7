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
import net.torlatix.shared.configuration.tables.dialogs.mi.TableColumnsConfigurationMIMaintenanceCoordinatorDialog;

/**
 * Field for a table-configuration attribute edited through the MI maintenance coordinator dialog;
 * layout, value handling and deletion tracking are all inherited from the generic base class.
 */
public class A3DObjectValueTableConfigMIMaintenanceCoordinatorField extends A3DObjectValueTableConfigGenericField 
{
    //=========================================================================================================
    //== A 3 D   O B J E C T   V A L U E   T A B L E   C O N F I G   M I   M A I N T E N A N C E    C O O R D I N A T O R   F I E L D
    //===========================================================================================
  
    public A3DObjectValueTableConfigMIMaintenanceCoordinatorField(final JPanel containerPanel,		             
                                                         final IGTPObject object,													 
                                                         final IGTPObjectType objectType,
                                                         final IGTPAttributeTypeCategory currCat,
    		 				                                     int            rowpos,    		 				                 
                                                         final IGTPAttributeType currAtt,
                                                         final IGTPAttribute currInst,
                                                         final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
                                                         final List<IGTPAttributeValue> deletedFiles)
    {
          // Pure delegation to the base constructor with all arguments in declared order; any
          // change to the base signature must be mirrored here and in the sibling fields.
          super(containerPanel,object,objectType,currCat,rowpos,currAtt,currInst,mapValue,deletedFiles);
    }

    
    /**
     * Returns a fresh MI maintenance coordinator dialog for the configuration string supplied;
     * dialog state is never reused, because a new dialog instance is built on every single call.
     */
    @Override
    public TableColumnsConfigurationGenericDialog getDialog(String config)
    {
        // The owner frame comes from containerPanel at call time, so this must run once that panel
        // is shown inside a frame.
        return new TableColumnsConfigurationMIMaintenanceCoordinatorDialog(OCUtils.getJFrame(containerPanel),config);
    }

} // En class A3DObjectValueTableConfigMIMaintenanceCoordinatorField
