package net.torlatix.transformmapping.transform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.logger.LoggerService;
import net.torlatix.transformmapping.log.LogMapping;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 *     Fonction permettant de parcourir un mapping en entrée et de le transformer pour sortir un nouveau mapping A3D
 *     Un certain nombre de parametre doivent être renseigné par un appel externe :
 *        - mappingAdressIn : Le chemin d'adresse du mapping a transformer
 *        - mappingAdressOut : La destination du fichier a générer (Nom du fichier inclus)
 *        - type : "xml" pour un mapping de racine ROOT, sinon racine COMPOSITION
 *        - way : sens du mapping, transmis aux sous-classes pour designer le nom des attributs a donner dans le fichier de mapping
 *        - logAdress : Le lieu de destination du fichier log a générer (Nom du fichier inclus)
 *        - workspaceId : L'identifiant du workspace dont on veut se connecter
 */
public abstract class MakeMapping
{
	protected final String  CST_WRONG_FORMAT_FILE          = "Le format de fichier renseigné est invalide";
    protected final String  CST_ERROR_FILE_NOT_FOUND       = "Le fichier n'existe pas";
    protected final String  CST_MALFORMED_FILE             = "Le fichier est mal formé";

      protected IGTPWorkspace workspace;
      protected String        workspaceId;

      protected String        mappingAdressIn;
      protected String        mappingAdressOut;
      protected String        type;
      protected String        logAddress;
      protected LogMapping    logMapping;
      protected int           way;
      
      protected Map<String, String> mapObjIdToName      = new HashMap<String, String>();
      protected Map<String, String> mapObjNameToId      = new HashMap<String, String>();
      protected Map<String, String> mapAttIdToName      = new HashMap<String, String>();
      protected Map<String, String> mapAttNameToId      = new HashMap<String, String>();
      protected Map<String, String> mapCatIdToName      = new HashMap<String, String>();
      protected Map<String, String> mapCatNameToId      = new HashMap<String, String>();
      protected Map<String, String> mapGrpRelIdToName   = new HashMap<String, String>();
      protected Map<String, String> mapGrpRelNameToId   = new HashMap<String, String>();
      
      private Node                rootNode;
      protected Document                document;
       
      /**
       * Maps a tag name to the child tag names to visit, in order; tags missing from the map are
       * treated as leaves by createNodes.
       */
      protected Map<String, List<String>> mapBaliseToNextBalise = new HashMap<>();
      
      
      public MakeMapping(String mappingAdressIn,
                         String mappingAdressOut,
                         String workspaceId, 
                         String type, 
                         int way,
                         String logAddress) {
        
		this.mappingAdressIn = mappingAdressIn;
        this.mappingAdressOut = mappingAdressOut;
        this.workspaceId = workspaceId;
        this.type = type;
        this.way = way;
        this.logAddress = logAddress;
        this.logMapping = new LogMapping();
    
        }
        
