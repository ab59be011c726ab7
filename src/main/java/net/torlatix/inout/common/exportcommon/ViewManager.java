/*
 * Builds and saves a view type in the workspace, with a node tree that follows the export mapping,
 * optionally adds one view, and deletes them again on request. start() first settles the name
 * through initViewTypeName. That method deletes a same-named view type or falls back to a numbered
 * name. start() then creates the view type, one saved root node per object mapping and,
 * depth-first, the relation and object-type nodes under each root. Most failures become messages
 * in the error list instead of exceptions. clean() drops every reference, so it must be the last
 * call.
 */
package net.torlatix.inout.common.exportcommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.logs.objects.exportdata.ExportString;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.inout.formats.xml.exportxml.mapping.MappingExportXml;

public class ViewManager {
	
	/**
	 * Set by initViewType during start(); null before that and again after delViewAndViewType or
	 * clean().
	 */
	private IGTPViewType viewType;
	
	/**
	 * Created only when the mapper's export type is "viewExport"; otherwise it stays null.
	 */
	private IGTPView view;
	
	private String userId;
	
	private String workspaceId;
	
	private String viewTypeName;
	
	private IA3dMapper map;
	
	/**
	 * Every step records its problems here instead of throwing; becomes null after clean().
	 */
	private List<String> errorList;
	
	protected IA3dDatabaseConnector databaseConnector = null;
	
	public ViewManager(final String userId, final String viewTypeName, final IA3dDatabaseConnector dbConnector, final IA3dMapper map) {
		this.viewType = null;
		this.view = null;
		this.userId = userId;
		this.map = map;
		// The workspace id is read from the mapper, so map must not be null.
		this.workspaceId = this.map.getWorkspaceId();
		this.viewTypeName = viewTypeName;
		this.databaseConnector = dbConnector;
		this.errorList = new ArrayList<String>();
		IGTPWorkspace work = this.databaseConnector.getWorkspace(workspaceId);
		work.getLstObjectType();
	}
	
	public IGTPView getView() {
		return view;
	}
	
	public IGTPViewType getViewType() {
		return viewType;
	}
	
	public List<String> getErrorList(){
		return this.errorList;
	}
	
	/**
	 * Supprime la vue type existante portant le même nom ou, à défaut, choisit un nom suffixé d'un compteur.
	 */
	private void initViewTypeName() {
		String viewTypeTemp = this.viewTypeName;
		boolean start = false;
		int compteur = 0;
		// Suffixes always go on the original base name, not on the previous attempt. For example,
		// a base "V" that exists and cannot be deleted becomes "V0", then "V1", until a name is
		// free or its old view type is deleted.
		do {
			// viewTypeExist answers false on a lookup error, which also ends the loop with the
			// current name.
			if(viewTypeExist(viewTypeTemp)) {
				// Exceptions other than ConcurrentModificationException raised while deleting are
				// not caught here, so they leave start() before its try block.
				if(delViewAndViewTypeBefore(viewTypeTemp, 0))
					start = true;
				else
					viewTypeTemp = viewTypeName+compteur++;
			}else
				start = true;
			
		}while(!start);
		this.viewTypeName = viewTypeTemp;
	}
	
	/**
	 * Instancie et sauvegarde un Viewtype et un view en base.
	 */
	public void start(){
		initViewTypeName();
		
		if(this.viewTypeName != null){
			try{
				int compteur = 1;
				IGTPViewTypeNode viewTypeNode = null;
				initViewType();
				this.viewType.getHierarchy();
				IGTPWorkspace work = this.databaseConnector.getWorkspace(this.workspaceId);
				work.getLstObjectType();
				// One root node per object mapping, with positions "1", "2", "3"… in the iteration
				// order of the object type table's values.
				for(ObjectMapping objMap : this.map.getObjectTypeTable().values()){
					viewTypeNode = GTPViewTypeNode.createViewTypeNode("OBJ");
					viewTypeNode.setViewTypeId(this.viewType.getId());
					IGTPObjectType objRoot = this.databaseConnector.getObjectType(objMap.getObjetTypeId());
					viewTypeNode.setContenu((ObjGTPCore)objRoot);
					viewTypeNode.setPosition(compteur+"");
					viewTypeNode.save();
					compteur++;
					// The whole subtree of this root is saved before the next root is created.
					createViewTypeNodeSons(viewTypeNode, objMap);
				}
				// Needs the mapper to be a MappingExportXml; any other mapper makes this cast
				// throw into the catch below.
				if(((MappingExportXml)this.map).getExportType().equals("viewExport")){
					if(this.viewType != null)
						initView();
				}
				viewTypeNode = null;
			}catch(Exception e){
				// Any exception from node creation, the cast or view creation ends here as one
				// generic message; nodes already saved are not removed by this method.
				this.errorList.add("Erreur durant la gestion des vues et vues types.");					
				e.printStackTrace();
			}
		}
	}
	
