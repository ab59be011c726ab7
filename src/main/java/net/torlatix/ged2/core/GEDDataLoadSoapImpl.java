package net.torlatix.ged2.core;

import java.util.Map;

import net.torlatix.facade.GED2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.ged2.interfaces.IGEDDataLoad;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Loader that fetches raw NodeList results through GED2Facade and turns them into business objects
 * with GEDCoreDataTransformer.
 */
public class GEDDataLoadSoapImpl implements IGEDDataLoad {
	
	//hérite de Object ==> la méthode clone est simplement redéfinie

	//La méthode end() n'est pas redéfinie et ne peut donc être appelée
	
	
	/**
	 * Elements nécessaires au loggage de l'application.
	 * Un logger est unique par classe
	 */
	private final static Logger logger = Logger.getLogger(GEDDataLoadSoapImpl.class);
	
	/**
	 * propriété de la classe, instance unique de la classe
	 */
	private static GEDDataLoadSoapImpl soapDataLoadImpl;
	
	/**
	 * Remote facade used for every load call of this class.
	 */
	private GED2Facade gedFacade;
	
	/**
	 * Converts the NodeList answers from gedFacade into maps of operations, nodes or documents.
	 */
	private GEDCoreDataTransformer dataTransformer;
	
	/**
	 * Constructeur unique et private de la classe.
	 */
	private GEDDataLoadSoapImpl(){
		// A failure of either step is logged and not rethrown, so the instance is still created
		// and cached.
		try{
			this.gedFacade = Factory.getFacadeFactory().getGED2Facade();
			this.dataTransformer = GEDCoreDataTransformer.getGEDCoreDataTransformer();
		}catch(Exception e){
			logger.fatal(
					"Impossible de générer la " +
					"classe communicant avec le serveur");
		}
	}
	
	/**
	 * Permet d'obtenir l'instance unique et globale de la 
	 * classe GEDDataLoadSoapImpl.
	 * 
	 * Si l'objet n'a pas encore été créé, il l'est par cette méthode.
	 * 
	 * @retour l'instance unique de la classe GEDDataLoadSoapImpl 
	 */
	public static IGEDDataLoad getGEDDataLoadImpl(){
		if(GEDDataLoadSoapImpl.soapDataLoadImpl == null){
			GEDDataLoadSoapImpl.soapDataLoadImpl = new GEDDataLoadSoapImpl();
		}
		return GEDDataLoadSoapImpl.soapDataLoadImpl;
	}
	
	/**
	 * Redéfinition de la méthode clone.
	 * 
	 * Cette méthode générera toujours une erreur. Sa redéfinition vise à 
	 * interdire l'appel de la méthode par n'importe quel objet de classe 
	 * non définie embarquant avec lui une instance de classe GEDDataLoadSoapImpl.
	 * 
	 * @exception CloneNotSupportedException génère une exception si clone
	 * est utilisée.  
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		GEDDataLoadSoapImpl.logger.fatal("Tentative de contournement mémoire pour appropriation du SoapDataLoadImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	@Override
	public IGEDOperation getOperation(String id) {
		// The answer is parsed into a map and only the entry keyed by id is returned. If the map
		// holds no such key, the result is null.
		return this.dataTransformer.nodeListToIGEDOperationMap(this.gedFacade.getOperation(id)).get(id);
	}
	
	@Override
	public Map<String,IGEDNode> getOperationHierarchy(String operationId){
		// The hierarchy map holds the nodes without a parent; the other nodes hang below them.
		return this.dataTransformer.nodeListToIGEDOperationHierarchy(this.gedFacade.getOperationHierarchy(operationId));
	}
	
	@Override
	public Map<String,IGEDOperation> getOperationMap(String userId){
		// Returns a fresh map on each call; nothing is registered in the GEDCore caches.
		return this.dataTransformer.nodeListToIGEDOperationMap(this.gedFacade.getOperationList(userId));
	}

	@Override
	public Map<String, IGEDDocument> getDocumentNodeDocumentMap(String operationId, String nodeId) {
		// Each call queries the facade again; the resulting documents are not cached.
		return this.dataTransformer.nodeListTOIGEDDocumentMap(this.gedFacade.getDocumentNodeDocumentMap(operationId, nodeId));
	}

	@Override
	public NodeList getTableLines(String sqlSelect, String sqlFrom,	String sqlWhere, String idList) {
		// The NodeList is returned as received, with no transformation.
		return this.gedFacade.getTableLines(sqlSelect, sqlFrom, sqlWhere, idList);
	}
	
}
