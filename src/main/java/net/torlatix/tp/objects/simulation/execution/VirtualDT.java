/*
 * Models a simulated work item, a "DT", tied to a source intervention and an object instance,
 * carrying a date and a ctm value. An object is built either from those values directly or from
 * the attributes of an XML node. It is written back out either as a cached DOM element through
 * getXMLNode or as text through getSBNode. getAttributeValue answers id-based lookups by routing
 * them to derived getters, most of which read the source and instance, so those must be set first.
 * A source that is not a maintenance intervention is cast to RegulationIntervention throughout.
 */
package net.torlatix.tp.objects.simulation.execution;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.interfaces.IParsedObject;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.sr.objects.regulation.RegulationIntervention;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements IParsedObject, whose values are exposed by object type through getObjectTypeId and by
 * category and attribute id through getAttributeValue.
 */
public class VirtualDT implements IParsedObject {
	/**
	 * Tag and attribute names shared by both writers and the node constructor; the node
	 * constructor reads back only src, ins, code, dttv and ctm, so dur, type, qual, ml and rl are
	 * written but never restored.
	 */
	public static String CST_XML_TAG_NAME = "DT";
	public static String CST_XML_ATT_SRC = "src";
	public static String CST_XML_ATT_INS = "ins";
	public static String CST_XML_ATT_CODE = "code";
	public static String CST_XML_ATT_DTV = "dttv";
	public static String CST_XML_ATT_DUR = "dur";
	public static String CST_XML_ATT_CTM = "ctm";
	public static String CST_XML_ATT_QUAL = "qual";
	public static String CST_XML_ATT_TYPE = "type";
	public static String CST_XML_TYPE_IR = "IR";
	public static String CST_XML_TYPE_IM = "IM";
	public static String CST_XML_ATT_ML = "ml";
	public static String CST_XML_ATT_RL = "rl";
	
	private IGTPObject instance;
	private GMAOObject source;
	private String code;
	private Date dttv;
	/**
	 * Boxed so that a ctm never set, for example a node without a ctm attribute, stays null and
	 * makes isValid return false.
	 */
	private Double ctm;
	
	private final String workspaceId;

	// The element built for output (cached).
	private Element element;

	/**
	 * Constructor.
	 * @param instance The instance of DT. Can be null.
	 * @param source The source intervention.
	 * @param dttv The date. Can be null.
	 * @param ctm The complete time.
	 * @param workspaceId The workspace id.
	 */
	public VirtualDT(IGTPObject instance, GMAOObject source, Date dttv, double ctm, String workspaceId) {
		// The order matters: generateCode reads the source, so setSource must run before it; with
		// a null source the code stays null.
		this.setInstance(instance);
		this.setSource(source);
		this.setDTTV(dttv);
		this.setCtm(ctm);
		this.generateCode();
		this.workspaceId = workspaceId;
	}

