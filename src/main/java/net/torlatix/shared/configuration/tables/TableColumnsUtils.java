/*
 * Reads stored table-column configurations and checks whether a given attribute column appears in
 * them. getConfigString finds the first object of a configuration object type in the current
 * workspace and reads its file attribute. It downloads the file when it has a file id, then parses
 * it as UTF-8 XML and returns it printed as text. It falls back to a default string on any
 * failure. isAttributeTypeUsedInConfig maps an object type id to the configurations that may list
 * its columns. It parses each one through createConfigParser and collects the names of those that
 * contain the column.
 */
package net.torlatix.shared.configuration.tables;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DInputStreamConverter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.w3c.dom.Document;

public class TableColumnsUtils {

	/**
	 * Creation du parser a partir de la configuration de l'utilisateur en base de donnee
	 * @return
	 */
	public static TableColumnsParser createConfigParser(String moduleConfigId, String userConfigId) {
		// Each call fetches, and possibly downloads and parses, the configuration again, so
		// nothing is cached between calls.
		return new TableColumnsParser(getConfigString(moduleConfigId, userConfigId));
	}

	public static String getConfigString(String moduleConfigId, String userConfigId){

		// All lookups use the current desktop workspace, so the result depends on which workspace
		// is open.
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		String wsId = DeskTopFrame.getCurrentWorkspace().getId();
		IGTPObjectType objType = dataManager.getA3DObjectType(wsId, moduleConfigId);

		if(objType != null){

			// Only the first object of the type is read; the order comes from the values of
			// getAllObjects.
			List<IGTPObject> objList = new ArrayList<IGTPObject>(objType.getAllObjects().values());
			if(A3DUtils.listNotNullOrEmpty(objList)){
				try {
					// If getA3DAttribute returns null, the NullPointerException is swallowed by
					// the outer catch and the default configuration is returned.
					IGTPAttributeValue attValue = objList.get(0).getA3DAttribute("21", userConfigId).getValue();
					String userId = DeskTopFrame.getDeskTopManager().getUserId();
					if(attValue != null && !attValue.isEmpty()){
						// The stored file path is used as is, unless a file id is present. In that
						// case the file is downloaded into DIRRECUPDOC and the returned path is
						// used.
						String file = attValue.getFilePath();
						if(A3DStringUtils.stringNotNullOrEmpty(attValue.getFileId())){
							// Fresh empty observer list, so no one is told about download
							// progress.
							final List<Observer> observerList = new ArrayList<Observer>();
							file = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, attValue.getFileId(), attValue.getFileName(), A3DSystemConstants.DIRRECUPDOC,observerList);
						}
						Document doc = null;
						InputStream streamtoclose = null;
						try{
							InputStream astream = new FileInputStream(file);
							// Only this wrapper is tracked for closing in the finally block.
							streamtoclose = new A3DInputStreamConverter(astream,"UTF-8");
							// Pas de resolution des entites externes dans le fichier de configuration
							DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
							factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
							factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
							factory.setExpandEntityReferences(false);
							doc = factory.newDocumentBuilder().parse(streamtoclose);
							// The finally block still runs after this return. A parse or read
							// error falls through to the default configuration instead.
							return A3DXMLUtils.printObjDescription(doc);
						}catch (Exception e) {

						}finally{
							// An error while closing is ignored and does not change the result.
							try {
								if(streamtoclose != null){
									streamtoclose.close();
								}
								streamtoclose = null;
							} catch (IOException e) {
								streamtoclose = null;
							}
						}
					}
				} catch (Exception e) {

				}
			}

		}
		// Reached when the type is missing, there are no objects, the value is empty, or any step
		// fails. The result is null when getDefaultConfig has no entry for the id.
		return TableColumnsConstants.getDefaultConfig(userConfigId);
	}

	/**
	 * Returns the names of the configuration attribute types whose stored configuration contains
	 * the column given by catId and attId, or null if none do. objId must not be null, since
	 * equals is called on it.
	 */
	public static List<String> isAttributeTypeUsedInConfig(String objId, String catId, String attId){
		List<String> res = new ArrayList<String>();
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();

		// Separate if, outside the else-if chain below, so "4" is also tested against the chain
		// but matches none of its ids.
		if(objId.equals("4") ) {
			// First argument is the configuration object type and second the configuration
			// attribute id, as passed to getConfigString.
			if(isAttributeTypeUsedIfConfig("457", "687", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_RP_MINICARD_USER_ACCOUNT_A3D_ID).getName());
			}
		}
		// "51" checks two configurations, and both names are added when both contain the column.
		if(objId.equals("51") ) {
			if(isAttributeTypeUsedIfConfig("16", "642", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_MI_TABLE_CONFIG_CURRENT_DI_A3D_ID).getName());
			}
			if(isAttributeTypeUsedIfConfig("16", "643", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_MI_TABLE_CONFIG_RECEIVED_DI_A3D_ID).getName());
			}
		}else if(objId.equals("1")){
			if(isAttributeTypeUsedIfConfig("16", "644", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_MI_TABLE_CONFIG_MAINTENANCE_ALERT_A3D_ID).getName());
			}
		}else if(objId.equals("471")){
			if(isAttributeTypeUsedIfConfig("476", "645", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_SR_TABLE_CONFIG_REGULATION_ALERT_A3D_ID).getName());
			}
		}else if(objId.equals("454")){
			if(isAttributeTypeUsedIfConfig("411", "646", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_CG_TABLE_CONFIG_RAPPEL_A3D_ID).getName());
			}
		}else if(objId.equals("431")){
			if(isAttributeTypeUsedIfConfig("411", "647", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_CG_TABLE_CONFIG_TERM_ALERT_A3D_ID).getName());
			}
		}else if(objId.equals("419")){
			if(isAttributeTypeUsedIfConfig("411", "648", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_CG_TABLE_CONFIG_CONTRACT_A3D_ID).getName());
			}
		}else if(objId.equals("417")){
			if(isAttributeTypeUsedIfConfig("411", "649", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_CG_TABLE_CONFIG_PROVIDER_A3D_ID).getName());
			}
			if(isAttributeTypeUsedIfConfig("411", "688", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_CG_MINICARD_PROVIDER_A3D_ID).getName());
			}
		}else if(objId.equals("418")){
			if(isAttributeTypeUsedIfConfig("411", "689", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_CG_MINICARD_CONTACT_A3D_ID).getName());
			}
		}else if(objId.equals("461")){
			if(isAttributeTypeUsedIfConfig("460", "650", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_TP_TABLE_CONFIG_CURRENT_DT_A3D_ID).getName());
			}
			if(isAttributeTypeUsedIfConfig("460", "651", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_TP_TABLE_CONFIG_RECEIVED_DT_A3D_ID).getName());
			}
		}else if(objId.equals("467")){
			if(isAttributeTypeUsedIfConfig("460", "652", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_TP_TABLE_CONFIG_MULTI_YEAR_PLAN_A3D_ID).getName());
			}
		}else if(objId.equals("464")){
			if(isAttributeTypeUsedIfConfig("460", "653", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_TP_TABLE_CONFIG_CURRENT_PT_A3D_ID).getName());
			}
			if(isAttributeTypeUsedIfConfig("460", "654", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_TP_TABLE_CONFIG_RECEIVED_PT_A3D_ID).getName());
			}
			if(isAttributeTypeUsedIfConfig("460", "666", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_TP_TABLE_CONFIG_PROG_PT_A3D_ID).getName());
			}
			if(isAttributeTypeUsedIfConfig("460", "667", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_TP_TABLE_CONFIG_PROG_REAL_PLANIFICATION_A3D_ID).getName());
			}
		}else if(objId.equals("473")){
			if(isAttributeTypeUsedIfConfig("460", "656", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_TP_TABLE_CONFIG_FORECAST_PLANIFICATION_A3D_ID).getName());
			}
			// Order matters only for the order of the result, so the forecast name comes before
			// the real one.
			if(isAttributeTypeUsedIfConfig("460", "655", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_TP_TABLE_CONFIG_REAL_PLANIFICATION_A3D_ID).getName());
			}
		}else if(objId.equals("429")){
			if(isAttributeTypeUsedIfConfig(A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID, "657", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_EF_TABLE_CONFIG_ALERT_A3D_ID).getName());
			}
		}else if(objId.equals(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID)){
			if(isAttributeTypeUsedIfConfig(A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID, "658", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_EF_TABLE_CONFIG_SYSTEM_ALERT_A3D_ID).getName());
			}
		}else if(objId.equals("486")){
			if(isAttributeTypeUsedIfConfig("483", "659", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_AD_TABLE_CONFIG_CAMPAIGN_A3D_ID).getName());
			}
		}else if(objId.equals("488")){
			if(isAttributeTypeUsedIfConfig("483", "660", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_AD_TABLE_CONFIG_VISIT_A3D_ID).getName());
			}
		}else if(objId.equals("489")){
			if(isAttributeTypeUsedIfConfig("483", "661", catId, attId)) {
				res.add(dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_AD_TABLE_CONFIG_RECEIVED_PRT_A3D_ID).getName());
			}
		}

		// Empty results become null, so callers must check for null rather than for an empty list.
		return (res.isEmpty() ? null : res);
	}

	/**
	 * Retourne le resutat de l'id de catégorie de l'attribut doit être dans l'id de configuration
	 * @param moduleIdConfigId
	 * @param attIdConfigId
	 * @param categoryAttA3DId
	 * @param attributeA3DId
	 * @return
	 */
	private static boolean isAttributeTypeUsedIfConfig(String moduleIdConfigId, String attIdConfigId, String categoryAttA3DId, String attributeA3DId){
		// Builds a new parser on each call, which fetches the configuration again, then asks it
		// whether the category and attribute pair is among its columns.
		return (createConfigParser(moduleIdConfigId, attIdConfigId).containsAttributeColumns(categoryAttA3DId, attributeA3DId));
	}

}