	private void initViewType() {
		try{
			// The new view type is marked not valid and saved under the user id.
			this.viewType = GTPDataFactory.getGTPDataFactory().createUnregisteredViewType();
			this.viewType.setWorkspaceId(this.workspaceId);
			this.viewType.setName(this.viewTypeName);
			this.viewType.setValid(false);
			this.viewType.save(this.userId);
		}catch(Exception e){
			e.printStackTrace();
			this.errorList.add("Erreur lors de la création de la vue type :  : "+InOutUtils.getTraceString(e, new Date()));
		}
	}

	private void initView() {
		try{
			this.view = GTPDataFactory.getGTPDataFactory().createUnregisteredView();
			this.view.setName(this.viewTypeName);
			// Links the view to the view type by the id read after the view type's save in
			// initViewType.
			this.view.setViewTypeId(this.viewType.getId());
			this.view.save(this.userId);
		}catch(Exception e){
			e.printStackTrace();
			this.errorList.add("Erreur lors de la création de la vue :  : "+InOutUtils.getTraceString(e, new Date()));
		}
	}
	
	private void createViewTypeNodeSons(final IGTPViewTypeNode nodeFather, final ObjectMapping objFather) {
		IGTPObjectType objTemp = null;
		IGTPViewTypeNode viewTypeNodeTemp = null;
		// For each relation of the father mapping and each object mapping it contains, adds a son
		// under nodeFather and then recurses into that son's own relations.
		for(RelationMapping relMap : objFather.getRelations().values()){
			for(ObjectMapping objMapFils : relMap.getObjectsContained()){
				// Without an in-memory relation type, nothing is added for this child; an error
				// naming the father and the child's source tag is recorded instead.
				if(relMap.getRelationTypeInMemoryModel() != null) {
					objTemp = this.databaseConnector.getObjectType(objMapFils.getObjetTypeId());
					// addSon receives the relation type, the object type, the inverse of isAscRel
					// and an empty map. getObjectTypeNode then searches the returned node's sons
					// for the one holding this object type, and that node becomes the next father.
					viewTypeNodeTemp = nodeFather.addSon(relMap.getRelationTypeInMemoryModel(), objTemp, !relMap.isAscRel(), new HashMap<String, Collection<String>>());
					viewTypeNodeTemp = getObjectTypeNode(viewTypeNodeTemp, objTemp);
					createViewTypeNodeSons(viewTypeNodeTemp, objMapFils);
				}else
					this.errorList.add(ExportString.getPbDuringGettingRelationBetweenObject(nodeFather.getContenu().getName(), objMapFils.getSrcTag()));

			}
		}
		objTemp = null;
	}
	
	/**
	 * Returns the first son whose content has the same id as obj, or null when relationNode is
	 * null or no son matches.
	 */
	private IGTPViewTypeNode getObjectTypeNode(final IGTPViewTypeNode relationNode, final IGTPObjectType obj) {
		if(relationNode != null) {
			for(IGTPViewTypeNode temp : relationNode.getSonMap().values())
				if(temp.getContenu().getId().equals(obj.getId()))
					return temp;
		}
		return null;
	}
	
