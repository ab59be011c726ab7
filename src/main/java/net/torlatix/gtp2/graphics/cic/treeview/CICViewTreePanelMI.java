/*
 * Sets up the CIC tree variant that handles maintenance gammes. Only intervention nodes are
 * hidden, one object type id is excluded from quick search, and the per-object menu offers just
 * the creation and deletion of a maintenance gamme. As in the other variants, an entry needs both
 * its action code in the object's authorized actions and a RightManager right.
 */
package net.torlatix.gtp2.graphics.cic.treeview;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;
import net.torlatix.shared.rightmanager.RightManager;

public class CICViewTreePanelMI extends CICViewTreePanel {
	private static final long serialVersionUID = -8156995181408441650L;
	
	public CICViewTreePanelMI(IGTPWorkspace gtpWorkspace) {
		super(gtpWorkspace);
	}

	public CICViewTreePanelMI(final IGTPWorkspace view, final A3DGMAOGenericTreePanel.CheckingMode checkingState, boolean forceCheckBox) {
		super(view, checkingState, forceCheckBox);
	}
	
	@Override
	protected List<String> getA3dIdObjectTypeForbidForQuickSearch() {
		return Arrays.asList(new String[]{"15"});
	}
	
	@Override
	protected void initFilter() {
		addNodeToHide("MAINTENANCE_INTERVENTION");
	}

	@Override
	protected JPopupMenu getSpecificPopup(final GMAOObject gmaoObject) {
		final JPopupMenu popupMenu = new JPopupMenu();
		final List<Integer> authorizedActions = gmaoObject.getAuthorizedActions();
		if (!gmaoObject.isNew() && A3DUtils.listNotNullOrEmpty(authorizedActions)) {
			for (final Integer authorizedAction : authorizedActions) {
				switch (authorizedAction) {
					// create maintenance gamme
					case 7:
						// Creation is offered on a CIC directly, or on a specialisation only when
						// its parent CIC already has a gamme in this view. The cast is reached
						// only after isCICSpecialisation has returned true.
						if (RightManager.getInstance().getObjectRight("14", 1)
								&& ((gmaoObject.isCICSpecialisation() && ((CICSpecialisation) gmaoObject).parentCICHasGamme(getView())) 
										|| gmaoObject.isCIC())) {
							popupMenu.insert(getAddGammeMaintenanceItem(), popupMenu.getComponentCount());
						}
						break;

					// delete maintenance gamme
					case 8:
						if (RightManager.getInstance().getObjectRight("14", 2)) {
							popupMenu.insert(getDelGammeMaintenanceItem(), popupMenu.getComponentCount());
						}
						break;
				}
			}
		}

		return popupMenu;
	}
	
}
