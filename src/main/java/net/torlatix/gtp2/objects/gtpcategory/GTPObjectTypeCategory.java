/*
 * Category whose children are object types. After the common category fields it parses them from
 * OBJECTS_TYPE rows and marks fixed links from the object-template relation field. It routes
 * saving, deleting and adding children through the current state and the workspace. It observes
 * each child and drops a child from its map when that child reports being cleaned; its other
 * observer callbacks do nothing.
 */
package net.torlatix.gtp2.objects.gtpcategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPObjectTypeCategory extends GTPCategory implements IGTPObjectTypeCategory, IGTPObjectTypeObserver {

    private static final long serialVersionUID = -6628000822450022147L;

    /**
     * The state's return value is ignored; a new list is built on each call from mapObj in that
     * map's iteration order.
     */
    public List<IGTPObjectType> getLstObjectType() {
        state.getLstObjectType();
        final List<IGTPObjectType> res = new ArrayList<>();
        if (mapObj != null) {
            for (final Map.Entry<String, ObjGTPCore> current : mapObj.entrySet()) {
                res.add((IGTPObjectType) current.getValue());
            }
        }
        return res;
    }

    @Override
    protected boolean addObjectToWorkspace(final ObjGTPCore obj) {
        return this.getWorkspace().addNewObjectType((IGTPObjectType) obj);
    }

    @Override
    protected boolean saveNewObj(final ObjGTPCore obj, final String order) {
        // Only the child's id is passed to the state; order is not used here.
        return state.addNewObjectType(obj.getId());
    }

    @Override
    protected String specificSave(final String userId) {
        return state.saveObjectTypeCategory(userId);
    }

    @Override
    protected void registerCategory() {
        // Reached from save once a new id has been assigned.
        GTPDataFactory.getGTPDataFactory().registerObjectTypeCategory(this);
    }

    @Override
    protected String specificDelete() {
        return state.deleteObjectTypeCategory();
    }

    @Override
    protected String getTag() {
        return "GTP_OBJ_TEMPLATE_CATEGORY";
    }

    @Override
    public Class<?> getObjectInterface() {
        return IGTPObjectTypeCategory.class;
    }

    @Override
    public boolean isObjectTypeCategory() {
        return true;
    }

    /*
     * Initialisation des données d'un objet à partir d'un noeud XML
     */

    @Override
    public boolean initiateNodeParser(final Node currentNode) {
        final boolean res = super.initiateNodeParser(currentNode);
        if (res) {
            // Runs only when the parent parse succeeded, so the category id is already set for the
            // fixed-link keys.
            this.initiateObjectTypeList(currentNode);
        }
        return res;
    }

    public void initiateObjectTypeList(final Node node) {
        // getNodeList gives a List, so the List variant of initiateFixedLink is used and merges
        // into any existing fixed links; addObj keeps existing children with the same ids.
        final List<Node> lstObj = A3DXMLUtils.getNodeList(node, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW");
        if (A3DUtils.listNotNullOrEmpty(lstObj)) {
            final List<IGTPObjectType> lst = GTPCoreDataTransformer.getGtpCoreDataTransformer()
                    .nodeListToIGTPObjectTypeList(lstObj);
            if (A3DUtils.listNotNullOrEmpty(lst)) {
                for (final IGTPObjectType current : lst) {
                    this.addObj((ObjGTPCore) current);
                }
                // Fixed links are recorded only when at least one object type was built from the
                // rows.
                this.initiateFixedLink(lstObj);
            }
        }
    }

    @Override
    protected String getFixedLinkConstant() {
        return "OBJ_TEMP_REL_CAT_A3D_NUM_ID";
    }

    @Override
    protected String getSonIdConstant() {
        return "OBJ_TEMPLATE_NUM_ID";
    }

    @Override
    protected boolean addObserverToSon(final ObjGTPCore obj) {
        ((IGTPObjectType) obj).addObserver(this);
        return true;
    }

    @Override
    protected boolean removeObserverFromSon(final ObjGTPCore obj) {
        ((IGTPObjectType) obj).removeObserver(this);
        return true;
    }

    /**
     * This category stops observing the child before cleaning it, then returns true.
     */
    @Override
    protected boolean cleanSon(final ObjGTPCore obj) {
        ((IGTPObjectType) obj).removeObserver(this);
        ((GTPObjectType) obj).clean();
        return true;
    }

    @Override
    public void onUpdateObjectTypeComposition(final IGTPObjectType obj,
            final Map<String, List<IGTPAttributeType>> composition) {
    }

    @Override
    public void onUpdateObjectTypeIcon(final IGTPObjectType obj) {
    }

    @Override
    public void onNewObjectSaved(final String userId, final IGTPObjectType obj, final IGTPObject newObj) {
    }

    @Override
    public void onUpdateObjectTypeName(final IGTPObjectType obj) {
    }

    @Override
    public boolean onCleanObjectType(final IGTPObjectType obj) {
        // Returns true only when a child with that id was present and removed.
        return obj != null && mapObj != null ? mapObj.remove(obj.getId()) != null : false;
    }

}
