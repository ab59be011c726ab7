package net.torlatix.cw.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Provider and contacts are read lazily and cached; clean and reinitialize drop the cache so the
 * next read reloads it.
 */
public abstract class ContractWarranty extends GMAOObject
{

	// Le fournisseur de la GC.
	protected GMAOObject provider = null;
	// Les personnes à contacter sur cette garantie.
	protected Map<String, GMAOObject> contactMap = null;

	@Override
	public void clean(String objId)
	{
		if (contactMap != null)
		{
			contactMap.clear();
		}
		contactMap = null;
		provider = null;
		super.clean(objId);
	}
	
	
	@Override
	public boolean isCW()
	{
		return true;
	}
	
	
	
	
	
	
	
	/**
	 * Une garantie peut être supprimée sans vérifier les objets qui lui sont liés.
	 */
	@Override
	protected boolean checkObjLinkedForDelete()
	{
		return false;
	}
	
	
	@Override
	protected boolean checkObjectIsUniqueAsContent()
	{
		return false;
	}

	
	
	protected abstract String getContractWarrantyDateCategoryA3DId();
	
	protected abstract String getActifCategoryA3DId();
	
	protected abstract String getActifA3DId();
	
	@Override
	protected String getLibelleCategoryA3DId()
	{
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	protected abstract String getContainA3DRelId();

	protected abstract Map<String, String> getObjectTypePerimeterA3DIdMap();

	public GMAOObject getProvider()
	{
		if (provider == null)
		{
			// Only the first provider found is kept; if several are linked, which one depends on
			// the map's iteration order.
			Map<String, GMAOObject> map = getCWCoreAccess().getProviderMap(this, getContainA3DRelId());
			if (A3DUtils.mapNotNullOrEmpty(map))
			{
				provider = map.values().iterator().next();
			}
		}
		return provider;
	}


	public Map<String, GMAOObject> getContactMap()
	{
		// Loaded once; a null result is not cached, so a later call queries again.
		if (contactMap == null)
		{
			contactMap = getCWCoreAccess().getContactMap(this, getContainA3DRelId());
		}
		return contactMap;
	}

	
	
	private String beginDate;
	private String endDate; 
	
	/**
	 * A date set through setDateStart takes priority over the stored attribute until the object is
	 * discarded; clean and reinitialize do not reset it.
	 */
	public String getBeginDate()
	{
		if(beginDate != null)
			return  beginDate ;
		else
			return getA3DAttributeStringValue(getContractWarrantyDateCategoryA3DId(), "357");
	}

	public String getEndDate()
	{
		if(endDate != null)
			return  endDate ;
		else
			return getA3DAttributeStringValue(getContractWarrantyDateCategoryA3DId(), "358");
	}
	

	public void setProvider(GMAOObject provider){
		this.provider = provider;
	}

	public void setContactMap(Map<String, GMAOObject> contactMap){
		this.contactMap = contactMap;
	}
	
	
	public boolean isDeactivateImmediately() {
		return false;
	}
	
	
	/**
	 * Cette méthode détermine si la garantie est active ou non en fonction
	 * de ses dates d'application. L'attribut d'activité est renseigné en fonction de ce calcul.
	 */
	protected void manageActivity()
	{
		// The warranty is active only when both dates are filled in and the begin date is on or
		// before today, and today is on or before the end date, bounds included.
		String  debAppli = getBeginDate();
		String finAppli = getEndDate();
		String actif = "NON";		
		if ( !isDeactivateImmediately() && A3DStringUtils.stringNotNullOrEmpty(debAppli) && A3DStringUtils.stringNotNullOrEmpty(finAppli))
		{
			// If the dates cannot be compared, the exception is swallowed and the warranty stays
			// "NON".
			String today = A3DDateUtils.getDate();
			try
			{
				int debTest = A3DDateUtils.compareDate(debAppli,today);
				int endTest = A3DDateUtils.compareDate( today,finAppli);
				if (debTest <= 0 && endTest <= 0)
				{
					actif = "OUI";
				}
			}
			catch(Exception e)
			{
				
			}
		}
		// The activity attribute is written on every call, so an invalid or missing date turns an
		// active warranty inactive.
		setObjectA3DAttributeStringValue(getActifCategoryA3DId(), getActifA3DId(), actif);
	}
	
	
	
	/**
	 * Différents tests sont effectués pour déterminer si l'objet peut-être sauvegardé. Une HashMap est renvoyée décrivant l'erreur.
	 * En plus des tests de la super classe, la date de début doit être antérieure à la date de fin
	 * (erreur -59 sinon).
	 */
	@Override
	public Map<String, Collection<String>> isSavable()
	{
		Map<String, Collection<String>> res = super.isSavable();
		try
		{
			// Equal dates are rejected too, since a result of 0 counts as invalid. An unparsable
			// date is ignored here and does not block the save.
			if (A3DDateUtils.compareDate(getBeginDate(),getEndDate())>=0)
			{
				if (res == null)
				{
					res = new HashMap<String, Collection<String>>();
				}
				// Appends to any -59 entry already returned by the superclass instead of replacing
				// it.
				if (!res.containsKey(String.valueOf(-59)))
				{
					res.put(String.valueOf(-59), new ArrayList<String>());
				}
				res.get(String.valueOf(-59)).add("Les dates d'application sont invalides.");
			}
		}
		catch(Exception e)
		{
		}
		return res;
	}
	
	
	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo)
	{
		// The save starts only if validation returns no errors; otherwise those errors are
		// returned unchanged.
		Map<String, Collection<String>> res = isSavable();
		if (!A3DUtils.mapNotNullOrEmpty(res))
		{
			if (startTransaction())
			{
				try
				{
					// On ne supprime les anciennes infos que s'il n'y a pas d'erreur
					if (!A3DUtils.mapNotNullOrEmpty(res)) 
					{
						// Old links are removed before the new ones are added. The relinking is
						// skipped if unlinking reports errors.
						getProvider();
						getContactMap();
						res = unlinkOldObjects();
						if (!A3DUtils.mapNotNullOrEmpty(res)) res = linkContactMapAndProvider(userId);
					}
					
					manageActivity();
					if (isContract())
					{
						getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_LIBELLE_A3D_ID).setModified(true);
					}
					// The object is saved even when unlinking or linking failed, and res is
					// overwritten with the save result, so earlier link errors are lost.
					res = saveObject(userId, reinitCompo);
				}
				catch(Exception e)
				{
					logger.error("Erreur pendant la sauvegarde de la garantie : "+getName(), e);
					res = new HashMap<String, Collection<String>>();
					// Key "0" with a null value marks a general failure. A non-empty map makes the
					// finally block refuse the transaction.
					res.put("0", null);
				}
				finally
				{
					// The transaction is validated only when no errors remain; manageSaveEnd runs
					// only if validation succeeds.
					if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) manageSaveEnd();
				}
			}
			else
			{
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la garantie : "+getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}
	
	
	
	/**
	 * Suppression des liens existants avant la sauvegarde de la garantie.
	 * @return null si le déliage s'est bien passé, une table des erreurs sinon.
	 */
	protected Map<String, Collection<String>> unlinkOldObjects()
	{
		return coreAccess.unlinkOldObjects(this, getContainA3DRelId(), getNotUnlinkableObjectMap());
	}
	
	
	
	/**
	 * Donne la table des objets appartenant à la garantie qui ne doivent pas être déliés à chaque sauvegarde.
	 * @return
	 */
	protected abstract Map<String, GMAOObject> getNotUnlinkableObjectMap();

	
	
	
	/**
	 * Liage de l'objet fournisseur et des objets contacts à la garantie.
	 * @param userId utilisateur connecté
	 * @return null si le liage s'est bien passé, une table des erreurs sinon.
	 */
	protected Map<String, Collection<String>> linkContactMapAndProvider(String userId)
	{
		Map<String, Collection<String>> res = null;
		// Loads the cached contacts so that contactMap is filled before it is used directly.
		getContactMap();
		if (A3DUtils.mapNotNullOrEmpty(contactMap))
		{
			res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), this, getContainA3DRelId(), contactMap, false);
		}
		// The provider is linked only if linking the contacts caused no errors.
		if (!A3DUtils.mapNotNullOrEmpty(res) && provider != null)
		{
			Map<String, GMAOObject> map = new HashMap<String, GMAOObject>();
			map.put(provider.getObjectId(), provider);
			res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), this, getContainA3DRelId(), map, false);
		}
		return res;
	}
	
	
	@Override
	public void reinitialize()
	{
		provider = null;
		contactMap = null;
		super.reinitialize();
	}

	
	public void setDateStart(String val) {
		this.beginDate = val;
	}	
	
	
	public void setDateEnd(String endVal) {
		this.endDate = endVal;
	}
}
