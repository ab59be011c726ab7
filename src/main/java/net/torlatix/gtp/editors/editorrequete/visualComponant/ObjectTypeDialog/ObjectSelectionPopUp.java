/*
 * Builds a right-click menu for a tree node in the query editor: first a mass-add entry and a
 * delete entry, then one submenu per relation the node's object type can still take, each with a
 * "Nouveau" entry. createPopupActions reads the node's child link nodes to work out which
 * relations are already filled, and hands the rest to addPopUpMenuItem. That method records the
 * submenus in items, grouped by direction and then by relation name, before createPopupActions
 * adds them to the popup. Each menu action hides the popup and calls eventPopupSelectedItem, so
 * the listener must be set before any entry is clicked.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog;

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
import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.ImgResources;

/**
 *  
 * Cette classe permet d'ajouter des menuItem dynamiquement en 
 * fonction des relations disponible. Pour déterminer si une
 * relation peut être appliqué ou non on vérifie si la relation
 * n'existe pas déjà.
 */
public class ObjectSelectionPopUp extends JPopupMenu {
	
	private static final long serialVersionUID = -1158299305515139641L;
	
	// Variables //////////////////////////////////////////////////////////////
	private List<IGTPRelationType>											  selectedRelationType;
	/**
	 * Outer key is the direction as the string "true" or "false"; inner key is the relation name.
	 * Both levels are LinkedHashMaps, so submenus appear in the order they were first added.
	 */
	private Map<String, Map<String, ObjectSelectionPopUpMenuItem>>  items;
	// Le composant qui gère les images
	JImageIconList iconList;
	// IA3D Gtp Menu Item Event
	private IA3DGtpMenuItemEvent gtpMenuEvent;
	private EventPopupSelectedItem eventPopupSelectedItem = null;
	// Fin : Variables ////////////////////////////////////////////////////////
	
	// Contructeur ////////////////////////////////////////////////////////////
	/**
	 * @param iconList On injecte le composant qui gère les images afin de faciliter l'ajout d'image aux menuItem.
	 */
	public ObjectSelectionPopUp(JImageIconList iconList){
		// A null label gives a popup with no title.
		super(null);
		this.iconList = iconList;
		items = new LinkedHashMap<String, Map<String,ObjectSelectionPopUpMenuItem>>();
	}
	// Fin : Contructeur //////////////////////////////////////////////////////
	
  /**
   * Ajoute le gestionnaire de menu item
   * @param evt listener pour la gestion d'un menu item
   */
	public void setEventPopupSelectedItem(EventPopupSelectedItem evt){
		this.eventPopupSelectedItem = evt;
	}
	
	/**
	 * Retourne le gestionnaire de menuitem
	 * @return gestionnaire de menu item
	 */
	public EventPopupSelectedItem getEventPopupSelectedItem(){
		return this.eventPopupSelectedItem;
	}
	
