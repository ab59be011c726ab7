package net.torlatix.inout.formats.xml.exportxml.exporter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPFileAttributeValue;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.exportcommon.ViewManager;
import net.torlatix.inout.common.importcommon.UtilsDAO;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.exports.IA3dDataExport;
import net.torlatix.inout.common.logs.manager.exportdata.ManagerLogExportData;
import net.torlatix.inout.common.logs.objects.exportdata.ExportString;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.inout.formats.xml.exportxml.mapping.ArrayAttributeMappingExportXml;
import net.torlatix.inout.formats.xml.exportxml.mapping.AttributeMappingExportXml;
import net.torlatix.inout.formats.xml.exportxml.mapping.MappingExportXml;
import net.torlatix.inout.formats.xml.exportxml.mapping.ObjectMappingExportXml;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.wrapper.GTPObjectWrapper;
import net.torlatix.shared.wrapper.LightCore;
import net.torlatix.shared.wrapper.WrapperUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * Générateur du fichier XML contenant les données à exporter.
 */
public class XmlExporter implements IA3dDataExport{
	
	/**
	 * Document XML : contient les données
	 */
	protected Document document;
	
	/**
	 * Connecteur vers la base de données
	 */
	protected IA3dDatabaseConnector databaseConnector = null;
	
	/**
	 * Contient le log.
	 */
	protected ManagerLogExportData log = new ManagerLogExportData();
	
	/**
	 * Gestionnaire de la vue
	 */
	protected ViewManager viewManager;
	
	/**
	 * Mapper A3D
	 */
	protected IA3dMapper mapper;
	
	/**
	 * Chemin du fichier à sauvegarder
	 */
	protected String filePath;
	
	/**
	 * Répertoire contenant les fichiers importés
	 */
	protected String directoryPath;
	
