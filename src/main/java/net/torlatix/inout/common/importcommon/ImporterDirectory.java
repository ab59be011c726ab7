package net.torlatix.inout.common.importcommon;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectory;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Base class for importers working with the A3D users and groups directory.
 *
 * @param <Node> the type of the source nodes
 */
public abstract class ImporterDirectory<Node> extends Importer<Node> {

    /** Directory that aims to import informations about users and companies. */
    protected IA3dDirectory directory;

    /** 
     * A3D users map
     * Key :        Value
     * idUser          Map   KEY                Value                                 
     *                      Attribut1      valeur_attribut_1
     *                      Attribut2      valeur_attribut_2
     *                        . .                . .
     *                        . .                . . 
     */
    protected Map<String, Map<String, String>> A3DUsersMap;

    /** 
     * A3D groups map
     * Key :        Value
     * idGroupe     Map   KEY                Value                                 
     *                    Attribut1      valeur_attribut_1
     *                    Attribut2      valeur_attribut_2
     *                      . .                . .
     *                      . .                . . 
     */
    protected Map<String, Map<String, String>> A3DGroupsMap;

    /** Logger. */
    protected final Logger logger = Logger.getLogger(ImporterDirectory.class);
    
    /**
     * Receives the value handed to setWhoHaveRight; nothing in this class reads it except the
     * matching getter, and it stays null until that setter is called.
     */
    protected String whoHaveRight = null;
    
    /**
     * Stores the directory reference as given, replacing any previous one; null is accepted and
     * stored as is.
     */
    @Override
    public void setDirectory(IA3dDirectory directory) {
        this.directory = directory;
        
    }

    /**
     * Initiates the import.
     */
    @Override
    public void start() {
        // A fresh map is created on every start, so node links gathered by an earlier run are
        // dropped before the new import begins.
        objectNodeMap = new HashMap<String, INodeDataImport<Node>>();

        // Initiating a transaction
        this.transaction = new Transaction<Node>(this.databaseConnector, this.forDynamicVisualisation, isTransactionDesactivated());

        // Launch the import process
        launchImport();
    }

    /**
     * Gets the map containing all A3D users, created thanks to the provided 
     * attribute.
     * 
     * @return the map containing all A3D users
     */
    @Override
    public Map<String, Map<String, String>> getUserMap() {
        // Stays null until getUserAttributes has triggered the first load, so callers must cope
        // with a null result.
        return A3DUsersMap;
    }
    
    /**
     * Gets the map containing all A3D groups.
     * 
     * @return the map containing all A3D groups
     */
    @Override
    public Map<String, Map<String, String>> getGroupMap(){
        // Stays null until getGroupAttributes has triggered the first load, so callers must cope
        // with a null result.
        return A3DGroupsMap;
    }

    /**
     * Not used by directory importers.
     */
    @Override
    public Map<IGTPObject, Collection<UUID>> getObjGTPEngineMap() {
        // Do nothing !
        return null;
    }
    
    /**
     * Not used by directory importers.
     */
    @Override
    public Map<UUID, Node> getGeomSrcEngineMap() {
        // Do nothing !
        return null;
    }
    
    /**
     * Not used by directory importers.
     */
    @Override
    public void treatNodeImportMemoryModelMap() {
        // Do nothing !
    }
    
    /**
     * Not used by directory importers.
     */
    @Override
    public List<Node> findSourceOfNodeWithGTP(IGTPObject objMem) {
        // Do nothing !
        return null;
    }

    /**
     * Not used by directory importers.
     */
    @Override
    public IGTPObject getGTPObjCorrespondingToSource(Node source) {
        // Do nothing !    
        return null;    
    }
    
    /**
     * Not used by directory importers.
     */
    @Override
    public void addNodeDateImportSourceLink(INodeDataImport<Node> nodeGTPDataImport, Node source) {
        // Do nothing !    
    }
    
    /**
     * Not used by directory importers.
     */
    @Override
    public void setWorkspaceId(String wkId) {
        // Do nothing !    
    }
    
    /**
     * Gets the user attributes map (key : name & value : value) if user id value is in the map.
     * 
     * @param userIdValue the user id value
     * @param attId the user attribute identifier attribute used to calculate the Id value.
     * @return the user attributes map (key : name & value : value) if user id value is in the map
     */
    @Override
    public Map<String, String> getUserAttributes(String userIdValue, AttributeMapping attId, List<IntegrationLineLog> lstLog) {
        // Loading A3D meta-datas only one time
        if (this.A3DUsersMap == null) {
            // Loading A3D users map
            loadUsersAttributesMap(lstLog, attId);
        }

        // Returns null when the id is unknown, and also for ids that were rejected during loading
        // because they were empty or duplicated. Only the attId passed on the first call shapes
        // the keys; later calls with another attId reuse the same map.
        return A3DUsersMap.get(userIdValue);
    }
    
    /**
     * Gets the group attributes map (key : name & value : value) if group id value is in the map.
     * 
     * @param groupIdValue the group id value
     * @param attId the group attribute identifier attribute used to calculate the Id value.
     * @return the group attributes map (key : name & value : value) if group id value is in the map
     */
    @Override
    public Map<String, String> getGroupAttributes(String groupIdValue, AttributeMapping attId, List<IntegrationLineLog> lstLog) {
        // Loading A3D meta-datas only one time
        if (this.A3DGroupsMap == null) {
            // Loading A3D groups map
            loadGroupsAttributesMap(lstLog, attId);
        }

        // Returns null when the id is unknown. The map is keyed by the attId given on the first
        // call only, so a different attId later has no effect.
        return A3DGroupsMap.get(groupIdValue);
    }

