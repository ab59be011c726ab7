/*
 * Builds the context menu for a mapping tree node: a delete entry for the node's object type, then
 * one submenu per relation type that can still be added under the node, each holding a "Nouveau"
 * item. createPopupActions tallies the node's existing link children by direction and relation
 * name. It uses that tally to filter the type's container relations (direction true) and content
 * relations (direction false), then hands the remaining relations to addPopUpMenuItem.
 * addPopUpMenuItem stores the submenus in the items field, and createPopupActions finally adds
 * them to the menu with a separator between direction groups. Clicks are reported through the
 * EventPopupSelectedItem, which must be set before any item is clicked.
 */
package net.torlatix.supervision.mapping.excel.graphics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp.editors.editorrequete.dataType.LinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.event.EventPopupSelectedItem;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog.ObjectSelectionPopUpMenuItem;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.ImgResources;

public class MappingTreePopup extends JPopupMenu {

	private static final long serialVersionUID = 3869099619461458765L;
	
	/**
	 * Submenus keyed first by direction ("true" or "false") and then by relation name; both levels
	 * are LinkedHashMaps, so the menu shows entries in the order they were first added.
	 */
	private Map<String, Map<String,ObjectSelectionPopUpMenuItem>> items;
	
	JImageIconList iconList;
	/**
	 * Null until setEventPopupSelectedItem is called; the action listeners dereference it when an
	 * item is clicked.
	 */
	private EventPopupSelectedItem eventPopupSelectedItem = null;
	
	/**
	 * Constructor
	 */
	public MappingTreePopup(JImageIconList iconList) {
		// Passes a null label to JPopupMenu, so the popup has no title.
		super(null);
		this.iconList = iconList;
		items = new LinkedHashMap<String, Map<String,ObjectSelectionPopUpMenuItem>>();
	}
	
	/**
	 * Set the event when a popup item is selected
	 * @param evt
	 */
	public void setEventPopupSelectedItem(EventPopupSelectedItem evt)
	{
		eventPopupSelectedItem = evt;
	}
	
	/**
	 * Return the associated EventPopupSelectedItem
	 * 
	 * @return EventPopupSelectedItem
	 */
	public EventPopupSelectedItem getEventPopupSelectedItem() {
		return eventPopupSelectedItem;
	}

