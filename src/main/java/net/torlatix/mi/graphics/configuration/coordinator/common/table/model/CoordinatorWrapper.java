/*
 * Wraps a Coordinator as a table row and marks it invalid when it has no user account or when that
 * account is archived. Both constructors run this check after the base constructor. Column values
 * are reloaded from the user account's object, not from the coordinator. The reported attribute
 * keys mirror the identity columns of CoordinatorTableModel.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;

public class CoordinatorWrapper extends ObjectWrapper {

	public CoordinatorWrapper(Coordinator gmaoObject) {
		super(gmaoObject);
		// Null is tested first, so isArchivate is never called on a missing account.
		if(getCoordinator().getUserAccount() == null || getCoordinator().getUserAccount().isArchivate()) {
			setIsValid(false);
		}
	}
	
	public CoordinatorWrapper(Coordinator gmaoObject, TableColumnsParser tableColumnsParser) {
		super(gmaoObject, tableColumnsParser);
		if(getCoordinator().getUserAccount() == null || getCoordinator().getUserAccount().isArchivate()) {
			setIsValid(false);
		}
	}

	public Coordinator getCoordinator() {
		return (Coordinator)gmaoObject;
	}
	
	@Override
	protected IGTPObject getObjectForReloadColumn() {
		return getCoordinator().getUserAccount().getObject();
	}

	@Override
	public List<String> getAttributeList() {
		List<String> list = new ArrayList<String>();
		// Each key is the identity category id, an underscore, then the attribute id.
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "20");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "21");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "29");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "30");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "32");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "31");
		return list;
	}
}
