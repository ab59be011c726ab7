/*
 * Coordinates a main panel by listening to the object-properties panel (ok, cancel, create,
 * delete, archive, activate, reinitialise, modify) and to the left tree panel (node selection),
 * then passing each event on to the other side. Selecting a tree node loads its object into the
 * properties data model. A modification event disables the tree, and ok, cancel or
 * reinitialisation enables it again. Creation uses container, contained and relation-type ids set
 * beforehand through setters, and writes a relation from them when the create event arrives.
 * Outcomes of creation, deletion and state changes go to observers registered through addObserver.
 */
package net.torlatix.ef.graphics.generic.mainpanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.A3DObjectPropertiesObjectsPanel;
import net.torlatix.ef.graphics.generic.A3DObjectPropertiesObjectsPanelDataModel;
import net.torlatix.ef.graphics.generic.IA3DObjectPropertiesObjectsPanelObserver;
import net.torlatix.ef.graphics.generic.mainpanel.leftpanel.EFLeftMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.leftpanel.observers.IEFLeftMainPanelObserver;
import net.torlatix.ef.graphics.generic.mainpanel.observers.EFMainPanelDataModelObservable;
import net.torlatix.ef.graphics.generic.mainpanel.observers.IEFMainPanelDataModelObserver;
import net.torlatix.ef.objects.setting.EFClimaticSite;
import net.torlatix.ef.objects.setting.EFClimaticZone;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Document;

/**
 * The two panel setters subscribe this instance to each panel, so both must be called before their
 * events arrive, since the handlers use the panels without null checks.
 */
