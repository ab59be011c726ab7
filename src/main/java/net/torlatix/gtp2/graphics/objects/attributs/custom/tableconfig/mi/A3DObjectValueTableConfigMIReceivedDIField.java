/*
 * Lets an attribute field open the received-DI variant of the table-column configuration dialog.
 * The constructor just delegates to the generic table-config field, which owns the panel, object,
 * attribute and value state. The getDialog override returns this variant, parented to the frame
 * that holds the inherited container panel and carrying the caller's config string.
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
import net.torlatix.shared.configuration.tables.dialogs.mi.TableColumnsConfigurationMIReceivedDIDialog;

/**
 * Adds no fields or other methods, so its behaviour equals the base except for the dialog it
 * returns.
 */
public class A3DObjectValueTableConfigMIReceivedDIField extends A3DObjectValueTableConfigGenericField 
{
    //========================================================================================================
    //== A 3 D   O B J E C T   V A L U E   T A B L E   C O N F I G   M I   R E C E I V E D   D I   F I E L D ===
	  
    public A3DObjectValueTableConfigMIReceivedDIField(final JPanel containerPanel,                         
                                                      final IGTPObject object,
                                                      final IGTPObjectType objectType,
                                                      final IGTPAttributeTypeCategory currCat,
                                                            int            rowpos, 
                                                      final IGTPAttributeType currAttchild,
                                                      final IGTPAttribute currInst,
                                                      final Map<IGTPAttribute, IGTPAttributeValue> mapValue,
    		 				              final List<IGTPAttributeValue> deletedFiles )  
    {
          // The parameter named currAttchild fills the base's attribute-type position; the map and
          // list go through as the same references, with no copy or check here.
          super(containerPanel,object,objectType,currCat,rowpos,currAttchild,currInst,mapValue,deletedFiles);
          
    }
  
    /**
     * Declared with the generic dialog type, so code working through the base type gets this
     * variant through dynamic dispatch.
     */
    @Override
    public TableColumnsConfigurationGenericDialog getDialog(String config)
    {
	    // containerPanel refers to the inherited field, since the constructor parameter is not in
	    // scope here; a new dialog instance is created on each call.
	    return new TableColumnsConfigurationMIReceivedDIDialog(OCUtils.getJFrame(containerPanel),config);
    }

} // end class A3DObjectValueTableConfigMIReceivedDIField
