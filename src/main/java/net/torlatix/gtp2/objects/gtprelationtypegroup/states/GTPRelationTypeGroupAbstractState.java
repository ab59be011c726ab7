package net.torlatix.gtp2.objects.gtprelationtypegroup.states;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base state of a relation type group. It holds the group and an optional core facade, and it is
 * null-safe only in save and delete.
 */
public class GTPRelationTypeGroupAbstractState {

	protected static final Logger logger = Logger.getLogger(GTPRelationTypeGroupAbstractState.class);

	/**
	 * Status of the relation type group on first load
	 */
	public static final int CST_FIRST_LOAD = 1;

	/**
	 * Status of the relation type group when fully loaded
	 */
	public static final int CST_FULL_LOADED = 2;

	/* protected data members */

	protected GTPRelationTypeGroup relationType;

	/**
	 * This is null until setRelationTypeCoreFacade is called. isDeletable and getWorkspace
	 * dereference it without a check.
	 */
	protected IGTPCoreRelationTypeGroup gtpRelationTypeFacade;


	/* constructors */
	protected GTPRelationTypeGroupAbstractState(GTPRelationTypeGroup relTy) {

		this.relationType = relTy;
		this.gtpRelationTypeFacade = null;

	}


	/* public setters */
	public void clean(){

		this.relationType = null;
		this.gtpRelationTypeFacade = null;

	}


	public void setRelationTypeCoreFacade(IGTPCoreRelationTypeGroup gtpRelationTypeFacade) {
		this.gtpRelationTypeFacade = gtpRelationTypeFacade;
	}

	/* public methods */


	/**
	 * Static method to use to create a relation type group abstract state 'fullLoaded'
	 * @param relationType - the relation type group to set on the state
	 * @return GTPRelationTypeGroupAbstractState - the abstract state
	 */
	public static GTPRelationTypeGroupAbstractState createRelationTypeGroupFullLoadedState(GTPRelationTypeGroup relationType){

		return new GTPRelationTypeGroupFullLoadedState(relationType);

	}

	/**
	 * to save the current relation type group, through the core facade if set, otherwise through the data manager
	 * @return the node returned by the save
	 */
	public Node save(String userId){

		// This needs a live group: after clean or unregister, relationType is null and this line
		// throws.
		String guidRelationType = this.relationType.getId();
		String libelle = this.relationType.getName();
		String workspce = this.relationType.getWorkspaceId();

		// With no facade set, the save falls back to the data manager, so it works before a facade
		// is attached.
		return (this.gtpRelationTypeFacade != null ? this.gtpRelationTypeFacade.save(workspce, guidRelationType, libelle, userId) :
			GTPDataFactory.getGTPDataFactory().getDataManager().saveRelationTypeGroup(workspce, guidRelationType, libelle, userId));

	}

	/**
	 * Check if the relation type group can be deleted, using the core facade
	 * @return NodeList - the response of the core facade
	 */
	public NodeList isDeletable(){

		return this.gtpRelationTypeFacade.isDeletable(this.relationType.getId());

	}

	/**
	 * Delete the current relation type group
	 * @return NodeList - the response of the core facade, null if no facade is set
	 */
	public NodeList delete(){

		// With no facade set, nothing is deleted and null is returned.
		NodeList res = null;

		if(this.gtpRelationTypeFacade != null){
			res = this.gtpRelationTypeFacade.delete(this.relationType.getId());
		}

		return res;

	}

	/**
	 * get the workspace of this relation type group
	 *
	 * @return the workspace containing this relation type group
	 */
	public IGTPWorkspace getWorkspace() {

		return this.gtpRelationTypeFacade.getWorkspace(this.relationType.getWorkspaceId());

	}

	/**
	 * to unregister the current abstract state, remove core facade and relation type
	 */
	public void unregister() {
		this.gtpRelationTypeFacade = null;
		this.relationType = null;
	}

}
