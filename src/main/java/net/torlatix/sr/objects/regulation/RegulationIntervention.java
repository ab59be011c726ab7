/*
 * Represents a regulation intervention record whose values are stored as string attributes under
 * categories "9" and "8", with getters that each read one attribute. Two checks add error codes to
 * the maps returned by the superclass: one blocks deletion while related content exists, and one
 * blocks saving when neither a periodicity nor a due date is set. Lookups of the regulation
 * perimeters that contain this intervention go through a data manager that is fetched once from
 * the factory and then kept until clean or reinitialize.
 */
package net.torlatix.sr.objects.regulation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class RegulationIntervention extends GMAOObject
{

    /**
     * Filled on first use by getGTPDataManager and reset to null in clean, so the next call after
     * cleaning fetches the manager from the factory again.
     */
    private IGTPDataManager gtpDataManager = null;

    /**
     * Constructeur.
     */
    public RegulationIntervention()
    {
        super();
        init();
    }

    /**
     * initialise tous les objets du noeud.
     */
    protected void init()
    {
        // nothing to do
    }

    @Override
    public void clean(String objId)
    {
        // The cached manager is dropped before the superclass cleans, so this instance holds no
        // reference to it while it is cleaned.
        gtpDataManager = null;
        super.clean(objId);
    }

    @Override
    protected String getLibelleCategoryA3DId()
    {
        return "9";
    }

    @Override
    public String getXMLTag()
    {
        return "REGULATION_INTERVENTION";
    }

    @Override
    public boolean isSR()
    {
        return true;
    }
    
    @Override
    public boolean isRegulationIntervention()
    {
        return true;
    }

    @Override
    protected boolean checkObjectIsUniqueAsContent()
    {
        return false;
    }

    @Override
    protected boolean checkObjectIsUnique()
    {
        return true;
    }

    /**
     * The attribute registered here for uniqueness is the one getCode reads, so two interventions
     * with the same code conflict when checkObjectIsUnique is applied. The containsKey guard adds
     * it only once, so repeated calls do not append duplicates to the shared map.
     */
    @Override
    protected Map<String, Collection<String>> getA3DUniqueAttributes()
    {
        if (!this.getUniqueA3DAttMap().containsKey(
                "9"))
        {
            this.getUniqueA3DAttMap().put(
                    "9",
                    new ArrayList<String>());

            this
                    .getUniqueA3DAttMap()
                    .get("9")
                    .add(
                            "87");
        }

        return (this.getUniqueA3DAttMap());
    }

    @Override
    public Map<String, Collection<String>> isDeletable()
    {
        // Starts from the wrapped object's result, which may be null, and only allocates a map
        // when an error has to be added.
        Map<String, Collection<String>> res = this.object.isDeletable();
        Map<String, GMAOObject> alertMap = null;
        
        alertMap = coreAccess.getGMAOObjectContents(this, "135", "471");
        
        if (A3DUtils.mapNotNullOrEmpty(alertMap))
        {
            if (res == null)
            {
                res = new HashMap<>();
            }

            // Any related content of object type "471" through relation "135" adds code "-35" with
            // a null detail list. An empty or null lookup result leaves the result unchanged.
            res.put("-35", null);
        }
        return res;
    }

    /**
     * Adds "-111" only when both the periodicity and the due date are null or empty. Either one on
     * its own is enough to pass this check, and errors from super.isSavable are kept.
     */
    public Map<String, Collection<String>> isSavable(Contract contract)
    {
        Map<String, Collection<String>> res = super.isSavable();
        if (!A3DStringUtils.stringNotNullOrEmpty(this.getPeriodicity())
                && !A3DStringUtils.stringNotNullOrEmpty(this.getDeadLine()))
        {
            if (res == null)
            {
                res = new HashMap<>();
            }

            /*
             * La périodicité (ou une date d'échéance) doit être renseignée.    
             * Periodicity (or a due date) must be provided.
             */
            res.put("-111", null);
        }
        return res;
    }
    
    /**
     * Returns the raw string of the same attribute that getDeadline parses, and is used by
     * isSavable to test whether the value is present.
     */
    private String getDeadLine()
    {
        return (this.getA3DAttributeStringValue("9", "489"));
    }
    
    public String getMaintenanceLevel()
    {
        return (this.getA3DAttributeStringValue("9", "9"));
    }
    
    public String getRegulationLevel()
    {
        return (this.getA3DAttributeStringValue("9", "536"));
    }
    
    public String getLifeGain()
    {
        return (this.getA3DAttributeStringValue("9", "60"));
    }
    
    public String getQualification()
    {
        return (this.getA3DAttributeStringValue("8", "61"));
    }
    
    public String getHourCost()
    {
        return (this.getA3DAttributeStringValue("8", "88"));
    }
    
    public String getInterventionDuration()
    {
        return (this.getA3DAttributeStringValue("8", "62"));
    }


    public String getPeriodicity()
    {
        return (this.getA3DAttributeStringValue("9", 
                "349"));
    }
    
    /**
     * Returns null when the attribute is null or empty. Otherwise the attribute is parsed as eight
     * digits in year, month, day order and the result is midnight of that day in the default time
     * zone.
     */
    public Date getDeadline()
    {
        Date res = null;
        String dateStart = this.getA3DAttributeStringValue("9",
                "489");
        if (A3DStringUtils.stringNotNullOrEmpty(dateStart))
        {
            // A new formatter is built on every call. SimpleDateFormat is lenient by default, so
            // out-of-range month or day digits roll over into a later date instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            res = new Date();
            try
            {
                res = sdf.parse(dateStart);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        return (res);
    }
    
    public String getInitialDelay()
    {
        return (this.getA3DAttributeStringValue("9", "324"));
    }
    
    public String getValidityStart()
    {
        return (this.getA3DAttributeStringValue("9", "56"));
    }
    
    public String getValidityEnd()
    {
        return (this.getA3DAttributeStringValue("9", "57"));
    }
    
    public String getExecutionMonthA3dId()
    {
        return (this.getA3DAttributeStringValue("9", "66"));
    }
    
    public String getWarningDelay()
    {
        return (this.getA3DAttributeStringValue("9", "59"));
    }
    
    public String getCost()
    {
        return (this.getA3DAttributeStringValue("8", "58"));
    }

    public String getCode()
    {
        return (this.getA3DAttributeStringValue("9", "87"));
    }
    
    /**
     * Resolves the workspace-specific id of relation type "133" and asks the data manager for the
     * objects that contain this intervention through it. Perimeters attach their interventions
     * through the same relation id "133".
     */
    public Map<String, Map<String, IGTPObject>> getRegulationPerimeterMapFromIR()
    {
        Collection<String> lstRelTypeId = new ArrayList<>();
        lstRelTypeId.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(getWorkspaceId(), "133").getId());
        Collection<String> lstContentId = new ArrayList<String>();
        lstContentId.add(this.getId());
        Map<String, Map<String, IGTPObject>> mapRP = getGTPDataManager().getObjRelationContainers(lstContentId, lstRelTypeId);
        
        return (mapRP);
    }
    
    /**
     * Lazy getter for the data manager. The first call stores the factory's manager, and later
     * calls reuse it until clean or reinitialize clears the field.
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

    public boolean isContractObligatory()
    {
        String value = this.getA3DAttributeStringValue("9", "491");
        // Matching is exact and case-sensitive, so "OUI" returns true while "oui", an empty value
        // or a missing value returns false.
        return A3DStringUtils.stringNotNullOrEmpty(value) ? value.equals("OUI") : false;
    }

    @Override
    public void reinitialize()
    {
        // The object composition is reset before the superclass reinitializes.
        reinitializeObjComposition();
        super.reinitialize();
    }

}
