/*
 * Gives callers one shared entry point that either runs SQL through the DAO facade or calls a
 * service method by reflection. getExecutionImpl creates the single instance and the seven service
 * objects together on its first call. getNomadeServices reads those static fields, so it depends
 * on getExecutionImpl having run first. For service calls, a "Class.method" name is split, the
 * class is loaded from PACKAGE_SERVICES, and a matching public method is invoked on the registered
 * instance. The NodeList helpers take the "QueryNomade" element of a Response and turn it into the
 * rootTag/tag nodes.
 */
package net.torlatix.no.facadeimpl;

import java.lang.reflect.Method;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.no.server.dao.facade.DaoFacadeNomade;
import net.torlatix.no.server.dao.factory.DaoNomadeFactory;
import net.torlatix.no.server.services.AbstractNomadeService;
import net.torlatix.no.server.services.AuthNomadeService;
import net.torlatix.no.server.services.BDCNomadeService;
import net.torlatix.no.server.services.EFNomadeService;
import net.torlatix.no.server.services.GMAO2NomadeService;
import net.torlatix.no.server.services.GTP2NomadeService;
import net.torlatix.no.server.services.rapat.NomadeRapatriementService;
import net.torlatix.no.server.services.synchro.NomadeSynchronisationService;
import net.torlatix.observable.FacadeObservable;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class NomadeExecutionImpl extends AbstractExecutionImpl {

	/**
	 * Obtained once when the class loads; every SQL, LOB and script method below delegates to this
	 * object.
	 */
	private static DaoFacadeNomade daoFacade = DaoNomadeFactory.getDaoFacadeNomade();
	
	protected static final Logger logger = Logger.getLogger(NomadeExecutionImpl.class);
	
	private static NomadeExecutionImpl executionImpl = null;
	
	/**
	 * All seven are assigned only inside getExecutionImpl's first call and are then registered by
	 * class name in getNomadeServices.
	 */
	private static GTP2NomadeService gtp2NomadeService = null;
	private static GMAO2NomadeService gmao2NomadeService = null;
	private static BDCNomadeService bdcNomadeService = null;
	private static AuthNomadeService authNomadeService = null;
	private static EFNomadeService efNomadeService = null;
	private static NomadeSynchronisationService nomadeSyncService = null;
	private static NomadeRapatriementService nomadeRapatService = null;
	
	/**
	 * Built on first use and keyed by fully qualified class name, the same string execService
	 * builds from PACKAGE_SERVICES plus the class part of the name.
	 */
	private Map<String,AbstractNomadeService> nomadeServices = null;
	
	/**
	 * Services in subpackages are reached by putting the subpackage in the name, e.g.
	 * "synchro.NomadeSynchronisationService.x" loads
	 * net.torlatix.no.server.services.synchro.NomadeSynchronisationService.
	 */
	private final String PACKAGE_SERVICES = "net.torlatix.no.server.services.";
	
	public static NomadeExecutionImpl getExecutionImpl() {
		if (executionImpl == null) {
			executionImpl = new NomadeExecutionImpl();
			gtp2NomadeService = new GTP2NomadeService();
			gmao2NomadeService = new GMAO2NomadeService();
			bdcNomadeService = new BDCNomadeService();
			authNomadeService = new AuthNomadeService();
			nomadeRapatService = new NomadeRapatriementService();
			nomadeSyncService = new NomadeSynchronisationService();
			efNomadeService = new EFNomadeService();
		}
		return executionImpl;
	}

	protected Response executeRequest(Request req){
		// Sends the request to the DAO with an empty parameter list.
		return (daoFacade.exec(req, new ArrayList()));
	}
	
	protected Response executeService(Request req){
		// The request itself is the only argument, so the target method must take exactly one
		// parameter that accepts the Request's runtime class.
		return execService(req.getName(), req);
	
	}
	public void addSessionsInformationsToRequest(Request request) {
	}


	public NodeList executeService(String service, String rootTag, String tag, Object... params) {
		NodeList nl = null;
		// The finally block sends the end notification even when the call or the XML conversion
		// throws; execService returns null on failure, so resp.getElement then throws after the
		// end is still notified.
		FacadeObservable.notifyStartRequest();
		try {
			Response resp = execService(service, params);
			XMLElement viewRootNodes = (XMLElement) resp.getElement("QueryNomade").getValue();
			nl = A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(viewRootNodes),rootTag,tag);
		}	finally {
			FacadeObservable.notifyEndRequest();
		}
		return nl;
	}
	
	// name is "ServiceClass.method"; the method is looked up by the runtime types of params
	// (String for null values), which its parameter types must accept, and invoked on the cached service instance
	public Response execService(String name,final Object... params) {
		// Splits only at the last dot: "GTP2NomadeService.downloadFile" gives
		// ["GTP2NomadeService", "downloadFile"], and "rapat.NomadeRapatriementService.m" keeps
		// "rapat." in the class part.
		String[] classMethod = name.split("\\.(?=[^.]*$)");
		Object[] tabRequest = {params};
		Response response = null;
		try {
			Class<?>[] parameterTypes = new Class<?>[params.length];
			for (int i=0;i<params.length;i++) {
				if (params[i] != null) {
					parameterTypes[i] = params[i].getClass(); 
				} else {
					parameterTypes[i] = String.class;
				}
			}
			
			String className = classMethod[0];
			
			// An unknown class name throws ClassNotFoundException here, which the catch below
			// turns into a null response.
			Class<?> serviceClass = Class.forName(PACKAGE_SERVICES+className);
			Method actionMethod = findMethod(serviceClass, classMethod[1], parameterTypes);
			
			// If the loaded class is not one of the seven registered services, the map returns
			// null and invoking an instance method on null throws, again ending in a null
			// response.
			response =
			(Response)	actionMethod.invoke(getNomadeServices().get(PACKAGE_SERVICES+className),params);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.toString());
		}
		return response;
	}
	
	/**
	 * This method and the ones that follow, up to execScript, pass their arguments straight to the
	 * DAO facade and send no start or end notification.
	 */
	public boolean create(String requete, final List<Object> params){
		return (daoFacade.create(requete,params));
	}
	
	public int insert(String sql) {
		return daoFacade.insert(sql);
	}
	
	public int insert(String requete, final List<Object> params) {
		return daoFacade.insert(requete, params);
	}
	
	public int updateLob(String tableName,List<String> columNames ,String clobId, String clobString, boolean toInsert,String lobType){
		return daoFacade.updateLob(tableName, columNames, clobId, clobString, toInsert, lobType);
		
	}

	
	public void truncate(String table){
		daoFacade.truncate(table);
	}
	
	public int update(String requete,final List<Object> params) {
		return daoFacade.update(requete, params);
	}
	
	public Response executeRequest(String requete, final List<Object> params, String rootTag, String tag){
		return daoFacade.exec(requete, params, rootTag, tag);
	}
	
	public Response executeRequest(String requete, final List<Object> params, String rootTag, boolean isXML){
		return daoFacade.exec(requete, params, rootTag, isXML);
	}
	
	public Blob execBlob(String requete, final List<Object> params,String column) {
		return daoFacade.execBlob(requete, params,column);
	}
	
	public String execClob(String requete, final List<Object> params,String column) {
		// The CLOB text is produced by the DAO's transformBlobToClob with the same query,
		// parameters and column.
		return daoFacade.transformBlobToClob(requete, params,column);
	}
	
	public boolean execScript(String script, boolean splitInstruction) {
		return daoFacade.execScript(script, splitInstruction);
	}
	
	public NodeList execRequest(String requete, final List<Object> params, String rootTag, String tag) {
		NodeList nl = null;
		FacadeObservable.notifyStartRequest();
		try {
			Response resp = executeRequest(requete, params, rootTag, tag);
			XMLElement viewRootNodes = (XMLElement) resp.getElement("QueryNomade").getValue();
			nl = A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(viewRootNodes),rootTag,tag);
		}	finally {
			FacadeObservable.notifyEndRequest();
		}
		return nl;
	}
	
	public NodeList execRequest(String requete, final List<Object> params, String rootTag, String tag,boolean isXML) {
		NodeList nl = null;
		// Passes tag where the other overload passes rootTag, and here the "QueryNomade" value is
		// read as a String rather than an XMLElement; no notifications are sent.
		Response resp = executeRequest(requete, params, tag, isXML);
		String stringRootNodes = (String) resp.getElement("QueryNomade").getValue();
		// the rows come back as an XML fragment: wrap them in rootTag to get a single root
		String xml = "<"+rootTag+">"+stringRootNodes.replace("<</", "&lt;</")+"</"+rootTag+">";
		XMLElement viewRootNodes = A3DXMLUtils.stringToXMLElement(xml);
		nl = A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(viewRootNodes),rootTag,tag);
		return nl;
	}

	// a caller's collections are of any implementation: the declared types need only accept them
	private static Method findMethod(Class<?> serviceClass, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
		// getMethods includes inherited public methods and has no fixed order, so when two
		// overloads both accept the arguments, which one is returned is not determined.
		for (Method method : serviceClass.getMethods()) {
			Class<?>[] declared = method.getParameterTypes();
			boolean accepts = method.getName().equals(name) && declared.length == parameterTypes.length;
			for (int i = 0; accepts && i < declared.length; i++) {
				// Argument classes are always object types, so a declared primitive parameter such
				// as int never accepts them and such methods never match.
				accepts = declared[i].isAssignableFrom(parameterTypes[i]);
			}
			if (accepts) {
				return method;
			}
		}
		// Reached when no public method matches name, arity and types; execService catches it and
		// returns null.
		throw new NoSuchMethodException(serviceClass.getName() + "." + name);
	}

	private Map<String, AbstractNomadeService> getNomadeServices() {
		
		// Filled once per instance; later calls return the same map.
		if (nomadeServices == null) {
			nomadeServices = new HashMap<String, AbstractNomadeService>();
			nomadeServices.put(gtp2NomadeService.getClass().getName(),gtp2NomadeService);
			nomadeServices.put(gmao2NomadeService.getClass().getName(),gmao2NomadeService);
			nomadeServices.put(bdcNomadeService.getClass().getName(),bdcNomadeService);
			nomadeServices.put(authNomadeService.getClass().getName(),authNomadeService);
			nomadeServices.put(nomadeRapatService.getClass().getName(),nomadeRapatService);
			nomadeServices.put(nomadeSyncService.getClass().getName(),nomadeSyncService);
			nomadeServices.put(efNomadeService.getClass().getName(),efNomadeService);
		}
		return nomadeServices;
	}
	
}
