/*
 * Holds a unit's data and keeps registered observers informed when its id, name or info change or
 * when it is cleaned. Data comes from an XML node flattened into a map of child values. The
 * persistence checks and calls (save, isSavable, isDeletable, delete) are delegated to a state
 * object created in init, and their results go through buildErrorMap. A successful save takes the
 * new ATT_UNIT_NUM_ID from the returned nodes and registers the unit with the data factory and its
 * category. clean tears down observers and states and can rebuild a fresh state through init.
 */
package net.torlatix.gtp2.objects.gtpunit;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreUnit;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpunit.states.GTPUnitAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPUnit extends ObjGTPCore implements IGTPUnit{
	private static final long serialVersionUID = -3127818760405659048L;

	//constants
	public String GTP_UNIT = "GTP_UNIT";


	//pattern state
	protected GTPUnitAbstractState FULL_LOADED;
	/**
	 * Receives the save and delete calls; init points it at FULL_LOADED, and clean sets both to
	 * null.
	 */
	private GTPUnitAbstractState state;

	//vars
	private String id;
	private String a3dId;
	private String name;
	private String info;
	private String workspaceId;
	private String refUnitId;
	/**
	 * Parsed from ATT_UNIT_REF_FACTOR; 0.0 when absent or unparsable.
	 */
	private double refUnitConvertFactor;
	private String categoryId;

	//observers

	protected Map<String, IGTPUnitObserver> mapObservers;

	public GTPUnit(){
		super();
		this.init();
	}

	/**
	 * Resets the fields listed here but not a3dId, drops the observer map, and builds a new
	 * full-loaded state bound to this unit; clean calls it again when reinitData is true.
	 */
	protected void init() {
		this.id = null;
		this.name = null;
		this.info = null;
		this.workspaceId = null;
		this.categoryId = null;
		this.refUnitId = null;
		this.refUnitConvertFactor = 0.0;

		this.mapObservers = null;

		this.FULL_LOADED = GTPUnitAbstractState.createUnitFullLoadedState(this);

		this.state = this.FULL_LOADED;
	}

	
	public String getId(){
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getInfo() {
		return this.info;
	}

	public String getA3DId(){
		return this.a3dId;
	}

	public String getWorkspaceId(){
		return this.workspaceId;
	}

	public String getRefUnitId(){
		return this.refUnitId;
	}

	public double getRefUnitConvertFactor(){
		return this.refUnitConvertFactor;
	}

	public String getCategoryId() {
		return this.categoryId;
	}

	public String getUrlIcon() {
		return ImgResources.F_ACTIVATE_16x16;
	}

	public void setCategoryId(String _catId){
		this.categoryId = _catId;
	}

	public void setRefUnitId(String _refId){
		this.refUnitId = _refId;
	}

	public void setRefUnitConvertFactor(double _refConvert){
		this.refUnitConvertFactor = _refConvert ;
	}

	public void setWorkspaceId(String _wspId) {
		this.workspaceId = _wspId;
	}

	/**
	 * Null or empty ids are ignored; a valid id notifies every observer even when it equals the
	 * current one.
	 */
	public void setId(String _id) {
		if (A3DStringUtils.stringNotNullOrEmpty(_id)){
			this.id = _id;

			if (A3DUtils.mapNotNullOrEmpty(this.mapObservers)){
				Iterator<IGTPUnitObserver> it = this.mapObservers.values().iterator() ;
				IGTPUnitObserver obs;
				while (it.hasNext()){
					obs = it.next();
					obs.onUpdateUnitId(this);
				}
			}
		}
	}


	/**
	 * Null or empty names are dropped, and observers are told only when the new name differs from
	 * the old one.
	 */
	public void setName(String _name) {

		if(A3DStringUtils.stringNotNullOrEmpty(_name)){
			String old = this.name;
			this.name = _name;

			if (this.mapObservers != null && !_name.equals(old)){

				Iterator<IGTPUnitObserver> it = this.mapObservers.values().iterator() ;
				IGTPUnitObserver obs;
				while (it.hasNext()){
					obs = it.next();
					obs.onUpdateUnitName(this);
				}

			}
		}

	}

	/**
	 * Same rule as setName: no change for empty input, and a notification only on a real change.
	 */
	public void setInfo(String _info) {
		if(A3DStringUtils.stringNotNullOrEmpty(_info)){
			String old = this.info;
			this.info = _info;

			if (this.mapObservers != null && !_info.equals(old)){

				Iterator<IGTPUnitObserver> it = this.mapObservers.values().iterator() ;
				IGTPUnitObserver obs;
				while (it.hasNext()){
					obs = it.next();
					obs.onUpdateUnitInfo(this);
				}

			}
		}
	}

	public void setA3DId(String _a3DId) {
		this.a3dId = _a3DId;
	}


	/**
	 * The facade goes to both FULL_LOADED and the current state, which are normally the same
	 * object after init.
	 */
	public void setUnitCoreFacade(IGTPCoreUnit interf){
		this.FULL_LOADED .setUnitCoreFacade(interf);
		if (this.state != null){
			this.state.setUnitCoreFacade(interf);
		}
	}

	public boolean isA3DUnit(){
		return A3DStringUtils.stringNotNullOrEmpty(this.a3dId);
	}

	/**
	 * A unit counts as new until it holds a non-empty id, which save sets from the first returned
	 * node.
	 */
	public boolean isNew(){
		return !A3DStringUtils.stringNotNullOrEmpty(this.id);
	}

	public String toString(){
		return this.getName();
	}

	public Class<?> getObjectInterface() {
		return IGTPUnit.class;
	}

	//implementation ObjGTPCore
	protected String getTag(){
		return GTP_UNIT;
	}

	/**
	 * Always returns true; the node's child values at the current level are first flattened into a
	 * key-to-value map.
	 */
	public boolean initiateNodeParser(Node nod){
		boolean res = true;

		this.initiateNodeParser(A3DXMLUtils.getCurrentNodeLevelMap(nod));
		return res;

	}
		
	/**
	 * Setters with emptiness checks (id, name, info) keep old values for missing keys, while the
	 * others overwrite with null.
	 */
	public void initiateNodeParser(Map<String,String> _map) {
		this.setId(_map.get("ATT_UNIT_NUM_ID"));

		this.setName(_map.get("ATT_UNIT_NAME"));

		this.setInfo(_map.get("ATT_UNIT_INFO"));

		this.setA3DId(_map.get("ATT_UNIT_A3D_NUM_ID"));

		this.setRefUnitId(_map.get("ATT_UNIT_REF_UNIT_NUM_ID"));
		
		this.setWorkspaceId(_map.get(A3DGTPConstants.CST_WORKSPACE_ID));

		this.setCategoryId(_map.get("CATEGORY_NUM_ID"));
		
		// Commas become dots, so "2,5" parses to 2.5; a null or malformed value makes parseDouble
		// throw, and the factor falls back to 0.
		String refConvertFactor = _map.get("ATT_UNIT_REF_FACTOR");
		if (A3DStringUtils.stringNotNullOrEmpty(refConvertFactor)){
				refConvertFactor = refConvertFactor.replace(",", ".");
		}
		try{
			this.setRefUnitConvertFactor(Double.parseDouble(refConvertFactor));
		}catch(Exception ex){
			this.setRefUnitConvertFactor(0);
		}

	}

	/**
	 * The new id is read from the first returned node only when buildErrorMap reports no errors;
	 * with an empty id the result stays as buildErrorMap produced it.
	 */
	public Map<String, Collection<String>> save() {
		
		NodeList lstNode = this.state.save();
		Map<String, Collection<String>> res = this.buildErrorMap(lstNode);
		
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			Node current = lstNode.item(0);
			String str =  A3DXMLUtils.tryToGetValue(current, "ATT_UNIT_NUM_ID");
			if (A3DStringUtils.stringNotNullOrEmpty(str)){
				res = null;
				this.setId(str);
				
				//update duplicate
				GTPDataFactory.getGTPDataFactory().registerUnit(this);
				// Looks up the workspace by workspaceId and then the category by categoryId, so
				// both must already resolve, or the chained calls throw NullPointerException.
				GTPDataFactory.getGTPDataFactory().getDataManager().
						getWorkspace(this.workspaceId).getMapUnitCategory().get(this.categoryId)
						.addNewObj(this);

			}
		}
		
		return res;
	}

	public Map<String, Collection<String>> isSavable() {
		return this.buildErrorMap(this.state.isSavable());
	}

	/**
	 * Observers are keyed by GUID, so a second observer with the same GUID is refused and false is
	 * returned; the map is created on the first add.
	 */
	public boolean addObserver(IGTPUnitObserver obs) {
		boolean res = false;

		if(obs != null){
			if (this.mapObservers == null){
				this.mapObservers = new HashMap<String, IGTPUnitObserver>();
			}
			if (!this.mapObservers.containsKey(obs.getGuid())){
				this.mapObservers.put(obs.getGuid(),obs);
				res = true;
			}
		}

		return res;
	}

	/**
	 * Returns true only when an observer with that GUID was present and removed.
	 */
	public boolean removeObserver(IGTPUnitObserver obs) {
		boolean res = (obs != null && this.mapObservers != null);

		if (res){
			res = this.mapObservers.remove(obs.getGuid()) != null;
		}
		return res;
	}

	public Map<String, Collection<String>> isDeletable() {
		return this.buildErrorMap(this.state.isDeletable());
	}
	
	/**
	 * The unit is cleaned, without reinitialising its data, only when buildErrorMap returns null.
	 */
	public Map<String, Collection<String>> delete() {
		Map<String, Collection<String>> res = this.buildErrorMap(this.state.delete());
		
		if (res == null){
			this.clean(false, false);
		}
			
		return res;
	}

	/**
	 * Skips its own teardown when cleaned is already set, but always calls super.clean.
	 */
	public void clean(boolean reinitData, boolean deepClean) {
		//0 test if already cleaned
		if (!this.cleaned){
			//1 clean observer
			if(this.mapObservers != null){
				Iterator<IGTPUnitObserver> it = this.mapObservers.values().iterator();
				IGTPUnitObserver current;
				while(it.hasNext()){
					current = it.next();
					// Observers are told before the map is cleared, so they still receive this
					// unit.
					current.onCleanUnit(this);
				}
				this.mapObservers.clear();
			}
			
			
			//2 unregister, clean callback and state
			if (this.state != null){
				// Both state and FULL_LOADED are unregistered and cleaned before the references
				// are dropped.
				this.state.unregister();
				this.state.clean();
			}

			if (this.FULL_LOADED != null){
				this.FULL_LOADED.unregister();
				this.FULL_LOADED.clean();
			}

			//3 clean document and node
			this.cleanDocument();
			
			this.state = null; 
			this.FULL_LOADED = null;
			// Rebuilding through init creates a fresh FULL_LOADED state, so the unit can be used
			// again after cleaning.
			if(reinitData){
				this.init();
			}
		}
		
		super.clean(reinitData, deepClean);
	}
}
