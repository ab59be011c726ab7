/*
 * Wraps a Contact as a table row and names its attributes as keys of the form <identity category
 * id>_<suffix>, in the same order as the columns of ContactTableModel.
 */
package net.torlatix.cw.graphics.configuration.provider.detail.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;

public class ContactWrapper extends ObjectWrapper {
	
	public ContactWrapper(Contact portm) {
		super(portm);
	}

	public Contact getContact() {
		return (Contact)gmaoObject;
	}
	
	@Override
	public List<String> getAttributeList() {		
		// A new list is built on every call, so a caller changing it affects no other caller.
		List<String> list = new ArrayList<String>();
		
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"4");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"20");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"21");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"29");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"30");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"32");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"31");
						
		return list;		
	}
	
}
