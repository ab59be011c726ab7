/*
 * Shows a two-pane editor for relation types: the left list holds containers (object types that
 * head a relation type) and the right list holds the contents of the selected container.
 * initDataContainers loads a relation type group into mapContainers (container to relation type)
 * and mapContents (relation type to contents keyed by object type id). Selection events from the
 * left list drive initDataContents on the right list. Add and delete dialogs edit these maps, and
 * the touched relation types are staged in mapRelationTypeToSave for callers to read and commit.
 * Registered observers are told after create, delete and selection actions, and bReadOnly gates
 * most button enabling.
 */
package net.torlatix.gtp2.graphics.relationstype;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.graphics.relationstype.interfaces.IObjectTypeContainerContentPanelObserver;
import net.torlatix.gtp2.graphics.relationstype.interfaces.IObjectTypeListPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class ObjectTypeContainerContentPanel extends JPanel {

	private static final long serialVersionUID = -2853255851977176292L;

	/**
	 * Resource keys handed to Resources.getString to get the titles and messages of the
	 * confirmation, success and error dialogs.
	 */
	private final String ADD_CONTAINER = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.AjouterConteneurs";
	private final String REMOVE_CONTAINER = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.SupprimerConteneur";
	private final String REMOVE_CONTAINERS = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.SupprimerConteneurs";
	private final String REMOVING_CONTAINER = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.TxtSuppressionConteneur";
	private final String REMOVING_CONTAINERS = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.TxtSuppressionConteneurs";
	private final String REMOVE_CONTAINER_OK = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.DeleteConteneur";
	private final String ADD_CONTENT = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.AjouterContenus";
	private final String REMOVING_CONTENT = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.TxtSuppressionContenu";
	private final String REMOVE_CONTENT = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.SupprimerContenu";
	private final String REMOVE_CONTENT_OK = "net.torlatix.gtp2.graphics.relationtype.ObjectTypeListPanel.DeleteContenu";
	private final String DELETENOK = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.DeleteNok";
	/**
	 * Shown as literal text, not looked up as a resource key, whenever an action needs a selected
	 * container and none is selected.
	 */
	private final String ERROR_CONTAINER_NOT_SELECTED = "Veuillez sélectionner un conteneur";

	private final int OBJECT_TYPE = 0;
	private final int RELATION_TYPE = 1;

	private JSplitPane splitPane;

	/**
	 * Left and right lists of the split pane; initEvent registers one observer on each, so every
	 * user action on them is routed back into the manage methods below.
	 */
	private ObjectTypeListPanel containersPanel;
	private ObjectTypeListPanel contentsPanel;

	/**
	 * Source of the workspace id used for data manager lookups and for the link dialogs, and of
	 * the relation type groups used when the last container is deleted.
	 */
	private IGTPWorkspace workspace;

	/**
	 * Observers keyed by their GUID, so registering a second observer with the same GUID replaces
	 * the first one.
	 */
	Map<String, IObjectTypeContainerContentPanelObserver> listObserver;

	/**
	 * Random per panel instance; both list-panel observers created in initEvent report this same
	 * value from getGUID.
	 */
	private final UUID guid = UUID.randomUUID();

	/**
	 * Maps each listed container object type to its relation type; every container action looks up
	 * the relation type to edit through this map.
	 */
	private Map<IGTPObjectType, IGTPRelationType> mapContainers;
	/**
	 * Staged contents per relation type, keyed by object type id; edits land here first and only
	 * reach the relation type through commitContents or the direct delete calls.
	 */
	private Map<IGTPRelationType, Map<String, IGTPObjectType>> mapContents;
	/**
	 * Relation types that callers must save, keyed by container: newly created ones from
	 * addContainers and existing ones whose contents were added to.
	 */
	private Map<IGTPObjectType, IGTPRelationType> mapRelationTypeToSave;
	/**
	 * Cache of sorted arrays, keyed either by a relation type group GUID (sorted relation types)
	 * or by a relation type GUID (sorted contents); both key kinds share this one map.
	 */
	private Map<String, Object[]> mapListSorted;
	/**
	 * Ids of contents listed without the needed right; filled by initDataContents and read when
	 * contents are selected to keep the delete button off.
	 */
	private Map<String, IGTPObjectType> mapContentsForbiden;

	/**
	 * ANDed into most enable calls below, so while it is true those buttons stay disabled whatever
	 * value is passed.
	 */
	private boolean bReadOnly;

	/**
	 * Order matters: initData must set the workspace before initGUI passes it to the list panels,
	 * and initEvent must run after initGUI because it registers on the panels that initGUI
	 * creates.
	 */
	public ObjectTypeContainerContentPanel(IGTPWorkspace workspace) {
		super();

		listObserver = new HashMap<String, IObjectTypeContainerContentPanelObserver>();
		// Initialisation des données.
		initData(workspace);

		initGUI();
		initEvent();

	}

	/**
	 * Initialise les données.
	 */
	public void initData(IGTPWorkspace workspace) {
		// Calling this again replaces every map with an empty one, dropping staged edits and
		// cached arrays, and clears the read-only flag without touching any button.
		this.workspace = workspace;

		bReadOnly = false;
		mapContainers = new HashMap<IGTPObjectType, IGTPRelationType>();
		mapContentsForbiden = new HashMap<String, IGTPObjectType>();
		mapContents = new HashMap<IGTPRelationType, Map<String, IGTPObjectType>>();
		mapRelationTypeToSave = new HashMap<IGTPObjectType, IGTPRelationType>();

		mapListSorted = new HashMap<String, Object[]>();

	}

	/**
	 * Initialisation des évènements liés à la classe.
	 */
	private void initEvent() {

		// Evènements pour la liste des conteneurs (OT).
		containersPanel.addObserver(new IObjectTypeListPanelObserver() {

			public void onSelectedObjectTypeChange(ListSelectionEvent event) {
				manageContainersSelectObjectTypeChange(event);
			}

			public void onDeleteObjectType() {
				manageContainersDeleteObjectType();
			}

			public void onCreateObjectType() {
				manageContainersCreateObjectType();
			}

			public String getGUID() {
				return guid.toString();
			}
		});

		// Evènements pour la liste des contenus (OT).
		contentsPanel.addObserver(new IObjectTypeListPanelObserver() {

			public void onSelectedObjectTypeChange(ListSelectionEvent event) {
				manageContentsSelectObjectTypeChange(event);
			}

			public void onDeleteObjectType() {
				manageContentsDeleteObjectType();
			}

			public void onCreateObjectType() {
				manageContentsCreateObjectType();
			}

			public String getGUID() {
				return guid.toString();
			}
		});

	}

	/**
	 * Initialise l'interface graphique.
	 */
	private void initGUI() {

		this.setLayout(new BorderLayout());

		// The second argument turns on continuous layout, so the lists are redrawn while the
		// divider is dragged.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);

		containersPanel = new ObjectTypeListPanel(workspace, "Conteneurs", true);
		contentsPanel = new ObjectTypeListPanel(workspace, "Contenus", true);

		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerSize(5);
		// A weight of 0.7 gives the containers list 70% of any extra width when the pane is
		// resized.
		splitPane.setResizeWeight(0.7);

		splitPane.setLeftComponent(containersPanel);
		splitPane.setRightComponent(contentsPanel);

		this.add(splitPane);

	}

	/**
	 * Place à "true" ou à "false" le bouton "delete" dans la liste conteneurs.
	 * 
	 * @param enable
	 */

	public void setDeleteButtonContainersEnabled(boolean enable) {
		// Read-only always wins: passing true still leaves the button off while bReadOnly is set.
		this.containersPanel.setDeleteButtonEnabled(!this.bReadOnly && enable);
	}

	/**
	 * Place à "true" ou à "false" le bouton "add" dans la liste conteneurs.
	 * 
	 * @param enable
	 */
	public void setAddButtonContainersEnabled(boolean enable) {
		this.containersPanel.setAddButtonEnabled(!this.bReadOnly && enable);

	}

	/**
	 * Unlike most setters here, this one does not consult bReadOnly.
	 */
	public void setContainersActive(boolean enabled) {
		this.containersPanel.setActive(enabled);
	}

	/**
	 * Clears both lists, then sorts the group's relation types by container name and lists their
	 * containers. mapContainers and mapContents are only added to or overwritten here, never
	 * cleared; clearSelections does that. A null group just leaves both lists empty.
	 */
	public void initDataContainers(IGTPRelationTypeGroup relationTypeGroup) {
		// Clear des listes des conteneurs et des contenus.
		containersPanel.removeListElements();
		contentsPanel.removeListElements();

		Map<String, IGTPRelationType> lstRelationType = null;
		if (relationTypeGroup != null) {
			lstRelationType = relationTypeGroup.getRelationTypeMap();
		}

		Object[] tabRelationTypeSorted = null;

		// The cached sorted array for a group is rebuilt from the group's map on each call, so it
		// always holds the current objects in the current order.
		if (lstRelationType != null) {

			tabRelationTypeSorted = lstRelationType.values().toArray();

			// An empty group drops any cached array under its GUID, and the guard below then skips
			// the listing loop.
			if (lstRelationType.size() != 0) {
				insertionSort(tabRelationTypeSorted);
				this.mapListSorted.put(relationTypeGroup.getGuid(), tabRelationTypeSorted);
			} else {
				this.mapListSorted.remove(relationTypeGroup.getGuid());
			}
		}

		// Ajout des conteneurs.
		if (A3DUtils.mapNotNullOrEmpty(lstRelationType)) {
			// The cached array read here is the one just stored above, since this branch only runs
			// for a non-empty map.
			for (Object relationType : this.mapListSorted.get(relationTypeGroup.getGuid())) {
				IGTPObjectType key = ((IGTPRelationType) relationType).getContainer();
				addListElementContainers(key, ((IGTPRelationType) relationType).isA3DObject());
				mapContainers.put(key, (IGTPRelationType) relationType);
				// A missing real content map is replaced by an empty one, so later calls that do
				// mapContents.get(relationType).put always find a map.
				if (((IGTPRelationType) relationType).getRealContentMap() != null) {
					mapContents.put((IGTPRelationType) relationType, ((IGTPRelationType) relationType).getRealContentMap());
				} else {
					mapContents.put((IGTPRelationType) relationType, new HashMap<String, IGTPObjectType>());
				}
			}

			// After loading, the first container is selected so the right list has something to
			// show.
			containersPanel.selectFirstListElement();
		}

		containersPanel.repaint();
	}

	/**
	 * Gère l'action de création d'un conteneur.
	 */
	protected void manageContainersCreateObjectType() {

		// Starts from the containers already listed and adds the A3D containers marked forbidden,
		// and hands the combined map to the dialog along with the workspace id.
		Map<String, IGTPObjectType> listFiltered = getListElementsContainers();

		List<String> forbiddenContainers = A3DBDCLayerAdviserFactory.getBdcGtpAdviser().getLstForbiddenA3DContainer();
		for (String a3dId : forbiddenContainers) {
			IGTPObjectType currObjectType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(workspace.getId(), a3dId);
			listFiltered.put(currObjectType.getId(), currObjectType);
		}

		LinkObjectTypeToCICDialog dialog = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this),
				Resources.getString(ADD_CONTAINER), true, workspace.getId(), listFiltered, false);

		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);

		// Read after setVisible returns; the selected object types are turned into new containers.
		Map<String, IGTPObjectType> lObjects = dialog.getListObjects();

		addContainers(lObjects);

		// Observers are told only when the user actually picked at least one object type.
		if (lObjects.size() != 0) {

			for (IObjectTypeContainerContentPanelObserver obs : listObserver.values()) {
				obs.onCreateContainersObjectType();
			}

		}

	}

	/**
	 * Sorts the picked object types by name, then for each one lists it, selects it and builds an
	 * unregistered relation type headed by it. Each new relation type goes into all three maps
	 * with an empty content map. For example, picking Pump and Gear lists Gear then Pump, and Pump
	 * ends up selected.
	 */
	private void addContainers(Map<String, IGTPObjectType> listObjType) {
		IGTPRelationType relationType;
		Object[] listObjTypeSorted = listObjType.values().toArray();
		//Tri des objectType par ordre alphanumérique.
		insertionSort(listObjTypeSorted);
		for (Object igtpObjectType : listObjTypeSorted) {
			//Ajout du treeNode OT.
			addListElementContainers(((IGTPObjectType) igtpObjectType), false);
			//Sélectionne le conteneur.
			setSelectedContainer(((IGTPObjectType) igtpObjectType));
			//Construit un RelationType et ajout à la map.
			relationType = GTPDataFactory.getGTPDataFactory().createUnregisteredRelationType();
			relationType.setConteneur((IGTPObjectType) igtpObjectType);
			//Les objets sont ajoutés à la Map.
			mapContainers.put((IGTPObjectType) igtpObjectType, relationType);
			mapContents.put(relationType, new HashMap<String, IGTPObjectType>());

			// Staged for saving because the relation type exists only in this panel so far.
			mapRelationTypeToSave.put((IGTPObjectType) igtpObjectType, relationType);

		}

	}

	/**
	 * Gère l'action de suppression d'un conteneur.
	 */
	protected void manageContainersDeleteObjectType() {

		// The selected containers; each one is checked, confirmed and removed in turn, and a null
		// list shows the selection error instead.
		List<IGTPObjectType> listKey = this.getContainersElementsSelected();

		Map<String, Collection<String>> errorMessage;

		if (listKey != null) {
			for (IGTPObjectType key : listKey) {
				IGTPRelationType relationTypeToDelete = mapContainers.get(key);

				// A non-empty map of reasons means the relation type may not be deleted; the
				// reasons are shown and the loop goes on to the next key.
				errorMessage = relationTypeToDelete.isDeletable();

				//Les données ne sont pas suppressibles.
				if (A3DUtils.mapNotNullOrEmpty(errorMessage)) {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), errorMessage,
							Resources.getString(DELETENOK), "\"" + key + "\" n'est pas supprimable pour les raisons suivantes :  ");

				} else {
					// The user is asked once per key, so deleting three containers shows three
					// confirmations.
					if (isUserOKForDelete(listKey, key)) {
						//Si RelationType à sauver => on le supprime de la liste.
						if (this.mapRelationTypeToSave.containsKey(key)) {
							removeListElementContainers(key);
							removeAllListContents();
							mapContainers.remove(key);
							mapContents.remove(relationTypeToDelete);
							mapRelationTypeToSave.remove(key);

							// Once the last container is gone, the group's cached sorted array is
							// dropped and adding contents is disabled.
							if (mapContainers.size() == 0) {
								//Suppression des données à sauver.
								IGTPRelationTypeGroup rel = workspace.getRelationTypeGroup(relationTypeToDelete.getRelationTypeGroupId());

								if (rel != null) {
									this.mapListSorted.remove(rel.getGuid());
								}
								setAddButtonContentsEnabled(false);
							}
						} else {
							// A relation type not staged for saving is deleted through delete(),
							// which returns a map of error reasons that is empty on success.
							errorMessage = relationTypeToDelete.delete();

							if (A3DUtils.mapNotNullOrEmpty(errorMessage)) {
								GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), errorMessage,
										Resources.getString(DELETENOK), "Une erreur c'est produite pendant la suppression du conteneur \"" + key + "\" : ");

							} else {
								//on supprime le conteneur.
								removeListElementContainers(key);
								removeAllListContents();
								mapContainers.remove(key);
								mapContents.remove(relationTypeToDelete);

								if (mapContainers.size() == 0) {
									this.mapListSorted.remove(workspace.getRelationTypeGroup(relationTypeToDelete.getRelationTypeGroupId()).getGuid());

									//Cache le bouton des contenus.
									this.setAddButtonContentsEnabled(false);

								}
							}
						}
					}
				}
			}

			// After the loop the first remaining container, in whatever order the returned map
			// iterates, is selected so the right list shows its contents.
			Map<String, IGTPObjectType> listElements = containersPanel.getListElements();
			if (listElements.size() > 0) {
				containersPanel.setSelectedElement(listElements.values().iterator().next());
			}

			// Observers hear about container deletion only when no container remains.
			if (mapContainers.size() == 0) {
				for (IObjectTypeContainerContentPanelObserver obs : listObserver.values()) {
					obs.onDeleteContainersObjectType();
				}
			}
		} else {
			A3DOptionPane.showMessageDialog(null, ERROR_CONTAINER_NOT_SELECTED);
		}
	}

	/**
	 * Returns the user's answer to a confirmation dialog. With one key the plain message is used;
	 * with several the key's name and a question mark are appended so each prompt names its
	 * container. A null or empty list returns false without asking.
	 */
	private boolean isUserOKForDelete(List<IGTPObjectType> listKey, IGTPObjectType key) {
		if (listKey != null) {
			//Confirmation de la suppression
			if (listKey.size() == 1) {
				return A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), Resources.getString(REMOVE_CONTAINER), Resources.getString(REMOVING_CONTAINER));
			} else if (listKey.size() > 1) {
				return A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), Resources.getString(REMOVE_CONTAINER),
						Resources.getString(REMOVING_CONTAINER) + key.getName() + " ?");
			}
		}
		return false;
	}

	/**
	 * Gère l'action de sélection d'un conteneur.
	 */
	protected void manageContainersSelectObjectTypeChange(ListSelectionEvent event) {

		// The selected values are list nodes whose user data wraps the object type that the
		// container list holds.
		Object[] nodeList = ((JList) event.getSource()).getSelectedValues();

		ObjGenericItemObsCont tmpObject = null;

		IGTPRelationType relationTypeSelect = null;

		if (nodeList.length > 0) {

			// With exactly one container selected, its relation type is looked up, the contents
			// list and delete button are enabled, and its contents are loaded.
			if (nodeList.length == 1) {
				tmpObject = ((A3DXMLTreeNode) nodeList[0]).getUserData();

				if (tmpObject != null) {
					IGTPObjectType key = ((IGTPObjectType) tmpObject.getMatchedObject());
					relationTypeSelect = mapContainers.get(key);
					setContentsActive(true);
					setContainersDeleteButtonActive(true);
					initDataContents(relationTypeSelect);
				}
				// Picks the first content of the newly shown container, if a container is still
				// selected.
				IGTPObjectType objTypeSelected = getContainersElementSelected();

				if (objTypeSelected != null) {
					// Sélectionne le premier contenu du conteneur sélectionné.
					contentsPanel.selectFirstListElement();
				}

			}
			// With several containers selected, relationTypeSelect is still null here because it
			// is only set in the single-selection branch, so initDataContents takes its list path
			// and shows the contents the containers share. Adding stays enabled, so new contents
			// go to every selected container.
			if (nodeList.length > 1) {
				this.setContentsActive(false);

				List<IGTPObjectType> listCommonContents = getListCommonContents(nodeList);
				initDataContents(listCommonContents, relationTypeSelect);

				//Met à actif le bouton pour permettre l'ajout d'un contenu.
				this.setContentsAddButtonActive(true);
			}
		} else {
			// An empty selection disables and empties the contents list.
			this.setContentsActive(false);
			removeAllListContents();

		}
		// Observers are notified for every selection change, including one that leaves nothing
		// selected.
		for (IObjectTypeContainerContentPanelObserver obs : listObserver.values()) {
			obs.onSelectedContainersObjectTypeChange(event);
		}
	}

	/**
	 * Returns the contents present in every selected container, matched by object type id. For
	 * example, containers A with contents {x, y} and B with {y, z} give the id set {y} and the
	 * result [y]. At least one node must carry user data and every selected container must be in
	 * mapContainers and mapContents, or the lookups below fail.
	 */
	private List<IGTPObjectType> getListCommonContents(Object[] nodeList) {
		ObjGenericItemObsCont tmpObject = null;
		List<IGTPObjectType> listKey = new ArrayList<IGTPObjectType>();
		for (int i = 0; i < nodeList.length; i++) {
			tmpObject = ((A3DXMLTreeNode) nodeList[i]).getUserData();
			if (tmpObject != null) {
				listKey.add((IGTPObjectType) tmpObject.getMatchedObject());
			}
		}

		List<IGTPRelationType> listRelationType = new ArrayList<IGTPRelationType>();
		for (IGTPObjectType igtpObjectTypeKey : listKey) {
			listRelationType.add(mapContainers.get(igtpObjectTypeKey));
		}

		// Map keys intersections.
		Set<String> keyIntersect = new HashSet<String>(mapContents.get(listRelationType.get(0)).keySet());
		// Starts from the first relation type's id set and keeps only the ids found in all the
		// others; retaining against the first set itself changes nothing.
		for (IGTPRelationType igtpRelationType : listRelationType) {
			keyIntersect.retainAll(mapContents.get(igtpRelationType).keySet());
		}

		IGTPObjectType commonObjectType = null;
		List<IGTPObjectType> listCommonObject = new ArrayList<IGTPObjectType>();
		for (IGTPRelationType igtpRelationType : listRelationType) {
			Map<String, IGTPObjectType> listContents = new HashMap<String, IGTPObjectType>(mapContents.get(igtpRelationType));
			for (String key : keyIntersect) {
				commonObjectType = listContents.get(key);
				if (listContents.containsKey(key)) {
					// Duplicates are skipped by equals, so an object type shared by several
					// containers appears once.
					if (!listCommonObject.contains(commonObjectType)) {
						listCommonObject.add(commonObjectType);
					}
				}

			}
		}

		return listCommonObject;
	}

	public void removeAllListContainers() {
		containersPanel.removeListElements();
	}

	public void clearContainersSelections() {
		containersPanel.clearSelection();
	}

	public void setContainersDeleteButtonActive(boolean enable) {
		containersPanel.setDeleteButtonActive(!this.bReadOnly && enable);
	}

	public void addListElementContainers(IGTPObjectType obj, boolean isA3D) {
		containersPanel.addListElement(obj, isA3D);
	}

	public void setSelectedContainer(IGTPObjectType igtpObjectType) {
		containersPanel.setSelectedElement(igtpObjectType);
		setSelectedContentFromObjectTypeContainer(igtpObjectType);
	}

	/**
	 * Selects the first content that the container's map iterator yields; nothing happens if the
	 * container is unknown or has no contents.
	 */
	public void setSelectedContentFromObjectTypeContainer(IGTPObjectType igtpObjectTypeContainer) {
		IGTPRelationType keyContent = mapContainers.get(igtpObjectTypeContainer);

		if (keyContent != null) {
			Map<String, IGTPObjectType> listContent = mapContents.get(keyContent);
			if (listContent.size() > 0) {
				setSelectedContent(listContent.values().iterator().next());
			}
		}

	}

	public void setSelectedContent(IGTPObjectType igtpObjectType) {
		contentsPanel.setSelectedElement(igtpObjectType);

	}

	public Map<String, IGTPObjectType> getListElementsContainers() {

		return containersPanel.getListElements();
	}

	public void removeListElementContainers(IGTPObjectType container) {
		containersPanel.removeListElement(container);
	}

	/**
	 * The first of the selected containers, or null when the panel reports no selection.
	 */
	public IGTPObjectType getContainersElementSelected() {
		return containersPanel.getSelectedElement() != null ? containersPanel.getSelectedElement().get(0) : null;
	}

	public List<IGTPObjectType> getContainersElementsSelected() {
		return containersPanel.getSelectedElement();
	}

	/**
	 * Place à "true" ou à "false" le bouton "delete" dans la liste contenus.
	 * 
	 * @param enable
	 */

	public void setDeleteButtonContentsEnabled(boolean enable) {
		// As with the container buttons, read-only mode keeps this button off whatever is passed.
		this.contentsPanel.setDeleteButtonEnabled(!this.bReadOnly && enable);
	}

	/**
	 * Place à "true" ou à "false" le bouton "add" dans la liste contenus.
	 * 
	 * @param enable
	 */
	public void setAddButtonContentsEnabled(boolean enable) {
		this.contentsPanel.setAddButtonEnabled(!this.bReadOnly && enable);

	}

	/**
	 * Unlike setContainersActive, this one respects read-only mode.
	 */
	public void setContentsActive(boolean enabled) {
		this.contentsPanel.setActive(!this.bReadOnly && enabled);
	}

	public void setContentsDeleteButtonActive(boolean enable) {
		contentsPanel.setDeleteButtonActive(!this.bReadOnly && enable);
	}

	public void setContentsAddButtonActive(boolean enable) {
		contentsPanel.setAddButtonEnabled(!this.bReadOnly && enable);
	}

	public void removeAllListContents() {

		contentsPanel.removeListElements();
	}

	public void removeListElementContents(IGTPObjectType containt) {

		contentsPanel.removeListElement(containt);

	}

	public void clearContentsSelections() {
		contentsPanel.clearSelection();
	}

	/**
	 * Initialise les listes de contenus par rapport à la relation à droite.
	 * 
	 * @param IGTPRelationType
	 *            relation type sélectionné.
	 */
	public void initDataContents(IGTPRelationType relationType) {
		// vide la panel de contenu.
		contentsPanel.removeListElements();
		boolean oldReadOnly = this.bReadOnly;
		// setReadOnly(false) only clears the flag; it does not re-enable any button.
		this.setReadOnly(false);

		if (relationType != null) {

			Object[] listObjectTypeSorted = null;

			if (this.mapContents.get(relationType) != null) {

				// As for containers, the cached array is rebuilt on each call, keyed by the relation
				// type GUID. The null test repeats the enclosing if and never changes the result.
				if (this.mapContents.get(relationType) != null) {
					listObjectTypeSorted = this.mapContents.get(relationType).values().toArray();

					//Tri des objectType par ordre alphanumérique.
					insertionSort(listObjectTypeSorted);
					this.mapListSorted.put(relationType.getGuid(), listObjectTypeSorted);
				}
			} else {
				// A relation type never seen before gets an empty content map, so later adds can
				// put into it.
				this.mapContents.put(relationType, new HashMap<String, IGTPObjectType>());
			}

			Map<String, ObjActionRealIdsCont> hmActions = null;
			//Récupération des OT avec les droits en lecture ou écriture.
			hmActions = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");

			if (this.mapListSorted.get(relationType.getGuid()) != null && A3DUtils.mapNotNullOrEmpty(hmActions)) {
				for (Object igtpObjectType : this.mapListSorted.get(relationType.getGuid())) {

					if (hmActions.containsKey("GTP_OBJ_TEMPLATE_" + ((IGTPObjectType) igtpObjectType).getId())) {
						// The fixed flag passed to the list comes from the relation type for this
						// content id.
						contentsPanel.addListElement(((IGTPObjectType) igtpObjectType), relationType.isFixedContent((((IGTPObjectType) igtpObjectType).getId())));
					} else {
						// Listed as forbidden and remembered, so selecting it keeps the delete
						// button off.
						contentsPanel.addListForbiddenElement(((IGTPObjectType) igtpObjectType), relationType.isFixedContent((((IGTPObjectType) igtpObjectType).getId())));
						this.mapContentsForbiden.put(((IGTPObjectType) igtpObjectType).getId(), ((IGTPObjectType) igtpObjectType));
					}

				}
				hmActions.clear();

			}

			// Compared by A3D id; the first match makes the panel read-only and ends the search,
			// and unresolved ids are skipped.
			List<String> readOnlyRelationTypes = A3DBDCLayerAdviserFactory.getBdcGtpAdviser().getLstReadOnlyA3DRelationType();
			for (String a3dId : readOnlyRelationTypes) {
				IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(workspace.getId(), a3dId);
				if (relType != null) {
					// The relation type is read-only when its A3D id matches a read-only A3D relation type.
					if (relType.getA3DId().equals(relationType.getA3DId())) {
						this.setReadOnly(true);
						break;
					}
				}
			}

			contentsPanel.repaint();
		}
	}

	/**
	 * 
	 * Initialise les listes de contenus par rapport à la relation à droite.
	 * 
	 * @param listObjectType
	 * @param relationType
	 */
	public void initDataContents(List<IGTPObjectType> listObjectType, IGTPRelationType relationType) {

		contentsPanel.removeListElements();

		if (listObjectType != null && listObjectType.size() > 0) {
			Object[] listObjectTypeSorted = null;

			if (relationType != null) {
				if (this.mapListSorted.get(relationType.getGuid()) == null) {
					listObjectTypeSorted = this.mapContents.get(relationType).values().toArray();

					//Tri des objectType par ordre alphanumérique.
					insertionSort(listObjectTypeSorted);
					this.mapListSorted.put(relationType.getGuid(), listObjectTypeSorted);
				}
			}
			if (relationType == null) {
				listObjectTypeSorted = listObjectType.toArray();
				insertionSort(listObjectTypeSorted);

			}
			Map<String, ObjActionRealIdsCont> hmActions = null;
			//Récupération des OT avec les droits en lecture ou écriture.
			hmActions = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");

			if (listObjectTypeSorted != null && A3DUtils.mapNotNullOrEmpty(hmActions)) {
				for (Object igtpObjectType : listObjectTypeSorted) {

					if (hmActions.containsKey("GTP_OBJ_TEMPLATE_" + ((IGTPObjectType) igtpObjectType).getId())) {
						contentsPanel.addListElement(((IGTPObjectType) igtpObjectType), true);
					} else {
						// Contents without the right are still listed, but their ids are recorded
						// so the delete button stays off when they are selected.
						contentsPanel.addListElement(((IGTPObjectType) igtpObjectType), true);
						this.mapContentsForbiden.put(((IGTPObjectType) igtpObjectType).getId(), ((IGTPObjectType) igtpObjectType));
					}

				}
				hmActions.clear();

			}

		}
		contentsPanel.repaint();
	}

	public void addListElementContents(IGTPObjectType obj, boolean isFixed) {

		contentsPanel.addListElement(obj, isFixed);

	}

	public Map<String, IGTPObjectType> getListElementsContents() {

		return contentsPanel.getListElements();
	}

	public List<IGTPObjectType> getContentsElementsSelected() {

		return contentsPanel.getSelectedElement();
	}

	/**
	 * Gère l'action de création d'un contenu sur un conteneur.
	 */
	protected void manageContentsCreateObjectType() {

		// Adds contents to every selected container. The dialog gets the contents already listed
		// plus the forbidden A3D contents. The picked object types are then added to each selected
		// container's relation type, and every touched relation type is staged for saving.
		// Observers receive whether anything was picked.
		List<IGTPObjectType> containersSelect = this.getContainersElementsSelected();

		if (containersSelect != null) {

			Map<String, IGTPObjectType> listFiltered = getListElementsContents();

			List<String> forbiddenContents = A3DBDCLayerAdviserFactory.getBdcGtpAdviser().getLstForbiddenA3DContent();
			for (String a3dId : forbiddenContents) {
				IGTPObjectType currObjectType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(workspace.getId(), a3dId);
				listFiltered.put(currObjectType.getId(), currObjectType);
			}

			LinkObjectTypeToCICDialog dialog = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this), Resources.getString(ADD_CONTENT), true,
					workspace.getId(), listFiltered, false);

			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			dialog.setVisible(true);

			Map<String, IGTPObjectType> lObjects = dialog.getListObjects();

			List<IGTPRelationType> listRelationType = new ArrayList<IGTPRelationType>();

			// Each selected container must have an entry in mapContainers, since the relation
			// types collected here are used without a null check.
			for (IGTPObjectType containerSelect : containersSelect) {
				listRelationType.add(mapContainers.get(containerSelect));
			}

			for (IGTPRelationType igtpRelationType : listRelationType) {
				addContentsToContainer(igtpRelationType, lObjects);
			}

			for (IGTPObjectType containerSelect : containersSelect) {
				// containsValue avoids staging the same relation type twice; it is keyed by its
				// own container.
				if (!this.mapRelationTypeToSave.containsValue(mapContainers.get(containerSelect))) {
					this.mapRelationTypeToSave.put(mapContainers.get(containerSelect).getContainer(), mapContainers.get(containerSelect));

				}
			}

			for (IObjectTypeContainerContentPanelObserver obs : listObserver.values()) {
				obs.onCreateContentsObjectType(lObjects.size() > 0);
			}

		} else {

			A3DOptionPane.showMessageDialog(null, ERROR_CONTAINER_NOT_SELECTED);
		}

	}

	/**
	 * Sorts the picked object types by name and adds each that passes validateCreationContent to
	 * the relation type's content map under its id, so an id already present is overwritten. An
	 * element is only added to the visible list if an equal one is not already shown.
	 */
	private void addContentsToContainer(IGTPRelationType relationType, Map<String, IGTPObjectType> listContents) {
		Object[] listObjTypeSorted = listContents.values().toArray();
		//Tri des objectType par ordre alphanumérique.
		insertionSort(listObjTypeSorted);
		for (Object igtpObjectType : listObjTypeSorted) {
			//Vérif avant l'ajout.
			if (validateCreationContent(((IGTPObjectType) igtpObjectType))) {

				//Ajoute à la map.
				mapContents.get(relationType).put(((IGTPObjectType) igtpObjectType).getId(), (IGTPObjectType) igtpObjectType);

				if (!getListElementsContents().containsValue(igtpObjectType)) {
					//Ajout du treeNode OT.
					addListElementContents(((IGTPObjectType) igtpObjectType), false);

				}

				// Selecting each added content only makes sense when a single container is shown;
				// with several selected the list shows shared contents instead.
				if (this.getContainersElementsSelected().size() == 1) {
					setSelectedContent(((IGTPObjectType) igtpObjectType));
				}

			}
		}

	}

	/**
	 * Verifie si l'on ajoute bien dans le conteneur des contenus et non des conteneurs.
	 */
	private boolean validateCreationContent(IGTPObjectType igtpObjectType) {
		boolean validate = false;
		String errorMessage = "ATTENTION : le conteneur sélectionné est déjà contenu dans le contenu/conteneur ";

		IGTPRelationType contentEqualsContainer = mapContainers.get(igtpObjectType);

		if (mapContainers.containsKey(igtpObjectType)) {
			if (mapContents.get(contentEqualsContainer).containsKey(this.getContainersElementSelected().getId())) {

				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), errorMessage + igtpObjectType + " à ajouter");

				validate = false;
			} else {
				validate = true;
			}
		} else {
			validate = true;
		}

		return validate;

	}

	/**
	 * Gère l'action de suppression d'un contenu.
	 */
	protected void manageContentsDeleteObjectType() {

		// Only the first selected container is used, so contents are removed from it alone even
		// when several containers are selected.
		IGTPObjectType key = this.getContainersElementSelected();

		//Récupération des données suppressible ou non.
		Map<String, Collection<String>> errorMessage;

		if (key != null) {
			IGTPRelationType relationTypeToDelete = mapContainers.get(key);

			List<IGTPObjectType> listContentsSelected = this.getContentsElementsSelected();

			// A non-empty map of reasons blocks the deletion; the message names the content only
			// when one was selected.
			errorMessage = relationTypeToDelete.areContenusDeletable(listContentsSelected);

			//Les données ne sont pas suppressibles.
			if (A3DUtils.mapNotNullOrEmpty(errorMessage)) {
				if (listContentsSelected.size() == 1) {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), errorMessage,
							Resources.getString(DELETENOK), "Le contenu " + listContentsSelected.get(0) + " n'est pas supprimable pour les raisons suivantes : \n");
				} else {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), errorMessage,
							Resources.getString(DELETENOK), "Les contenus ne sont pas supprimable pour les raisons suivantes : \n");
				}

			} else {
				//Confirmation de la suppression.
				if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), Resources.getString(REMOVE_CONTENT), Resources.getString(REMOVING_CONTENT))) {

					//Suppression des contenus du conteneur sélectionné.
					errorMessage = relationTypeToDelete.deleteContenus(listContentsSelected);

					if (A3DUtils.mapNotNullOrEmpty(errorMessage)) {
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), errorMessage,
								Resources.getString(DELETENOK), "Une erreur c'est produite pendant la suppression du contenu \"" + key + "\" : ");

					} else {

						A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(REMOVE_CONTENT_OK));
						for (IGTPObjectType igtpObjectType : listContentsSelected) {
							mapContents.get(relationTypeToDelete).remove(igtpObjectType.getId());

							removeListElementContents(igtpObjectType);
						}

					}
				}

			}
			// Observers are notified whether the deletion succeeded, failed, was blocked or was
			// cancelled.
			for (IObjectTypeContainerContentPanelObserver obs : listObserver.values()) {
				obs.onDeleteContentsObjectType();
			}

		} else {

			A3DOptionPane.showMessageDialog(null, ERROR_CONTAINER_NOT_SELECTED);
		}
	}

	/**
	 * Gère l'action de sélection d'un contenu sur un conteneur.
	 */
	protected void manageContentsSelectObjectTypeChange(ListSelectionEvent event) {
		// The delete button is first enabled, then turned off if nothing is selected or any
		// selected content is one recorded as forbidden; read-only mode keeps it off throughout.
		setDeleteButtonContentsEnabled(true);

		if (((JList) event.getSource()).getSelectedValue() == null) {
			setDeleteButtonContentsEnabled(false);

		}
		if (contentsPanel.getSelectedElement() != null) {
			for (IGTPObjectType objectTypeSelected : contentsPanel.getSelectedElement()) {
				if (mapContentsForbiden.containsKey(objectTypeSelected.getId())) {
					setDeleteButtonContentsEnabled(false);

				}
			}
		}

		for (IObjectTypeContainerContentPanelObserver obs : listObserver.values()) {
			obs.onSelectedContentsObjectTypeChange(event);
		}

	}

	/**
	 * Clears both list selections and the container, content and save maps; the cached sorted
	 * arrays, forbidden ids and listed elements stay, and removeAllListElements empties the lists.
	 */
	public void clearSelections() {
		clearContentsSelections();
		clearContainersSelections();
		if(mapContainers != null){
			mapContainers.clear();
		} 
		if(mapContents != null){
			mapContents.clear();
		}
		
		if (this.mapRelationTypeToSave != null) {
			this.mapRelationTypeToSave.clear();
		}
	}

	public void removeAllListElements() {
		removeAllListContainers();
		removeAllListContents();
	}

	/**
	 * Turns both lists on or off without consulting read-only mode.
	 */
	public void setActive(boolean enabled) {
		this.contentsPanel.setActive(enabled);
		this.containersPanel.setActive(enabled);
	}

	/**
	 * Replaces the map rather than clearing it, so a map obtained earlier from
	 * getMapRelationTypeToSave keeps its entries.
	 */
	public void initMapRelationTypeToSave() {
		this.mapRelationTypeToSave = new HashMap<IGTPObjectType, IGTPRelationType>();
	}

	/**
	 * Recupère le RelationType à sauvegarder.
	 */
	public Map<IGTPObjectType, IGTPRelationType> getMapRelationTypeToSave() {
		// Returns the map itself, so changes made by the caller change what this panel has staged.
		return mapRelationTypeToSave;
	}

	/**
	 * Permet de supprimer les nouveaux conteneurs OT.
	 */
	public void removeAllNewElements() {
		// Removes each staged relation type's container from mapContainers; mapRelationTypeToSave
		// itself is left as it is.
		for (IGTPRelationType relationType : mapRelationTypeToSave.values()) {

			// Vide la map des contenus.
			mapContents.remove(relationType.getContainer().getId());
			mapContainers.remove(relationType.getContainer());

		}

	}

	/**
	 * Valide les contenus pour la mise à jour sur CIC OT.
	 */
	public IGTPRelationType commitContents(IGTPRelationType relationType) {

		// Adds every staged content to the relation type and returns the same object; the relation
		// type must be a key of mapContents, or the lookup yields null and the loop fails.
		for (IGTPObjectType obj : mapContents.get(relationType).values()) {
			relationType.addContenu(obj);
		}
		return relationType;
	}

	/********************************************************************************************************************************************************************************************************
	 * Méthode de tri partition.
	 *******************************************************************************************************************************************************************************************************/

	private int partitionQuickSort(Object[] tabToSort, int start, int end, int typeObjectToSort) {

		int pivot = start + (end - start) / 2;

		int k = start;

		Object tmp;

		tmp = tabToSort[pivot];
		tabToSort[pivot] = tabToSort[start];
		tabToSort[start] = tmp;

		for (int i = start; i < end; i++) {
			int valTrie = compareObject(tabToSort[i], tabToSort[start]);
			if (valTrie < 0) {
				tmp = tabToSort[i];
				tabToSort[i] = tabToSort[k + 1];
				tabToSort[k + 1] = tmp;
				k++;
			}
		}
		tmp = tabToSort[start];
		tabToSort[start] = tabToSort[k];
		tabToSort[k] = tmp;
		return k;
	}

	/********************************************************************************************************************************************************************************************************
	 * Méthode de tri rapide.
	 *******************************************************************************************************************************************************************************************************/

	private void quickSort(Object[] tabToSort, int start, int end, int typeObjectToSort) {
		if (end > start) {
			int pivot = partitionQuickSort(tabToSort, start, end, typeObjectToSort);
			quickSort(tabToSort, start, pivot - 1, typeObjectToSort);
			quickSort(tabToSort, pivot + 1, end, typeObjectToSort);
		}

	}

	/********************************************************************************************************************************************************************************************************
	 * Compare deux relations et trie par ordre alphabétique.
	 *******************************************************************************************************************************************************************************************************/
	private int compareTwoRelationType(Object A, Object B) {
		int valTrie;

		// Relation types are ordered by their container's name.
		valTrie = ((IGTPRelationType) A).getContainer().getName().compareTo(((IGTPRelationType) B).getContainer().getName());

		return valTrie;
	}

	/********************************************************************************************************************************************************************************************************
	 * Compare deux objets et trie par ordre alphabétique.
	 *******************************************************************************************************************************************************************************************************/
	private int compareTwoObjectType(Object A, Object B) {
		int valTrie;

		// String.compareTo is case-sensitive, so uppercase names sort before lowercase ones, for
		// example Zeta before alpha.
		valTrie = ((IGTPObjectType) A).getName().compareTo(((IGTPObjectType) B).getName());

		return valTrie;
	}

	/********************************************************************************************************************************************************************************************************
	 * Méthode de tri par insertion.
	 *******************************************************************************************************************************************************************************************************/
	private void insertionSort(Object[] tabToSort) {

		for (int i = 0; i < tabToSort.length; i++) {
			Object tmp = tabToSort[i];
			int k;
			// The strict greater-than stops at equal names, so items with the same name keep their
			// original order.
			for (k = i; k >= 1 && compareObject(tabToSort[k - 1], tmp) > 0; k--) {
				tabToSort[k] = tabToSort[k - 1];
			}
			tabToSort[k] = tmp;
		}

	}

	/********************************************************************************************************************************************************************************************************
	 * Compare deux objets (objectType ou relation) et trie par ordre alphabétique.
	 *******************************************************************************************************************************************************************************************************/
	private int compareObject(Object A, Object B) {

		int valTrie = 0;
		if (A instanceof IGTPObjectType) {
			valTrie = compareTwoObjectType(A, B);
		}
		if (A instanceof IGTPRelationType) {
			valTrie = compareTwoRelationType(A, B);
		}

		return valTrie;
	}

	/**
	 * Ajoute un observeur pour cette classe.
	 * 
	 * @param observ
	 */
	public void addObserver(IObjectTypeContainerContentPanelObserver observ) {
		// Keyed by getGUID, so adding an observer whose GUID is already present replaces the
		// earlier one.
		listObserver.put(observ.getGUID(), observ);
	}

	/**
	 * Retire un observeur de cette classe.
	 * 
	 * @param observ
	 */
	public void removeObserver(IObjectTypeContainerContentPanelObserver observ) {
		// Les observeurs sont indexés par leur GUID.
		if (observ != null) {
			listObserver.remove(observ.getGUID());
		}
	}

	/**
	 * Place en lecture seule.
	 */
	public void setReadOnly(boolean bReadOnly) {
		this.bReadOnly = bReadOnly;

		if (bReadOnly) {

			this.setDeleteButtonContainersEnabled(false);
			this.setAddButtonContainersEnabled(false);

			this.setDeleteButtonContentsEnabled(false);
			this.setAddButtonContentsEnabled(false);

		}
	}

}
