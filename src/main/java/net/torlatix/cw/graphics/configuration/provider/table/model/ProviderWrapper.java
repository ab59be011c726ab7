/*
 * Wraps a Provider as a table row and lists its attribute keys, each <identity category
 * id>_<suffix>, in the column order of ProviderTableModel.
 */
package net.torlatix.cw.graphics.configuration.provider.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;

public class ProviderWrapper extends ObjectWrapper{
	
	public ProviderWrapper(Provider provider) {
		super(provider);
	}
	
	/**
	 * Also hands a TableColumnsParser to the base wrapper; the single-argument form passes none.
	 */
	public ProviderWrapper(Provider provider, TableColumnsParser tableColumnsParser) {
		super(provider, tableColumnsParser);
	}
	
	public Provider getProvider() {
		return (Provider)gmaoObject;
	}
	
	@Override
	public List<String> getAttributeList() {		
		// A fresh list is returned on each call, so callers get their own copy.
		List<String> list = new ArrayList<String>();
		
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"4");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"347");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"29");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"30");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"32");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"31");
						
		return list;		
	}

}