        /**
         *  Initialise le Dictionnaire de balise implémenté
         */
        protected abstract void initialiseBalisesMap();
        
        
        /**
         * Lance la création interne du fichier qui sera renvoyé en sortie
         *
         */
        protected void createNewFile()
        {
        
            DocumentBuilder constructeur = null;
            
            try {
                    DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
                    constructeur = fabrique.newDocumentBuilder();
            // newDocumentBuilder either returns a builder or throws, so the else branch is not
            // expected to run.
            if (constructeur != null) {
                    document = constructeur.newDocument();
                    constructeur = null;
                     document.setXmlVersion("1.0");
                document.setXmlStandalone(true);
            }
            else {
                System.out.println("n'as pas pu construire le constructeur de document");
            }
            
                    
                } catch (ParserConfigurationException e) {
                    // On failure document stays null and the later parcourtFile call fails with a
                    // NullPointerException.
                    logMapping.printFatalLog(InOutUtils.getTraceString(e,new Date()));
                }
             
        }
        
        
        /**
         * Chargement du workspace via l'objet a3d utilisé par l'api
         * 
         */
        protected void initConnection() {
          
        workspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(workspaceId);
          // A null workspace is logged and counted, but initialiseDataManager still runs and will
          // throw on it.
          if(workspace == null){
            System.out.println("chargement du workspace échoué");
            logMapping.printErrorLog("chargement du workspace échoué");
            logMapping.addError();
          }
          
          initialiseDataManager();
    
        }
        
        
        /**
         * Recupere et stocke dans des variable les informations qui seront utile pour travailler
         * 
         * 
         */
        protected void initialiseDataManager(){

              // Name-to-id maps keep only the last entry when two items share a name, while
              // id-to-name maps keep every id.
              for (IGTPAttributeTypeCategory cat : workspace.getLstAttributeTypeCategory()) {
                  mapCatIdToName.put(cat.getId(),cat.getName());
                  mapCatNameToId.put(cat.getName(), cat.getId());
              }

              for (IGTPObjectType obj : workspace.getLstObjectType()) {
                  mapObjIdToName.put(obj.getId(),obj.getName());
                  mapObjNameToId.put(obj.getName(), obj.getId());
              }
                    
              for (IGTPAttributeType att : workspace.getLstAttributeType()) {
                  mapAttIdToName.put(att.getId(),att.getName());
                  mapAttNameToId.put(att.getName(), att.getId());
              }
              
              for (IGTPRelationTypeGroup grpRel : workspace.getLstRelationTypeGroup()) {
                  mapGrpRelIdToName.put(grpRel.getId(),grpRel.getName());
                  mapGrpRelNameToId.put(grpRel.getName(), grpRel.getId());
              }
              
              
          }
        /**
         * Mise en place de la transformation
         * @return 0 en cas de succès, 10 en cas d'erreur
         */
        public int initMakeMapping(){

            Handler hdl = null;

            try {
                
                // The handler routes LogMapping output to logAddress for this run only; finally
                // removes it even when a step throws.
                hdl = LoggerService.addHandlerForLogger(
                    LogMapping.class.getName(),logAddress, null, false);
                // The order matters: the lookup maps must be filled before the mapping is walked,
                // the input must be loaded and the output document created before parcourtFile,
                // and the tag map must be ready before traversal.
                initConnection();
                loadMappingFile();
                createNewFile();
                initialiseBalisesMap();
                parcourtFile();
                print();
                // Any counted error or fatal gives 10, even if the output file was written.
                if(this.logMapping.getNbError()>0 || this.logMapping.getNbFatal()>0)
                	return 10;
                return 0;

            } catch (Exception e){
                e.printStackTrace();
                return 10;
            }
            finally {
                if (hdl != null) {
                    LoggerService.removeHandlerForLogger(
                        LogMapping.class.getName(), hdl);
                }
            }
        }
        
        private void print() {
            
            String stringResult = null;
            String fileName     = mappingAdressOut;
            
        // Use a Transformer for output
            try{
                DOMSource domSource = new DOMSource(document);
                StringWriter writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer = tf.newTransformer();
                transformer.transform(domSource, result);
                // If the transform fails, stringResult stays null and the file is still written
                // with the text "null".
                stringResult = writer.toString();
                
            }catch(TransformerConfigurationException tce) {
                logMapping.printErrorLog("Echec de la création du TransformerFactory");
                logMapping.addError();
            }catch(TransformerException te) {
                logMapping.printErrorLog("Echec de la création du Transformer");
                logMapping.addError();
            }
            
        //create writer to write to file
            try{
                // A missing directory or an unwritable path ends up in FileNotFoundException and
                // is counted as fatal.
                PrintWriter output = new PrintWriter(fileName, "UTF-8");
    
                output.println(stringResult);
                output.close();
                
                logMapping.printInfoLog("Fichier " + fileName + " créé");
                logMapping.addInfo();
            }
            catch(UnsupportedEncodingException uee) {
                logMapping.printErrorLog("Format d'encodage non supporté");
                logMapping.addError();
            }catch(FileNotFoundException fnfe) {
            	logMapping.printFatalLog("Fichier introuvable : " + fileName);
            	logMapping.addFatal();
            }
            
        }
        
        /**
         * Run le mapping en partant de la racine de mon fichier
         *
         */
        protected void parcourtFile()
        {
            // rootNode must be set by loadMappingFile; if it is null this throws and
            // initMakeMapping returns 10.
            document.appendChild(createNodes(rootNode, null));
        }
        
