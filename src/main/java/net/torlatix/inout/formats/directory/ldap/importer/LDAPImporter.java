/*
 * Imports LDAP directory data by building and running one NodeLDAPData per object type of the
 * mapping. launchObjectsMapping walks the mapping's object type table, keeping only the root
 * object's type when a root object is set. For each chosen type it loads the node's map, starts
 * integration and handles deleted users, then stores the node under the type's source tag. Rights
 * segments are refreshed afterwards, and failures are reported as integration errors rather than
 * thrown.
 */
package net.torlatix.inout.formats.directory.ldap.importer;

import java.util.Date;
import java.util.Map;

import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.importcommon.ImporterDirectory;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.objects.importdata.ErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.directory.ldap.objects.NodeLDAPData;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class LDAPImporter<Node> extends ImporterDirectory<Node> {
	protected final Logger logger = Logger.getLogger(LDAPImporter.class);
	
	@Override 
	protected INodeDataImport<Node> generateNodeData(IA3dDatabaseConnector databaseConnector, IA3dDataImport<Node> importer, IA3dMapper mapper, ObjectMapping objectMapping){
		return new NodeLDAPData<Node>(mapper, importer, objectMapping, directory);
	}
	
	@Override
	protected void launchObjectsMapping(Map<String, ObjectMapping> firstLevelMapping) {
		try {
			// A root id was given but no root object was resolved, so nothing is imported and
			// nothing is logged here.
			if(objectRootId != null && (objectRoot == null)) {
				return;
			}
			
			boolean nodeManage = false;
			NodeLDAPData<Node> rootNode = null;
			for (ObjectMapping objectType : getDataMapper().getObjectTypeTable().values()) {
				
				// With a root object, only mappings whose type id matches the root object's type,
				// compared without case, are processed.
				if (objectRoot != null && !objectType.getObjetTypeId().equalsIgnoreCase(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectRootId).getTheObjectType().getId())) {
					continue;
				}
				
				rootNode = (NodeLDAPData<Node>) generateNodeData(getDatabaseConnector(), this, this.getDataMapper(), objectType);
				
				// For each type the node's map is loaded, then integration starts, then deleted
				// users are handled, in that order.
				rootNode.loadMap();
				rootNode.startIntegration();
				rootNode.manageDeletedUsers();
				
				getObjectNodeMap().put(objectType.getSrcTag(), rootNode);
				nodeManage = true;
			}
			Factory.getFacadeFactory().getRightsManagementFacade().updateBdcSegments();
			// No type matched the root object's type, so a fatal error is filed with two lines:
			// the mismatch and the root id.
			if(!nodeManage && objectRoot != null) {
				FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
				errorFatal.addLog(new IntegrationLineLog("", "L'objet type de l'objet racine n'as pas de correspondance dans les objets types racines du fichier de mappage", IntegrationLineLog.ERROR, null, null));
				errorFatal.addLog(new IntegrationLineLog("", "Identifiant de l'objet racine : "+objectRootId, IntegrationLineLog.ERROR, null, null));
				((ManagerLogErrorImportData)getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
			}
			
		} catch (Exception e) {
			// An exception ends the loop, so object types after the failing one are not treated;
			// an internal error is logged and endTransaction(true) is called.
			ErrorIntegration<Node> error = new ErrorIntegration<Node>(null);
			error.addLog(new IntegrationLineLog("", "Erreur interne", IntegrationLineLog.ERROR, e, new Date()));
			((ManagerLogErrorImportData)getManagerLog().getErrorLogManager()).ajouterErreurDonnees(error);
			logger.debug(InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
			endTransaction(true);
		}
	}
}
