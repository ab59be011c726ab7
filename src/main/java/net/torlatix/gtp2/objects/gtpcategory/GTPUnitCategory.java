/*
 * Category whose children are units. After the common fields it rebuilds its child map from UNITS
 * rows and marks fixed links by walking the sibling rows. Saving, deleting and adding units go
 * through the current state and the workspace. It observes each unit and removes a unit from its
 * map when that unit reports being cleaned; its other unit callbacks do nothing.
 */
package net.torlatix.gtp2.objects.gtpcategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpunit.GTPUnit;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPUnitCategory extends GTPCategory implements IGTPUnitCategory, IGTPUnitObserver {

    private static final long serialVersionUID = -6054586860494239546L;

    public static final String GTP_UNIT_CATEGORY = "GTP_UNIT_CATEGORY";

    @Override
    public List<IGTPUnit> getLstUnit() {
        // The state's return value is ignored; a new list is built on each call from mapObj in
        // that map's iteration order.
        state.getLstUnit();
        final List<IGTPUnit> res = new ArrayList<>();
        if (mapObj != null) {
            for (final Map.Entry<String, ObjGTPCore> current : mapObj.entrySet()) {
                res.add((IGTPUnit) current.getValue());
            }
        }
        return res;
    }

    @Override
    protected boolean saveNewObj(final ObjGTPCore obj, final String order) {
        // Only the unit id is passed to the state; order is not used here.
        return state.addNewUnit(obj.getId());
    }

    @Override
    protected String specificSave(final String userId) {
        return state.saveUnitCategory(userId);
    }

    @Override
    protected String specificDelete() {
        return state.deleteUnitCategory();
    }

    @Override
    protected void registerCategory() {
        // Reached from save once a new id has been assigned.
        GTPDataFactory.getGTPDataFactory().registerUnitCategory(this);
    }

    @Override
    protected String getTag() {
        return GTP_UNIT_CATEGORY;
    }

    @Override
    public Class<?> getObjectInterface() {
        // Reports the unit category interface.
        return IGTPUnitCategory.class;
    }

    @Override
    public boolean isUnitCategory() {
        return true;
    }

    /*
     * Initialisation des données d'un objet à partir d'un noeud XML
     */

    @Override
    public boolean initiateNodeParser(final Node currentNode) {
        final boolean res = super.initiateNodeParser(currentNode);
        if (res) {
            // Runs only when the parent parse succeeded, so the id used in the fixed-link keys is
            // already set.
            this.initiateUnitList(currentNode);
        }
        return res;
    }

    public void initiateUnitList(final Node node) {
        final NodeList lstObj = A3DXMLUtils.convertNodeToNodeList(node, "UNITS", "UNITS_ROW");
        if (A3DUtils.nodeListNotNullOrEmpty(lstObj)) {
            final List<IGTPUnit> lst = GTPCoreDataTransformer.getGtpCoreDataTransformer()
                    .nodeListToIGTPUnitList(lstObj);
            if (A3DUtils.listNotNullOrEmpty(lst)) {
                // Setting mapObj to null first makes a reload replace the children instead of
                // merging with them; addObj then creates a fresh HashMap.
                this.setMapObjCategory(null);
                for (final IGTPUnit current : lst) {
                    this.addObj((ObjGTPCore) current);
                }
                // convertNodeToNodeList gives a NodeList, so this variant walks sibling rows from
                // the first one and replaces any earlier fixed-link map.
                this.initiateFixedLink(lstObj);
            }
        }
    }

    @Override
    protected String getFixedLinkConstant() {
        return "";
    }

    @Override
    protected String getSonIdConstant() {
        return "ATT_UNIT_NUM_ID";
    }

    @Override
    protected boolean addObjectToWorkspace(final ObjGTPCore obj) {
        return this.getWorkspace().addNewUnit((IGTPUnit) obj);
    }

    @Override
    protected boolean addObserverToSon(final ObjGTPCore obj) {
        ((IGTPUnit) obj).addObserver(this);
        return true;
    }

    @Override
    protected boolean cleanSon(final ObjGTPCore obj) {
        ((IGTPUnit) obj).removeObserver(this);
        ((GTPUnit) obj).clean();
        // Unlike the object-type category this returns false after cleaning; the base clean
        // ignores the result.
        return false;
    }

    @Override
    protected boolean removeObserverFromSon(final ObjGTPCore obj) {
        ((IGTPUnit) obj).removeObserver(this);
        return true;
    }

    @Override
    public boolean onCleanUnit(final IGTPUnit unit) {
        boolean res = false;
        if (unit != null && mapObj != null) {
            // True only when a unit with that id was present and removed.
            res = mapObj.remove(unit.getId()) != null;
        }
        return res;
    }

    @Override
    public void onUpdateUnitInfo(final IGTPUnit unit) {
    }

    @Override
    public void onUpdateUnitName(final IGTPUnit unit) {
    }

    @Override
    public void onUpdateUnitId(final IGTPUnit unit) {
    }

}
