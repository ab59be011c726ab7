/*
 * Represents a document in the tree, with a version count and a map of document versions reached
 * through a replaceable state object. The state is built at construction with a reference to this
 * node. It receives the core facade through setGEDNodeCoreFacade and is consulted on every
 * getDocumentMap call before the field is returned.
 */
package net.torlatix.ged2.objects.gednode;

import java.util.Map;

import net.torlatix.ged2.interfaces.core.IGEDNodeCoreFacade;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.objects.gednode.states.GEDDocumentNodeDocumentMapAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class GEDDocumentNode extends GEDNode {

	private static final long serialVersionUID = 3230730001646834338L;
	private static final Logger logger = Logger.getLogger(GEDDocumentNode.class);
	private final GEDDocumentNodeDocumentMapAbstractState DOCUMENT_MAP_FIRST_LOAD = GEDDocumentNodeDocumentMapAbstractState.createGEDDocumentNodeDocumentMapFirstLoadState(this);
	
	protected String versionCount;
	protected Map<String, IGEDDocument> documentMap;
	/**
	 * Starts on the first-load state. setGEDDocumentNodeDocumentMapState swaps it, and a null
	 * argument is only logged.
	 */
	protected GEDDocumentNodeDocumentMapAbstractState documentMapState = DOCUMENT_MAP_FIRST_LOAD;

	@Override
	protected void init() {
		super.init();
		versionCount = null;
		documentMap = null;
	}

	@Override
	protected String getTag() {
		return "GED_DOCUMENT_NODE";
	}

	@Override
	public String getVersionCount() {
		return versionCount;
	}

	@Override
	public Map<String, IGEDDocument> getDocumentMap() {
		// The state is called first, so a map it stores through setDocumentMap is what this call
		// returns.
		documentMapState.getDocumentMap();
		return documentMap;
	}

	@Override
	public boolean isDocumentNode() {
		return true;
	}

	@Override
	public IGEDNode getDirectorySonWithName(String name) {
		// Document nodes keep no sons, so the lookup always answers null.
		return null;
	}

	public void setVersionCount(String versionCount) {
		if(A3DStringUtils.stringNotNullOrEmpty(versionCount))
			this.versionCount = versionCount;
	}

	@Override
	public void setGEDNodeCoreFacade(IGEDNodeCoreFacade facade) {
		if(documentMapState != null)
			documentMapState.setFacade(facade);
	}

	public void setGEDDocumentNodeDocumentMapState(GEDDocumentNodeDocumentMapAbstractState state) {
		if(state != null)
			documentMapState = state;
		else
			logger.debug("Tentative d'affectation d'un état vide");
	}

	public void setDocumentMap(Map<String, IGEDDocument> map){
		documentMap = map;		
	}

	@Override
	public boolean initiateNodeParser(Node currentNode) {
		boolean res = super.initiateNodeParser(currentNode);
		if(res){
			// This is read only after the base parse succeeds. A missing or empty value leaves
			// versionCount null, so getVersionCount can return null here instead of the base "0".
			setVersionCount(A3DXMLUtils.tryToGetValue(currentNode, "DOC_VERSION_COUNT"));
		}
		return res;
	}
}
