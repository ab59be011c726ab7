/*
 * Base class for GMAO business objects that wrap a GTP object and expose attribute reads and
 * writes keyed by an A3D category id and attribute id, persistence operations and observer
 * notifications. Subclasses override the many isXxx type flags, the label category id and hook
 * methods such as manageLoadGMAOObject, checkObjectIsUnique and manageLockAndCheckIsInConflict.
 * Checks and writes report results as maps from error code to messages, where a map with no
 * entries means success. save and deleteObject wrap the GTP save or delete in a core transaction
 * that commits only when that map is empty. GTP updates reach this object through objectObserver
 * and are forwarded to every registered IGMAOObjectObserver, while clean releases observers, the
 * core registration and all references.
 */
package net.torlatix.objects;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.UUID;

import net.torlatix.core.GMAOADCoreAccess;
import net.torlatix.core.GMAOCWCoreAccess;
import net.torlatix.core.GMAOCoreAccess;
import net.torlatix.core.GMAOEFCoreAccess;
import net.torlatix.core.GMAOMICoreAccess;
import net.torlatix.core.GMAOMNCoreAccess;
import net.torlatix.core.GMAOSRCoreAccess;
import net.torlatix.core.GMAOTPCoreAccess;
import net.torlatix.core.GMAOUserAccountCoreAccess;
import net.torlatix.gtp2.adapters.observers.GTPObjectObserverAdapter;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.observers.IGMAOObjectObserver;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

/**
 * Also implements IGMAOObjectObserver so one GMAOObject can listen to another added through
 * addGMAOObject; each callback delegates to an overridable manage hook.
 */
public abstract class GMAOObject extends GMAOXMLObject implements IGMAOObjectObserver
{
	protected static final Logger logger = Logger.getLogger(GMAOObject.class);

	/**
	 * Set through setCoreAccess; every persistence, lock, version, link and uniqueness call goes
	 * through it, and the typed getters below cast it to a module-specific subtype.
	 */
	protected						GMAOCoreAccess                  coreAccess;
	/**
	 * Created in initEvents from the constructor, so it already exists when setObject registers it
	 * on the wrapped GTP object.
	 */
	protected						GTPObjectObserverAdapter        objectObserver;

	protected						IGTPWorkspace                   workspace;
	protected						IGTPObject                      object;
	/**
	 * Random for each instance and used as this object's key in other objects' observer maps, so
	 * two wrappers of the same GTP object are distinct observers.
	 */
	protected						UUID                            guid;

	/**
	 * Observers keyed by their guid; addObserver ignores a second observer whose guid is already
	 * registered.
	 */
	protected						Map<String,IGMAOObjectObserver>   mapObservers;
	/**
	 * Local copy of the stored object version used for conflict checks; 0 means no version is
	 * known, and lockAndCheckIsInConflict then skips the check.
	 */
	protected						int		                        version               ;

	/**
	 * Created on demand by getUniqueA3DAttMap.
	 */
	Map<String, Collection<String>> uniqueA3DAttMap				  ;

	// Chemins d'accès de l'objet, chargés en même temps que l'objet.
	protected Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap				  ;

	// Indique si l'objet GMAO a déjà été chargé.
	protected boolean                    	  gmaoObjectLoaded = false;


	/**
	 * Starts with no core access, no paths and version 0. initEvents is called here, so an
	 * override in a subclass runs before that subclass's own field initializers.
	 */
	public GMAOObject()
	{
		super();
		coreAccess          = null;
		guid                = UUID.randomUUID();
		mapObservers        = new HashMap<String,IGMAOObjectObserver>();
		pathMap=null;
		version  = 0;
		uniqueA3DAttMap = null;

		initEvents();
	}

	/**
	 *  Initialisation des evenements
	 */
	protected void initEvents() {

		// The adapter's other callbacks keep their inherited behaviour; onUpdateObject turns a GTP
		// update into a notification of this object's observers through manageUpdateObject.
		objectObserver = new GTPObjectObserverAdapter()
		{
			@Override
			public void onCleanGTPObject(IGTPObject obj)
			{
				super.onCleanGTPObject(obj);
			}

			public void onUpdateObject(IGTPObject obj)
			{
				GMAOObject.this.manageUpdateObject();
			}

		};

	}

	/**
	 *  Renvoie la liste des attributs à verifier
	 *
	 * @return Map<String, Collection<String>>
	 */
	protected Map<String, Collection<String>> getUniqueA3DAttMap() {
		// A null or empty map is replaced by a fresh empty map, so callers always get a non-null
		// map they can fill, while a populated map is returned as it is.
		if(!A3DUtils.mapNotNullOrEmpty(uniqueA3DAttMap))
			uniqueA3DAttMap = new HashMap<String, Collection<String>>();
		return uniqueA3DAttMap;
	}


	/**
	 * Casts coreAccess to the module subtype; a failed cast throws ClassCastException, which is
	 * caught, logged and turned into a null result. Each typed getter below follows the same
	 * pattern for its own subtype, and a null coreAccess casts to null without error.
	 */
	protected GMAOUserAccountCoreAccess getUserAccountCoreAccess()
	{
		GMAOUserAccountCoreAccess res = null;
		try
		{
			res = (GMAOUserAccountCoreAccess)coreAccess;
		}
		catch(Exception e)
		{
			logger.error("Tentative de transformation du coreAccess en UserAccountCoreAccess.");
		}
		return res;
	}


	protected GMAOMICoreAccess getMICoreAccess()
	{
		GMAOMICoreAccess res = null;
		try
		{
			res = (GMAOMICoreAccess)coreAccess;
		}
		catch(Exception e)
		{
			logger.error("Tentative de transformation du coreAccess en MICoreAccess.");
		}
		return res;
	}

	protected GMAOSRCoreAccess getSRCoreAccess()
	{
		GMAOSRCoreAccess res = null;
		try
		{
			res = (GMAOSRCoreAccess)coreAccess;
		}
		catch(Exception e)
		{
			logger.error("Tentative de transformation du coreAccess en SRCoreAccess.");
		}
		return res;
	}

	protected GMAOEFCoreAccess getEFCoreAccess()
	{
		GMAOEFCoreAccess res = null;
		try
		{
			res = (GMAOEFCoreAccess)coreAccess;
		}
		catch(Exception e)
		{
			logger.error("Tentative de transformation du coreAccess en EFCoreAccess.");
		}
		return res;
	}

	protected GMAOMNCoreAccess getMNCoreAccess()
	{
		GMAOMNCoreAccess res = null;
		try
		{
			res = (GMAOMNCoreAccess)coreAccess;
		}
		catch(Exception e)
		{
			logger.error("Tentative de transformation du coreAccess en MNCoreAccess.");
		}
		return res;
	}

	protected GMAOCWCoreAccess getCWCoreAccess()
	{
		GMAOCWCoreAccess res = null;
		try
		{
			res = (GMAOCWCoreAccess)coreAccess;
		}
		catch(Exception e)
		{
			logger.error("Tentative de transformation du coreAccess en CWCoreAccess.");
		}
		return res;
	}

