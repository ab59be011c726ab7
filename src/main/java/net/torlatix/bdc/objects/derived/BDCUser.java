/*
 * Represents a user record as a set of string fields, loaded from the attributes of an XML element
 * and mirrored into the object properties that ObjAction keeps: "type", "userid" and "name".
 * initiateNodeParser fills every field from the element, and the XML root-node methods write those
 * properties back when a node is built. Most setters ignore null or empty input. The address and
 * phone setters always assign, and the authentication setter falls back to a default. The "name"
 * property is the last and first name plus a list of associated profiles, and it is recomputed
 * whenever a name setter accepts a value. Every public method is synchronized on the instance, so
 * one thread's update of a field and its derived property is not interleaved with another's.
 */
package net.torlatix.bdc.objects.derived;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BDCUser extends ObjAction {

    private static final long serialVersionUID = -5624189520840183228L;

    /**
     * This is the value written to the "type" property, and through BALISE_USER it also serves as
     * the user element tag.
     */
    public static final String A3D_USER = "A3D_USER";

    public static final String BALISE_USER_TYPE = "type";

    public static final String BALISE_USER = A3D_USER;

    public static final String BALISE_USER_ID = "userid";

    /**
     * The CST_ constants are the attribute names that initiateNodeParser reads. CST_COMPAGNY_ID
     * maps to "COMPANY_NUM_ID".
     */
    public static final String CST_USER_ID = "USER_NUM_ID";

    public static final String CST_USER_CIVILITY = "USER_CIVILITY";

    public static final String CST_USER_FIRSTNAME = "USER_FIRSTNAME";

    public static final String CST_USER_NAME = "USER_NAME";

    public static final String CST_USER_LOGIN = "USER_LOGIN";

    public static final String CST_USER_PASSWORD = "USER_PASSWORD";

    public static final String CST_COMPAGNY_ID = "COMPANY_NUM_ID";

    public static final String CST_USER_MAIL = "USER_MAIL";

    public static final String CST_USER_ADRESS = "USER_ADDRESS";

    public static final String CST_USER_POSTAL_CODE = "USER_POSTAL_CODE";

    public static final String CST_USER_CITY = "USER_CITY";

    public static final String CST_USER_COUNTRY = "USER_COUNTRY";

    public static final String CST_USER_PHONE = "USER_PHONE";

    public static final String CST_USER_FAX = "USER_FAX";

    public static final String CST_USER_CELULAR = "USER_CELULAR";

    public static final String CST_USER_BOK_SHARED = "USER_BOK_SHARED";

    public static final String CST_USER_BOK = "USER_BOK";

    public static final String CST_USER_CREATOR = "USER_NUM_ID_CREATOR";

    public static final String CST_USER_FIRST_CONNECTION = "USER_FIRST_CONNECTION";

    public static final String CST_USER_AUTHENTICATION = "USER_AUTHENTICATION";

    /**
     * Each field is null until a setter accepts a value. Guarded setters never overwrite a field
     * with null or empty, so such a field keeps its last non-empty value.
     */
    private String userCivility;

    private String userLastName;

    private String userFirstName;

    private String userMail;

    private String userLogin;

    private String userPassWord;

    private String userAddress;

    private String userPostalCode;

    private String userCity;

    private String userCountry;

    private String userPhoneNumber;

    private String userCellPhoneNumber;

    private String userFaxNumber;

    private String userCompany;

    private String userID;

    private String userIDCreate;

    private String userBoS;

    private String userBoK;

    private String userFrstConnection;

    private String userAuthenticationType;

    /**
     * Each constructor sets type A3D_USER right after the parent constructor, so the tag exists
     * before any field is set.
     */
    public BDCUser() {
        super();
        updateObjectProperties(BALISE_USER_TYPE, A3D_USER);
    }

    public BDCUser(String objectName) {
        super(objectName);
        updateObjectProperties(BALISE_USER_TYPE, A3D_USER);
    }

    public BDCUser(ObjAction objBase) {
        super(objBase);
        updateObjectProperties(BALISE_USER_TYPE, A3D_USER);
    }

    public BDCUser(BDCUser srcUser) {
        // Runs the ObjAction copy first, so the constructor there sets the type property; every
        // field is then copied by reference.
        this((ObjAction) srcUser);
        userCivility = srcUser.userCivility;
        userLastName = srcUser.userLastName;
        userFirstName = srcUser.userFirstName;
        userMail = srcUser.userMail;
        userLogin = srcUser.userLogin;
        userPassWord = srcUser.userPassWord;

        userAddress = srcUser.userAddress;
        userPostalCode = srcUser.userPostalCode;
        userCity = srcUser.userCity;
        userCountry = srcUser.userCountry;
        userPhoneNumber = srcUser.userPhoneNumber;
        userCellPhoneNumber = srcUser.userCellPhoneNumber;
        userFaxNumber = srcUser.userFaxNumber;

        userCompany = srcUser.userCompany;
        userID = srcUser.userID;
        userIDCreate = srcUser.userIDCreate;
        userBoS = srcUser.userBoS;
        userBoK = srcUser.userBoK;
        userFrstConnection = srcUser.userFrstConnection;
        userAuthenticationType = srcUser.userAuthenticationType;
    }

    @Override
    public synchronized Element setRootNode(Document currentDoc, Node parentNode) {
        // Deep node import is switched off before the parent builds the node. Type and user id are
        // then set after the parent call, so they are refreshed on every call whatever the parent
        // left.
        setDeepNodeImport(false);
        Element res = super.setRootNode(currentDoc, parentNode);
        updateObjectProperties(BALISE_USER_TYPE, A3D_USER);
        updateObjectProperties(BALISE_USER_ID, getUserID());
        return res;
    }

    @Override
    public synchronized Element setRootNode(Document currentDoc, Node parentNode, String nodeName) {
        setDeepNodeImport(false);
        Element res = super.setRootNode(currentDoc, parentNode, nodeName);
        updateObjectProperties("name", getCompleteNameWithProfils());
        return res;
    }

    @Override
    public synchronized String toString() {
        return getCompleteUserName();
    }

    @Override
    public synchronized void updateXmlNameAttribute() {
        updateObjectProperties("name", getCompleteNameWithProfils());
    }

    /**
     * Builds the display name from getCompleteUserName and the associated positive elements. The
     * generated LOG_PROFILE name is stripped from their string form, and String.replaceAll treats
     * that name as a regular expression. Example: with complete name "Smith Anna" and a stripped
     * profile string "ADMIN", the result is "Smith Anna  (ADMIN)". There are two spaces because
     * one is added before profilsStg and profilsStg itself starts with one. With no associated
     * elements, the result is just "Smith Anna".
     */
    protected synchronized  String getCompleteNameWithProfils() {
        String profilsStg = "";
        if (!getAssociatedPositiveElt().isEmpty()) {
            profilsStg = " (" + (A3DUtils.collectionToString(getAssociatedPositiveElt()).replaceAll(A3DKnowledgeFactory.generateBDCName("LOG_PROFILE", ""), "") + ")");
            return getCompleteUserName() + " " + profilsStg;

        }
        return getCompleteUserName();
    }

    @Override
    public synchronized boolean initiateNodeParser(Node currentNode) {
        if (currentNode != null) {
            // The loading flag is raised before the parent parse and lowered only after every
            // field and property is set.
            setLoadingData(true);
            super.initiateNodeParser(currentNode);
            final Element cElt = (Element) currentNode;

            // DOM getAttribute returns an empty string for a missing attribute. Guarded setters
            // therefore keep their current value when the attribute is absent, but the unguarded
            // address and phone setters store the empty string.
            setUserCivility(cElt.getAttribute(CST_USER_CIVILITY));

            // The name setters each refresh "name" while the other fields are still half-loaded.
            // The final refresh after all fields are read gives the settled value.
            setUserLastName(cElt.getAttribute(CST_USER_NAME));

            setUserFirstName(cElt.getAttribute(CST_USER_FIRSTNAME));

            setUserLogin(cElt.getAttribute(CST_USER_LOGIN));
            setUserPassWord(cElt.getAttribute(CST_USER_PASSWORD));

            setUserID(cElt.getAttribute(CST_USER_ID));
            setUserCompany(cElt.getAttribute(CST_COMPAGNY_ID));

            setUserMail(cElt.getAttribute(CST_USER_MAIL));

            setUserAddress(cElt.getAttribute(CST_USER_ADRESS));
            setUserPostalCode(cElt.getAttribute(CST_USER_POSTAL_CODE));
            setUserCity(cElt.getAttribute(CST_USER_CITY));
            setUserCountry(cElt.getAttribute(CST_USER_COUNTRY));
            setUserPhoneNumber(cElt.getAttribute(CST_USER_PHONE));
            setUserFaxNumber(cElt.getAttribute(CST_USER_FAX));
            setUserCellPhoneNumber(cElt.getAttribute(CST_USER_CELULAR));

            setUserBoS(cElt.getAttribute(CST_USER_BOK_SHARED));
            setUserBoK(cElt.getAttribute(CST_USER_BOK));
            setUserIDCreate(cElt.getAttribute(CST_USER_CREATOR));
            setUserFrstConnection(cElt.getAttribute(CST_USER_FIRST_CONNECTION));
            // A missing authentication attribute sets the "A3D" default instead of keeping the
            // previous type.
            setUserAuthenticationType(cElt.getAttribute(CST_USER_AUTHENTICATION));

            // When the id attribute is absent, setUserID keeps the previous id, so this writes the
            // old id back.
            updateObjectProperties(BALISE_USER_ID, getUserID());
            updateObjectProperties("name", getCompleteNameWithProfils());
            setLoadingData(false);
            return true;
        }
        return false;
    }

    /**
     * Example: last name "Smith" and first name "Anna" give "Smith Anna". A null first name gives
     * just "Smith".
     */
    public synchronized String getCompleteUserName() {
        return getUserLastName() + (getUserFirstName() != null ? " " + getUserFirstName() : "");
    }

    public synchronized String getUserCivility() {
        return userCivility;
    }

    public synchronized String getUserLastName() {
        return userLastName;
    }

    public synchronized String getUserFirstName() {
        return userFirstName;
    }

    public synchronized String getUserMail() {
        return userMail;
    }

    public synchronized String getUserLogin() {
        return userLogin;
    }

    public synchronized String getUserPassWord() {
        return userPassWord;
    }

    public synchronized String getUserAddress() {
        return userAddress;
    }

    public synchronized String getUserPostalCode() {
        return userPostalCode;
    }

    public synchronized String getUserCity() {
        return userCity;
    }

    public synchronized String getUserCountry() {
        return userCountry;
    }

    public synchronized String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public synchronized String getUserCellPhoneNumber() {
        return userCellPhoneNumber;
    }

    public synchronized String getUserFaxNumber() {
        return userFaxNumber;
    }

    public synchronized String getUserCompany() {
        return userCompany;
    }

    public synchronized String getUserID() {
        return userID;
    }

    public synchronized String getUserIDCreate() {
        return userIDCreate;
    }

    public synchronized String getUserBoS() {
        return userBoS;
    }

    public synchronized String getUserBoK() {
        return userBoK;
    }

    public synchronized String getUserFrstConnection() {
        return userFrstConnection;
    }

    public synchronized String getUserAuthenticationType() {
        return userAuthenticationType;
    }

    public synchronized void setUserCivility(String userCivility) {
        if (A3DStringUtils.stringNotNullOrEmpty(userCivility)) {
            this.userCivility = userCivility;
        }
    }

    /**
     * The candidate name is the generated LOG_USR name for the current complete user name.
     * updateBdcNameIfNecessary decides whether it replaces the current one.
     */
    public synchronized void updateBdcName() {
        String nName = A3DKnowledgeFactory.generateBDCName("LOG_USR", getCompleteUserName());
        updateBdcNameIfNecessary(nName);
    }

    /**
     * Only an accepted, non-empty last name triggers the "name" recompute. A rejected value leaves
     * both the field and the property unchanged.
     */
    public synchronized void setUserLastName(String userLastName) {
        if (A3DStringUtils.stringNotNullOrEmpty(userLastName)) {
            this.userLastName = userLastName;
            updateObjectProperties("name", getCompleteNameWithProfils());
        }
    }

    /**
     * Same rule as the last name. Since getCompleteUserName skips a null first name, the name
     * shows no first part until one is accepted.
     */
    public synchronized void setUserFirstName(String userFirstName) {
        if (A3DStringUtils.stringNotNullOrEmpty(userFirstName)) {
            this.userFirstName = userFirstName;
            updateObjectProperties("name", getCompleteNameWithProfils());
        }
    }

    public synchronized void setUserMail(String userMail) {
        if (A3DStringUtils.stringNotNullOrEmpty(userMail)) {
            this.userMail = userMail;
        }
    }

    public synchronized void setUserLogin(String userLogin) {
        if (A3DStringUtils.stringNotNullOrEmpty(userLogin)) {
            this.userLogin = userLogin;
        }
    }

    /**
     * Empty input cannot clear the stored password. It only ever changes to another non-empty
     * value.
     */
    public synchronized void setUserPassWord(String userPassWord) {
        if (A3DStringUtils.stringNotNullOrEmpty(userPassWord)) {
            this.userPassWord = userPassWord;
        }
    }

    /**
     * This setter and the six after it have no empty check. Null or empty input replaces the
     * stored value, which lets a parsed element clear these fields.
     */
    public synchronized void setUserAddress(String userAdress) {
        this.userAddress = userAdress;
    }

    public synchronized void setUserPostalCode(String userPostalCode) {
        this.userPostalCode = userPostalCode;
    }

    public synchronized void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public synchronized void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public synchronized void setUserPhoneNumber(String userPhone) {
        this.userPhoneNumber = userPhone;
    }

    public synchronized void setUserCellPhoneNumber(String userCellphone) {
        this.userCellPhoneNumber = userCellphone;
    }

    public synchronized void setUserFaxNumber(String userFax) {
        this.userFaxNumber = userFax;
    }

    /**
     * Company, id, creator id and the two BoK fields follow the guarded pattern. The first
     * non-empty value sticks until another non-empty value replaces it.
     */
    public synchronized void setUserCompany(String userCompany) {
        if (A3DStringUtils.stringNotNullOrEmpty(userCompany)) {
            this.userCompany = userCompany;
        }
    }

    public synchronized void setUserID(String userID) {
        if (A3DStringUtils.stringNotNullOrEmpty(userID)) {
            this.userID = userID;
        }
    }

    public synchronized void setUserIDCreate(String userIDCreate) {
        if (A3DStringUtils.stringNotNullOrEmpty(userIDCreate)) {
            this.userIDCreate = userIDCreate;
        }
    }

    public synchronized void setUserBoS(String userBoS) {
        if (A3DStringUtils.stringNotNullOrEmpty(userBoS)) {
            this.userBoS = userBoS;
        }
    }

    public synchronized void setUserBoK(String userBoK) {
        if (A3DStringUtils.stringNotNullOrEmpty(userBoK)) {
            this.userBoK = userBoK;
        }
    }

    /**
     * Same guard as the fields above. An empty attribute during parsing leaves the previous
     * first-connection value untouched.
     */
    public synchronized void setUserFrstConnection(String userFrstConnection) {
        if (A3DStringUtils.stringNotNullOrEmpty(userFrstConnection)) {
            this.userFrstConnection = userFrstConnection;
        }

    }

    /**
     * Null or empty input sets "A3D" instead of being ignored, so after any call this field is
     * never null or empty.
     */
    public synchronized void setUserAuthenticationType(String userAuthenticationType) {
        if (A3DStringUtils.stringNotNullOrEmpty(userAuthenticationType)) {
            this.userAuthenticationType = userAuthenticationType;
        } else {
            // default authentication type
            this.userAuthenticationType = "A3D";
        }
    }
}
