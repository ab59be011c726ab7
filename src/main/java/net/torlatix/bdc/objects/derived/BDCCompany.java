/*
 * Models a company as an ObjAction whose fields are loaded from the child values of one XML node
 * and mirrored into attributes of its DOM element. Every constructor tags the object with type
 * A3D_COMPANY, and the copy constructor then copies all fifteen company fields. initiateNodeParser
 * fills the fields through the setters. setCompanyName and setCompanyId also write the "name" and
 * "compid" attributes, so those attributes follow the fields.
 */
package net.torlatix.bdc.objects.derived;

import java.util.Map;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BDCCompany extends ObjAction {

	private static final long serialVersionUID = -8238028276564074228L;

	// Les balises XML propres à cet objet

	public final static String A3D_COMPANY = "A3D_COMPANY";
	/**
	 * Attribute key under which every constructor records the object type.
	 */
	public final static String BALISE_COMPANY_TYPE = "type";
	public final static String BALISE_COMPANY = A3D_COMPANY;
	/**
	 * Attribute key holding the company identifier, written by setCompanyId and by the
	 * two-argument setRootNode.
	 */
	public final static String BALISE_COMPANY_ID = "compid";
	/**
	 * Child element read as the company name during parsing.
	 */
	public final static String CST_COMPANY_NAME = "COMPANY_NAME";

	/**
	 * Cette classe désigne les informations d'une société.
	 */

	public BDCCompany() {
		super();
		updateObjectProperties(BALISE_COMPANY_TYPE, A3D_COMPANY);
	}

	public BDCCompany(String objectName) {
		super(objectName);
		updateObjectProperties(BALISE_COMPANY_TYPE, A3D_COMPANY);
	}

	public BDCCompany(ObjAction objBase) {
		super(objBase);
		updateObjectProperties(BALISE_COMPANY_TYPE, A3D_COMPANY);
	}

	/**
	 * Delegates to the ObjAction copy constructor first, so type and base state are in place. It
	 * then assigns each field directly, bypassing the setters, so null fields stay null and no
	 * name or BDC-name update is triggered.
	 */
	public BDCCompany(BDCCompany srcCpm) {
		this((ObjAction) srcCpm);
		companyName = srcCpm.companyName;
		companyId = srcCpm.companyId;
		companyTypeCode = srcCpm.companyTypeCode;
		companyDescription = srcCpm.companyDescription;
		companyAdress = srcCpm.companyAdress;
		companyPostalCode = srcCpm.companyPostalCode;
		companyCity = srcCpm.companyCity;
		companyCountry = srcCpm.companyCountry;
		companyMail = srcCpm.companyMail;
		companyPhoneNumber = srcCpm.companyPhoneNumber;
		companyFaxNumber = srcCpm.companyFaxNumber;
		companyWebSite = srcCpm.companyWebSite;
		companyDroit = srcCpm.companyDroit;
		companyCreationDate = srcCpm.companyCreationDate;
		companyBok = srcCpm.companyBok;
	}

	/**
	 * Shallow import is selected before the parent builds the root. Type and compid are written
	 * again once that root exists.
	 */
	@Override
	public synchronized Element setRootNode(Document currentDoc, Node parentNode) {
		setDeepNodeImport(false);
		final Element res = super.setRootNode(currentDoc, parentNode);
		updateObjectProperties(BALISE_COMPANY_TYPE, A3D_COMPANY);
		updateObjectProperties(BALISE_COMPANY_ID, getCompanyId());
		return res;
	}

	/**
	 * This form writes the profile-decorated display name instead of the type and id.
	 */
	@Override
	public synchronized Element setRootNode(Document currentDoc, Node parentNode, String nodeName) {
		setDeepNodeImport(false);
		final Element res = super.setRootNode(currentDoc, parentNode, nodeName);
		updateObjectProperties("name", getCompleteNameWithProfils());
		return res;
	}

	@Override
	public String toString() {
		return getCompanyName();
	}

	@Override
	public synchronized void updateXmlNameAttribute() {
		updateObjectProperties("name", getCompleteNameWithProfils());
	}

	/**
	 * With no associated positive elements the result is just the company name. Otherwise, every
	 * match of the generated LOG_PROFILE prefix is removed from the collection's text (replaceAll
	 * treats the prefix as a regular expression), and the remainder is wrapped in parentheses.
	 * Because profilsStg already starts with a space, a name Acme with remaining text ADMIN gives
	 * "Acme  (ADMIN)", with two spaces.
	 */
	protected synchronized String getCompleteNameWithProfils() {
		if (!getAssociatedPositiveElt().isEmpty()) {
			String profilsStg = " (" + A3DUtils.collectionToString(getAssociatedPositiveElt()).replaceAll(A3DKnowledgeFactory.generateBDCName("LOG_PROFILE", ""), "")
					+ ")";
			return getCompanyName() + " " + profilsStg;
		} else {
			return getCompanyName();
		}
	}

	/**
	 * A null node returns false and changes nothing. Otherwise loading is flagged before the
	 * parent parse and cleared only after every setter has run, so the whole load, including the
	 * attribute updates the setters make, happens under the flag.
	 */
	@Override
	public synchronized boolean initiateNodeParser(Node currentNode) {
		if (currentNode != null) {
			setLoadingData(true);
			super.initiateNodeParser(currentNode);
			// Only the node's own level is read. The setters for name, id, creation date and BOK
			// ignore null or empty values, so an absent child keeps the current value. The other
			// setters store whatever the map yields, null included.
			Map<String, String> nodeMap = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			setCompanyName(nodeMap.get(CST_COMPANY_NAME));
			setCompanyId(nodeMap.get("COMPANY_NUM_ID"));
			setCompanyDescription(nodeMap.get("COMPANY_DESC"));
			setCompanyMail(nodeMap.get("COMPANY_MAIL"));
			setCompanyAdress(nodeMap.get("COMPANY_ADDRESS"));
			setCompanyPostalCode(nodeMap.get("COMPANY_POSTAL_CODE"));
			setCompanyCity(nodeMap.get("COMPANY_CITY"));
			setCompanyCountry(nodeMap.get("COMPANY_COUNTRY"));
			setCompanyPhoneNumber(nodeMap.get("COMPANY_PHONE"));
			setCompanyFaxNumber(nodeMap.get("COMPANY_FAX"));
			setCompanyWebSite(nodeMap.get("COMPANY_WEBSITE"));
			setCompanyCreationDate(nodeMap.get("COMPANY_CREATION_DATE"));
			setCompanyTypeCode(nodeMap.get("COMPANY_ACTIVITY_CODE"));
			setCompanyBok(nodeMap.get("COMPANY_BOK"));
			setLoadingData(false);
			return true;
		} else {
			return false;
		}
	}

	private String companyName;
	private String companyId;
	private String companyTypeCode;
	private String companyDescription;
	private String companyAdress;
	private String companyPostalCode;
	private String companyCity;
	private String companyCountry;
	private String companyMail;
	private String companyPhoneNumber;
	private String companyFaxNumber;
	private String companyWebSite;
	/**
	 * Set only through setCompanyDroit and the copy constructor; the parser never reads it.
	 */
	private String companyDroit;
	private String companyCreationDate;
	private String companyBok;

	public synchronized String getCompanyName() {
		return companyName;
	}

	public synchronized String getCompanyId() {
		return companyId;
	}

	public synchronized String getCompanyBok() {
		return companyBok;
	}

	public synchronized String getCompanyTypeCode() {
		return companyTypeCode;
	}

	public synchronized String getCompanyDescription() {
		return companyDescription;
	}

	public synchronized String getCompanyAdress() {
		return companyAdress;
	}

	public synchronized String getCompanyPostalCode() {
		return companyPostalCode;
	}

	public synchronized String getCompanyCity() {
		return companyCity;
	}

	public synchronized String getCompanyCountry() {
		return companyCountry;
	}

	public synchronized String getCompanyMail() {
		return companyMail;
	}

	public synchronized String getCompanyPhoneNumber() {
		return companyPhoneNumber;
	}

	public synchronized String getCompanyFaxNumber() {
		return companyFaxNumber;
	}

	public synchronized String getCompanyWebSite() {
		return companyWebSite;
	}

	public synchronized String getCompanyDroit() {
		return companyDroit;
	}

	public synchronized String getCompanyCreationDate() {
		return companyCreationDate;
	}

	/**
	 * Null or empty names are ignored. The field is stored first so that
	 * getCompleteNameWithProfils sees the new name. A BDC name built from LOG_CMP and the company
	 * name is then passed to updateBdcNameIfNecessary.
	 */
	public synchronized void setCompanyName(String companyName) {
		if (A3DStringUtils.stringNotNullOrEmpty(companyName)) {
			this.companyName = companyName;
			updateObjectProperties("name", getCompleteNameWithProfils());
			String nName = A3DKnowledgeFactory.generateBDCName("LOG_CMP", getCompanyName());
			updateBdcNameIfNecessary(nName);
		}
	}

	/**
	 * Null or empty ids are ignored; otherwise the id is mirrored into the compid attribute.
	 */
	public synchronized void setCompanyId(String companyId) {
		if (A3DStringUtils.stringNotNullOrEmpty(companyId)) {
			this.companyId = companyId;
			updateObjectProperties(BALISE_COMPANY_ID, companyId);
		}
	}

	public synchronized void setCompanyBok(String companyBok) {
		if (A3DStringUtils.stringNotNullOrEmpty(companyBok)) {
			this.companyBok = companyBok;
		}
	}

	/**
	 * Unlike the name and id setters, this setter and the contact setters below accept null or
	 * empty values and touch no attribute.
	 */
	public synchronized void setCompanyTypeCode(String companyTypeCode) {
		this.companyTypeCode = companyTypeCode;
	}

	public synchronized void setCompanyDescription(String companyDescription) {
		this.companyDescription = companyDescription;
	}

	public synchronized void setCompanyAdress(String companyAdress) {
		this.companyAdress = companyAdress;
	}

	public synchronized void setCompanyPostalCode(String companyPostalCode) {
		this.companyPostalCode = companyPostalCode;
	}

	public synchronized void setCompanyCity(String companyCity) {
		this.companyCity = companyCity;
	}

	public synchronized void setCompanyCountry(String companyCountry) {
		this.companyCountry = companyCountry;
	}

	public synchronized void setCompanyMail(String companyMail) {
		this.companyMail = companyMail;
	}

	public synchronized void setCompanyPhoneNumber(String companyPhoneNumber) {
		this.companyPhoneNumber = companyPhoneNumber;
	}

	public synchronized void setCompanyFaxNumber(String companyFaxNumber) {
		this.companyFaxNumber = companyFaxNumber;
	}

	public synchronized void setCompanyWebSite(String companyWebSite) {
		this.companyWebSite = companyWebSite;
	}

	public synchronized void setCompanyDroit(String companyDroit) {
		if (A3DStringUtils.stringNotNullOrEmpty(companyDroit)) {
			this.companyDroit = companyDroit;
		}
	}

	/**
	 * Null or empty values are ignored, so a missing creation date during parsing keeps the one
	 * already held.
	 */
	public synchronized void setCompanyCreationDate(String companyCreationDate) {
		if (A3DStringUtils.stringNotNullOrEmpty(companyCreationDate)) {
			this.companyCreationDate = companyCreationDate;
		}
	}
}
