/*
 * Holds a profile read from XML and mirrors its key fields into the base object's properties.
 * initiateNodeParser copies the element's attributes into string fields. It parses the creator and
 * last-administrator sub-elements into two lazily created BDCUser objects and copies their user
 * IDs into string fields. Both setRootNode forms rebuild the base element and then rewrite type,
 * id, name and tooltip. getToolTip builds an HTML summary from the two stored dates and the users'
 * names. Every accessor is synchronized on the instance, so parsing, node building and field
 * access on one profile do not interleave.
 */
package net.torlatix.bdc.objects.derived;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BDCProfil extends ObjAction {



	/**
	 * Version identifier for Java serialization of this object.
	 */
	private static final long serialVersionUID = 7539486636213863653L;

//--- Constantes

	// Balises XML
	public static final String	BDC_PROFIL 	= "A3D_PROFILE";
	/**
	 * Attribute names read from the profile element in initiateNodeParser; CST_PROFILE_NUM_ID is
	 * also reused as a property key.
	 */
	public static final String	CST_PROFILE_NUM_ID		= "PROFILE_NUM_ID";
	public static final String	CST_PROFILE_NAME		= "PROFILE_NAME";
	public static final String CST_PROFILE_DESCRIPTION		= "PROFILE_DESCRIPTION";
	public static final String CST_PROFILE_CREATION_DATE	= "PROFILE_CREATION_DATE";
	public static final String CST_PROFILE_MODIFICATION_DATE	= "PROFILE_MODIFICATION_DATE";
	/**
	 * Tag names of sub-elements searched under the profile element; the first child of the first
	 * match is parsed as a BDCUser.
	 */
	public static final String CST_PROFILE_CREATOR	= "PROFILE_CREATOR";
	public static final String CST_PROFILE_LASTADM = "PROFILE_LAST_ADM";
	// Balises XML extra de l'objet
	public static final String BALISE_PROFIL_TYPE = "type";

//--- Variables membres de la classe

	// Caractéristiques de l'objet
	private String	profilId;
	/**
	 * The setters ignore null or empty input for id, name and both dates, so these fields keep
	 * their last non-empty value.
	 */
	private String	profilName;
	private String profilDescription;
	private String profilCreationDate;
	private String profilModificationDate;
	/**
	 * Creator and last-administrator IDs are not read from attributes; initiateNodeParser copies
	 * them from the parsed BDCUser objects.
	 */
	private String profilCreatorId;
	private String profilLatestAdministratorId;
	// Objets dérivés
	private BDCUser creatorUser;
	/**
	 * Created on first access by getCreatorUser and getLastAdminUser, so callers always receive a
	 * non-null user.
	 */
	private BDCUser lastAdminUser;


//------------------------------------------------------------------------------
//--- Constructeur
//------------------------------------------------------------------------------

	public BDCProfil() {
		super();
		// Every constructor tags the object with type A3D_PROFILE under the "type" property key.
		updateObjectProperties(BALISE_PROFIL_TYPE, BDCProfil.BDC_PROFIL);
	}

	public BDCProfil(String objectName) {
		super(objectName);
		updateObjectProperties(BALISE_PROFIL_TYPE, BDCProfil.BDC_PROFIL);
	}

	public BDCProfil(ObjAction objBase) {
		super(objBase);
		updateObjectProperties(BALISE_PROFIL_TYPE, BDCProfil.BDC_PROFIL);
	}
	
	public BDCProfil(BDCProfil srcUser) {
		
		// Copies the base part through the ObjAction constructor, then five string fields; creator
		// and administrator IDs and users are left unset.
		this((ObjAction) srcUser);
		
		profilId				= srcUser.getProfilId();
		profilName				= srcUser.getProfilName();
		profilDescription		= srcUser.getProfilDescription();
		profilCreationDate		= srcUser.getProfilCreationDate();
		profilModificationDate	= srcUser.getProfilModificationDate();

	}


//------------------------------------------------------------------------------
//--- Gestion XML
//------------------------------------------------------------------------------

	@Override
	synchronized public Element		setRootNode			(Document currentDoc, Node parentNode) {
		// Deep node import is switched off before the base class builds the root element.
		setDeepNodeImport(false);
		Element res = super.setRootNode(currentDoc, parentNode);
		// Properties are written after the base element exists; the tooltip value is null unless
		// both dates are set.
		updateObjectProperties(BALISE_PROFIL_TYPE, BDCProfil.BDC_PROFIL);
		updateObjectProperties(CST_PROFILE_NUM_ID, getProfilId());
		updateObjectProperties("name", getProfilName());
		updateObjectProperties("tooltip", getToolTip());
		return res;
	}
	
	
	@Override
	synchronized public Element		setRootNode			(Document currentDoc, Node parentNode, String nodeName) {
		// Same sequence as the two-argument form, with the element name chosen by the caller.
		setDeepNodeImport(false);
		Element res = super.setRootNode(currentDoc, parentNode, nodeName);
		updateObjectProperties(BALISE_PROFIL_TYPE, BDCProfil.BDC_PROFIL);
		updateObjectProperties(CST_PROFILE_NUM_ID, getProfilId());
		updateObjectProperties("name", getProfilName());
		updateObjectProperties("tooltip", getToolTip());
		return res;
	}
	
	@Override
	synchronized public String	toString			() {
		// Returns the profile name, which is null until a non-empty name has been set.
		return this.getProfilName();
	}
	
	@Override
	synchronized public void		updateXmlNameAttribute() {
		updateObjectProperties("name", getProfilName());
	}
	
	@Override
	synchronized public boolean	initiateNodeParser	(Node currentNode) {

		if (currentNode != null) {
			// The loading flag stays true for the whole parse and is cleared just before returning
			// true.
			setLoadingData(true);
			// Traitement du parent
			super.initiateNodeParser(currentNode);
			// Récupération de la valeur des attributs
			Element cElt = ((Element) currentNode);
			// DOM getAttribute yields an empty string for a missing attribute, so the guarded
			// setters keep previous values; only the description accepts the empty string.
			setProfilId(cElt.getAttribute(CST_PROFILE_NUM_ID));
			setProfilName(cElt.getAttribute(CST_PROFILE_NAME));
			setProfilDescription(cElt.getAttribute(CST_PROFILE_DESCRIPTION));
			setProfilCreationDate(cElt.getAttribute(CST_PROFILE_CREATION_DATE));
			setProfilModificationDate(cElt.getAttribute(CST_PROFILE_MODIFICATION_DATE));
			updateObjectProperties(CST_PROFILE_NUM_ID, getProfilId());
			updateObjectProperties("name", getProfilName());
			// Récupération des données utilisateur
			NodeList creatNodeList = cElt.getElementsByTagName(CST_PROFILE_CREATOR);
			// getElementsByTagName searches all descendants, and only the first match is used.
			if (creatNodeList != null && creatNodeList.getLength() > 0)
				getCreatorUser().initiateNodeParser(creatNodeList.item(0).getFirstChild());
			NodeList modifNodeList = cElt.getElementsByTagName(CST_PROFILE_LASTADM);
			if (modifNodeList != null && modifNodeList.getLength() > 0)
				getLastAdminUser().initiateNodeParser(modifNodeList.item(0).getFirstChild());
			// If no user element was found, the IDs come from the default BDCUser created by the
			// getter.
			setProfilCreator(getCreatorUser().getUserID());
			setProfilLatestAdministrator(getLastAdminUser().getUserID());
			// The tooltip is computed last because it reads both dates and both users set above.
			updateObjectProperties("tooltip", getToolTip());
			setLoadingData(false);
			return true;
		}
		else
			return false;
	}


//------------------------------------------------------------------------------
//--- Préparation du tooltip
//------------------------------------------------------------------------------

	synchronized protected String 	getToolTip			() {
		
		// Stays null, so no tooltip is built, unless both creation and modification dates are set.
		String res = null;
		
		if ((getProfilCreationDate() != null) && (getProfilModificationDate() != null)) {
			res = "<html><body bgcolor=\"#fee78b\"><table>";
			res += "<th align=\"center\"colspan=\"2\"" + " color=\"#0053c3\"><b>" + "Information sur le profil" + "</b></th>";
			res += "<tr>";
			res += "<td><img src=\"" + getClass().getResource(ImgResources.I_INFORMATION_32x32) + "\"></img></td>";
			String stgDate = null;
			Date createDate = new Date();
			// Output pattern for display; stored dates are parsed with the compact yyyyMMddHHmmss
			// pattern below.
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH'h'mm ss's'");
			try {
				createDate.setTime((new SimpleDateFormat("yyyyMMddHHmmss").parse(getProfilCreationDate())).getTime());
				stgDate = dateFormat.format(createDate);
			} catch (ParseException e) {
				// An unparsable date is shown as "N/A" rather than aborting the tooltip.
				stgDate = "N/A";
			}
			res += "<td align=\"left\" width=\"250px\"><p>Création le " + stgDate + " par " + getCreatorUser().getCompleteUserName();
			try {
				// The same Date instance and output formatter are reused for the modification
				// date.
				createDate.setTime((new SimpleDateFormat("yyyyMMddHHmmss").parse(getProfilModificationDate())).getTime());
				stgDate = dateFormat.format(createDate);
			} catch (ParseException e) {
				stgDate = "N/A";
			}
			res += "<br>Modification le " + stgDate + " par " + getLastAdminUser().getCompleteUserName() + "</p></td>";
			res += "</tr></table></body></html>";
		}
		
		return res;
	}


//------------------------------------------------------------------------------
//--- Les Getters / Setters
//------------------------------------------------------------------------------

	synchronized public String	getProfilId			() {
		return profilId;
	}

	synchronized public String	getProfilName		() {
		return profilName;
	}

	synchronized public String getProfilDescription() {
		return profilDescription;
	}

	synchronized public String getProfilCreationDate() {
		return profilCreationDate;
	}
 
	synchronized public String getProfilModificationDate() {
		return profilModificationDate;
	}
	
	synchronized public String getProfilCreator() {
		return profilCreatorId;
	}
	
	synchronized public BDCUser getCreatorUser() {
		if (creatorUser == null) {
			creatorUser = new BDCUser();
		}
		return creatorUser;
	}
	
	synchronized public BDCUser getLastAdminUser() {
		if (lastAdminUser == null) {
			lastAdminUser = new BDCUser();
		}
		return lastAdminUser;
	}

	synchronized public String getProfilLatestAdministrator() {
		return profilLatestAdministratorId;
	}

	synchronized public void	setProfilId			(String profilId) {
		// Null or empty IDs are ignored.
		if (A3DStringUtils.stringNotNullOrEmpty(profilId))
			this.profilId = profilId;
	}

	synchronized public void	setProfilName		(String profilName) {
		if (A3DStringUtils.stringNotNullOrEmpty(profilName)) {
			this.profilName = profilName;
			updateObjectProperties("name", profilName);
			// A non-empty name also yields a generated BDC name under the "LOG_PROFILE" key,
			// passed to updateBdcNameIfNecessary.
			String nName = A3DKnowledgeFactory.generateBDCName("LOG_PROFILE", profilName);
			updateBdcNameIfNecessary(nName);
		}
	}

	synchronized public void setProfilDescription(String profilDescription) {
		// Unlike the other string setters, this one stores null or empty values as given.
		this.profilDescription = profilDescription;
	}

	synchronized public void setProfilCreationDate(String profilCreationDate) {
		if (A3DStringUtils.stringNotNullOrEmpty(profilCreationDate))
			this.profilCreationDate = profilCreationDate;
	}

	/**
	 * The argument is stored as the modification date, read by getToolTip.
	 */
	synchronized public void setProfilModificationDate(String profilExpirationDate) {
		if (A3DStringUtils.stringNotNullOrEmpty(profilExpirationDate))
			this.profilModificationDate = profilExpirationDate;
	}
	
	synchronized public void setProfilCreator(String profilCreator) {
		// Stored as given, including null; initiateNodeParser fills it from the creator user's ID.
		this.profilCreatorId = profilCreator;
	}

	synchronized public void setProfilLatestAdministrator(
			String profilLatestAdministrator) {
		// Stored as given; filled from the last administrator's user ID during parsing.
		this.profilLatestAdministratorId = profilLatestAdministrator;
	}

}