	/**
	 *  Ajoute le menu de la relation (regroupé par sens et par nom de relation),
	 *  ou ajoute la relation au menu existant portant le même nom.
	 */
	public void addPopUpMenuItem(final Icon icon, IGTPRelationType rel, final DefaultMutableTreeNode parentNode, final boolean sens) {
		// La relation est elle déjà présente?
		String s = "true";
		if(!sens) s = "false";
		if(!items.containsKey(s)){
			items.put(s, new LinkedHashMap<String, ObjectSelectionPopUpMenuItem>());
		}
		
		// Only the first relation with a given name in a direction builds a submenu. Later ones
		// join it in the else branch, so one submenu can carry several relation types.
		if(!items.get(s).containsKey(rel.getName())){
			Map<String, IGTPObjectType> lstContenus = rel.getContentMap();
			
			// On considère qu'une relation doit au moins avoir un objet lié.
			if(lstContenus.size() > 0){
								final ObjectSelectionPopUpMenuItem topContainerMenu = new ObjectSelectionPopUpMenuItem(rel.getName());
			  
				Map<String, IGTPObjectType> lstObjTypeICanNew = new HashMap<String, IGTPObjectType>();
				// Each content type is checked under its own adviser. The adviser is made current,
				// a restoration point is taken, the context is updated with the type, and then
				// both the context and the previous adviser are restored, leaving the shared
				// adviser center as it was. For direction true the relation's container is passed
				// to the factory; otherwise null is passed.
				Object[] keys = lstContenus.keySet().toArray();
				for(int i=0;i<keys.length;i++){
					IGTPObjectType cObjType = lstContenus.get(keys[i]);
		      
					IA3DBdcGtpAdviser bdcAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(cObjType, false, rel, sens, sens?rel.getContainer():null);
		      UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(bdcAdviser);
					UUID cUUID = bdcAdviser.createRestorationPoint(); 
					// The cast requires each content type to also implement ObjAction.
					bdcAdviser.updateCurrentContext((ObjAction)cObjType);
					// Keyed by id, so a type listed twice counts once.
					lstObjTypeICanNew.put(cObjType.getId(), cObjType);
					bdcAdviser.restoreContext(cUUID);
          
          A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);
				}
				
				if(!lstObjTypeICanNew.isEmpty()){
					topContainerMenu.setIcon(ImgResources.getImageIcon(sens?ImgResources.I_REL_DOWN_16x16:ImgResources.I_REL_UP_16x16));
					topContainerMenu.setIcon(icon);
					topContainerMenu.setText(rel.getName());
					topContainerMenu.addRelationType(rel);
					topContainerMenu.setSens(sens);
		    
		    if(!lstObjTypeICanNew.isEmpty()){
						JMenuItem menuItem = new JMenuItem("Nouveau");
						menuItem.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD));
						menuItem.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e) {
								// Stored before the listener runs, so getSelectedRelationTypes
								// already returns this list inside onAddObject.
								selectedRelationType = topContainerMenu.getRelationTypes();
								setVisible(false);
								// The list is read at click time, so it includes relations that
								// joined this submenu after it was built.
								eventPopupSelectedItem.onAddObject(parentNode, topContainerMenu.getRelationTypes(),sens);
							}
						});
						topContainerMenu.add(menuItem);
		    }
					
					items.get(s).put(rel.getName(), topContainerMenu);
				}
			}
		}else{
      // Appends to the submenu built for the first relation of this name and direction.
      items.get(s).get(rel.getName()).addRelationType(rel);
		}
	}
	
  /**
   * Ajoute en les affichant tous les menuItem types pour la manipulation des liens et objets.
   * @param objectType Type d'objet à tester
   * @param parentNode Le nœud parent
   */
	public void createPopupActions(IGTPObjectType objectType,final DefaultMutableTreeNode parentNode){
		// With a null type the popup is left unchanged.
		if(objectType != null){
				JMenuItem itemAjoutMasse = new JMenuItem("Ajouter en masse ", iconList.getImageIcon(ImgResources.F_ADD_OBJ_TYPE_IN_VIEW_TYPE_48x48));
				add(itemAjoutMasse);
				itemAjoutMasse.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// Fermer
						setVisible(false);
						
						eventPopupSelectedItem.onAddMultiple(parentNode);
					}
				});
			
			JMenuItem itemSupress = new JMenuItem("Supprimer '" + objectType.getName() + "'", iconList.getImageIcon(ImgResources.F_DELETE));
			add(itemSupress);
			
			itemSupress.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Fermer
					setVisible(false);
					
					eventPopupSelectedItem.onRemoveObject();
				}
			});
			
			addSeparator();
			List<TreeNodeLinkObject> childLinks = new ArrayList<TreeNodeLinkObject>();
			// Maps direction, then relation name, to the object types found under the child link
			// nodes. For example, a direction-true link "contient" with two object children gives
			// {"true": {"contient": [A, B]}}.
			Map<String, Map<String, List<IGTPObjectType>>> objectsInChilds = new HashMap<String, Map<String, List<IGTPObjectType>>>();
			
			// Only direct children and their own children are scanned; deeper nodes are ignored.
			for(int iChild = 0; iChild != parentNode.getChildCount(); iChild++){
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)parentNode.getChildAt(iChild);
				if(child.getUserObject() instanceof TreeNodeLinkObject){
					childLinks.add(((TreeNodeLinkObject)child.getUserObject()));
					LinkObject link = ((TreeNodeLinkObject)child.getUserObject()).getLink();
					String sens = "true";
					if(!((TreeNodeLinkObject)child.getUserObject()).isLinkDirection())
						sens = "false";
					
					if(!objectsInChilds.containsKey(sens)){
						objectsInChilds.put(sens, new HashMap<String, List<IGTPObjectType>>());
					}
					
					if(!objectsInChilds.get(sens).containsKey(link.getRelationName())){
						objectsInChilds.get(sens).put(link.getRelationName(), new ArrayList<IGTPObjectType>());
					}
					
					for(int j=0;j<child.getChildCount();j++){
						DefaultMutableTreeNode child2 = (DefaultMutableTreeNode)child.getChildAt(j);
						
						if(child2.getUserObject() instanceof TreeNodeObject){
							TreeNodeObject obj = (TreeNodeObject)child2.getUserObject();
							objectsInChilds.get(sens).get(link.getRelationName()).add(obj.getObjectType().getIGTPObjectType());
						}
					}
				}
			}
			
			// Container relations are offered with direction true. One is left out when a "true"
			// link of the same name already holds as many objects as the relation has content
			// types. With a content map of size 2, two children hide it, while one child keeps it
			// offered. Only the counts are compared, not which types are present.
			Map<String, IGTPRelationType> relationsConteneur = objectType.getContainerRelationTypeMap();
			if(relationsConteneur != null && relationsConteneur.size() > 0){
				Object[] keys = relationsConteneur.keySet().toArray();
				for(int i=0;i<keys.length;i++){
					boolean isValid = true;
					IGTPRelationType rel = relationsConteneur.get(keys[i]);
					
					Object[] keySens = objectsInChilds.keySet().toArray();
					for(int idSens = 0;idSens<keySens.length;idSens++){
						Object[] keyLink = objectsInChilds.get(keySens[idSens]).keySet().toArray();
						for(int idKey=0;idKey<keyLink.length;idKey++){
							if(keyLink[idKey].toString().equals(rel.getName()) && keySens[idSens].toString().equals("true")){
								if(rel.getContentMap().size() == objectsInChilds.get(keySens[idSens]).get(keyLink[idKey]).size()){
									isValid = false;
								}
							}						
						}
					}
					
					if(isValid){
						addPopUpMenuItem(ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16), rel, parentNode, true);
					}
				}
			}
			
			// Content relations are offered with direction false. One is left out as soon as any
			// "false" link's object list contains the relation's container, compared with equals.
			Map<String, IGTPRelationType> relationsContenus = objectType.getContentRelationTypeMap();
			if(relationsContenus != null && relationsContenus.size() > 0){
				Object[] keys = relationsContenus.keySet().toArray();
				for(int i=0;i<keys.length;i++){
					boolean isValid = true;
					IGTPRelationType rel = relationsContenus.get(keys[i]);
					
					if(objectsInChilds.containsKey("false")){
						Object[] keyLink = objectsInChilds.get("false").keySet().toArray();
						for(int idKey=0;idKey<keyLink.length;idKey++){
							if(objectsInChilds.get("false").get(keyLink[idKey]).contains(rel.getContainer())){
								isValid = false;
							}
						}
					}
					
					if(isValid){
						addPopUpMenuItem(ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16), rel, parentNode, false);
					}
				}
			}
			
			// Submenus are added in items order, with a separator between the two direction groups
			// but none after the last group.
			Object[] keys = items.keySet().toArray();
			for(int i=0; i<keys.length;i++){
				Object[] keys2 = items.get(keys[i]).keySet().toArray();
				for(int j =0; j<keys2.length; j++){
					add(items.get(keys[i]).get(keys2[j]));
				}
				
				if(i != keys.length-1)
					addSeparator();
			}
		}
	}
	
	/**
	 * Retourne le type de relation correspondant à
	 * l'élément sélectionné par l'utilisateur.
	 * @return les types de relation du menu sélectionné
	 */
	public List<IGTPRelationType> getSelectedRelationTypes() {
		// Null until a "Nouveau" entry has been clicked.
		return selectedRelationType;
	}
}