    /**
     * Loads the group attributes map.
     */
    protected void loadGroupsAttributesMap(List<IntegrationLineLog> lstLog, AttributeMapping attId) {

        // The map is assigned before the facade is queried, so if that call throws, the map stays
        // empty and later lookups will not retry the load.
        this.A3DGroupsMap = new HashMap<String, Map<String, String>>();
        // Each group node carries its attributes as child elements whose text content is the
        // value. Users differ: they use XML attributes, which is why the two loaders read nodes
        // differently.
        NodeList groupList = Factory.getFacadeFactory().getAuthFacade().getAllCompaniesInformations();
        int listLength = groupList.getLength();

        // parcours des groups
        for (int i = 0; i < listLength; i++){
            // Stays null when no child matches the identifier name. If several children match, the
            // last one wins.
            String attIdValue = null;
            Map<String, String> mapTemp = new HashMap<String, String>();
            org.w3c.dom.Node nodeTempGroup = groupList.item(i);
            NodeList attList = nodeTempGroup.getChildNodes();

            // parcours des attributs du group
            for(int j = 0; j < attList.getLength(); j++){
                org.w3c.dom.Node nodeTempGroupAtt = attList.item(j);
                String attName = nodeTempGroupAtt.getNodeName();
                String attValue = nodeTempGroupAtt.getTextContent();
                // Every child, including text nodes, is stored under its node name; a repeated
                // name keeps the last value.
                mapTemp.put(attName, attValue);

                // test sur l'attrute id
                if(attName.equals(attId.getAttributeForA3D())){
                    attIdValue = attValue;
                }
            }
            // ajout du group dans la map Groups si l'id renseigné n'est pas nul
            if(attIdValue != null && !attIdValue.equals("")){
                // ajout du group dans la map Groups si l'id n'y est pas déjà
                if(!A3DGroupsMap.containsKey(attIdValue)){
                    // The first group with a given id is kept; every later group with the same id
                    // is logged and dropped, so the result depends on the order the facade returns
                    // them.
                    this.A3DGroupsMap.put(attIdValue, mapTemp);
                } else { // log d'erreur
                    // Duplicate ids are reported to the integration log instead of aborting the
                    // load; the 1 passed here is kept the same as in the other error entries.
                    lstLog.add(new IntegrationLineLog("", "Deux groupes Active3d ont la m\u00eame valeur pour l'attribut identifiant. " + attId.getAttributeForA3D() + " : " + attIdValue, IntegrationLineLog.ERROR, null, null));
                }
            }else{ // log d'erreur
                // A group with a missing or empty id is skipped entirely, and the whole node
                // description is logged so it can be found.
                lstLog.add(new IntegrationLineLog("", "Le groupe Active3d suivant n'a pas de valeur pour l'attribut identifiant " + attId.getAttributeForA3D() + " : " + A3DXMLUtils.printObjDescritpion(nodeTempGroup), IntegrationLineLog.ERROR, null, null));
            }
        }
    }

    /**
     * Loads the user attributes map.
     */
    protected void loadUsersAttributesMap(List<IntegrationLineLog> lstLog, AttributeMapping attId) {

        // As with groups, the map exists before the query, so a failing facade call leaves an
        // empty map that will not be reloaded.
        this.A3DUsersMap = new HashMap<String, Map<String, String>>();
        NodeList userList = Factory.getFacadeFactory().getAuthFacade().getAllUsersInformations();   
        int listLength = userList.getLength();

        // parcours des users
        for (int i = 0; i < listLength; i++){
            // Stays null when no XML attribute carries the identifier name.
            String attIdValue = null;
            Map<String, String> mapTemp = new HashMap<String, String>();
            org.w3c.dom.Node nodeTemp = userList.item(i);
            // Users are read from XML attributes, not child elements; a node that has no
            // attributes makes getAttributes return null.
            NamedNodeMap attributes = nodeTemp.getAttributes();

            // parcours des attributs du user
            for(int j = 0; j < attributes.getLength(); j++){
                org.w3c.dom.Node nodeAtt = attributes.item(j);
                String attName = nodeAtt.getNodeName();
                String attValue = nodeAtt.getNodeValue();
                // Attribute names are unique within an element, so a repeated name cannot
                // overwrite an earlier value here.
                mapTemp.put(attName, attValue);

                // test sur l'attrute id
                if(attName.equals(attId.getAttributeForA3D())){
                    attIdValue = attValue;
                }
            }
            // ajout du user dans la map Users si l'id renseigné n'est pas nul
            if(attIdValue != null && !attIdValue.equals("")){
                // ajout du user dans la map Users si l'id n'y est pas déjà
                if(!A3DUsersMap.containsKey(attIdValue)){
                    // The first user with a given id wins; later duplicates are logged and left
                    // out of the map.
                    this.A3DUsersMap.put(attIdValue, mapTemp);
                } else { // log d'erreur
                    lstLog.add(new IntegrationLineLog("", "Deux utilisateurs Active3d ont la m\u00eame valeur pour l'attribut identifiant. " + attId.getAttributeForA3D() + " : " + attIdValue, IntegrationLineLog.ERROR, null, null));
                }
            }else{ // log d'erreur
                // A user with a missing or empty identifier is logged along with its node
                // description and left out of the map.
                lstLog.add(new IntegrationLineLog("", "L'user Active3d suivant n'a pas de valeur pour l'attribut identifiant " + attId.getAttributeForA3D() + " : " + A3DXMLUtils.printObjDescritpion(nodeTemp), IntegrationLineLog.ERROR, null, null));
            }   
        }
    }

    /**
     * Stores the value as given; this class does no checking on it.
     */
    @Override
    public void setWhoHaveRight(String whoHaveRight) {
        this.whoHaveRight = whoHaveRight;
    }

    @Override
    public String getWhoHaveRight() {
        return this.whoHaveRight;
    }
}
