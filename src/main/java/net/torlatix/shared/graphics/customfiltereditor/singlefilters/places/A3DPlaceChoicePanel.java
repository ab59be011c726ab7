/*
 * Extends the object-choice tree so that a given collection of places starts selected and checked,
 * and so that checks spread to children, one level at a time, as nodes are expanded. Each
 * constructor stores the places and either a forbidden set of type A3D ids or an allowed set of
 * type ids, leaving the other null. It then opens the paths to the places while init is raised and
 * hands the ids to check to the renderer through setCheckingNodes. allObjId and checkedId grow in
 * manageOnTreeNodeWillExpand. getCheckedObjectsMapWithParent walks the tree and caches the checked
 * objects under each place until clearCheckedNodeList drops that cache.
 */
package net.torlatix.shared.graphics.customfiltereditor.singlefilters.places;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class A3DPlaceChoicePanel extends A3DObjectChoicePanel
{
	
	
	private static final long serialVersionUID = 376347728670205398L;
	/**
	 * Holds the given place ids plus every object child met under an expanded node that was
	 * already in this set; membership decides whether an expansion spreads checks.
	 */
	private final Collection<String> allObjId;
	/**
	 * Ids pushed to the renderer as checked: in the object-type constructors, the places with a
	 * listed type; in every constructor, children that pass the type test on expansion.
	 */
	private final Collection<String> checkedId;
	
	/**
	 * Set only by the forbidden-types constructor, as an empty set when none are given; its
	 * nullness picks which test manageOnTreeNodeWillExpand applies to children.
	 */
	private final Collection<String> forbiddenA3dIdOt;
	/**
	 * Set only by the object-type constructors; null on the forbidden-types path.
	 */
	private final Collection<String> objTypeIdList;
	
	
	protected Collection<IGTPObject> lstPlaces;
	
	//** cette variable permet de savoir si la fenetre s'affiche pour la premiere fois ou pas
	private boolean init;

	/**
	 * Checked objects keyed by the id of each enclosing place; null means it must be rebuilt from
	 * the tree.
	 */
	protected Map<String, Map<String, IGTPObject>> checkedObjectsWithParent;


	
	/**
	 * Dialog's constructor
	 * @param lstPlaces
	 * @param viewMap
	 */
	public A3DPlaceChoicePanel(Collection<IGTPObject> lstPlaces, Map<IGTPViewType, List<IGTPView>> viewMap)
	{		
		this(lstPlaces, null, viewMap);	
	}
	
	/**
	 * Dialog's constructor
	 * @param lstPlaces
	 * @param forbiddenA3dIdOt
	 * @param viewMap
	 */
	public A3DPlaceChoicePanel(Collection<IGTPObject> lstPlaces,  List<String> forbiddenA3dIdOt, Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		
		setOwnerIsDialog(true);
		
		this.lstPlaces = lstPlaces;
		
		
		// A null or empty list becomes an empty set, so on this path the child test on expansion
		// accepts every child whose type is not forbidden, which is all of them when nothing is
		// forbidden.
		if (A3DUtils.listNotNullOrEmpty(forbiddenA3dIdOt))
		{
			this.forbiddenA3dIdOt = new HashSet<String>(forbiddenA3dIdOt);
		}
		else
		{
			this.forbiddenA3dIdOt = new HashSet<String>();
		}
		
		this.objTypeIdList = null;
		
		// apply default filters on GTP Tree View
		applyDefaultFilter();
				
		setMapOfView(viewMap);
		
		// Keys the places by id, so places sharing an id collapse to one entry.
		Map<String, IGTPObject> objs = objSetToMap(lstPlaces);
		allObjId = new HashSet<String>(objs.keySet());
 		checkedId =  new HashSet<String>();
		Map<IGTPView, List<IGTPQuickSearchPath>> paths = getQuickSearchPathMap(objSetToMap(lstPlaces), viewMap);	
		
		// init is true only while the paths leading to the given places are selected.
		init = true;
		setSelectedNodes(paths, false);	
		init = false;
	
		// Here every given place id is checked, whatever its type; checkedId starts empty and is
		// filled only on expansion.
		setCheckingNodes("id", new ArrayList<String>(new ArrayList<String>(objs.keySet())));


		
		
	}

	
	/**
	 * 
	 * @param lstPlaces
	 * @param viewMap
	 * @param objTypeIdList
	 * Filtre les objets qui doivent etre coché en fonction de la liste des types d'objet
	 */
	public A3DPlaceChoicePanel(Collection<IGTPObject> lstPlaces, Map<IGTPViewType,List<IGTPView>> viewMap,
			List<String> objTypeIdList)
	{
		setOwnerIsDialog(true);
		
		this.lstPlaces = lstPlaces;
		
		this.forbiddenA3dIdOt = null;
		
		this.objTypeIdList = new HashSet<String>(objTypeIdList);
		
		// apply default filters on GTP Tree View
		applyDefaultFilter();
				
		setMapOfView(viewMap);
		
		Map<String, IGTPObject> objs = objSetToMap(lstPlaces);
		allObjId = new HashSet<String>(objs.keySet());
 		checkedId =  new HashSet<String>();
		Map<IGTPView, List<IGTPQuickSearchPath>> paths = getQuickSearchPathMap(objSetToMap(lstPlaces), viewMap);	
		
		init = true;
		setSelectedNodes(paths, false);	
		init = false;
		
		//** on recupere la liste des ids a mettre en checker
		for (IGTPObject curObj : lstPlaces)
		{
			// The test reads the constructor parameter, which shadows the field. Example: places
			// of types T1 and T2 with objTypeIdList [T1] check only the T1 places, and an empty
			// list checks none.
			if (A3DUtils.listNotNullOrEmpty(objTypeIdList) && objTypeIdList.contains(curObj.getTheObjectType().getId()))
			{
				checkedId.add(curObj.getId());
			}
		}
	
		setCheckingNodes("id", new ArrayList<String>(checkedId));


	}
	
	
	/**
	 * 
	 * @param lstPlaces
	 * @param viewMap
	 * @param objTypeIdList
	 * @param checkMode
	 * Filtre les objets qui doivent etre coché en fonction de la liste des types d'objet
	 */
	public A3DPlaceChoicePanel(Collection<IGTPObject> lstPlaces, Map<IGTPViewType,List<IGTPView>> viewMap,
			List<String> objTypeIdList, A3DObjectChoicePanel.CheckingMode checkMode)
	{
		setOwnerIsDialog(true);
		
		this.lstPlaces = lstPlaces;
		
		this.forbiddenA3dIdOt = null;
		
		this.objTypeIdList = new HashSet<String>(objTypeIdList);
		
		// apply default filters on GTP Tree View
		applyDefaultFilter();
				
		// The checking mode is set before the paths are selected, and getNodeObj later reads it to
		// decide whether to descend below checked nodes.
		setCheckingMode(checkMode);
		
		setMapOfView(viewMap);
		
		Map<String, IGTPObject> objs = objSetToMap(lstPlaces);
		allObjId = new HashSet<String>(objs.keySet());
 		checkedId =  new HashSet<String>();
		Map<IGTPView, List<IGTPQuickSearchPath>> paths = getQuickSearchPathMap(objSetToMap(lstPlaces), viewMap);	
		
		init = true;
		setSelectedNodes(paths, false);	
		init = false;
		
		//** on recupere la liste des ids a mettre en checker
		for (IGTPObject curObj : lstPlaces)
		{
			if (A3DUtils.listNotNullOrEmpty(objTypeIdList) && objTypeIdList.contains(curObj.getTheObjectType().getId()))
			{
				checkedId.add(curObj.getId());
			}
		}
	
		setCheckingNodes("id", new ArrayList<String>(checkedId));


	}
	



	@Override
	protected void manageOnTreeNodeWillExpand(Object selectedItem)
	{
		A3DXMLTreeNode node = ((A3DXMLTreeNode) selectedItem);
		
			
		
		// Only nodes that carry an IGTPObject are handled; expanding any other node clears the
		// tree selection instead.
		if (node != null && 
			node.getUserData() != null && 
			node.getUserData().getContentObject() instanceof IGTPObject)
		{
					
			String id = ((IGTPObject) node.getUserData().getContentObject()).getId();
			
			// The expanded node counts as checked when its id is in allObjId, meaning it is a
			// given place or a child recorded by an earlier expansion.
			boolean expNodeIsChecked = A3DUtils.listNotNullOrEmpty(allObjId) ? allObjId.contains(id) : false;
			manageObjectSelected((A3DXMLTreeNode) selectedItem);
			
			if (expNodeIsChecked)
			{
				A3DXMLTreeNode child = null;
				IGTPObject curObj = null;
				for (int i = 0; i < ((A3DXMLTreeNode)selectedItem).getChildCount(); i++)
				{
					child = (A3DXMLTreeNode) ((A3DXMLTreeNode)selectedItem).getChildAt(i);
					if (child.getUserData() != null && child.getUserData().getContentObject() instanceof IGTPObject)
					{
						curObj = (IGTPObject) child.getUserData().getContentObject();
						
						// With forbiddenA3dIdOt present, a child is checked when its type's
						// getA3DId value is not forbidden; otherwise its type id must be in
						// objTypeIdList. E.g. forbidden {X} and children of types X and Y: only
						// the Y child is added.
						if (expNodeIsChecked &&
							(forbiddenA3dIdOt != null ? !forbiddenA3dIdOt.contains(curObj.getTheObjectType().getA3DId()) 
								: (objTypeIdList != null && objTypeIdList.contains(curObj.getTheObjectType().getId()))))
						{						
							checkedId.add(curObj.getId());
						}
						
						
						// Each object child is recorded, checked or not, so expanding it later
						// spreads checks one level further down.
						allObjId.add(curObj.getId());
						// Children already in the checked-object map but drawn unchecked are
						// re-checked, keeping the tree in line with that map.
						if (getCheckedObjectsMap().containsKey(curObj.getId()) && !child.isChecked())
						{
							child.setChecked(true);
						}
					}
				}
				
				
				
			}
			
			
			// The grown checkedId is pushed once after the loop, not once per child.
			if (expNodeIsChecked) {setCheckingNodes("id", checkedId);}
		}
		else
		{
			getJXMLTree().clearSelection();
		}
		
		
	}
	
	

	protected void setCheckingNodes(String attName, Collection<String> attValues)
	{
		// Registers the values with the check renderer, then drops its cached rendering and
		// repaints so the new checks show. The constructors and expansion always pass "id" as
		// attName.
		chkRenderer.addFilteringId(attName, attValues);
		
		cleanRendererCache();
		// Repainting panel
		repaintPanel();
	}
	
	
	private Map<String, IGTPObject> objSetToMap(Collection<IGTPObject> objSet)
	{
		// A later object with the same id replaces an earlier one; an empty collection gives an
		// empty map.
		Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
		
		for (IGTPObject obj : objSet)
		{
			res.put(obj.getId(), obj);
		}
		
		return res;
	}
	
	//** on reinitialise aussi la map objet / place
	@Override
	protected void clearCheckedNodeList()
	{
		// Nulling both makes the next getCheckedObjectsMapWithParent call rebuild from the tree.
		checkedNodeList = null;
		checkedObjectsWithParent = null;
	}
	
	/**
	 * Get the map of checked objects grouped by parent place
	 * @return
	 */
	public Map<String, Map<String, IGTPObject>> getCheckedObjectsMapWithParent()
	{
		// The tree is walked only when the cache is null; otherwise the stored map is returned as
		// it is.
		if (checkedObjectsWithParent == null)
		{
			if (checkedObjectsWithParent == null)
			{
				checkedObjectsWithParent = new HashMap<String, Map<String, IGTPObject>>();
			}

			checkedObjectsWithParent.clear();
			
			A3DXMLTreeNode root = getA3DXMLTreeModel().getA3DRootTreeNode();
			// The walk starts at the root with no enclosing place, and getNodeObj fills the map as
			// it descends.
			getNodeObj(root, checkedObjectsWithParent,  null);
		
			
		}
				
		return checkedObjectsWithParent;
		
	}
	
	
	
	protected void getNodeObj(A3DXMLTreeNode node, Map<String, Map<String,IGTPObject>> res, Collection<IGTPObject> lstFatherPlaces)
	{
		
		// Walks the subtree recursively; lstFatherPlaces carries the given places that enclose
		// this node, and each child gets its own copy of it.
		String idObject = node.getElement().getAttribute("id");
		
				
		IGTPObject object = null;
		// A node counts as an object when it has an id attribute and its matched object is an
		// IGTPViewNode that is an object view node; the object is then fetched by id from the data
		// manager.
		if (A3DStringUtils.stringNotNullOrEmpty(idObject) &&
			 node.getUserData() != null && 
			 node.getUserData().getMatchedObject() != null  &&
			 node.getUserData().getMatchedClass().equals(IGTPViewNode.class) &&
			((IGTPViewNode)node.getUserData().getMatchedObject()).isObjectViewNode()
		   )
		{				
			
			
			object = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idObject);	
			
			
			// A given place joins the enclosing set before its own check state is read, so a
			// checked place is recorded under itself as well as under its ancestors.
			if (lstPlaces.contains(object))
			{
				if (lstFatherPlaces == null) {lstFatherPlaces = new HashSet<IGTPObject>();}
				lstFatherPlaces.add(object);
			}
		} 
		
		// Example: object O checked below places P1 and P2 is stored as res[P1][O] and res[P2][O].
		if (node.getCheckedValue() == Integer.valueOf("1").intValue())
		{
			if (object != null)
			{
				for (IGTPObject father : lstFatherPlaces)
				{
					if (res.get(father.getId()) == null)
					{
						res.put(father.getId(), new HashMap<String, IGTPObject>());
					}
					res.get(father.getId()).put(object.getId(), object);
				}
			}
			
			
			// Below a checked node the walk descends only in SIMPLE or SINGLE mode; in other modes
			// that subtree is not visited.
			if (checkingMode == CheckingMode.SIMPLE || checkingMode == CheckingMode.SINGLE)
			{	
				int nodeChldCount = node.getChildCount();
				if (nodeChldCount != 0)
				{
					
					A3DXMLTreeNode child = null;
					for (int i = 0; i < nodeChldCount; i++)
					{
						child = (A3DXMLTreeNode)node.getChildAt(i);
						// A fresh copy per child keeps places found in one branch from leaking
						// into its siblings.
						Collection<IGTPObject> lstFathers = new HashSet<IGTPObject>();
						if (A3DUtils.collectionNotNullOrEmpty(lstFatherPlaces)) {lstFathers.addAll(lstFatherPlaces);}
						getNodeObj(child, res, lstFathers);
					}
				}	
			}
		}
		else
		{	
			
				// Unchecked nodes are always descended into, so checked objects deeper down are
				// still found.
				int nodeChldCount = node.getChildCount();
				if (nodeChldCount != 0)
				{
					
					A3DXMLTreeNode child = null;
					for (int i = 0; i < nodeChldCount; i++)
					{
						child = (A3DXMLTreeNode)node.getChildAt(i);
						Collection<IGTPObject> lstFathers = new HashSet<IGTPObject>();
						if (A3DUtils.collectionNotNullOrEmpty(lstFatherPlaces)) {lstFathers.addAll(lstFatherPlaces);}
						getNodeObj(child, res, lstFathers);
					}
				}	
		}
				
		
	}
	
	

	
	
	public void scrollToFirstSelectedPlace(Collection<IGTPObject> lstPlaces, Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		
		// Does nothing when either argument is null or empty; it uses these arguments, not the
		// stored places.
		if (A3DUtils.collectionNotNullOrEmpty(lstPlaces) && A3DUtils.mapNotNullOrEmpty(viewMap))
		{
			Map<IGTPView, List<IGTPQuickSearchPath>> pathMap = getQuickSearchPathMap(objSetToMap(lstPlaces), viewMap);
			if (A3DUtils.mapNotNullOrEmpty(pathMap))
			{
				
				for (Map.Entry<IGTPView, List<IGTPQuickSearchPath>> eViewPath : pathMap.entrySet())
				{
					if (eViewPath != null)
					{
						IGTPView view = eViewPath.getKey();
						
						if (view != null)
						{
							Collection<IGTPQuickSearchPath> pathList = eViewPath.getValue();
							
							if (A3DUtils.collectionNotNullOrEmpty(pathList))
							{
								// Takes the first path of the first view, in the map's iteration
								// order, that has one, selects it and returns at once.
								IGTPQuickSearchPath path = pathList.iterator().next();
								
								if (path != null)
								{
									setSelectedNode(view, path);
									return;
								}
							}	
						}
					}
				}
			}
		}
	}
}
