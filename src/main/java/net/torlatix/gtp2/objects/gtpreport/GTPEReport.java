/*
 * Holds a report's id, workspace, name, comment, lock flag and request-to-table map, fills them
 * from an XML node in initiateNodeParser, and keeps observers keyed by their GUID. Observers are
 * told when the report is deleted or cleaned. When the report is removed from all groups, each
 * observer decides whether it is dropped. Setting a name also derives a knowledge base name from
 * the name and the workspace id.
 */
package net.torlatix.gtp2.objects.gtpreport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.w3c.dom.Node;

public class GTPEReport extends ObjGTPCore implements IGTPEReport{

	private static final long serialVersionUID = 6919177623227304609L;

	/**
	 * XML element names read by initiateNodeParser; the A3D id element feeds setA3dId.
	 */
	public static final String CST_REPORT_ID		= "ETAT_V2_NUM_ID";
	public static final String CST_REPORT_NAME	= "ETAT_V2_NOM";
	public static final String CST_REPORT_COMMENT	= "ETAT_V2_COMMENT";
	public static final String CST_REPORT_A3D_ID	= "ETAT_V2_A3D_NUM_ID";
	public static final String GTP_REPORT			= "GTP_ETAT_V2";
	public static final String GTP_REPORT_WITH_RIGHT= GTP_REPORT+".";

	/* protected data members */
	protected String id;
	protected String workspaceId;
	protected String name;
	protected String comment;
	protected boolean isLocked;
	/**
	 * The map is stored and returned as given, without a copy.
	 */
	protected Map<String,String> requests;
	/**
	 * Created lazily by addObserver and set to null by clean, so every method that uses it checks
	 * for null first.
	 */
	protected Map<String, IGTPEReportObserver> mapObservers;

	/* constructors */
	public GTPEReport(){

		super();
		this.init();

	}

	/**
	 * Reset the report data members
	 */
	protected void init(){

		// requests and mapObservers are left as they are, so delete keeps the registered
		// observers.
		this.id = null;
		this.workspaceId		= null;
		this.name			= null;
		this.comment		= null;
		this.isLocked = false;

	}

	/**
	 * Notify the observers of the deletion, then clear them before cleaning the object
	 */
	@Override
	public void clean(boolean reinitData, boolean deepClean){

		// Observers are notified before the map is cleared and before the parent cleanup runs.
		if(this.mapObservers != null){

			for(IGTPEReportObserver cObs : this.mapObservers.values()){
				cObs.onDeleteGTPEReport(this);
			}

			this.mapObservers.clear();
		}

		this.mapObservers = null;

		super.clean(reinitData, deepClean);

	}


	/* public getters */
	@Override
	public String getId(){
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	protected String getTag(){

		return GTP_REPORT;

	}

	@Override
	public Class<?> getObjectInterface(){

		return IGTPEReport.class;

	}

	@Override
	public String getWorkspaceId() {
		return this.workspaceId;
	}

	@Override
	public String getComment() {
		return this.comment;
	}

	@Override
	public String toString() {

		return this.getName();

	}

	@Override
	public boolean isLocked() {
		return this.isLocked;
	}

	/* public setters */
	@Override
	public void setId(String id) {

		// A null or empty id is ignored and the previous id stays; the same guard applies to
		// workspace id and name.
		if(A3DStringUtils.stringNotNullOrEmpty(id)){

			this.id = id;

		}

	}

	@Override
	public void setWorkspaceId(String workspaceId) {

		if(A3DStringUtils.stringNotNullOrEmpty(workspaceId)){
			this.workspaceId = workspaceId;
		}

	}

	@Override
	public void setName(String name) {

		if(A3DStringUtils.stringNotNullOrEmpty(name)){

			this.name = name;

			// The derived name depends on the workspace id, which is why initiateNodeParser sets
			// the workspace before the name.
			String nName = A3DKnowledgeFactory.generateBDCName("GTP_STATE", this.name, this.getWorkspaceId());

			this.updateBdcNameIfNecessary(nName);

		}


	}

	@Override
	public void setComment(String comment) {
		// Unlike the other text setters, this one also stores null or empty comments.
		this.comment = comment;
	}

	@Override
	public void setLocked(boolean lock) {
		this.isLocked = lock;
	}


	/**
	 * Read the report data members from the given node
	 */
	@Override
	public boolean initiateNodeParser(Node currentNode) {

		// The loading flag is set around the parse. The fields are read only when the parent parse
		// succeeds, and the flag is reset in both cases.
		this.setLoadingData(true);
		boolean res = super.initiateNodeParser(currentNode);
		if(res){
			this.setId(A3DXMLUtils.tryToGetValue(currentNode, CST_REPORT_ID));
			this.setWorkspaceId(A3DXMLUtils.tryToGetValue(currentNode, A3DGTPConstants.CST_WORKSPACE_ID));
			this.setName(A3DXMLUtils.tryToGetValue(currentNode, CST_REPORT_NAME));
			this.setComment(A3DXMLUtils.tryToGetValue(currentNode, CST_REPORT_COMMENT));
			this.setA3dId(A3DXMLUtils.tryToGetValue(currentNode, CST_REPORT_A3D_ID));

		}
		this.setLoadingData(false);
		return res;
	}

	@Override
	public boolean addObserver(IGTPEReportObserver obs) {

		boolean res = false;

		if(this.mapObservers == null){

			this.mapObservers = new HashMap<String, IGTPEReportObserver>();

		}

		// A duplicate GUID is rejected with false, and the first observer registered stays.
		if(!this.mapObservers.containsKey(obs.getGuid())){

			this.mapObservers.put(obs.getGuid(), obs);
			res = true;

		}

		return res;
	}

	@Override
	public boolean removeObserver(IGTPEReportObserver obs) {

		boolean res = false;

		if(this.mapObservers != null){

			// Returns true whenever the map exists, even if no observer had that GUID.
			this.mapObservers.remove(obs.getGuid());
			res = true;

		}

		return res;
	}

	@Override
	public void removeFromAllGroup() {

		if(this.mapObservers != null){

			Iterator<String> it = this.mapObservers.keySet().iterator();

			while(it.hasNext()){

				// Removal goes through the iterator so the map can shrink while it is being
				// walked; observers that return false stay registered.
				if(this.mapObservers.get(it.next()).onRemoveGTPEReportFromAllGroup(this)){

					it.remove();

				}
			}
		}
	}

	@Override
	public boolean delete() {

		boolean res = true;

		if(res){

			if(this.mapObservers != null){

				for(IGTPEReportObserver current : this.mapObservers.values()){

					current.onDeleteGTPEReport(this);

				}

			}

			// Unlike clean, the observers stay in the map after being notified; only the document
			// and the data fields are reset.
			this.cleanDocument();
			this.init();

		}

		return res;
	}

	@Override
	public Map<String, String> getRequestsAndTables() {
		return requests;
	}

	@Override
	public void setRequestsAndTables(Map<String, String> requests) {
		this.requests = requests;
	}

}
