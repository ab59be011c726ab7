/*
 * Caches and edits what a CIC classification holds: CIC objects, sub-classifications and CIC
 * specialisations, all fetched through getMICoreAccess(). Each cache is loaded on first request,
 * either once for the object or once per IGTPView. After that, addGMAOObject, addCIC, removeCIC
 * and manageOnGMAOObjectCleaned keep it in step locally instead of reloading it. Result maps
 * follow one rule: a null or empty map means success, and any key means failure; this class sets
 * the key "-1" when the item is already linked. addCICSpecialisation and unlinkCIC wrap several
 * core calls in a transaction and adjust the local caches according to its outcome.
 */
package net.torlatix.mi.objects.cic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class CICClassification extends GMAOObject {

    /**
     * Sub-classifications per view, filled lazily by getCICClassificationMap; null until first use
     * and again after clean.
     */
    protected Map<IGTPView, Map<String, GMAOObject>> mapClassification = null;

    /**
     * CIC objects per view, filled by getCICMap with only those whose linked object type is set.
     */
    protected Map<IGTPView, Map<String, GMAOObject>> mapCIC = null;

    /**
     * All sub-classifications regardless of view, loaded by getAllCICClassificationMap; it stays
     * null when the core returns null.
     */
    protected Map<String, GMAOObject> mapAllClassification = null;

    /**
     * All CIC directly under this classification; getAllCIC replaces a null load with an empty
     * map, so after that call it is non-null until clean.
     */
    protected Map<String, GMAOObject> mapAllCIC = null;

    /**
     * Empties each inner per-view map before the outer maps, then sets every cache to null so the
     * next getter call reloads from the core, and only then lets the parent clean itself.
     */
    @Override
    public void clean(final String objId) {
        if (this.mapAllClassification != null) {
            this.mapAllClassification.clear();
        }
        if (this.mapAllCIC != null) {
            this.mapAllCIC.clear();
        }
        if (this.mapClassification != null) {
            for (final Map<String, GMAOObject> cEntry : this.mapClassification.values()) {
                cEntry.clear();
            }
            this.mapClassification.clear();
        }
        if (this.mapCIC != null) {
            for (final Map<String, GMAOObject> cEntry : this.mapCIC.values()) {
                cEntry.clear();
            }
            this.mapCIC.clear();
        }
        this.mapClassification = null;
        this.mapCIC = null;
        this.mapAllClassification = null;
        this.mapAllCIC = null;
        super.clean(objId);
    }

    @Override
    public boolean isMI() {
        return true;
    }

    @Override
    public String getXMLTag() {
        return "CIC_CLASSIFICATION";
    }

    @Override
    public boolean isCICClassification() {
        return true;
    }

    /**
     * Appends three action codes to the list the parent returns, so that list must accept
     * additions.
     */
    @Override
    public List<Integer> getAuthorizedActions() {

        final List<Integer> res = super.getAuthorizedActions();
        res.add(Integer.valueOf(1));
        res.add(Integer.valueOf(3));
        res.add(Integer.valueOf(2));

        return res;
    }

    @Override
    protected boolean checkObjectIsUnique() {
        return true;
    }

    /**
     * Registers category "1" with attribute "53" as the unique key; the containsKey guard stops
     * repeated calls from adding "53" a second time. getCode reads the same pair.
     */
    @Override
    protected Map<String, Collection<String>> getA3DUniqueAttributes() {

        if (!getUniqueA3DAttMap().containsKey("1")) {
            getUniqueA3DAttMap().put("1", new ArrayList<String>());
            getUniqueA3DAttMap().get("1").add("53");
        }

        return getUniqueA3DAttMap();
    }

    @Override
    protected Map<String, String> getA3DOTIdUniqueMap() {
        final Map<String, String> res = super.getA3DOTIdUniqueMap();
        res.put("11", "11");
        return res;
    }

    /**
     * Builds a fresh map on each call, keyed by each relation type's own id, holding two relation
     * types of the current workspace: "7", the one used here to load sub-classifications and CIC,
     * and "6", the one CICPrincipalClassification uses.
     */
    @Override
    protected Map<String, IGTPRelationType> getRelTypeObjectUniqueAsContent() {

        final Map<String, IGTPRelationType> res = new HashMap<String, IGTPRelationType>();

        IGTPRelationType tmp = this.getMICoreAccess().getA3DRelationType(this.workspace.getId(), "7");
        res.put(tmp.getId(), tmp);

        tmp = this.getMICoreAccess().getA3DRelationType(this.workspace.getId(), "6");
        res.put(tmp.getId(), tmp);

        return res;
    }

    @Override
    protected String getLibelleCategoryA3DId() {
        return "1";
    }

    public String getCode() {
        return this.getA3DAttributeStringValue("1", "53");
    }

    /**
     * Loads a view's sub-classifications once; later calls with the same view return the cached
     * map. If the core returns null, null is stored, and containsKey keeps it from being fetched
     * again.
     */
    public Map<String, GMAOObject> getCICClassificationMap(final IGTPView view) {
        if (this.mapClassification == null) {
            this.mapClassification = new HashMap<IGTPView, Map<String, GMAOObject>>();
        }
        if (!this.mapClassification.containsKey(view)) {
            this.mapClassification.put(view, this.getMICoreAccess().getCICClassificationMap(view, this, "7"));
            // Observes each loaded entry; manageOnGMAOObjectCleaned below removes cleaned ids from
            // the caches.
            this.addObserverToGMAOObjects(this.mapClassification.get(view));
        }
        return this.mapClassification.get(view);
    }

    protected Map<String, GMAOObject> getAllCICClassificationMap() {
        if (this.mapAllClassification == null) {
            this.mapAllClassification = this.getMICoreAccess().getAllCICClassificationMap(this, "7");
        }
        return this.mapAllClassification;
    }

    public Map<String, GMAOObject> getCICMap(final IGTPView view) {
        if (this.mapCIC == null) {
            this.mapCIC = new HashMap<IGTPView, Map<String, GMAOObject>>();
        }
        if (!this.mapCIC.containsKey(view)) {
            // Each value from the core is cast to CIC, so the map must hold only CIC instances.
            // Entries whose getLinkedObjectType() is null are dropped: three CIC with one lacking
            // a linked type leave two entries. The empty map is stored before filtering, so a null
            // or empty core result still caches an empty map for the view.
            final Map<String, GMAOObject> tmp = this.getMICoreAccess().getCICMap(view, this, "7");
            this.mapCIC.put(view, new HashMap<String, GMAOObject>());
            if (A3DUtils.mapNotNullOrEmpty(tmp)) {
                for (final GMAOObject current : tmp.values()) {
                    if (((CIC) current).getLinkedObjectType() != null) {
                        this.mapCIC.get(view).put(current.getObjectId(), current);
                    }
                }
            }
            this.addObserverToGMAOObjects(this.mapCIC.get(view));
        }
        return this.mapCIC.get(view);
    }

    /**
     * Loaded once; a null answer from the core becomes an empty map, so callers always get a map
     * they can add to.
     */
    public Map<String, GMAOObject> getAllCIC() {
        if (this.mapAllCIC == null) {
            this.mapAllCIC = this.getMICoreAccess().getAllCICClassificationCIC(this);
            if (this.mapAllCIC == null) {
                this.mapAllCIC = new HashMap<String, GMAOObject>();
            }
        }

        return this.mapAllCIC;
    }

    /**
     * Not cached: each call fetches this classification's direct CIC, then merges in getAllCIC of
     * every sub-classification the core returns. When two sources share an object id, the later
     * one wins. The sub-classifications' own getAllCIC caches are filled as a side effect.
     */
    public Map<String, GMAOObject> getAllHierarchyCIC() {

        Map<String, GMAOObject> res = this.getMICoreAccess().getAllCICClassificationCIC(this);
        if (res == null) {
            res = new HashMap<String, GMAOObject>();
        }

        final Map<String, GMAOObject> mapAllClassif = this.getMICoreAccess().getAllCICClassificationCICClassification(this);
        if (A3DUtils.mapNotNullOrEmpty(mapAllClassif)) {
            Map<String, GMAOObject> tmp = null;
            for (final GMAOObject current : mapAllClassif.values()) {
                tmp = ((CICClassification) current).getAllCIC();
                if (tmp != null) {
                    res.putAll(tmp);
                }
            }
        }

        return res;
    }

    public boolean containsCIC(final GMAOObject cic) {
        // Loads the cache first; an empty cache gives false without looking up the id.
        this.getAllCIC();
        return A3DUtils.mapNotNullOrEmpty(this.mapAllCIC) ? this.mapAllCIC.containsKey(cic.getObjectId()) : false;
    }

    /**
     * Not cached: each call asks the core again for this classification's specialisations.
     */
    public boolean containsCICSpecialisation(final GMAOObject spe) {
        final Map<String, GMAOObject> map = this.getMICoreAccess().getAllCICClassificationCICSpecialisation(this);
        return A3DUtils.mapNotNullOrEmpty(map) ? map.containsKey(spe.getObjectId()) : false;
    }

    public Map<String, GMAOObject> getAllSpecialisationMap() {
        return this.getMICoreAccess().getAllCICClassificationCICSpecialisation(this);
    }

    /**
     * Removes the cleaned id from all four caches without checking the object's type.
     */
    @Override
    protected void manageOnGMAOObjectCleaned(final GMAOObject obj, final String objId) {

        if (this.mapClassification != null) {
            for (final Map<String, GMAOObject> current : this.mapClassification.values()) {
                current.remove(objId);
            }
        }
        if (this.mapAllClassification != null) {
            this.mapAllClassification.remove(objId);
        }
        if (this.mapCIC != null) {
            for (final Map<String, GMAOObject> current : this.mapCIC.values()) {
                current.remove(objId);
            }
        }
        if (this.mapAllCIC != null) {
            this.mapAllCIC.remove(objId);
        }
    }

    @Override
    public void addGMAOObject(final GMAOObject obj) {

        if (obj != null) {

            // Each cache is loaded before the write, because the put only happens on a non-null
            // cache; this way the new object joins the full set. Per-view maps get the object for
            // every view, without the linked-type filter that getCICMap applies. An object that is
            // both a CIC and a classification goes into both groups, and the parent addGMAOObject
            // runs for any non-null object.
            if (obj.isCIC()) {
                this.getAllCIC();
                if (this.mapAllCIC != null) {
                    this.mapAllCIC.put(obj.getObjectId(), obj);
                }
                if (this.mapCIC != null) {
                    for (final Map<String, GMAOObject> current : this.mapCIC.values()) {
                        current.put(obj.getObjectId(), obj);
                    }
                }
            }

            if (obj.isCICClassification()) {
                this.getAllCICClassificationMap();
                if (this.mapAllClassification != null) {
                    this.mapAllClassification.put(obj.getObjectId(), obj);
                }
                if (this.mapClassification != null) {
                    for (final Map<String, GMAOObject> current : this.mapClassification.values()) {
                        current.put(obj.getObjectId(), obj);
                    }
                }
            }
            super.addGMAOObject(obj);
        }
    }

    public Map<String, Collection<String>> addCIC(final String userId, final CIC cic) {

        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();

        // If the id is already cached, res gets "-1" and the core is not called. Otherwise the
        // core links the CIC, and only an empty answer puts it into the all-CIC cache and every
        // per-view map. The empty result is returned as null, so null means linked.
        this.getAllCIC();
        if (this.mapAllCIC != null && this.mapAllCIC.containsKey(cic.getObjectId())) {
            res.put(String.valueOf(-1), null);
        }

        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            res = this.getMICoreAccess().linkCICToCICClassification(userId, this.getWorkspaceId(), this, cic, false);
            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                if (this.mapAllCIC != null) {
                    this.mapAllCIC.put(cic.getObjectId(), cic);
                }
                if (this.mapCIC != null) {
                    for (final Map<String, GMAOObject> current : this.mapCIC.values()) {
                        current.put(cic.getObjectId(), cic);
                    }
                }
            }
        }

        return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
    }

    public Map<String, Collection<String>> addCICSpecialisation(final String userId, final CICSpecialisation spe) {

        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();

        // An already linked specialisation short-circuits with "-1" before any transaction is
        // opened.
        final Map<String, GMAOObject> mapSpe = this.getAllSpecialisationMap();
        if (mapSpe != null && mapSpe.containsKey(spe.getObjectId())) {
            res.put(String.valueOf(-1), null);
        }

        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (this.startTransaction()) {
                // cicAdded is true only when this call itself linked the CIC, so the finally block
                // undoes only that cache change.
                boolean cicAdded = false;
                try {
                    // A parent CIC that is not yet linked is linked first through addCIC, which
                    // also updates the caches.
                    if (!this.containsCIC(spe.getCIC())) {
                        res = this.addCIC(userId, spe.getCIC());
                        cicAdded = !A3DUtils.mapNotNullOrEmpty(res);
                    }

                    // Linking goes ahead when the CIC was already present, when addCIC just added
                    // it, or when addCIC answered "-1"; any other failure from addCIC is returned
                    // unchanged.
                    if (!A3DUtils.mapNotNullOrEmpty(res) || res.containsKey(String.valueOf(-1))) {
                        res = this.getMICoreAccess().linkCICSpecialisationToCICClassification(userId, this.getWorkspaceId(), this,
                                spe, false);
                    }
                } catch (final Exception e) {
                    CICClassification.logger
                            .error("Erreur pendant l'ajout d'une spécialisation de CIC sous la classification : " + this.getName(), e);
                    // Any exception becomes key "0", so false is passed to
                    // manageTransactionValidation.
                    res = new HashMap<String, Collection<String>>();
                    res.put("0", null);
                } finally {
                    // When manageTransactionValidation returns false, the CIC that addCIC had put
                    // into the caches is taken out again. Unlike addCIC, success here returns an
                    // empty map, not null.
                    if (!this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)) && cicAdded) {
                        this.removeCIC(spe.getCIC());
                    }
                }
            }

            else {
                CICClassification.logger.error(
                        "Erreur du démarrage de la transaction lors de l'ajout d'une spécialisation de CIC sous la classification : "
                                + this.getName());
                // The transaction did not start, so nothing is linked and "0" is returned.
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
            }

        }

        return res;
    }

    public Map<String, Collection<String>> isCICUnlinkable(final CIC cic) {

        // The core check runs first. Only when it passes is each specialisation whose getCIC() is
        // this very instance checked; == compares identity, not id. The first non-empty answer is
        // returned, and an empty result becomes null.
        Map<String, Collection<String>> res = this.getMICoreAccess().isCICUnlinkable(this, cic);

        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            final Map<String, GMAOObject> mapSpe = this.getAllSpecialisationMap();

            if (A3DUtils.mapNotNullOrEmpty(mapSpe)) {
                CICSpecialisation spe = null;
                for (final GMAOObject current : mapSpe.values()) {
                    spe = (CICSpecialisation) current;
                    if (spe.getCIC() == cic) {
                        res = this.isCICSpecialisationUnlinkable(spe);
                        if (A3DUtils.mapNotNullOrEmpty(res)) {
                            return res;
                        }
                    }
                }
            }
        }
        return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
    }

    public Map<String, Collection<String>> unlinkCIC(final CIC cic) {

        Map<String, Collection<String>> res = null;
        if (this.startTransaction()) {

            try {

                // The CIC is unlinked first; its specialisations are fetched and unlinked only
                // after that succeeds.
                res = this.getMICoreAccess().unlinkCIC(this, cic);

                if (!A3DUtils.mapNotNullOrEmpty(res)) {
                    final Map<String, GMAOObject> mapSpe = this.getAllSpecialisationMap();

                    if (A3DUtils.mapNotNullOrEmpty(mapSpe)) {
                        boolean arret = false;
                        final Iterator<GMAOObject> itSpe = mapSpe.values().iterator();
                        CICSpecialisation spe = null;

                        // Walks the specialisations of this same CIC instance and stops at the end
                        // or at the first unlink that returns a non-empty map, which becomes the
                        // result.
                        while (!arret) {
                            if (!itSpe.hasNext()) {
                                arret = true;
                            } else {
                                spe = (CICSpecialisation) itSpe.next();
                                if (spe.getCIC() == cic) {
                                    res = this.unlinkCICSpecialisation(spe);
                                    if (A3DUtils.mapNotNullOrEmpty(res)) {
                                        arret = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            catch (final Exception e) {
                CICClassification.logger
                        .error("Erreur pendant le déliement d'un CIC sous la classification : " + this.getName(), e);
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
            }

            finally {
                // The caches are pruned and cleanSon is called only when
                // manageTransactionValidation returns true, and true is passed to it only for an
                // empty result.
                if (this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
                    this.removeCIC(cic);
                    this.cleanSon(cic);
                }
            }
        }

        else {
            CICClassification.logger
                    .error("Erreur du démarrage de la transaction lors du déliement d'un CIC sous la classification : "
                            + this.getName());
            // The transaction did not start, so nothing is unlinked and "0" is returned.
            res = new HashMap<String, Collection<String>>();
            res.put("0", null);
        }
        return res;
    }

    /**
     * Touches only local caches, never the core; it rolls back addCIC's cache writes and prunes
     * them after a validated unlink.
     */
    protected void removeCIC(final CIC cic) {
        if (this.mapAllCIC != null) {
            this.mapAllCIC.remove(cic.getObjectId());
        }
        if (this.mapCIC != null) {
            for (final Map<String, GMAOObject> current : this.mapCIC.values()) {
                current.remove(cic.getObjectId());
            }
        }
    }

    public Map<String, Collection<String>> isCICSpecialisationUnlinkable(final CICSpecialisation spe) {
        // Pass-through to the core; no cache is touched.
        return this.getMICoreAccess().isCICSpecialisationUnlinkable(this, spe);
    }

    public Map<String, Collection<String>> unlinkCICSpecialisation(final CICSpecialisation spe) {
        return this.getMICoreAccess().unlinkCICSpecialisation(this, spe);
    }

}
