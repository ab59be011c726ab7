package net.torlatix.bdc.datautils;

import java.util.Collection;
import java.util.Set;

import net.torlatix.bdc.interfaces.IA3DBdcRightsManager;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 *  Implementation of RightsManager to hide reachable inner methods outside BDC on "get for RightsManager" method.
 *  @see IA3DBdcRightsManager
 */
public class A3DKnowledgeRightsManagerImpl implements IA3DBdcRightsManager {

	/**
	 * Class logger.
	 */
	private static final Logger logger = Logger.getLogger(A3DKnowledgeFactory.class);

	/** String constant identifying RightsManager user interface object class.
	 * 
	 */
	private static final String UI_R_MANAGER = "net.torlatix.bdc.graphics.datautils.A3DKnowledgeRightsManager";


	/**
	 * Factory instance the rights operations are delegated to.<br>
	 */
	private A3DKnowledgeFactory bdcFactory = A3DKnowledgeFactory.getA3DKnowledgeFactory();

	
	/**
	 * Single instance.<br>
	 */
	private static A3DKnowledgeRightsManagerImpl pA3DknDM;

	
	/**
	 * Private constructor, protected on RightsManager to restrict visibility.
	 */
	private A3DKnowledgeRightsManagerImpl() {
		// Instances come only from the static accessor below.
		super();
	}

	/**
	 * If classes are A3DKnowledgeRightsManager corresponding object, return single instance, null otherwise.
	 * @param srcClass the request caller to direct or not to methods
	 * @return uniq instance
	 */
	public static A3DKnowledgeRightsManagerImpl getA3DKnowledgeRightsManagerImpl(String srcClass) {

		// The instance is created even for callers that are then refused; creation is
		// unsynchronized.
		if (pA3DknDM == null) {

			pA3DknDM = new A3DKnowledgeRightsManagerImpl();
		}
		// Only the exact UI_R_MANAGER class name gets the instance; any other name gets null, and
		// a null srcClass throws NullPointerException.
		return (srcClass.equals(UI_R_MANAGER)) ? pA3DknDM : null;
	}

	// No need to synchronize, thrown.
	@Override
	public Object clone() throws CloneNotSupportedException {

		// Same fatal log as the other guarded singletons, so every clone attempt is traced.
		logger.fatal("Tentative de contournement mémoire pour appropriation du gestionnaire de données connaissances. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}


	/**
	 * Add all rights to selAction into rightsToGive maps.
	 * Rights will be granted using preMadeContext selected administrator context.
	 * When done, rights contains specified administrators rights to transmit.
	 * @param selAct action identifying to which data the rights will be attributed
	 * @param globRights Ids-Ids_id object to transmit. If null, give all rights.
	 * @param preMadeContext the context to transmit. If null, transmit current context.
	 * @param objectType the object type to which selAct belongs to
	 * @return operation result
	 */
	@Override
	public boolean giveAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights, Collection<ObjElementContextuel> preMadeContext,
			String objectType) {

		// Every rights method only forwards to the factory; null arguments keep the meaning the
		// factory gives them.
		return getBdcFactory().giveAllRightsType(selAct, globRights, preMadeContext, objectType);
	}

	/**
	 * Add all rights to selAction into rightsToGive maps.
	 * When done, rights contains specified administrators rights to transmit.
	 * @param selAct action identifying to which data the rights will be attributed
	 * @param globRights Ids-Ids_id object to transmit. If null, give all rights.
	 * @param objectType the object type to which selAct belongs to
	 * @return operation result
	 */
	@Override
	public boolean giveAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights, String objectType) {

		return getBdcFactory().giveAllRightsType(selAct, globRights, objectType);
	}

	
	/**
	 * Give or remove access for administrator selected actions to administrator selected objects according to posActions.<br>
	 * When done, rights contains specified administrators rights to transmit.
	 * @return boolean operation result
	 * @param selAct administrator key Id selected to give/remove its access to ids to
	 * @param posActions administrator objects to give access rights to
	 * @param negActions administrator objects to remove access rights to
	 * @param brothersActions administrator objects rights similarity template if needed alternively to give the same rights as the one of another one
	 * @param objectType object type associated to idsMod
	 * @param currentManagerRights current administrator identifying object associated rights to apply change to
	 */
	@Override
	public boolean giveOrRemoveObjectAccess (ObjAction selAct, Collection<ObjAction> posActions, Collection<ObjAction> negActions,
											 Collection<ObjAction> brothersActions, String objectType, Set<ObjActionRealIdsCont> currentManagerRights) {

		return getBdcFactory().giveOrRemoveObjectAccess (
				selAct, posActions, negActions, brothersActions, objectType, currentManagerRights);
	}

