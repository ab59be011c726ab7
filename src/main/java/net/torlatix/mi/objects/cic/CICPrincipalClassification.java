/*
 * Caches the CIC classifications placed under a principal classification, reached through relation
 * "6", either per IGTPView or all at once. It keeps those caches in step when objects are added or
 * cleaned. Empty result maps mean success, and a successful save or delete makes the MI data
 * manager reinitialize its principal classification map.
 */
package net.torlatix.mi.objects.cic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class CICPrincipalClassification extends GMAOObject {

    /**
     * Classifications per view, filled lazily by getClassificationMap; null until first use and
     * again after clean.
     */
    protected Map<IGTPView, Map<String, GMAOObject>> mapClassification = null;

    /**
     * All classifications regardless of view; it stays null if the core returns null until
     * addGMAOObject replaces it.
     */
    protected Map<String, GMAOObject> mapAllClassification = null;

    /**
     * Empties the inner per-view maps before the outer ones, nulls both caches so the next getter
     * reloads them, then lets the parent clean itself.
     */
    @Override
    public void clean(final String objId) {
        if (this.mapAllClassification != null) {
            this.mapAllClassification.clear();
        }
        if (this.mapClassification != null) {
            for (final Map<String, GMAOObject> cEntry : this.mapClassification.values()) {
                cEntry.clear();
            }
            this.mapClassification.clear();
        }
        this.mapClassification = null;
        this.mapAllClassification = null;
        super.clean(objId);
    }

    @Override
    public boolean isMI() {
        return true;
    }

    @Override
    public String getXMLTag() {
        return "CIC_PRINCIPAL_CLASSIFICATION";
    }

    @Override
    public boolean isCICPrincipalClassification() {
        return true;
    }

    @Override
    public List<Integer> getAuthorizedActions() {

        final List<Integer> res = super.getAuthorizedActions();
        res.add(Integer.valueOf(1));
        res.add(Integer.valueOf(10));

        return res;
    }

    @Override
    protected String getLibelleCategoryA3DId() {
        return "1";
    }

    @Override
    protected boolean checkObjectIsUnique() {
        return true;
    }

    @Override
    protected Map<String, Collection<String>> getA3DUniqueAttributes() {

        // The containsKey guard adds attribute "53" under category "1" only once across repeated
        // calls; getCode reads the same pair.
        if (!getUniqueA3DAttMap().containsKey("1")) {
            getUniqueA3DAttMap().put("1", new ArrayList<String>());
            getUniqueA3DAttMap().get("1").add("53");
        }

        return getUniqueA3DAttMap();
    }

    @Override
    protected Map<String, String> getA3DOTIdUniqueMap() {
        final Map<String, String> res = super.getA3DOTIdUniqueMap();
        res.put("10", "10");
        return res;
    }

    public String getCode() {
        return this.getA3DAttributeStringValue("1", "53");
    }

    /**
     * Loads each view once, through relation "6"; a null core answer is stored and returned on
     * later calls for that view.
     */
    public Map<String, GMAOObject> getClassificationMap(final IGTPView view) {
        if (this.mapClassification == null) {
            this.mapClassification = new HashMap<IGTPView, Map<String, GMAOObject>>();
        }
        if (!this.mapClassification.containsKey(view)) {
            this.mapClassification.put(view, this.getMICoreAccess().getCICClassificationMap(view, this, "6"));
            this.addObserverToGMAOObjects(this.mapClassification.get(view));
        }
        return this.mapClassification.get(view);
    }

    public Map<String, GMAOObject> getAllClassificationMap() {
        if (this.mapAllClassification == null) {
            this.mapAllClassification = this.getMICoreAccess().getAllCICClassificationMap(this, "6");
        }
        return this.mapAllClassification;
    }

    /**
     * Removes the cleaned id from both caches without checking the object's type.
     */
    @Override
    protected void manageOnGMAOObjectCleaned(final GMAOObject obj, final String objId) {
        if (this.mapAllClassification != null) {
            this.mapAllClassification.remove(objId);
        }
        if (this.mapClassification != null) {
            for (final Map<String, GMAOObject> current : this.mapClassification.values()) {
                current.remove(objId);
            }
        }
    }

    @Override
    public void addGMAOObject(final GMAOObject obj) {

        // Only classifications are accepted; anything else, including null, is ignored and never
        // reaches the parent addGMAOObject. Loading first makes the new entry join the full set,
        // and a null load becomes an empty map so the put always has a target.
        if (obj != null && obj.isCICClassification()) {
            this.getAllClassificationMap();
            if (this.mapAllClassification == null) {
                this.mapAllClassification = new HashMap<String, GMAOObject>();
            }
            this.mapAllClassification.put(obj.getObjectId(), obj);
            if (this.mapClassification != null) {
                for (final Map<String, GMAOObject> current : this.mapClassification.values()) {
                    current.put(obj.getObjectId(), obj);
                }
            }
            super.addGMAOObject(obj);
        }
    }

    @Override
    public Map<String, Collection<String>> save(final String userId, final boolean reinitCompo) {
        // The data manager's map is reinitialized only on an empty, successful result; a failed
        // save leaves it as it was.
        final Map<String, Collection<String>> res = super.save(userId, reinitCompo);
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            GMAODataManager.getMIDataManager().reinitializeCICPrincipalClassificationMap();
        }
        return res;
    }

    @Override
    public Map<String, Collection<String>> delete(final String userId) {
        // As with save, the map is reinitialized only when the delete returns an empty result.
        final Map<String, Collection<String>> res = super.delete(userId);
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            GMAODataManager.getMIDataManager().reinitializeCICPrincipalClassificationMap();
        }
        return res;
    }

}
