/*
 * Represents a counting point that loads its related objects on first use and caches them:
 * sub-points, perimeter, localisations, drifts, energy, usages and parent. Each lazy getter pairs
 * a cached field with a loaded flag, and each setter overwrites the cache and sets the flag, so
 * the in-memory value is what save later writes. save and delete first run their own checks
 * (isSavable, isDeletable) and then chain steps inside one transaction, stopping at the first step
 * that returns a non-empty error map. Error maps are keyed by string error codes, and a null or
 * empty map means success. reinitialize drops every cache and flag, so the next getter reloads
 * from the store.
 */
package net.torlatix.ef.objects.counting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFEnergy;
import net.torlatix.ef.objects.usage.EFUsage;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.brarevik.core.data.consumption.ConsumptionValue;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cette classe possède les fonctionnalités propre à un point de comptage. Un point de comptage peut avoir de multiples sous-point de comptage ainsi qu'un point de comptage parent.
 */
public class EFCountingPoint extends GMAOObject {

    /**
     * Each cache below, except parent and oldEnergy, has a companion loaded flag that its getter
     * sets before fetching, so a fetch that returns null is cached as null and is not repeated
     * until the flag is reset.
     */
    protected Map<String, GMAOObject> subCountingPointMap = null;
    protected boolean subCountingPointLoaded;
    protected IGTPObject perimeter = null;
    protected boolean perimeterLoaded;
    protected Map<String, IGTPObject> localisationMap = null;
    protected boolean localisationMapLoaded;
    protected Map<String, GMAOObject> driftMap = null;
    protected boolean driftMapLoaded;
    protected GMAOObject energy = null;
    protected boolean energyLoaded;
    /**
     * Energy reached through the delivery-point energy relation, cached by getOldEnergy and
     * compared by identity with energy in isSavable.
     */
    private EFEnergy oldEnergy;
    protected Map<String, GMAOObject> usageMap = null;
    protected boolean usageMapLoaded;
    /**
     * No loaded flag: getParentCountingPoint re-queries whenever this is null, including after
     * removeParentCountingPoint.
     */
    protected GMAOObject parent = null;

    /**
     * Constructeur par défaut.
     */
    public EFCountingPoint() {
        // All loaded flags start false, so the first call to each lazy getter queries the core
        // access layer.
        super();
        oldEnergy = null;
        perimeterLoaded = false;
        localisationMapLoaded = false;
        subCountingPointLoaded = false;
        driftMapLoaded = false;
        energyLoaded = false;
        usageMapLoaded = false;
    }

    @Override
    public void clean(String objId) {
        // Collections are cleared before their references are dropped, so any other holder of the
        // same map instance also sees it emptied. Unlike reinitialize, the loaded flags and
        // perimeter keep their values, so a getter whose flag is already true returns null here
        // instead of reloading.
        super.clean(objId);
        if (subCountingPointMap != null) {
            subCountingPointMap.clear();
        }
        if (localisationMap != null) {
            localisationMap.clear();
        }
        if (usageMap != null) {
            usageMap.clear();
        }
        if (driftMap != null) {
            driftMap.clear();
        }
        subCountingPointMap = null;
        localisationMap = null;
        driftMap = null;
        energy = null;
        usageMap = null;
        parent = null;
        oldEnergy = null;
        parent = null;
    }

    @Override
    protected String getLibelleCategoryA3DId() {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }

    @Override
    public String getXMLTag() {
        return "EF_COUNTING_POINT";
    }

    @Override
    public boolean isEFCountingPoint() {
        return true;
    }

    @Override
    public boolean isEF() {
        return true;
    }