public class EFMainPanelDataModel implements IA3DObjectPropertiesObjectsPanelObserver, 
											IEFLeftMainPanelObserver {

	/**
	 * Built in init, so addObserver works right after construction; every notification below goes
	 * through it.
	 */
	private EFMainPanelDataModelObservable observable;
	
	/**
	 * Fetched once in init from the shared factory and used only to write relations in
	 * validateCreation.
	 */
	private IGTPDataManager gtpDataManager;
	
	/**
	 * Taken from the properties panel in setObjectPropertiesObjectsPanel and null until then;
	 * setPropertiesObjects checks for null, setCurrentGTPObject does not.
	 */
	private A3DObjectPropertiesObjectsPanelDataModel objectPropertiesObjectsPanelDataModel;
	
	private IGTPView selectionLeftView;
	
	/**
	 * Resolved in setPropertiesObjects; while null, getObjectTypeName and getObjectTypeId return
	 * null.
	 */
	private IGTPObjectType gtpObjType;
	
	private String containerId;
	
	/**
	 * When true the relation is written container first; when false the two ends are swapped.
	 * initCreateObjectValues sets it to true.
	 */
	private boolean isRelationTypeDesc;
	
	private String relationTypeId;
	
	private String containedId;
	
	protected A3DObjectPropertiesObjectsPanel objectPropertiesObjectsPanel;
	
	private EFLeftMainPanel efLeftMainPanel;
	
	/**
	 * Created on first use by getRelationTypeMap and keyed by relation type id.
	 */
	private Map<String, IGTPRelationType> relationTypeMap;
	
	public EFMainPanelDataModel() {
		super();
		// Runs here so the observable and data manager exist before any setter or event handler is
		// called.
		init();
	}
	
	public void addObserver(IEFMainPanelDataModelObserver observer) {
		observable.addEFMainPanelDataModelObserver(observer);
	}

	public IGTPView getSelectionLeftView() {
		return selectionLeftView;
	}

	public void setSelectionLeftView(IGTPView selectionLeftView) {
		this.selectionLeftView = selectionLeftView;
	}
	
	public void setCurrentGTPObject(IGTPObject gtpObject) {
		objectPropertiesObjectsPanelDataModel.setCurrentGTPObject(gtpObject);
	}

	/**
	 * Stores both the panel and its data model, then subscribes to the panel's events; the panel
	 * must not be null.
	 */
	public void setObjectPropertiesObjectsPanel(A3DObjectPropertiesObjectsPanel objectPropertiesObjectsPanel) {
		this.objectPropertiesObjectsPanel = objectPropertiesObjectsPanel;
		this.objectPropertiesObjectsPanelDataModel = objectPropertiesObjectsPanel.getDataModel();
		objectPropertiesObjectsPanel.addObserver(this);
	}
	
	public void setEFLeftMainPanel(EFLeftMainPanel efLeftMainPanel) {
		this.efLeftMainPanel = efLeftMainPanel;
		efLeftMainPanel.addObserver(this);
	}
	
	/**
	 * Reads the object type id from the document's root element and looks it up in the current
	 * workspace. The type is resolved even when no data model is attached yet, in which case the
	 * file name and document are not forwarded.
	 */
	public void setPropertiesObjects(String fileNameConfig, Document docPropertiesObject) {
		String otId = docPropertiesObject.getDocumentElement().getAttribute("id");
		gtpObjType = GTPDataFactory.getGTPDataFactory().getDataManager().
				getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), otId);
		
		if(objectPropertiesObjectsPanelDataModel != null) {
			objectPropertiesObjectsPanelDataModel.setPropertiesObjects(fileNameConfig, docPropertiesObject);
		}
	}
		
	public void setRelationTypeId(String relationTypeId) {
		this.relationTypeId = relationTypeId;
	}

	public void setRelationTypeDesc(boolean isRelationTypeDesc) {
		this.isRelationTypeDesc = isRelationTypeDesc;
	}

	public void setContainerId(String containerId) {
		this.containerId = containerId;
	}

	public void setContainedId(String containedId) {
		this.containedId = containedId;
	}
	
	@Override
	public void onCancelButtonEvent(IGTPObject gtpObject, boolean wasInCreation) {
		getEFLeftMainPanel().setIA3DTreePanelEnabled(true);
		getDataModelObjectPropertiesObjectsPanel().setCurrentGTPObject(gtpObject);
		if(!wasInCreation && gtpObject != null) {
			getEFLeftMainPanel().selectObjectTreeNode(gtpObject);
		}
	}
	
	@Override
	public void onOkButtonEvent(IGTPObject gtpObject, boolean wasInCreation) {
		getEFLeftMainPanel().setIA3DTreePanelEnabled(true);
		// A completed creation is reported to observers; an edit instead tells the tree that the
		// selected node's name changed, but only when a node is selected.
		if(wasInCreation) {
			observable.notifyValidatedCreationObject(gtpObject);			
		} else {
			if(getEFLeftMainPanel().getSelectedNode() != null) {
				getEFLeftMainPanel().nodeNameChanged(getEFLeftMainPanel().getSelectedNode());
			}
		}
	}

	@Override
	public void onCreateObject(IGTPObject gtpObject) {
		// The relation is written first from the ids set beforehand, then the new object is shown
		// and the form flagged as modified. If any of the three ids is null or empty, no relation
		// is written.
		validateCreation();
		setCurrentGTPObject(gtpObject);
		objectPropertiesObjectsPanel.getDataModel().setObjectFormModified(true);
	}
	
	@Override
	public void onDeleteObject(IGTPViewNode viewNodeObject) {
		// Nothing happens unless the user confirms. delete returns a map of reasons: a non-empty
		// map is shown in an error dialog, while a null or empty map counts as success, notifies
		// observers and clears the form.
		if(A3DOptionPane.showConfirmDialog(null, "Suppression de l'objet " + viewNodeObject.getContenu().getName(), 
										   "Êtes-vous sûr de vouloir supprimer cet objet ?")) {	
			Map<String, Collection<String>> res = viewNodeObject.delete(DeskTopFrame.getDeskTopManager().getUserId(),
					   																						 	 false);
			if(A3DUtils.mapNotNullOrEmpty(res)) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, res, "Erreur lors de la suppression", "La suppression n'a pas pu être effectuée pour les raisons suivantes");
			} else {
				observable.notifyDeletedObject();
				objectPropertiesObjectsPanel.reInitGui();
			}
		}
	}
	
	@Override
	public void onDeleteObject(GMAOObject object) {
		// The warning grows with the object kind: delivery points list five kinds of linked data
		// deleted with them, counting and virtual counting points list three, and any other object
		// gets the plain question.
		String warningMessage = "Êtes-vous sûr de vouloir supprimer cet objet ?";
		if(object.isEFDeliveryPoint()) {
			warningMessage = "Êtes-vous sûr de vouloir supprimer ce point de livraison ?" + 
				"\n" + "Les éléments liés seront supprimés: " + "\n" + "  - alertes" + "\n" + "  - points de surveillance" + "\n" + "  - contrats" + "\n" + "  - factures" + "\n" + "  - consommations"; 
		} else if(object.isEFCountingPoint() || object.isEFVirtualCountingPoint()) {
			warningMessage = "Êtes-vous sûr de vouloir supprimer ce point de comptage ?" + 
			"\n" + "Les éléments liés seront supprimés: " + "\n" + "  - alertes" + "\n" + "  - points de surveillance" + "\n" + "  - consommations"; 
		}
		if(A3DOptionPane.showConfirmDialog(null, "Suppression de l'objet " + object.getName(), 
										   warningMessage, 180)) {
			
			Map<String, Collection<String>> res = object.delete(DeskTopFrame.getDeskTopManager().getUserId());
			if(A3DUtils.mapNotNullOrEmpty(res)) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, res, "Erreur lors de la suppression", "La suppression n'a pas pu être effectuée pour les raisons suivantes");
			} else {
				observable.notifyDeletedObject();
				objectPropertiesObjectsPanel.reInitGui();
			}
		}
	}
	
	@Override
	public void onArchivateObject(GMAOObject object) {
		String warningMessage = "Êtes-vous sûr de vouloir archiver cet objet ?";
		if(A3DOptionPane.showConfirmDialog(null, "Archivage de l'objet " + object.getName(), 
										   warningMessage, 180)) {
			
			// archivate returns only a boolean, so on failure the error dialog receives null
			// instead of a reasons map.
			boolean archivate = object.archivate(DeskTopFrame.getDeskTopManager().getUserId());
			if(!archivate) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, null, "Erreur lors de la suppression", "L'archivage n'a pas pu être effectuée pour les raisons suivantes");
			} else {
				observable.notifyArchivatedObject();
				objectPropertiesObjectsPanel.reInitGui();
			}
		}
	}
	
	@Override
	public void onActivateObject(GMAOObject object) {
		String warningMessage = "Êtes-vous sûr de vouloir activer cet objet ?";
		if(A3DOptionPane.showConfirmDialog(null, "Activation de l'objet " + object.getName(), 
										   warningMessage, 180)) {
			// Same flow as archiving: confirm, call activate with the current user id, show an
			// error dialog when it returns false, otherwise notify observers and clear the form.
			boolean activate = object.activate(DeskTopFrame.getDeskTopManager().getUserId());
			if(!activate) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, null, "Erreur lors de la suppression", "L'activation n'a pas pu être effectuée pour les raisons suivantes");
			} else {
				observable.notifyArchivatedObject();
				objectPropertiesObjectsPanel.reInitGui();
			}
		}
	}

	@Override
	public void onReinitalisationEvent(IGTPObject gtpObject) {
		// Reloads the object into the form. For a climatic zone, getPerimeterMap is then called on
		// each site before the tree is re-enabled; every value in the site map must be an
		// EFClimaticSite or the cast throws.
		setCurrentGTPObject(gtpObject);
		GMAOObject gmaoObj = GMAODataManager.getDataManager().getGMAOObject(gtpObject);
		if(gmaoObj != null && gmaoObj.isEFClimaticZone()) {
			Map<String, GMAOObject> siteMap = ((EFClimaticZone)gmaoObj).getClimaticSiteMap();
			if(siteMap != null) {
				for(GMAOObject siteClim : siteMap.values()) {
					((EFClimaticSite)siteClim).getPerimeterMap();
				}
			}
		}
		getEFLeftMainPanel().setIA3DTreePanelEnabled(true);
	}

	@Override
	public void onLeftMainPanelNodeSelected(IGTPViewNode node) {
		// Only a node whose content is an IGTPObject is loaded; a null node or any other content
		// clears the form. Climatic zones get the same per-site getPerimeterMap pass as on
		// reinitialisation.
		if(node != null && node.getContenu() instanceof IGTPObject) {
			setCurrentGTPObject((IGTPObject)node.getContenu());
			GMAOObject gmaoObj = GMAODataManager.getDataManager().getGMAOObject((IGTPObject)node.getContenu());
			if(gmaoObj != null && gmaoObj.isEFClimaticZone()) {
				Map<String, GMAOObject> siteMap = ((EFClimaticZone)gmaoObj).getClimaticSiteMap();
				if(siteMap != null) {
					for(GMAOObject siteClim : siteMap.values()) {
						((EFClimaticSite)siteClim).getPerimeterMap();
					}
				}
			}
		} else {
			objectPropertiesObjectsPanel.reInitGui();
		}
	}
	
	public String getObjectTypeName() {
		// Both this getter and getObjectTypeId return null until setPropertiesObjects has resolved
		// a type.
		return getObjectType() != null ? getObjectType().getName() : null;
	}

	public String getObjectTypeId() {
		return getObjectType() != null ? getObjectType().getId() : null;
	}

	public IGTPObjectType getObjectType() {
		return gtpObjType;
	}

	public Map<String, IGTPRelationType> getRelationTypeMap() {
		// Never returns null: if the map is absent, including after setRelationTypeMap(null), an
		// empty HashMap is created and kept.
		if(relationTypeMap == null) {
			relationTypeMap = new HashMap<String, IGTPRelationType>();
		}
		return relationTypeMap;
	}

	public void setRelationTypeMap(Map<String, IGTPRelationType> possibleRelationType) {
		this.relationTypeMap = possibleRelationType;
	}
	
	public void addPossibleRelationType(IGTPRelationType relation) {
		// Null relations are ignored; a relation whose id is already present replaces the earlier
		// entry.
		if(relation != null) {
			getRelationTypeMap().put(relation.getId(), relation);
		}
	}
	
	public IGTPRelationType getRelationType() {
		// Looked up on each call rather than cached, so it follows the current relationTypeId;
		// when no id is set the lookup receives null.
		return GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(relationTypeId);
	}
	
	protected A3DObjectPropertiesObjectsPanelDataModel getDataModelObjectPropertiesObjectsPanel() {
		return objectPropertiesObjectsPanelDataModel;
	}

	private void init() {
		gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		observable = new EFMainPanelDataModelObservable();
		initCreateObjectValues();
	}
	
	/**
	 * Resets the creation context to no ids and a direction flag of true.
	 */
	private void initCreateObjectValues() {
		containerId = null;
		isRelationTypeDesc = true;
		relationTypeId = null;
		containedId = null;
	}
	
	/**
	 * Example: container A, contained B and relation R write (A, R, B) when the flag is true and
	 * (B, R, A) when it is false. The call is made for the current user and workspace with a final
	 * false argument in both branches; only the order of the two ends differs.
	 */
	private void validateCreation() {
		if(A3DStringUtils.stringNotNullOrEmpty(containerId)
				&&
				A3DStringUtils.stringNotNullOrEmpty(containedId)
				&&
				A3DStringUtils.stringNotNullOrEmpty(relationTypeId)) {
			if(isRelationTypeDesc) {
				gtpDataManager.createOrUpdateRelationDescBetweenObjects(DeskTopFrame.getDeskTopManager().getUserId(), 
																		DeskTopFrame.getCurrentWorkspace().getId(), 
																		containerId, 
																		relationTypeId, 
																		containedId, 
																		false);
			} else {
				gtpDataManager.createOrUpdateRelationDescBetweenObjects(DeskTopFrame.getDeskTopManager().getUserId(), 
																		DeskTopFrame.getCurrentWorkspace().getId(), 
																		containedId, 
																		relationTypeId, 
																		containerId, 
																		false);
			}
		}
	}

	protected EFLeftMainPanel getEFLeftMainPanel() {
		return efLeftMainPanel;
	}

	@Override
	public void onModificationEvent(IGTPObject gtpObject) {
		// Disables the tree while the form is being edited, keeping the selection fixed until ok,
		// cancel or reinitialisation enables it again.
		getEFLeftMainPanel().setIA3DTreePanelEnabled(false);
	}
}
