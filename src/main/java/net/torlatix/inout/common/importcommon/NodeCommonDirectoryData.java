/*
 * Abstract integration-tree node that writes one directory group or user into A3D through the
 * rights-management facade. createNode looks up the existing A3D record by the node's identifying
 * attribute: a null attribute map means a creation and a non-null one means an update. The
 * getUserFinalValue and getGroupFinalValue helpers compare directory values with stored values and
 * set isModified on any difference, and only a modified node is saved. After a group is saved, its
 * child nodes are processed, and the group is saved again with its inheritance rules if any child
 * changed. Save replies are read as XML for RES, MSG_DESC and the new id, which feed the error
 * flag, the log and idA3d.
 */
package net.torlatix.inout.common.importcommon;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectory;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryGroup;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectoryUser;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DPasswordsEncrypt;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a user or a group in an integration tree.
 * The insertion code for Users and Groups are found here
 * 
 * @param <T> the type of the imported data
 */
public abstract class NodeCommonDirectoryData <T> extends NodeCommonData<T>
{
	/**
	 * Shared by every instance and used only by generatePassword for its random suffix.
	 */
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	/**
	 * Group to integrate
	 */
	protected IA3dDirectoryGroup group = null;
	
	/**
	 * User to integrate or group to match with the corresponding A3D group
	 */
	protected IA3dDirectoryUser user = null;
	
	/**
	 * Reference of the directory
	 */
	protected IA3dDirectory dir = null;
	
	/**
	 * ID in A3D of the current treated object
	 */
	protected String idA3d = null;
	
	/**
	 * Whether the group/user has been modified during an integration
	 */
	protected boolean isModified = false;
	
	/**
	 * Constructor for the directory root: it keeps dir, which manageDeletedUsers and
	 * checkDeletedUsers dereference, so they need a node built this way.
	 */
	public NodeCommonDirectoryData(IA3dMapper map, IA3dDataImport<T> importer, ObjectMapping objMap, IA3dDirectory dir)
	{
		super(map, importer, objMap);
		this.dir = dir;
	}
	
	/**
	 * This instance is either a group or a user associated with the corresponding ObjectMapping
	 * @param map The mapper
	 * @param groupOrUserOrDir The group, user or directory of this node
	 * @param obj The ObjectMapping corresponding to this object
	 * @param nodeXmlData The parent of this node
	 * @param erreur The error state of the parent
	 * @param importer The calling importer
	 */
	public NodeCommonDirectoryData(IA3dMapper map, Object groupOrUserOrDir, ObjectMapping obj, NodeCommonDirectoryData<T> nodeXmlData, boolean erreur, IA3dDataImport<T> importer)
	{
		// The parent node and its error state go to the superclass; the two nulls are passed
		// through as they stand.
		super(map, obj, nodeXmlData, erreur, null, null, importer);
		// Only the subclass decides whether the object becomes the group or the user; dir stays
		// null on nodes built this way.
		setGroupOrUser(groupOrUserOrDir);
	}
	
	/**
	 * Set the user or the group in this instance
	 * @param objAtt
	 */
	public abstract void setGroupOrUser(Object objAtt);
	
	@Override
	public String getAttributeValue(String tagAttTemplate)
	{
		// A node with neither a group nor a user, such as the directory root, yields null.
		if(group != null)
			return group.getAttributeValueWithDirectoryName(tagAttTemplate);
		else
		{
			if(user != null)
				return user.getAttributeValueWithDirectoryName(tagAttTemplate);
			else
				return null;
		}	
	}

	@Override
	public String getAttributeValue(String tagAttFlux, int position, String tagAtr) 
	{
		// Positional array lookups always return null here.
		return null;
	}

	@Override
	public int getArrayAttributeLength(String tagAttFlux) 
	{
		// Always 0, so no array attribute is ever reported.
		return 0;
	}

	@Override
	public INodeDataImport<T> getNewNode(IA3dMapper map, IA3dDataImport<T> importer,
			ObjectMapping objMap) 
	{
		// No new node is built here; always returns null.
		return null;
	}
	
	@Override
	protected abstract List<INodeDataImport<T>> makeChildrenList(ObjectMapping objMap, ActionMapping action, Collection<IGTPObject> attMap);
	
	@Override
	public String makeLocation() 
	{
		// Worked case: the root yields "ANNUAIRE", and a group child with source tag GROUP, id tag
		// cn and value Sales becomes "ANNUAIRE / GROUP:cn=Sales" after the parent's location is
		// prefixed.
		String result = "";
		
		if(dir != null)
			result = "ANNUAIRE";
		
		if((group != null) || (user != null))
			result = objMap.getSrcTag()+":"+objMap.getAttributeID().getSrcTag()+"="+getAttributeValue(objMap.getAttributeID().getSrcTag());
		
		if(fatherNode != null)
			result = fatherNode.makeLocation()+" "+"/"+" "+result;
		
		return result;
	}

