package net.torlatix.bdc.datautils;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;

import net.torlatix.bdc.core.A3DKnowledgeCore;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.interfaces.core.IA3DCoreAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.apache.log4j.Logger;

/**
 * Specialization class to use Core database with different implementation.<br>
 * 
 * 
 */
public class A3DKnowledgeAdviser {

	/**
	 * A3DBDCLockState enumeration defines the available locking states.
	 */
	public enum A3DBDCLockState {	UNLOCKED, LOCKED, BDC_ERROR }

	/**
	 * Logger object.
	 */
	protected static final Logger logger = Logger.getLogger(A3DKnowledgeAdviser.class);

	/**
	 * Concatenation string to make up request _id and _idsou attributes values.<br>
	 */
	public static final String SEP_ID_OBJ = ".";

	/**
	 * Instance of implementation to use Adviser with.<br>
	 */
	private IA3DCoreAdviser ia3dKnowledgeAdviserImpl;

	/**
	 * Access to privatize data attributes.<br>
	 */
	private A3DKnowledgeUserData userData;


	/**
	 * Well known drag and drop UUID for current rollback context.
	 */
	private UUID rollbackContexteUUID;

	/**
	 * Currently active adviser; the default adviser is used when none is set.<br>
	 * @see A3DKnowledgeAdviserDefault
	 */
	private IA3DBdcAdviser currentAdviser;

	/**
	 * Default adviser instance, created on first use.<br>
	 * @see A3DKnowledgeAdviserDefault
	 */
	private IA3DBdcAdviser defaultAdviser;

	/**
	 * Currently defined context.
	 * @see ObjElementContextuel
	 */
	private Map<ObjElementContextuel, String> currentContexteParts;

	/**
	 * Single base class for default user's rights. Updates or retrieved from cache.<br>
	 * @see ObjElementContextuel
	 */
	private Map<ObjElementContextuel, String> userGroupEltIds;

	/**
	 * Store rollback data before switching on a new context.<br>
	 * Enable rollback drag and drop solution.<br>
	 * key is the one stored in rollbackContexteUUID.<br>
	 * It serves as a registry showing which one of the stored context is the one currently in use.<br>
	 * key is transmitted with the drag and drop content, to be restored when overridden by a drop operation.<br>
	 * 
	 * serves as a backup restoration point for currently stocked valid context identifiers.
	 */
	private Map<UUID, Map<ObjElementContextuel, String>> multiRollbackContextesParts;

	/**
	 * UUID registered resources store previous adviser saved before changing adviser object into the current one.<br>
	 */
	private Map<UUID, IA3DBdcAdviser> adviserRestorePoints;

	/**
	 * Observed IA3DBdcAdviser implementations collection stock.
	 */
	private Set<IA3DBdcAdviser> knownAdvisers;

	/**
	 * Current user Id securized.
	 */
	private String logUsrId;

	/**
	 * Current company Id securized.
	 */
	private String logCmpId;

	/**
	 * Gives access to internal methods. Not to be used or to be removed outside this package.
	 * @param userData user's manager instance.
	 * @see A3DKnowledgeUserDataFactory
	 */
	protected A3DKnowledgeAdviser(A3DKnowledgeUserData userData) {

		// Every lazily built map and adviser later in this class is bound to this user data
		// instance.
		this.userData = userData;
	}
	
	
	/**
	 * Specializing clear method.
	 */
	@Override
	protected void finalize() throws Throwable {

		// Clear of any stored map
		if (userGroupEltIds != null) { userGroupEltIds.clear(); }
		// Maps are emptied before the fields are dropped, so any outside holder of one of these
		// maps sees it empty afterwards.
		if (currentContexteParts != null) { currentContexteParts.clear(); }
		if (adviserRestorePoints != null) { adviserRestorePoints.clear(); }
		if (knownAdvisers != null) { knownAdvisers.clear(); }

		// Clear of multi contexts
		if (multiRollbackContextesParts != null) {
			// Each stored rollback context is emptied as well, not only the registry that holds
			// them.
			for (Map.Entry<UUID, Map<ObjElementContextuel, String>> cEntry : multiRollbackContextesParts.entrySet()) {
				cEntry.getValue().clear();
			}
			multiRollbackContextesParts.clear();
		}

		// Nullify
		this.userGroupEltIds = null;
		this.ia3dKnowledgeAdviserImpl = null;
		this.rollbackContexteUUID = null;
		this.currentAdviser = null;
		this.defaultAdviser = null;
		this.currentContexteParts = null;
		this.multiRollbackContextesParts = null;
		this.adviserRestorePoints = null;
		this.knownAdvisers = null;
		this.logUsrId = null;
		this.logCmpId = null;
		this.userData = null;

		super.finalize();
	}

	
	/**
	 * String conversion of the currently active adviser.
	 */
	@Override
	public String toString() {

		// Delegates to the active adviser, which falls back to the default one, so this never
		// prints the wrapper itself.
		return this.getA3DKnowledgeAdviser().toString();
	}

