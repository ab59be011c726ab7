package net.torlatix.adapter;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.facade.GedLightFacade;
import net.torlatix.shared.A3DPasswordsEncrypt;

/**
 * Client-side adapter for the GED light requests and services. Most methods send a numbered
 * request with a string map and return the XMLElement reply.
 */
public abstract class GedLightFacadeAdapter extends FacadeAdapter implements GedLightFacade
{
	private static final long serialVersionUID = 1616371455112416595L;

	public GedLightFacadeAdapter()
	{
		super();
	}

	/**
	 * Connects a person in ged light
	 * 
	 * @param login
	 *            ,the persons's login password
	 *            ,the persons's password
	 * @return the result of the connection as a XMLElement only one child with the tag and the content of the xml :
	 * 			* <[0]> <message></message>
	 *			* <userId></userId> (is 0 if no user)
	 *    		* <nomPrenom></nomPrenom>
	 *    </[0]>
	 */
	public XMLElement connect(String login, String password)
	{
		// If encryption throws, the trace is printed and the plain password is sent unchanged,
		// because the original argument is still in the variable.
		try
		{
			password = A3DPasswordsEncrypt.encrypt(password);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("LOGIN", login);
		param.put("PASSWORD", password);
		// Fixed software code sent with every login.
		param.put("A3D_SOFTWARE", "A3D_B");
		// If the local host address cannot be resolved, the USER_IP entry is simply left out and
		// the login request still goes ahead.
		try
		{
			param.put("USER_IP", InetAddress.getLocalHost().getHostAddress());
		}
		catch (UnknownHostException ue)
		{
			ue.printStackTrace();
		}
		return executionImpl.executeRequest("1", param);
	}

	// Liste Prj
	/**
	 * Loads the list of projects managed in ged light
	 * 
	 * @param idPers
	 *            the users id
	 * @return The list of projects managed in ged light, or null on error
	 */
	public XMLElement loadProjectList(String idPers)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("NUMINT", idPers);
		// Any exception from the request is swallowed here, and null is returned, as the javadoc
		// states.
		try
		{
			return executionImpl.executeRequest("1000", param);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deposits a doc in ged light
	 * @param idPers
	 * 			the depositant's id
	 * @param opId
	 * 			the current operation's id
	 * @param nodeId
	 * 			the current node's id
	 * @param file
	 * 			the file to deposit
	 * @param titre
	 * 			the doc's title (can be null)
	 * @param comment
	 * 			the doc's comment (can be null)
	 * @param dest
	 * 			the persons's destination (1 or more)
	 * @param coAut
	 * 			the person's coauthor
	 * @param projectName
	 * 			the person's project name
	 * @param mail_
	 * 			the mail params for when publishing inside the project
	 * @param boolVers_
	 * 			"1" to set the version flag, anything else leaves it at "0"
	 * @return the result, e.g.
	 *         <Element tag="TaG">
	 *			<T d="2" i="165" dt="2" n="sNode" v="" f="" dc="" ta="false" tc="" fd=""/>
	 *			<T d="2" i="82749" dt="2" n="sNumVersion" v="6" f="" dc="" ta="false" tc="" fd=""/>
	 *			<T d="2" i="82750" dt="2" n="sNumIntVersion" v="20" f="" dc="" ta="false" tc="" fd=""/>
	 *			<T d="2" i="1099" dt="2" n="sDate" v="" f="" dc="" ta="false" tc="" fd=""/>
	 *			<T d="2" i="82748" dt="2" n="sNumInt" v="37" f="" dc="" ta="false" tc="" fd=""/>
	 *			<T d="2" i="82752" dt="2" n="sNumOpe" v="109" f="" dc="" ta="false" tc="" fd=""/>
	 *			<T d="2" i="10812" dt="2" n="sDoc" v="" f="" dc="" ta="false" tc="" fd=""/>
	 *			<T d="3" i="10813" dt="2" n="sDocShortName" v="" f="" dc="" ta="false" tc="" fd=""/>
	 *			<T d="2" i="82751" dt="2" n="sType" v="" f="" dc="" ta="false" tc="" fd=""/>
	 *			<T d="3" i="82747" dt="2" n="sErrorId" v="0" f="" dc="" ta="false" tc="" fd=""/>
	 *			</Element>
	 */
	public XMLElement deposeDoc(String idPers, String opId, String nodeId, File file, String titre, String comment, String dest, String coAut, String projectName, String mail_, String boolVers_)
	{
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String sDate = dateFormat.format(date);
		String sAuteur = idPers;
		String sOpe = opId;
		String sNId = nodeId;
		// The extension code is the last three characters of the file name, upper-cased.
		// "plan.docx" gives "OCX" and "a.pdf" gives "PDF". A name shorter than three characters
		// makes substring throw.
		String sExt = file.getName().substring(file.getName().length() - 3, file.getName().length()).toUpperCase();
		// When titre is null, the file name is used as the title.
		String sTitle = (titre != null) ? titre : file.getName();
		String sDocName = file.getName();
		String sDocComm = comment;
		String sBoolVers = "0";
		// boolVers_ must not be null, since equals is called on it.
		if (boolVers_.equals("1"))
			sBoolVers = "1";
		String sCoAuteur = coAut;
		// The group co-author and group destination lists are always sent empty.
		String sGpCoAuteur = "";
		String sDest = dest;
		String sGpDest = "";
		String sDeposant = idPers;

		// Object values are used because this map goes to executeServiceWithoutTag, not
		// executeRequest. "reponse" is the tag passed for the reply.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("S_DATE", sDate);
		param.put("S_AUTEUR", sAuteur);
		param.put("S_OPERATION_ID", sOpe);
		param.put("S_NODE_ID", sNId);
		param.put("S_EXTENSION_CODE", sExt);
		param.put("S_DOCUMENT_TITLE", sTitle);
		param.put("S_DOCUMENT_NAME", sDocName);
		param.put("S_DOCUMENT_FILE_NAME", file.getName());
		param.put("S_LST_COAUTEUR", sCoAuteur);
		param.put("S_LST_GP_COAUTEUR", sGpCoAuteur);
		param.put("S_LST_DEST", sDest);
		param.put("S_LST_GP_DEST", sGpDest);
		param.put("S_BOOL_VERS", sBoolVers);
		param.put("S_CONNECT", sDeposant);
		param.put("S_DOCUMENT_COMM", sDocComm);
		param.put("S_MAIL", mail_);

		return executionImpl.executeServiceWithoutTag("GedLightService.deposeDoc", param, "reponse");
	}

	public XMLElement loadTreeOperation(String numOpe, String numInt)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("NUMOPE", numOpe);
		param.put("NUMINT", numInt);

		return executionImpl.executeRequest("1067", param);
	}

	/**
	 * Downloads a doc
	 * 
	 * @param opId
	 *            the current operation's id
	 * @param idNode
	 *            the current node's id
	 * @param fileName
	 *            the doc's title (used for file name)
	 * @param destPath
	 *            the filePath
	 * @param version
	 *            the version wanted (" " for none)
	 * @return the return message
	 *         the content is like this :
	 *         <[0]>
	 *          <returnMessage></returnMessage>
	 *          <filePath></filePath>
	 *         </[0]>
	 */
	public XMLElement recupDoc(String opId, String idNode, String fileName, String destPath, String version)
	{
		Map<String, Object> param = new HashMap<String, Object>();
		// NUMVER is only sent when version is not a single space. version must not be null.
		if (!version.equals(" "))
			param.put("NUMVER", version);
		param.put("NUMNODE", idNode);
		// opId is sent under both NUMNOPE and OPID, and idNode under both NUMNODE and NODEID.
		// destPath is not put into the parameters.
		param.put("NUMNOPE", opId);
		param.put("OPID", opId);
		param.put("NODEID", idNode);
		param.put("FILENAME", fileName);
		return executionImpl.executeServiceWithoutTag("GedLightService.recupdoc", param, "recupFilePathXml");
	}

	/**
	 * Loads the doc destination in a specifed operation
	 * 
	 * @param idOpe
	 *            the operations's id
	 * @return the destination
	 * The result represents the 1045 Element
	 */
	public XMLElement loadDestPrDepot(String idOpe)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("NUMOPE", idOpe);
		return executionImpl.executeRequest("1045", param);
	}