	/**
	 * Add the item that represent a relation selection
	 * 
	 * @param icon  <b>[in]</b> The icon of the item
	 * @param rel <b>[in]</b> The relation type
	 * @param parentNode <b>[in]</b> The node on which the popup is opened
	 * @param sens <b>[in]</b> The direction of the relation
	 */
	public void addPopUpMenuItem(Icon icon,
			final IGTPRelationType rel,
			final DefaultMutableTreeNode parentNode,
			final boolean sens ) {
		// The direction becomes a string key so that it matches the "true"/"false" keys
		// createPopupActions builds from TreeNodeLinkObject directions.
		String sensKey = "true";
		if(!sens)
		{
			sensKey = "false";
		}
		// The direction group is created even if no submenu is added to it later, so a key in
		// items does not guarantee the group has entries.
		if (!items.containsKey(sensKey)) {
			items.put(sensKey, new LinkedHashMap<String, ObjectSelectionPopUpMenuItem>());
		}
		// A relation name seen before in this direction is not rebuilt; the else branch merges the
		// extra relation type into the existing submenu.
		if (!items.get(sensKey).containsKey(rel.getName())) {
			Map<String, IGTPObjectType> lstContenus;
			lstContenus = rel.getContentMap();

			// We verify that the relation type has at least one content
			if (lstContenus.size() > 0) {
				// Create the object selection popup item
				final ObjectSelectionPopUpMenuItem topContainerMenu = new ObjectSelectionPopUpMenuItem(rel.getName());

				// Create a list of object that we have the right to create
				Map<String, IGTPObjectType> lstObjTypeICanNew = new HashMap<String, IGTPObjectType>();
				// We fill the sub list
				final Object[] keys = lstContenus.keySet().toArray();
				// Each content type is run through a BDC adviser: the adviser is made current, a
				// restoration point is taken, the context is updated with the type, and then the
				// context and the previous adviser are restored in reverse order.
				for (int i = 0; i < keys.length; i++) {
					IGTPObjectType cObjType = lstContenus.get(keys[i]);

					IA3DBdcGtpAdviser bdcAdviser = A3DBDCLayerAdviserFactory
							.getBdcGtpAdviser(cObjType, false, rel, sens,(sens ? rel.getContainer() : null));

					UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(bdcAdviser);

					UUID cUUID = bdcAdviser.createRestorationPoint();

					// The cast requires every content type to also be an ObjAction, otherwise a
					// ClassCastException is thrown here.
					bdcAdviser.updateCurrentContext((ObjAction) cObjType);

					// Every content type reaches this put, so the map is non-empty whenever the
					// content map was.
					lstObjTypeICanNew.put(cObjType.getId(), cObjType);
					bdcAdviser.restoreContext(cUUID);

					A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);

				}

				if (lstObjTypeICanNew.isEmpty() == false) {

					topContainerMenu
					.setIcon(ImgResources
							.getImageIcon((sens ? ImgResources.I_REL_DOWN_16x16 : ImgResources.I_REL_UP_16x16)));

					
					topContainerMenu.setIcon(icon);
					topContainerMenu.setText(rel.getName());
					topContainerMenu.addRelationType(rel);
					topContainerMenu.setSens(sens);
					if (lstObjTypeICanNew.isEmpty() == false) {
						JMenuItem menuItem = new JMenuItem("Nouveau");
						menuItem.setIcon(ImgResources
								.getImageIcon(ImgResources.F_ADD));

						// The listener reads getRelationTypes() at click time, so relation types
						// merged in later through the else branch are included in onAddObject.
						menuItem.addActionListener(new ActionListener() {

							public void actionPerformed(ActionEvent e) {
								setVisible(false);
								eventPopupSelectedItem
								.onAddObject(
										parentNode,
										topContainerMenu
										.getRelationTypes(),
										sens);
							}
						});

						topContainerMenu.add(menuItem);
					}
					// Only submenus that passed the checks are stored, so a relation with an empty
					// content map gets no entry and is tried again on the next call with that
					// name.
					items.get(sensKey).put(rel.getName(), topContainerMenu);
				}
			}
		}
		else
		{
			// Same direction and same relation name: the submenu accumulates several relation
			// types behind one entry.
			items.get(sensKey).get(rel.getName()).addRelationType(rel);
		}
	}

	/**
	 * Builds the whole menu for parentNode when objectType is non-null; with a null type the menu
	 * is left unchanged. The items field is never cleared, so each instance is meant to be filled
	 * once.
	 */
	public void createPopupActions(IGTPObjectType objectType, 
			final DefaultMutableTreeNode parentNode)
	{
		if(objectType != null)
		{
			JMenuItem itemSupress = new JMenuItem("Supprimer '" + objectType.getName() + "'", iconList.getImageIcon(ImgResources.F_DELETE));
			add(itemSupress);
			itemSupress.addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e) {
							setVisible(false);
							eventPopupSelectedItem.onRemoveObject();
						}

					});
			addSeparator();
			
			// Create the sub MenuItem
			// We take the handler of the container type
			Map<String, IGTPRelationType> relations;

			List<TreeNodeLinkObject> childLinks = new ArrayList<TreeNodeLinkObject>();
			// Direction key, then relation name, then the object types found under the child link
			// nodes with that name; several children with the same name and direction share one
			// list.
			Map<String, Map<String, List<IGTPObjectType>>> objectsInChilds = new HashMap<String, Map<String, List<IGTPObjectType>>>();
			String sens = "";
				for (int iChild = 0; iChild != parentNode.getChildCount(); iChild++) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) parentNode
					.getChildAt(iChild);
					// Only link nodes are counted; other children are ignored, and under each link
					// only grandchildren holding a TreeNodeObject contribute a type.
					if (child.getUserObject() instanceof TreeNodeLinkObject) {
						childLinks
						.add((TreeNodeLinkObject) child.getUserObject());
						LinkObject link =((TreeNodeLinkObject) child.getUserObject()).getLink();
						sens = "true";
						if(!((TreeNodeLinkObject) child.getUserObject()).isLinkDirection())
						{
							sens = "false";
						}
						if(!objectsInChilds.containsKey(sens))
						{
							objectsInChilds.put(sens, new HashMap<String, List<IGTPObjectType>>());
						}
						if(!objectsInChilds.get(sens).containsKey(link.getRelationName()))
						{
							objectsInChilds.get(sens).put(link.getRelationName(), new ArrayList<IGTPObjectType>());
						}
						for (int j = 0; j < child.getChildCount(); j++) 
						{
							final DefaultMutableTreeNode grandChild = (DefaultMutableTreeNode) child.getChildAt(j);
							if (grandChild.getUserObject() instanceof TreeNodeObject) 
							{
								TreeNodeObject obj = (TreeNodeObject)grandChild.getUserObject();
								objectsInChilds.get(sens).get(link.getRelationName()).add(obj.getObjectType().getIGTPObjectType());
							}
						}
					}
				}

			relations = objectType.getContainerRelationTypeMap();
			// We take all relation types that we can add with the objects
			// anchestor as parent
			if ((relations != null) && (relations.size() > 0)) {

				// We generate the list of the relation of the object type
				final Object[] keys = relations.keySet().toArray();

				// A container relation is hidden when a direction-true link of the same name
				// already holds as many object types as the relation has contents. For example,
				// relation "R" with 2 contents and one child "R" link holding 2 objects gives 2 ==
				// 2, so "R" is dropped.
				for (int i = 0; i < keys.length; i++) {
					boolean isValid = true;
					IGTPRelationType rel = relations.get(keys[i]);
					Object[] keySens = objectsInChilds.keySet().toArray();
					for(int idSens = 0; idSens < keySens.length; idSens++)
					{
						Object[] keyLink = objectsInChilds.get(keySens[idSens]).keySet().toArray();
						for (int idKey = 0; idKey < keyLink.length; idKey++) {
							if(keyLink[idKey].toString().equals(rel.getName()) 
									&& keySens[idSens].toString().equals("true")
									&& rel.getContentMap().size() == objectsInChilds.get(keySens[idSens]).get(keyLink[idKey]).size())
							{
								isValid = false;
							}
						}
					}
					
					if(isValid)
					{
						// Container relations are offered in the downward direction (true) with
						// the down icon.
						addPopUpMenuItem(ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16), rel, parentNode, true);
					}
						
				}
			}
			
			// We take handler of the object that are in content
			relations = objectType.getContentRelationTypeMap();
			if ((relations != null) && (relations.size() > 0)) {
				// We generate the list of the relation of the object type
				final Object[] keys = relations.keySet().toArray();

				for (int i = 0; i < keys.length; i++) {
					boolean isValid = true;
					IGTPRelationType rel = relations.get(keys[i]);
					// A content relation is hidden when any direction-false link list already
					// holds the relation's container type; if there are no false links, every
					// content relation is kept.
					if(objectsInChilds.containsKey("false"))
					{
						Object[] keyLink = objectsInChilds.get("false").keySet().toArray();
						for (int idKey = 0; idKey < keyLink.length; idKey++) {
							if(objectsInChilds.get("false").get(keyLink[idKey]).contains(rel.getContainer()))						
							{
								isValid = false;							
							}
						}
					}
					
					if(isValid)
					{
						// Content relations are offered in the upward direction (false) with the
						// up icon.
						addPopUpMenuItem(ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16), rel, parentNode, false);
					}
						
				}
			}
			
			// Appends all stored submenus group by group; because container relations are
			// processed first, the "true" group comes first whenever any container relation was
			// tried.
			Object[] keys = items.keySet().toArray();
			for(int i = 0; i < keys.length; i++)
			{
				Object[] subKeys = items.get(keys[i]).keySet().toArray();
				for(int j = 0; j < subKeys.length; j++)
				{
					add(items.get(keys[i]).get(subKeys[j]));
				}
				// A separator goes between direction groups but not after the last one.
				if(i != keys.length - 1)
				{
					addSeparator();
				}
			}
		}
	}
	
	

}
