package net.torlatix.bdc.datautils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCFunctionality;
import net.torlatix.bdc.objects.derived.BDCKey;
import net.torlatix.bdc.objects.derived.BDCModule;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;

import org.apache.log4j.Logger;

/**
 * Centralized information manager for derived objects<br>.
 * Instantiate as many objects as semantic contexts are instantiated
 * BEWARE: No way to garbage objects.<br>
 * Only one possible instance of A3DDerivedObjectsCore since its use is dedicated to context specialization of objects.<br>
 * @see ObjAction
 * @see BDCCompany
 * @see BDCUser
 * @see BDCModule
 * @see BDCFunctionality
 * @see BDCKey
 * 
 */
public class A3DDerivedObjectsCore {

	/**
	 * Log4j logger object.
	 */
	private static final Logger logger = Logger.getLogger(A3DDerivedObjectsCore.class);

	/**
	 * Registered map of A3DAction-to-BDCUser mapping objects.
	 * @see BDCUser
	 */
	private Map<ObjAction, BDCUser> mapOfUsers;

	/**
	 * Registered map of A3DAction-to-BDCCompany mapping objects.
	 * @see BDCCompany
	 */
	private Map<ObjAction, BDCCompany> mapOfGroups;

	/**
	 * Registered map of A3DAction-to-BDCProfil mapping objects.
	 * @see BDCProfil
	 */
	private Map<ObjAction, BDCProfil> mapOfProfils;
	
	/**
	 * Registered map of A3DAction-to-BDCModule mapping objects.
	 * @see BDCModule
	 */
	private Map<ObjAction, BDCModule> mapOfModules;

	/**
	 * Registered map of A3DAction-to-BDCFunctionality mapping objects.
	 * @see BDCFunctionality
	 */
	private Map<ObjAction, BDCFunctionality> mapOfFunctionalities;

	/**
	 * Registered map of A3DAction-to-BDCKey mapping objects.
	 * @see BDCKey
	 */
	private Map<ObjAction, BDCKey> mapOfKeys;


	/**
	 * Single A3DDerivedObjectsCore instance.
	 */
	private static A3DDerivedObjectsCore pA3DknDM;

	
	/**
	 * Private constructor to prevent multiple instance instantiation.
	 */
	private A3DDerivedObjectsCore() {

		// VOID
	}

	/**
	 * Retrieve single A3DDerivedObjectsCore instance.
	 * @return single A3DDerivedObjectsCore instance
	 * @see BDCKey
	 * @see BDCUser
	 * @see BDCCompany
	 * @see BDCFunctionality
	 * @see BDCModule
	 */
	public static A3DDerivedObjectsCore getA3DDerivedObjectsCore() {

		// Lazy creation is unsynchronized, so two threads calling this together may each build an
		// instance and one of them is lost.
		if (pA3DknDM == null) {

			pA3DknDM = new A3DDerivedObjectsCore();
		}
		return pA3DknDM;
	}