	/**
	 * Give or remove access for administrator selected actions to administrator selected objects according to posActions.<br>
	 * Modified rights will be granted using preMadeContext selected administrator context.
	 * When done, rights contains specified administrators rights to transmit.
	 * @param selAct administrator key Id selected to give/remove its access to ids to
	 * @param preMadeContext the context to apply to modifications if other than current one
	 * @param posActions administrator objects to give access rights to
	 * @param negActions administrator objects to remove access rights to
	 * @param brothersActions administrator objects rights similarity template if needed alternatively to give the same rights as the one of another one
	 * @param objectType object type associated to idsMod
	 * @param currentManagerRights current administrator identifying object associated rights to apply change to
	 * @return operation result
	 */
	@Override
	public boolean giveOrRemoveObjectAccess (ObjAction selAct, Collection<ObjElementContextuel> preMadeContext,
											 Collection<ObjAction> posActions, Collection<ObjAction> negActions, Collection<ObjAction> brothersActions,
											 String objectType, Set<ObjActionRealIdsCont> currentManagerRights) {

		return getBdcFactory().giveOrRemoveObjectAccess (
				selAct, preMadeContext, posActions, negActions, brothersActions, objectType, currentManagerRights);
	}

	/**
	 * Add all rights to selAction into rightsToGive maps to which rights already exist.
	 * When done, rights contains specified administrators rights to transmit.
	 * @param selAct administrator Ids to apply rights to
	 * @param globRights administrator Ids_id rights to give/remove its access to ids to
	 * @param negActions administrator objects to remove access rights to
	 * @param objectType object type associated to idsMod
	 * @return operation result
	 */
	@Override
	public boolean giveRestrictedAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights,
								Collection<ObjAction> negActions, String objectType) {

		return getBdcFactory().giveRestrictedAllRightsType(selAct, globRights, negActions, objectType);
	}

	/**
	 * Add all rights to selAction into rightsToGive maps to which rights already exist.
	 * Modified rights will be granted using preMadeContext selected administrator context.
	 * When done, rights contains specified administrators rights to transmit.
	 * @param selAct administrator Ids to apply rights to
	 * @param globRights administrator Ids_id rights to give/remove its access to ids to
	 * @param preMadeContext the context to apply to modifications
	 * @param negActions administrator objects to remove access rights to
	 * @param objectType object type associated to idsMod
	 * @return operation result
	 */
	@Override
	public boolean giveRestrictedAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights,
								Collection<ObjElementContextuel> preMadeContext, Collection<ObjAction> negActions,
								String objectType) {

		return getBdcFactory().giveRestrictedAllRightsType(selAct, globRights, preMadeContext, negActions, objectType);
	}

	/**
	 * Cancel all granted rights from selAction from rightsToGive maps into current context.<br>
	 * When done, rights contains specified administrators rights to transmit.
	 * @param selAct action identifying to which data the rights will be cleared
	 * @param globRights Ids-Ids_id object to clear. If null, clear all rights.
	 * @param objectType the object type to which selAct belongs to
	 * @return operation result
	 */
	@Override
	public boolean removeAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights, String objectType) {

		return getBdcFactory().removeAllRightsType(selAct, globRights, objectType);
	}

	/**
	 * Cancel all granted rights from selAction from rightsToGive maps into current context.<br>
	 * Modified rights will be removed using preMadeContext selected administrator context.
	 * When done, rights contains specified administrators rights to transmit.
	 * @param selAct action identifying to which data the rights will be cleared
	 * @param globRights Ids-Ids_id object to clear. If null, clear all rights.
	 * @param preMadeContext the context to revoke. If null, reset to current context.
	 * @param objectType the object type to which selAct belongs to
	 * @return operation result
	 */
	@Override
	public boolean removeAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights,
		Collection<ObjElementContextuel> preMadeContext, String objectType) {

		return getBdcFactory().removeAllRightsType(selAct, globRights, preMadeContext, objectType);
	}


	/**
	 * Include administrator restriction rights upon extra objects.
	 * @param selAct administrator user Id to retrieve rights from
	 * @param extraPosElts extra ObjElementContextuel objects to get administrator restrictions on
	 * @return xml data containing administrator rights description
	 */
	@Override
	public NodeList checkUserRestrictionsWithCurrentAdministrator(ObjAction selAct, Collection<ObjElementContextuel> extraPosElts) {

		// Restrictions are checked against the factory's single user data rather than any
		// per-caller data, which is the current administrator here.
		return getBdcFactory().checkRightsWithAdministratorRestrictions(
				A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), selAct, extraPosElts);
	}


	/**
	 * Retrieve currently used uniq instance of the bdcFactory when Rights manager methods are needed.<br>
	 * @return uniq instance of A3DKnowledgeFactory
	 */
	private synchronized A3DKnowledgeFactory getBdcFactory() {

		// Synchronized getter over a field set once at construction; the factory is captured when
		// this instance is created.
		return bdcFactory;
	}

}