	protected GMAOTPCoreAccess getTPCoreAccess()
	{
		GMAOTPCoreAccess res = null;
		try
		{
			res = (GMAOTPCoreAccess)coreAccess;
		}
		catch(Exception e)
		{
			logger.error("Tentative de transformation du coreAccess en TPCoreAccess.");
		}
		return res;
	}


	protected GMAOADCoreAccess getADCoreAccess()
	{
		GMAOADCoreAccess res = null;
		try
		{
			res = (GMAOADCoreAccess)coreAccess;
		}
		catch(Exception e)
		{
			logger.error("Tentative de transformation du coreAccess en ADCoreAccess.");
		}
		return res;
	}


	@Override
	protected String getIcon()
	{
		// Needs a set object with an object type; there is no null guard.
		return getObject().getTheObjectType().getUrlIcon();
	}

	@Override
	protected String getId()
	{
		return object.getId();
	}

	@Override
	public String getGuid()
	{
		return guid.toString();
	}

	public String getWorkspaceId()
	{
		return object.getWorkspaceId();
	}

	@Override
	public String getName()
	{
		return object.getName();
	}

	public String getLibelle()
	{
		// Returns null when the subclass gives no label category id; otherwise the string value of
		// getLibelleAttributeA3DId in that category, which is the empty string when the attribute
		// is missing.
		return A3DStringUtils.stringNotNullOrEmpty(getLibelleCategoryA3DId()) ? getA3DAttributeStringValue(getLibelleCategoryA3DId(), getLibelleAttributeA3DId()) : null;
	}

	public boolean isNew()
	{
		return getObject().isInCreation();
	}

	protected abstract String getLibelleCategoryA3DId();

	/**
	 * Subclasses override this when the label lives in another attribute; setLibelle writes to the
	 * same pair.
	 */
	protected String getLibelleAttributeA3DId()
	{
		return "4";
	}

	public boolean isFixed()
	{
		// Gives false rather than an exception when no GTP object is set yet.
		return getObject() != null ? getObject().isA3DObject() : false;
	}

	// CIC
	public boolean isCICPrincipalClassification()
	{
		return false;
	}

	public boolean isCICClassification()
	{
		return false;
	}

	// Type d'objet (à redéfinir dans les classes dérivées)
	public boolean isMI()
	{
		return false;
	}

	public boolean isAD()
	{
		return false;
	}

	public boolean isBC()
	{
		return false;
	}

	public boolean isBudget()
	{
		return false;
	}

	public boolean isSR()
	{
		return false;
	}

	public boolean isTP()
	{
		return false;
	}

	public boolean isCW()
	{
		return false;
	}


	public boolean isNO()
	{
		return false;
	}

	public boolean isDR()
	{
		return false;
	}

	public boolean isRPConfiguration()
	{
		return false;
	}

	public boolean isDRConfiguration() {
		return false;
	}

	public boolean isMNConfiguration()
	{
		return false;
	}

	public boolean isMIConfiguration()
	{
		return false;
	}

	public boolean isCWConfiguration()
	{
		return false;
	}


	public boolean isSRConfiguration()
	{
		return false;
	}

	public boolean isBCConfiguration()
	{
		return false;
	}

	public boolean isTPConfiguration()
	{
		return false;
	}

	public boolean isADConfiguration()
	{
		return false;
	}

	public boolean isNOConfiguration() {
		return false;
	}


	public boolean isCIC()
	{
		return false;
	}

	public boolean isCICSpecialisation()
	{
		return false;
	}

	public boolean isMaintenanceGamme()
	{
		return false;
	}

	public boolean isMaintenanceIntervention()
	{
		return false;
	}

	public boolean isMaintenanceCoordinator()
	{
		return false;
	}

	// Sous Module DI
	public boolean isDICoordinator()
	{
		return false;
	}

	public boolean isEFCoordinator()
	{
		return false;
	}

	public boolean isEFConfiguration()
	{
		return false;
	}

	public boolean isEFCountingPoint()
	{
		return false;
	}

	public boolean isEFVirtualCountingPoint()
	{
		return false;
	}


	public boolean isEFDeliveryPoint()
	{
		return false;
	}

	public boolean isEFDrift()
	{
		return false;
	}

	public boolean isEFConcentrator()
	{
		return false;
	}

	public boolean isEFInvoice()
	{
		return false;
	}

	public boolean isEFAlert()
	{
		return false;
	}


	public boolean isEFAlertSystem()
	{
		return false;
	}



	public boolean isEF()
	{
		return false;
	}

	public boolean isMN()
	{
		return false;
	}

	public boolean isDI()
	{
		return false;
	}

	public boolean isRP()
	{
		return false;
	}

	public boolean isProvider()
	{
		return false;
	}


	public boolean isRegulationCoordinator() {
		return false;
	}

	public boolean isContact() {
		return false;
	}

	public boolean isWorkSimulation()
	{
		return false;
	}


	public boolean isMultiYearPlan() {
		return false;
	}

	public boolean isPlanification()
	{
		return false;
	}

	public boolean isEFCoordinatorPerimeter() {
		return false;
	}

	public boolean isContract()
	{
		return false;
	}

	public boolean isWarranty()
	{
		return false;
	}


	public boolean isRappelAlert()
	{
		return false;
	}

	public boolean isTermAlert()
	{
		return false;
	}

	public boolean isRegulationAlert() {
		return false;
	}

	public boolean isRegulationFamily() {
		return false;
	}

	public boolean isRegulationPrincipalFamily() {
		return false;
	}

	public boolean isRegulationIntervention() {
		return false;
	}

	public boolean isRegulation() {
		return false;
	}

	public boolean isRegulationPerimeter() {
		return false;
	}

	public boolean isRegulationCondition() {
		return false;
	}

	public boolean isMaintenanceContractPerimeter() {
		return false;
	}

	public boolean isRappelContractPerimeter() {
		return false;
	}

	public boolean isEFContractPerimeter() {
		return false;
	}

	public boolean isRegulationContractPerimeter() {
		return false;
	}

	public boolean isContractCoordinator()
	{
		return false;
	}

	public boolean isContractCoordinatorPerimeter()
	{
		return false;
	}

	public boolean isConditionCoordinatorPerimeter() {
		return false;
	}



	public boolean isWorkSimulationPeriodGroup()
	{
		return false;
	}

	public boolean isWorkSimulationWorkConditionGroup()
	{
		return false;
	}

	public boolean isWorkSimulationPlaceGroup()
	{
		return false;
	}

	public boolean isWorkSimulationCICClassificationGroup()
	{
		return false;
	}

	public boolean isWorkSimulationRegulationFamilyGroup()
	{
		return false;
	}


	public boolean isMaintenanceCoordinatorPerimeter()
	{
		return false;
	}

	public boolean isCoordinatorPerimeter()
	{
		return false;
	}

	public boolean isDICoordinatorPerimeter()
	{
		return false;
	}

	public boolean isUserAccount()
	{
		return false;
	}

	public boolean isUserGroup()
	{
		return false;
	}

	public boolean isEFEnergy() {
		return false;
	}

    public boolean isEFRate() {
        return false;
    }

    public boolean isEFRoundRate() {
        return false;
    }

    public boolean isEFSubRoundRate() {
        return false;
    }

    public boolean isEFClimaticZone() {
        return false;
    }

    public boolean isEFClimaticSite() {
        return false;
    }

