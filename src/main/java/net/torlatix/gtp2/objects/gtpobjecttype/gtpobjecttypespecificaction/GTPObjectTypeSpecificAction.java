/*
 * Holds one specific action of an object type: the class to execute and its execution type and
 * order, loaded from an XML node and saved through a state object. init points every persistence
 * call at a fresh full-loaded state, and setFacade must run before that state can reach the core
 * layer. save first checks that the execution class can be instantiated as an ISpecificActionExec.
 * It then stores the action and registers it with the data factory once the store returns a
 * positive id. Observers keyed by guid are notified on clean, and actions sort by ascending
 * numeric execution order.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjGenericItem;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeSpecificActionObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.commoninterface.ISpecificActionExec;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.state.GTPObjectTypeSpecificActionAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPObjectTypeSpecificAction extends ObjGTPCore implements IGTPObjectTypeSpecificAction {

	
	private static final long serialVersionUID = 1L;
	
	protected String objTypeId;
	protected String id;
	protected String classExec;
	protected String typeExec;
	protected String orderExec;
	
	protected GTPObjectTypeSpecificActionAbstractState state;
	/**
	 * The initializer builds a state that init, run from the constructor, replaces at once, after
	 * which this field and state point at the same object.
	 */
	private GTPObjectTypeSpecificActionAbstractState CST_FULL_LOADED = GTPObjectTypeSpecificActionAbstractState.createGtpObjectTypeSpecificActionFullLoadedState(this);

	/**
	 * addObserver creates this map on first use, and keying by guid keeps each observer at most
	 * once.
	 */
	protected Map<String, IGTPObjectTypeSpecificActionObserver> mapObservers;
	
	public GTPObjectTypeSpecificAction() {
        init();
    }

	protected void init() {
		this.id = null;
		this.objTypeId = null;
		this.classExec = null;
		// New actions default to execution type "1".
		this.typeExec = "1";
		this.orderExec = null;
		// A new state is built on each init, so reinitialising after clean, which nulls both
		// references, gives a usable object again. The new state has no facade until setFacade
		// runs.
		CST_FULL_LOADED = GTPObjectTypeSpecificActionAbstractState.createGtpObjectTypeSpecificActionFullLoadedState(this);
		this.state = CST_FULL_LOADED;
	}
	
	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return null;
	}
	
	@Override
	public Class<?> getObjectInterface() {
		
		return IGTPObjectTypeSpecificAction.class;
	}

	@Override
	protected String getTag() {
		return "OBJECT_TYPE_SPECIFIC_ACTION";
	}

	@Override
	public String getObjectTypeId() {
		return objTypeId;
	}

	@Override
	public void setObjTypeId(String objTypeId) {
		this.objTypeId = objTypeId;
	}

	public static GTPObjectTypeSpecificAction createObjectTypeSpecificAction() {
		return new GTPObjectTypeSpecificAction();
	}

	@Override
	public String getClassExec() {
		return classExec;
	}

	@Override
	public void setClassExec(String classExec) {
		this.classExec = classExec;
	}

	@Override
	public String getTypeExec() {
		return typeExec;
	}

	public void setTypeExec(String typeExec) {
		this.typeExec = typeExec;
	}

	@Override
	public String getOrderExec() {
		return orderExec;
	}

	@Override
	public void setOrderExec(String orderExec) {
		this.orderExec = orderExec;
	}

	
	public void setFacade(IGTPCoreObjectTypeSpecificAction facade) {
		// After init, state and CST_FULL_LOADED are the same object, so the facade is usually set
		// twice on it.
		this.CST_FULL_LOADED.setFacade(facade);
		if(state != null) {
			this.state.setFacade(facade);
		}
	}

	@Override
	public boolean delete() {
		// The state performs the deletion, and local data is cleaned only when it reports success,
		// so a failed delete leaves the action intact.
		boolean res = state.deleteSpecificAction();
		if(res) {
			clean();
		}
		return res;
	}
	
	@Override
	public void clean(boolean reinitData, boolean deepClean) {
		// The cleaned flag, kept by the superclass, makes a repeated clean skip this block.
		if(!cleaned) {
			if(A3DUtils.mapNotNullOrEmpty(this.mapObservers)) {
				// Observers are told before the states are released, while the action still holds
				// its data.
				for(IGTPObjectTypeSpecificActionObserver current : this.mapObservers.values()) {
					current.onCleanObjectTypeSpecificAction(this);
				}
				this.mapObservers.clear();
			}
			if(state != null) {
				state.unregister();
				state.clean();
			}
			if(this.CST_FULL_LOADED != null) {
				this.CST_FULL_LOADED.unregister();
				this.CST_FULL_LOADED.clean();
			}
			
			state = null;
			CST_FULL_LOADED = null;

			// With reinitData the action gets default fields and a new state; otherwise it is left
			// without any state.
			if(reinitData) {
				init();
			}
		}
		super.clean(reinitData, deepClean);
	}
	
	/**
	 * Enregistrement de l'action spécifique si la classe d'exécution est valide.
	 * En cas d'erreur, retour de la Map d'erreurs.
	 */
	@Override
	public Map<String, Collection<String>> save() {
		// An empty map from isSavable means the execution class is usable.
		Map<String, Collection<String>> res = isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			NodeList nodeList = state.saveSpecificAction();
			Node node = nodeList.item(0);
			
			//OK
			if(node != null && Integer.valueOf(A3DXMLUtils.tryToGetValue(node, "RES")).intValue() > 0) {
				setId(A3DXMLUtils.tryToGetValue(node, "RES"));
				GTPDataFactory.getGTPDataFactory().registerObjectTypeSpecificAction(this);
			} else {		//NOK
				// The error map is built from the siblings of the result node. If that yields
				// nothing, a single key "0" with a null list marks an unspecified error.
				res = node != null ? A3DXMLUtils.buildErrorMap(node.getParentNode().getChildNodes()) : null;
				if(!A3DUtils.mapNotNullOrEmpty(res)) {
					res = new HashMap<String, Collection<String>>();
					res.put(Integer.toString(0), null);
				}
			}
		}
		return res;
	}
	
	/**
	 * Loads the execution class and calls its public no-argument constructor, so that constructor
	 * really runs. Keys are codes as strings: -198 for an empty class name, -197 when the class is
	 * not found, and -196 when the instance is not an ISpecificActionExec; the last two list the
	 * class name.
	 */
	private Map<String, Collection<String>> isSavable(){
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		try {
			if(A3DStringUtils.stringNotNullOrEmpty(this.getClassExec())) {
				Class classToExec = Class.forName(this.getClassExec());
				Constructor constr = classToExec.getConstructor();
				Object objToCallMethod = constr.newInstance();
				if(!(objToCallMethod instanceof ISpecificActionExec)) {
					if(!res.containsKey(String.valueOf(-196)))
						res.put(String.valueOf(-196), new ArrayList<String>());
					res.get(String.valueOf(-196)).add(this.getClassExec());
				}
			} else {
				if(!res.containsKey(String.valueOf(-198)))
					res.put(String.valueOf(-198), new ArrayList<String>());
			}
		} catch(ClassNotFoundException e) {
			if(!res.containsKey(-197))
				res.put(String.valueOf(-197), new ArrayList<String>());
			res.get(String.valueOf(-197)).add(this.getClassExec());
		} catch(Exception e) {
			// Any other failure is printed and recorded under key "0" with a generic message, for
			// example a missing public no-argument constructor or an exception thrown inside it.
			e.printStackTrace();
    		if(!A3DUtils.mapNotNullOrEmpty(res)) {
				res.put(String.valueOf(0), new ArrayList<String>());
			}
    		res.get(String.valueOf(0)).add("Erreur à l'execution de traitements spécifiques");
    	}
		return res;
	}
	
	private void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean initiateNodeParser(Node currentNode) {
		boolean res = super.initiateNodeParser(currentNode);
		if(res) {
			// Fields come from the child values at this node level, and a missing column leaves
			// its field null.
			Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			setId(map.get("OBJ_TEMPLATE_ACTION_NUM_ID"));
			setObjTypeId(map.get("OBJ_TEMPLATE_NUM_ID"));
			setClassExec(map.get("OBJ_TEMPLATE_ACTION_CLASS_EXEC"));
			setOrderExec(map.get("OBJ_TEMPLATE_ACTION_NUM_ORDER"));
			setTypeExec(map.get("OBJ_TEMPLATE_ACTION_TYPE_EXEC"));
		}
		
		return res;
	}

	@Override
	public boolean addObserver(IGTPObjectTypeSpecificActionObserver obs) {
		boolean res = false;
		if(obs != null) {
			if(this.mapObservers == null) {
				this.mapObservers = new HashMap<String, IGTPObjectTypeSpecificActionObserver>();
			}
			// A null observer or one whose guid is already registered gives false.
			if(!this.mapObservers.containsKey(obs.getGuid())) {
				this.mapObservers.put(obs.getGuid(), obs);
				res = true;
			}
		}
		return res;
	}

	@Override
	public boolean removeObserver(IGTPObjectTypeSpecificActionObserver obs) {
		boolean res = false;
		if(obs != null) {
			if(A3DUtils.mapNotNullOrEmpty(this.mapObservers)) {
				// True only when an observer with that guid was present.
				res = this.mapObservers.remove(obs.getGuid()) != null;
			}
		}
		return res;
	}
	
	/**
	 * Comparaison de 2 actions selon leur ordre d'exécution.
	 */
	@Override
	public int compareTo(ObjGenericItem o) {
		IGTPObjectTypeSpecificAction specAction1 = (IGTPObjectTypeSpecificAction) (o);
		IGTPObjectTypeSpecificAction specAction2 = this;
		
		// Sorts by ascending numeric orderExec: with this at 1 and o at 3, o's larger order
		// returns -1, so this comes first. Both orders must be numeric strings or Integer.valueOf
		// throws NumberFormatException, and o must implement IGTPObjectTypeSpecificAction.
		if(Integer.valueOf(specAction1.getOrderExec()) > Integer.valueOf(specAction2.getOrderExec()))				
			return -1;
		if(Integer.valueOf(specAction1.getOrderExec()).equals(Integer.valueOf(specAction2.getOrderExec())))		
			return 0; 
		
		return 1;  				
	}
}