	@Override
	public void createNode(boolean fatherError)
	{
		// The parent's error state is inherited, so a failed parent skips this whole node and,
		// through treatGroupNode, its children.
		this.error = fatherError;
		
		if(!this.error)
		{		    
			Map<String,String> objAttribute = null;
		
			// Children are initialised before the lookup and again at the end of the try block,
			// after the group or user has been handled.
			initChildrenNode();
			
			try
			{
				if(group != null)
				{
					// The id value is read under its directory tag and passed to the importer
					// along with the id mapping; a null result means the group does not exist yet.
					objAttribute = this.importer.getGroupAttributes(group.getAttributeValueWithDirectoryName(this.objMap.getAttributeID().getSrcTag()), this.objMap.getAttributeID(), this.logList);
					treatGroupNode(objAttribute);
				}

				if(user != null)
				{
					objAttribute = this.importer.getUserAttributes(user.getAttributeValueWithDirectoryName(this.objMap.getAttributeID().getSrcTag()), this.objMap.getAttributeID(), this.logList);
					treatUserNode(objAttribute);
				}
				
				initChildrenNode();
			}
			catch (Exception e) 
			{
				// Any exception from the lookup or the treatment ends up here as an error log
				// line; this handler does not change this.error.
				addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant le traitement de l'objet : ", IntegrationLineLog.ERROR, e, new Date()));
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Used for A3D passwords
	 * @param log The user login in A3D
	 */
	private String generatePassword(String log)
	{
		// A blank login yields null. Otherwise the result is the first '@'-separated token plus 12
		// base-36 characters: "jdoe@x" gives "jdoe" followed by 12 random characters, 16 in all.
		// StringTokenizer skips leading delimiters, so "@x" gives "x" plus 12 characters.
		if(log.trim().length() > 0)
		{
			StringTokenizer strLogin = new StringTokenizer(log,"@");
			StringBuilder randomPart = new StringBuilder();

			// Twelve digits or lowercase letters drawn at random follow the login.
			for(int i = 0; i < 12; i++)
			{
				randomPart.append(Character.forDigit(SECURE_RANDOM.nextInt(36), 36));
			}

			// A login made only of '@' characters has no token, so nextToken throws; the caller's
			// try block catches and logs it.
			return strLogin.nextToken()+randomPart;
		}
		return null;
	}
	
	/**
	 * A null attMap means the user is unknown to A3D: the login comes from the directory, a
	 * password is generated, the company is the parent's A3D id, the creator is the importer's
	 * user and the first-connection flag is "1". A non-null attMap keeps the stored id, login,
	 * password, company and creator, and the directory values decide only the editable fields.
	 */
	protected void treatUserNode(Map<String,String> attMap)
	{
		//Used for insertNewUser
		String bdcEntity = importer.getWhoHaveRight();
		
		//User Id
		String userNumId = null;
		
		if(attMap != null)
		{
			userNumId = attMap.get("USER_NUM_ID");
			this.idA3d = userNumId;
		}
		
		//user Login
		String userLogin = null;
		if(attMap != null)
			userLogin = attMap.get("USER_LOGIN");
		else
		{
			userLogin = user.getAttributeValueWithA3DName("USER_LOGIN");
			// A creation is always treated as a modification, so it is saved even if every other
			// field matches.
			this.isModified = true;
		}
		
		//User Pass
		String userPass = null;
		if(attMap != null)
			userPass = attMap.get("USER_PASSWORD");
		else
		{			
			try
			{
				// A null or '@'-only login makes generatePassword fail inside this try; the error
				// is logged and userPass stays null.
				userPass = A3DPasswordsEncrypt.encrypt(generatePassword(userLogin));
			}
			catch(Exception ex)
			{
				addLog(new IntegrationLineLog("", "Le programme a rencontré une erreur durant la génération du mot de passe A3D. ", IntegrationLineLog.ERROR, ex, new Date()));
				ex.printStackTrace();
			}
		}
		
		//User Name
		String userName = getUserFinalValue("USER_NAME", attMap);
		
		//User Firstname
		String userFirstName = getUserFinalValue("USER_FIRSTNAME", attMap);
		
		//User mail
		String userMail = getUserFinalValue("USER_MAIL", attMap);
		
		//User Id of the parent group
		String userCompany = null;
		if(attMap != null)
		{
			userCompany = attMap.get("COMPANY_NUM_ID");
		}
		else
			userCompany = getFatherNode().getIdInA3d();
		
		//ID of the creator user in A3D
		String userIDCreate = null;
		if(attMap != null)
		{
			userIDCreate = attMap.get("USER_NUM_ID_CREATOR");
		}
		else
			userIDCreate = importer.getUserId();
		
		//Phone number
		String userPhone = getUserFinalValue("USER_PHONE", attMap);
		
		//Celular
		String userCellphone = getUserFinalValue("USER_CELULAR", attMap);
		
		//City
		String userCity = getUserFinalValue("USER_CITY", attMap);
		
		//Civility, defaults to "M."
		String userCivility = getUserFinalValue("USER_CIVILITY", attMap);
		userCivility = (userCivility == null) ? "M." : userCivility;
		
		//Country
		String userCountry = getUserFinalValue("USER_COUNTRY", attMap);
		
		//Fax
		String userFax = getUserFinalValue("USER_FAX", attMap);
		
		//Address
		String userAddress = getUserFinalValue("USER_ADDRESS", attMap);
		
		//PostCode
		String userPostCode = getUserFinalValue("USER_POSTAL_CODE", attMap);
				
		//BOK
		String userBoK = getUserFinalStatus(attMap);
		
		//Used for the auth interface
		String userFirstConnection = null;
		if(attMap != null)
			userFirstConnection = attMap.get("USER_FIRST_CONNECTION");
		else
			userFirstConnection = "1";
		
		//Used for the auth interface
		String userAuthentication = null;
		if(attMap != null)
		{
			userAuthentication = attMap.get("USER_AUTHENTICATION");
			// When the stored authentication mode differs from getAuthentication, the latter is
			// written and the user counts as modified.
			if(!getAuthentication().equals(userAuthentication))
			{
				userAuthentication = getAuthentication();
				this.isModified = true;
			}
		}
		else
			userAuthentication = getAuthentication();
				
		// The transaction is opened and this node added even when nothing is saved, so the log
		// lines from manageLog are recorded inside it.
		this.importer.startTransaction();		
		this.importer.addNodeToTransaction(this);
		
		// Short-circuit order: the login availability query runs only for a modified user, and a
		// failed check skips the insert.
		if(this.isModified && checkUserLogin(userLogin, userNumId))
		{
			NodeList saveResult = Factory.getFacadeFactory().getRightsManagementFacade().insertNewUser(bdcEntity, userNumId, userLogin, userPass, 
					userName, userFirstName, userMail, userCompany, userIDCreate, userPhone, userCellphone, 
					userCity, userCivility, userCountry, userFax, userAddress, userPostCode, userBoK, userFirstConnection, userAuthentication);
			
			// The reply may replace idA3d and set this.error; the success log line below is
			// written whatever the reply said.
			treatUserNodeListSaveResult(saveResult);
						
			//According to if its a creation or modification of the user
			if(attMap == null)
			{
				this.primaryAction = CST_PRIMARY_ACTION_CREATE;
				addLog(new IntegrationLineLog("", "L'utilisateur a été créé avec succès", IntegrationLineLog.LOG, null, null));
			}
			else
			{
				this.primaryAction = CST_PRIMARY_ACTION_UPDATE;
				addLog(new IntegrationLineLog("", "L'utilisateur a été modifié avec succès", IntegrationLineLog.LOG, null, null));
			}
		}
		
		manageLog();
		
		// The transaction is closed with this node's error flag, which a RES of -1 in the save
		// reply has raised.
		this.importer.endTransaction(this.error);
	}
	
	/**
	 * Each reply node is checked independently. A RES equal to -1 in any node sets the error, the
	 * last MSG_DESC found is the message reported, and the last USER_NUM_ID found becomes idA3d.
	 * Only elements that occur exactly once in a node are read.
	 */
	protected void treatUserNodeListSaveResult(NodeList result)
	{
		Node temp = null;
		NodeList tempList = null;
		String messageError = null;
		boolean err = false;
		
		//XML is parsed and if a <RES>-1</RES> is found, an error has been detected in the process
		for(int i = 0; i < result.getLength(); i++)
		{
			temp = result.item(i);
			
			tempList = A3DXMLUtils.convertNodeToNodeList(temp, "RES", null);
			if((tempList != null) && tempList.getLength() == 1)
			{
				if(tempList.item(0).getTextContent().equals("-1"))
				{
					err = true;
					this.error = true;
				}
			}
			
			tempList = A3DXMLUtils.convertNodeToNodeList(temp, "MSG_DESC", null);
			if((tempList != null) && tempList.getLength() == 1)
			{
				messageError = tempList.item(0).getTextContent();
			}
			
			//Retrieve created or updated user id
			tempList = A3DXMLUtils.convertNodeToNodeList(temp, "USER_NUM_ID", null);
			if((tempList != null) && tempList.getLength() == 1)
			{
				this.idA3d = tempList.item(0).getTextContent();
			}
			
		}
		
		if(err)
			addLog(new IntegrationLineLog("", "Le programme a rencontré l'erreur suivante lors de la sauvegarde de l'utilisateur : "+messageError, IntegrationLineLog.ERROR, null, null));
		
	}
	
	/**
	 * Save a group, logs are written and a Node is returned containing created rules
	 * @param result
	 * @return the inheritance node to be insert or null if no rules has been added at creation (eg. nothing to update)
	 */
	protected Node treatGroupNodeListSaveResult(NodeList result, boolean forRight)
	{
		Node temp = null;
		NodeList tempList = null;
		String messageError = null;
		boolean err = false;
		
		//XML is parsed and if a <RES>-1</RES> is found, an error has been detected in the process
		for(int i = 0; i < result.getLength(); i++)
		{
			temp = result.item(i);
			
			tempList = A3DXMLUtils.convertNodeToNodeList(temp, "RES", null);
			if((tempList != null) && tempList.getLength() == 1)
			{
				if(tempList.item(0).getTextContent().equals("-1"))
				{
					err = true;
					this.error = true;
				}
			}
			
			tempList = A3DXMLUtils.convertNodeToNodeList(temp, "MSG_DESC", null);
			if((tempList != null) && tempList.getLength() == 1)
			{
				messageError = tempList.item(0).getTextContent();
			}
			
			//Retrieve created or updated group id
			tempList = A3DXMLUtils.convertNodeToNodeList(temp, "COMPANY_NUM_ID", null);
			if((tempList != null) && tempList.getLength() == 1)
			{
				this.idA3d = tempList.item(0).getTextContent();
			}
			
			tempList = A3DXMLUtils.convertNodeToNodeList(temp, "inheritance", null);
			if((tempList != null) && tempList.getLength() == 1)
			{
				return tempList.item(0);
			}
			
		}
		
		if(err)
			if(forRight)
				addLog(new IntegrationLineLog("", "Le programme a rencontré l'erreur suivante lors de la sauvegarde du groupe pour le calcul des droits: "+messageError, IntegrationLineLog.ERROR, null, null));
			else
				addLog(new IntegrationLineLog("", "Le programme a rencontré l'erreur suivante lors de la sauvegarde du groupe : "+messageError, IntegrationLineLog.ERROR, null, null));
		
		return null;
	}
	
	/**
	 * Used for the second save of a group after a child changed; a reply with no inheritance
	 * element writes nothing more.
	 */
	protected void treatGroupNodeListSaveResultWithRight(NodeList result)
	{
		Node treatedGroup = this.treatGroupNodeListSaveResult(result, true);
		
		if(treatedGroup != null)
		{
			//Re-inserts the inheritance rules returned for the group
			Factory.getFacadeFactory().getRightsManagementFacade().createLegacyRules(A3DXMLUtils.printObjDescritpion(treatedGroup).replace("<inheritance>", "<ROOT>").replace("</inheritance>", "</ROOT>").trim());
			addLog(new IntegrationLineLog("", "Les droits du groupe et de ses utilisateurs ont été traités avec succès", IntegrationLineLog.LOG, null, null));
		}
	}
	
	/**
	 * Only the first reply node is read. MSG_DESC equal to "USER ACTIVATION0" counts as a
	 * deactivation, and any other value logs an error. A null result, an empty list or a missing
	 * MSG_DESC logs nothing, and the log line goes to the transaction log instead of the node log.
	 */
	protected void treatUserNodeListDesactivationResult(String UserInfo, NodeList resutl)
	{
		if(resutl != null)
		{
			Node node = resutl.item(0);
			if(node != null)
			{
				String value = A3DXMLUtils.tryToGetValue(node, "MSG_DESC");
				if(value != null)
				{
					IntegrationLineLog log = null;
					if(value.equals("USER ACTIVATION0"))
					{
						primaryAction = CST_PRIMARY_ACTION_DESACTIVATE;
						log = new IntegrationLineLog(UserInfo, "L'utilisateur a été désactivé avec succès", IntegrationLineLog.LOG, null, null);
					}
					else
						log = new IntegrationLineLog(UserInfo, "L'utilisateur n'a pas pu être désactivé.", IntegrationLineLog.ERROR, null, null);
					
					addTransactionLog(log);
				}
			}
		}
	}
	
	/**
	 * Simplify the code for User object treatment
	 * @param tag the user mapped attribute (eg. USER_NAME, USER_PHONE...)
	 * @param a3dAttMap the user map retrieved from A3D
	 * @return the updated value to save in the database according to a3dAttMap and directory 
	 */
	protected String getUserFinalValue(String tag, Map<String,String> a3dAttMap)
	{
		String tempA3D = null;
		String tempDir = null;
		
		// CR and LF are each replaced by one space, so "a\r\nb" becomes "a  b" with two spaces
		// before it is compared.
		tempDir = user.getAttributeValueWithA3DName(tag);
        if(tempDir != null)
        {
        	tempDir = tempDir.replaceAll("\\r", " ");
        	tempDir = tempDir.replaceAll("\\n", " ");
        }
		
		if(a3dAttMap != null)
			tempA3D = a3dAttMap.get(tag);
		
		// The directory value wins whenever it exists. No directory value returns the stored value
		// unchanged. A directory value with no stored value, or one that differs from it, returns
		// the directory value and marks the user modified.
		if(tempDir == null)
			return tempA3D;
		else
		{
			if(tempA3D == null)
			{
				this.isModified = true;
				return tempDir;
			}
			else
			{
				if(!tempA3D.equals(tempDir))
					this.isModified = true;
				return tempDir;
			}
		}
			
	}
	
	/**
	 * The status is recomputed only when both the mapping's enabled value and the directory
	 * USER_BOK are non-empty: with an enabled value of "512", a directory status of "512" gives
	 * "1" and "514" gives "0". Otherwise the stored status, or the mapping's activation default
	 * for a new user, is kept without marking a change.
	 */
	protected String getUserFinalStatus(Map<String,String> a3dAttMap)
	{		
		String userBok = null;
		
		String enabledStatusValue = getObjMap().getEnabledStatusValue();
		
		String ldapStatus = user.getAttributeValueWithA3DName("USER_BOK");
		String a3dStatus = (a3dAttMap != null ?  a3dAttMap.get("USER_BOK") : objMap.getToActivateObj());
		
		if(A3DStringUtils.stringNotNullOrEmpty(enabledStatusValue) && A3DStringUtils.stringNotNullOrEmpty(ldapStatus))
		{
			userBok = ldapStatus.equals(enabledStatusValue) ? "1" : "0";
			// For a new user a3dStatus is the mapping default, so a computed status that differs
			// from it also counts as a change.
			if(!userBok.equals(a3dStatus)) this.isModified = true;
		}
		else
			userBok = a3dStatus;

		return userBok;
	}
	
	/**
	 * Simplify the code for Groups object treatment
	 * @param tag the user mapped attribute (eg. COMPANY_NAME, COMPANY_MAIL...)
	 * @param a3dAttMap the group map retrieved from A3D
	 * @return the updated value to save in the database according to a3dAttMap and directory
	 */
	protected String getGroupFinalValue(String tag, Map<String,String> a3dAttMap)
	{
		String tempA3D = null;
		String tempDir = null;
		
		tempDir = group.getAttributeValueWithA3DName(tag);
        if(tempDir != null)
        {
        	tempDir = tempDir.replaceAll("\\r", " ");
        	tempDir = tempDir.replaceAll("\\n", " ");
        }
		
		if(a3dAttMap != null)
			tempA3D = a3dAttMap.get(tag);
		
		if(tempDir == null)
			return tempA3D;
		else
		{
			if(tempA3D == null)
			{
				this.isModified = true;
				return tempDir;
			}
			else
			{
				if(!tempA3D.equals(tempDir))
					this.isModified = true;
				return tempDir;
			}
		}			
	}
	
	/**
	 * Unlike a user, a group's name is checked before anything else. A clash or a failed check
	 * skips the save, the child nodes and the rights update, leaving only the final transaction
	 * that records this node's logs.
	 */
	protected void treatGroupNode(Map<String,String> attMap)
	{
		//Used for insertNewCompany
		String bdcEntity = this.importer.getWhoHaveRight();
		
		boolean haveSonModified = false;
		
		//Group Num Id
		String compNumId = null;
		
		if(attMap != null)
		{
			compNumId = attMap.get("COMPANY_NUM_ID");
			this.idA3d = compNumId;
		}
		
		//Group name
		String companyName = getGroupFinalValue("COMPANY_NAME", attMap);
		
		if(checkGroupLogin(companyName, compNumId))
		{
			//ActivityCode
			String compActivityCode = getGroupFinalValue("COMPANY_ACTIVITY_CODE", attMap);
			
			//Mail
			String companyMail = getGroupFinalValue("COMPANY_MAIL", attMap);
			
			//User Creator
			String companyUserCreator = null;
			if(attMap != null)
				companyUserCreator = attMap.get("USER_NUM_ID"); 
			else
				companyUserCreator = this.importer.getUserId();
			
			//Description
			String companyDescription = getGroupFinalValue("COMPANY_DESC", attMap);
			
			//Phone
			String companyPhone = getGroupFinalValue("COMPANY_PHONE", attMap);	
			
			//City
			String companyCity = getGroupFinalValue("COMPANY_CITY", attMap);
					
			//Website
			String companyWebsite = getGroupFinalValue("COMPANY_WEBSITE", attMap);
			
			//Country
			String companyCountry = getGroupFinalValue("COMPANY_COUNTRY", attMap);
			
			//Fax
			String companyFax = getGroupFinalValue("COMPANY_FAX", attMap);	
			
			//Adress
			String companyAdress = getGroupFinalValue("COMPANY_ADDRESS", attMap);	
			
			//Postal code
			String companyPostalCode = getGroupFinalValue("COMPANY_POSTAL_CODE", attMap);
			
			//BOK
			String compOk = null;
			if(attMap != null)
			{
				compOk = attMap.get("COMPANY_BOK");
			}
			else
				compOk = objMap.getToActivateObj();

			// The first save runs only for a changed group; an unchanged group still goes on to
			// process its children.
			if(this.isModified)
			{
				//insert group
				this.importer.startTransaction();
				
				NodeList saveResult = Factory.getFacadeFactory().getRightsManagementFacade().insertNewCompany(bdcEntity, compNumId, compOk, compActivityCode, companyUserCreator, companyName, companyDescription, companyAdress, companyMail, companyPostalCode, companyCity, companyCountry, companyPhone, companyFax, companyWebsite);
				
				treatGroupNodeListSaveResult(saveResult, false);
				
				// As for users, a null attMap marks a creation and a non-null one an update,
				// whatever the reply contained.
				if(attMap == null)
				{
					this.primaryAction = CST_PRIMARY_ACTION_CREATE;
					addLog(new IntegrationLineLog("", "Le groupe a été créé avec succès", IntegrationLineLog.LOG, null, null));
				}
				else
				{
					this.primaryAction = CST_PRIMARY_ACTION_UPDATE;
					addLog(new IntegrationLineLog("", "Le groupe a été modifié avec succès", IntegrationLineLog.LOG, null, null));
				}
					
				this.importer.endTransaction(checkError());
			}

			// Children run only if the group has no error, and each receives this node's error
			// flag as its parent state.
			if(!checkError())
			{		
				//treat the sons
				if(this.getSonNodeList() != null)
				{
					for(INodeDataImport<T> enfant : this.getSonNodeList())
					{
						enfant.createNode(this.error);
						// The OR keeps the flag true once any child reports a change; every child
						// is still processed.
						haveSonModified = haveSonModified || enfant.isModified();
						
					}
				}
				
				//re-add a rule
				if(haveSonModified)
				{
					// A primaryAction of 0 means the group itself was not saved above, so the
					// rights update is recorded as an update.
					if(this.primaryAction == 0)
						this.primaryAction = CST_PRIMARY_ACTION_UPDATE;
		
						this.importer.startTransaction();
						
						// This save passes this.idA3d, not compNumId, so a group created above is
						// addressed by the id its first save returned.
						NodeList saveResult = Factory.getFacadeFactory().getRightsManagementFacade().insertNewCompany(bdcEntity, this.idA3d, compOk, compActivityCode, companyUserCreator, companyName, companyDescription, companyAdress, companyMail, companyPostalCode, companyCity, companyCountry, companyPhone, companyFax, companyWebsite);
						
						treatGroupNodeListSaveResultWithRight(saveResult);
							
						this.importer.endTransaction(checkError());
				}
			}
		}
			
		// This transaction always runs, whether or not anything was saved, so this node and its
		// logs are recorded every time.
		this.importer.startTransaction();
		this.importer.addNodeToTransaction(this);
		manageLog();
		this.importer.endTransaction(checkError());
		
	}
	
	@Override
	public void clean()
	{
		// The superclass is cleaned first, then the directory, group and user references are
		// dropped.
		super.clean();
		this.dir= null;
		this.group = null;
		this.user = null;
	}
	
	public void loadMap()
	{
		// The returned maps are discarded: the lookups run once with an empty key for the group
		// mapping and once for each object mapping of each relation.
		this.importer.getGroupAttributes("", this.getObjMap().getAttributeID(), logList);
		if(this.getObjMap().getRelations() != null)
		{
			for(RelationMapping rel : this.getObjMap().getRelations().values())
			{
				for(ObjectMapping obj : rel.getObjectsContained())
				{
					this.importer.getUserAttributes("", obj.getAttributeID(), logList);
				}
			}
		}
		
	}
	
	public void manageDeletedUsers()
	{
		// Needs a node built with a directory. An absent or empty group map ends the method, so no
		// user is deactivated.
		if((this.dir.getGroupMap() != null) && (this.dir.getGroupMap().size() > 0))//if there is no groups then there is no user
		{
			Collection<String> ldapUserList = new ArrayList<String>();
			
			for(IA3dDirectoryGroup group : this.dir.getGroupMap().values())
			{
				if(group != null)
				{
					for(RelationMapping rel : this.getObjMap().getRelations().values())
					{
						for(ObjectMapping obj : rel.getObjectsContained())
						{
							for(IA3dDirectoryUser user : group.getUserList())
							{
								if(user != null)
									ldapUserList.add(user.getAttributeValueWithA3DName(obj.getAttributeID().getAttributeForA3D()));
							}
						}
					}
				}
			}
			
			Map<String,Map<String,String>> a3dUserMap = this.importer.getUserMap();
			
			for(Map.Entry<String,Map<String,String>> userEntry : a3dUserMap.entrySet())
			{
				// Only users whose stored authentication is "LDAP" and who are missing from every
				// directory group are deactivated, each in its own transaction.
				if((userEntry.getValue().containsKey("USER_AUTHENTICATION") && (userEntry.getValue().get("USER_AUTHENTICATION").equals("LDAP")) && (!ldapUserList.contains(userEntry.getKey()))))//User without authentication is ok
				{
					this.importer.startTransaction();
					
					NodeList saveResult = Factory.getFacadeFactory().getAuthFacade().toggleUserActivation(userEntry.getKey(), "0");
					treatUserNodeListDesactivationResult(userEntry.getKey(), saveResult);
					
					this.importer.endTransaction(checkError());
				}
			}
		}
	}
	
	/**
	 * Stricter variant: a user is deactivated only if their stored A3D group name is a directory
	 * group, and they are absent from the user lists of the directory groups that exist in A3D.
	 */
	@Deprecated
	public void checkDeletedUsers()
	{
		
		Map<String,Collection<String>> ldapDir = new HashMap<String,Collection<String>>();
		if(A3DUtils.mapNotNullOrEmpty(this.dir.getGroupMap()))
		{
			for(IA3dDirectoryGroup group : this.dir.getGroupMap().values())
			{
				if(group != null)
				{
					Collection<String> users = new ArrayList<String>();
					for(RelationMapping rel : this.getObjMap().getRelations().values())
					{
						for(ObjectMapping obj : rel.getObjectsContained())
						{
							for(IA3dDirectoryUser user : group.getUserList())
							{
								if(user != null)
									users.add(user.getAttributeValueWithA3DName(obj.getAttributeID().getAttributeForA3D()));
							}
						}
					}
					if(A3DUtils.collectionNotNullOrEmpty(users))
						ldapDir.put(group.getAttributeValueWithA3DName(this.objMap.getAttributeID().getAttributeForA3D()),users);
				}
			}
		}
		
		Map<String,Map<String,String>> a3dUserMap = this.importer.getUserMap();
		
		for(Map.Entry<String,Map<String,String>> userEntry : a3dUserMap.entrySet())
		{
			//Disabling only works for LDAP users
			if((userEntry.getValue().containsKey("USER_AUTHENTICATION") && (userEntry.getValue().get("USER_AUTHENTICATION").equals("LDAP"))))
			{
				//This part is used to check if the user doesn't belong to an other A3D group
				Collection<String> usersCheckList = new ArrayList<String>();
				for(Map.Entry<String,Collection<String>> grEntry : ldapDir.entrySet())
				{
					// A directory group counts only when a group lookup by its key returns a map,
					// so users of groups not yet in A3D do not protect anyone.
					if(this.importer.getGroupAttributes(grEntry.getKey(), null, null) != null)
					{
						usersCheckList.addAll(grEntry.getValue());
					}
				}
				
				String a3dGroupId, a3dGroupName = null;
				a3dGroupId = userEntry.getValue().get("COMPANY_NUM_ID");
				
				if(A3DStringUtils.stringNotNullOrEmpty(a3dGroupId))
				{
					// The user's COMPANY_NUM_ID is resolved to a group name by a linear scan of
					// the importer's group map that stops at the first match.
					for(Map.Entry<String, Map<String,String>> grpEntry : this.importer.getGroupMap().entrySet())
					{
						if(A3DUtils.mapNotNullOrEmpty(grpEntry.getValue()))
						{
							String crtGroupId = grpEntry.getValue().get("COMPANY_NUM_ID");
							if(A3DStringUtils.stringNotNullOrEmpty(crtGroupId) && crtGroupId.equals(a3dGroupId))
							{
								a3dGroupName = grpEntry.getValue().get("COMPANY_NAME");
								break;
							}
						}
					}
				}
				
				if(A3DStringUtils.stringNotNullOrEmpty(a3dGroupName) && ldapDir.containsKey(a3dGroupName) && (!usersCheckList.contains(userEntry.getKey())))//User without authentication is ok
				{
					this.importer.startTransaction();
					
					NodeList saveResult = Factory.getFacadeFactory().getAuthFacade().toggleUserActivation(userEntry.getKey(), "0");
					treatUserNodeListDesactivationResult(userEntry.getKey(), saveResult);
					
					this.importer.endTransaction(checkError());
				}
			}
		}
	}
	
	/**
	 * The login must survive the US-ASCII conversion unchanged, otherwise it is rejected before
	 * any query. With an id, availability is checked for an existing user; without one, for a
	 * creation. An empty reply or a first node of "0" means available.
	 */
	protected boolean checkUserLogin(String login, String id)
	{
		NodeList res = null;
		
		String validLogin = A3DStringUtils.convertLoginToUsAsciiNoSpecialCharacters(login);
		
		if(!validLogin.equals(login))
		{
			addLog(new IntegrationLineLog("", "La vérification du login a rencontré une erreur. Message retourné par la base de données : Caractère(s) invalide(s)", IntegrationLineLog.ERROR, null, null));
			return false;
		}
		
		if((id != null) && !id.equals(""))
			res = Factory.getFacadeFactory().getRightsManagementFacade().checkUserLoginAvaibility(login, id, "-1");
		else
			res = Factory.getFacadeFactory().getRightsManagementFacade().checkUserLoginAvaibility(login, "-1");//if no ID, then it is a creation

		try
		{
			if((res.getLength() == 0) || res.item(0).getTextContent().equals("0"))
				return true;
			else
			{
				// A first node equal to the login means the name is taken; any other text is
				// logged in full as a database message.
				if(res.item(0).getTextContent().equals(login))
					addLog(new IntegrationLineLog("", "Le login de l'utilisateur suivant existe déjà dans l'application : "+login, IntegrationLineLog.ERROR, null, null));
				else
					addLog(new IntegrationLineLog("", "La vérification du login a rencontré une erreur. Message retourné par la base de données : "+A3DXMLUtils.printNodeListe(res), IntegrationLineLog.ERROR, null, null));
				
				return false;
			}
		}
		catch (Exception e)
		{
			addLog(new IntegrationLineLog("", "La vérification du login a rencontré une erreur. Message retourné par la base de données : "+A3DXMLUtils.printNodeListe(res), IntegrationLineLog.ERROR, null, null));
			return false;
		}

	}
	
	/**
	 * Same decision rules as checkUserLogin, without the character check.
	 */
	protected boolean checkGroupLogin(String name, String id)
	{
		NodeList res = null;
		
		if((id != null) && !id.equals(""))
			res = Factory.getFacadeFactory().getRightsManagementFacade().checkGroupNameAvaibility(name, id);
		else
			res = Factory.getFacadeFactory().getRightsManagementFacade().checkGroupNameAvaibility(name);

		try
		{
			if((res.getLength() == 0) || res.item(0).getTextContent().equals("0"))
				return true;
			else
			{
				if(res.item(0).getTextContent().equals(name))
					addLog(new IntegrationLineLog("", "Le nom du groupe suivant existe déjà dans l'application : "+name, IntegrationLineLog.ERROR, null, null));
				else
					addLog(new IntegrationLineLog("", "La vérification du nom du groupe a rencontré une erreur. Message retourné par la base de données : "+A3DXMLUtils.printNodeListe(res), IntegrationLineLog.ERROR, null, null));
				
				return false;
			}
		}
		catch (Exception e)
		{
			addLog(new IntegrationLineLog("", "La vérification du nom du groupe a rencontré une erreur. Message retourné par la base de données : "+A3DXMLUtils.printNodeListe(res), IntegrationLineLog.ERROR, null, null));
			return false;
		}
		
	}
	
	@Override
	public String getIdInA3d()
	{
		// Stays null until a lookup or a save reply supplies an id.
		return this.idA3d;
	}
	
	protected String getAuthentication()
	{
		// The base value: it is the mode written for new users and compared with the stored mode
		// of existing users in treatUserNode.
		return null;
	}
	/**
	 * Access to isModified
	 */
	@Override
	public Boolean isModified()
	{
		// The primitive flag is boxed to match the interface's Boolean return type.
		return this.isModified;
	}
	
	public boolean checkLog()
	{
		// Returns false at the first error line in this node's log list; an empty list gives true.
		for(IntegrationLineLog log : this.logList)
		{
			if(log.isError())
				return false;
		}
		return true;
	}
}
