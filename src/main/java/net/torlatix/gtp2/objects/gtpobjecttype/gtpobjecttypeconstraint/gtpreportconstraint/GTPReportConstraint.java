/*
 * Models a report constraint on an object type, with the same string-flag layout as the query
 * constraint plus a format value. init sets the defaults, initiateNodeParser fills the fields from
 * a node through setters that skip null or empty input, and toXML emits the matching keys. Save
 * and delete go through the inherited state object. Unlike the query constraint, it reports itself
 * as automatic.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpreportconstraint;

import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Objet représentant une contrainte de rapports.
 */
public class GTPReportConstraint extends GTPObjectTypeConstraint implements IGTPReportConstraint {
	private static final long	serialVersionUID	= 1354058176236055231L;

	protected String			etatId;

	protected String			isctxt;

	protected String			isresult;

	protected String			format;

	protected String			height;

	/**
	 * Defaults: contextual "1", result "0", format "1", height "300" and no report id.
	 */
	@Override
	protected void init() {
		super.init();
		this.etatId = null;
		this.isctxt = "1";
		this.isresult = "0";
		this.format = "1";
		this.height = "300";
	}

	@Override
	public String getFormat() {
		return this.format;
	}

	@Override
	public String getHeight() {
		return this.height;
	}

	@Override
	protected String getTag() {
		return "COMPO_ETATS_ROW";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPReportConstraint.class;
	}

	/**
	 * True here, while the query and sequence constraints return false.
	 */
	@Override
	public boolean isAutomatic() {
		return true;
	}

	@Override
	public IGTPEReport getEtat() {
		// FIXME Handle this
		return null;
	}

	/**
	 * Gives "0" instead of null while no report id is set. toXML writes the raw field, so that
	 * output holds null, not "0".
	 */
	@Override
	public String getEtatId() {
		return this.etatId != null ? this.etatId : "0";
	}

	@Override
	public boolean isContextual() {
		// True only for the exact string "1".
		return this.isctxt.compareTo("1") == 0;
	}

	@Override
	public boolean isAutoLoad() {
		return true;
	}

	@Override
	public boolean isResult() {
		// True only for the exact string "1". For example, the default "0" gives false.
		return this.isresult.compareTo("1") == 0;
	}

	@Override
	public boolean isReportConstraint() {
		return true;
	}

	/**
	 * Ignores null or empty input. Like the other setters here, this means a blank XML value
	 * cannot clear a field that is already set.
	 */
	@Override
	public void setEtatId(String etatId) {
		if (A3DStringUtils.stringNotNullOrEmpty(etatId))
			this.etatId = etatId;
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
	public void setFormat(String format) {
		if (A3DStringUtils.stringNotNullOrEmpty(format))
			this.format = format;
	}

	@Override
	public void setHeight(String height) {
		if (A3DStringUtils.stringNotNullOrEmpty(height))
			this.height = height;
	}

	@Override
	protected Node saveConstraint() {
		return this.state.saveReportConstraint();
	}

	/**
	 * Runs only after a successful superclass parse. The six keys mirror those written by toXML.
	 */
	@Override
	public boolean initiateNodeParser(Node currentNode) {
		boolean res = super.initiateNodeParser(currentNode);
		if (res) {
			Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			this.setId(map.get("OBJ_COMPO_ETAT_NUM_ID"));
			this.setEtatId(map.get("ETAT_V2_NUM_ID"));
			this.setCtxt(map.get("OBJ_COMPO_ETAT_CTXT"));
			this.setResult(map.get("OBJ_COMPO_ETAT_RESULT"));
			this.setFormat(map.get("OBJ_COMPO_ETAT_FORMAT"));
			this.setHeight(map.get("OBJ_COMPO_ETAT_HEIGHT"));
		}

		return res;
	}

	@Override
	protected boolean deleteConstraint() {
		return this.state.deleteReportConstraint();
	}

	/**
	 * Appends the report keys after the superclass content. The id comes from getId, and the other
	 * keys come straight from the fields.
	 */
	@Override
	public XMLElement toXML() {
		XMLElement resultXML = super.toXML();

		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_ETAT_NUM_ID", this.getId()));
		resultXML.addChild(A3DXMLUtils.createXMLElement("ETAT_V2_NUM_ID", this.etatId));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_ETAT_CTXT", this.isctxt));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_ETAT_RESULT", this.isresult));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_ETAT_FORMAT", this.format));
		resultXML.addChild(A3DXMLUtils.createXMLElement("OBJ_COMPO_ETAT_HEIGHT", this.height));

		return resultXML;
	}

	@Override
	public String getStringType() {
		return "ETAT";
	}

}