    public boolean isEFEnergyFamily() {
        return false;
    }

    public boolean isEFPrimaryEnergy() {
        return false;
    }

	// Mode Maintenance Alerte
	public boolean isMaintenanceAlert()
	{
		return false;
	}

	public boolean isTPCoordinator() {
		return false;
	}

	public boolean isDT() {
		return false;
	}

	public boolean isAnnualValueDT() {
		return false;
	}

	public boolean isAnnualValuePT() {
		return false;
	}

	public boolean isPT() {
		return false;
	}

	public boolean isTPCoordinatorPerimeter()
	{
		return false;
	}

	// AD
	public boolean isADCoordinator() {
		return false;
	}

	public boolean isADCoordinatorPerimeter() {
		return false;
	}

	public boolean isPRT() {
		return false;
	}

	/**
	 * Indique si c'est une visite AD/CW/SR/NO ou Règlementaire
	 *
	 * @return
	 */
	public boolean isVisit() {
		return false;
	}


    public boolean isSubscriptionPerimeter()
    {
        return false;
    }

	public boolean isNotification() {
		return false;
	}

    public boolean isStyle() {
        return false;
    }

    public boolean isConditionStyle() {
        return false;
    }

    public boolean isMaintenancePlanCoordinator()
	{
		return false;
	}


	public boolean isMaintenancePlanCoordinatorPerimeter() {
		return false;
	}

	public boolean isWF()
	{
		return false;
	}
	
	/**
	 * Archiving is offered only for an object not yet archived, and activation only for an
	 * archived one, so at most one of archivate and activate can proceed.
	 */
	public boolean isArchiveAble()
	{
		return !object.isArchived();
	}
	
	public boolean isArchivate()
	{
		return object.isArchived();
	}
	
	
	/**
	 * Same test as isArchivate: an object can be reactivated only once it is archived.
	 */
	public boolean isActivateAble()
	{
		return object.isArchived();
	}

	// OBJECT

	public IGTPObject getObject()
	{
		return object;
	}



	public String getObjectId()
	{
		return object.getId();
	}

	public IGTPAttributeValue getA3DAttributeValue(String a3dCatId, String a3dAttId)
	{
		return getA3DAttributeValue(object, a3dCatId, a3dAttId);
	}

	/**
	 * Runs the subclass's one-time load first, so values prepared in manageLoadGMAOObject exist
	 * before the attribute is read; a missing object or attribute gives null.
	 */
	protected IGTPAttributeValue getA3DAttributeValue(IGTPObject obj, String a3dCatId, String a3dAttId)
	{
		loadGMAOObject();
		IGTPAttribute att = getA3DAttribute(obj,a3dCatId, a3dAttId);

		return att != null ? att.getValue() : null;
	}

	public String getA3DAttributeStringValue(String a3dCatId, String a3dAttId)
	{
		return getA3DAttributeStringValue(object, a3dCatId, a3dAttId);
	}

	protected String getA3DAttributeStringValue(IGTPObject obj, String a3dCatId, String a3dAttId)
	{
		IGTPAttributeValue value = getA3DAttributeValue(obj, a3dCatId, a3dAttId);

		// A missing attribute or value yields the empty string, not null, so callers can test the
		// result with a not-null-or-empty check.
		return value != null ? value.getValue() : "";
	}

	/**
	 * Récupère la valeur de l'attribut à l'aide de GMAOObject.getA3DAttribute.
	 * La classe dérivée doit faire appel à GMAOObject.getObjectAttributeValue pour récupérer l'attribut de l'objet qui est en train d'être créé ou modifié.
	 *
	 * @param a3dCatId
	 * @param a3dAttId
	 * @return IGTPEnumValue
	 */
	protected IGTPEnumValue getA3DAttributeEnumValue(String a3dCatId, String a3dAttId) {
		IGTPEnumValue res = null;

		IGTPAttribute visitType = getA3DAttribute(a3dCatId, a3dAttId);

		// Each link of the chain is tested, so a missing attribute, value or enum list, or an
		// empty list, all give null; only the first enum value is returned, even for a
		// multi-valued attribute.
		if(visitType!=null
				&& visitType.getValue()!=null
				&& visitType.getValue().getLstEnumValue()!=null
				&& visitType.getValue().getLstEnumValue().size()>0)
			res = visitType.getValue().getLstEnumValue().get(0);

		return res;
	}

	public IGTPAttribute getA3DAttribute(String a3dCatId, String a3dAttId)
	{
		return getA3DAttribute(object, a3dCatId, a3dAttId);
	}

	protected IGTPAttribute getA3DAttribute(IGTPObject obj, String a3dCatId, String a3dAttId)
	{
		IGTPAttribute res = null;

		// A null object gives null instead of an exception; the public overload passes the wrapped
		// object.
		if(obj != null)
			res = obj.getA3DAttribute(a3dCatId, a3dAttId);

		return res;
	}

	public IGTPAttributeValue getNewValue(String a3dCatId, String a3dAttId)
	{
		IGTPAttribute att = getA3DAttribute(a3dCatId, a3dAttId);
		// Takes getNewValue from the attribute without running loadGMAOObject, unlike
		// getA3DAttributeValue.
		return att != null ? att.getNewValue() : null;
	}


	// ACTIONS AUTORISEES

	// La méthode retourne les actions autorisées pour le PopUp sous la forme d'une liste d'entiers. Le set doit être effectué au niveau du PopUp.
	// Si l'objet est en visualisation, rien ne doit être fait. S'il s'agit d'un objet en mode sur place (c'est à dire que l'objet n'est pas encore créé),
	// les actions doivent être désactivées.
	public List<Integer> getAuthorizedActions()
	{
		// Default is no actions; subclasses return the action codes for their popup.
		return new ArrayList<Integer>();
	}

	protected IGTPAttributeValue getObjectAttributeValue(String a3dCatId, String a3dAttId)
	{

		// L'attribut peut être, soit un attribut de l'objet, soit un attribut assez complexe à calculer.
		// Méthode générique pour récupérer ses valeurs (pour la méthode, l'attribut est contenu dans l'objet)

		IGTPAttributeValue res = null;

		// An empty id returns null without touching the object; an absent attribute is logged and
		// also gives null. Unlike getA3DAttributeValue, this path does not run loadGMAOObject.
		if(A3DStringUtils.stringNotNullOrEmpty(a3dCatId) && A3DStringUtils.stringNotNullOrEmpty(a3dAttId))
		{
			IGTPAttribute att = object.getA3DAttribute(a3dCatId, a3dAttId);
			if(att != null)
				res = att.getValue();
			else
			{
				logger.error("Impossible de trouver l'attribut dans l'objet.");
			}
		}
		return res;
	}


