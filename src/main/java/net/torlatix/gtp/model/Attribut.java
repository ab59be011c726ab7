package net.torlatix.gtp.model;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.model.attributetype.AttributeType;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Value of one attribute of an object, with its type, its condition flag and who created and
 * last changed it.
 */
public class Attribut {

	private String id;
	private AttributeType attributeType;
	private String value;
	private boolean condition;
	private String dateCreation;
	private String dateMaj;
	private String creator;
	private String modifier;
	private String idCreator;
	private String idModifier;

	/**
	 * Only the id is set here; the other fields stay unset until complete reads a server row.
	 */
	public Attribut(String id) {
		this.id = id;
	}

	/**
	 * Reads one attribute row of the server. The type is looked up in the data model of the
	 * current workspace; a CONDITION of "0" gives false and any other value true.
	 */
	public void complete(Node node) {
		setValue(A3DXMLUtils.tryToGetValue(node, "ATT_VALUE"));
		String idAttType = A3DXMLUtils.tryToGetValue(node, "ATT_TYPE_ID");
		// The type comes from the workspace in IfcViewerFrame.workspaceId, read at each call, not
		// from the desktop workspace that Graphic uses.
		setAttributeType(Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().attributType(idAttType));
		setDateCreation(A3DXMLUtils.tryToGetValue(node, "ATT_DCRE"));
		setDateMaj(A3DXMLUtils.tryToGetValue(node, "ATT_DMAJ"));
		setCreator(A3DXMLUtils.tryToGetValue(node, "CRE_NAME"));
		setModifier(A3DXMLUtils.tryToGetValue(node, "MAJ_NAME"));
		setIdCreator(A3DXMLUtils.tryToGetValue(node, "ATT_CREATOR"));
		setIdModifier(A3DXMLUtils.tryToGetValue(node, "ATT_MODIFIER"));
		// Any value other than exactly "0", including null, sets the flag to true.
		setCondition(!"0".equals(A3DXMLUtils.tryToGetValue(node, "CONDITION")));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public AttributeType getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(AttributeType attributeType) {
		this.attributeType = attributeType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean getCondition() {
		return condition;
	}

	public void setCondition(boolean condition) {
		this.condition = condition;
	}

	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}

	public void setDateMaj(String dateMaj) {
		this.dateMaj = dateMaj;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public void setIdCreator(String idCreator) {
		this.idCreator = idCreator;
	}

	public void setIdModifier(String idModifier) {
		this.idModifier = idModifier;
	}
}
