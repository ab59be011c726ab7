/*
 * Binds an attribute field to the alert variant of the table-column configuration dialog. All
 * state and behaviour come from the generic table-config field it extends. The constructor only
 * forwards its arguments, and the getDialog override is the single point where this class differs,
 * creating the alert dialog parented to the frame found from the container panel.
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
import net.torlatix.shared.configuration.tables.dialogs.ef.TableColumnsConfigurationEFAlertDialog;

/**
 * Takes the same arguments, in the same order, as the generic base, so callers can build it
 * exactly as they would the base field.
 */
public class A3DObjectValueTableConfigEFAlertField extends A3DObjectValueTableConfigGenericField 
{
    //=================================================================================
    //== A 3 D   O B J E C T   V A L U E   T A B L E   C O N F I G   E F   A L E R T   F I E L D
    //=================================================================================

    public A3DObjectValueTableConfigEFAlertField(final JPanel containerPanel,		             
                                                 final IGTPObject object,													 
                                                 final IGTPObjectType objectType,
                                                 final IGTPAttributeTypeCategory currCat,
                                                       int            rowpos, 
                                                 final IGTPAttributeType currAtt,
                                                 final IGTPAttribute currInst,
                                                 final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
			                             final List<IGTPAttributeValue> deletedFiles)
    {    	
          // Forwards everything unchanged; the rowpos value and the map and list references reach
          // the base as received, with nothing copied or checked here.
          super(containerPanel,object,objectType,currCat,rowpos,currAtt,currInst,mapValue,deletedFiles);
    }

      
    /**
     * Overriding this method is what selects the dialog, since the base declares it with the
     * generic dialog type.
     */
    @Override
    public TableColumnsConfigurationGenericDialog getDialog(String config)
    {
    	// The parent window is resolved from the inherited containerPanel field at call time, and
    	// a new dialog instance with the passed config string is returned each time.
    	return new TableColumnsConfigurationEFAlertDialog(OCUtils.getJFrame(containerPanel),config);
    }

} // End class A3DObjectValueTableConfigEFAlertField
