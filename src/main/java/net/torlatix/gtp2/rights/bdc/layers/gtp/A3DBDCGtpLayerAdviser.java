/*
 * Works out which actions the current user may perform on GTP objects, views and attribute
 * templates by taking the rights computed by the inherited knowledge adviser and narrowing them.
 * Instances come from getA3DKnowledgeAdviser, which keeps one adviser per class and argument set
 * in a static map and re-runs init on each call to refresh the GTP cache. When views are set
 * through setLstViews, rights are gathered per view type and per view. Each pass saves the current
 * context, pushes the view and the template elements into it, queries the parent, strips ids the
 * hierarchy control map marks as forbidden, then restores the context. The public filters then
 * remove negative rights, per-attribute-type negative rights, and the create, link, delete and
 * unlink actions that the isLinkable and isUnLinkable hooks refuse.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeAdviserDefault;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.gtp.objects.A3DBDCGtpLayerGtpCache;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

public class A3DBDCGtpLayerAdviser extends A3DKnowledgeAdviserDefault implements IA3DBdcGtpAdviser{

	private static final Logger logger = Logger.getLogger(A3DBDCGtpLayerAdviser.class);

	/**
	 * The object type, relation, direction and father type this adviser was built for. init
	 * rewrites them on each factory call, and the relational checks pass them to the link hooks.
	 */
	protected IGTPObjectType  objType = null;
	protected IGTPObjectType  fatherObjType = null;
	protected IGTPRelationType relType = null;
	protected boolean isDescendant = true;

	/**
	 * Adviser most recently returned by getA3DCoreAdviser, shared by all instances and written
	 * only inside that class-locked method.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	/** The advisers built so far, one per adviser class and set of arguments. */
	private static final Map<List<Object>, IA3DBdcGtpAdviser> keptAdvisers = new HashMap<>();

	/**
	 * View types mapped to their views. When this is null or empty, every rights query skips the
	 * per-view passes and goes straight to the parent class.
	 */
	private Map<IGTPViewType, List<IGTPView>> lstViews;
	/**
	 * Per filter table, an ordered list of ids in which forbidding one id also strips every id
	 * listed after it; see getMapRightsFromGtp.
	 */
	private Map<String,List<String>> hierarchyControlMap;
	/**
	 * Per filter table, full action keys that are removed from the rights, such as the Gantt
	 * display key added by initRightsMap.
	 */
	private Map<String,List<String>> negRightsMap;
	/**
	 * A3D attribute-type id to the action keys refused while that attribute type is in context;
	 * the keys are converted to real attribute-type ids before use.
	 */
	private Map<String,List<String>> attTypeNegRightsMap;
	/**
	 * A3D object-type ids consulted by isContextRelevant; it stays empty unless
	 * initA3DObjTypeRightsMap fills it.
	 */
	private Map<String,String> a3dObjTypeRightsMap;
	private Map<String,String> notUnLinkableFatherRelTypeMap;
	private Map<String,String> notLinkableFatherRelTypeMap;
	private Map<String,List<String>> notUnLinkableSonRelTypeMap;
	private Map<String,List<String>> notLinkableSonRelTypeMap;
	/**
	 * GTP cache for the current arguments, replaced by each init; it turns A3D ids into real
	 * object-type and attribute-type ids.
	 */
	private A3DBDCGtpLayerGtpCache pGtpCache;

	/**
	 * These lists are static and their getters return them as they are, so a change made through
	 * one adviser's getter is seen by every instance.
	 */
	private static List<String> lstForbiddenA3DContainer = new ArrayList<>();
	private static List<String> lstForbiddenA3DContent = new ArrayList<>();
	private static List<String> lstReadOnlyA3DRelationTypeGroup = new ArrayList<>();
	private static List<String> lstReadOnlyA3DRelationType;	
	static{
		// Fixed read-only relation type group and relation type ids, filled once when the class
		// loads.
		lstReadOnlyA3DRelationTypeGroup.add("10");
		lstReadOnlyA3DRelationType=new ArrayList<>();
		lstReadOnlyA3DRelationType.add("81");
		lstReadOnlyA3DRelationType.add("80");
	}

	// relational actions :
	protected static final String CREATE_ACTION = "BDC_SPECIAL_KEYS.GTP_OBJ_NEW";
	protected static final String DELETE_ACTION = "BDC_SPECIAL_KEYS.GTP_OBJ_DEL";
	protected static final String DELETE_PLUS_CONTENT_ACTION = "BDC_SPECIAL_KEYS.GTP_OBJ_DEL_REC";
	protected static final String LINK_ACTION = "BDC_SPECIAL_KEYS.GTP_OBJ_LNK";
	protected static final String UNLINK_ACTION = "BDC_SPECIAL_KEYS.GTP_OBJ_ULNK";

	/**
	 * The map set-up runs once per instance, in the constructor, so the later init calls of the
	 * factory never add the hierarchy or negative-rights entries a second time.
	 */
	protected A3DBDCGtpLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		super(A3DKnowledgeUserDataFactory.getAdviserCenter());
		init(objType, relType, isDescendant, fatherObjType);
		initHierarchyMap();		
		initRightsMap();
		initA3DObjTypeRightsMap();
	}	
	/**
	 * Because the method holds the class lock, the lookup, the build and the store happen as one
	 * step, so two threads asking for the same arguments get the same instance.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// Each set of arguments has its own instance, built on its first call, so a reference
		// obtained earlier keeps its own objType, relType, isDescendant and fatherObjType.
		pA3DknAD = getKeptAdviser(A3DBDCGtpLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null)
			pA3DknAD = keepAdviser(new A3DBDCGtpLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);

		// The cast holds because an adviser stored under this class key was built by the line
		// above as exactly this class.
		A3DBDCGtpLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpLayerAdviser) pA3DknAD;
		// Re-initialising on every call, with the arguments the instance was built for, refreshes
		// the cache.
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		return pA3DknAD;
	}

	/** The adviser of that class built for these arguments, or null before its first call. */
	protected static IA3DBdcGtpAdviser getKeptAdviser(Class<?> adviserClass, IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// Arrays.asList gives a list whose equals and hashCode follow its elements. A fresh key
		// with equal arguments therefore finds the stored adviser, and null types and the boxed
		// boolean are valid elements.
		synchronized (keptAdvisers) {
			return keptAdvisers.get(Arrays.asList(adviserClass, objType, relType, isDescendant, fatherObjType));
		}
	}

	/** Keeps the adviser built for these arguments, for getKeptAdviser, and returns it. */
	protected static IA3DBdcGtpAdviser keepAdviser(IA3DBdcGtpAdviser adviser, IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// The key uses the adviser's runtime class, so a subclass instance is found only when
		// getKeptAdviser is asked with that same subclass.
		synchronized (keptAdvisers) {
			keptAdvisers.put(Arrays.asList(adviser.getClass(), objType, relType, isDescendant, fatherObjType), adviser);
		}
		return adviser;
	}

	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * Not synchronized itself; getA3DCoreAdviser calls it under the class lock with the same
	 * arguments the instance was built for.
	 */
	public void init(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType){
		this.objType = objType;
		this.fatherObjType = fatherObjType;
		this.isDescendant = isDescendant;
		this.relType = relType;
		// The cache is fetched again on every call, so it follows whatever A3DBDCGtpLayerGtpCache
		// returns now for these arguments.
		pGtpCache = A3DBDCGtpLayerGtpCache.getGtpCache(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * Created on first use, like the other map getters below; initHierarchyMap fills this one in
	 * the constructor.
	 */
	protected Map<String,List<String>> getHierarchyControlMap(){
		if (hierarchyControlMap == null){
			hierarchyControlMap = new HashMap<>();
		}
		return hierarchyControlMap;
	}

	@Override
	public Map<IGTPViewType, List<IGTPView>> getLstViews() {
		return lstViews;
	}

	@Override
	public synchronized void setLstViews(Map<IGTPViewType, List<IGTPView>> plstViews) {
		if (this.lstViews != null){
			this.lstViews.clear();
		}
		this.lstViews = null;
		if (plstViews != null){
			this.lstViews = Collections.synchronizedMap(new HashMap<>());
			for (Map.Entry<IGTPViewType, List<IGTPView>> cEntry : plstViews.entrySet()) {
				this.lstViews.put(cEntry.getKey(), new ArrayList<>(cEntry.getValue()));
			}
		}
	}

	/**
	 * Appends to an existing BDC_SPECIAL_KEYS list rather than replacing it, so entries already
	 * there are kept.
	 */
	protected void initRightsMap(){
		Map<String,List<String>> negRightsMap = getNegRightsMap();
		List<String> lstNegActions = new ArrayList<>();
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_VIEW_DISPLAY_GANTT");
		if (negRightsMap.get("BDC_SPECIAL_KEYS") == null){
			negRightsMap.put("BDC_SPECIAL_KEYS", lstNegActions);
		}
		else{
			negRightsMap.get("BDC_SPECIAL_KEYS").addAll(lstNegActions);
		}
	}

	protected Map<String,List<String>> getNegRightsMap(){
		if (negRightsMap == null){
			this.negRightsMap = new HashMap<>();
		}

		return negRightsMap;
	}

	public Map<String,List<String>> getAttTypeNegRightsMap(){
		if (attTypeNegRightsMap == null){
			this.attTypeNegRightsMap = new HashMap<>();
		}

		return attTypeNegRightsMap;
	}

	protected Map<String,String> getA3dObjTypeRightsMap(){
		if (a3dObjTypeRightsMap == null){
			this.a3dObjTypeRightsMap = new HashMap<>();
		}

		return a3dObjTypeRightsMap;
	}

	public Map<String,String> getNotUnLinkableFatherRelTypeMap(){
		if (notUnLinkableFatherRelTypeMap == null){
			this.notUnLinkableFatherRelTypeMap = new HashMap<>();
		}
		return notUnLinkableFatherRelTypeMap;
	}

	public Map<String,String> getNotLinkableFatherRelTypeMap(){
		if (notLinkableFatherRelTypeMap == null){
			this.notLinkableFatherRelTypeMap = new HashMap<>();
		}
		return notLinkableFatherRelTypeMap;
	}	

	public Map<String,List<String>> getNotUnLinkableSonRelTypeMap(){
		if (notUnLinkableSonRelTypeMap == null){
			this.notUnLinkableSonRelTypeMap = new HashMap<>();
		}
		return notUnLinkableSonRelTypeMap;
	}

	public Map<String,List<String>> getNotLinkableSonRelTypeMap(){
		if (notLinkableSonRelTypeMap == null){
			this.notLinkableSonRelTypeMap = new HashMap<>();
		}
		return notLinkableSonRelTypeMap;
	}	

	/**
	 * Empty hook, so a3dObjTypeRightsMap stays empty here and isContextRelevant does not narrow by
	 * object type.
	 */
	protected void initA3DObjTypeRightsMap(){
	}

	public IGTPObjectType getObjType(){
		return objType;
	}

	/**
	 * The order matters. In getMapRightsFromGtp a forbidden ALL_VALIDATE also strips
	 * GTP_ATTRIBUTE_EDIT, while a forbidden GTP_ATTRIBUTE_EDIT strips only itself.
	 */
	protected void initHierarchyMap(){
		List<String> editionList = new ArrayList<>();
		editionList.add("ALL_VALIDATE");
		editionList.add("GTP_ATTRIBUTE_EDIT");
		getHierarchyControlMap().put("BDC_SPECIAL_KEYS", editionList);
	}

	/**
	 * Both return the current context element for their template table, or null when the context
	 * has none; callers check for that null.
	 */
	protected ObjElementContextuel extractObjectTypeElement(){
		return extractCurrentContextElement("GTP_OBJ_TEMPLATE");
	}

	protected ObjElementContextuel extractAttributeTypeElement(){
		return extractCurrentContextElement("GTP_ATT_TEMPLATE");
	}

	/**
	 * True at the first forbidden action of the table whose associated object equals id, for
	 * example "BDC_SPECIAL_KEYS.ALL_VALIDATE". False when the table has no forbidden actions.
	 */
	protected boolean isDesiredIdForbidden(String filterTable, String id){
		boolean res = false;
		ObjCurrentContextInfos contextInfos = getCurrentRightsInformations(filterTable);
		for (ObjAction cAction : contextInfos.getLstForbiddenActions()) {
			// The assignment inside the condition leaves res true when the loop breaks and false
			// when the loop runs out.
			if (res = cAction.getAssociatedElement().getAssociatedObject().equals(id)){
				break;
			}
		}
		return res;
	}

	/**
	 * Reads the object type id after the "GTP_OBJ_TEMPLATE." prefix and looks it up in the cache.
	 * Every branch, including no match, returns true, so callers always apply their negative
	 * rights.
	 */
	protected boolean isContextRelevant(){
		ObjElementContextuel cObjType = extractObjectTypeElement();
		if (cObjType != null && cObjType.getAssociatedObject().startsWith("GTP_OBJ_TEMPLATE.")){
			String objTypeId = cObjType.getAssociatedObject().substring("GTP_OBJ_TEMPLATE.".length());

			if (pGtpCache.getMapObjectType() != null){
				IGTPObjectType objType = pGtpCache.getMapObjectType().get(objTypeId);
				if (objType != null){
					if (A3DStringUtils.stringNotNullOrEmpty(objType.getA3DId())){
						if (!A3DUtils.mapNotNullOrEmpty(getA3dObjTypeRightsMap())){
							return true;
						}
						else{
							if (getA3dObjTypeRightsMap().containsKey(objType.getA3DId())){
								return true;
							}
						}						
					}
				}
			}
		}
		return true;//on ne filtre pas par type
	}

	/**
	 * For a context element "GTP_ATT_TEMPLATE.42" it returns "42". It returns null when there is
	 * no element or the element has another prefix.
	 */
	private String getAttTypeIdInContext(){
		ObjElementContextuel attType = extractAttributeTypeElement();
		if (attType != null && attType.getAssociatedObject().startsWith("GTP_ATT_TEMPLATE.")){
			return attType.getAssociatedObject().substring("GTP_ATT_TEMPLATE.".length());
		}		
		return null;
	}

	/**
	 * Without views this returns the parent's map unchanged.
	 */
	private Map<String, ObjActionRealIdsCont> getMapRightsFromGtp(String filterTable){
		if (!A3DUtils.mapNotNullOrEmpty(getLstViews())){
			return super.getObjectsMapInfosWithFilteredActions(filterTable);
		}

		// Results from every view pass are merged here, and a later pass overwrites an earlier
		// entry with the same key.
		Map<String, ObjActionRealIdsCont> lstCont = new HashMap<>();
		List<String> forbiddenValues = new ArrayList<>();//ids to be excluded from the return object
		UUID cUuid = null;


		// The template elements are read once, before any view changes the context, so each pass
		// can push the same ones back after the view's properties.
		ObjElementContextuel cObjType = extractObjectTypeElement();
		ObjElementContextuel cAttType = extractAttributeTypeElement();

		for (Map.Entry<IGTPViewType, List<IGTPView>> entry : getLstViews().entrySet()) {
			IGTPViewType vt = entry.getKey();

			// Each view type gets its own restoration point, restored after all its views, so its
			// context changes do not carry into the next view type.
			cUuid = createRestorationPoint();
			updateCurrentContext((ObjAction)vt);

			// Works on a copy, so the placeholder null added below stays out of the stored list.
			List<IGTPView> tmpLstView = entry.getValue() != null ? new ArrayList<>(entry.getValue()) : null;

			// An empty list gets one null entry, so the view type is still queried once without a
			// specific view.
			if (!A3DUtils.listNotNullOrEmpty(tmpLstView)){
				tmpLstView.add(null);
			}
			for (IGTPView cView : tmpLstView) {				
				// Per-view restoration point, restored once this pass is merged.
				UUID vUuid = createRestorationPoint();
				if (cView != null){
					updateCurrentContext((ObjAction)cView);//at this point, updates the current context with all properties from the view					
				}
				// Re-applied after the view, so the object and attribute templates read at the
				// start are in the context for this pass.
				if (cObjType != null){
					updateCurrentContext(cObjType, "GTP_OBJ_TEMPLATE");
				}
				if (cAttType != null){
					updateCurrentContext(cAttType, "GTP_ATT_TEMPLATE");
				}	

				// For BDC_SPECIAL_KEYS this is [ALL_VALIDATE, GTP_ATTRIBUTE_EDIT]. Other tables
				// have no entry by default, and then nothing is stripped.
				List<String> possibleCtrl = getHierarchyControlMap().get(filterTable);

				if (possibleCtrl != null){
					for (String cId : possibleCtrl) {
						// Checks the full key, such as "BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT", in
						// the current context, but stores only the bare id, which is the form
						// removeRealIds takes. forbiddenValues is never reset between passes, so
						// an id forbidden under one view is also stripped in every later view.
						if (isDesiredIdForbidden(filterTable, filterTable+"."+cId) && !forbiddenValues.contains(cId)){
							forbiddenValues.add(cId);
						}
					}
				}

				Map<String, ObjActionRealIdsCont> tmp = super.getObjectsMapInfosWithFilteredActions(filterTable);

				// With ALL_VALIDATE forbidden, index 0 matches and subList(0, 2) removes both ids
				// from every container. With only GTP_ATTRIBUTE_EDIT forbidden, index 1 gives
				// subList(1, 2) and removes just that id. With both forbidden, index 1 removes
				// GTP_ATTRIBUTE_EDIT a second time.
				if (possibleCtrl != null && !forbiddenValues.isEmpty()){
					int index  = -1;

					List<String> subIdsForbidden = null;//this list is dependent on the position of the forbidden id in the order of items to be exported
					for (String cCheck : possibleCtrl) {						
						subIdsForbidden = null;
						index++;
						if (forbiddenValues.contains(cCheck)){
							//we exclude the ids map to all forbidden id in the hierarchy control map
							subIdsForbidden = possibleCtrl.subList(index, possibleCtrl.size());

							ObjActionRealIdsCont theCtn = null;
							for (Map.Entry<String, ObjActionRealIdsCont> cTmpCtn : tmp.entrySet()) {
								theCtn = cTmpCtn.getValue();
								// removeRealIds narrows the container itself, which is then stored
								// under its action real id.
								theCtn.removeRealIds(subIdsForbidden);
								// Group containers are left out only in this branch; the else
								// branch merges all of tmp, groups included.
								if (!theCtn.isGroup())//no group in model layer
									lstCont.put(theCtn.getActionRealId(), theCtn);
							}
						}
					}
				}
				else{
					lstCont.putAll(tmp);
				}
				// Restoring before the next view discards the view and template updates made for
				// this pass.
				restoreContext(vUuid);
				// Clearing tmp after the merge empties only tmp; the containers already copied
				// into lstCont stay in the result.
				tmp.clear();
			}
			restoreContext(cUuid);

			if (A3DUtils.listNotNullOrEmpty(tmpLstView)){
				tmpLstView.clear();
			}			
		}

		forbiddenValues.clear();
		return lstCont;

	}

	/**
	 * Runs the same per-view passes as getMapRightsFromGtp, but over the parent's sets and with no
	 * fallback when views are absent. Its only caller checks for views first.
	 */
	private Set<ObjActionRealIdsCont> getRightsFromGtp(String filterTable){

		Set<ObjActionRealIdsCont> lstCont = new HashSet<>();
		List<String> forbiddenValues = new ArrayList<>();//ids to be excluded from the return object
		UUID cUuid = null;


		ObjElementContextuel cObjType = extractObjectTypeElement();
		ObjElementContextuel cAttType = extractAttributeTypeElement();

		for (Map.Entry<IGTPViewType, List<IGTPView>> entry : getLstViews().entrySet()) {
			IGTPViewType vt = entry.getKey();

			cUuid = createRestorationPoint();
			updateCurrentContext((ObjAction)vt);

			List<IGTPView> tmpLstView = entry.getValue();

			if (!A3DUtils.listNotNullOrEmpty(tmpLstView)){
				tmpLstView.add(null);
			}
			for (IGTPView cView : tmpLstView) {				
				UUID vUuid = createRestorationPoint();
				if (cView != null){
					updateCurrentContext((ObjAction)cView);//at this point, updates the current context with all properties from the view					
				}
				if (cObjType != null){
					updateCurrentContext(cObjType, "GTP_OBJ_TEMPLATE");
				}
				if (cAttType != null){
					updateCurrentContext(cAttType, "GTP_ATT_TEMPLATE");
				}				

				List<String> possibleCtrl = getHierarchyControlMap().get(filterTable);

				if (possibleCtrl != null){
					for (String cId : possibleCtrl) {
						if (isDesiredIdForbidden(filterTable, filterTable+"."+cId) && !forbiddenValues.contains(cId)){
							forbiddenValues.add(cId);
						}
					}
				}

				Set<ObjActionRealIdsCont> tmp = super.getObjectsInfosWithFilteredActions(filterTable);

				if (possibleCtrl != null && !forbiddenValues.isEmpty()){
					int index  = -1;

					List<String> subIdsForbidden = null;//this list is dependent on the position of the forbidden id in the order of items to be exported
					for (String cCheck : possibleCtrl) {
						subIdsForbidden = null;
						index++;
						if (forbiddenValues.contains(cCheck)){
							//we exclude the ids map to all forbidden id in the hierarchy control map
							subIdsForbidden = possibleCtrl.subList(index, possibleCtrl.size());

							for (ObjActionRealIdsCont cTmpCtn : tmp) {
								cTmpCtn.removeRealIds(subIdsForbidden);
								if (!cTmpCtn.isGroup())//no group in model layer.
									lstCont.add(cTmpCtn);
							}
						}
					}
				}
				else{
					lstCont.addAll(tmp);
				}
				tmp.clear();
				restoreContext(vUuid);
			}
			restoreContext(cUuid);
		}

		forbiddenValues.clear();
		return lstCont;

	}	

	/**
	 * Merges any CIC instance rights for tableFilter with lstRightsIn. For the two template
	 * prefixes, it turns each "PREFIX.a3dId" into the real id found in the GTP cache and drops ids
	 * the cache lacks. The result is empty whenever lstRightsIn is null or empty, whatever the CIC
	 * rights hold. The list is new, so callers may add to it without touching the stored negative
	 * rights.
	 */
	private List<String> convertA3dIdToRealId(String tableFilter, List<String> lstRightsIn){
		List<String> res = new ArrayList<>();

		List<String> lstRightsModified = new ArrayList<>();

		if (A3DUtils.listNotNullOrEmpty(getCICInstanceRights().get(tableFilter))){
			lstRightsModified.addAll(getCICInstanceRights().get(tableFilter));
		}

		if (A3DUtils.collectionNotNullOrEmpty(lstRightsIn)){
			lstRightsModified.addAll(lstRightsIn);

			if (objType != null && A3DStringUtils.stringNotNullOrEmpty(tableFilter)){
				// Only these exact strings, trailing dot included, select a conversion. Any other
				// table, for example BDC_SPECIAL_KEYS with
				// "BDC_SPECIAL_KEYS.GTP_VIEW_DISPLAY_GANTT", is copied unchanged, as it is when
				// objType is null.
				if (tableFilter.equals("GTP_ATT_TEMPLATE.")){
					for (String right : lstRightsModified) {
						String a3dId  = right.substring("GTP_ATT_TEMPLATE.".length());
						IGTPAttributeType currAttType = pGtpCache.getMapA3dAttributeType().get(a3dId);
						
						if (currAttType != null){
							String id = currAttType.getId();
							res.add(id);
						}
					}
				}
				else if (tableFilter.equals("GTP_OBJ_TEMPLATE.")){
					for (String right : lstRightsModified) {
						String a3dId  = right.substring("GTP_OBJ_TEMPLATE.".length());
						IGTPObjectType currObjType = pGtpCache.getMapA3dObjectType().get(a3dId);
						
						if (currObjType != null){
							String id = currObjType.getId();
							res.add(id);
						}
					}
				}
				else{
					res.addAll(lstRightsModified);
				}
			}
			else {
				res.addAll(lstRightsModified);	
			}
		}
		lstRightsModified.clear();

		return res;
	}

	/**
	 * Turns the A3D attribute-type keys into real attribute-type ids and drops keys absent from
	 * the cache, then adds the CIC instance entries the same way. A CIC entry replaces an earlier
	 * one with the same real id. With a null objType the result is empty.
	 */
	private Map<String, List<String>> convertA3dIdToRealId(Map<String, List<String>> attTypeRightsMap){
		Map<String, List<String>> res = new HashMap<>();

		if (objType != null && A3DUtils.mapNotNullOrEmpty(attTypeRightsMap)){
			for (String a3dId : attTypeRightsMap.keySet()) {
				IGTPAttributeType attType = pGtpCache.getMapA3dAttributeType().get(a3dId);

				if (attType != null){
					res.put(attType.getId(), attTypeRightsMap.get(a3dId));
				}				
			}
		}

		if (objType != null){
			for (String a3dId : getCICInstanceRights().keySet()) {
				IGTPAttributeType attType = pGtpCache.getMapA3dAttributeType().get(a3dId);

				if (attType != null){
					res.put(attType.getId(), getCICInstanceRights().get(a3dId));
				}				
			}
		}

		return res;
	}

	/**
	 * These hooks allow every link and unlink here. The create and delete checks below reuse them,
	 * so overriding them also governs CREATE_ACTION and both delete actions.
	 */
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather){
		return true;
	}

	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather){
		return true;
	}

	private boolean isCreateObjectAllowed(IGTPObjectType fatherObjType, IGTPRelationType relType, boolean isDescendant){
		return isLinkable(fatherObjType, relType, isDescendant);
	}

	private boolean isDeleteObjectAllowed(IGTPObjectType fatherObjType, IGTPRelationType relType, boolean isDescendant){
		return isUnLinkable(fatherObjType, relType, isDescendant);
	}


	//------------- KEYs --------------

	@Override
	public Set<ObjActionRealIdsCont> getObjectsInfosWithFilteredActions(String filterTable){
		Map<String, ObjActionRealIdsCont> finalObjActionRealIdsMap;
		if (A3DUtils.mapNotNullOrEmpty(getLstViews())){
			finalObjActionRealIdsMap = getMapRightsFromGtp(filterTable);
		}
		else{
			finalObjActionRealIdsMap = super.getObjectsMapInfosWithFilteredActions(filterTable);
		}

		if (isContextRelevant()){
			// getNegRightsMap().get may return null; the conversion then yields an empty list that
			// the attribute-type rights can still extend.
			List<String> lstNegRights = convertA3dIdToRealId(filterTable, getNegRightsMap().get(filterTable));

			if (filterTable.equals("BDC_SPECIAL_KEYS")){
				String attTypeId = getAttTypeIdInContext();
				// For BDC_SPECIAL_KEYS only, the rights of the attribute type in context are
				// added, looked up by the real id that the converted map is keyed by.
				Map<String, List<String>> mapAttTypeIdNegRights = convertA3dIdToRealId(getAttTypeNegRightsMap());
				if (mapAttTypeIdNegRights.get(attTypeId) != null){
					lstNegRights.addAll(mapAttTypeIdNegRights.get(attTypeId));
				}
			}

			if (A3DUtils.collectionNotNullOrEmpty(lstNegRights)){
				for (String right : lstNegRights) {
					// Removal is by map key, and a right with no matching key is ignored.
					finalObjActionRealIdsMap.remove(right);
					logger.debug(right + " enlevé des droits courants");
				}					
			}

			// These removals follow the hooks alone; with the default hooks every check passes and
			// nothing is removed.
			if (filterTable.equals("BDC_SPECIAL_KEYS")){
				if (!isCreateObjectAllowed(fatherObjType, relType, isDescendant)){
					finalObjActionRealIdsMap.remove(CREATE_ACTION);
				}

				if (!isLinkable(fatherObjType, relType, isDescendant)){
					finalObjActionRealIdsMap.remove(LINK_ACTION);						
				}

				if (!isDeleteObjectAllowed(fatherObjType, relType, isDescendant)){
					finalObjActionRealIdsMap.remove(DELETE_ACTION);
					finalObjActionRealIdsMap.remove(DELETE_PLUS_CONTENT_ACTION);						
				}

				if (!isUnLinkable(fatherObjType, relType, isDescendant)){
					finalObjActionRealIdsMap.remove(UNLINK_ACTION);						
				}
			}
		}

		Set<ObjActionRealIdsCont> finalObjActionRealIdsCont = new HashSet<>(finalObjActionRealIdsMap.values());

		return finalObjActionRealIdsCont;
	}

	@Override
	public synchronized Map<String,ObjActionRealIdsCont> getObjectsMapInfosWithFilteredActions(String filterTable){
		return getMapRightsFromGtp(filterTable);
	}


	@Override
	public synchronized Collection<String> getObjectsIdsFromFilteredActions(String filterTable, boolean overrideQuote){
		if (!A3DUtils.mapNotNullOrEmpty(getLstViews())){
			return super.getObjectsIdsFromFilteredActions(filterTable, overrideQuote);
		}

		Collection<ObjAction> actions = new HashSet<>();

		Set<ObjActionRealIdsCont> gtpRights = getRightsFromGtp(filterTable);

		if (gtpRights != null){
			for (ObjActionRealIdsCont ctn : gtpRights) {
				actions.add(ctn.getAction());
			}
		}

		Collection<String> lstIds = getObjectsIdsFromFilteredActions(actions, filterTable, overrideQuote);

		actions.clear();

		return lstIds;
	}

	@Override
	public synchronized Collection<ObjAction> getListOfAuthorisedActionsWithFilter(String tableFilter){
		Collection<ObjAction> lstOfAuthorisedActions = super.getListOfAuthorisedActionsWithFilter(tableFilter);
		Collection<ObjAction> finalLstOfAuthorisedActions = new HashSet<>(lstOfAuthorisedActions);

		if (isContextRelevant()){
			List<String> lstNegRights = null;
			String attTypeId = getAttTypeIdInContext();
			// The table's negative rights apply only when no attribute type is in context; when
			// one is, only that type's rights apply, and only for BDC_SPECIAL_KEYS. Unlike
			// getObjectsInfosWithFilteredActions, the table's rights are compared as stored, with
			// no conversion.
			if (!A3DStringUtils.stringNotNullOrEmpty(attTypeId) && getNegRightsMap().get(tableFilter) != null){
				lstNegRights = new ArrayList<>(getNegRightsMap().get(tableFilter));
			}
			else{
				lstNegRights = new ArrayList<>();	
			}

			if (A3DStringUtils.stringNotNullOrEmpty(attTypeId) && tableFilter.equals("BDC_SPECIAL_KEYS")){
				Map<String, List<String>> mapAttTypeIdNegRights = convertA3dIdToRealId(getAttTypeNegRightsMap());
				if (mapAttTypeIdNegRights.get(attTypeId) != null){
					logger.debug("Accès à l'attribut type (id="+attTypeId+" nom="+pGtpCache.getMapAttributeType().get(attTypeId).getName()+") retiré des doits courants");
					lstNegRights.addAll(mapAttTypeIdNegRights.get(attTypeId));
				}
			}

			boolean isInList = false;
			for (ObjAction objAction : lstOfAuthorisedActions) {//action from super.getListOfAuthorisedActionsWithFilter
				isInList = false;

				if (A3DUtils.collectionNotNullOrEmpty(lstNegRights)){
					for (String right : lstNegRights) {
						// An action is refused when its associated object equals a right exactly,
						// for example "BDC_SPECIAL_KEYS.GTP_VIEW_DISPLAY_GANTT".
						if (objAction.getAssociatedElement().getAssociatedObject().equals(right)){
							isInList = true;
							break;
						}
					}
					if (isInList){
						finalLstOfAuthorisedActions.remove(objAction);
						logger.debug(objAction + " enlevé des droits courants");
					}
				}	

				if (tableFilter.equals("BDC_SPECIAL_KEYS")){//filter "BDC_SPECIAL_KEYS" only
					if (objAction.getAssociatedElement().getAssociatedObject().equals(CREATE_ACTION) && !isCreateObjectAllowed(fatherObjType, relType, isDescendant)){
						finalLstOfAuthorisedActions.remove(objAction);
					}
					if (objAction.getAssociatedElement().getAssociatedObject().equals(LINK_ACTION) && !isLinkable(fatherObjType, relType, isDescendant)){
						finalLstOfAuthorisedActions.remove(objAction);
					}
					if (objAction.getAssociatedElement().getAssociatedObject().equals(DELETE_ACTION) && !isDeleteObjectAllowed(fatherObjType, relType, isDescendant)){
						finalLstOfAuthorisedActions.remove(objAction);
					}

					if (objAction.getAssociatedElement().getAssociatedObject().equals(DELETE_PLUS_CONTENT_ACTION) && !isDeleteObjectAllowed(fatherObjType, relType, isDescendant)){
						finalLstOfAuthorisedActions.remove(objAction);
					}
					if (objAction.getAssociatedElement().getAssociatedObject().equals(UNLINK_ACTION) && !isUnLinkable(fatherObjType, relType, isDescendant)){
						finalLstOfAuthorisedActions.remove(objAction);//par defaut isUnLinkable == true
					}	
				}


			}
		}
		return finalLstOfAuthorisedActions;
	}

	@Override
	public boolean isAddingNecessaryAttTypeAllowed() {
		return true;
	}

	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
		return true;
	}

	@Override
	public List<String> getLstForbiddenA3DContainer() {
		return lstForbiddenA3DContainer;
	}

	@Override
	public List<String> getLstForbiddenA3DContent() {
		return lstForbiddenA3DContent;
	}

	@Override
	public boolean isCreateObjectAllowed() {
		// Runs the full filter on BDC_SPECIAL_KEYS, so CREATE_ACTION must be granted by the
		// parent, survive the negative rights and pass isLinkable.
		Collection<ObjAction> lstOfAuthorisedActions = getListOfAuthorisedActionsWithFilter("BDC_SPECIAL_KEYS");

		for (ObjAction objAction : lstOfAuthorisedActions) {
			if (objAction.getAssociatedElement().getAssociatedObject().equals(CREATE_ACTION)){
				return true;
			}
		}		
		return false;
	}

	@Override
	public List<String> getLstReadOnlyA3DRelationTypeGroup() {
		return lstReadOnlyA3DRelationTypeGroup;
	}

	@Override
	public List<String> getLstReadOnlyA3DRelationType() {
		return lstReadOnlyA3DRelationType;
	}	

	/**
	 * Builds a new map on every call, so nothing stored is changed. For a CIC object type it maps
	 * three A3D attribute-type ids to the GTP_ATTRIBUTE_EDIT action, plus two more when
	 * A3DUtils.isModeNomade() is true; otherwise the map is empty. Since the map starts empty and
	 * every key is distinct, each null check succeeds and a fresh list is put.
	 */
	public Map<String, List<String>> getCICInstanceRights() {
		Map<String,List<String>> attTypeNegRightsMap = new HashMap<>();

		if (objType != null && objType.isCIC()){
			List<String> lstAttTypeNegActions = new ArrayList<>();
			lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
			if (attTypeNegRightsMap.get("60") == null){
				attTypeNegRightsMap.put("60", lstAttTypeNegActions);
			}
			else{
				attTypeNegRightsMap.get("60").addAll(lstAttTypeNegActions);
			}

			lstAttTypeNegActions = new ArrayList<>();
			lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
			if (attTypeNegRightsMap.get("78") == null){
				attTypeNegRightsMap.put("78", lstAttTypeNegActions);
			}
			else{
				attTypeNegRightsMap.get("78").addAll(lstAttTypeNegActions);
			}

			lstAttTypeNegActions = new ArrayList<>();
			lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
			if (attTypeNegRightsMap.get("333") == null){
				attTypeNegRightsMap.put("333", lstAttTypeNegActions);
			}
			else{
				attTypeNegRightsMap.get("333").addAll(lstAttTypeNegActions);
			}

			if (A3DUtils.isModeNomade()){
				lstAttTypeNegActions = new ArrayList<>();
				lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
				if (attTypeNegRightsMap.get("85") == null){
					attTypeNegRightsMap.put("85", lstAttTypeNegActions);
				}
				else{
					attTypeNegRightsMap.get("85").addAll(lstAttTypeNegActions);
				}

				lstAttTypeNegActions = new ArrayList<>();
				lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
				if (attTypeNegRightsMap.get("427") == null){
					attTypeNegRightsMap.put("427", lstAttTypeNegActions);
				}
				else{
					attTypeNegRightsMap.get("427").addAll(lstAttTypeNegActions);
				}
			}
		}		

		return attTypeNegRightsMap;
	}	
}