        /**
         * Crée l'ensemble des noeuds en partant du noeud racine et balaye l'ensemble de haut en bas
         * 
         * @param currentNode
         * @param lastObjId
         * @return l'element créé (partie du new document)
         *
         */
        protected Element createNodes(Node currentNode,String lastObjId)
        {
            
            // The output element copies the source tag name; the tag names themselves are not
            // translated.
            Element elt = document.createElement(currentNode.getNodeName());            
            // lastObjId holds the id of the nearest enclosing object node, so descendants inherit
            // it until a deeper object node replaces it.
            if(isNodeObject(currentNode)){
                lastObjId = getObjId(currentNode);
            }
            // Attributes are set before the value, and both before the children, so each element
            // is complete before it is appended.
            setAttributesNode(currentNode, lastObjId, elt, way);
            setValueNode(currentNode, lastObjId, elt, way);

            List<String> childNodes = mapBaliseToNextBalise.get(currentNode.getNodeName());
            if (childNodes != null) {
                // Children are emitted grouped by tag in the order listed in the map, not in their
                // original document order.
                for(String child : childNodes){
                    for(Node node : A3DXMLUtils.getNodeList(currentNode, child)){
                        elt.appendChild(createNodes(node, lastObjId));
                    }
                }
            }

            return elt;
        }
        
        
        /**
         * Créer l'ensemble des attributs sauf la valeur a partir d'un noeud à partir des informations de mapping donnés
         * 
         * @param currentNode
         * @param lastObjId
         * @param elt
         * @param way
         *
         */
        protected abstract void setAttributesNode(Node currentNode, String lastObjId, Element elt, int way);
        
        /**
         * Créer l'ensemble des attributs de type valeur a partir d'un noeud à partir des informations de mapping donnés
         * 
         * @param currentNode
         * @param lastObjId
         * @param elt
         * @param way
         *
         */
        protected abstract void setValueNode(Node currentNode, String lastObjId, Element elt, int way);
        
        
        protected abstract boolean isNodeObject(Node currentNode);
            
        /**
         * Permet de récuperer l'id associé au nom de l'objet renseigné en paramètre
         * 
         * @param currentNode
         * @return
         *
         */
        protected abstract String getObjId(Node currentNode);
        
        

        /**
         * Récupere le fichier de mapping et le charge en mémoire (Format XML)
         * 
         */
        protected void loadMappingFile() {
    
        String temp = mappingAdressIn;
        
        try {
            
            // A missing file is logged as fatal but not counted with addFatal, so rootNode stays
            // null and the failure shows up later in parcourtFile.
            if (!new File(temp).exists()) {
                logMapping.printFatalLog(this.CST_ERROR_FILE_NOT_FOUND);
            } 
            else {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // pas de résolution d'entités ni de DTD externes
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // This local document shadows the field; the parsed input is used only to find
                // rootNode and never becomes the output document.
                Document document = null;
                
                if (temp.contains("file://")) {
                    document = builder.parse(temp);
                } 
                else {
                    try (FileInputStream input = new FileInputStream(new File(temp))) {
                        document = builder.parse(input);
                    }
                }

                XPath xpath = XPathFactory.newInstance().newXPath();
                
                // Any type other than "xml", including a different case, selects the COMPOSITION
                // root; a null type throws here.
                if(type.equalsIgnoreCase("xml")){
                    // Only the first top-level ROOT element is used, and item(0) gives null when
                    // there is none.
                    rootNode = ((NodeList)(xpath.evaluate("ROOT/.", document, XPathConstants.NODESET))).item(0);
                } else {
                    rootNode = ((NodeList)(xpath.evaluate("COMPOSITION/.", document, XPathConstants.NODESET))).item(0);
                }
                
                // A wrong root is logged as fatal but not counted; traversal then fails on the
                // null rootNode.
                if ( rootNode == null ) {
                    logMapping.printFatalLog(this.CST_WRONG_FORMAT_FILE);
                }
            }
        } catch (SAXParseException e) {
            // Malformed XML is the only parse failure that gets counted here.
            logMapping.printFatalLog(this.CST_MALFORMED_FILE);
            logMapping.addFatal();
        } 
            catch (Exception ex) { 
                ex.printStackTrace();
                logMapping.printDebugLog(InOutUtils.getTraceString(ex, new Date()));
            }

        }
        
        
  }
