/*
 * Represents a regulation principal family that groups regulation families, cached in two ways:
 * all families in one lazily loaded map, and a separate map for each IGTPView requested. When
 * addGMAOObject adds a family it goes into the full map and into every per-view map already built.
 * onGMAOObjectCleaned removes a cleaned family from the same maps, so the caches stay in step
 * without reloading. The object also declares its uniqueness attribute, its unique object type and
 * four extra authorized action codes on top of those of the superclass.
 */
package net.torlatix.sr.objects.regulation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.constants.A3DFixedConstants;

public class RegulationPrincipalFamily extends GMAOObject
{
    protected boolean mapAllFamilyLoaded;

    protected Map<String, GMAOObject> mapAllFamily;

    /**
     * Keyed by view. Each entry is built once on first request for that view and is kept until
     * clean.
     */
    protected Map<IGTPView, Map<String, GMAOObject>> mapFamily;

    /**
     * Constructeur.
     */
    public RegulationPrincipalFamily()
    {
        super();
        init();
    }

    /**
     * initialise tous les objets du noeud.
     */
    protected void init()
    {
        this.mapAllFamily = null;
        this.mapAllFamilyLoaded = false;
        this.mapFamily = null;
    }

    @Override
    public void clean(String objId)
    {
        if (this.mapAllFamily != null)
        {
            this.mapAllFamily.clear();
        }
        this.mapAllFamily = null;
        if (this.mapFamily != null)
        {
            // Each per-view map is emptied before the outer map, so callers still holding one see
            // it emptied.
            for (Map<String, GMAOObject> cLst : this.mapFamily.values())
            {
                cLst.clear();
            }
            this.mapFamily.clear();
        }
        this.mapFamily = null;
        super.clean(objId);
    }

    /**
     * Renvoie l'identifiant de la catégorie portant le libellé du noeud.
     * 
     * @return L'identifiant de la catégorie portant le libellé du noeud.
     */
    @Override
    protected String getLibelleCategoryA3DId()
    {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }

    /**
     * Renvoie le nom XML du noeud.
     * 
     * @return Le nom XML du noeud.
     */
    @Override
    public String getXMLTag()
    {
        return "REGULATION_PRINCIPAL_FAMILY";
    }

    @Override
    public boolean isSR()
    {
        return true;
    }

    @Override
    public boolean isRegulationPrincipalFamily()
    {
        return true;
    }

    @Override
    protected boolean checkObjLinkedForDelete()
    {
        return true;
    }

    @Override
    protected boolean checkObjectIsUnique()
    {
        return true;
    }

    /**
     * Registers attribute "494" of category "8" as unique once. The guard stops repeated calls
     * from adding it again to the shared map.
     */
    @Override
    protected Map<String, Collection<String>> getA3DUniqueAttributes()
    {
        if (!this.getUniqueA3DAttMap().containsKey(
                "8"))
        {
            this.getUniqueA3DAttMap().put(
                    "8",
                    new ArrayList<String>());

            this
                    .getUniqueA3DAttMap()
                    .get("8")
                    .add(
                            "494");
        }

        return (this.getUniqueA3DAttMap());
    }

    @Override
    protected Map<String, String> getA3DOTIdUniqueMap()
    {
        // Adds object type "468" to the superclass's map, keyed and valued by the same id.
        Map<String, String> res = super.getA3DOTIdUniqueMap();
        res.put("468",
                "468");
        return (res);
    }
    
    @Override
    public List<Integer> getAuthorizedActions()
    {
        // Appends four action codes to the superclass's list, so the order returned is the
        // inherited codes followed by 18, 14, 19 and 20.
        List<Integer> res = super.getAuthorizedActions();
        res.add(Integer.valueOf(18));
        res.add(Integer.valueOf(14));
        res.add(Integer.valueOf(19));
        res.add(Integer.valueOf(20));
        return (res);
    }    

    public Map<String, GMAOObject> getRegulationFamilyMap(IGTPView view)
    {
        if (this.mapFamily == null)
        {
            this.mapFamily = new HashMap<>();
        }

        // Each view is fetched from coreAccess only on its first request. addObserverToGMAOObjects
        // is applied only to that newly fetched map.
        if (!this.mapFamily.containsKey(view))
        {
            this.mapFamily.put(view,
                    this.coreAccess.getGMAOObjectContents(view, this,
                            "129",
                            "468"));
            this.addObserverToGMAOObjects(this.mapFamily.get(view));
        }

        return (this.mapFamily.get(view));
    }

    public Map<String, GMAOObject> getAllRegulationFamilyMap()
    {
        if (!this.mapAllFamilyLoaded)
        {
            // The flag is set before the lookup, so a null result is cached and not fetched again.
            this.mapAllFamilyLoaded = true;
            this.mapAllFamily = this.coreAccess.getGMAOObjectContents(this,
                    A3DFixedConstants.A3D_REL_REGULATION_PRINCIPAL_FAMILY_CONTAIN_A3D_ID,
                    A3DFixedConstants.A3D_OBJ_REGULATION_FAMILY_A3D_ID);
        }
        return (this.mapAllFamily);
    }

    @Override
    public void addGMAOObject(GMAOObject obj)
    {
        if ((obj != null) && obj.isRegulationFamily())
        {
            // Forces the lazy load first. Otherwise a later first call to
            // getAllRegulationFamilyMap would replace the map and lose the family added here.
            this.getAllRegulationFamilyMap();
            if (this.mapAllFamily == null)
            {
                this.mapAllFamily = new HashMap<>();
            }
            this.mapAllFamily.put(obj.getObjectId(), obj);
            // A new family is added to every cached view map, whatever view it belongs to. Views
            // not yet requested get it when they are first fetched from coreAccess.
            if (this.mapFamily != null)
            {
                for (Map<String, GMAOObject> current : this.mapFamily.values())
                {
                    current.put(obj.getObjectId(), obj);
                }
            }
            super.addGMAOObject(obj);
        }
    }

    @Override
    public void onGMAOObjectCleaned(GMAOObject obj, String objId)
    {
        // Only regulation families are removed, by objId, from the full map and from every
        // per-view map. Other cleaned objects are ignored here.
        if (obj.isRegulationFamily())
        {
            if (this.mapAllFamily != null)
            {
                this.mapAllFamily.remove(objId);
            }
            if (this.mapFamily != null)
            {
                for (Map<String, GMAOObject> current : this.mapFamily.values())
                {
                    current.remove(objId);
                }
            }
        }
    }
}