	/**
	 * Constructor.
	 * @param node The node of the DT.
	 */
	public VirtualDT(String workspaceId, Node node) {
		this.workspaceId = workspaceId;
		// Each attribute is optional; a missing one leaves its field null, and isValid then
		// reports the object as incomplete. The code is taken as written in the node rather than
		// regenerated from the source.
		String srcId = A3DXMLUtils.tryToGetAttributeValue(node, CST_XML_ATT_SRC);
		String insId = A3DXMLUtils.tryToGetAttributeValue(node, CST_XML_ATT_INS);
		String ctm = A3DXMLUtils.tryToGetAttributeValue(node, CST_XML_ATT_CTM);
		String dtv = A3DXMLUtils.tryToGetAttributeValue(node, CST_XML_ATT_DTV);
		this.code = A3DXMLUtils.tryToGetAttributeValue(node, CST_XML_ATT_CODE);
		if (A3DStringUtils.stringNotNullOrEmpty(srcId)) {
			source = GMAODataManager.getDataManager().getGMAOObject(srcId);
		}
		if (A3DStringUtils.stringNotNullOrEmpty(insId)) {
			this.instance = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(insId);
		}
		if (A3DStringUtils.stringNotNullOrEmpty(ctm)) {
			// Double.valueOf throws NumberFormatException on non-numeric text, and nothing here
			// catches it.
			this.setCtm(Double.valueOf(ctm).doubleValue());
		}
		if (A3DStringUtils.stringNotNullOrEmpty(dtv)) {
			try {
				// On a parse failure the stack trace is printed and dttv stays null, which makes
				// the object invalid instead of aborting construction.
				this.dttv = SimulationExecutor.getDateFormat().parse(dtv);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return the instance
	 */
	public IGTPObject getInstance() {
		return this.instance;
	}

	/**
	 * @return the source
	 */
	public GMAOObject getSource() {
		return this.source;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * @return the dttv
	 */
	public Date getDttv() {
		return this.dttv;
	}

	/**
	 * @return the ctm
	 */
	public Double getCtm() {
		return this.ctm;
	}

	private String getWorkspaceId() {
		return workspaceId;
	}
	
	public String getLibelle(){
		// Builds the source name, then the instance's visible value in parentheses, for example
		// "Pump check (P-12)", then a second suffix for obligatory regulation interventions; it
		// needs both source and instance set.
		StringBuilder sb = new StringBuilder(getSource().getName());
		sb.append(" (");
		sb.append(getInstance().getVisibleAttributeDiplayableValue());
		sb.append(")");
		if(getSource().isRegulationIntervention() && ((RegulationIntervention)getSource()).isContractObligatory()){
			sb.append(" (contract obligatoire)");
		}
		return sb.toString();
	}

	private String getActionsList() {
		// The category id is "7" for maintenance interventions and "8" otherwise; the second
		// argument picks the attribute within that category.
		return getSource().getA3DAttributeStringValue(getSource().isMaintenanceIntervention() ? "7" : "8","10");	
	}

	private String getQualification() {
		return getSource().getA3DAttributeStringValue(getSource().isMaintenanceIntervention() ? "7" : "8","61");	
	}

	public String getInterventionDuration(){
		return getSource().getA3DAttributeStringValue(getSource().isMaintenanceIntervention() ? "7" : "8","62");
	}

	public IGTPEnumValue getMaintenanceLevel() {
		// Always reads ("9","9") whatever the intervention kind, unlike getLevel, and returns null
		// when no enum id is stored.
		String idEnumVal = getSource().getA3DAttributeStringValue("9","9");	
		return A3DStringUtils.stringNotNullOrEmpty(idEnumVal) ? GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(idEnumVal) : null;
	}

	public String getLevel() {
		String idEnumVal = "";
		if(getSource().isMaintenanceIntervention()) {
			idEnumVal = getSource().getA3DAttributeStringValue("9","9");	
		} else {
			idEnumVal = getSource().getA3DAttributeStringValue("9","536");
		}
		// getName is called on the looked-up enum value without a null check.
		return A3DStringUtils.stringNotNullOrEmpty(idEnumVal) ? GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(idEnumVal).getName() : null;
	}

	public IGTPEnumValue getOrigin(){
		// The enum is resolved within this object's workspace, with "1311" for maintenance
		// interventions and "1312" otherwise.
		return GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(getWorkspaceId(), getSource().isMaintenanceIntervention() == true ? "1311" : "1312");
	}

	public String getPlannedTime(){
		// Multiplies the intervention's duration by the instance's ("7","143") value, defaulting
		// to 1 when that is empty, then rounds half-up to two decimals. For example, "1.5" times
		// "3" gives 4.5, written "4.50". The result is "" when the duration is empty.
		String dur = getSource().isMaintenanceIntervention() ? ((MaintenanceIntervention)getSource()).getInterventionDuration() : ((RegulationIntervention)getSource()).getInterventionDuration();
		double plannedTime = 0;
		String res = "";
		if(A3DStringUtils.stringNotNullOrEmpty(dur)){
			double d = Double.valueOf(dur);
			String qt = getInstance().getA3DAttributeStringValue("7","143");
			double dqt = A3DStringUtils.stringNotNullOrEmpty(qt) ? Double.valueOf(qt) : 1;
			plannedTime = d * dqt;
			BigDecimal bd = new BigDecimal(plannedTime);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			res = bd.toString();
		}
		return res;
	}


	/**
	 * Getter for the <code>&lt;DT&gt;</code> element of the element in the XML document.
	 * @param document The XML document we want to use to build the element.
	 */
	@Deprecated
	public Element getXMLNode(Document document){
		// The element is built on the first call and then returned for every later call, even with
		// another document. Only src, ins, dttv and ctm are written.
		if (this.element == null) {
			this.element = document.createElement(CST_XML_TAG_NAME);
			this.element.setAttribute(CST_XML_ATT_SRC, this.getSource().getObjectId());
			this.element.setAttribute(CST_XML_ATT_INS, this.getInstance().getId());
			this.element.setAttribute(CST_XML_ATT_DTV, SimulationExecutor.getDateFormat().format(this.getDttv()));
			this.element.setAttribute(CST_XML_ATT_CTM, this.getCtm()+"");
		}
		return this.element;
	}

	public StringBuilder getSBNode() {
		// Writes the same tag as text, using SimulationExecutor's delimiters. Values are appended
		// as-is. It also writes code, dur, type, origin, qual, ml and rl. Every value dereferences
		// the source, the instance or the date, so call it only when isValid holds.
		StringBuilder res = new StringBuilder(SimulationExecutor.CST_XML_BALISE_OPEN);
		res.append(CST_XML_TAG_NAME);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_SRC);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		res.append(getSource().getObjectId());
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_INS);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		res.append(getInstance().getId());
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_CODE);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		res.append(getCode());
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_DTV);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		res.append(SimulationExecutor.getDateFormat().format(getDttv()));
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_DUR);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		res.append(getPlannedTime());
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_CTM);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		res.append(getCtm());
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_TYPE);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		// IM marks maintenance interventions; every other source is written as IR.
		res.append(getSource().isMaintenanceIntervention() ? CST_XML_TYPE_IM : CST_XML_TYPE_IR);
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(VirtualPT.CST_XML_ATT_ORIGIN);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		res.append(getOrigin().getId());
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_QUAL);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		res.append(getQualification());
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_ML);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		// The maintenance level comes from the intervention's own getter, cast by kind, not from
		// the ("9","9") attribute used by getMaintenanceLevel.
		res.append(getSource().isMaintenanceIntervention() ? ((MaintenanceIntervention)getSource()).getMaintenanceLevel() : ((RegulationIntervention)getSource()).getMaintenanceLevel());
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_SPACE);
		res.append(CST_XML_ATT_RL);
		res.append(SimulationExecutor.CST_XML_ATT_OPEN);
		// Maintenance interventions get an empty rl value.
		res.append(getSource().isRegulationIntervention() ? ((RegulationIntervention)getSource()).getRegulationLevel() : "");
		res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
		res.append(SimulationExecutor.CST_XML_END_BALISE_CLOSE);
		return res;
	}


	/**
	 * Is this DT valid ?
	 * @return True if valid.
	 */
	public boolean isValid() {
		// All four fields the writers depend on must be present; code, which can be null when the
		// source was missing, is not checked.
		return this.source != null && this.instance != null && this.ctm != null && this.dttv != null;
	}

	/**
	 * Setter.
	 * @param instance the instance to set
	 */
	protected void setInstance(IGTPObject instance) {
		this.instance = instance;
	}

	/**
	 * Setter.
	 * @param source the source to set
	 */
	protected void setSource(GMAOObject source) {
		this.source = source;
	}

	/**
	 * Setter.
	 * @param dTTV the dTTV to set
	 */
	protected void setDTTV(Date dTTV) {
		this.dttv = dTTV;
	}

	/**
	 * Setter.
	 * @param ctm the ctm to set
	 */
	protected void setCtm(double ctm) {
		this.ctm = ctm;
	}

	private void generateCode(){
		if(this.getSource() != null){
			// Yields "DT_" plus the source's code, for example "DT_M01", or just "DT" when the
			// source code is empty.
			String srcCode = this.getSource().isMaintenanceIntervention() ? ((MaintenanceIntervention)this.getSource()).getCode() : ((RegulationIntervention)this.getSource()).getCode();
			this.code = "DT" + (A3DStringUtils.stringNotNullOrEmpty(srcCode) ? "_"+srcCode : "");
		}
	}

	public String getObjectTypeId(){
		// Looks up the workspace's object type registered under the fixed DT constant and returns
		// null when that workspace has none.
		IGTPObjectType dtOt = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(this.getWorkspaceId(),A3DFixedConstants.A3D_OBJ_DT_A3D_ID);
		return dtOt != null ? dtOt.getId() : null;
	}
	
	public String getAttributeValue(String catId,String attTypeId) {
		// Dispatches on the A3D ids of the category and attribute, not on the ids passed in. Blank
		// arguments, unknown categories or attributes, and any unmatched pair all yield null.
		if(A3DStringUtils.stringNotNullOrEmpty(catId) && A3DStringUtils.stringNotNullOrEmpty(attTypeId)) {
			IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
			IGTPAttributeTypeCategory cat = dm.getAttributeTypeCategory(catId);
			if(cat != null && A3DStringUtils.stringNotNullOrEmpty(cat.getA3DId())) {
				IGTPAttributeType att = dm.getAttributeType(attTypeId);
				if(att != null && A3DStringUtils.stringNotNullOrEmpty(att.getA3DId())) {
					// Within the identity category: "4" gives the label, "61" the qualification,
					// "460" the origin id, and "9" the maintenance level id or "" when none.
					if(cat.getA3DId().equals(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)) {
						if(att.getA3DId().equals("4")) {
							return getLibelle();
						}
						if(att.getA3DId().equals("61")) {
							return getQualification();
						}
						if(att.getA3DId().equals("460")) {
							return getOrigin().getId();
						}
						if(att.getA3DId().equals("9")) {
							return getMaintenanceLevel() != null ? getMaintenanceLevel().getId() : "";
						}
					} else if(cat.getA3DId().equals("16")) {
						if(att.getA3DId().equals("464")) {
							// Category "16", attribute "464" returns the date formatted by
							// A3DDateUtils for database use.
							return A3DDateUtils.formatDateToBDD(getDttv());
						} else if(att.getA3DId().equals("465")) {
							// The "$$$" prefix is prepended as-is to the duration text read from
							// the source.
							return "$$$" + getInterventionDuration();
						}
					} else if(cat.getA3DId().equals("20")) {
						if(att.getA3DId().equals("461")) {
							// String concatenation turns a null ctm into "null", not into a null
							// result; a set value such as 2.5 gives "2.5".
							return getCtm()+"";
						}
					}
				}
			}
		}
		return null;
	}
}