	protected IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String id)
	{
		// Both lookups resolve the id inside this object's workspace, so object and coreAccess
		// must both be set.
		return coreAccess.getA3DAttributeTypeCategory(object.getWorkspaceId(), id);
	}

	protected IGTPAttributeType getA3DAttributeType(String id)
	{
		return coreAccess.getA3DAttributeType(object.getWorkspaceId(), id);
	}

	protected boolean checkObjLinkedForDelete()
	{
		// Hook for subclasses: returning false stops isDeletable from scanning container relations
		// for linked objects.
		return true;
	}

	// Récupère la liste des messages d'erreur empêchant la suppression.
	public Map<String, Collection<String>> isDeletable()
	{
		// Starts from the GTP object's own blocking errors; linked objects are examined only when
		// it reports none.
		Map<String, Collection<String>> res = getObject().isDeletable();
		if(!A3DUtils.mapNotNullOrEmpty(res))
		{//On effectue des vérifications supplémentaires
			res = new HashMap<String, Collection<String>>();

			//A pour but de déclencher la lecture des enregistrements de la
			//relation.
			getObject().changeRelationMapStateToFirstLoad();
			if(checkObjLinkedForDelete())
			{
				Map<String,IGTPRelation> relMap = getObject().getContainerRelationMap() ;
				if(A3DUtils.mapNotNullOrEmpty(relMap))
				{
					Collection<String> lst = null ;
					for(IGTPRelation current : relMap.values())
						if(A3DUtils.mapNotNullOrEmpty(current.getContentMap()))
						{// Il y a des données liées, donc on creuse pour avoir un message d'erreur plus parlant
							// Linked objects from every non-empty relation go into one set under
							// key -35, each written as name(type name); an object met in several
							// relations appears once.
							if(res.get("-35") == null)
							{
								lst = new HashSet<String>();
								res.put("-35",lst);
							}
							// Only the content of the current relation is added; the set
							// absorbs the repeats.
							for(IGTPObject obj : current.getContentMap().values())
								lst.add(obj.getName() + "(" + obj.getTheObjectType().getName() + ")");
						}
				}
			}

		}
		return res;
	}

	/**
	 * Builds a fresh value from getNewValue, stores the string, and passes it to setAttributeValue
	 * so the attribute's own check runs. If the attribute is absent, nothing is set and an empty
	 * map is returned.
	 */
	protected Map<String, Collection<String>> setObjectA3DAttributeStringValue(String a3dCatId, String a3dAttId, String value)
	{
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		IGTPAttribute att = getObject().getA3DAttribute(a3dCatId, a3dAttId);
		if(att != null)
		{
			IGTPAttributeValue val = att.getNewValue();
			val.setValue(value);
			res = setAttributeValue(a3dCatId, a3dAttId, val);
		}
		return res;
	}

	protected Map<String, Collection<String>> setAttributeValue(String a3dCatId, String a3dAttId, IGTPAttributeValue value)
	{
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();

		// An absent attribute yields key "0" with a null message list and nothing is written.
		IGTPAttribute att = getObject().getA3DAttribute(a3dCatId, a3dAttId);
		if(att != null)
		{
			att.setValue(value);
			// The value is assigned first and then validated, so an invalid value stays on the
			// attribute while its errors are returned.
			res = att.checkValue();
		}
		else
			res.put("0", null);
		return res;
	}

	protected Map<String, Collection<String>> setObjectAttributeEnumValue(String a3dCatId, String a3dAttId, List<IGTPEnumValue> value)
	{
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();

		IGTPAttribute att = getObject().getA3DAttribute(a3dCatId, a3dAttId);
		if(att != null)
		{
			IGTPAttributeValue val = att.getNewValue();
			// Enum values are added in list order to one new value; an absent attribute gives key
			// "0" and nothing is set.
			for(IGTPEnumValue v : value)
				val.addEnumValue(v);

			res = setAttributeValue(a3dCatId, a3dAttId, val);
		}
		else
			res.put("0", null);
		return res;
	}


	protected Map<String, Collection<String>> setObjectAttributeEnumValue(String a3dCatId, String a3dAttId, IGTPEnumValue value)
	{
		// Wraps one enum value in a list so both overloads share one write path.
		List<IGTPEnumValue> lst = new ArrayList<IGTPEnumValue>();
		lst.add(value);

		return setObjectAttributeEnumValue(a3dCatId, a3dAttId, lst);
	}


	protected Map<String, Collection<String>> setObjectAttributeEnumValue(String a3dCatId, String a3dAttId, String a3dIdEnumValue)
	{
		// Wraps a single A3D enum id; setObjectAttributeEnumValues resolves it in the workspace.
		return setObjectAttributeEnumValues(a3dCatId, a3dAttId, Arrays.asList(new String[]{a3dIdEnumValue}));
	}

	protected Map<String, Collection<String>> setObjectAttributeEnumValues(String a3dCatId, String a3dAttId, Collection<String> a3dIdEnumValueLst)
	{
		IGTPEnumValue enumVal = null;
		List<IGTPEnumValue> lst = new ArrayList<IGTPEnumValue>();
		// Ids that do not resolve to an enum value in the workspace are skipped, so a null or
		// fully unresolved collection writes an empty enum value to the attribute.
		if(a3dIdEnumValueLst != null)
			for(String a3dIdEnumValue: a3dIdEnumValueLst)
				if((enumVal = coreAccess.getA3DEnumValue(getWorkspaceId(), a3dIdEnumValue)) != null)
					lst.add(enumVal);
		return setObjectAttributeEnumValue(a3dCatId, a3dAttId, lst);
	}

	// OBJECT FUNCTIONS

	public void setObject(IGTPObject obj)
	{
		// The workspace comes from the object type's workspace id through the shared data factory,
		// so obj must be non-null with an object type. Attaching objectObserver is what lets later
		// GTP updates reach manageUpdateObject.
		object = obj;

		workspace= GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(object.getTheObjectType().getWorkspaceId());

		if(objectObserver != null)
			obj.addObserver(objectObserver);
		else
			logger.error("L'observer est null " + getClass());
	}


	public void setName(String name)
	{
		// Writes the name both to the object type's visible attribute and to the object name,
		// keeping the two in step; the visible attribute type must exist.
		String catId = object.getTheObjectType().getVisibleAttributeTypeCategoryId();
		IGTPAttributeType attType = object.getTheObjectType().getVisibleAttributeType();
		object.setAttributeStringValue(catId, attType.getId(), name);
		object.setName(name);
	}


	public Map<String, Collection<String>> setLibelle(String lib)
	{
		// Writes to the same category and attribute pair that getLibelle reads.
		return setObjectA3DAttributeStringValue(getLibelleCategoryA3DId(),getLibelleAttributeA3DId(),lib);
	}

	public void setCoreAccess(GMAOCoreAccess coreAccess)
	{
		this.coreAccess = coreAccess;
	}

	public Map<IGTPViewType, List<IGTPQuickSearchPath>> getPathMap()
	{
		return pathMap;
	}

	protected void manageUpdateObject()
	{
		// Sends onGTPObjectUpdated to each registered observer, passing this wrapper rather than
		// the GTP object.
		if(mapObservers != null)
			for(IGMAOObjectObserver current : mapObservers.values())
				current.onGTPObjectUpdated(this);
	}

	protected boolean startTransaction()
	{
		// A missing core access is logged and reported as false, which makes save and deleteObject
		// return key "0".
		if(coreAccess != null)
			return coreAccess.startTransaction();
		else
		{
			logger.warn("Impossible de d\u00e9marrer la transaction, l'acc\u00e8s au noyau est null");
			return false;
		}
	}

	protected boolean commitTransaction()
	{
		boolean isTransactionCommitted = false;
		// Returns false when there is no core access, so save then skips manageSaveEnd.
		if(coreAccess != null)
			isTransactionCommitted =  coreAccess.commitTransaction();
		else
			logger.warn("Impossible de comitter la transaction, l'acc\u00e8s au noyau est null");

		return isTransactionCommitted;
	}

	protected void rollbackTransaction()
	{
		if(coreAccess != null)
			coreAccess.rollbackTransaction();
		else
			logger.warn("Impossible de rollbacker la transaction, l'acc\u00e8s au noyau est null");
	}

	/**
	 * Commits when asked and returns whether the commit succeeded; otherwise rolls back and
	 * returns false. Example: commit true with a failing commit returns false, so save does not
	 * call manageSaveEnd.
	 */
	protected boolean manageTransactionValidation(boolean commit)
	{
		if(commit)
			commit = commitTransaction();
		else
			rollbackTransaction();

		return commit;
	}

	// METHODES REDEFINIES

	@Override
	public String toString()
	{
		// Delegates to the GTP object, so it throws NullPointerException after clean.
		return object.toString();
	}

	public void addObserver(IGMAOObjectObserver obs)
	{
		// A repeated guid is ignored, so the first observer registered under it stays.
		if(!mapObservers.containsKey(obs.getGuid()))
			mapObservers.put(obs.getGuid(),obs);
	}

	public void removeObserver(IGMAOObjectObserver obs)
	{
		mapObservers.remove(obs.getGuid());
	}

	protected void manageObjectCleaning(IGTPObject obj)
	{
		// Cleans this wrapper under the id of the GTP object being cleaned.
		clean(obj.getId());
	}

	/**
	 * Empty hooks: subclasses react here when an object they observe through addGMAOObject is
	 * cleaned or updated.
	 */
	protected void manageOnGMAOObjectCleaned(GMAOObject obj, String objId)
	{

	}

	protected void manageOnGTPObjectUpdated(GMAOObject obj)
	{

	}


	@Override
	public void clean(String objId)
	{
		// Observers are notified before the map is cleared, so each still receives this object and
		// the id; after the clear no later notification reaches them.
		super.clean(objId);
		if(mapObservers != null)
		{
			for(IGMAOObjectObserver current : mapObservers.values())
				current.onGMAOObjectCleaned(this,objId);

			mapObservers.clear();
		}

		// Unregisters from the core before dropping the reference; afterwards object and
		// coreAccess are null and methods that dereference them throw NullPointerException.
		if(coreAccess != null)
			coreAccess.unregisterGMAOObject(this);
		coreAccess = null;

		objectObserver			= null;
		workspace				= null;
		object					= null;
		guid					= null;
		// Each path list is emptied before the map itself, and the map is then dropped.
		if(pathMap!=null)
		{
			for(List<IGTPQuickSearchPath> cLst : pathMap.values())
				cLst.clear();
			pathMap.clear();
		}

		pathMap					= null;
	}

	// OPERATIONS
	public Map<String,Collection<String>> save(String userId,boolean reinitCompo)
	{
		// Saves with no version check, no lock check and no version increment.
		return save(userId, reinitCompo, false, false, false);
	}

	public Map<String,Collection<String>> save(String userId,boolean reinitCompo, boolean lock)
	{
		// Runs the full save with checkVersion false, checkRessAvailable true and incrementVersion
		// true: since both check flags are needed for the conflict check, none runs, but a
		// successful save increments the stored version.
		return save(userId, reinitCompo, false, true, true);
	}


	// Si le checkVersion et le checkRessAvailable sont true, la version de l'objet est vérifiée par rapport à celle en base.
	// En cas de conflit, la sauvegarde n'a pas lieu et l'objet est rechargé de la base.
	// Sur la version 0, il n'y a pas de conflit : l'objet n'a pas encore été sauvegardé.
	public Map<String,Collection<String>> save(String userId,boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion)
	{
		// Order: isSavable, start transaction, conflict check, saveObject, version increment, then
		// in finally a commit or rollback, manageSaveEnd after a successful commit, and
		// manageConflictError. Any non-empty error map, including one built from a caught
		// exception, leads to a rollback.
		Map<String,Collection<String>> res = isSavable();
		int ret;

		if(!A3DUtils.mapNotNullOrEmpty(res))
		{
			if(startTransaction())
			{
				try
				{
					// S'il y a conflit, pas de sauvegarde, un reload est demandé.
					ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
					// Example: a conflict check returning -132 puts key "-132" in the map, the
					// transaction is rolled back, and manageConflictError then forces a reload.
					if(ret == 1) // Pas de conflit
					{
						res = saveObject(userId, reinitCompo);
						// The version is incremented only after a save without errors, while the
						// transaction is still open.
						if(!A3DUtils.mapNotNullOrEmpty(res))
							manageIncrementGMAOObjVersion(incrementVersion);
					}
					else
					{
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						// Le code retourné est utilisé comme message d'erreur
						res.put(ret+"", null);
					}
				}
				catch(Exception e)
				{
					logger.error("Erreur pendant la sauvegarde de l'objet GMAO : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					// Any exception is reduced to key "0"; the finally block still runs and rolls
					// back.
					res.put("0", null);
				}
				finally
				{
					// Commit or rollback is decided from the final map, so success commits and any
					// error, a conflict code included, rolls back.
					boolean valid = !A3DUtils.mapNotNullOrEmpty(res);
					if(manageTransactionValidation(valid))
						manageSaveEnd();

					// On manage le conflit pour recharger l'objet.
					manageConflictError(res);
				}
			}
			else
			{
				logger.error("Erreur du d\u00e9marrage de la transaction lors de la sauvegarde de l'objet GMAO : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}



	public Map<String, Collection<String>> manageGMAOObjectMapUnlinkAndLink(String userId, String a3dRelTypeId, Map<String, GMAOObject> newObjects)
	{
		Map<String, Collection<String>> res = null ;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dRelTypeId) && A3DUtils.mapNotNullOrEmpty(newObjects))
		{
			// Links of the relation type to objects outside newObjects are removed first, and the
			// new ones are linked only if the unlink reported no errors. An empty relation type id
			// or an empty newObjects does nothing and returns null.
			res = coreAccess.unlinkOldObjects(this, a3dRelTypeId, newObjects);
			if(!A3DUtils.mapNotNullOrEmpty(res))
				res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), this, a3dRelTypeId, newObjects, false);
		}
		return res ;
	}


	protected Map<String, Collection<String>> manageGMAOObjectUnlinkAndLink(String userId, String a3dRelTypeId, GMAOObject newObject)
	{
		Map<String, Collection<String>> res = null ;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dRelTypeId))
		{
			Map<String, GMAOObject> map = new HashMap<String, GMAOObject>();
			// A null newObject leaves the map empty, so the map version does nothing and returns
			// null.
			if(newObject != null)
				map.put(newObject.getId(),newObject);
			res = manageGMAOObjectMapUnlinkAndLink(userId, a3dRelTypeId, map);
		}
		return res ;
	}

	protected Map<String, Collection<String>> manageGTPObjectMapUnlinkAndLink(String userId, String a3dRelTypeId, Map<String, IGTPObject> newObjects)
	{
		Map<String, Collection<String>> res = null ;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dRelTypeId) && A3DUtils.mapNotNullOrEmpty(newObjects))
		{
			// Same unlink-then-link order as for GMAO objects, applied to plain GTP objects.
			res = coreAccess.unlinkOldObjects(this, a3dRelTypeId, newObjects);
			if(!A3DUtils.mapNotNullOrEmpty(res))
				res = coreAccess.linkObjectMapToGMAOObject(userId, getWorkspaceId(), this, newObjects, a3dRelTypeId, false);
		}
		return res ;
	}

	protected Map<String, Collection<String>> manageGTPObjectUnlinkAndLink(String userId, String a3dRelTypeId, IGTPObject newObject)
	{
		Map<String, Collection<String>> res = null ;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dRelTypeId))
		{
			Map<String, IGTPObject> map = new HashMap<String, IGTPObject>();
			if(newObject != null)
			{
				map.put(newObject.getId(),newObject);
			}
			res = manageGTPObjectMapUnlinkAndLink(userId, a3dRelTypeId, map);
		}
		return res ;
	}

	protected Map<String, Collection<String>> manageGMAOObjectMapDeleteAndSave(Map<String, GMAOObject> newObjects,
																				String a3dRelTypeId,
																				String a3dOTId,
																				String userId,boolean deleteCascade)
	{
		Map<String, Collection<String>> res = null;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dRelTypeId) && A3DStringUtils.stringNotNullOrEmpty(a3dOTId))
		{
			// Deletes old objects of the relation and object type that are not in newObjects, with
			// cascade as given, then saves each new object, stopping at the first one that reports
			// errors and returning its map.
			res = coreAccess.deleteOldObjects(this, a3dRelTypeId, a3dOTId, newObjects, userId,deleteCascade);
			if(!A3DUtils.mapNotNullOrEmpty(res) && A3DUtils.mapNotNullOrEmpty(newObjects))
				for(GMAOObject current : newObjects.values())
				{
					res = current.save(userId, false);
					if(A3DUtils.mapNotNullOrEmpty(res))
						break;
				}
		}
		return res;
	}

	protected Map<String, Collection<String>> manageGMAOObjectMapDeleteAndSaveAndLink(Map<String, GMAOObject> newObjects,
																					   String a3dRelTypeId,
																					   String a3dOTId,
																					   String userId,boolean deleteCascade)
	{
		Map<String, Collection<String>> res = null;

		res = manageGMAOObjectMapDeleteAndSave(newObjects, a3dRelTypeId, a3dOTId,userId,deleteCascade);

		// Links are created only when deletion and every save succeeded and there is at least one
		// new object.
		if(!A3DUtils.mapNotNullOrEmpty(res) && A3DStringUtils.stringNotNullOrEmpty(a3dRelTypeId) && A3DUtils.mapNotNullOrEmpty(newObjects))
		{
			res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), this, a3dRelTypeId, newObjects,false);
		}
		return res ;
	}


	public Map<String, Collection<String>> isSavable()
	{
		// Overridable entry point used by save; saveObject calls isObjectSavable directly, so an
		// override here is not repeated inside the transaction.
		return isObjectSavable();
	}

	public Map<String, Collection<String>> isObjectSavable()
	{
		// GTP errors come first, with key -45 removed so it never blocks. When none remain,
		// uniqueness runs only if checkObjectIsUnique is true, then the content-uniqueness check
		// adds key -1 on failure.
		Map<String, Collection<String>> res = getObject().isSavable(false);
		// ATTENTION, cette erreur non bloquante est sortie à l'issue de isSavable, car
		// il faudra traiter cette erreur dans certains cas spécifiques.
		if(res!=null)
			res.remove(String.valueOf(-45));

		if(!A3DUtils.mapNotNullOrEmpty(res))
		{
			res = new HashMap<String, Collection<String>>();

			// Si l'identifiant est le même que celui d'un autre objet de même type, msg lié à un champ doublon affiché.
			res = checkObjectIsUnique() ? isUnique() : res;

			// La vérification que l'objet est lié à un autre (doit être lié ou ne doit pas être lié) est effectuée ici
			if(!A3DUtils.mapNotNullOrEmpty(res) && checkObjectIsUniqueAsContent() && !coreAccess.isGMAOOObjectUniqueAsContent(this, getRelTypeObjectUniqueAsContent()))
			{
				// Any earlier result is replaced, so only key -1 is reported.
				res = new HashMap<String, Collection<String>>();
				res.put(String.valueOf(-1), null);
			}
		}
		return res ;
	}

	public void manageSaveEnd()
	{
		updateXMLObject();
        getObject().setIsInCreation(false);
	}

	protected boolean checkObjectIsUniqueAsContent()
	{
		// Default true, so the content-uniqueness check in isObjectSavable runs with the null
		// relation type map from getRelTypeObjectUniqueAsContent.
		return true;
	}

	protected Map<String, IGTPRelationType> getRelTypeObjectUniqueAsContent()
	{
		return null;
	}

	protected boolean checkObjectIsUnique()
	{
		// Default false, so isUnique is skipped unless a subclass enables it and provides
		// getA3DUniqueAttributes.
		return false;
	}

	protected Map<String, Collection<String>> getA3DUniqueAttributes()
	{
		return null;
	}

	protected Map<String, String> getA3DOTIdUniqueMap()
	{
		Map<String, String> res = new HashMap<String, String>();
		// Limits the uniqueness check to objects of this object's own type, whose A3D id is both
		// key and value.
		res.put(object.getTheObjectType().getA3DId(), object.getTheObjectType().getA3DId());
		return res;
	}

	protected Map<String, Collection<String>> isUnique()
	{
		Map<String, Collection<String>> err = null;
		// Vérification que l'objet est unique.
		if(A3DUtils.mapNotNullOrEmpty(getA3DUniqueAttributes()))
			for (Map.Entry<String, Collection<String>> catSet: getA3DUniqueAttributes().entrySet())
				for(String attSet: catSet.getValue())
				{
					Map<String, Collection<String>> res = coreAccess.isGMAOObjectA3DAttributeValueUnique(this, catSet.getKey(), attSet, getA3DOTIdUniqueMap());
        			// Si l'identifiant est le même que celui d'un autre objet de même type, msg lié à un champ doublon affiché.
        			if(A3DUtils.mapNotNullOrEmpty(res))
        			{
        				if(!A3DUtils.mapNotNullOrEmpty(err))
        					err = new HashMap<String, Collection<String>>();
        				A3DUtils.completeErrorMap(err, res);
        			}
				}
		return err;
	}

	protected Map<String,Collection<String>> saveObject(String userId, boolean reinitCompo)
	{
		// Checks isObjectSavable again inside the transaction and saves the GTP object only when
		// it reports no errors; otherwise those errors are returned.
		Map<String,Collection<String>> res = isObjectSavable();

		if(!A3DUtils.mapNotNullOrEmpty(res))
			res = getObject().save(userId,reinitCompo, false, false);

		return res ;
	}


	public Map<String,Collection<String>> delete(String userId)
	{
		// Deletion runs only when isDeletable reports nothing, and manageDeleteEnd runs only after
		// a delete with no errors.
		Map<String,Collection<String>> res = isDeletable();

		if(!A3DUtils.mapNotNullOrEmpty(res))
		{
			// Read before the delete because manageDeleteEnd needs the id and cleans this object.
			String objId = object.getId();
			res = deleteObject(userId);

			if(!A3DUtils.mapNotNullOrEmpty(res))
				manageDeleteEnd(objId);
		}

		return res ;
	}

	// ATTENTION ici, on ne teste pas si l'objet est supprimable.
	// Pour cela, passer par isDeletable.
	protected Map<String,Collection<String>> deleteObject(String userId)
	{
		Map<String,Collection<String>> res = null;

		if(startTransaction())
		{
			try
			{
				res = object.delete(userId, false);
			}
			catch(Exception e)
			{
				logger.error("Erreur pendant la suppression de l'objet GMAO : " + getName(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
			finally
			{
				// Commits on an empty result and rolls back otherwise, including after an
				// exception mapped to key "0".
				manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
			}
		}
		else
		{
			logger.error("Erreur du d\u00e9marrage de la transaction lors de la suppression de l'objet GMAO : " + getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
		}

		return res ;
	}

	protected void manageDeleteEnd(String objId)
	{
		// After a successful delete the wrapper is cleaned and its observers are told.
		clean(objId);
	}



	public void addGMAOObject(GMAOObject obj)
	{
		// This object now observes obj and receives its cleaning, update and reinitialisation
		// callbacks.
		obj.addObserver(this);
	}

	protected void addObserverToGMAOObjects(Map<String, GMAOObject> map)
	{
		if(A3DUtils.mapNotNullOrEmpty(map))
			for(GMAOObject current : map.values())
				current.addObserver(this);
	}

	// La gestion d'erreurs bloquantes n'est pas retournée.
	public boolean archivate(String userId)
	{
		// Returns false without calling the core when the object is already archived; blocking
		// errors from the core are not passed back.
		return isArchiveAble() ? coreAccess.archivateGMAOObjectMap(userId, getGMAOObjectMap(), getWorkspaceId(), false) : false;
	}

	public Map<String, GMAOObject> getGMAOObjectMap()
	{
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		// A one-entry map of this object keyed by its GTP id, used by archivate and activate.
		res.put(object.getId(), this);
		return res;
	}

	// La gestion d'erreurs bloquantes n'est pas retournée.
	public boolean activate(String userId)
	{
		return isActivateAble() ? coreAccess.activateGMAOObjectMap(userId, getGMAOObjectMap(), getWorkspaceId(), false) : false;
	}

	public boolean addPath(IGTPViewType viewType, IGTPQuickSearchPath path)
	{
		boolean res = false;

		// The map and the list for a view are created on first use. Example: a path that
		// isSamePath with one already listed for that view returns false and leaves the list
		// unchanged; a new path is appended and true is returned.
		if(pathMap == null)
			pathMap = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();

		if(!pathMap.containsKey(viewType))
			pathMap.put(viewType, new ArrayList<IGTPQuickSearchPath>());

		res = true;
		for(IGTPQuickSearchPath current : pathMap.get(viewType))
		{
			if(current.isSamePath(path))
			{
				res = false;
				break;
			}
		}

		if(res)
			pathMap.get(viewType).add(path);

		return res;
	}


	public void cleanPathMap()
	{
		if(pathMap!=null)
		{
			// Lists are emptied before the map, but the map stays allocated, unlike in clean.
			for(IGTPViewType vt : pathMap.keySet())
				pathMap.get(vt).clear();
			pathMap.clear();
		}
	}

	public void reinitializeObjComposition()
	{
		// Does nothing when no GTP object is set.
		if(object != null)
			object.reinitializeComposition();
	}


	protected Map<String, Collection<String>> buildErrorMap()
	{
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		Collection<String> coll = new HashSet<String>();

		// Key "0" with an empty mutable set, so callers can add messages to the returned
		// collection.
		res.put("0",coll);

		return res;
	}

	// Conversion des attributs Date au format yyyyMMdd ; une ParseException est interceptée.
	protected Date convertIGTPAttributeToDate(String catA3dId, String attA3dId)
	{
		Date res = null;
		String dateString = getA3DAttributeStringValue(catA3dId, attA3dId);
		// Reads the string value and parses it with the eight-digit year, month, day pattern that
		// setDateValueToAttribute writes; a missing or empty value gives null.
		if(A3DStringUtils.stringNotNullOrEmpty(dateString))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			res = new Date();
			try
			{
				res = sdf.parse(dateString);
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}
		}
		return res;
	}

	// Renvoie le booléen associé à la valeur de l'attribut, via IGTPAttributeValue
	protected boolean convertIGTPAttributeToBoolean(String catA3dId, String attA3dId)
	{
		boolean res = false;
		IGTPAttributeValue val = getA3DAttributeValue(catA3dId, attA3dId);
		// False when the attribute or its value is missing.
		if(val != null)
			res = val.getBooleanValue();
		return res;
	}

	// Modification de la valeur d'un attribut booléen
	protected Map<String, Collection<String>> setBooleanValueToAttribute(String catA3dId, String attA3dId, boolean bool)
	{
		// Stored as the string "OUI" for true and "NON" for false.
		return setObjectA3DAttributeStringValue(catA3dId, attA3dId,(bool ? "OUI" : "NON"));
	}

	protected Map<String, Collection<String>> setDateValueToAttribute(String catA3dId, String attA3dId, Date date)
	{
		// A null date writes nothing and returns null rather than an error map.
		if(date!=null)
		{
			DateFormat df= new SimpleDateFormat("yyyyMMdd");
			return setObjectA3DAttributeStringValue(catA3dId,attA3dId,df.format(date));
		}

		return null;
	}

	protected Map<String,Collection<String>> uploadFile(String userId, String catA3dId, String attA3dId, String absolutePath)
	{
		Map<String,Collection<String>> res = new HashMap<String, Collection<String>>();
		IGTPAttribute attribute = getA3DAttribute(catA3dId, attA3dId);
		File file = new File(absolutePath);
		// Uploads the file first, with its extension and no observers; only a non-empty document
		// id lets the attribute be updated. The attribute must exist, since it is used without a
		// null check.
		String idDoc = GTPDataFactory.getGTPDataFactory().getDataManager().uploadFile(userId, A3DFileUtils.getExtension(file), file, new ArrayList<Observer>());
		if(A3DStringUtils.stringNotNullOrEmpty(idDoc))
		{// L'upload du fichier s'est bien passé, on peut donc l'ajouter à l'attribut
			IGTPAttributeValue attValue = attribute.getNewValue();
			// Name and path both receive the absolute path; the value is set and marked modified
			// but the object is not saved here. A failed upload or a rejected file id gives key
			// -112.
			if(attValue.setFileId(idDoc))
			{
				attValue.setFileName(file.getAbsolutePath());
				attValue.setFilePath(file.getAbsolutePath());
				attValue.setIsGedFile(false);
				attribute.setValue(attValue);
				attribute.setModified(true);
			}
			else
			{
				logger.error("Erreur lors du d\u00e9p\u00f4t de fichier.");
				res.put("-112", null);
			}
		}
		else
		{
			logger.error("Erreur lors du d\u00e9p\u00f4t de fichier.");
			res.put("-112", null);
		}
		return res;
	}


	public void loadGMAOObject()
	{
		// The flag is set before the hook runs, so an attribute read inside manageLoadGMAOObject
		// does not start the load again; reinitialize clears it.
		if(!gmaoObjectLoaded)
		{
			gmaoObjectLoaded = true;
			manageLoadGMAOObject();
		}
	}


	/**
	 * Empty hook where subclasses load extra data once, on the first attribute read through
	 * getA3DAttributeValue.
	 */
	protected void manageLoadGMAOObject()
	{
	}


	@Override
	public void onGMAOObjectCleaned(GMAOObject obj, String objId)
	{
		// Both observer callbacks forward to overridable manage hooks; reinitialisation of an
		// observed object is ignored.
		manageOnGMAOObjectCleaned(obj, objId);
	}


	@Override
	public void onGTPObjectUpdated(GMAOObject obj)
	{
		manageOnGTPObjectUpdated(obj);
	}

	@Override
	public void onGMAOObjectReinitialized(GMAOObject obj)
	{

	}


    public boolean isEFUsage() {
        return false;
    }

	/**
	 * Cette fonction permet de lancer le lock/checkversion avant la sauvegarde effective de l'objet GMAO
	 * dans la base.
	 * La fonction est dérivée de façon à pouvoir appeler un lock/contrôle de version spécifique au DSO selon les 
	 * cas où les verrous des objets peuvent être constitués par des listes d'objets.
	 * <PRE>
	 * <B>Contrat de branchement : </B> La méthode est lancée dans GMAOObject.save. Cet appel a lieu au début
	 * de l'appel, démarrage de la transaction effectué.
	 * Dans le cas où la transaction contient des objets et relations sans contraintes autres que le lien
	 * ontologique, et qu'aucun contrôle de version ne doit être effectué, le DSO peut surcharger cette
	 * fonction sans se soucier des paramètres d'entrée (de la classe prédécesseur).
	 * </PRE>
	 */
	protected int manageLockAndCheckIsInConflict(boolean checkVersion, boolean checkRessAvailable)
	{
		// Returns 1 for no conflict; the check runs only when both flags are true, otherwise 1 is
		// returned without locking.
		int ret = 1;
		if(checkVersion && checkRessAvailable)
		{
			ret = lockAndCheckIsInConflict();
		}
		return ret;
	}

	// Si l'objet est nouveau, il ne peut pas être en conflit.
	// Si on n'a pas de version, ça ne peut pas être en conflit. 
	protected int lockAndCheckIsInConflict()
	{
		int res = 1;
		// Nomade mode also skips the check. Example: a saved object with version 3 sends its id
		// and "3" as one-element lists to the core, whose code is returned unchanged.
		if(!isNew() && version != 0 && !A3DUtils.isModeNomade())
		{
			String objId = getObjectId();
			if(A3DStringUtils.stringsNotNullOrEmpty(objId))
			{
				List<String> obsjIdLst = new ArrayList<String>();
				List<String> obsjVersionLst = new ArrayList<String>();
				obsjIdLst.add(objId);
				obsjVersionLst.add(version + "");
				res = coreAccess.lockAndCheckGMAOObjectIsInConflict(obsjIdLst, obsjVersionLst);
			}
			else
				logger.warn("L'objet GMAO ne poss\u00e8de pas de version ou d'identifiant : ID " + objId + " Version : " + version);
		}
		return res;
	}

	private void incrementGMAOObjVersion()
	{
		if(!isNew() && !A3DUtils.isModeNomade())
		{
			String objId = getObjectId();
			if(A3DStringUtils.stringNotNullOrEmpty(objId))
			{
				// Only a positive result from the core replaces the local version, so a failed
				// increment leaves it as it was; new objects and nomade mode are skipped.
				int ret = coreAccess.incrementGMAOObjVersion(objId);
				if(ret > 0)
					version = ret;
			}
		}
	}

	protected void manageIncrementGMAOObjVersion(boolean incrementVersion)
	{
		if(incrementVersion)
			incrementGMAOObjVersion();
	}

	/**
	 * Key -132 forces a reload through reinitialize(true), which also copies the base version into
	 * the local one.
	 */
	protected void manageConflictError(Map<String, Collection<String>> res)
	{
		// Un conflit de version entraîne le rechargement de l'objet.
		if(res != null && res.containsKey("-132"))
			reinitialize(true);
	}

	protected void fireGMAOReinitialized()
	{
		// Called at the end of reinitialize; each observer receives this wrapper.
		for(IGMAOObjectObserver obj : mapObservers.values())
			obj.onGMAOObjectReinitialized(GMAOObject.this);
	}

	/**
	 * Clears the loaded flag so the next attribute read reloads through manageLoadGMAOObject,
	 * resets the GTP relation maps to first load and rebuilds its composition, then notifies
	 * observers.
	 */
	public void reinitialize()
	{
		// On recharge l'objet
		gmaoObjectLoaded = false;

		// On reinitialise le contenu du workspace
		if(getObject() != null)
		{
			// On détruit les compositions de l'objet GTP physique
			getObject().changeRelationMapStateToFirstLoad();
			getObject().reinitializeComposition(true);
		}

		fireGMAOReinitialized();
	}

	public boolean reinitialize(boolean force)
	{
		// Si la force vaut false, alors certaines conditions seront vérifiées avant le rechargement.
		boolean reinit = force;

		// On suppose par défaut que la version en base est égale à celle en local
		int versionInBase = version;

		// In nomade mode the base version is taken to equal the local one, so only force reloads.
		// Example without force: local 4 and base 5 sets version to 5 and reloads, local 5 and
		// base 5 does nothing, and -131 is copied into version with no reload.
		if(!A3DUtils.isModeNomade())
		{
			versionInBase = coreAccess.getGMAOObjectVersion(getObjectId());

			// Si on ne force pas le rechargement, il faut exister physiquement
			if(!reinit && getObject() != null)
			{
				// On teste si on est en conflit ou si l'objet a une nouvelle version (doit être sup. stricte)
				if(versionInBase == 0 || versionInBase > version)
					// La version en local est inférieure à la version en base, on recharge l'objet
					reinit = true;
				else if(versionInBase == -131)
					// Dans ce cas, la version locale prend la valeur retournée par la base
					// pour éviter de multiplier les rechargements de l'objet.
					version = versionInBase;
			}
		}

		if(reinit)
		{
			// The local version is aligned with the base value before reloading, including when
			// force is true.
			version = versionInBase;
			reinitialize();
		}

		return reinit;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Unlike reinitialize(false), only the local version changes and nothing is reloaded. Example:
	 * local 2 and base 3 give version 3 and true; a base of 0 leaves it unchanged and returns
	 * false, while -131 is copied in.
	 */
	public boolean updateVersion()
	{
		boolean versionChanged = false;

		if(!A3DUtils.isModeNomade())
		{
			int versionInBase = coreAccess.getGMAOObjectVersion(getObjectId());

			// On teste si on est en conflit ou si l'objet a une nouvelle version (doit être sup. stricte)
			if(  getObject() != null
			&& (versionInBase == -131
			|| versionInBase > version)
			)
			{
				// On actualise la version locale avec celle en base.
				version = versionInBase;
				versionChanged = true;
			}
		}

		return versionChanged;
	}

}