	/**
	 * Date
	 */
	protected String date;
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void setDirectoryPath(String directoryPath) {
		
		// A null or empty path is ignored silently and leaves the previous directoryPath in place.
		if(A3DStringUtils.stringNotNullOrEmpty(directoryPath)){
			//Suppression du répertoire s'il existe
			boolean isDeleted = true;
			File directory = new File(directoryPath);
			
			// Any existing directory at this path is deleted recursively before being recreated,
			// so earlier exported files there are lost.
			if(directory.exists()){
				isDeleted = InOutUtils.removeDirectory(directory);
			}
			
			//Création du répertoire
			if(isDeleted){
				// mkdir creates only the last level, so the parent directory must already exist.
				// directoryPath is set only on success; otherwise it stays unset and
				// getDirectoryPath(true) will try again on the next call.
				if(directory.mkdir()){
					this.directoryPath = directoryPath;
				}
				else{
					//Log d'erreur
					log.getErrorLogManagerExport().addError("Problème lors de la création du répertoire de sortie : " + directoryPath);
				}
			}
			else{
				//Log d'erreur
				log.getErrorLogManagerExport().addError("Problème lors de la suppression du répertoire de sortie : " + directoryPath);
			}
		}
	}
	
	
	/**
	 * @return directoryPath : répertoire contenant les fichiers joints.
	 */
	@Override
	public synchronized String getDirectoryPath(final boolean createDir) {
		// The default directory is created lazily, and only when a file attribute needs it. It
		// needs filePath to be set; with a null filePath, new File(null) throws
		// NullPointerException here.
		if(A3DStringUtils.stringNotNullOrEmpty(this.directoryPath) == false && createDir){
			File filePath = new File(this.filePath);
			this.setDefaultDirectoryPath(filePath);
		}
		
		return directoryPath;
	}

	
	/**
	 * Définition du répertoire contenant les fichiers importés qui sera le suivant :
	 * - pathFichierPrincipal/exported_files_date
	 * @param filePath File
	 */
	protected void setDefaultDirectoryPath(File filePath){
		
		try{
			//Création du répertoire
			if(filePath != null && A3DStringUtils.stringNotNullOrEmpty(filePath.getParent())){
				//Création du répertoire dont le chemin sera le suivant : pathFichierPrincipal/exported_files_date
				File directory = new File(filePath.getParent()+File.separator+"exported_files_"+getDate());
				this.setDirectoryPath(directory.getAbsolutePath());
			}
			else{
				//Log d'erreur : fichier
				this.log.getErrorLogManagerExport().addError("Problème lors de l'accès au fichier de données de sortie : Fichier de sortie non spécifié");
			}
		}
		catch(Exception e){
			//Log d'erreur : répertoire
			this.log.getErrorLogManagerExport().addError("Problème lors de l'accès au répertoire de sortie : " + InOutUtils.getTraceString(e, new Date()));
		}
		
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDate() {
		// The date is computed once and cached, so the file name suffix and the exported_files
		// directory share the same timestamp. It needs the mapper to be set first, since the
		// format comes from mapper.getDateFormat().
		if(this.date == null){
			SimpleDateFormat simpleFormat = new SimpleDateFormat(this.mapper.getDateFormat());
			final Date date = new Date();
			this.date = simpleFormat.format(date);
		}
		
		return this.date;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setIA3dDatabaseConnector(IA3dDatabaseConnector databaseConnector) {
		this.databaseConnector = databaseConnector;
	}
	
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setViewManager(ViewManager viewManager) {
		this.viewManager = viewManager;
		
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setIA3dMapper(IA3dMapper mapper) {
		this.mapper = mapper;
		
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public File setFilePath(File filePath) {
		
		// Reset first so that if getCanonicalPath fails, filePath stays null and start() writes
		// nothing.
		this.filePath = null;
		
		try { 
			this.filePath = filePath.getCanonicalPath();
			
			if(!this.mapper.isAddDate()){
				// Returns the caller's File unchanged, while this.filePath now holds its canonical
				// form.
				return filePath;
			}
			else{
				// The date is inserted before every ".xml" occurrence in the canonical path, not
				// only the extension, so a directory named "a.xml" would also be rewritten. A path
				// without ".xml" is left unchanged.
				String chemin = this.filePath.replace(".xml", this.getDate() + ".xml");
				this.filePath = chemin;
				
				return new File(this.filePath);
			}
		}
		catch(Exception e){
			//Log d'erreur
			this.log.getErrorLogManagerExport().addError("Problème lors de l'accès au fichier de données de sortie : " + InOutUtils.getTraceString(e, new Date()));
			return filePath;
		}
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ManagerLogExportData getManagerLog() {
		return this.log;	
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {
		// With no valid output file, start() does nothing and logs no error of its own.
		if(this.filePath != null){
			try{
				printInXml(this.createDataXml());
			}
			catch(Exception e){
				//Log d'erreur
				this.log.getErrorLogManagerExport().addError("Problème lors de la récupération des données : " + InOutUtils.getTraceString(e, new Date()));
			}
		}
	}
	
	
	/**
	 * Ecriture des données dans le fichier de sortie
	 * @param elem Element
	 */
	private void printInXml(Element elem){
		
		try{
			//Ecriture dans un fichier
			if(elem != null){
				this.print(elem);
			}
		}
		catch(Exception e){
			//Log d'erreur
			this.log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : " + InOutUtils.getTraceString(e, new Date()));
		}
	}
	
	
	/**
	 * Création de l'arbre de données en XML
	 * @return Element : arbre de données en XML
	 */
	private Element createDataXml(){
		DocumentBuilderFactory fabrique = null;
		DocumentBuilder constructeur = null;
		Element root = null;
		Element son = null;
				
		try{
			//Récupération du DocumentBuilderFactory qui sera utilisé pour construire le DOM
			fabrique = DocumentBuilderFactory.newInstance();
			//Récupération du DocumentBuilder
			constructeur = fabrique.newDocumentBuilder();
			
			//Si le DocumentBuilder a correctement été créé
			if(constructeur != null){
				//Construction du DOM
				this.document = constructeur.newDocument();
				this.document.setXmlVersion("1.0");
				this.document.setXmlStandalone(true);
				
				//Suppression du DocumentBuilder et du DocumentBuilderFactory (pour libérer un peu de mémoire)
				constructeur = null;
				fabrique = null;
				
				//Create root element
				root = this.document.createElement("APPLICATION");
				root.setAttribute("CODE", "A3D");
				root.setAttribute("NAME", "ACTIVE3D");
				
				//Variable servant pour récupérer temporairemet un ObjectType
				IGTPObjectType objType = null;
				//Variable servant pour récupérer temporairemet un Object
				IGTPObject objTemp  = null;
				//Variable servant pour récupérer temporairemet un ViewNode
				IGTPViewNode objTypeNode = null;
				//Variable servant pour récupérer temporairemet un ObjectMapping
				ObjectMapping mappingTemp = null;
				//Variable servant pour récupérer temporairemet une liste d'IGTPViewNode
				List<IGTPViewNode> viewNodeTempList = null;
				//Variable servant pour récupérer temporairemet une liste d'IGTPViewNode
				List<IGTPViewNode> viewNodeTempCopyList = null;
				//List contenant les ObjectTypeViewNode correspondant au premier niveau de la vue avant le déroulement de chaque niveau
				List<IGTPViewNode> objTypeNodeList = null;
				List<IGTPViewNode> objTypeNodeCopyList = null;
				//List contenant l'identifant des objets que l'on veut récupérer à partie de la vue
				List<String> lstIdObj = null;
				//Map ayant pour clef l'identifiant de l'objet, valeur le wrapper de l'objet.
				Map<String, GTPObjectWrapper> mapObj = null;
				Map<String, IGTPViewNode> mapObjViewNode = null;
				//Iterator servant à parcourir une liste d'ObjectTypeViewNode
				Iterator<IGTPViewNode> itObjNode = null;
				//Iterator servant à parcourir une liste d'ViewNode
				Iterator<IGTPViewNode> itViewNodeSon = null;
				IGTPViewNode viewNodeSon = null;
				
				if(this.viewManager.getView().getLstRootNode() != null){
					//On récupère la liste d'ObjectTypeViewNode correspondant au premier niveau de la vue avant le déroulement de chaque niveau
					objTypeNodeList = this.viewManager.getView().getLstRootNode();
					// The root node list is iterated over a copy, because entries are removed
					// while walking it.
					objTypeNodeCopyList = new ArrayList<IGTPViewNode>(objTypeNodeList);
					
					//Pour chaque ObjectTypeViewNode
					itObjNode = objTypeNodeCopyList.iterator();
					while(itObjNode.hasNext()){
						objTypeNode = itObjNode.next();
							
						//On récupère l'objet IGTPObjectType correspondant à l'ObjectTypeViewNode
						if((objType = getObjectType(objTypeNode)) != null){
							//On récupère le mapping correspondant à cet ObjectType
							mappingTemp = getObjectMapping(this.mapper.getObjectTypeTable().values(), objType.getId());
							//On récupère la liste des ViewNode contenus dans l'ObjectTypeViewNode
							viewNodeTempList = objTypeNode.getNextLevel();
							
							//On ne considère plus cet ObjectTypeViewNode
							itObjNode.remove();
							
								//On initialise la liste d'identifiant d'objets
								lstIdObj = new ArrayList<String>();
								//On initialise la map ayant pour clef l'identifiant de l'objet en valeur l'ObjectViewNode
								mapObjViewNode = new HashMap<String, IGTPViewNode>();
								
								//Pour chaque IGTPViewNode
							viewNodeSon = null;
							itViewNodeSon = null;
							// viewNodeTempList is assumed non-null. A type node with no next level
							// list would throw here and abort the whole export into the outer
							// catch.
							viewNodeTempCopyList = new ArrayList<IGTPViewNode>(viewNodeTempList);
							itViewNodeSon = viewNodeTempCopyList.iterator();
								while(itViewNodeSon.hasNext()){
									viewNodeSon = itViewNodeSon.next();
			
									//On récupère l'objet contenu
									objTemp = getObject(viewNodeSon);
									
									//On vérifie si l'objet doit être exporté
									if(mappingTemp.getExportType() == ObjectMappingExportXml.ARCHIVE && objTemp.isArchived()){
										//On ajoute l'identifiant de l'objet à la liste des identifiants
										lstIdObj.add(objTemp.getId());
										
										//On place dans la map l'identifiant de l'objet en clef et le ViewNode en valeur
										mapObjViewNode.put(objTemp.getId(), viewNodeSon);
									}
									
									//On vérifie si l'objet doit être exporté
									if(mappingTemp.getExportType() == ObjectMappingExportXml.ACTIVE && !objTemp.isArchived()){
										//On ajoute l'identifiant de l'objet à la liste des identifiants
										lstIdObj.add(objTemp.getId());
										
										//On place dans la map l'identifiant de l'objet en clef et le ViewNode en valeur
										mapObjViewNode.put(objTemp.getId(), viewNodeSon);
									}
									
									//On vérifie si l'objet doit être exporté
									if(mappingTemp.getExportType() == ObjectMappingExportXml.BOTH){
										//On ajoute l'identifiant de l'objet à la liste des identifiants
										lstIdObj.add(objTemp.getId());
										
										//On place dans la map l'identifiant de l'objet en clef et le ViewNode en valeur
										mapObjViewNode.put(objTemp.getId(), viewNodeSon);
									}
									
									//On ne considère plus cet ObjectViewNode
									itViewNodeSon.remove();
									objTemp = null;
								}
								viewNodeSon = null;
								itViewNodeSon = null;
								
								//On vérifie si des identifiants d'objets ont été récupérés
								if(A3DUtils.listNotNullOrEmpty(lstIdObj)){
									//On utilise le DataManager pour récupérer ces objets en lisant le maximum et si la liste des identifiant est supérieure au nombre paramétré
									if(lstIdObj.size() > mappingTemp.getNbObjForGroupCall()){
										//On récupère les objets d'un même type sous forme de map ayant pour clef l'identifiant de l'objet et pour valeur le wrapper de l'objet
										mapObj = WrapperUtils.transformNodeListToMap(GMAODataManager.getDataManager().getObjectListAttributeList(mappingTemp.getObjetTypeId(), lstIdObj, mappingTemp.getCatTab(), mappingTemp.getAttTab(), mappingTemp.getRetTab(), mappingTemp.getTagTab(), mappingTemp.getJointTab()));
										
										//Pour chaque wrapper d'objet
										for(GTPObjectWrapper objWrap : mapObj.values()){
											//On ajoute à l'arbre XML l'objet correspondant au wrapper
											son = this.addObjectToNode(root, GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objWrap.getObjId()), objWrap, mappingTemp);
											
											//On déclenche le traitement récursif d'ajout à l'arbre XML
											this.createNodeSons(son, mapObjViewNode.get(objWrap.getObjId()), mappingTemp);
											
											//On vide de la mémoire l'objet et le wrapper
											GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objWrap.getObjId()).clean(false, false);
											// Each object and wrapper is cleaned right after its
											// subtree is written, to limit memory during large
											// exports.
											objWrap.clean();
										}
									} 
									//Sinon on lit objet par objet
									else{
										//Pour chaque objet
										for(IGTPObject obj : GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(lstIdObj)){
											//On ajoute à l'arbre XML l'objet
											son = this.addObjectToNode(root, obj, null, mappingTemp);
											
											//On déclenche le traitement récursif d'ajout à l'arbre XML
											this.createNodeSons(son, mapObjViewNode.get(obj.getId()), mappingTemp);
											
											//On vide de la mémoire l'objet 
											obj.clean(false, false);
										}
									}
								}
								
							viewNodeSon = null;
							itViewNodeSon = null;
							
								//On fait référence à null les variables devenues inutiles
								lstIdObj = null;
								mapObj = null;
								mapObjViewNode = null;
							
							//On vide de la mémoire
							objType = null;
						}
					}
				}
				
				//On vérifie si le répertoire où seront stockés les fichiers importés a été défini
				if(A3DStringUtils.stringNotNullOrEmpty(this.getDirectoryPath(false))){
					//On place le repertoire où seront stockés les fichiers importés dams l'élément racine
					root.setAttribute("EXPORT_PATH", this.getDirectoryPath(false));
				}
				
				//On ajoute l'élément racine au Document
				this.document.appendChild(root);
				
				//On libère la mémoire
				objType = null;
				objTemp = null;
				objTypeNode = null;
				mappingTemp = null;
				viewNodeTempList = null;
				viewNodeTempCopyList = null;
				objTypeNodeList = null;
				objTypeNodeCopyList = null;
				lstIdObj = null;
				mapObj = null;
				mapObjViewNode = null;
				itObjNode = null;
				itViewNodeSon = null;
				
				//On fait référence à null les données inutiles
				son = null;
				
				//On efface tous les wrapper créés précédemment
				LightCore.clean();
				
				return root;
			}
			
		}
		catch(FactoryConfigurationError fce){
			//Log d'erreur
			this.log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : Impossible de créer le DocumentBuilderFactory");
			fce.printStackTrace();
		}
		catch(ParserConfigurationException pce){
			//Log d'erreur
			this.log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : Impossible de créer le DocumentBuilder");
			pce.printStackTrace();
		}
		catch(Exception e){
			//Log d'erreur
			this.log.getErrorLogManagerExport().addError("Problème lors de la récupération des données : " + InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
		}
		
		//On efface tous les wrapper créés précédemment
		LightCore.clean();
		
		// Null signals failure, and printInXml then writes no file.
		return null;
	}
	
	
	/**
	 * Traitement récursif de l'ajout des objets et des attributs à l'élément XML
	 * @param node Element sur lequel se base le processus pour ajouter des éléments
	 * @param viewNode IGTPViewNode correspondant à la liaison entre node et les ViewNode dont sont issus les éléments à ajouter
	 * @param objMap ObjectMapping correspondant à l'ObjectType de viewNode
	 */
	private void createNodeSons(Element node, IGTPViewNode viewNode, ObjectMapping objMap){
		//Variable servant pour récupérer temporairemet un ObjectMapping
		ObjectMapping objMapSonTemp = null;
		//Variable servant pour récupérer temporairemet un Object
		IGTPObject objTemp  = null;
		//List contenant l'identifant des objets que l'on veut récupérer à partie de la vue
		List<String> lstIdObj = null;
		//Map ayant pour clef l'identifiant de l'objet, valeur le wrapper de l'objet.
		Map<String, GTPObjectWrapper> mapObj = null;
		Map<String, IGTPViewNode> mapObjViewNode = null;
		
		try{
			
			//Si l'objectMapping possède des enfants
			if(objMap.getRelations() != null && objMap.getRelations().size() > 0){
				//Variable servant temporairement à ajouter des éléments à l'élément XML
				Element son = null;
				
				//On parcourt les enfants de l'objectMapping
				for(RelationMapping relMap : objMap.getRelations().values()){
					//On parcourt les objets contenus par cette relation
					for(ObjectMapping objMapSon : relMap.getObjectsContained()){
						//On initialise la liste d'identifiant d'objets
						lstIdObj = new ArrayList<String>();
						objMapSonTemp = objMapSon;
						mapObjViewNode = new HashMap<String, IGTPViewNode>();
						
						//On récupère les viewNode correspondant au type d'objet et d'ObjectTypeViewNode auquel ils appartiennent
						List<IGTPViewNode> listViewNode = viewNode.getObjectViewNodeList(relMap.getRelationTypeInMemoryModel(), objMapSon.getObjectTypeInMemoryModel());
						//Si l'objet est contenu dans la vue : il existe des ViewNode correspondant à ce type d'objet et d'ObjectTypeViewNode
						if(listViewNode != null && listViewNode.size() > 0){
							//Variable servant pour récupérer temporairemet un ViewNode
							IGTPViewNode viewNodeSon = null;
							
							//On parcourt chaque ViewNode correspondant au type d'objet et d'ObjectTypeViewNode
							List<IGTPViewNode> listViewNodeCopy = new ArrayList<IGTPViewNode>(listViewNode);
							Iterator<IGTPViewNode> itViewNodeSon = listViewNodeCopy.iterator();
							while(itViewNodeSon.hasNext()){
								viewNodeSon = itViewNodeSon.next();
								
								//On récupère l'objet contenu
								objTemp = getObject(viewNodeSon);
								//On vérifie si l'objet doit être exporté
								if(objMapSon.getExportType() == ObjectMappingExportXml.ARCHIVE && objTemp.isArchived()){
									//On ajoute l'identifiant de l'objet à la liste des identifiants
									lstIdObj.add(objTemp.getId());
									
									//On place dans la map l'identifiant de l'objet en clef et le ViewNode en valeur
									mapObjViewNode.put(objTemp.getId(), viewNodeSon);
								}
								if(objMapSon.getExportType() == ObjectMappingExportXml.ACTIVE && !objTemp.isArchived()){
									//On ajoute l'identifiant de l'objet à la liste des identifiants
									lstIdObj.add(objTemp.getId());
									
									//On place dans la map l'identifiant de l'objet en clef et le ViewNode en valeur
									mapObjViewNode.put(objTemp.getId(), viewNodeSon);
								}
								if(objMapSon.getExportType() == ObjectMappingExportXml.BOTH){
									//On ajoute l'identifiant de l'objet à la liste des identifiants
									lstIdObj.add(objTemp.getId());
									
									//On place dans la map l'identifiant de l'objet en clef et le ViewNode en valeur
									mapObjViewNode.put(objTemp.getId(), viewNodeSon);
								}
								//On ne considère plus cet objet
								itViewNodeSon.remove();
								objTemp = null;
							}
							viewNodeSon = null;
							itViewNodeSon = null;
						}
						
						//On vérifie si des identifiants d'objets ont été récupérés
						if(A3DUtils.listNotNullOrEmpty(lstIdObj)){
							//On utilise le DataManager pour récupérer ces objets en lisant le maximum et si la liste des identifiant est supérieure au nombre paramétré
							if(lstIdObj.size() > objMapSon.getNbObjForGroupCall()){
								//On récupère les objets d'un même type sous forme de map ayant pour clef l'identifiant de l'objet et pour valeur le wrapper de l'objet
								mapObj = WrapperUtils.transformNodeListToMap(GMAODataManager.getDataManager().getObjectListAttributeList(objMapSon.getObjetTypeId(), lstIdObj, objMapSon.getCatTab(), objMapSon.getAttTab(), objMapSon.getRetTab(), objMapSon.getTagTab(), objMapSon.getJointTab()));
								
								//Pour chaque wrapper d'objet
								for(GTPObjectWrapper objWrap : mapObj.values()){
									//On ajoute à l'arbre XML l'objet correspondant au wrapper
									son = this.addObjectToNode(node, GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objWrap.getObjId()), objWrap, objMapSon);
									
									//On déclenche le traitement récursif d'ajout à l'arbre XML
									this.createNodeSons(son, mapObjViewNode.get(objWrap.getObjId()), objMapSon);
									
									//On vide de la mémoire l'objet et le wrapper
									GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objWrap.getObjId()).clean(false, false);
									objWrap.clean();
								}
							}
							//Sinon on lit objet par objet
							else{
								//Pour chaque objet
								for(IGTPObject obj : GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(lstIdObj)){
									//On ajoute à l'arbre XML l'objet
									son = this.addObjectToNode(node, obj, null, objMapSon);
									
									//On déclenche le traitement récursif d'ajout à l'arbre XML
									this.createNodeSons(son, mapObjViewNode.get(obj.getId()), objMapSon);
									
									//On vide de la mémoire l'objet 
									obj.clean(false, false);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			//Log d'erreur.
			this.log.getErrorLogManagerExport().addError(ExportString.getPbDuringNodeRecuperation(viewNode != null && viewNode.getContenu() != null ? viewNode.getContenu().getName() : "", objMapSonTemp.getSrcTag(), InOutUtils.getTraceString(e, new Date())));
		}
		finally{
			objMapSonTemp = null;
			// Runs even after an error, so wrappers from the last grouped call are cleaned a
			// second time.
			if(lstIdObj != null){
				lstIdObj.clear();
			}
			lstIdObj = null;
			if(mapObj != null){
				for(GTPObjectWrapper objWrapToClean : mapObj.values()){
					objWrapToClean.clean();
					objWrapToClean = null;
				}
				mapObj.clear();
			}
			mapObj = null;
			if(mapObjViewNode != null){
				mapObjViewNode.clear();
			}
			mapObjViewNode = null;
		}
		
	}
	
	
	/**
	 * Ajout des objets à l'élément XML
	 * @param elem Element sur lequel se base le processus pour ajouter des éléments
	 * @param obj IGTPObject à ajouter à elem
	 * @param objWrap GTPObjectWrapper de l'objet, ou null pour lire les valeurs directement sur obj
	 * @param objMap ObjectMapping contenant les informations sur la manière d'ajouter l'objet
	 * @return Element : élément ajouté
	 */
	private Element addObjectToNode(Element elem, IGTPObject obj, GTPObjectWrapper objWrap, ObjectMapping objMap){
		//On met à jour le log ( => nombre d'objets contenus dans la vue)
		this.log.getInfoLogManagerExport().addObject(objMap.getObjetTypeId());
			
		// The element name is the mapping's source tag, so it must be a valid XML name or
		// createElement throws DOMException.
		Element son = this.document.createElement(objMap.getSrcTag());
		String tempValue = null;
			
		//Puis on rajoute à l'élément les informations complémentaires
		if(((MappingExportXml)this.mapper).isA3dId()){
			// The unchecked cast requires the mapper to be a MappingExportXml; any other
			// IA3dMapper throws ClassCastException.
			son.setAttribute("A3D_ID", obj.getId());
		}
			
		if(((MappingExportXml)this.mapper).isStatut()){
			if(obj.isArchived()){
				// A3D_STATUT is "A" for archived objects and "V" for the others.
				son.setAttribute("A3D_STATUT", "A");
			}
			else{
				son.setAttribute("A3D_STATUT", "V");
			}
		}
			
		if(((MappingExportXml)this.mapper).isDateModif()){
			son.setAttribute("A3D_DDM", formatDdm(obj.getModificationDate()));
		}
			
		if(((MappingExportXml)this.mapper).isDateCreation()){
			son.setAttribute("A3D_DC", formatDdm(obj.getCreationDate()));
		}
		
		if(objWrap != null){
			for(AttributeMappingExportXml att : AttributeMappingExportXml.getLstAttribute(objMap)){
				if(!att.isArrayAttribute()){
					if(!att.isFileAttribute()){
						//On récupère en String la valeur de l'attribut
						tempValue = getAttributeValue(objWrap, att);
						if(tempValue != null){
							//On rajoute à l'élément l'attribut avec sa valeur
							son.setAttribute(att.getSrcTag(), tempValue);
						} else{
							// In the wrapper path, a missing value still writes an empty
							// attribute. The direct path below omits the attribute instead, so
							// output differs with the read mode.
							son.setAttribute(att.getSrcTag(), "");
						}						
					}
					else{
						//On récupère en String la valeur de l'attribut
						tempValue = getFileAttributeValue(obj, att, this.getDirectoryPath(true));
						if(tempValue != null){
							//On rajoute à l'élément l'attribut avec sa valeur
							son.setAttribute(att.getSrcTag(), tempValue);
						}
					}
				} else{
					addArrayAttributeWrap(son, objWrap, (ArrayAttributeMappingExportXml)att);
				}
			}			
		} else{
			for(AttributeMappingExportXml att : AttributeMappingExportXml.getLstAttribute(objMap)){
				if(!att.isArrayAttribute()){
					if(!att.isFileAttribute()){
						//On récupère en String la valeur de l'attribut
						tempValue = getAttributeValue(obj, att);
						if(tempValue != null){
							//On rajoute à l'élément l'attribut avec sa valeur
							son.setAttribute(att.getSrcTag(), tempValue);
						}					
					}
					else{
						//On récupère en String la valeur de l'attribut
						tempValue = getFileAttributeValue(obj, att, this.getDirectoryPath(true));
						if(tempValue != null){
							//On rajoute à l'élément l'attribut avec sa valeur
							son.setAttribute(att.getSrcTag(), tempValue);
						}
					}
				} else{
					addArrayAttribute(son, obj, (ArrayAttributeMappingExportXml)att);
				}
			}				
		}
		
		//On ajoute l'élément enfant
		elem.appendChild(son);
		return son;
	}
	
	
	/**
	 * Ajout d'un attribut de type tableau en la manière spécifiée dans le mapping
	 * @param elem L'élément à incrémenter des informations correspondant à AttTab
	 * @param obj L'objet contenant les informations du tableau
	 * @param attribute Le mapping contenant la valeur
	 */
	protected void addArrayAttribute(Element elem, IGTPObject obj, ArrayAttributeMappingExportXml attribute){
		Element attXML = null;
		// value is reset for each cell, so a cell with no visible value gets an empty text.
		String value = "";
		// getAttribute is assumed to return non-null here; a missing array attribute throws
		// NullPointerException.
		IGTPAttributeValue attTabValue = obj.getAttribute(attribute.getCategoryID(), attribute.getAttributTypeId()).getValue();
		if(attTabValue != null){
			int row = attTabValue.getRowCount();
			HashMap<String,String> listAttTypeId = new HashMap<String, String>();
			for(AttributeMappingExportXml att : attribute.getAttributeTable().values()){
				listAttTypeId.put(att.getAttributTypeId(),att.getSrcTag());
			}
			// One child element is written per row, even when no cell matches the mapping.
			for(int i = 0; i < row; i++){
				attXML = this.document.createElement(attribute.getSrcTag());
				for(IGTPAttribute attRow : attTabValue.getRow(i)){
					value = "";
					if(attRow != null && listAttTypeId.containsKey(attRow.getAttributeType().getId())){
						if(attRow.getAttributeType().isFile()){
							value = getFileAttributeValue(attRow, this.getDirectoryPath(true));
						}
						else if(attRow.getValue() != null && attRow.getValue().getVisibleAttributeValue() != null){
							value = attRow.getValue().getVisibleAttributeValue().trim();
						}
						
						if(value != null){
							attXML.setAttribute(listAttTypeId.get(attRow.getAttributeType().getId()), value);
						}
					}
				}
				elem.appendChild(attXML);
			}
			listAttTypeId = null;
		}
		attTabValue = null;
	}
	
	private void addArrayAttributeWrap(Element elem, GTPObjectWrapper obj, ArrayAttributeMappingExportXml attribute){
		Element attXML = null;
		String value = null;
		
		Map<String, Map<String, String>> mapTab = obj.getStringTabMap(attribute.getCategoryID(), attribute.getAttributTypeId());
		if(mapTab != null){
			HashMap<String,String> listAttTypeId = new HashMap<String, String>();
			for(AttributeMappingExportXml att : attribute.getAttributeTable().values()){
				listAttTypeId.put(att.getAttributTypeId(),att.getSrcTag());
			}
			
			for(Map.Entry<String, Map<String, String>> entLine : mapTab.entrySet()){
				String i = entLine.getKey();
				attXML = this.document.createElement(attribute.getSrcTag());
				if (mapTab.get(i) != null) {
					for (Map.Entry<String, String> ent : listAttTypeId.entrySet()) {
						value = mapTab.get(i).get(ent.getKey());
						value = value == null ? "" : value.trim();
						
						IGTPAttributeType attType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(ent.getKey());
						// Enum-like cells hold "$"-separated enum ids that are replaced by their
						// values, e.g. "12$15" becomes "v12$v15".
						if(!value.equals("") && (attType.isEnumeration() || attType.isFilteredEnumeration() || attType.isMultipleChoice())){
							String[] tabIdEnum = value.split("\\$");
							String result = "";
							for(int j = 0; j < tabIdEnum.length; j++){
								// This compares the array itself with "", so it is always true and
								// empty segments are looked up too.
								if(!tabIdEnum.equals("")){
									if(j != 0){
										result += "$";
									}
									result += GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(tabIdEnum[j]);
								}
							}
							value = result;
						}

						// File columns are never written in the wrapper path; only the direct path
						// downloads them.
						if (!attType.isFile()) {
							attXML.setAttribute(listAttTypeId.get(ent.getKey()), value);
						}
					}
				}
				elem.appendChild(attXML);
			}
			listAttTypeId = null;
		}
	}
	
	
	/**
	 * Récupère sous forme de String la valeur d'un attribut (hors fichier) ; les valeurs à choix multiple sont séparées par "$"
	 * @param obj IGTPObject Objet à partir duquel on veut récupérer la valeur de l'attribut
	 * @param att Mapping
	 * @return String
	 */
	public static String getAttributeValue(IGTPObject obj, AttributeMappingExportXml att){
		String result = "";

		IGTPAttribute attribute = obj.getAttribute(att.getCategoryID(), att.getAttributTypeId());
		if(attribute != null){
			if(!attribute.getAttributeType().isFile()){
				if(attribute.getAttributeType().isMultipleChoice()){
					if(attribute.getValue() != null && attribute.getValue().getLstEnumValue() != null && attribute.getValue().getLstEnumValue().size() > 0){
						//Variable servant à détecter la première itération
						boolean debut = true;
						result = "";
						
						//On récupère la liste des valeurs
						for(IGTPEnumValue value : attribute.getValue().getLstEnumValue()){
							
							if(debut){
								debut = false;
							}
							else{
								//On ajoute un marqueur pour différencier chaque valeur
								result += "$";
							}
							//On récupère la valeur sous forme de String
							result += value.getValue();
						}
					}
				}
				else{
					IGTPAttributeValue value = attribute.getValue();
					if(value != null && value.getVisibleAttributeValue() != null){
						result = attribute.getValue().getVisibleAttributeValue();
					}
				}
			}

			attribute = null;
		}
		
		// An attribute that is missing, a file attribute or an empty multiple choice gives "".
		// A null visible value also gives "".
		return result.trim();
	}
	
	public static String getAttributeValue(GTPObjectWrapper obj, AttributeMappingExportXml att){
		String result = "";
		
		String valueTemp = "";
		
		valueTemp = obj.getStringValue(att.getCategoryID(), att.getAttributTypeId());
		// Empty strings and file attributes give "". Enumeration ids are resolved through the data
		// manager and joined with "$".
		if(valueTemp != null && !valueTemp.equals("") && !att.getAttributeTypeInMemoryModel().isFile()){
			if(!att.getAttributeTypeInMemoryModel().isEnumeration() && !att.getAttributeTypeInMemoryModel().isFilteredEnumeration() && !att.getAttributeTypeInMemoryModel().isMultipleChoice()){
				result = valueTemp;
			}
			else{
				String[] tabIdEnum = valueTemp.split("\\$");
				for(int i = 0; i < tabIdEnum.length; i++){
					if(!tabIdEnum.equals("")){
						if(i != 0){
							result += "$";
						}
						result += GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(tabIdEnum[i]);
					}
				}
			}
		}
		
		return result.trim();
	}
	
	
	/**
	 * Télécharge le fichier contenu dans l'attribut de l'objet obj et retourne le chemin du fichier sauvegardé sur le disque.
	 * 
	 * @param obj IGTPObject
	 * @param att AttributeMappingExportXml : mapping de l'attribut fichier
	 * @param destinationPath String : Chemin de stockage du fichier
	 * @return String chemin du fichier
	 */
	public static synchronized String getFileAttributeValue(final IGTPObject obj, AttributeMappingExportXml att, final String destinationPath){
		String result = null;
		IGTPAttribute attribute = obj.getAttribute(att.getCategoryID(), att.getAttributTypeId());
		
		if(attribute != null){
			result = getFileAttributeValue(attribute, destinationPath);
		}

		return result;
	}
	
	
	public static synchronized String getFileAttributeValue(final IGTPAttribute attribute, final String destinationPath){
		String result = null;

		if(attribute != null && attribute.getValue() != null && attribute.getValue() instanceof GTPFileAttributeValue){
			GTPFileAttributeValue fileValue = (GTPFileAttributeValue)attribute.getValue();
			
			// Both the file id and the file name must be present; otherwise nothing is downloaded.
			if(fileValue != null && A3DStringUtils.stringsNotNullOrEmpty(new String[]{fileValue.getFileId(), fileValue.getFileName()})){
				result = UtilsDAO.downloadFile("1", fileValue.getFileId(), fileValue.getFileName(), destinationPath+File.separator, new ArrayList<>());
			}
		}

		return result;
	}

	
	
	/**
	 * Récupère l'objet IGTPObject correspondant au ViewNode
	 * @param node IGTPViewNode
	 * @return IGTPObject
	 */
	private IGTPObject getObject(IGTPViewNode node){
		if(node.isObjectViewNode()){
			// The double cast goes through Object so the node content can be cast to GTPObject;
			// content of another class throws ClassCastException.
			return (GTPObject)(Object)node.getContenu();
		}
		
		return null;
	}
	
	
	/**
	 * Récupère l'objet IGTPObjectType correspondant au ViewNode
	 * @param node IGTPViewNode
	 * @return IGTPObjectType
	 */
	private IGTPObjectType getObjectType(IGTPViewNode node){
		if(node.isObjectTypeViewNode()){
			return (GTPObjectType)(Object)node.getContenu();
		}
		
		return null;
	}
	
	
	/**
	 * Récupère l'objet ObjectMapping correspondant à l'identifiant du type d'objet
	 * @param map Collection d'ObjectMapping
	 * @param ObjectTypeId identifiant du type d'objet
	 * @return ObjectMapping, ou null si aucun ne correspond
	 */
	private ObjectMapping getObjectMapping(Collection<ObjectMapping> map, String ObjectTypeId){
		if(map != null){
			for(ObjectMapping obj : map){
				// The first mapping with a matching object type id wins; duplicates further on are
				// ignored.
				if(obj.getObjetTypeId().equals(ObjectTypeId)){
					return obj;
				}
			}
		}
		
		return null;
	}

	
	/**
	 * Ecriture de l'arbre de données XML dans le fichier de sortie
	 * @param data Element représentant l'arbre de données
	 */
	protected void print(Element data){
		
		// If the transform fails, stringResult stays null and the file is still written,
		// containing the text "null".
		String stringResult = null;
		String fileName = this.filePath;
		
		try{
			// Prepare the output
			DOMSource domSource = new DOMSource(this.document);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();

			//Création du Transformer qui se chargera de produire le flux XML
			Transformer transformer = tf.newTransformer();

			// Transform the result to a String
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
			transformer.setOutputProperty(OutputKeys.INDENT,"yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			
			transformer.transform(domSource, result);
			stringResult = writer.toString();
			
		}
		catch(TransformerConfigurationException tce){
			//Log d'erreur
			this.log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : Echec de la création du TransformerFactory");
		}
		catch (TransformerException te){
			//Log d'erreur
			this.log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : Echec de la création du Transformer");
		}
		
		try{
			//Ecriture du flux XML dans un fichier XML
			PrintWriter output = new PrintWriter(fileName, "UTF-8");
			// The file is overwritten. An IOException during writing is not caught here, and
			// close() is skipped when the constructor or println throws.
			output.println(stringResult);
			output.close();
		}
		catch (UnsupportedEncodingException uee){
			//Log d'erreur
			this.log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : Format d'encodage non supporté : UTF-8");
		}
		catch (FileNotFoundException fnfe){
			//Log d'erreur
			this.log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : Le chemin du fichier de sortie est incorrect : " + fileName);
		}
	}
	
		
	/**
	 * Formatage de la DDM.
	 * @param val String : la DDM à formater
	 * @return String : la DDM formatée
	 */
	public static String formatDdm(String val){
		String result = "";
		if(val != null && val.length() == 14){
			// Expects a 14-character yyyyMMddHHmmss string and reorders it to dd/MM/yyyy HH:mm:ss,
			// e.g. "20230415093007" becomes "15/04/2023 09:30:07". Any other length, or null,
			// yields an empty string.
			result = val.substring(6, 8) + "/" + val.substring(4, 6) + "/" + val.substring(0, 4) + " " + val.substring(8, 10) + ":" + val.substring(10, 12) + ":" + val.substring(12, 14);
		}
		else{
		result = "";
		}
		
		return result;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clean() {
		if(this.mapper != null){
			this.mapper.clean();
		}
		this.mapper = null;
		// viewManager and the log are kept after clean(); only the mapper, document, file path and
		// connector are released.
		this.document = null;
		this.filePath = null;
		this.databaseConnector = null;
	}
	
}
