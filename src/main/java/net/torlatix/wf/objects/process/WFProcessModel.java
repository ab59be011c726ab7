/*
 * Models a Workflow process type, serialized under the WF_PROCESS_TYPE tag, whose label, version
 * and activation flag are each read from one attribute looked up by category id and attribute id.
 */
package net.torlatix.wf.objects.process;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.constants.A3DFixedConstants;

public class WFProcessModel extends GMAOObject
{
	/*** Fields ***/
	
	/*** Methods ***/

  	/** Return true if the object is associated to Workflow module */
  	public boolean isWF() { return true; }


    /** Name of the category containing the label */
    @Override
    protected String getLibelleCategoryA3DId()
    {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }


    @Override
	public String getXMLTag () 	{ return "WF_PROCESS_TYPE"; }


    @Override
    public String getLibelle()
    {
        // Reads the label from the identity category, the same category getLibelleCategoryA3DId
        // reports.
        IGTPAttribute attrLibelle = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
        											A3DFixedConstants.A3D_ATT_LIBELLE_A3D_ID);
        return attrLibelle.getValue().getValue();
    }
    
    public String getProcessVersion ()  {
        // Same two-id lookup as getLibelle, with the ids given as literal strings.
        IGTPAttribute attr = getA3DAttribute("18", 
				"692");
    	return attr.getValue().getValue();
    }
  	
  	public Boolean getIsActivatedProcess() {
        IGTPAttribute attr = getA3DAttribute("18", 
        		"694");
    	// Boolean wrapper, matching the declared return type.
    	return attr.getValue().getBooleanValue();
    }
}