	/**
	 * Loads the co authors of a specifed node
	 * 
	 * @param idOpe
	 *            the operations's id
	 * @param idNode
	 *            the current node's id
	 * @return the result of the loading
	 * The result represents the 1031 Element
	 */
	public XMLElement loadCoAuteursDestVersion(String idOpe, String idNode)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("NUMOPE", idOpe);
		param.put("NUMNODE", idNode);
		return executionImpl.executeRequest("1031", param);
	}

	/**
	 * Delets a specifed node or node version
	 * 
	 * @param numOpe
	 *            the operations's id
	 * @param numNode
	 *            the current node's id
	 * @param version
	 *            "der" for the last version (request 1048), any other value uses request 1047
	 */

	public void removeDoc(String numOpe, String numNode, String version)
	{
		Map<String, String> param = new HashMap<String, String>();
		// Appending "" turns a null argument into the string "null" instead of storing null.
		param.put("NUMOPE", numOpe + "");
		param.put("NUMNODE", numNode + "");
		// "der" selects request 1048, and every other value selects request 1047. The reply is
		// discarded. version must not be null.
		if (version.equals("der"))
			executionImpl.executeRequest("1048", param);
		else
			executionImpl.executeRequest("1047", param);
	}

	/**
	 * Loads the docs for a given path
	 * 
	 * @param idOpe
	 *            the operations's id
	 * @param idNode
	 *            the current node's id
	 * @param idPers the id of the current user
	 * @return the docs, e.g.
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <Element tag="1093">
	 * 			<T d="2" i="216" dt="1" n="node" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<Element tag="[0]">
	 * 				<Element tag="cur">
	 * 					<T d="2" i="82680" dt="2" n="ID" v="44" f="" dc="" ta="false" tc="" fd=""/>
	 * 					<T d="3" i="82681" dt="2" n="violet" v="0" f="" dc="" ta="false" tc="" fd=""/>
	 * 					<T d="2" i="210" dt="1" n="OPname" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 					<T d="3" i="217" dt="1" n="typeDocument" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 					<T d="2" i="218" dt="1" n="nomDocument" v="DOE mi" f="" dc="" ta="false" tc="" fd=""/>
	 * 					<T d="2" i="215" dt="4" n="date" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 					<T d="2" i="222" dt="1" n="Personne" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 					<T d="2" i="220" dt="1" n="NumNode" v="82679" f="" dc="" ta="false" tc="" fd=""/>
	 * 					<T d="2" i="219" dt="1" n="Version" v="0" f="" dc="" ta="false" tc="" fd="" />
	 * 					<T d="3" i="221" dt="1" n="commentaire" v="commentaire" f="" dc="" ta="false" tc="" fd=""/>
	 * 				</Element>
	 * 			</Element>
	 * </Element>
	 */
	public XMLElement loadDocsSousRepV2(String idPers, String idOpe, String idNode)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("NUMOPE", idOpe);
		param.put("NUMNODE", idNode);
		param.put("NUMINT", idPers);
		return executionImpl.executeRequest("1093", param);
	}

	// Afficher docs recents
	/**
	 * Loads the 20 latest docsRecent docs for a specifed users
	 * 
	 * @param idPers
	 *            the users's id
	 * @return the docs, e.g.
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <Element tag="1094">
	 * 	<T d="2" i="216" dt="1" n="node" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 	<Element tag="[0]">
	 * 		<Element tag="cur">
	 * 			<T d="3" i="220" dt="1" n="NumNode" v="78152" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="219" dt="1" n="Version" v="1" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="217" dt="1" n="typeDocument" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="221" dt="1" n="commentaire" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="210" dt="1" n="OPname" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="208" dt="1" n="OPid" v="0" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="222" dt="1" n="Personne" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="218" dt="1" n="nomDocument" v="Structure Perdue" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="98196" dt="4" n="date" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 		</Element>
	 * 	</Element>
	 * </Element>
	 */
	public XMLElement load20DerniersDocsV2(String idPers)
	{
		Map<String, String> param = new HashMap<String, String>();
		// As in removeDoc, a null id becomes the string "null".
		param.put("NUMINT", idPers + "");
		return executionImpl.executeRequest("1094", param);
	}

	/**
	 * performs a quicksearch for a specifiyed latest docs
	 * 
	 * @param idPers
	 *            the users's id
	 * @param searchString
	 *            the string of the search
	 * @return the matching docs, e.g.
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <Element tag="1096">
	 * 	<T d="2" i="216" dt="1" n="node" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 	<Element tag="[0]">
	 * 		<Element tag="cur">
	 * 			<T d="3" i="220" dt="1" n="NumNode" v="78178" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="219" dt="1" n="Version" v="2" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="217" dt="1" n="typeDocument" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="221" dt="1" n="commentaire" v="BIM" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="210" dt="1" n="OPname" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="208" dt="1" n="OPid" v="6890" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="222" dt="1" n="Personne" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="218" dt="1" n="nomDocument" v="BIM - CONTROLE.docx" f="" dc="" ta="false" tc="" fd=""/>
	 * 			<T d="3" i="98196" dt="4" n="date" v="" f="" dc="" ta="false" tc="" fd=""/>
	 * 		</Element>
	 * 	</Element>
	 * </Element>
	 */
	public XMLElement quickSearch(String idPers, String searchString)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("NUMINT", idPers);
		param.put("SEARCHSTRING", searchString);
		return executionImpl.executeRequest("1096", param);
	}

}
