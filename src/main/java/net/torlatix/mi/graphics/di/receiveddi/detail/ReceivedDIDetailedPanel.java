/*
 * Detail panel for a received DI that narrows the rules of the parent DI panel. Changing the place
 * requires both a flag on the user's linked coordinator and the parent's own check. Status is
 * always uneditable, and attribute "4" and the date also become uneditable once the DI is neither
 * waiting nor accepted.
 */
package net.torlatix.mi.graphics.di.receiveddi.detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.mi.graphics.di.currentdi.detail.DIDetailedPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;

public class ReceivedDIDetailedPanel extends DIDetailedPanel {
	private static final long serialVersionUID = -9201063174227828142L;

	/**
	 *
	 * @param objWrapper
	 * @param creationMode dit qu'il s'agit d'une demande en création
	 * @param readOnly dit qu'il s'agit d'un affichage en mode lecture seule
	 */
	public ReceivedDIDetailedPanel(IObjectWrapper objWrapper, boolean creationMode, boolean readOnly)
	{
		super(objWrapper, creationMode, readOnly);
	}

	@Override
	protected boolean isModificationPlace() {
		// Expects the user account to hold at least one linked coordinator; only the first value
		// in the map's iteration order is read.
		Map<String, GMAOObject> currentCoordMap = GMAODataManager.getMIDataManager().getUserAccount(getWorkspaceId(), getUserId()).getLinkedDICoordinatorMap();
		final GMAOObject currentCoord = currentCoordMap.values().iterator().next();
		// The flag must equal exactly "OUI" (case-sensitive); any other value refuses the place
		// change even if the parent would allow it.
		boolean bEN = currentCoord.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CHANGE_PLACE_A3D_ID).equals("OUI");
		return bEN && super.isModificationPlace();
	}

	@Override
	protected List<String> getListUneditableAttributeType() {
		List<String> lst = new ArrayList<String>();
		// Keys are built as category id plus "_" plus attribute id, e.g. the identity category
		// followed by "_4".
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_";
		
		lst.add(cat+A3DFixedConstants.A3D_ATT_DI_STATUS);

		// While the DI is waiting or accepted, only status is locked, so attribute "4" and the
		// date stay editable.
		if (!getDIWrapper().isWaiting() && !getDIWrapper().isAccepted())
		{
			lst.add(cat+"4");
			lst.add(cat+A3DFixedConstants.A3D_ATT_DI_DATE);
		}
		
		return lst;
	}
}