	public boolean delViewAndViewType(){
		boolean viewDeleted = false;
		boolean viewTypeDeleted = false;
		try{
			if(this.view != null)
				viewDeleted = deleteView();
			if(this.viewType != null)
				viewTypeDeleted = deleteViewType();
		}catch(ConcurrentModificationException cme){
			// A ConcurrentModificationException is only printed to standard output and is not
			// added to the error list.
			System.out.println("problème lors de la suppression de la vue type dans le modèle mémoire : "+InOutUtils.getTraceString(cme, new Date()));
		}catch (Exception e) {
			this.errorList.add("Erreur durant la tentative de suppression des vues et vues types : "+InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
		}
		// Both references are dropped even when a deletion failed, so a second call does nothing
		// and returns false.
		this.view = null;
		this.viewType = null;
		// True only if both were deleted. Without a view (export type not "viewExport"), the
		// result is false even when the view type was deleted.
		return viewDeleted && viewTypeDeleted;
	}
	
	public boolean deleteViewType() {
		boolean res = false;
		try{
			// True only when a view type is set and the connector reports it deleted; an exception
			// is recorded and gives false.
			if(this.viewType != null)
				if(this.databaseConnector.deleteViewType(this.viewType))
					res = true;
		}catch(Exception e){
			this.errorList.add("problème lors de la suppression de la vue type après l'export : "+InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
		}
		return res;
	}
	
	public boolean deleteView() {
		boolean res = false;
		try{
			// Same contract as deleteViewType, applied to the view.
			if(this.view != null)
				if(this.databaseConnector.deleteView(this.view))
					res = true;
		}catch(Exception e){
			this.errorList.add("Problème lors de la suppression de la vue après l'export : "+InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Supprime la vue type du nom donné et ses vues homonymes ; réessaie jusqu'à 10 fois en cas de modification concurrente.
	 */
	private boolean delViewAndViewTypeBefore(final String viewName, int compt) {
		// Calls with compt 0 to 9 each try the deletion, and each attempt that meets a concurrent
		// modification is followed by a 500 ms pause. That makes ten attempts and about 5 s of
		// waiting before the call with 10 gives up.
		if(compt == 10){
			this.errorList.add("problème lors de la suppression de la vue avant l'export : "+viewName);
			return false;
		}
		
			try{
				IGTPWorkspace work = this.databaseConnector.getWorkspace(this.workspaceId);
				// Only the first view type with the exact name is handled. Its views with the same
				// name are deleted, with their results ignored, and the returned value is the
				// result of deleting the view type itself.
				for(IGTPViewType viewTypeTemp : work.getLstViewType()){
					if(viewTypeTemp.getName().equals(viewName)){
						if(viewTypeTemp.getLstView() != null){
							for(IGTPView viewTemp : viewTypeTemp.getLstView()){
								if(viewTemp.getName().equals(viewName))
									this.databaseConnector.deleteView(viewTemp);
							}
						}
						return this.databaseConnector.deleteViewType(viewTypeTemp);
					}
				}
				work = null;
			}catch(ConcurrentModificationException e){
				try {
					Thread.sleep(500);
					compt++;
					return delViewAndViewTypeBefore(viewName, compt);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					this.errorList.add("problème lors de la suppression de la vue avant l'export : "+viewName+" : "+InOutUtils.getTraceString(e1, new Date()));
				}
			}
		// Reached when no view type has this name or the wait was interrupted.
		return false;
	}
	
	private boolean viewTypeExist(final String viewName) {
		try{
			IGTPWorkspace work = this.databaseConnector.getWorkspace(this.workspaceId);
			for(IGTPViewType viewTypeTemp : work.getLstViewType()){
				if(viewTypeTemp.getName().equals(viewName))
					return true;
			}
			work = null;
		}catch(Exception e){
			e.printStackTrace();
			this.errorList.add("problème lors de la suppression de la vue type après l'export : "+viewName+" : "+InOutUtils.getTraceString(e, new Date()));
		}
		return false;
	}
	
	public void clean(){
		// After this every field is null, the error list included, so any further call fails or
		// returns null.
		this.viewType = null;
		this.view = null;
		this.userId = null;
		this.workspaceId = null;
		this.viewTypeName = null;
		this.errorList = null;
		this.map = null;
		this.databaseConnector = null;
	}
}
