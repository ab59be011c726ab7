/*
 * Wraps a ContractRappel for the table and the detail panel. getRappel casts the wrapped object
 * back, getAttributeList names its attributes, and isNew delegates to the wrapped object.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.objects.contract.ContractRappel;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;

public class RappelWrapper extends ObjectWrapper {

	public RappelWrapper(ContractRappel rappel) {
		super(rappel);

	}

	public ContractRappel getRappel() {
		return (ContractRappel) gmaoObject;
	}

	@Override
	public List<String> getAttributeList() {
		// A new list on each call, holding category id, underscore and number, in the order 4,
		// 349, 59, 363.
		List<String> list = new ArrayList<String>();

		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "4");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "349");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "59");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "363");

		return list;
	}

	public boolean isNew() {
		return getGMAOObject().isNew();
	}
}