	/**
	 * Retrieve the user data this adviser is attached to.<br>
	 * @return internal user data object
	 * @see A3DKnowledgeUserData
	 */
	protected synchronized A3DKnowledgeUserData getUserData() {

		return userData;
	}

	/**
	 * Retrieve distinct known IA3DBdcAdviser implementation collection, seeded with the default adviser.
	 */
	private Set<IA3DBdcAdviser> getKnownAdvisers() {
		if (knownAdvisers == null) {

			// A skip-list set orders by natural ordering, so every adviser added must be
			// Comparable to the others or add throws ClassCastException.
			knownAdvisers = new ConcurrentSkipListSet<IA3DBdcAdviser>();
			// Seeded with the default adviser so cleanRealIdsContCache always visits it.
			knownAdvisers.add(getDefaultAdviser());
		}
		return knownAdvisers;
	}

	/**
	 * Get current context identifiers.
	 * @return current defined context contents
	 * @see ObjElementContextuel
	 */
	protected synchronized Map<ObjElementContextuel, String> getCurrentContexteParts() {

		if (currentContexteParts == null) {

			// Sorted map: ObjElementContextuel keys must be mutually comparable, and null keys or
			// values are rejected.
			currentContexteParts = new ConcurrentSkipListMap<ObjElementContextuel, String>();
		}
		return currentContexteParts;
	}

	/**
	 * Retrieve Interface Object to use for Inheritance retrieving or for Core operations.<br>
	 * @return the instance from previously instantiated connector provided to work with database
	 * @see IA3DCoreAdviser
	 */
	protected IA3DCoreAdviser getKnowledgeAdviserImpl() {
		if (ia3dKnowledgeAdviserImpl == null) {

			// The connector is requested once from the core and then kept for the life of this
			// adviser.
			ia3dKnowledgeAdviserImpl = A3DKnowledgeCore.getA3DKnowledgeDatabaseObject().adviserConnectorRequest(this);
		}
		return ia3dKnowledgeAdviserImpl;
	}

	/**
	 * Retrieve current user rights content.
	 * @return the current user's rights contents.
	 * @see ObjElementContextuel
	 */
	protected Map<ObjElementContextuel, String> getUserGroupEltIds() {
		if (userGroupEltIds == null) {

			userGroupEltIds = new ConcurrentSkipListMap<ObjElementContextuel, String>();
		}
		return userGroupEltIds;
	}

	/**
	 * Retrieve current Company Id.
	 * @return the in memory current company Id
	 */
	protected String getLogCmpId() {

		return logCmpId;
	}

	/**
	 * Set current Company Id in memory.<br>
	 * Beware, you must update access rights cache after Id setting.
	 * @param logCmpId the default company Id
	 */
	protected void setLogCmpId(String logCmpId) {

		// Only the field changes; cached access rights are not refreshed here.
		this.logCmpId = logCmpId;
	}

	/**
	 * Retrieve current user Id.
	 * @return the in memory current user Id
	 */
	protected String getLogUsrId() {

		return logUsrId;
	}

	/**
	 * Set current user Id in memory.<br>
	 * Beware, you must update access rights cache after Id setting.
	 * @param logUsrId the default user Id
	 */
	protected void setLogUsrId(String logUsrId) {

		this.logUsrId = logUsrId;
	}

	/**
	 * Set current UUID for drag&drop rollback resources.
	 * @param rollbackContexteUUID value to set the current UUID to
	 */
	protected void setRollbackContexteUUID(UUID rollbackContexteUUID) {

		this.rollbackContexteUUID = rollbackContexteUUID;
	}

	/**
	 * Retrieve current UUID for drag&drop rollback resources.
	 * @return current UUID which stored context may be restored
	 */
	protected UUID getRollbackContexteUUID() {

		return rollbackContexteUUID;
	}

	/**
	 * Retrieve currently managed rollback incrementable stock.
	 * @return mapping ref UUID to old context data
	 */
	protected Map<UUID, Map<ObjElementContextuel, String>> getMultiRollbackContextesParts() {
		
		if (multiRollbackContextesParts == null) {

			// Hash-based rather than sorted since UUID keys need no ordering.
			multiRollbackContextesParts = new ConcurrentHashMap<UUID, Map<ObjElementContextuel, String>>();
		}
		return multiRollbackContextesParts;
	}

