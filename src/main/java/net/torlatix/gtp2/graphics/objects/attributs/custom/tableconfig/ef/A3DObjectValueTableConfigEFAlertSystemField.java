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
import net.torlatix.shared.configuration.tables.dialogs.ef.TableColumnsConfigurationEFAlertSystemDialog;

/**
 * Field for a table-configuration attribute edited through the EF alert system dialog; it differs
 * from its sibling fields only in which dialog getDialog returns.
 */
public class A3DObjectValueTableConfigEFAlertSystemField extends A3DObjectValueTableConfigGenericField 
{
    //=======================================================================================
    //== A 3 D   O B J E C T   V A L U E   T A B L E   C O N F I G   E F   A L E R T   S Y S T E M  F I E L D
    //======================================================================================

    public A3DObjectValueTableConfigEFAlertSystemField(final JPanel setMainPanel,      
                                                       final IGTPObject object,												 
    										           final IGTPObjectType objectType,
    										           final IGTPAttributeTypeCategory currCat,
							                                 int            rowpos,									         
							                           final IGTPAttributeType currAtt,
							                           final IGTPAttribute currInst,
							                           final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
							                           final List<IGTPAttributeValue>   deletedFiles)
    {
          // The first parameter is named setMainPanel here but fills the same base-class slot that
          // getDialog later reads back as containerPanel.
          super(setMainPanel,object,objectType,currCat,rowpos,currAtt,currInst,mapValue,deletedFiles);
    }
  
    /**
     * Creates a new EF alert system dialog for the given configuration string each time; the base
     * class decides when this is called and how the result is used.
     */
    @Override
    public TableColumnsConfigurationGenericDialog getDialog(String config)
    {
	// The owner frame comes from the base-class containerPanel, which the constructor filled from
	// setMainPanel; the panel must be shown in a frame.
	return new TableColumnsConfigurationEFAlertSystemDialog (OCUtils.getJFrame(containerPanel),config);
    }

} // End class A3DObjectValueTableConfigEFAlertSystemField
