/*
 * Models a query constraint attached to an object type, whose settings are held as strings: a
 * request id and "1"/"0" flags for contextual and result display, plus a height. init sets the
 * defaults, initiateNodeParser overwrites them from a node's child values, and toXML writes the
 * same keys back out. Saving and deletion are handed to the shared state object from the
 * superclass. The constraint always reports itself as auto-loaded, non-automatic and query-based.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpqueryconstraint;

import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Contrainte de requêtes. Cette contrainte est chargée automatiquement pour les objets d'un type.
 */
public class GTPQueryConstraint extends GTPObjectTypeConstraint implements IGTPQueryConstraint {
	private static final long	serialVersionUID	= 4970944149156868149L;

	/**
	 * Stays null until a non-empty request id is parsed or set, and toXML then writes that null as
	 * is.
	 */
	protected String			reqId;

	protected String			isctxt;

	protected String			isresult;

	protected String			height;

	/**
	 * Defaults after the superclass reset: contextual on ("1"), result off ("0"), height "300" and
	 * no request id.
	 */
	@Override
	protected void init() {
		super.init();
		this.reqId = null;
		this.isctxt = "1";
		this.isresult = "0";
		this.height = "300";
	}

	@Override
	public String getRequestId() {
		return this.reqId;
	}

	/**
	 * Only the exact string "1" counts as true, so a value such as "true" or "01" read from XML
	 * gives false.
	 */
	@Override
	public boolean isContextual() {
		return this.isctxt.compareTo("1") == 0;
	}

	@Override
	public boolean isAutoLoad() {
		return true;
	}

	@Override
	public boolean isAutomatic() {
		return false;
	}

	/**
	 * Yields true only when isresult is exactly "1"; any other string, such as "0" or "2", gives
	 * false.
	 */
	@Override
	public boolean isResult() {
		String res = "0";
		if (this.isresult.compareTo("1") == 0)
			res = "1";
		else
			res = "0";
		return res.equals("1");
	}

	@Override
	public String getHeight() {
		return this.height;
	}

	/**
	 * Returns null, so callers that need a label for this constraint must not rely on this method.
	 */
	@Override
	public String getName() {
		return null;
	}

	@Override
	protected String getTag() {
		return "COMPO_QUERYS_ROW";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPQueryConstraint.class;
	}

	@Override
	public boolean isQueryConstraint() {
		return true;
	}

	@Override
	public boolean useQuery() {
		return true;
	}

	@Override
	public IGTPRequest getRequest() {
		// FIXME Handle this
		return null;
	}

	/**
	 * A null or empty argument is ignored and keeps the previous value, so an absent XML key
	 * leaves the default in place.
	 */
	@Override
	public void setRequestId(String reqId) {
		if (A3DStringUtils.stringNotNullOrEmpty(reqId))
			this.reqId = reqId;
	}

	@Override
	public void setCtxt(String ctxt) {
		if (A3DStringUtils.stringNotNullOrEmpty(ctxt))
			this.isctxt = ctxt;
	}

	@Override
	public void setResult(String result) {
		if (A3DStringUtils.stringNotNullOrEmpty(result))
			this.isresult = result;
	}

	@Override
	public void setHeight(String height) {
		if (A3DStringUtils.stringNotNullOrEmpty(height))
			this.height = height;
	}

	/**
	 * Delegates to the query-specific save on the inherited state.
	 */
	@Override
	protected Node saveConstraint() {
		return this.state.saveQueryConstraint();
	}

	/**
	 * Fields are read only when the superclass parse succeeds, and its result is passed through
	 * unchanged. Missing keys give null from the map, which the setters skip.
	 */
	@Override
	public boolean initiateNodeParser(Node currentNode) {
		boolean res = super.initiateNodeParser(currentNode);
		if (res) {
			Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			this.setId(map.get("OBJ_COMPO_QUERY_NUM_ID"));
			this.setRequestId(map.get("REQUETE_V2_NUM_ID"));
			this.setCtxt(map.get("OBJ_COMPO_QUERY_CTXT"));
			this.setResult(map.get("OBJ_COMPO_QUERY_RESULT"));
			this.setHeight(map.get("OBJ_COMPO_QUERY_HEIGHT"));
		}

		return res;
	}

	@Override
	protected boolean deleteConstraint() {
		return this.state.deleteQueryConstraint();
	}

	/**
	 * Adds the five query keys after the superclass content, using the same key names
	 * initiateNodeParser reads, so output can be parsed back.
	 */
	@Override
	public XMLElement toXML() {
		XMLElement resultXML = super.toXML();

		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_QUERY_NUM_ID", this.getId()));
		resultXML.addChild(A3DXMLUtils.createXMLElement("REQUETE_V2_NUM_ID", this.reqId));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_QUERY_CTXT", this.isctxt));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_QUERY_RESULT", this.isresult));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_QUERY_HEIGHT", this.height));

		return resultXML;
	}

	@Override
	public String getStringType() {
		return "REQUETE";
	}

}