	/**
	 * Retrieve the stored previous advisers by their restoration UUID.<br>
	 * @return mapping of restoration UUID to previously active adviser
	 */
	private Map<UUID, IA3DBdcAdviser> getAdviserRestorePoints() {

		if (adviserRestorePoints == null) {

			adviserRestorePoints = new ConcurrentHashMap<UUID, IA3DBdcAdviser>();
		}
		return adviserRestorePoints;
	}

	/**
	 * Empty objects on each stored type component real Ids content cache of each known adviser.<br>
	 */
	public void cleanRealIdsContCache() {

		A3DKnowledgeAdviserDefault dflt = null;

		for (IA3DBdcAdviser cAdv : getKnownAdvisers()) {

			// Every known adviser is cast to the default implementation, so registering any other
			// IA3DBdcAdviser type makes this throw ClassCastException.
			dflt = (A3DKnowledgeAdviserDefault) cAdv;

			// Inner sets are cleared before the outer map so holders of those sets also see them
			// empty.
			for (Map.Entry<String, Set<ObjActionRealIdsCont>> cEntry : dflt.getRealIdsContCache().entrySet()) {

				cEntry.getValue().clear();
			}
			dflt.getRealIdsContCache().clear();

			for (Map.Entry<String, Map<String, ObjActionRealIdsCont>> cEntry : dflt.getRealMapIdsContCache().entrySet()) {

				cEntry.getValue().clear();
			}
			dflt.getRealMapIdsContCache().clear();
		}
	}


	/**
	 * Set up current adviser instance. Return restoration UUID providing the previously set adviser instance.
	 * @param nAdviser new adviser to turn on currently
	 * @return UUID giving access to the old adviser to restore to, null if the adviser is unchanged
	 */
	public synchronized UUID setCurrentAdviser(IA3DBdcAdviser nAdviser) {

		// Stays null when the adviser is unchanged, so a null return means there is nothing to
		// restore.
		UUID uid = null;

		// Executes operation only if the new one is different from the current one
		if (nAdviser != currentAdviser) {

			// Generates new UUID
			uid = UUID.randomUUID();

			// Without a previous adviser no restore point is stored, yet a UUID is still returned;
			// restoring it yields null and so falls back to the default adviser.
			if (currentAdviser != null) {

				// Backup currently defined adviser
				getAdviserRestorePoints().put(uid, currentAdviser);
			}

			// Null is accepted and makes getA3DKnowledgeAdviser use the default adviser.
			currentAdviser = nAdviser;

			if (nAdviser != null) {

				// Recorded so the adviser's real Ids caches are cleared by cleanRealIdsContCache.
				getKnownAdvisers().add(currentAdviser);
			}
		}

		return uid;
	}

	/**
	 * Reinitialize stored instance of previously registered adviser.<br>
	 * @param uuidToRestore the UUID providing previously stored adviser instance to be used.
	 * @return restored adviser instance
	 */
	public synchronized IA3DBdcAdviser restoreAdviser(UUID uuidToRestore) {

		// A UUID that is unknown or already used restores null, which means the default adviser
		// becomes active; each restore point can be used once.
		if (uuidToRestore != null) {
			// Restore adviser
			currentAdviser = getAdviserRestorePoints().get(uuidToRestore);

			// Remove restore point from storage
			getAdviserRestorePoints().remove(uuidToRestore);
		}

		return currentAdviser;
	}

	/**
	 * Return default IA3DBdcAdviser implementation instance retrieved in memory as a singleton object.<br>
	 * Creates it if needed.<br>
	 * @return single default adviser instance
	 * @see IA3DBdcAdviser
	 */
	public IA3DBdcAdviser getDefaultAdviser() {

		if (defaultAdviser == null) {

			// Created lazily and unsynchronized; concurrent first calls may build two default
			// advisers.
			defaultAdviser = new A3DKnowledgeAdviserDefault(this);
		}
		return defaultAdviser;
	}

	/**
	 * Get currently active IA3DBdcAdviser implementation instance in memory.<br>
	 * Otherwise, provide default adviser instance attached to defined userData.<br>
	 * @return currently active adviser instance
	 * @see IA3DBdcAdviser
	 */
	public IA3DBdcAdviser getA3DKnowledgeAdviser() {

		return (currentAdviser != null) ? currentAdviser : getDefaultAdviser();
	}
}
