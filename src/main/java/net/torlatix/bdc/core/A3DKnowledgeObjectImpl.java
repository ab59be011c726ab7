/*
 * Gives the rest of the program one shared entry point to the knowledge base, as a lazily created
 * singleton. Update requests for actions, contexts and contextual elements go to the core object,
 * and clean requests go to the wiper. Both collaborators are fetched once, in the constructor.
 * Every instance method is synchronized, so calls on the single instance run one at a time.
 */
package net.torlatix.bdc.core;

import net.torlatix.bdc.interfaces.core.IA3DCoreObject;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.apache.log4j.Logger;

/**
 * Base de connaissance
 */
public class A3DKnowledgeObjectImpl implements IA3DCoreObject {

	// Objets partages
	private static final Logger logger = Logger.getLogger(A3DKnowledgeObjectImpl.class);

	// Attributs internes
	private static A3DKnowledgeObjectImpl pA3DknDB = null;
	
	private A3DKnowledgeCore core;
	private A3DKnowledgeDataWiper wiper;
	
	private A3DKnowledgeObjectImpl() {
		super();		
		try {
			
			// The catch only logs, so if a lookup throws, any field not yet assigned stays null.
			core = A3DKnowledgeCore.getA3DKnowledgeDatabaseObject();
			wiper = A3DKnowledgeDataWiper.getA3DWiper();
		}
		catch(Exception e) { logger.fatal("Erreur dans l'initialisation de la base de connaissance : "+e.getMessage()); }		
	}
	
	/**
	 * Renvoi de l'objet de la base de connaissance
	 * Il ne peut y en avoir qu'un seul
	 * @return
	 */
	public static synchronized A3DKnowledgeObjectImpl getA3DKnowledgeObjectImpl() {

		// The method is static and synchronized, so it locks the class; concurrent first calls
		// still create only one instance, and later calls return that same object.
		if (pA3DknDB == null) {

			pA3DknDB = new A3DKnowledgeObjectImpl();
		}

		return pA3DknDB;
	}

	// Clone interdit
	@Override
	public Object clone() 	throws CloneNotSupportedException {
		// Cloning always throws, so the singleton cannot be copied.
		logger.fatal("Tentative de contournement mémoire pour appropriation de la base de connaissance. Contactez l'administrateur");
		throw new CloneNotSupportedException();   
	}  
	
	// Identifiants des racines implicites
	@Override
	public synchronized boolean isActionRoot(String id) {
		// Ids "1" and "2" are the implicit roots, compared ignoring case; id must be non-null
		// because the call is made on it.
		return (id.equalsIgnoreCase("2") 
				|| id.equalsIgnoreCase("1"));

	}

	@Override
	public synchronized boolean isElementRoot(String id) {
		return (id.equalsIgnoreCase("2") 
				|| id.equalsIgnoreCase("1"));
	}

	@Override
	public synchronized boolean onActionSelfUpdateRequest(ObjAction srcObj, 
			int genFath, int genSons, int genEltPos, int genEltNeg, int genAssoc) {
		
		// The generation counts go to the core unchanged, and its boolean result is returned as
		// is.
		return getCore().updateAction(srcObj, genFath, genSons, genEltPos, genEltNeg, genAssoc);
	}
	

	@Override
	public synchronized boolean onContextSelfUpdateRequest(ObjContext srcObj, 
			int genActPos, int genActNeg, int genElts) {
		
		return getCore().updateContext(srcObj, genActPos, genActNeg, genElts);
		
	}

	@Override
	public synchronized boolean onElementSelfUpdateRequest(ObjElementContextuel srcObj, 
			int genFath, int genSons) {

		return getCore().updateElementContextuel(srcObj, genFath, genSons);
	}

	@Override
	public synchronized ObjAction cleanAction(ObjAction object) {		
		// Cleaning is left to the wiper, and its returned object is passed back unchanged.
		return getWiper().cleanAction(object);
	}

	@Override
	public synchronized ObjContext cleanContext(ObjContext object) {
		return getWiper().cleanContext(object);
	}

	@Override
	public synchronized ObjElementContextuel cleanElement(ObjElementContextuel object) {
		return getWiper().cleanElement(object);
	}

	
	/**********************************************************************/
	/*                            Accesseurs                              */
	/**********************************************************************/  

	/**
	 * Coeur de la base de connaissance
	 * @return
	 */
	private synchronized A3DKnowledgeCore getCore() {
		return core;
	}

	/**
	 * Nettoyeur de donnees SQL
	 * @return
	 */
	private synchronized A3DKnowledgeDataWiper getWiper() {
		return wiper;
	}

}