    /**
     * Retourne le code du point de comptage.
     *
     * @return le code du point de comptage.
     */
    public String getCountingPointCode() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CODE_COUNTING_POINT_A3D_ID);
    }

    /**
     * Récupère l'unité de mesure du compteur.
     *
     * @return L'unité de mesure du compteur, null si elle n'est pas renseignée
     */
    public IGTPEnumValue getMeasureUnit() {
        // Returns the first enum value of the measure-unit attribute, and null when the attribute,
        // its value or its enum list is missing or empty.
        IGTPEnumValue res = null;
        IGTPAttribute att = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_MEASURE_UNIT);
        if (att != null) {
            if (att.getValue() != null) {
                if (att.getValue().getLstEnumValue() != null && att.getValue().getLstEnumValue().size() > 0) {
                    res = att.getValue().getLstEnumValue().get(0);
                }
            }
        }
        return res;
    }

    /**
     * Récupère la catégorie d'unité de mesure du compteur.
     *
     * @return La catégorie d'unité de mesure du compteur, null si elle n'est pas renseignée
     */
    public IGTPEnumValue getUnitMeasureCategory() {
        // Same lookup as getMeasureUnit, on the unit-category attribute: the first enum value, or
        // null.
        IGTPEnumValue res = null;
        IGTPAttribute att = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_MEASURE_UNIT_CATEGORY);
        if (att != null) {
            if (att.getValue() != null) {
                if (att.getValue().getLstEnumValue() != null && att.getValue().getLstEnumValue().size() > 0) {
                    res = att.getValue().getLstEnumValue().get(0);
                }
            }
        }
        return res;
    }

    /**
     * Retourne la liste des consommations selon le point de comptage.
     *
     * @return La liste des consommations selon le point de comptage, null si les paramètres sont invalides
     */
    public List<ConsumptionValue> getLstConsumptionValue(int nbConsos, IGTPEnumValue intervalEnum) {
        // Returns null unless nbConsos is zero or more and intervalEnum is non-null; the period
        // always ends at the current time, and the interval is passed by its A3D id. For example,
        // nbConsos 0 still queries, while nbConsos -1 returns null.
        List<ConsumptionValue> res = null;
        if (nbConsos > -1 && intervalEnum != null) {
            Date endDate = new Date();
            res = getEFCoreAccess().getConsumptionValues(this.getId(), nbConsos, endDate, intervalEnum.getA3DId());
        }
        return res;
    }

    /**
     * Ajoute la dérive passée en paramètre à ce compteur.
     *
     * @param drift dérive à ajouter à ce compteur.
     */
    public void addDrift(GMAOObject drift) {
        // A drift is only added once the drift map has been loaded; before that it is ignored, and
        // the next getDriftMap call fetches the stored drifts instead. The map is created here
        // when the load returned null.
        if (driftMapLoaded) {
            if (this.driftMap == null) {
                this.driftMap = new HashMap<String, GMAOObject>();
            }
            getDriftMap().put(drift.getObjectId(), drift);
        }
    }

    /**
     * Supprime la dérive passée en paramètre à ce compteur.
     *
     * @param driftId identifiant de la dérive à supprimer à ce compteur.
     */
    public void removeDrift(String driftId) {
        // Does nothing until the drift map has been loaded and is non-null.
        if (driftMapLoaded && this.driftMap != null) {
            getDriftMap().remove(driftId);
        }
    }

    /**
     * Supprime le compteur parent à ce compteur.
     */
    public void removeParentCountingPoint() {
        // Clearing the cache makes the next getParentCountingPoint call query the store again.
        this.parent = null;
    }

    /**
     * Retourne la liste des dérives liées à ce compteur.
     *
     * @return la liste des dérives liées à ce compteur.
     */
    public Map<String, GMAOObject> getDriftMap() {
        // The flag is set before the fetch, so a null result stays cached until reinitialize.
        // Callers such as isDeletable and deleteLinkedDrift call this first and then read driftMap
        // directly.
        if (!driftMapLoaded) {
            driftMapLoaded = true;
            this.driftMap = getEFCoreAccess().getDeriveMap(this, getA3dIdRTContainsDrift());
        }
        return this.driftMap;
    }

    /**
     * Retourne la liste des sous-point de comptages liés à ce point compteur.
     *
     * @return la liste des sous-point de comptages liés à ce point compteur.
     */
    public Map<String, GMAOObject> getSubCountingPointMap() {
        // Loaded once through the sub-point relation; the map is shared with the caller, so edits
        // made to it are what saveSubCountingPointMap links.
        if (!this.subCountingPointLoaded) {
            this.subCountingPointLoaded = true;
            this.subCountingPointMap = coreAccess.getGMAOObjectContents(this, this.getA3dIdRTSubCountingPoint(), "28");
        }
        return this.subCountingPointMap;
    }

    /**
     * Retourne la liste des usages du compteur
     *
     * @return la liste des usages du compteur.
     */
    public Map<String, GMAOObject> getUsageMap() {
        // Loaded once through the energy-use relation; saveUsageMap and the usage checks in
        // isSavable read this cache.
        if (!this.usageMapLoaded) {
            this.usageMapLoaded = true;
            this.usageMap = coreAccess.getGMAOObjectContents(this, this.getA3dIdRTEnergyUse(), "448");
        }
        return this.usageMap;
    }

    /**
     * Retourne le périmètre lié au compteur.
     *
     * @return le périmètre lié au compteur.
     */
    public IGTPObject getPerimeter() {
        // Reads the container relation of this object for the perimeter relation and keeps the
        // first value given by the content map's iterator. When several perimeters exist it logs a
        // warning, and which one is kept depends on that iteration order.
        if (!this.perimeterLoaded) {
            this.perimeterLoaded = true;
            IGTPRelation rel = getObject().getContainerRelation(getA3dIdRTCountPerimeter());
            if (rel != null) {
                Map<String, IGTPObject> mapContent = rel.getContentMap();
                if (A3DUtils.mapNotNullOrEmpty(mapContent)) {
                    if (mapContent.values().size() > 1) {
                        logger.warn("Le compteur possède plusieurs périmètres");
                    }
                    perimeter = mapContent.values().iterator().next();
                }
            }
        }
        return this.perimeter;
    }

    /**
     * Retourne l'énergie du point de comptage.
     *
     * @return L'énergie du point de comptage.
     */
    public EFEnergy getEnergy() {
        // Loaded once; when several energies are linked a warning is logged and the first value
        // from the map's iterator is kept. The cast means a non-EFEnergy stored in the cache fails
        // at this return.
        if (!this.energyLoaded) {
            this.energyLoaded = true;
            Map<String, GMAOObject> linkedEnergyMap = coreAccess.getGMAOObjectContents(this, getA3dIdRTContainEnergy(), "433");
            if (A3DUtils.mapNotNullOrEmpty(linkedEnergyMap)) {
                if (linkedEnergyMap.values().size() > 1) {
                    logger.warn("Le compteur est lié à plusieurs énergies.");
                }
                this.energy = linkedEnergyMap.values().iterator().next();
            }
        }
        return (EFEnergy) this.energy;
    }

    /**
     * Overridable filter used by getParentCountingPoint to restrict which container objects may
     * count as a parent.
     */
    protected Map<String, String> getParentA3dIdObjectMap() {
        return this.getAllA3DIdCountingPointObjectTypeMap();
    }

    /**
     * Builds a new map on every call, with each key equal to its value; isSavable uses it for the
     * code uniqueness check and getParentA3dIdObjectMap returns it.
     */
    protected Map<String, String> getAllA3DIdCountingPointObjectTypeMap() {
        Map<String, String> res = new HashMap<String, String>();
        res.put("28", "28");
        res.put("449", "449");
        res.put("450", "450");
        return res;
    }

    /**
     * Collects the three perimeter relation types for this object's workspace;
     * isReferenceCountingPointUnique uses them to find every counting point attached to the same
     * perimeter.
     */
    protected List<IGTPRelationType> getAllCountingPointCountPerimeterRelationType() {
        List<IGTPRelationType> res = new ArrayList<IGTPRelationType>();
        res.add(coreAccess.getA3DRelationType(getWorkspaceId(), A3DFixedConstants.A3D_REL_EF_COUNTING_POINT_PERIMETER_A3D_ID));
        res.add(coreAccess.getA3DRelationType(getWorkspaceId(), A3DFixedConstants.A3D_REL_EF_DELIVERY_POINT_PERIMETER_BUILDING));
        res.add(coreAccess.getA3DRelationType(getWorkspaceId(), A3DFixedConstants.A3D_REL_EF_VIRTUAL_COUNTING_POINT_PERIMETER_A3D_ID));
        return res;
    }

    /**
     * Retourne le point de comptage parent de ce compteur.
     *
     * @return le point de comptage parent de ce compteur.
     */
    public EFCountingPoint getParentCountingPoint() {
        // Only a non-null parent is cached, so when no parent exists every call queries the store
        // again. With several containers a warning is logged and the first value from the iterator
        // is used.
        if (this.parent == null) {
            Map<String, GMAOObject> parentCountingPointMap = coreAccess.getGMAOObjectContainers(this, "14", getParentA3dIdObjectMap());
            if (A3DUtils.mapNotNullOrEmpty(parentCountingPointMap)) {
                if (parentCountingPointMap.size() > 1) {
                    logger.warn("Le compteur possède plusieurs parents");
                }
                this.parent = parentCountingPointMap.values().iterator().next();
            }
        }
        return (EFCountingPoint) this.parent;
    }

    /**
     * Retourne la liste des localisations liés à ce point de comptage.
     *
     * @return la liste des localisations liés à ce point de comptage.
     */
    public Map<String, IGTPObject> getLocalisationMap() {
        // Loaded once; save only writes localisations when this flag is set, so an untouched map
        // is never unlinked or relinked.
        if (!this.localisationMapLoaded) {
            this.localisationMapLoaded = true;
            this.localisationMap = coreAccess.getObjectMap(this, this.getA3dIdRTLocalisation());
        }
        return this.localisationMap;
    }

    /**
     * Retourne la formule associée au point de comptage
     *
     * @return la formule associée au point de comptage
     */
    public String getCountingPointFormula() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_FORMULA_COUNTING_POINT_A3D_ID);
    }

    /**
     * Retourne vraie si point de comptage de référence.
     * @return vraie si point de comptage de référence, faux sinon.
     */
    public boolean isReferenceCountingPoint() {
        // True only for the exact, case-sensitive string "OUI"; a null, empty or any other value
        // gives false.
        String tmp = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_REFERENCE_COUNTING_POINT_A3D_ID);
        return (A3DStringUtils.stringNotNullOrEmpty(tmp)) ? tmp.equals("OUI") : false;
    }

    /**
     * Permet de positionner l'énergie du point de comptage.
     *
     * @param e La nouvelle énergie
     */
    public void setEnergy(GMAOObject e) {
        // Marks energy as loaded so getEnergy returns this value without querying. getEnergy casts
        // it to EFEnergy, so the value passed should be an EFEnergy or null.
        this.energy = e;
        this.energyLoaded = true;
    }

    /**
     * Permet de positionner la liste des usages du point de comptage.
     *
     * @param map La nouvelle liste des usages du point de comptage
     */
    public void setUsage(Map<String, GMAOObject> map) {
        // The given map replaces the cache and becomes the set that saveUsageMap keeps, saves and
        // validates.
        this.usageMap = map;
        this.usageMapLoaded = true;
    }

    /**
     * Permet de positionner le nouveau périmètre du point de comptage.
     *
     * @param obj Le nouveau périmètre du point de comptage.
     */
    public void setPerimeter(IGTPObject obj) {
        // A null perimeter set here makes isSavable report the missing-perimeter error.
        this.perimeter = obj;
        this.perimeterLoaded = true;
    }

    /**
     * Permet de positionner la nouvelle liste des sous-point de comptages du point de comptage.
     *
     * @param map La nouvelle liste des sous-point de comptages du point de comptage.
     */
    public void setSubCountingPointMap(Map<String, GMAOObject> map) {
        // The given map becomes the set that saveSubCountingPointMap links; stored sub-points
        // absent from it are unlinked on save.
        this.subCountingPointMap = map;
        this.subCountingPointLoaded = true;
    }

    /**
     * Permet de positionner la nouvelle liste des localisations du point de comptage.
     *
     * @param localisationMap La liste des localisations du point de comptage.
     */
    public void setLocalisationMap(Map<String, IGTPObject> localisationMap) {
        this.localisationMap = localisationMap;
        this.localisationMapLoaded = true;
    }

    /**
     * Permet de positionner si le compteur est un point de comptage de référence.
     *
     * @param refCntPt vraie si le compteur est un point de comptage de référence, faux sinon.
     */
    public void setReferenceCountingPoint(boolean refCntPt) {
        // Stores "OUI" or "NON", the same literals isReferenceCountingPoint compares against.
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "448", refCntPt ? "OUI" : "NON");
    }

    /**
     * Permet de positionner la nouvelle formule.
     *
     * @param nFormula la nouvelle formule.
     */
    public void setCountingPointFormula(String nFormula) {
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "447", nFormula);
    }

    /**
     * Permet de changer le code du compteur.
     *
     * @param code le nouveau code du compteur.
     */
    public void setCountingPointCode(String code) {
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "93", code);
    }

    /**
     * Permet de changer l'unité de mesure du compteur.
     *
     * @param unit le nouvelle unité de mesure du compteur.
     */
    public void setCountingPointUnit(String unit) {
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_MEASURE_UNIT, unit);
    }

    /**
     * Permet de changer la catégorie d'unité de mesure du compteur.
     *
     * @param categorie la nouvelle catégorie d'unité de mesure du compteur.
     */
    public void setCountingPointUnitMeasureCategory(String categorie) {
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "128", categorie);
    }

    @Override
    protected boolean checkObjLinkedForDelete() {
        return false;
    }

    @Override
    public Map<String, Collection<String>> isDeletable() {
        // Drift and virtual-reference checks only run when the parent class reports no blocker. In
        // that case the result is a new map, empty when everything is deletable, rather than null.
        Map<String, Collection<String>> res = super.isDeletable();
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            res = new HashMap<String, Collection<String>>();
            // Loads the drift map if needed, because the check below reads the driftMap field
            // directly.
            getDriftMap();
            if (A3DUtils.mapNotNullOrEmpty(driftMap)) {
                List<String> undeletableDrift = retrieveUndeletableDriftList();
                if (undeletableDrift != null && !undeletableDrift.isEmpty()) {
                    res.put("-72", undeletableDrift);
                }
            }
            // Vérification qu'un point de comptage virtuel ne fait pas référence à celui-ci.
            List<String> virtualLinkList = this.getVirtualLinkList();
            if (virtualLinkList != null && !virtualLinkList.isEmpty()) {
                res.put("-129", virtualLinkList);
            }
        }
        return res;
    }

    /**
     * Asks each loaded drift whether it can be deleted and collects the names of those whose own
     * isDeletable returns a non-empty map.
     */
    private List<String> retrieveUndeletableDriftList() {
        List<String> undeletableDriftList = new ArrayList<String>();
        if (A3DUtils.mapNotNullOrEmpty(driftMap)) {
            for (GMAOObject currentDrift : driftMap.values()) {
                Map<String, Collection<String>> deletable = currentDrift.isDeletable();
                if (A3DUtils.mapNotNullOrEmpty(deletable)) {
                    // La dérive est non supprimable
                    // On l'ajoute à la liste des dérives non supprimable à afficher.
                    undeletableDriftList.add(currentDrift.getName());
                }
            }
        }
        return undeletableDriftList;
    }

    private List<String> getVirtualLinkList() {
        // Finds the virtual counting points whose formula mentions this object's id. It loads
        // every object of the virtual type, fetches their formula attribute in one XML query under
        // the tag "B", and parses each formula with getIGTPObjetInFormula. The result holds the
        // counting-point codes of the referrers.
        String workspaceId = this.getWorkspaceId();
        IGTPAttributeType attType = coreAccess.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_FORMULA_COUNTING_POINT_A3D_ID);
        IGTPAttributeTypeCategory cat = coreAccess.getA3DAttributeTypeCategory(workspaceId, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
        IGTPObjectType virtualCPObjType = coreAccess.getA3DObjectType(workspaceId, A3DFixedConstants.A3D_OBJ_EF_VIRTUAL_COUNTING_POINT_A3D_ID);
        Map<String, IGTPObject> listObj = virtualCPObjType.getAllObjects();
        String[] tabCat = new String[]{cat.getId()};
        String[] tabAtt = new String[]{attType.getId()};
        String[] tabRet = new String[]{"0"};
        String[] tabTag = new String[]{"B"};
        NodeList listFormula = GMAODataManager.getDataManager().getObjectListAttributeList(virtualCPObjType.getId(), new ArrayList<String>(listObj.keySet()),
                tabCat, tabAtt, tabRet, tabTag);

        List<String> referrerCountingPoint = new ArrayList<String>();
        String valFormula = null;
        // The nodes are walked from item(0) through their siblings; an empty node list gives a
        // null first item, so the loop does not run.
        for (Node currentNode = listFormula.item(0); currentNode != null; currentNode = currentNode.getNextSibling()) {
            valFormula = A3DXMLUtils.tryToGetValue(currentNode, "B");
            if (valFormula != null && getIGTPObjetInFormula(valFormula).containsKey(this.getId())) {
                String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
                if (objId != null) {
                    // Only objects present in the loaded set are reported; a node whose OBJ_ID is
                    // absent or unknown is skipped.
                    IGTPObject objRef = listObj.get(objId);
                    if (objRef != null) {
                        String pcCode = objRef.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CODE_COUNTING_POINT_A3D_ID);
                        referrerCountingPoint.add(pcCode);
                    }
                }
            }
        }
        return referrerCountingPoint;
    }

    private Map<String, IGTPObject> getIGTPObjetInFormula(String formula) {
        // Extracts every "id:<digits>" occurrence and resolves it through the data manager. For
        // the formula "id:12 + id:34" it looks up 12 and 34, and keeps only those that resolve to
        // an object, keyed by that object's id. Ids with no object are not returned, so they never
        // count as a reference.
        Map<String, IGTPObject> listObjInFormula = new HashMap<String, IGTPObject>();
        String regex = "id:(\\d+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(formula);
        IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
        IGTPObject curObj = null;
        while (m.find()) {
            curObj = dm.getObject(m.group(1));
            if (curObj != null) {
                listObjInFormula.put(curObj.getId(), curObj);
            }
        }
        return listObjInFormula;
    }

    @Override
    public Map<String, Collection<String>> delete(String userId) {
        // Deletion proceeds only when isDeletable returns nothing. The steps are: unlink
        // sub-points, delete drifts, delete usages, then delete this object, and each runs only if
        // the previous one returned no error.
        Map<String, Collection<String>> res = isDeletable();
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (startTransaction()) {
                try {
                    res = unlinkChildren(userId);
                    if (!A3DUtils.mapNotNullOrEmpty(res)) {
                        res = deleteLinkedDrift(userId);
                        if (!A3DUtils.mapNotNullOrEmpty(res)) {
                            res = deleteUsageMap(userId);
                            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                res = deleteObject(userId);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception turns the result into a generic error keyed "0", which also
                    // makes the finally block roll back.
                    logger.error("Erreur pendant la suppression du point de comptage : " + this.getName(), e);
                    res = new HashMap<String, Collection<String>>();
                    res.put("0", null);
                } finally {
                    // Commits only when no error was collected. If the commit itself fails while
                    // the result is still empty, buildErrorMap supplies the error so the caller
                    // does not see success.
                    boolean isCommitted = manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
                    if (!isCommitted && !A3DUtils.mapNotNullOrEmpty(res)) {
                        res = buildErrorMap();
                    }
                }
            } else {
                // No transaction was started, so nothing was changed and the generic "0" error is
                // returned.
                logger.error("Erreur du démarrage de la transaction lors de la suppression du point de comptage : " + this.getName());
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
            }
        }
        return res;
    }

    protected Map<String, Collection<String>> unlinkChildren(String userId) {
        // Clearing the cache here and again in clearSubCountingPoint leaves an empty map, so the
        // unlink call that follows is given no sub-point to keep.
        if (this.subCountingPointMap != null) {
            this.subCountingPointMap.clear();
        }
        return this.clearSubCountingPoint(userId);
    }

    protected Map<String, Collection<String>> deleteLinkedDrift(String userId) {
        // Returns null when there are no drifts. Each drift is removed from the cache through the
        // iterator before its delete is attempted, and the loop stops at the first failing delete.
        // That drift is gone from the cache either way, while the remaining drifts stay in the
        // map.
        Map<String, Collection<String>> res = null;
        getDriftMap();
        if (A3DUtils.mapNotNullOrEmpty(this.driftMap)) {
            Iterator<String> keyItr = driftMap.keySet().iterator();
            while (keyItr.hasNext()) {
                String type = keyItr.next();
                GMAOObject gmaoObject = driftMap.get(type);
                keyItr.remove();
                res = gmaoObject.delete(userId);
                if (A3DUtils.mapNotNullOrEmpty(res)) {
                    return res;
                }
            }
        }
        return res;
    }

    protected Map<String, Collection<String>> deleteUsageMap(String userId) {
        // Deletes each cached usage in turn and returns the first non-empty error; usages deleted
        // before the failure are part of the same transaction.
        Map<String, Collection<String>> res = null;
        getUsageMap();
        if (A3DUtils.mapNotNullOrEmpty(this.usageMap)) {
            for (GMAOObject current : this.usageMap.values()) {
                res = current.delete(userId);
                if (A3DUtils.mapNotNullOrEmpty(res)) {
                    return res;
                }
            }
        }
        return res;
    }

    @Override
    public Map<String, Collection<String>> isSavable() {
        // Checks run in this order: the parent checks, then uniqueness of attribute "93" across
        // the counting-point type map. Only then come the usage, perimeter, energy and
        // reference-point checks and the sub-point checks, which add their error codes to one map
        // so that several problems can be reported together.
        Map<String, Collection<String>> res = super.isSavable();
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            res = coreAccess.isGMAOObjectA3DAttributeValueUnique(this, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "93",
                    this.getAllA3DIdCountingPointObjectTypeMap());
            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                res = areUsageSavable();
                // areUsageSavable can return null when its last usage reports no error, so a map
                // is created here to receive the codes that follow.
                if (res == null) {
                    res = new HashMap<String, Collection<String>>();
                }
                getPerimeter();
                // save relies on this check: because a missing perimeter or energy returns an
                // error here, savePerimeter and saveEnergy are only reached with both set.
                if (this.perimeter == null) {
                    res.put("-74", new ArrayList<String>());
                }
                getEnergy();
                if (this.energy == null) {
                    res.put("-73", new ArrayList<String>());
                }
                if (!isReferenceCountingPointUnique()) {
                    res.put("-77", new ArrayList<String>());
                }
                if (isEFDeliveryPoint()) {
                    // Only for delivery points: once a contract contains this point, replacing the
                    // energy is refused. The comparison is by object identity, so a different
                    // instance of the same energy also triggers "-183".
                    Map<String, GMAOObject> perimeterContract = getEFContractPerimeter();
                    getOldEnergy();
                    if (A3DUtils.mapNotNullOrEmpty(perimeterContract)) {
                        if (this.oldEnergy != null && this.energy != this.oldEnergy) {
                            res.put("-183", null);
                        }
                    }
                }
                getSubCountingPointMap();
                Collection<String> col;
                if (A3DUtils.mapNotNullOrEmpty(this.subCountingPointMap)) {
                    col = new ArrayList<String>();
                    Map<String, IGTPObject> tmpMap = new HashMap<String, IGTPObject>();
                    for (GMAOObject current : this.subCountingPointMap.values()) {
                        tmpMap.put(current.getObjectId(), current.getObject());
                    }
                    // Loads the relations of all sub-points in one bulk call, so the
                    // getParentCountingPoint calls in the loop below do not each hit the store.
                    GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(tmpMap);
                    EFCountingPoint subCountPoint = null;
                    /* Vérification que le compteur ne se référence pas lui même et que les sous compteurs n'ont pas d'autre parent */
                    for (GMAOObject current : this.subCountingPointMap.values()) {
                        subCountPoint = (EFCountingPoint) current;
                        // A point listed as its own sub-point gets "-76"; a sub-point whose stored
                        // parent is another object has its name collected under "-75".
                        if (subCountPoint == this) {
                            res.put("-76", null);
                        }
                        if (subCountPoint.getParentCountingPoint() != null) {
                            if (subCountPoint.getParentCountingPoint() != this) {
                                col.add(current.getName());
                            }
                        }
                    }
                    if (A3DUtils.collectionNotNullOrEmpty(col)) {
                        res.put("-75", col);
                    }
                }
            }
        }
        return res;
    }

    public EFEnergy getOldEnergy() {
        // Caches only a found energy; when none is linked, every call queries again.
        if (oldEnergy == null) {
            Map<String, GMAOObject> linkedEnergyMap = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_EF_DELIVERY_POINT_CONTAIN_ENERGY_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_ENERGY_A3D_ID);
            oldEnergy = A3DUtils.mapNotNullOrEmpty(linkedEnergyMap) ? (EFEnergy) linkedEnergyMap.values().iterator().next() : null;
        }
        return oldEnergy;
    }

    private Map<String, GMAOObject> getEFContractPerimeter() {
        // Returns the containers of this object through relation "81"; isSavable only tests
        // whether this map is non-empty.
        return coreAccess.getGMAOObjectContainers(this, "81");
    }

    protected boolean isReferenceCountingPointUnique() {
        // Returns false when another reference counting point shares this point's perimeter and
        // energy. The check only runs when this point is itself a reference point and both energy
        // and perimeter are set; otherwise it returns true. Example: if points A and B are both
        // reference points on perimeter P with energy E, saving A finds B through P and yields
        // false.
        boolean res = true;
        getEnergy();
        getPerimeter();
        if (this.energy != null && this.perimeter != null) {
            if (isReferenceCountingPoint()) {
                Map<String, IGTPRelation> relMap = this.perimeter.getContentRelationMap(this.getAllCountingPointCountPerimeterRelationType());
                if (A3DUtils.mapNotNullOrEmpty(relMap)) {
                    EFCountingPoint cp = null;
                    Map<String, GMAOObject> pcMap = new HashMap<String, GMAOObject>();
                    for (IGTPRelation current : relMap.values()) {
                        // Skips relations whose container is this object, so a point never
                        // conflicts with itself.
                        if (!current.getContainer().getId().equals(object.getId())) {
                            pcMap.put(current.getContainer().getId(), coreAccess.getGMAOObject(current.getContainer().getId()));
                        }
                    }
                    // Loads attributes and relations for all candidate points in bulk before each
                    // one's isReferenceCountingPoint, getPerimeter and getEnergy are read.
                    coreAccess.loadGMAOObjectMapComposition(pcMap);
                    coreAccess.loadGMAOObjectMapRelationMap(pcMap);
                    for (GMAOObject currentPC : pcMap.values()) {
                        cp = (EFCountingPoint) currentPC;
                        if (cp != null) {
                            if (cp.isReferenceCountingPoint()) {
                                if (cp.getPerimeter().getId().equals(this.perimeter.getId())) {
                                    if (cp.getEnergy().getObjectId().equals(this.energy.getObjectId())) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    protected Map<String, Collection<String>> areUsageSavable() {
        // Returns an empty map when there are no usages. Duplicate usage types ("-88") and a ratio
        // sum above 100 ("-128") are both reported before any individual usage is validated.
        // Otherwise each usage's own isSavable result is returned at the first error, so on
        // success the result is that of the last usage.
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        getUsageMap();
        if (A3DUtils.mapNotNullOrEmpty(this.usageMap)) {
            if (isUsagesSameType()) {
                //Les usages ont le même type.
                res.put("-88", null);
            }
            if (!isUsagePercentOk()) {
                //La somme des pourcentages ne doit pas dépasser 100%.
                res.put("-128", null);
            }
            if (A3DUtils.mapNotNullOrEmpty(res)) {
                return res;
            }
            for (GMAOObject current : this.usageMap.values()) {
                res = current.isSavable();
                if (A3DUtils.mapNotNullOrEmpty(res)) {
                    return res;
                }
            }
        }
        return res;
    }

    @Override
    public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
        // Nothing is written unless isSavable returns no error. Inside the transaction the lock
        // and version check must return 1 to proceed, and any other value becomes the error key.
        Map<String, Collection<String>> res = isSavable();
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            Map<String, GMAOObject> oldSubCountingPointMap = null;
            if (startTransaction()) {
                try {
                    int ret = this.manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
                    if (ret == 1) {
                        Map<String, String> a3dObjTypeListId = new HashMap<String, String>();
                        a3dObjTypeListId.put("28", "28");
                        a3dObjTypeListId.put("449", "449");
                        a3dObjTypeListId.put("450", "450");
                        // Sub-points currently stored under this object. Those still in the
                        // in-memory map are removed below, leaving only the ones this save will
                        // unlink, whose cached parent is cleared after a successful commit.
                        oldSubCountingPointMap = coreAccess.getGMAOObjectContents(this, this.getA3dIdRTSubCountingPoint(), a3dObjTypeListId);
                        if (A3DUtils.mapNotNullOrEmpty(oldSubCountingPointMap) && A3DUtils.mapNotNullOrEmpty(getSubCountingPointMap())) {
                            for (String curSubCount : getSubCountingPointMap().keySet()) {
                                if (oldSubCountingPointMap.containsKey(curSubCount)) {
                                    oldSubCountingPointMap.remove(curSubCount);
                                }
                            }
                        }
                        // The save order is: usages, energy, localisations (only when they have
                        // been loaded), perimeter, this object, and finally the sub-point links. Each
                        // step runs only if the previous one returned no error.
                        res = saveUsageMap(userId, reinitCompo);
                        if (!A3DUtils.mapNotNullOrEmpty(res)) {
                            res = saveEnergy(userId, reinitCompo);
                            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                if (this.localisationMapLoaded) {
                                    res = saveLocalisationMap(userId);
                                }
                                if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                    res = savePerimeter(userId);
                                    if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                        this.getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_LIBELLE_A3D_ID).setModified(true);
                                        // Version and resource checks are passed as false because
                                        // manageLockAndCheckIsInConflict already ran them above.
                                        // The version increment is left to
                                        // manageIncrementGMAOObjVersion, which only runs after the
                                        // sub-point links succeed.
                                        res = super.save(userId, reinitCompo, false, false, false);
                                        if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                            res = saveSubCountingPointMap(userId);
                                            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                                manageIncrementGMAOObjVersion(incrementVersion);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            //Remplacement de l'erreur de conflit de version d'un usage par un code d'erreur spécifique.
                            if (res.size() == 1 && res.containsKey("-1")) {
                                res.remove("-1");
                                res.put("-86", null);
                            }
                        }
                    } else {
                        // Adds the non-1 return of the lock and conflict check as the error code;
                        // the finally block then rolls back.
                        res = A3DUtils.createAndcompleteErrorMap(res, null);
                        res.put(ret + "", null);
                    }
                } catch (Exception e) {
                    // L'erreur technique avec un code d'erreur par défaut.
                    logger.error("Erreur pendant la sauvegarde du point de comptage : " + this.getName(), e);
                    res = new HashMap<String, Collection<String>>();
                    res.put("0", null);
                } finally {
                    // Commits only an error-free result. On a successful commit, the sub-points
                    // unlinked by this save drop their cached parent so later reads query the
                    // store; manageConflictError runs on every outcome.
                    boolean isCommitted = manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
                    if (!isCommitted && !A3DUtils.mapNotNullOrEmpty(res)) {
                        // L'erreur spécifique si on a pas réussi à valider la transaction mais qu'elle s'est bien passé jusque là.
                        res = buildErrorMap();
                    } else if (isCommitted && A3DUtils.mapNotNullOrEmpty(oldSubCountingPointMap)) {
                        EFCountingPoint curCP = null;
                        for (GMAOObject curObj : oldSubCountingPointMap.values()) {
                            curCP = (EFCountingPoint) curObj;
                            curCP.removeParentCountingPoint();
                        }
                    }
                    manageConflictError(res);
                }
            } else {
                logger.error("Erreur du démarrage de la transaction lors de la sauvegarde du point de comptage : " + this.getName());
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
            }
        }
        return res;
    }

    /**
     * Returns true at the first usage type value seen twice. For types A, B, A it returns true on
     * the third usage, while A, B returns false.
     */
    private boolean isUsagesSameType() {
        Map<String, String> typeUsage = new HashMap<String, String>();
        for (GMAOObject current : usageMap.values()) {
            String usageType = ((EFUsage) current).getUsageType().getValue();
            if (!typeUsage.containsKey(usageType)) {
                typeUsage.put(usageType, usageType);
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean isUsagePercentOk() {
        // Adds the intValue of each usage ratio; a total above 100 fails. For example, 50 and 50
        // give 100 and pass, while 50 and 51 give 101 and fail.
        int pourcentage = 0;
        for (GMAOObject usage : usageMap.values()) {
            pourcentage += ((EFUsage) usage).getRatio().intValue();
        }
        if (pourcentage > 100) {
            return false;
        }
        return true;
    }

    protected Map<String, Collection<String>> saveUsageMap(String userId, boolean reinitCompo) {
        // getUsageMap is evaluated as an argument, so the cache is loaded before the loop reads
        // usageMap. Stored usages outside that map are deleted first, then each kept usage is
        // saved, stopping at the first error.
        Map<String, Collection<String>> res = coreAccess.deleteOldObjects(this, this.getA3dIdRTEnergyUse(), "448", getUsageMap(), userId, true);
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (A3DUtils.mapNotNullOrEmpty(this.usageMap)) {
                for (GMAOObject current : this.usageMap.values()) {
                    res = current.save(userId, reinitCompo);
                    if (A3DUtils.mapNotNullOrEmpty(res)) {
                        return res;
                    }
                }
            }
        }
        return res;
    }

    protected Map<String, Collection<String>> saveSubCountingPointMap(String userId) {
        // Loads the cache if needed, unlinks stored sub-points that are not in it, then links the
        // map's entries to this object. The link step is skipped when the map is null or empty.
        getSubCountingPointMap();
        Map<String, Collection<String>> res = coreAccess.unlinkOldObjects(this, getA3dIdRTSubCountingPoint(), this.subCountingPointMap);
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (A3DUtils.mapNotNullOrEmpty(this.subCountingPointMap)) {
                res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, this.getWorkspaceId(), this, getA3dIdRTSubCountingPoint(), this.subCountingPointMap, false);
            }
        }
        return res;
    }

    protected Map<String, Collection<String>> clearSubCountingPoint(String userId) {
        // Clearing first means the link step below finds an empty map and never runs, so the
        // result comes only from the unlink call.
        if (this.subCountingPointMap != null) {
            this.subCountingPointMap.clear();
        }

        Map<String, Collection<String>> res = coreAccess.unlinkOldObjects(this, getA3dIdRTSubCountingPoint(), this.subCountingPointMap);
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (A3DUtils.mapNotNullOrEmpty(this.subCountingPointMap)) {
                res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, this.getWorkspaceId(), this, getA3dIdRTSubCountingPoint(), this.subCountingPointMap, false);
            }
        }
        return res;
    }

    protected Map<String, Collection<String>> savePerimeter(String userId) {
        // Expects a non-null perimeter, which isSavable guarantees before save calls this. Stored
        // perimeters other than this one are unlinked, then this one is linked.
        getPerimeter();
        Map<String, IGTPObject> map = new HashMap<String, IGTPObject>();
        map.put(this.perimeter.getId(), this.perimeter);
        Map<String, Collection<String>> res = coreAccess.unlinkOldObjects(this, getA3dIdRTCountPerimeter(), map);
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (this.perimeter != null) {
                res = coreAccess.linkObjectMapToGMAOObject(userId, this.getWorkspaceId(), this, map, getA3dIdRTCountPerimeter(), false);
            }
        }
        return res;
    }

    protected Map<String, Collection<String>> saveLocalisationMap(String userId) {
        // Loads the cache if needed, unlinks stored localisations not in it, then links the
        // remaining ones; an empty map skips the link step.
        getLocalisationMap();
        Map<String, Collection<String>> res = coreAccess.unlinkOldObjects(this, getA3dIdRTLocalisation(), this.localisationMap);
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (A3DUtils.mapNotNullOrEmpty(this.localisationMap)) {
                res = coreAccess.linkObjectMapToGMAOObject(userId, this.getWorkspaceId(), this, this.localisationMap, getA3dIdRTLocalisation(), false);
            }
        }
        return res;
    }

    protected Map<String, Collection<String>> saveEnergy(String userId, boolean reinitCompo) {
        // Expects a non-null energy, which isSavable guarantees on the save path. Only this one
        // energy is kept on the relation, and any other stored one is unlinked.
        getEnergy(); //On charge l'énergie en mémoire
        Map<String, GMAOObject> map = new HashMap<String, GMAOObject>();
        map.put(this.energy.getObjectId(), this.energy);
        Map<String, Collection<String>> res = coreAccess.unlinkOldObjects(this, this.getA3dIdRTContainEnergy(), map);
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, this.getWorkspaceId(), this, this.getA3dIdRTContainEnergy(), map, false);
        }
        return res;
    }

    /**
     * Relation ids are read through these protected getters rather than written inline, so
     * overriding one changes every load, save and unlink that uses it.
     */
    protected String getA3dIdRTContainEnergy() {
        return "69";
    }

    protected String getA3dIdRTCountPerimeter() {
        return "40";
    }

    protected String getA3dIdRTLocalisation() {
        return "39";
    }

    protected String getA3dIdRTEnergyUse() {
        return "70";
    }

    protected String getA3dIdRTSubCountingPoint() {
        return "27";
    }

    protected String getA3dIdRTContainsDrift() {
        return "79";
    }
    
    @Override
    public void reinitialize() {
        // Drifts, sub-points and usages are reinitialized too before the caches are dropped. Every
        // loaded flag is then reset, so each lazy getter reloads from the store on its next call.
        // super.reinitialize runs last, after this object's own state has been reset.
        if (this.driftMap != null) {
            for (GMAOObject drift : this.driftMap.values()) {
                if(drift != null){
                    drift.reinitialize();
                }
            }
            this.driftMap.clear();
        }
        if (this.subCountingPointMap != null) {
            for(GMAOObject subCountingPoint : this.subCountingPointMap.values()){
                if(subCountingPoint != null){
                    subCountingPoint.reinitialize();
                }
            }
            this.subCountingPointMap.clear();
        }
        if (this.usageMap != null) {
            for (GMAOObject usage : this.usageMap.values()) {
                if (usage != null) {
                    usage.reinitialize();
                }
            }
            this.usageMap = null;
        }
        if (localisationMap != null) {
            localisationMap.clear();
        }
        this.subCountingPointMap = null;
        this.perimeter = null;
        this.localisationMap = null;
        this.driftMap = null;
        this.energy = null;
        this.usageMap = null;
        this.parent = null;
        this.oldEnergy = null;
        this.perimeterLoaded = false;
        this.localisationMapLoaded = false;
        this.subCountingPointLoaded = false;
        this.driftMapLoaded = false;
        this.energyLoaded = false;
        this.usageMapLoaded = false;
        super.reinitialize();
    }
}
