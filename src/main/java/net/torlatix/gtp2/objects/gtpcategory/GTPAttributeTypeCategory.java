/*
 * Manages a category of attribute types, kept in the inherited mapObj and keyed by attribute type
 * id. Members are filled in from XML nodes. Saving, deleting and adding new members are delegated
 * to the inherited state object. The category observes each member, so a cleaned attribute type
 * drops out of the map. Deleting a member checks deletability through the state, deletes it,
 * removes it from the map, then notifies the category observers.
 */
package net.torlatix.gtp2.objects.gtpcategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPCategoryObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gestion du comportement d'une catégorie d'attribute type.
 */
public class GTPAttributeTypeCategory extends GTPCategory implements IGTPAttributeTypeCategory, IGTPAttributeTypeObserver {

	private static final long serialVersionUID = 8338286082151332713L;

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public List<IGTPAttributeType> getLstAttributeType() {
		// Called only for its effect on the state; its result is discarded and the list is built
		// from mapObj.
		state.getLstAttributeType();
		List<IGTPAttributeType> res = new ArrayList<IGTPAttributeType>();
		// A null mapObj gives an empty list, never null; the order follows the map's iteration
		// order.
		if (mapObj != null) {
			for (Map.Entry<String, ObjGTPCore> current : mapObj.entrySet()) {
				res.add((IGTPAttributeType)current.getValue());
			}
		}
		return res;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected boolean saveNewObj(ObjGTPCore obj, String order) {
		return state.addNewAttributeType(obj.getId(), order);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected boolean addObjectToWorkspace(ObjGTPCore obj) {
		return getWorkspace().addNewAttributeType((IGTPAttributeType)obj);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected String specificSave(String userId) {
		return state.saveAttributeTypeCategory(userId);
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected String specificDelete() {
		return state.deleteAttributeTypeCategory();
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void registerCategory() {
		GTPDataFactory.getGTPDataFactory().registerAttributeTypeCategory(this);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected String getTag() {
		return "GTP_ATT_TEMPLATE_CATEGORY";
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getObjectInterface() {
		return IGTPAttributeTypeCategory.class;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAttributeTypeCategory() {
		return true;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean initiateNodeParser(Node currentNode) {
		// Attribute types are read only when the parent parse succeeded; on failure, false is
		// returned and the member list is untouched.
		boolean res = super.initiateNodeParser(currentNode);
		if (res) {
			List<Node> lstNode = A3DXMLUtils.getNodeList(currentNode, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
			initiateAttributeTypeList(lstNode);
		}
		return res;
	}
	
	/**
	 * Initialise la liste des attribute types à partir des noeuds.
	 * @param lstAtt Noeuds des attribute types
	 */
	public void initiateAttributeTypeList(List<Node> lstAtt) {
		// Nodes are converted to attribute types and each is added with addObj. Fixed links are
		// then set from the same raw nodes. If the conversion yields nothing, no fixed link is
		// set.
		if (A3DUtils.listNotNullOrEmpty(lstAtt)) {
			List<IGTPAttributeType> lst = GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPAttributeTypeList(lstAtt);
			if (A3DUtils.listNotNullOrEmpty(lst)) {
				for (IGTPAttributeType current : lst) {
					addObj((ObjGTPCore)current);
				}
				initiateFixedLink(lstAtt);
			}
		}
	}

	/**
	 * Initialise la liste des attribute types à partir des noeuds.
	 * @param lstAtt Noeuds des attribute types
	 */
	public void initiateAttributeTypeList(NodeList lstAtt) {
		// Same steps as the List overload, for a DOM NodeList.
		if (A3DUtils.nodeListNotNullOrEmpty(lstAtt)) {
			List<IGTPAttributeType> lst = GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPAttributeTypeList(lstAtt);
			if (A3DUtils.listNotNullOrEmpty(lst)) {
				for (IGTPAttributeType current : lst) {
					addObj((ObjGTPCore)current);
				}
				initiateFixedLink(lstAtt);
			}
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected String getSonIdConstant() {
		return "ATT_TEMPLATE_NUM_ID";
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected String getFixedLinkConstant() {
		return "ATT_TEMP_REL_CAT_A3D_NUM_ID";
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected boolean addObserverToSon(ObjGTPCore obj) {
		((IGTPAttributeType)obj).addObserver(this);
		// Each son added gets this category as an observer, which is how onCleanAttributeType
		// later learns that a member was cleaned.
		return true;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected boolean removeObserverFromSon(ObjGTPCore obj) {
		((IGTPAttributeType)obj).removeObserver(this);
		return true;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected boolean cleanSon(ObjGTPCore obj) {
		((IGTPAttributeType)obj).removeObserver(this);
		// Only detaches the observer; the son stays in mapObj.
		return true;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isA3DAttributeTypeCategory() {
		// The category counts as an A3D one exactly when a3dId is non-empty.
		return A3DStringUtils.stringNotNullOrEmpty(a3dId);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, Collection<String>> isAttributeTypeDeletable(IGTPAttributeType attType) {
		Map<String, Collection<String>> res = null;
		// Null is returned both for a non-member and for a deletable member, so a null result
		// alone does not prove membership.
		if ((attType != null) && (mapObj != null) && mapObj.containsKey(attType.getId())) {
			res = buildErrorMap(state.isAttributeTypeDeletable(attType));
		}
		return res;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, Collection<String>> deleteAttributeType(IGTPAttributeType attType) {
		Map<String, Collection<String>> res = null;
		if ((attType != null) && (mapObj != null) && mapObj.containsKey(attType.getId())) {
			// The order is: deletability check, deletion through the state, removal from mapObj,
			// then observer notification. A non-null error map at either of the first two steps
			// stops the sequence and leaves the map unchanged.
			res = buildErrorMap(state.isAttributeTypeDeletable(attType));
			if (res == null) {
				res = buildErrorMap(state.deleteAttributeType(attType));
				if (res == null) {
					mapObj.remove(attType.getId());
					if (mapObservers != null) {
						for (IGTPCategoryObserver obs : mapObservers.values()) {
							obs.onCategorySonDeleted(this, (ObjGTPCore)attType);
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public List<IGTPAttributeType> getAttributeTypeListForType(List<String> typeList) {
		// Filtering is done by the data manager over getLstAttributeType(), so a subclass override
		// of that method, such as rights filtering, also restricts this result.
		return GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeListForType(typeList, getLstAttributeType());
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCleanAttributeType(IGTPAttributeType att) {
		boolean res = false;
		if ((att != null) && (mapObj != null)) {
			// True only when the id was actually present in the map.
			res = (mapObj.remove(att.getId()) != null);
		}
		return res;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean onUpdateAttributeTypeName(IGTPAttributeType att) {
		// Name and domain updates need no action from the category and are reported as false.
		return false;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean onUpdateAttributeTypeDomain(IGTPAttributeType att) {
		return false;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onUpdateAttributeTypeId(IGTPAttributeType att) {}

}
