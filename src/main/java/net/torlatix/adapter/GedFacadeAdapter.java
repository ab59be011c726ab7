/*
 * Builds each document-management call of the client as a request to a remote service and returns
 * its XML answer. Most methods fill a fresh string map and hand it, with a numeric request code,
 * to the inherited executionImpl.executeRequest. In that map, numeric identifiers are turned into
 * decimal text. Other methods call a named GedService operation through executeService or
 * executeServiceWithoutTag with an object map. The upload and download methods instead build a
 * Request element by element and queue it on an UploadThread or DownloadThread; some of these
 * requests also get session data. Apart from serialVersionUID, no fields of its own exist, so
 * every call works on its own new map, request, sender or thread.
 */
package net.torlatix.adapter;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.facade.GedFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.RList;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

/**
 * Declared abstract; executionImpl and logger come from FacadeAdapter, and every method here
 * dereferences executionImpl, so it must be non-null before any call.
 */
public abstract class GedFacadeAdapter extends FacadeAdapter implements GedFacade {

    /**
     * Pins the serialization stream version instead of letting the JVM compute one from the class
     * shape, which would change with any edit to the members.
     */
    private static final long serialVersionUID = 6671962375309463985L;

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recup100derniersdoc(int)
     */
    @Override
    public XMLElement recup100derniersdoc(int idUser) {
        // idUser goes out as decimal text, so 42 becomes "42". The map is sent with request code
        // 1017, and whatever executeRequest returns is passed straight back.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1017", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupextdoc()
     */
    @Override
    public XMLElement recupextdoc() {
        // No parameter is put in the map; request code 1018 is sent with an empty map, a new one
        // on every call.
        HashMap<String, String> param = new HashMap<String, String>();
        return executionImpl.executeRequest("1018", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupnameuser(int)
     */
    @Override
    public XMLElement recupnameuser(int idUser) {
        // Same shape as recup100derniersdoc, with the decimal user id under NUMINT, but request
        // code 1003.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1003", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupextlogodoc()
     */
    @Override
    public XMLElement recupextlogodoc() {
        // Sends request code 1058 with an empty map and returns the result unchanged.
        HashMap<String, String> param = new HashMap<String, String>();
        return executionImpl.executeRequest("1058", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupprojet(int)
     */
    @Override
    public XMLElement recupprojet(int idUser) {
        // Sends the user id under NUMINT with request code 1000. No range is checked, so a
        // negative id goes out as text such as "-1".
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1000", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recuprepprojet(int, int, java.lang.String)
     */
    @Override
    public XMLElement recuprepprojet(int numOperation, int idUser, String droit) {
        // droit is put as given, so a null droit becomes a null value under DROIT, while the two
        // numbers become text. The whole map goes out under request code 1001.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMINT", "" + idUser);
        param.put("DROIT", droit);
        return executionImpl.executeRequest("1001", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupnoeuds(int, int, int, java.lang.String)
     */
    @Override
    public XMLElement recupnoeuds(int numOperation, int numNoeud, int idUser, String droit) {
        // DROIT is put in the map whichever request code the next lines pick.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNOEUD", "" + numNoeud);
        param.put("NUMINT", "" + idUser);
        param.put("DROIT", droit);
        String numRequete = "1098";
        // Only the exact string "W" switches to 1099. Null is tested first so equals cannot throw,
        // and "w", "R" or "" all keep 1098, since the comparison is case-sensitive.
        if (droit != null && droit.equals("W")) {
            numRequete = "1099";
        }
        return executionImpl.executeRequest(numRequete, param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupcoauteurs(int, int)
     */
    @Override
    public XMLElement recupcoauteurs(int numOperation, int numNoeud) {
        // Operation and node numbers go out as text under NUMOPE and NUMNOEUD with request code
        // 1004. getCoAuteurs further down sends the same code and keys from string arguments.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNOEUD", "" + numNoeud);
        return executionImpl.executeRequest("1004", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupintervprojet2(int)
     */
    @Override
    public XMLElement recupintervprojet2(int numOperation) {
        // Only the operation number is sent, under NUMOPE, with request code 1005.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        return executionImpl.executeRequest("1005", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupdestcoaut(int, int)
     */
    @Override
    public XMLElement recupdestcoaut(int numOperation, int numNoeud) {
        // The node key is spelled NUMNODE here, not NUMNOEUD as in recupcoauteurs. Each method's
        // key names go to the server exactly as written, so they cannot be unified without
        // changing what is sent. Request code 1031.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNODE", "" + numNoeud);
        return executionImpl.executeRequest("1031", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupfamilyprofilprojet2(int, int)
     */
    @Override
    public XMLElement recupfamilyprofilprojet2(int numOperation, int numNoeud) {
        // Sends request code 1014 with the operation and node numbers under NUMOPE and NUMNOEUD.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNOEUD", "" + numNoeud);
        return executionImpl.executeRequest("1014", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupfamilyprofilprojet(int)
     */
    @Override
    public XMLElement recupfamilyprofilprojet(int numOperation) {
        // Unlike recupfamilyprofilprojet2, no node number is passed; only NUMOPE goes out, under
        // request code 1010.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        return executionImpl.executeRequest("1010", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupcoauteurs2(int, int)
     */
    @Override
    public XMLElement recupcoauteurs2(int numOperation, int numNoeud) {
        // Goes through the named GedService.recupcoauteurs2 operation instead of a numeric code.
        // The map is typed Map<String, Object> because executeServiceWithoutTag takes objects, yet
        // both values are put as text. The last argument, "reponse", is the element name passed
        // along, the same name recupintervprofil reads by hand from a Response.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("NUMOPE", numOperation + "");
        param.put("NUMNOEUD", numNoeud + "");
        return executionImpl.executeServiceWithoutTag("GedService.recupcoauteurs2", param, "reponse");
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupintervprojet(int)
     */
    @Override
    public XMLElement recupintervprojet(int numOperation) {
        // Same pattern as recupcoauteurs2: GedService.recupintervprojet with only NUMOPE and the
        // "reponse" element name.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("NUMOPE", numOperation + "");
        return executionImpl.executeServiceWithoutTag("GedService.recupintervprojet", param, "reponse");
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupAdminProjet(int)
     */
    @Override
    public XMLElement recupAdminProjet(int numOperation) {
        // Calls GedService.recupAdminProjet with NUMOPE as text and the "reponse" element name.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("NUMOPE", numOperation + "");
        return executionImpl.executeServiceWithoutTag("GedService.recupAdminProjet", param, "reponse");
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupgroupsuserspec(int, int, int)
     */
    @Override
    public XMLElement recupgroupsuserspec(int numOperation, int numNoeud, int idUser) {
        // Sends request code 1013 with operation, node and user numbers under NUMOPE, NUMNOEUD and
        // NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNOEUD", "" + numNoeud);
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1013", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupgroupsuser(int, int )
     */
    @Override
    public XMLElement recupgroupsuser(int numOperation, int idUser) {
        // Sends request code 1006 with NUMOPE and NUMINT; no node is involved.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1006", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recherchedoc(int, int, java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement recherchedoc(int idUser, int numOperation, String extensionDoc, String nomDoc) {
        // Extension and name are put as given, nulls included. countRechDoc and rechDoc differ:
        // they replace a null name with "" and the extension "..." with "". Request code 1026.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMINT", "" + idUser);
        param.put("NUMOPE", "" + numOperation);
        param.put("EXTDOC", extensionDoc);
        param.put("NOMDOC", nomDoc);
        return executionImpl.executeRequest("1026", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupInterv(java.lang.String, int)
     */
    @Override
    public XMLElement recupInterv(String numNoeud, int numOperation) {
        // numNoeud is already a String, so "" + numNoeud only changes a null, which becomes the
        // text "null" under IDNODE. The keys here are IDOPE and IDNODE, and the element name is
        // "xml" rather than "reponse".
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("IDOPE", "" + numOperation);
        param.put("IDNODE", "" + numNoeud);
        return executionImpl.executeServiceWithoutTag("GedService.recupInterv", param, "xml");
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupdocssousnode(int, int, int)
     */
    @Override
    public XMLElement recupdocssousnode(int numOperation, int numNoeud, int idUser) {
        // Sends request code 1036 with NUMOPE, NUMNODE and NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNODE", "" + numNoeud);
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1036", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupnoeudsrep(int, int, int)
     */
    @Override
    public XMLElement recupnoeudsrep(int numOperation, int numNoeud, int idUser) {
        // Sends request code 1033 with NUMOPE, NUMNOEUD and NUMINT. The node key is NUMNOEUD here,
        // while recupdocssousnode just above uses NUMNODE.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNOEUD", "" + numNoeud);
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1033", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#suppdoc(int, int)
     */
    @Override
    public XMLElement suppdoc(int numOperation, int numNoeud) {
        // Sends request code 1047 with the operation under NUMOPE and the node under NUMNODE. The
        // XML from executeRequest is returned without any check of its content here.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNODE", "" + numNoeud);
        return executionImpl.executeRequest("1047", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#suppderniereversiondoc(int, int)
     */
    @Override
    public XMLElement suppderniereversiondoc(int numOperation, int numNoeud) {
        // Same two keys as suppdoc, but request code 1048.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNODE", "" + numNoeud);
        return executionImpl.executeRequest("1048", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupversionsdundoc(int, int, int)
     */
    @Override
    public XMLElement recupversionsdundoc(int numOperation, int numNoeud, int idUser) {
        // Sends request code 1040 with NUMOPE, NUMNODE and NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNODE", "" + numNoeud);
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1040", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupdocssousop(int, int)
     */
    @Override
    public XMLElement recupdocssousop(int numOperation, int idUser) {
        // Sends request code 1039 with NUMOPE and NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1039", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupcheminnoeud(int, int, int)
     */
    @Override
    public XMLElement recupcheminnoeud(int numOperation, int numNoeud, int idUser) {
        // Sends request code 1052 with NUMOPE, NUMNODE and NUMINT. recupnomcheminnoeud below sends
        // the same first two keys, without the user, under 1059.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNODE", "" + numNoeud);
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1052", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupnomcheminnoeud(int, int)
     */
    @Override
    public XMLElement recupnomcheminnoeud(int numOperation, int numNoeud) {
        // Sends request code 1059 with NUMOPE and NUMNODE.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNODE", "" + numNoeud);
        return executionImpl.executeRequest("1059", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupdeleteddocs(int, int)
     */
    @Override
    public XMLElement recupdeleteddocs(int numOperation, int idUser) {
        // Sends request code 1065 with NUMOPE and NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1065", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupIdDoc(int, int, int)
     */
    @Override
    public XMLElement recupIdDoc(int idOperation, int idNoeud, int numVersion) {
        // String.valueOf gives the same decimal text as "" + int, so 7 becomes "7". The put order
        // has no effect, since HashMap iteration order is unrelated to insertion.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMNODE", String.valueOf(idNoeud));
        param.put("NUMOPE", String.valueOf(idOperation));
        param.put("NUMVER", String.valueOf(numVersion));
        // DELETED is put with a null value, so the key is present (containsKey is true) while get
        // returns null. HashMap accepts null values; without this line the key would be absent
        // altogether.
        param.put("DELETED", null);
        return executionImpl.executeRequest("1030", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#restauredoc(int, int, int)
     */
    @Override
    public XMLElement restauredoc(int numOperation, int numNoeud, int idDoc) {
        // Sends request code 1066 with NUMOPE, NUMNODE and the document id under NUMDOC.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMNODE", "" + numNoeud);
        param.put("NUMDOC", "" + idDoc);
        return executionImpl.executeRequest("1066", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupintervprojet3(int)
     */
    @Override
    public XMLElement recupintervprojet3(int numOperation) {
        // Calls GedService.recupintervprojet3 with NUMOPE and the "reponse" element name, like
        // recupintervprojet.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("NUMOPE", "" + numOperation);
        return executionImpl.executeServiceWithoutTag("GedService.recupintervprojet3", param, "reponse");
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#getTreeWDocs(int, int)
     */
    @Override
    public XMLElement getTreeWDocs(int numOperation, int idUser) {
        // Sends request code 1067 with NUMOPE and NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", "" + numOperation);
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1067", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#getCoAuteursCode(java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement getCoAuteursCode(String numOperation, String numNoeud) {
        // The arguments are already strings and are put unchanged, so a null stays null in the map
        // instead of becoming "null" as with "" + elsewhere. Request code 1075.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", numOperation);
        param.put("NUMNOEUD", numNoeud);
        return executionImpl.executeRequest("1075", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#getLecteursCode(java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement getLecteursCode(String numOperation, String numNoeud) {
        // Same keys as getCoAuteursCode, but request code 1074.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", numOperation);
        param.put("NUMNOEUD", numNoeud);
        return executionImpl.executeRequest("1074", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#recupAllInterv(java.lang.String)
     */
    @Override
    public XMLElement recupAllInterv(String numOperation) {
        // Sends request code 1045 with the operation string under NUMOPE.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", numOperation);
        return executionImpl.executeRequest("1045", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#setRight(java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String)
     */
    @Override
    public XMLElement setRight(String numOperation, String numNoeud, String tabRightR, String tabRightRW, String bchildren) {
        // Uses the S_ prefixed keys of request code 1046. The two right lists are passed as the
        // caller prepared them, with no splitting or checking here.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", numOperation);
        param.put("S_NUMNODE", numNoeud);
        param.put("S_TAB_RIGHT_R", tabRightR);
        param.put("S_TAB_RIGHT_RW", tabRightRW);
        // "" + bchildren turns a null into the text "null", while the other values of this map are
        // put as given and may stay null.
        param.put("B_CHILDREN", "" + bchildren);
        return executionImpl.executeRequest("1046", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#removeUserRightToNode(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement removeUserRightToNode(String numOperation, String numNoeud, String listUser) {
        // Sends request code 1044 with NUMOPE, NUMNOEUD and the caller-built user list under
        // S_LIST_USER.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", numOperation);
        param.put("NUMNOEUD", numNoeud);
        param.put("S_LIST_USER", listUser);
        return executionImpl.executeRequest("1044", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#countRechDoc(java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement countRechDoc(String idUser, String numOperation, String extensionDoc, String nomDoc, String dateDebut, String dateFin, String userDepot) {
        // Builds the same filter as rechDoc, without the two paging keys, and sends it with
        // request code 1090.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMINT", idUser);
        param.put("NUMOPE", numOperation);
        // The literal "..." means no extension filter and is sent as "". extensionDoc must be
        // non-null, since calling equals on null throws NullPointerException before any request is
        // sent.
        if (extensionDoc.equals("...")) {
            param.put("EXTDOC", "");
        } else {
            param.put("EXTDOC", extensionDoc);
        }
        // A null name or depositor becomes "", so those keys always carry text. DATEDEB and
        // DATEFIN are put as given and can be null.
        if (nomDoc != null) {
            param.put("NOMDOC", nomDoc);
        } else {
            param.put("NOMDOC", "");
        }
        param.put("DATEDEB", dateDebut);
        param.put("DATEFIN", dateFin);
        if (userDepot != null) {
            param.put("DEPOT", userDepot);
        } else {
            param.put("DEPOT", "");
        }
        return executionImpl.executeRequest("1090", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#rechDoc(java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement rechDoc(String resMax, String numPage, String idUser, String numOperation, String extensionDoc, String nomDoc, String dateDebut,
            String dateFin, String userDepot) {
        // Adds the page size S_RES_MAX and the page number S_PAGE_NO to the filter of
        // countRechDoc, both as the caller's strings. For example, resMax "20" and numPage "3" go
        // out unchanged. The other fields are normalised the same way as in countRechDoc before
        // request code 1091.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_RES_MAX", resMax);
        param.put("S_PAGE_NO", numPage);
        param.put("NUMINT", idUser);
        param.put("NUMOPE", numOperation);
        // Same rule as countRechDoc: "..." is sent as an empty extension, and a null extensionDoc
        // throws here.
        if (extensionDoc.equals("...")) {
            param.put("EXTDOC", "");
        } else {
            param.put("EXTDOC", extensionDoc);
        }
        if (nomDoc != null) {
            param.put("NOMDOC", nomDoc);
        } else {
            param.put("NOMDOC", "");
        }
        param.put("DATEDEB", dateDebut);
        param.put("DATEFIN", dateFin);
        if (userDepot != null) {
            param.put("DEPOT", userDepot);
        } else {
            param.put("DEPOT", "");
        }
        return executionImpl.executeRequest("1091", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#loadTypeProjet(int)
     */
    @Override
    public XMLElement loadTypeProjet(int idUser) {
        // The user id goes under USER_NUM_ID here, not NUMINT; request code 1056.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("USER_NUM_ID", "" + idUser);
        return executionImpl.executeRequest("1056", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#loadTree(java.lang.String)
     */
    @Override
    public XMLElement loadTree(String numOperation) {
        // The argument is put under S_OPERATION_TYPE_NUM_ID, the key renameOperationType also
        // uses, and sent with request code 1009.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_OPERATION_TYPE_NUM_ID", numOperation);
        return executionImpl.executeRequest("1009", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#addOperationType(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement addOperationType(String nomOperation, String idUser, String listNodeTreeType) {
        // Each value passes through "" +, so a null name, user or tree list is sent as the text
        // "null" rather than as a null value. Request code 1041.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NOMTREETYPE", "" + nomOperation);
        param.put("S_USER_ID", "" + idUser);
        param.put("S_TAB_TREE", "" + listNodeTreeType);
        return executionImpl.executeRequest("1041", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#addNodeOperationType(java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String)
     */
    @Override
    public XMLElement addNodeOperationType(String numOperation, String numPere, String nodeName, String nodePos, String idUser) {
        // Sends request code 1079. As in addOperationType, every argument goes through "" +, so
        // nulls become "null"; addNode sends the matching keys without that conversion.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", "" + numOperation);
        param.put("S_NUMPERE", "" + numPere);
        param.put("NODE_NAME", "" + nodeName);
        param.put("NODE_POS", "" + nodePos);
        param.put("S_USER_NUM_ID", "" + idUser);
        return executionImpl.executeRequest("1079", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#supNodeOperationType(java.lang.String)
     */
    @Override
    public XMLElement supNodeOperationType(String numOperation) {
        // Sends request code 1080 with the argument under S_NUM_OPE_TYPE.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUM_OPE_TYPE", "" + numOperation);
        return executionImpl.executeRequest("1080", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#delNodeOperationType(java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement delNodeOperationType(String numOperation, String numNode) {
        // Sends request code 1078 with S_NUMOPE and S_NUMNODE.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", "" + numOperation);
        param.put("S_NUMNODE", "" + numNode);
        return executionImpl.executeRequest("1078", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#renameOperationType(java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement renameOperationType(String numOperation, String newName) {
        // newName is put as given, so a null name stays null while a null id becomes "null".
        // Request code 1076.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_OPERATION_TYPE_NUM_ID", "" + numOperation);
        param.put("NEW_NAME", newName);
        return executionImpl.executeRequest("1076", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#renameNodeOperationType(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement renameNodeOperationType(String numOperation, String numNode, String newName) {
        // Sends request code 1077 with S_NUMOPE, S_NUMNODE and NEW_NAME.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", "" + numOperation);
        param.put("S_NUMNODE", "" + numNode);
        param.put("NEW_NAME", newName);
        return executionImpl.executeRequest("1077", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#moveNodeOperationType(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement moveNodeOperationType(String numOperation, String numNode, String upDown) {
        // The direction goes under UP_DOWN as whatever text the caller uses; request code 1084.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", "" + numOperation);
        param.put("S_NUMNODE", "" + numNode);
        param.put("UP_DOWN", "" + upDown);
        return executionImpl.executeRequest("1084", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#loadAdminFromProject(java.lang.String)
     */
    @Override
    public XMLElement loadAdminFromProject(String numOperation) {
        // Sends request code 1083 with the id under S_PROJECT_NUM_ID.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_PROJECT_NUM_ID", "" + numOperation);
        return executionImpl.executeRequest("1083", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#loadProjectAdmin(java.lang.String)
     */
    @Override
    public XMLElement loadProjectAdmin(String idUser) {
        // Sends request code 1027 with the user under NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMINT", "" + idUser);
        return executionImpl.executeRequest("1027", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#loadTreeOperationUser(java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement loadTreeOperationUser(String numOperation, String idUser) {
        // Sends request code 1051 with S_NUMOPE and S_NUM_USER. loadSubTreeOperationUser adds
        // S_NUMNODE and uses 1100.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", numOperation);
        param.put("S_NUM_USER", idUser);
        return executionImpl.executeRequest("1051", param);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#loadSubTreeOperationUser(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public XMLElement loadSubTreeOperationUser(String numOperation, String idNode, String idUser) {
        // Sends request code 1100 with operation, node and user under their S_ keys.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", numOperation);
        param.put("S_NUMNODE", idNode);
        param.put("S_NUM_USER", idUser);
        return executionImpl.executeRequest("1100", param);
    }

    @Override
    public XMLElement createOperation(String operationName, String operationShortName, String operationInternalCode, String idCreateur, String listNode,
            String listRight, RList listInterv) {
        // The map holds Objects so that INTERV_LIST can carry the RList itself next to the text
        // values. Only the two names pass through "" +, so a null name becomes "null" while a null
        // code, creator or list is put as null. The "xml" element name goes to
        // executeServiceWithoutTag.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("OPERATION_NAME", "" + operationName);
        param.put("OPERATION_SHORTNAME", "" + operationShortName);
        param.put("OPERATION_INTERNAL_CODE", operationInternalCode);
        param.put("CREATEUR_ID", idCreateur);
        param.put("NODES_LIST", listNode);
        param.put("RIGHT_LIST", listRight);
        param.put("INTERV_LIST", listInterv);
        return executionImpl.executeServiceWithoutTag("GedService.createOperation", param, "xml");
    }

    @Override
    public XMLElement setInterv(String intervenants, String companies, String idUser, String codePref) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("INTERVENANTS", intervenants);
        param.put("COMPANIES", companies);
        param.put("INITIATEUR", idUser);
        param.put("CODE_PRF", codePref);
        // executeService returns the whole Response, and the next line picks the "xml" element out
        // of it by hand.
        Response res = executionImpl.executeService("GedService.setInterv", param);
        // getElement("xml") is called twice, once to test and once to read its XML value. When the
        // element is absent the method returns null; res itself is dereferenced without a check.
        return res.getElement("xml") != null ? res.getElement("xml").getXMLElementValue() : null;
    }

    @Override
    public XMLElement setUser(String idUser, String name, String firstName) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_ID_USER", idUser);
        // S_CIVILITY is always sent as an empty string, whatever the caller knows. Request code
        // 1021.
        param.put("S_CIVILITY", "");
        param.put("S_NAME", name);
        param.put("S_FIRSTNAME", firstName);
        return executionImpl.executeRequest("1021", param);
    }

    @Override
    public XMLElement supIntervenant(String numOperation, String idUser) {
        // Sends request code 1055 with the operation under NUMOPE and the user under NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", numOperation);
        param.put("NUMINT", idUser);
        return executionImpl.executeRequest("1055", param);
    }

    @Override
    public XMLElement addNode(String numOperation, String numNodePere, String nodeName, String nodePos, String idUser) {
        // Sends request code 1050 with the same keys as addNodeOperationType, but the values are
        // put as given, so nulls stay null.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", numOperation);
        param.put("S_NUMPERE", numNodePere);
        param.put("NODE_NAME", nodeName);
        param.put("NODE_POS", nodePos);
        param.put("S_USER_NUM_ID", idUser);
        return executionImpl.executeRequest("1050", param);
    }

    @Override
    public XMLElement delNode(String numOperation, String numNode) {
        // Sends request code 1049 with S_NUMOPE and S_NUMNODE.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", "" + numOperation);
        param.put("S_NUMNODE", "" + numNode);
        return executionImpl.executeRequest("1049", param);
    }

    @Override
    public XMLElement renameNode(String numOperation, String numNode, String newName) {
        // Sends request code 1072; NEW_NAME is put without "" +, so a null name stays null.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", "" + numOperation);
        param.put("S_NUMNODE", "" + numNode);
        param.put("NEW_NAME", newName);
        return executionImpl.executeRequest("1072", param);
    }

    @Override
    public XMLElement upDownNode(String numOperation, String numNode, String upDown) {
        // Sends request code 1071 with UP_DOWN as given.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", "" + numOperation);
        param.put("S_NUMNODE", "" + numNode);
        param.put("UP_DOWN", upDown);
        return executionImpl.executeRequest("1071", param);
    }

    @Override
    public XMLElement moveNode(String numOperation, String numNode, String numNewNodePere, String newNodePos, String right) {
        // moveNode and copyNode build the identical map and differ only in the request code: 1070
        // here, 1087 in copyNode. A null right becomes "null" under B_RIGHT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", "" + numOperation);
        param.put("S_NUMNODE", "" + numNode);
        param.put("S_NUMNEWPERE", "" + numNewNodePere);
        param.put("NEW_NODE_POS", "" + newNodePos);
        param.put("B_RIGHT", "" + right);
        return executionImpl.executeRequest("1070", param);
    }

    @Override
    public XMLElement copyNode(String numOperation, String numNode, String numNewNodePere, String newNodePos, String right) {
        // Same map as moveNode, sent with request code 1087.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUMOPE", "" + numOperation);
        param.put("S_NUMNODE", "" + numNode);
        param.put("S_NUMNEWPERE", "" + numNewNodePere);
        param.put("NEW_NODE_POS", "" + newNodePos);
        param.put("B_RIGHT", "" + right);
        return executionImpl.executeRequest("1087", param);
    }

    @Override
    public XMLElement envoiMail(String adresse, String sujet, String corps) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("ADRESSE", adresse);
        param.put("SUJET", sujet);
        // CORPS goes through "" +, so a null body is sent as "null", while ADRESSE and SUJET can
        // stay null.
        param.put("CORPS", "" + corps);
        Response res = executionImpl.executeService("GedService.envoiMail", param);
        // The "xml" element is read by hand as in setInterv, giving null when the response lacks
        // it.
        return res.getElement("xml") != null ? res.getElement("xml").getXMLElementValue() : null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#getAllOperations()
     */
    @Override
    public XMLElement getAllOperations() {
        // Sends request code 1097 with an empty map.
        HashMap<String, String> param = new HashMap<String, String>();
        return executionImpl.executeRequest("1097", param);
    }

    @Override
    public void deposeDoc(List<List<Object>> docList, String tmpDir, UploadThread upLoadThread) {
        // Builds and queues one request per entry, in list order, each with the same tmpDir. The
        // thread is started once, after the loop, so it begins with the whole batch queued, and an
        // empty list still starts it. An exception while building an entry leaves the loop before
        // start is reached.
        for (int i = 0; i < docList.size(); i++) {
            List<Object> docInfo = docList.get(i);
            Request request = docInfoToRequest(docInfo);
            upLoadThread.enqueueRequest(request, tmpDir);
        }
        upLoadThread.start();
    }

    /**
     * Reads docInfo by position: indices 0 to 4 and 6 to 14 must be Strings and index 5 a File, so
     * the list needs at least 15 entries. A shorter list throws IndexOutOfBoundsException, and a
     * wrong type throws ClassCastException.
     */
    private Request docInfoToRequest(List<Object> docInfo) {
        Request request = new Request("", "GedService.deposeDoc");
        Date date = new Date();
        // The timestamp uses the local clock and time zone, day/month/year with a 24-hour clock,
        // so half past two in the afternoon shows as 14:30:00. A new SimpleDateFormat is made on
        // each call; that class is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        request.addElement(new RElement("S_DATE", dateFormat.format(date)));
        request.addElement(new RElement("S_AUTEUR", (String) docInfo.get(0)));
        request.addElement(new RElement("S_OPERATION_ID", (String) docInfo.get(1)));
        request.addElement(new RElement("S_NODE_ID", (String) docInfo.get(2)));
        request.addElement(new RElement("S_EXTENSION_CODE", (String) docInfo.get(3)));
        request.addElement(new RElement("S_DOCUMENT_TITLE", (String) docInfo.get(4)));

        // The file is copied under its decoded name into the temporary directory before upload
        RFile rf = new RFile((File) docInfo.get(5));
        File file = rf.getFile();
        File file2 = new File("toto");
        try {
            // The copy goes to its own new directory under the JVM temporary directory, not to the
            // tmpDir passed to deposeDoc.
            // Its name is the URL-decoded original name, so "plan%20A.pdf" becomes "plan A.pdf".
            // Each copy has its own directory, so queued files whose names decode the same stay apart.
            // Both are removed when the JVM exits.
            File copyDir = File.createTempFile("ged", "");
            // createTempFile only reserves a unique new file name. Deleting that file and making a
            // directory of the same name turns the name into a fresh directory.
            copyDir.delete();
            copyDir.mkdir();
            // deleteOnExit removes entries in the reverse order of registration. Registering the
            // directory before the file lets the file go first and the then-empty directory after
            // it.
            copyDir.deleteOnExit();
            // URLDecoder also turns "+" into a space, so "plan+A.pdf" becomes "plan A.pdf". A
            // malformed escape such as "%zz" throws IllegalArgumentException, which is not an
            // IOException and is not caught here.
            file2 = new File(copyDir, URLDecoder.decode(file.getName(), "utf-8"));
            file2.deleteOnExit();
            // copyFile catches and logs its own failures, so a failed copy is not seen here and
            // the request still goes on with file2.
            copyFile(file, file2);
            rf.setFile(file2);
        } catch (IOException e) {
            // Only IOException is caught here, for example from createTempFile or the
            // UnsupportedEncodingException that decode declares. It is logged, and building the
            // request continues.
            logger.error("Erreur de copie de fichier", e);
        }

        // The upload element is built from file2, the copy, not from the File the caller passed.
        RFile rf2 = new RFile(file2);
        request.addElement(new RElement("S_DOCUMENT_FILE_NAME", rf2));
        request.addElement(new RElement("S_DOCUMENT_NAME", (String) docInfo.get(6)));
        request.addElement(new RElement("S_DOCUMENT_COMM", (String) docInfo.get(7)));
        request.addElement(new RElement("LSTCOAUTEUR", (String) docInfo.get(8)));
        request.addElement(new RElement("S_MAIL", (String) docInfo.get(9)));
        request.addElement(new RElement("LSTGPCOAUTEUR", (String) docInfo.get(10)));
        request.addElement(new RElement("LSTDEST", (String) docInfo.get(11)));
        request.addElement(new RElement("LSTGPDEST", (String) docInfo.get(12)));
        request.addElement(new RElement("S_BOOL_VERS", (String) docInfo.get(13)));
        request.addElement(new RElement("S_CONNECT", (String) docInfo.get(14)));
        // Session data from executionImpl is added after all document fields, just before the
        // request is returned.
        executionImpl.addSessionsInformationsToRequest(request);
        return request;

    }

    /**
     * Creates destFile first if it does not exist, then delegates the copy to
     * A3DFileUtils.fileCopy using both absolute paths. Every exception is logged and swallowed, so
     * the caller gets no signal of failure. Being static, it needs no instance.
     */
    public static void copyFile(File sourceFile, File destFile) {
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }

            A3DFileUtils.fileCopy(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());

        } catch (Exception e) {
            logger.error("Erreur de flux", e);
        }
    }

    @Override
    public UploadThread deposeDocGtp(String idWorkspace, String idObj, String idCat, String idAttType, String idAtt, String idUser, String extensionDoc,
            File fTmp, String tmpDir) {
        Request req = null;
        Sender upSender = new Sender();
        // Each call makes its own Sender and UploadThread, with the charset transform taken from
        // the utilities facade, so nothing is shared with other uploads.
        UploadThread upLoadThread = new UploadThread(upSender, Factory.getFacadeFactory().getUtilsFacade().getCharsetTransform());
        // The queue is cleared and then gets the single request. The thread is returned without
        // being started, unlike in deposeDoc, so starting it is left to the caller.
        upLoadThread.clearQueue();
        // If building fails, docToRequestGtp returns null, and that null is what gets queued.
        req = docToRequestGtp(idWorkspace, idObj, idCat, idAttType, idAtt, idUser, extensionDoc, fTmp);
        upLoadThread.enqueueRequest(req, tmpDir);
        return upLoadThread;
    }

    private Request docToRequestGtp(String idWorkspace, String idObj, String idCat, String idAttType, String idAtt, String idUser, String extensionDoc,
            File fTmp) {
        // Operation and node are fixed at "1", and title and name both take fTmp's file name. The
        // co-author and recipient lists are empty strings, and S_BOOL_VERS is "0". Unlike
        // docInfoToRequest, no session data is added and the file is sent as given, without a
        // copy.
        Request req = null;

        try {
            req = new Request("", "GedService.deposedocGTP");
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            req.addElement(new RElement("ID_ETP", idWorkspace));
            req.addElement(new RElement("S_OBJ_NUM_ID", idObj));
            req.addElement(new RElement("S_CAT_NUM_ID", idCat));
            req.addElement(new RElement("S_ATT_TYPE_NUM_ID", idAttType));
            req.addElement(new RElement("S_ATT_NUM_ID", idAtt));
            req.addElement(new RElement("S_DATE", dateFormat.format(date)));
            req.addElement(new RElement("S_AUTEUR", idUser));
            req.addElement(new RElement("S_OPERATION_ID", "1"));
            req.addElement(new RElement("S_NODE_ID", "1"));

            req.addElement(new RElement("S_EXTENSION_CODE", extensionDoc));
            req.addElement(new RElement("S_DOCUMENT_TITLE", "" + fTmp.getName()));
            req.addElement(new RElement("S_DOCUMENT_NAME", "" + fTmp.getName()));
            req.addElement(new RElement("S_DOCUMENT_FILE_NAME", new RFile(fTmp)));
            req.addElement(new RElement("S_LST_COAUTEUR", ""));
            req.addElement(new RElement("S_LST_GP_COAUTEUR", ""));
            req.addElement(new RElement("S_LST_DEST", ""));
            req.addElement(new RElement("S_LST_GP_DEST", ""));
            req.addElement(new RElement("S_BOOL_VERS", "0"));
            req.addElement(new RElement("S_CONNECT", idUser));
            req.addElement(new RElement("S_DOCUMENT_COMM", ""));

        } catch (Exception e) {
            // Any exception, such as a NullPointerException from a null fTmp, is logged, and the
            // method returns null instead of a partly built request.
            logger.error(e);
            req = null;
        }
        return req;
    }

    @Override
    public UploadThread deposedocTabGTP(String idWorkspace, String idObj, String idCat, String idAttType, String idAtt, String idLigne, String idAttInTab,
            String idAttTypeInTab, String idUser, String extensionDoc, File tmp, String tmpDir) {
        Request req = null;
        Sender upSender = new Sender();
        // Same setup as deposeDocGtp: new sender and thread, cleared queue, one request, and the
        // thread returned unstarted.
        UploadThread upLoadThread = new UploadThread(upSender, Factory.getFacadeFactory().getUtilsFacade().getCharsetTransform());
        upLoadThread.clearQueue();
        req = docToRequestTabGtp(idWorkspace, idObj, idCat, idAttType, idAtt, idLigne, idAttInTab, idAttTypeInTab, idUser, extensionDoc, tmp, tmpDir);
        upLoadThread.enqueueRequest(req, tmpDir);
        return upLoadThread;
    }

    private Request docToRequestTabGtp(String idWorkspace, String idObj, String idCat, String idAttType, String idAtt, String idLigne, String idAttInTab,
            String idAttTypeInTab, String idUser, String extensionDoc, File tmp, String tmpDir) {
        // Carries the same fields as docToRequestGtp plus the row id and the in-table attribute
        // and attribute-type ids, again with operation and node fixed at "1" and no session data.
        Request req = null;

        try {
            req = new Request("", "GedService.deposedocTabGTP");
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            req.addElement(new RElement("ID_ETP", idWorkspace));
            req.addElement(new RElement("S_OBJ_NUM_ID", idObj));
            req.addElement(new RElement("S_ATT_NUM_ID", idAtt));
            req.addElement(new RElement("S_CAT_NUM_ID", idCat));
            req.addElement(new RElement("S_ATT_TYPE_NUM_ID", idAttType));
            req.addElement(new RElement("S_LIGNE_NUM_ID", idLigne));
            req.addElement(new RElement("S_ATT_IN_TAB_NUM_ID", idAttInTab));
            req.addElement(new RElement("S_ATT_IN_TAB_TYPE_NUM_ID", idAttTypeInTab));
            req.addElement(new RElement("S_DATE", dateFormat.format(date)));
            req.addElement(new RElement("S_AUTEUR", idUser));
            req.addElement(new RElement("S_OPERATION_ID", "1"));
            req.addElement(new RElement("S_NODE_ID", "1"));

            req.addElement(new RElement("S_EXTENSION_CODE", extensionDoc));
            req.addElement(new RElement("S_DOCUMENT_TITLE", "" + tmp.getName()));
            req.addElement(new RElement("S_DOCUMENT_NAME", "" + tmp.getName()));
            req.addElement(new RElement("S_DOCUMENT_FILE_NAME", new RFile(tmp)));
            req.addElement(new RElement("S_LST_COAUTEUR", ""));
            req.addElement(new RElement("S_LST_GP_COAUTEUR", ""));
            req.addElement(new RElement("S_LST_DEST", ""));
            req.addElement(new RElement("S_LST_GP_DEST", ""));
            req.addElement(new RElement("S_BOOL_VERS", "0"));
            req.addElement(new RElement("S_CONNECT", idUser));
            req.addElement(new RElement("S_DOCUMENT_COMM", ""));

        } catch (Exception e) {
            logger.error(e);
            // As in docToRequestGtp, a failure is logged and null is returned.
            req = null;
        }
        return req;
    }

    @Override
    public DownloadThread recupdoc(String idUser, String numOperation, String numNode, String intituleDoc, String extensionDoc, String versionDoc,
            long sizeDoc, String destPath) {
        Request req = null;
        Sender downSender = new Sender();
        // Builds a fresh sender and DownloadThread, clears its queue and queues one request; the
        // thread is returned unstarted.
        DownloadThread downloadThread = new DownloadThread(downSender, Factory.getFacadeFactory().getUtilsFacade().getCharsetTransform());
        downloadThread.clearQueue();
        req = recupDocToRequest(idUser, numOperation, numNode, intituleDoc, extensionDoc, versionDoc, sizeDoc, destPath);
        // The destination is read back from the DESTPATH element just added, so it equals
        // destPath. If recupDocToRequest returned null after a failure, this line throws
        // NullPointerException.
        downloadThread.enqueueRequest(req, req.getElement("DESTPATH").getStringValue());
        return downloadThread;
    }

    private Request recupDocToRequest(String idUser, String numOperation, String numNode, String intituleDoc, String extensionDoc, String versionDoc,
            long sizeDoc, String destPath) {
        // Builds a GedService.recupdoc request from the identifiers, file name, version and size,
        // then adds session data from executionImpl.
        Request req = null;
        try {
            req = new Request("", "GedService.recupdoc");
            req.addElement(new RElement("USERID", idUser));
            req.addElement(new RElement("OPID", numOperation));
            req.addElement(new RElement("NODEID", numNode));
            // An empty extension gives the bare title, so "plan" with "" stays "plan" while "plan"
            // with "pdf" becomes "plan.pdf". A null extensionDoc throws in equals; that is caught
            // below and yields a null request.
            if (extensionDoc.equals("")) {
                req.addElement(new RElement("FILENAME", intituleDoc));
            } else {
                req.addElement(new RElement("FILENAME", intituleDoc + "." + extensionDoc));
            }
            req.addElement(new RElement("DESTPATH", destPath));
            req.addElement(new RElement("NUMVER", versionDoc));
            // FILELENGTH carries the size as a long value, not as text.
            req.addElement(new RElement("FILELENGTH", sizeDoc));
            executionImpl.addSessionsInformationsToRequest(req);
        } catch (Exception e) {
            logger.error(e);
            req = null;
        }
        return req;
    }

    @Override
    public XMLElement getProjectIfc(String idUser) {
        // Sends request code 1024 with the user under NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMINT", idUser);
        return executionImpl.executeRequest("1024", param);
    }

    @Override
    public XMLElement recupgrpdestcoaut(String idOperation, String idNode) {
        // Sends request code 1032 with NUMOPE and NUMNODE; recupdestcoaut sends the same keys
        // under 1031.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", idOperation);
        param.put("NUMNODE", idNode);
        return executionImpl.executeRequest("1032", param);
    }

    @Override
    public XMLElement recupversiondoc(String idOperation, String idNode) {
        // Sends request code 1028 with NUMOPE and NUMNODE.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", idOperation);
        param.put("NUMNODE", idNode);
        return executionImpl.executeRequest("1028", param);
    }

    @Override
    public XMLElement recupintervprofil(String idOperation, String idGroupe) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("NUMOPE", idOperation + "");
        param.put("NUMGRP", idGroupe + "");
        // Calls executeService directly and unwraps the "reponse" element by hand. A null id is
        // sent as the text "null" through + "".
        Response res = executionImpl.executeService("GedService.recupintervprofil", param);
        // Returns null when the response has no "reponse" element, instead of throwing.
        return res.getElement("reponse") != null ? res.getElement("reponse").getXMLElementValue() : null;

    }

    @Override
    public XMLElement recupintervprofil2(String idOperation, String idNode, String idGroupe) {
        // Same as recupintervprofil, with the node added under NUMNOEUD and
        // GedService.recupintervprofil2 as the operation.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("NUMOPE", idOperation + "");
        param.put("NUMNOEUD", idNode + "");
        param.put("NUMGRP", idGroupe + "");
        Response res = executionImpl.executeService("GedService.recupintervprofil2", param);
        return res.getElement("reponse") != null ? res.getElement("reponse").getXMLElementValue() : null;
    }

    @Override
    public XMLElement recupintervgroup(String idOperation, String idGroupe) {
        // Sends request code 1007 with NUMOPE and NUMGRP. recupintervprofil uses the same keys but
        // the named GedService.recupintervprofil.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", idOperation);
        param.put("NUMGRP", idGroupe);
        return executionImpl.executeRequest("1007", param);
    }

    @Override
    public XMLElement getProjectAdmin(String numUser) {
        // Sends request code 1054 with the user under NUMINT.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMINT", numUser);
        return executionImpl.executeRequest("1054", param);
    }

    @Override
    public XMLElement getCoAuteurs(String numOpe, String node) {
        // Request code 1004 and the keys match recupcoauteurs, but here the values are the
        // caller's strings rather than converted numbers.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", numOpe);
        param.put("NUMNOEUD", node);
        return executionImpl.executeRequest("1004", param);
    }

    @Override
    public XMLElement getLecteurs(String numOpe, String node) {
        // Sends request code 1043 with NUMOPE and NUMNOEUD.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", numOpe);
        param.put("NUMNOEUD", node);
        return executionImpl.executeRequest("1043", param);
    }

    @Override
    public XMLElement getTree(String numOpe) {
        // Sends request code 1053 with NUMOPE.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOPE", numOpe);
        return executionImpl.executeRequest("1053", param);
    }

    @Override
    public XMLElement addIntervenant(String intervenants, String compagnies, String idUser) {
        // Uses three of setInterv's keys, without CODE_PRF. The map goes to
        // GedService.addIntervenant through executeServiceWithoutTag with the "xml" element name.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("INTERVENANTS", intervenants);
        param.put("COMPANIES", compagnies);
        param.put("INITIATEUR", idUser);
        return executionImpl.executeServiceWithoutTag("GedService.addIntervenant", param, "xml");
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#getCompanies()
     */
    @Override
    public XMLElement getCompanies() {
        // Request code 15 is sent with a new empty map on every call.
        return executionImpl.executeRequest("15", new HashMap<String, String>());
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.facade.GedFacade#getDocFromIfc(java.lang.String)
     */
    @Override
    public XMLElement getDocFromIfc(String numObjIfc) {
        // Sends request code 1034 with the caller's string under NUMOBJIFC.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NUMOBJIFC", numObjIfc);
        return executionImpl.executeRequest("1034", param);
    }

    @Override
    public XMLElement sendRightMail(String userNameRight, String userFirstNameRight, String userMailRight, String documentName, String documentType,
                                    String projectName, String rightType) {
        // All seven values are put as given under their own keys and sent to
        // GedService.sendRightMail. Nothing is formatted or checked here.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("USER_NAME_RIGHT", userNameRight);
        param.put("USER_FIRST_NAME_RIGHT", userFirstNameRight);
        param.put("USER_MAIL_RIGHT", userMailRight);
        param.put("DOCUMENT_NAME", documentName);
        param.put("DOCUMENT_TYPE", documentType);
        param.put("PROJECT_NAME", projectName);
        param.put("RIGHT_TYPE", rightType);

        return executionImpl.executeServiceWithoutTag("GedService.sendRightMail", param, "xml");
    }

    @Override
    public XMLElement sendDepotDocMail(String userNameDepot, String userFirstNameDepot, String userMailDepot, String listDoc, String fromName, String fromFirstName, String fromMail) {
        // The method is sendDepotDocMail, but the service called is GedService.sendDepotMail. Its
        // seven values are put unchanged, and "xml" is the element name passed along.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("USER_NAME_DEPOT", userNameDepot);
        param.put("USER_FIRST_NAME_DEPOT", userFirstNameDepot);
        param.put("USER_MAIL_DEPOT", userMailDepot);
        param.put("DOCUMENT_LIST", listDoc);
        param.put("USER_NAME_FROM", fromName);
        param.put("USER_FIRST_NAME_FROM", fromFirstName);
        param.put("USER_MAIL_FROM", fromMail);

        return executionImpl.executeServiceWithoutTag("GedService.sendDepotMail", param, "xml");
    }
}
