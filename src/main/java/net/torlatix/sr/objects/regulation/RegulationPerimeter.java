/*
 * Models a regulation perimeter that links one target CIC with regulation conditions and
 * interventions, and checks and persists that group as a unit. Each related set is loaded lazily
 * from coreAccess behind a loaded flag, and a setter can replace it, which also marks it as
 * loaded. isSavable reads these caches to build a map from error code to details. An empty or null
 * result means the object is valid. save and delete call their own check first and then, inside
 * one transaction, update the target link, the interventions, the conditions and finally this
 * object. Each step runs only if the previous one returned no errors, and clean or reinitialize
 * discard all caches.
 */
package net.torlatix.sr.objects.regulation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class RegulationPerimeter extends GMAOObject
{
    /**
     * Each cached value is paired with a loaded flag, so a lookup that returned null or found
     * nothing is remembered and not repeated until reinitialize resets the flag.
     */
    protected boolean targetCICLoaded = false;
    protected GMAOObject targetCIC = null;

    protected boolean mapParentObjectTypeLoaded = false;
    protected Map<String, IGTPObjectType> mapParentObjectType = null;

    protected boolean mapConditionLoaded = false;
    protected Map<String, GMAOObject> mapCondition = null;

    protected boolean mapInterventionLoaded = false;
    protected Map<String, GMAOObject> mapIntervention = null;

    /**
     * Cached data manager, filled on first use by getGTPDataManager and cleared in clean.
     */
    private IGTPDataManager gtpDataManager;

    /**
     * Constructeur.
     */
    public RegulationPerimeter()
    {
        super();
        init();
    }

    /**
     * initialise tous les objets du noeud.
     */
    protected void init()
    {
        // Resets the target, parent-type and condition caches together with their flags. The
        // intervention cache and its flag keep their field defaults.
        this.mapParentObjectType = null;
        this.targetCIC = null;
        this.mapCondition = null;
        this.targetCICLoaded = false;
        this.mapParentObjectTypeLoaded = false;
        this.mapConditionLoaded = false;
    }

    /**
     * Clears the cached maps in place before dropping them. Any caller still holding a map from
     * getParentObjectTypeMap, getConditionMap or getInterventionMap will see it emptied.
     */
    @Override
    public void clean(String objId)
    {
        this.targetCIC = null;
        this.gtpDataManager = null;

        if (this.mapParentObjectType != null)
        {
            this.mapParentObjectType.clear();
        }
        this.mapParentObjectType = null;
        if (this.mapCondition != null)
        {
            this.mapCondition.clear();
        }
        this.mapCondition = null;
        if (this.mapIntervention != null)
        {
            this.mapIntervention.clear();
        }
        this.mapIntervention = null;
        super.clean(objId);
    }

    @Override
    public String getXMLTag()
    {
        return "REGULATION_PERIMETER";
    }

    @Override
    protected String getLibelleCategoryA3DId()
    {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }

    @Override
    public boolean isSR()
    {
        return true;
    }

    @Override
    public boolean isRegulationPerimeter()
    {
        return true;
    }

    @Override
    protected boolean checkObjectIsUniqueAsContent()
    {
        return false;
    }

    protected String getRegulationPerimeterContainTargetA3DRelationTypeId()
    {
        return "131";
    }

    /**
     * Conditions and interventions share relation type "133". They are told apart only by the
     * object type passed alongside it ("474" for conditions, "470" for interventions).
     */
    protected String getRegulationPerimeterContainConditionA3DRelationTypeId()
    {
        return "133";
    }

    protected String getRegulationPerimeterContainInterventionA3DRelationTypeId()
    {
        return "133";
    }

    protected String getRegulationConditionA3DObjectTypeId()
    {
        return "474";
    }

    protected String getRegulationInterventionA3DObjectTypeId()
    {
        return "470";
    }

    protected String getParentObjectTypeIdList()
    {
        return (this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PARENT_OBJ_TYPE_A3D_ID));
    }

    /**
     * Loads the contents of object type "12" through the target relation. If several are found,
     * the one kept is whichever the map's iterator yields first.
     */
    public GMAOObject getTargetCIC()
    {
        if (!targetCICLoaded)
        {
            // The flag is set before the lookup, so a perimeter without a target is looked up once
            // and then keeps returning null.
            targetCICLoaded = true;

            Map<String, GMAOObject> tmpMap = coreAccess.getGMAOObjectContents(
                    this,
                    this.getRegulationPerimeterContainTargetA3DRelationTypeId(),
                    "12");

            if (A3DUtils.mapNotNullOrEmpty(tmpMap))
            {
                this.targetCIC = tmpMap.values().iterator().next();
            }
        }

        return (this.targetCIC);
    }

    /**
     * Builds a map from each id in the comma-separated parent list to its object type from the
     * data manager. Repeated ids collapse to one entry, so a list "A,B,A" gives two keys.
     */
    public Map<String, IGTPObjectType> getParentObjectTypeMap()
    {
        if (!mapParentObjectTypeLoaded)
        {
            mapParentObjectTypeLoaded = true;

            List<String> parentList = A3DStringUtils.stringToList(
                    getParentObjectTypeIdList(), ",");
            // An empty map, never null, is cached when the attribute is empty, so callers such as
            // save can call keySet on the result.
            mapParentObjectType = new HashMap<>();
            if (A3DUtils.listNotNullOrEmpty(parentList))
            {
                for (String parent : parentList)
                {
                    mapParentObjectType.put(parent, GTPDataFactory
                            .getGTPDataFactory().getDataManager()
                            .getObjectType(parent));
                }
            }
        }

        return (this.mapParentObjectType);
    }

    /**
     * Loaded once through the condition relation and type. The result can be null, which isSavable
     * treats the same as empty.
     */
    public Map<String, GMAOObject> getConditionMap()
    {
        if (!mapConditionLoaded)
        {
            mapConditionLoaded = true;
            this.mapCondition = coreAccess.getGMAOObjectContents(this,
                    this.getRegulationPerimeterContainConditionA3DRelationTypeId(),
                    this.getRegulationConditionA3DObjectTypeId());
        }

        return (this.mapCondition);
    }

    /**
     * Same lazy pattern as getConditionMap, using the intervention object type.
     */
    public Map<String, GMAOObject> getInterventionMap()
    {
        if (!mapInterventionLoaded)
        {
            mapInterventionLoaded = true;
            this.mapIntervention = coreAccess.getGMAOObjectContents(this,
                    this.getRegulationPerimeterContainInterventionA3DRelationTypeId(),
                    this.getRegulationInterventionA3DObjectTypeId());
        }

        return (this.mapIntervention);
    }
    
    public Map<String, Map<String, IGTPObject>> getRegulationMapFromRegulationPerimeter()
    {
        Collection<String> lstRelTypeId = new ArrayList<>();
        // The relation type id is resolved for this object's workspace on every call. The manager
        // then returns the regulations that contain this perimeter, keyed as
        // getObjRelationContainers builds them.
        lstRelTypeId.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(this.getWorkspaceId(), A3DFixedConstants.A3D_REL_REGULATION_CONTAIN_REGULATION_PERIMETER_A3D_ID).getId());
        Collection<String> lstContentId = new ArrayList<String>();
        lstContentId.add(this.getId());
        Map<String, Map<String, IGTPObject>> mapOR = getGTPDataManager().getObjRelationContainers(lstContentId, lstRelTypeId);
    
        return (mapOR);
    }

    
    /**
     * Lazy getter for the data manager. The first call stores the factory's manager, and later
     * calls reuse it until clean clears the field.
     */
    private IGTPDataManager getGTPDataManager()
    {
        if (this.gtpDataManager == null)
        {
            this.gtpDataManager = GTPDataFactory.getGTPDataFactory()
                    .getDataManager();
        }
        return this.gtpDataManager;
    }

    /**
     * The setters install the value and mark it as loaded, so the matching getter returns it as
     * given, null included, without querying coreAccess.
     */
    public void setTargetCIC(GMAOObject target)
    {
        this.targetCIC = target;
        this.targetCICLoaded = true;
    }

    public void setParentObjectTypeMap(Map<String, IGTPObjectType> parentMap)
    {
        this.mapParentObjectType = parentMap;
        this.mapParentObjectTypeLoaded = true;
    }

    public void setInterventionMap(Map<String, GMAOObject> interventionMap)
    {
        this.mapIntervention = interventionMap;
        this.mapInterventionLoaded = true;
    }

    public void setConditionMap(Map<String, GMAOObject> conditionMap)
    {
        this.mapCondition = conditionMap;
        this.mapConditionLoaded = true;
    }

    /**
     * Writes the parent list attribute "501" in the identity category. save fills it from the keys
     * of getParentObjectTypeMap.
     */
    protected void setParentList(String parentList)
    {
        this.setObjectA3DAttributeStringValue(
                A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
                "501", parentList);
    }

    @Override
    public Map<String, Collection<String>> isSavable()
    {
        // The result keeps errors from the superclass and adds codes from this method. The checks
        // run in order: target, conditions, child interventions, then "at least one of them".
        Map<String, Collection<String>> res = super.isSavable();
        Map<String, IGTPObjectType> mapParent;
        Map<String, IGTPObjectType> mapOT;
        Map<String, Collection<String>> tmp;
        IGTPObjectType ot;
        List<String> lst;
        // Calling getTargetCIC here also loads the target, so the later direct reads of the
        // targetCIC field in this method and in save see the loaded value.
        if (this.getTargetCIC() == null)
        {
            if (res == null)
            {
                res = new HashMap<>();
            }

            /*
             * Un périmètre réglementaire doit être obligatoirement lié à un CIC
             */
            res.put("-53", null);
        }
        if (A3DUtils.mapNotNullOrEmpty(this.getConditionMap()))
        {
            if (res == null)
            {
                res = new HashMap<>();
            }
            // The allowed types for conditions are the configured parent types plus the object
            // type linked to the target CIC. The target is cast to CIC, so it must be a CIC
            // instance.
            mapOT = this.getParentObjectTypeMap();
            mapParent = new HashMap<>();
            if (mapOT != null)
            {
                mapParent.putAll(mapOT);
            }

            if (targetCIC != null)
            {
                ot = ((CIC) targetCIC).getLinkedObjectType();
                mapParent.put(ot.getId(), ot);
            }
            // One list is shared by every failing condition, and "-98" is put only once. For
            // example, two conditions that use a disallowed type give "-98" mapped to both of
            // their labels.
            lst = new ArrayList<String>();
            for (GMAOObject current : this.getConditionMap().values())
            {
                if (!((RegulationCondition) current)
                        .areConditionAllUsedObjectTypeEnable(mapParent))
                {
                    if (!res.containsKey("-98"))
                    {
                        res.put("-98", lst);
                    }
                    lst.add(current.getLibelle());
                }
            }
        }
        if (A3DUtils.mapNotNullOrEmpty(this.getInterventionMap()))
        {
            if (res == null)
            {
                res = new HashMap<>();
            }
            tmp = null;
            // Each intervention's isSavable is called through the GMAOObject type, and its errors
            // are merged with putAll. When two interventions report the same code, the later one's
            // details replace the earlier one's.
            for (GMAOObject current : this.getInterventionMap().values())
            {
                tmp = current.isSavable();
                if (A3DUtils.mapNotNullOrEmpty(tmp))
                {
                    res.putAll(tmp);
                }
            }
        }

        // Reads the fields rather than the getters, because both were already loaded above. Code
        // "-52" is added only when both maps are null or empty.
        if (!A3DUtils.mapNotNullOrEmpty(this.mapIntervention))
        {
            if (!A3DUtils.mapNotNullOrEmpty(this.mapCondition))
            {
                if (res == null)
                {
                    res = new HashMap<>();
                }

                /*
                 * Au moins une condition ou une intervention/action doit être associée.
                 */
                res.put("-52", null);
            }
        }
        return res;
    }

    @Override
    public Map<String, Collection<String>> save(String userId,
            boolean reinitCompo)
    {
        // Nothing is written unless the validation map is null or empty. Otherwise the validation
        // errors are returned as they are.
        Map<String, Collection<String>> res = this.isSavable();
        if (!A3DUtils.mapNotNullOrEmpty(res))
        {
            if (this.startTransaction())
            {
                try
                {
                    Map<String, GMAOObject> tmpTargetCICMap = new HashMap<>();
                    // targetCIC is not null here, because isSavable would have added "-53" and
                    // stopped the save.
                    tmpTargetCICMap.put(this.targetCIC.getObjectId(),
                            this.targetCIC);

                    // Replaces the target relation with exactly this one CIC. Interventions are
                    // then saved before conditions, and each step runs only if the previous result
                    // is null or empty.
                    res = this.manageGMAOObjectMapUnlinkAndLink(userId,
                            this.getRegulationPerimeterContainTargetA3DRelationTypeId(),
                            tmpTargetCICMap);

                    if (!A3DUtils.mapNotNullOrEmpty(res))
                    {
                        res = this.manageGMAOObjectMapDeleteAndSaveAndLink(
                                this.getInterventionMap(),
                                this.getRegulationPerimeterContainInterventionA3DRelationTypeId(),
                                this.getRegulationInterventionA3DObjectTypeId(),
                                userId, true);

                        if (!A3DUtils.mapNotNullOrEmpty(res))
                        {
                            res = this.manageGMAOObjectMapDeleteAndSaveAndLink(
                                    this.getConditionMap(),
                                    this.getRegulationPerimeterContainConditionA3DRelationTypeId(),
                                    this.getRegulationConditionA3DObjectTypeId(),
                                    userId, true);
                            // Only after all relations succeed are the parent-type ids joined with
                            // commas into the attribute, and the perimeter itself saved. The order
                            // of the ids follows the map's key order.
                            if (!A3DUtils.mapNotNullOrEmpty(res))
                            {
                                /*
                                 * Set parent liste
                                 */
                                this.setParentList(A3DUtils.join(
                                        this.getParentObjectTypeMap().keySet(),
                                        ","));
                                res = saveObject(userId, reinitCompo);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    this.logger.error(
                            "Erreur pendant la sauvegarde du perimètre reglementaire : "
                                    + getName(),
                            e);
                    // Any exception is logged and turned into error code "0", so the finally block
                    // sees a non-empty result.
                    res = new HashMap<>();
                    res.put("0", null);
                }
                finally
                {
                    // Passes whether the run ended with no errors. manageSaveEnd is called only
                    // when manageTransactionValidation returns true.
                    if (this.manageTransactionValidation(
                            !A3DUtils.mapNotNullOrEmpty(res)))
                    {
                        this.manageSaveEnd();
                    }
                }
            }
            else
            {
                this.logger.error(
                        "Erreur du démarrage de la transaction lors de la sauvegarde du perimètre reglementaire : "
                                + getName());
                res = new HashMap<>();
                // Code "0" is also used when the transaction cannot be started, so callers get the
                // same code as for an exception during saving.
                res.put("0", null);
            }
        }
        return res;
    }

    @Override
    protected boolean checkObjLinkedForDelete()
    {
        return false;
    }

    @Override
    public Map<String, Collection<String>> delete(String userId)
    {
        // Deletion goes ahead only if isDeletable returns null or an empty map.
        Map<String, Collection<String>> res = isDeletable();
        String objId = "";
        if (!A3DUtils.mapNotNullOrEmpty(res))
        {
            if (startTransaction())
            {
                try
                {
                    // The id is captured before anything is unlinked so that manageDeleteEnd
                    // receives it. If an exception happens before this line, it receives the empty
                    // string set at declaration.
                    objId = this.object.getId();
                    // Unlinks the target with a null object, then calls the delete-save-link
                    // helper with a null map for interventions and then for conditions, before
                    // deleting this object. Each step runs only if the previous one reported no
                    // errors.
                    res = this.manageGMAOObjectUnlinkAndLink(userId,
                            this.getRegulationPerimeterContainTargetA3DRelationTypeId(),
                            null);
                    if (!A3DUtils.mapNotNullOrEmpty(res))
                    {
                        res = this.manageGMAOObjectMapDeleteAndSaveAndLink(
                                null,
                                this.getRegulationPerimeterContainInterventionA3DRelationTypeId(),
                                this.getRegulationInterventionA3DObjectTypeId(),
                                userId, true);
                        if (!A3DUtils.mapNotNullOrEmpty(res))
                        {
                            res = this.manageGMAOObjectMapDeleteAndSaveAndLink(
                                    null,
                                    this.getRegulationPerimeterContainConditionA3DRelationTypeId(),
                                    this.getRegulationConditionA3DObjectTypeId(),
                                    userId, true);
                            if (!A3DUtils.mapNotNullOrEmpty(res))
                            {
                                res = this.deleteObject(userId);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    this.logger.error(
                            "Erreur pendant la suppression du perimètre reglementaire : "
                                    + getName(),
                            e);
                    res = new HashMap<>();
                    res.put("0", null);
                }
                finally
                {
                    // Same validation as in save, with manageDeleteEnd called only when
                    // manageTransactionValidation returns true.
                    if (manageTransactionValidation(
                            !A3DUtils.mapNotNullOrEmpty(res)))
                    {
                        manageDeleteEnd(objId);
                    }
                }
            }
            else
            {
                this.logger.error(
                        "Erreur du démarrage de la transaction lors de la suppression du perimètre reglementaire : "
                                + getName());
                res = new HashMap<>();
                res.put("0", null);
            }
        }
        return res;
    }

    /**
     * Unlike clean, reinitialize cascades to every cached condition and intervention before
     * clearing the maps, so the children reset as well.
     */
    @Override
    public void reinitialize()
    {
        this.targetCIC = null;
        if (this.mapParentObjectType != null)
        {
            this.mapParentObjectType.clear();
        }
        this.mapParentObjectType = null;
        if (this.mapCondition != null)
        {
            for (GMAOObject obj : this.mapCondition.values())
            {
                obj.reinitialize();
            }
            this.mapCondition.clear();
        }
        this.mapCondition = null;
        if (this.mapIntervention != null)
        {
            for (GMAOObject obj : this.mapIntervention.values())
            {
                obj.reinitialize();
            }
            this.mapIntervention.clear();
        }
        this.mapIntervention = null;

        // All four flags are reset so each getter reloads from coreAccess on its next call. Unlike
        // clean, the cached data manager is kept.
        this.targetCICLoaded = false;
        this.mapParentObjectTypeLoaded = false;
        this.mapConditionLoaded = false;
        this.mapInterventionLoaded = false;

        super.reinitialize();
    }
}
