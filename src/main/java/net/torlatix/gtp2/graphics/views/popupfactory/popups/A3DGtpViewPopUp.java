/*
 * Context popup for a view. After the base class's sort items, it adds a "new root node" item when
 * the user may create at least one of the view's root object types, then an import submenu built
 * from the allowed UI actions. A group is preceded by a separator only when it added items and
 * items already came before it. The view is kept in a field so the click handler can pass it to
 * the callbacks.
 */
package net.torlatix.gtp2.graphics.views.popupfactory.popups;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JMenu;
import javax.swing.JSeparator;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpViewExtendedMenuItem;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DGtpViewPopUp extends A3DGtpBasePopUp {

	private static final long serialVersionUID = 7705704290452767967L;
	
	private IGTPView	currentView = null;
	
	/**
	 * The view must be non-null, since createViewActions reads its root object types; the factory
	 * substitutes the base popup for a null view. The field is set before createNodeImportMenus
	 * reads it.
	 */
	public A3DGtpViewPopUp(IA3DGtpMenuItemEvent gtpMenuEvent, IGTPView view) {
		super(gtpMenuEvent);	
		setCurrentView(view);
		// Creating view actions
		createViewActions(view);
		createNodeImportMenus(getUiAllowedActions(), currentView);
	}
	
	private IGTPView getCurrentView() {
		return currentView;
	}

	private void setCurrentView(IGTPView currentView) {
		this.currentView = currentView;
	}
	
	/**
	 * For each root object type, this installs a fresh adviser for that type as current, saves a
	 * restoration point, sets the type as context and asks the rights manager which object-type UI
	 * actions are allowed. Types that allow GTP_OBJ_NEW are collected by id, so duplicate ids keep
	 * one entry. The context and then the previous adviser are restored, undoing setup in reverse
	 * order before the next type. The collected map feeds a single item rather than one per type.
	 */
	protected void createViewActions(IGTPView view) {
		// Last cursor position
		int lastPosition = getComponentCount();		
		
		List<IGTPObjectType> lstContenus = view.getLstRootObjectType();
		if (A3DUtils.collectionNotNullOrEmpty(lstContenus)) {
			Map<String, IGTPObjectType> lstObjTypeICanNew = new HashMap<String, IGTPObjectType>();
			
			Map<String, IGTPObjectType> lstObjTypeICanExisting = new HashMap<String, IGTPObjectType>();
			
			Collection<String> autActions;
			for (IGTPObjectType cObjType : lstContenus) {
				IA3DBdcGtpAdviser bdcAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(cObjType, false);				
				bdcAdviser.setLstViews(null);
				UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(bdcAdviser);
				UUID cUUID = bdcAdviser.createRestorationPoint();
				// The cast requires each root object type to be an ObjAction; otherwise it throws
				// ClassCastException.
				bdcAdviser.updateCurrentContext((ObjAction) cObjType);
				
				autActions = actionManager.getUIActions(IGTPObjectType.class);
											
				if (autActions.contains("GTP_OBJ_NEW")) {
					lstObjTypeICanNew.put(cObjType.getId(), cObjType);
				}
				bdcAdviser.restoreContext(cUUID);
				A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);
			}		
			
			// Create a new node that IS NOT an 'Existing' object
			if ((!lstObjTypeICanExisting.isEmpty()) || (!lstObjTypeICanNew.isEmpty())) {
				if (!lstObjTypeICanNew.isEmpty()) {
					// The item keeps the view as its leaf and the map of creatable types, which
					// the handler passes to onViewNewRootNode.
					createAndAddExtendedViewMenuItem(Resources.getString("net.torlatix.gtp2.graphics.views.rules.newView"), ImgResources.F_ADD, "GTP_OBJ_NEW", view, lstObjTypeICanNew);
				}			
			}					
		}
		
		// Adding a separator if some items were added
		if (lastPosition > 0) {
			if (lastPosition != getComponentCount())
				insert(new JSeparator(), lastPosition);
		}		
	}

	/**
	 * Does nothing when no UI actions are allowed. The submenu gets an Excel entry only when
	 * GTP_EXCEL is allowed, and is added only if it holds at least one entry, so an empty submenu
	 * is never shown.
	 */
	protected void createNodeImportMenus(Collection<String> allowedActions, IGTPView currentView) {
		if (!allowedActions.isEmpty()) {	
			// Last cursor position
			int lastPosition = getComponentCount();			
			
			// Creating the top container
			JMenu topContainerMenu = new JMenu(Resources.getString("net.torlatix.gtp2.graphics.views.view.A3DViewPanel.ImporterMenu"));
			topContainerMenu.setIcon(ImgResources.getImageIcon(ImgResources.F_IMPORT_RELATION_TYPE));
			
			// Excel Action menu item
			if(allowedActions.contains("GTP_EXCEL")) {
				topContainerMenu.add(createViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortExcelImport"), ImgResources.F_IMPORT_EXCEL, "GTP_EXCEL", currentView));
			}
			
			if (topContainerMenu != null && topContainerMenu.getItemCount() > 0) {
				add(topContainerMenu);
			}
						
			// Adding a separator if some items were added
			if (lastPosition > 0) {
				if (lastPosition != getComponentCount())
					insert(new JSeparator(), lastPosition);
			}			
		}
	}
	
	/**
	 * Sort commands go to the base class first. GTP_EXCEL passes the item's leaf object, which is
	 * the current view, and GTP_OBJ_NEW passes the view and the item's map.
	 */
	@Override
	protected boolean manageItemActionEvent(A3DGtpMenuItem currItem) {
		boolean found = super.manageItemActionEvent(currItem);
		
		if (!found) {
			IA3DGtpMenuItemEvent gtpEvt = getGtpMenuItemEvent();
					
			if (gtpEvt != null) {			
				String action = currItem.getActionCommand();
				if (!found && (found = action.equals("GTP_EXCEL"))) {
					gtpEvt.onExcelImportActionEvent(currItem.getLeafObject());
				}			

				if (!found && (found = action.equals("GTP_OBJ_NEW"))) {
					// The cast holds because this popup creates its GTP_OBJ_NEW item only through
					// createAndAddExtendedViewMenuItem, which builds a view extended item.
					A3DGtpViewExtendedMenuItem extendedItem = (A3DGtpViewExtendedMenuItem) currItem;
					gtpEvt.onViewNewRootNode(getCurrentView(), extendedItem.getLstObjTypeForAction());
				}			
			}
		}
		return found;
	}

}
