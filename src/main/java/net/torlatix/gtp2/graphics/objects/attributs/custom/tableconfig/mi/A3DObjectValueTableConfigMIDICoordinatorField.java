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
import net.torlatix.shared.configuration.tables.dialogs.mi.TableColumnsConfigurationMIDICoordinatorDialog;

/**
 * Field for a table-configuration attribute edited through the MI DI coordinator dialog; all
 * behaviour other than choosing the dialog comes from the generic base.
 */
public class A3DObjectValueTableConfigMIDICoordinatorField extends A3DObjectValueTableConfigGenericField 
{
    //==========================================================================================================
    //== A 3 D   O B J E C T   V A L U E   T A B L E   C O N F I G   M I    D I    C O O R D I N A T O R    F I E L D
	  
    public A3DObjectValueTableConfigMIDICoordinatorField(final JPanel containerPanel,                         
                                                         final IGTPObject object,
                                                         final IGTPObjectType objectType,
                                                         final IGTPAttributeTypeCategory currCat,
                                                               int            rowpos, 
                                                         final IGTPAttributeType currAttchild,
                                                         final IGTPAttribute currInst,
                                                         final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
    		       				                 final List<IGTPAttributeValue> deletedFiles)
    {
          // currAttchild fills the same attribute-type slot that the sibling fields pass as
          // currAtt; the base constructor sees no difference between the two names.
          super(containerPanel,object,objectType,currCat,rowpos,currAttchild,currInst,mapValue,deletedFiles);
          
    }
      
    /**
     * Returns a new MI DI coordinator dialog built from the given configuration string; there is
     * no caching, so every call yields a fresh dialog instance.
     */
    @Override
    public TableColumnsConfigurationGenericDialog getDialog(String config)
    {
    	// The owner frame is resolved from the base-class containerPanel when this runs, so the
    	// panel must be in a frame by then.
    	return new TableColumnsConfigurationMIDICoordinatorDialog(OCUtils.getJFrame(containerPanel),config);
    }

} // End class A3DObjectValueTableConfigMIDICoordinatorField