	/**
	 * Clone operation prohibition to prevent multiple Class instance duplication.<br>
	 * Throw exception instead of cloning while no duplication is need.
	 * @return never let computation to end functionally since an exception is thrown.
	 * @throws CloneNotSupportedException always without entering in body.
	 * @see Cloneable#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		// Logged as fatal before throwing, so every clone attempt leaves a trace even when the
		// caller swallows the exception.
		logger.fatal("Tentative de contournement mémoire pour appropriation du gestionnaire de données connaissances. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/**
	 * Insert baseDbObject instance in corresponding inner map according to specified table.<br>
	 * @param nObject ObjAction instance to convert to its derived instance
	 * @param table the request type related to nObject, and to the corresponding inner map where to insert its derivative object instance
	 * @return whether a derived class has been found to create and to insert object in its corresponding table
	 * @see ObjAction
	 * @see BDCKey
	 * @see BDCUser
	 * @see BDCCompany
	 * @see BDCModule
	 * @see BDCFunctionality
	 */
	protected boolean insertDerivedObject(ObjAction nObject, String table) {

		// Stays true unless no table name matches; the result tells only whether a map was chosen,
		// not whether a prior entry was replaced.
		boolean res = true;

		// The object is its own key and value, so it must already be an instance of the derived
		// class for the table, or the cast throws ClassCastException.
		if (table.equals("A3D_USER")) {

			getMapOfUsers().put(nObject, (BDCUser) nObject);
		}
		else {
			// Table names are compared case-sensitively; a null table throws NullPointerException
			// at the first comparison.
			if (table.equals("A3D_COMPANY")) {

				getMapOfGroups().put(nObject, (BDCCompany) nObject);
			}
			else {
				if (table.equals("A3D_PROFILE")) {

					getMapOfProfils().put(nObject, (BDCProfil) nObject);
				}
				else {
					if (table.equals("A3D_MODULE")) {

						getMapOfModules().put(nObject, (BDCModule) nObject);
					}
					else {
						if (table.equals("A3D_FUNCTIONALITY")) {

							getMapOfFunctionalities().put(nObject, (BDCFunctionality) nObject);
						}
						else {
							// Unknown tables, including any key table, are reported as not
							// inserted and leave every map untouched.
							res = false;
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * Clean objects stored in inner hashmap content for given baseAction.<br>
	 * @param baseAction key to remove objects from registered inner hashmap stock
	 * @return whether any object has been found and removed
	 * @see ObjAction
	 */
	public boolean cleanCache(ObjAction baseAction) {

		// Stops at the first map that held the key, so an action registered in several maps is
		// removed only from the first one in this order: groups, users, profiles, modules,
		// functionalities.
		if (getMapOfGroups().remove(baseAction) != null) {

			return true;
		}
		if (getMapOfUsers().remove(baseAction) != null) {

			return true;
		}
		if (getMapOfProfils().remove(baseAction) != null) {

			return true;
		}
		if (getMapOfModules().remove(baseAction) != null) {

			return true;
		}
		if (getMapOfFunctionalities().remove(baseAction) != null) {

			return true;
		}

		// The key map is never checked here, so BDCKey entries stay cached.
		return false;
	}

	/**
	 * Retrieve inner registered ObjAction instance for given derived action.
	 * @param baseAction action instance to browse registered stock on ObjAction instance from its values
	 * @return A3DKey if any was registered
	 * @see ObjAction
	 * @see BDCCompany
	 */
	public ObjAction getGroup(BDCCompany baseAction) {

		// Reverse lookup is a linear scan over all entries using the value's equals; the first
		// match in iteration order wins, and null is returned when none matches.
		for (Map.Entry<ObjAction, BDCCompany> cMapping : getMapOfGroups().entrySet()) {
			if (cMapping.getValue().equals(baseAction)) {

				return cMapping.getKey();
			}
		}
		return null;
	}

	/**
	 * Retrieve inner registered ObjAction instance for given derived action
	 * @param baseAction action instance to browse registered stock on ObjAction instance from its values
	 * @return A3DKey if any was registered
	 * @see ObjAction
	 * @see BDCUser
	 */
	public ObjAction getUser(BDCUser baseAction) {

		for (Map.Entry<ObjAction, BDCUser> cMapping : getMapOfUsers().entrySet()) {
			if (cMapping.getValue().equals(baseAction)) {

				return cMapping.getKey();
			}
		}
		return null;
	}

	/**
	 * Retrieve inner registered ObjAction instance for given derived action
	 * @param baseAction action instance to browse registered stock on ObjAction instance from its values
	 * @return A3DKey if any was registered
	 * @see ObjAction
	 * @see BDCProfil
	 */
	public ObjAction getProfile(BDCProfil baseAction) {

		for (Map.Entry<ObjAction, BDCProfil> cMapping : getMapOfProfils().entrySet()) {
			if (cMapping.getValue().equals(baseAction)) {

				return cMapping.getKey();
			}
		}
		return null;
	}

	/**
	 * Retrieve inner registered ObjAction instance for given derived action
	 * @param baseAction action instance to browse registered stock on ObjAction instance from its values
	 * @return A3DKey if any was registered
	 * @see ObjAction
	 * @see BDCModule
	 */
	public ObjAction getModule(BDCModule baseAction) {

		for (Map.Entry<ObjAction, BDCModule> cMapping : getMapOfModules().entrySet()) {
			if (cMapping.getValue().equals(baseAction)) {

				return cMapping.getKey();
			}
		}
		return null;
	}

	/**
	 * Retrieve inner registered ObjAction instance for given derived action
	 * @param baseAction action instance to browse registered stock on ObjAction instance from its values
	 * @return A3DKey if any was registered
	 * @see ObjAction
	 * @see BDCFunctionality
	 */
	public ObjAction getfunctionality(BDCFunctionality baseAction) {

		for (Map.Entry<ObjAction, BDCFunctionality> cMapping : getMapOfFunctionalities().entrySet()) {
			if (cMapping.getValue().equals(baseAction)) {

				return cMapping.getKey();
			}
		}
		return null;
	}

	/**
	 * Get derived BDCCompany instance associated to baseAction ObjAction instance.
	 * @param baseAction the A3DKey object used to retrieve its attached derived class instance
	 * @return the corresponding derived class instance retrieved by A3DKey from registered maps
	 * @see ObjAction
	 * @see BDCCompany
	 */
	public BDCCompany getGroup(ObjAction baseAction) {

		BDCCompany obj = null;

		// Get-then-put is not atomic, so concurrent callers may build two derived objects and the
		// later put replaces the first.
		obj = getMapOfGroups().get(baseAction);
		if (obj == null) {

			// The derived object wraps baseAction and stays cached under it until cleanCache
			// removes it.
			obj = new BDCCompany(baseAction);
			getMapOfGroups().put(baseAction, obj);
		}
		return obj;
	}

	/**
	 * Get derived BDCUser instance associated to baseAction ObjAction instance.
	 * @param baseAction the A3DKey object used to retrieve its attached derived class instance
	 * @return the corresponding derived class instance retrieved by A3DKey from registered maps
	 * @see ObjAction
	 * @see BDCUser
	 */
	public BDCUser getUser(ObjAction baseAction) {

		BDCUser obj = null;

		obj = getMapOfUsers().get(baseAction);
		if (obj == null) {

			obj = new BDCUser(baseAction);
			getMapOfUsers().put(baseAction, obj);
		}
		return obj;
	}

	/**
	 * Get derived BDCProfil instance associated to baseAction ObjAction instance.
	 * @param baseAction the A3DKey object used to retrieve its attached derived class instance
	 * @return the corresponding derived class instance retrieved by A3DKey from registered maps
	 * @see ObjAction
	 * @see BDCProfil
	 */
	public BDCProfil getProfile(ObjAction baseAction) {

		BDCProfil obj = null;

		obj = getMapOfProfils().get(baseAction);
		if (obj == null) {

			obj = new BDCProfil(baseAction);
			getMapOfProfils().put(baseAction, obj);
		}
		return obj;
	}

	/**
	 * Get derived BDCModule instance associated to baseAction ObjAction instance.
	 * @param baseAction the A3DKey object used to retrieve its attached derived class instance
	 * @return the corresponding derived class instance retrieved by A3DKey from registered maps
	 * @see ObjAction
	 * @see BDCModule
	 */
	public BDCModule getModule(ObjAction baseAction) {

		BDCModule obj = null;

		obj = getMapOfModules().get(baseAction);
		if (obj == null) {

			obj = new BDCModule(baseAction);
			getMapOfModules().put(baseAction, obj);
		}
		return obj;
	}

	/**
	 * Get derived BDCFunctionality instance associated to baseAction ObjAction instance.
	 * @param baseAction the A3DKey object used to retrieve its attached derived class instance
	 * @return the corresponding derived class instance retrieved by A3DKey from registered maps
	 * @see ObjAction
	 * @see BDCFunctionality
	 */
	public BDCFunctionality getfunctionality(ObjAction baseAction) {

		BDCFunctionality obj = null;

		obj = getMapOfFunctionalities().get(baseAction);
		if (obj == null) {
			
			obj = new BDCFunctionality(baseAction);
			getMapOfFunctionalities().put(baseAction, obj);
		}
		return obj;
	}

	/**
	 * Get derived BDCKey instance associated to baseAction ObjAction instance.
	 * @param baseAction the A3DKey object used to retrieve its attached derived class instance
	 * @return the corresponding derived class instance retrieved by A3DKey from registered maps
	 * @see BDCKey
	 * @see ObjAction
	 */
	public BDCKey getKey(ObjAction baseAction) {

		BDCKey obj = null;

		obj = getMapOfKeys().get(baseAction);
		if (obj == null) {

			obj = new BDCKey(baseAction);
			getMapOfKeys().put(baseAction, obj);
		}
		return obj;
	}

	/**
	 * Get the map of ObjAction to BDCKey objects. Create it if needed.
	 * @return the current map of A3DKey objects linked to their BDCKeys.
	 * @see BDCKey
	 * @see ObjAction
	 */
	protected Map<ObjAction, BDCKey> getMapOfKeys() {

		// Each map is created on first use; the null check is unsynchronized, so concurrent first
		// calls may each create a map and lose entries put into the discarded one.
		if (mapOfKeys == null) {
			
			// ConcurrentHashMap rejects null keys and values, so every get or put here with a null
			// action throws NullPointerException.
			mapOfKeys = new ConcurrentHashMap<ObjAction, BDCKey>();
		}
		return mapOfKeys;
	}

	/**
	 * Get the map of A3DKey to BDCUser objects. Create it if needed.
	 * @return the current map of A3DKey objects linked to their BDCUser.
	 * @see BDCUser
	 * @see ObjAction
	 */
	protected Map<ObjAction, BDCUser> getMapOfUsers() {

		if (mapOfUsers == null) {

			mapOfUsers = new ConcurrentHashMap<ObjAction, BDCUser>();
		}
		return mapOfUsers;
	}

	/**
	 * Get the map of A3DKey to BDCCompany objects. Create it if needed.
	 * @return the current map of A3DKey objects linked to their BDCCompany.
	 * @see BDCCompany
	 * @see ObjAction
	 */
	public Map<ObjAction, BDCCompany> getMapOfGroups() {

		// Public unlike the other map accessors, so callers outside the package can change the
		// company cache directly.
		if (mapOfGroups == null) {

			mapOfGroups = new ConcurrentHashMap<ObjAction, BDCCompany>();
		}
		return mapOfGroups;
	}

	/**
	 * Get the map of A3DKey to BDCProfil objects. Create it if needed.
	 * @return the current map of A3DKey objects linked to their BDCProfil.
	 * @see BDCProfil
	 * @see ObjAction
	 */
	protected Map<ObjAction, BDCProfil> getMapOfProfils() {

		if (mapOfProfils == null) {

			mapOfProfils = new ConcurrentHashMap<ObjAction, BDCProfil>();
		}
		return mapOfProfils;

	}

	/**
	 * Get the map of A3DKey to BDCModule objects. Create it if needed.
	 * @return the current map of A3DKey objects linked to their BDCModule.
	 * @see BDCModule
	 * @see ObjAction
	 */
	protected Map<ObjAction, BDCModule> getMapOfModules() {

		if (mapOfModules == null) {

			mapOfModules = new ConcurrentHashMap<ObjAction, BDCModule>();
		}
		return mapOfModules;
	}

	/**
	 * Get the map of A3DKey to BDCFunctionality objects. Create it if needed.
	 * @return the current map of A3DKey objects linked to their BDCFunctionality.
	 * @see BDCFunctionality
	 * @see ObjAction
	 */
	protected Map<ObjAction, BDCFunctionality> getMapOfFunctionalities() {

		if (mapOfFunctionalities == null) {

			mapOfFunctionalities = new ConcurrentHashMap<ObjAction, BDCFunctionality>();
		}
		return mapOfFunctionalities;
	}


}
