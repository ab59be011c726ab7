/*
 * Base context menu for the GTP views. It builds menu items through shared helpers, registers
 * itself as their action listener and routes each click to an IA3DGtpMenuItemEvent callback by
 * action command. Subclasses add their own item groups in their constructors and override
 * manageItemActionEvent. They call super first and handle only commands the base did not claim, so
 * the boolean result chains the handlers. Rights checks go through one rights manager shared by
 * every popup.
 */
package net.torlatix.gtp2.graphics.views.popupfactory.popups;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Map;

import javax.swing.JPopupMenu;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpRelationExtendedMenuItem;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpViewExtendedMenuItem;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DGtpBasePopUp extends JPopupMenu implements ActionListener {

	private static final long serialVersionUID = -3491717042973910650L;

	/**
	 * Fetched once when the class is initialised and shared by every popup instance and subclass.
	 */
	protected static final IGTPInterfaceRightsManager actionManager = GTPDataFactory.getGTPDataFactory().getActionManager();
	
	private IA3DGtpMenuItemEvent 	gtpMenuItemEvent;
	
	public A3DGtpBasePopUp(IA3DGtpMenuItemEvent gtpMenuEvent) {
		this(gtpMenuEvent, true);
	}
	
	/**
	 * With orderAllowed true, the descending and ascending sort items are added first, in that
	 * order, so they sit at the top. Subclasses rely on the resulting component count when
	 * deciding whether a separator is needed.
	 */
	public A3DGtpBasePopUp(IA3DGtpMenuItemEvent gtpMenuEvent, boolean orderAllowed) {
		setGtpMenuItemEvent(gtpMenuEvent);
		if (orderAllowed)
			createViewSortItems();
		requestFocusInWindow();
	}
	
	protected Collection<String> getUiAllowedActions() {
		return actionManager.getUIActions();
	}
	
	protected void createViewSortItems() {
		// Both sort items carry a null leaf object, so the sort callbacks receive null from these
		// entries.
		createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSortDes"), ImgResources.F_SORT_DESC, "ALL_SORT_DN");
		createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSortAsc"), ImgResources.F_SORT_ASC, "ALL_SORT_UP");
	}
	
	/**
	 * Builds an item wired to this popup, so its click reaches actionPerformed and then
	 * manageItemActionEvent. The leaf object is what the callbacks later read back.
	 */
	protected A3DGtpMenuItem createViewMenuItem(String name, String icon, String actionCommand, Object leafObject) {
		A3DGtpMenuItem item = new A3DGtpMenuItem(name);
		item.setIcon(ImgResources.getImageIcon(icon));
		item.setActionCommand(actionCommand);
		item.setLeafObject(leafObject);
		item.addActionListener(this);
		return item;
	}
	
	/**
	 * Same construction, but the click goes only to the given listener and never through
	 * manageItemActionEvent, so the caller must handle the command itself.
	 */
	protected A3DGtpMenuItem createViewMenuItem(String name, String icon, String actionCommand, Object leafObject, ActionListener specificActionListener) {
		A3DGtpMenuItem item = new A3DGtpMenuItem(name);
		item.setIcon(ImgResources.getImageIcon(icon));
		item.setActionCommand(actionCommand);
		item.setLeafObject(leafObject);
		item.addActionListener(specificActionListener);
		return item;
	}
	
	protected void createAndAddViewMenuItem(String name, String icon, String actionCommand) {
		add(createViewMenuItem(name, icon, actionCommand, null));
	}
	
	protected void createAndAddViewMenuItem(String name, String icon, String actionCommand, Object leafObject) {
		add(createViewMenuItem(name, icon, actionCommand, leafObject));
	}
	
	protected void createAndAddViewMenuItem(String name, String icon, String actionCommand, Object leafObject, ActionListener specificActionListener) {
		add(createViewMenuItem(name, icon, actionCommand, leafObject, specificActionListener));
	}
	
	/**
	 * The map passed here becomes the item's object type map. The relation node and direction are
	 * stored on the item for the click handler.
	 */
	protected A3DGtpMenuItem createExtendedViewMenuItem(String name, String icon, String actionCommand, Object leafObject, IGTPRelationTypeNode relationNode, boolean descendingRelation, Map<String, IGTPObjectType> notAllowedObjectType) {
		A3DGtpMenuItem item = new A3DGtpRelationExtendedMenuItem(name, relationNode, descendingRelation, notAllowedObjectType);
		item.setIcon(ImgResources.getImageIcon(icon));
		item.setActionCommand(actionCommand);
		item.setLeafObject(leafObject);
		item.addActionListener(this);
		return item;
	}
	
	protected void createAndAddExtendedViewMenuItem(String name, String icon, String actionCommand, Object leafObject, IGTPRelationTypeNode relationNode, boolean descendingRelation, Map<String, IGTPObjectType> notAllowedObjectType) {
		add(createExtendedViewMenuItem(name, icon, actionCommand, leafObject, relationNode, descendingRelation, notAllowedObjectType));
	}
	
	/**
	 * Stores the view as the leaf object so handlers can read it back along with the map.
	 */
	protected A3DGtpMenuItem createExtendedViewMenuItem(String name, String icon, String actionCommand, IGTPView view, Map<String, IGTPObjectType> notAllowedObjectType) {
		A3DGtpMenuItem item = new A3DGtpViewExtendedMenuItem(name, notAllowedObjectType);
		item.setIcon(ImgResources.getImageIcon(icon));
		item.setActionCommand(actionCommand);
		item.setLeafObject(view);
		item.addActionListener(this);
		return item;
	}
	
	/**
	 * No leaf object is set, so getLeafObject() returns null for this item.
	 */
	protected A3DGtpMenuItem createExtendedQueryMenuItem(String name, String icon, String actionCommand, Map<String, IGTPObjectType> notAllowedObjectType) {
		A3DGtpMenuItem item = new A3DGtpViewExtendedMenuItem(name, notAllowedObjectType);
		item.setIcon(ImgResources.getImageIcon(icon));
		item.setActionCommand(actionCommand);
		item.addActionListener(this);
		return item;
	}
	
	protected void createAndAddExtendedViewMenuItem(String name, String icon, String actionCommand, IGTPView view, Map<String, IGTPObjectType> notAllowedObjectType) {
		add(createExtendedViewMenuItem(name, icon, actionCommand, view, notAllowedObjectType));
	}
	
	protected IA3DGtpMenuItemEvent getGtpMenuItemEvent() {
		return gtpMenuItemEvent;
	}

	protected void setGtpMenuItemEvent(IA3DGtpMenuItemEvent gtpMenuItemEvent) {
		this.gtpMenuItemEvent = gtpMenuItemEvent;
	}
	
	/**
	 * Returns true when the command was handled here, which tells an overriding subclass to stop
	 * looking. Every click resets the global lightweight-popup default to true, undoing what the
	 * factory may have set. Only ALL_SORT_UP and ALL_SORT_DN are handled. For example, the
	 * ascending item calls onSortChildrenAsc with its leaf object and returns true, while
	 * GTP_EXCEL returns false.
	 */
	protected boolean manageItemActionEvent(A3DGtpMenuItem currItem) {
		boolean found = false;
		JPopupMenu.setDefaultLightWeightPopupEnabled(true);
		
		IA3DGtpMenuItemEvent gtpEvt = getGtpMenuItemEvent();
				
		if (gtpEvt != null) {			
			String action = currItem.getActionCommand();
			
			// The assignment inside the condition records the match, so the next check is skipped
			// once a command has been handled.
			if (found = action.equals("ALL_SORT_UP")) {
				gtpEvt.onSortChildrenAsc(currItem.getLeafObject());
			}
			if (!found) {
				if (found = action.equals("ALL_SORT_DN")) {
					gtpEvt.onSortChildrenDesc(currItem.getLeafObject());
				}
			}		
		}
		
		return found;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Clicks from sources other than A3DGtpMenuItem, or with no callback set, are ignored. The
		// boolean result is not needed here.
		if ((e.getSource() instanceof A3DGtpMenuItem) && (getGtpMenuItemEvent() != null)) {
			manageItemActionEvent((A3DGtpMenuItem) e.getSource());
		}
	}

}
