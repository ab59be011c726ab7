/*
 * Builds the context menus and node filter of the CIC tree panel variant for the workspace given
 * at construction. It hides maintenance-related nodes and excludes two object type ids from quick
 * search. An entry in the per-object popup is offered only when the selected object lists the
 * matching action code in its authorized actions and the current user's right from the
 * RightManager singleton allows it. Some entries also ask the MI data manager whether a CIC may be
 * created in this workspace. Items are appended in the order the action codes arrive, so that
 * list's order decides the menu order.
 */
package net.torlatix.gtp2.graphics.cic.treeview;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.graphics.cic.treeview.singleton.DocumentSingleton;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.rightmanager.RightManager;

public class CICViewTreePanelGTP extends CICViewTreePanel {
	private static final long serialVersionUID = -1771478136990413993L;
	
	public CICViewTreePanelGTP(IGTPWorkspace gtpWorkspace) {
		super(gtpWorkspace);
	}
	
	@Override
	protected List<String> getA3dIdObjectTypeForbidForQuickSearch() {
		// Arrays.asList gives a fixed-size list, so callers cannot add ids to it or remove ids
		// from it.
		return Arrays.asList(new String[]{"14", "15"});
	}

	@Override
	protected void initFilter() {
		addNodeToHide("MAINTENANCE_GAMME");
		addNodeToHide("MAINTENANCE_INTERVENTION");
		addNodeToHide(DocumentSingleton.CST_BALISE_NAME_MAINTENANCE);		
	}

	@Override
	protected JPopupMenu getRootPopup() {
		final JPopupMenu popupMenu = super.getRootPopup();

		// The main classification entry goes at index 0, ahead of every item the base menu already
		// holds; when the right check fails, the base menu is returned unchanged.
		if (RightManager.getInstance().getObjectRight("10", 1)) {
			popupMenu.insert(getAddMainClassification(), 0);
		}
		return popupMenu;
	}

	@Override
	protected JPopupMenu getSpecificPopup(final GMAOObject gmaoObject) {
		final JPopupMenu popupMenu = new JPopupMenu();
		final List<Integer> authorizedActions = gmaoObject.getAuthorizedActions();
		
		// A new object, or a null or empty action list, yields an empty menu rather than null. An
		// action code repeated in the list adds its item twice, and codes with no case here, such
		// as 7, 8 or 9, add nothing.
		if (!gmaoObject.isNew() && A3DUtils.listNotNullOrEmpty(authorizedActions)) {
			for (final Integer authorizedAction : authorizedActions) {
				switch (authorizedAction) {
					// create classification
					case 1:
						// Create and delete entries of the same kind query the same first
						// argument, with 1 for the create cases and 2 for the delete cases.
						if (RightManager.getInstance().getObjectRight("11", 1)) {
							popupMenu.insert(getAddClassificationItem(), popupMenu.getComponentCount());
						}
						break;
						
					// delete classification
					case 2:
						if (RightManager.getInstance().getObjectRight("11", 2)) {
							popupMenu.insert(getDelClassificationItem(), popupMenu.getComponentCount());
						}
						break;
						
					// create CIC
					case 3:
						if (RightManager.getInstance().getObjectRight("12", 1)
								&& GMAODataManager.getMIDataManager().canCreateCIC(workspace.getId())) {
							popupMenu.insert(getAddCICItem(), popupMenu.getComponentCount());
						}
						break;
						
					// delete CIC
					case 4:
						if (RightManager.getInstance().getObjectRight("12", 2)) {
							popupMenu.insert(getDelCICItem(), popupMenu.getComponentCount());
						}
						break;
						
					// create specialisation
					case 5:
						if (RightManager.getInstance().getObjectRight("13", 1)) {
							popupMenu.insert(getAddSpecialisationItem(), popupMenu.getComponentCount());
						}
						break;
						
					// delete specialisation
					case 6:
						if (RightManager.getInstance().getObjectRight("13", 2)) {
							popupMenu.insert(getDelSpecialisationItem(), popupMenu.getComponentCount());
						}
						break;
						
					// update object type
					case 11:
						// Unlike the other cases, this entry checks no RightManager right, only
						// whether the workspace allows CIC creation.
						if (GMAODataManager.getMIDataManager().canCreateCIC(workspace.getId())) {
							popupMenu.insert(getUpdateObjectTypeItem(), popupMenu.getComponentCount());
						}
						break;
						
					// delete main classification
					case 10:
						if (RightManager.getInstance().getObjectRight("10", 2)) {
							popupMenu.insert(getDelMainClassificationItem(), popupMenu.getComponentCount());
						}
						break;
						
					// unlink CIC
					case 12:
						if (RightManager.getInstance().getObjectRelationRight("12", "7", true, "11", 8, null, true)) {
							popupMenu.insert(getUnlinkCICItem(), popupMenu.getComponentCount());
						}
						break;
						
					// unlink specialisation
					case 13:
						if (RightManager.getInstance().getObjectRelationRight("13", "8", true, "12", 8, null, true)) {
							popupMenu.insert(getUnlinkSpecialisationItem(), popupMenu.getComponentCount());
						}
						break;
					
				}
			}
		}

		return popupMenu;
	}
}
