/*
 * Represents a named, numbered category of engine objects that is read from an XML node, keeps
 * track of the objects belonging to it, and tells its own observers when it is deleted. The
 * constructor marks it for disk storage and then reads its id and name through dataParser; each
 * setter also sets the modified flag. Member objects are held twice, as instances and as a set of
 * UUIDs, and the type registers itself as data observer of each member so that a deleted member is
 * removed from the instance set by onDeleteEngineObject. save goes through the core object type
 * when one is set and otherwise through the EngineDataUtils registry.
 */
package net.torlatix.enginecore.objects.engobjtype;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCoreObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.observers.engobj.IEngineObjectDataObserver;
import net.torlatix.enginecore.interfaces.observers.engobjtype.IEngineObjectTypeDataObserver;
import net.torlatix.enginecore.objects.engobj.EngineObject;
import net.torlatix.enginecore.utils.A3DEngineUtils;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EngineObjectType implements IEngineObjectType, IEngineObjectDataObserver {
	private static final long serialVersionUID = 2617416177496502866L;

	/**
	 * Every method that logs sets this back to null in a finally block, so getLogger builds a new
	 * Logger on demand each time.
	 */
	private transient Logger logger;
	
	private UUID uuid;
	
	private String objectTypeName;
	
	private Integer objectTypeId;

	protected boolean isStoredOnDisk;
	protected transient boolean objModified;

	//---------------------------------------------------
	//Element technique (transient)
	//---------------------------------------------------
	private transient IEngineCoreObjectType coreObjType; 
	
	//---------------------------------------------------
	//Element hierarchique
	//---------------------------------------------------
	private transient Collection<IEngineObject> lstEngineObject;

	/**
	 * Unlike the transient instance set, these member UUIDs are part of the serialized state.
	 */
	private Collection<UUID> uuidEngineObjects;
	
	//---------------------------------------------------
	//Element système (transient)
	//---------------------------------------------------
	private transient Collection<IEngineObjectTypeDataObserver> ensDataObs;

	/**
	 * Failures while parsing are logged and not thrown, so the object can still be built with no
	 * id or name.
	 */
	public EngineObjectType(Node xmlNode) {
		try {
			//Defaut
			setShouldBeStoredOnDisk(true);
			dataParser(xmlNode);
		} catch(Exception e) {
			e.printStackTrace();
			getLogger().fatal("Exception relevée", e);
		} finally {
			this.logger = null;
		}
	}

	public Logger getLogger() {
		if(this.logger == null) {
			this.logger = Logger.getLogger(EngineObjectType.class.getName());
		}
		return logger;
	}

	public IEngineCoreObjectType getCoreObjType() {
		return coreObjType;
	}
	
	public int getSaveStatus() {
		return 0;
	}
	
	private Collection<IEngineObjectTypeDataObserver> getEnsDataObs(){
		if(ensDataObs == null) ensDataObs = new HashSet<IEngineObjectTypeDataObserver>();
		return ensDataObs;
	}

	public Collection<UUID> getUuidEngineObjects() {
		if(uuidEngineObjects == null){
			uuidEngineObjects = new HashSet<UUID>();
		}
		return uuidEngineObjects;
	}

	//----------------------------- Init et nettoyage de l'objet
	public void setId(Integer objectTypeId) {
		//ignorer un identifiant absent ou negatif
		if(objectTypeId==null||objectTypeId<0) return;
		//rectifier l'element interne
		this.objectTypeId = objectTypeId;
	}

	public void setCoreObjType(IEngineCoreObjectType coreObjType) {
		if(coreObjType == null) return;
		this.coreObjType = coreObjType;
	}

	/**
	 * Because this also sets the modified flag, the constructor's default call already leaves a
	 * new type marked as modified.
	 */
	public void setShouldBeStoredOnDisk(boolean nSetup) {
		this.isStoredOnDisk = nSetup;
		this.setModified(true);
	}

	public boolean shouldBeStoredOnDisk() {
		return isStoredOnDisk;
	}

	public boolean isModified() {
		return objModified;
	}

	public void setModified(boolean toggle) {
		this.objModified = toggle;
	}

	
	//----------------------------- Parsage et déchargement de données 
	public boolean dataParser(Node xmlNode) {
		try {
			Element eltNode = (Element)xmlNode;
			// A null or negative result is ignored by setId, and getId then derives an id from the
			// UUID.
			setId(A3DEngineUtils.xmlAttributeToInteger(eltNode, "ENGOBJ_TYPE_NUM_ID"));
			// setName ignores the value when A3DStringUtils.stringNotNullOrEmpty rejects it, so
			// the previous name is kept.
			setName(eltNode.getAttribute("ENGOBJ_TYPE_NAME"));
			setModified(true);
		} catch(Exception e) {
			e.printStackTrace();
			getLogger().error("Erreur dans le parsing XML de l'objet :" + e.getMessage());
		} finally {
			this.logger = null;
		}
		// Returns true even when parsing threw, because the exception is only logged.
		return true;
	}

	public boolean unloadData(boolean fromMemoryAsWell) {
		return true;
	}
	
	
	//----------------------------- Suppression de l'objet
	public boolean clean() {

		// The collections are emptied and then dropped, so later calls to their getters start
		// again from new empty sets; the method returns false.
		getEnsDataObs().clear();
		
		getLstEngineObject().clear();
		getUuidEngineObjects().clear();
		ensDataObs = null;
		lstEngineObject = null;
		uuidEngineObjects = null;
		coreObjType = null;
		logger = null;
		return false;
	}

	public boolean delete() {
		try {
			//Signaler les observateurs
		    Iterator<IEngineObjectTypeDataObserver> it = getEnsDataObs().iterator();
		    // Observers are notified first, because the clean call below empties the observer set.
		    while (it.hasNext()) {
		    	IEngineObjectTypeDataObserver cObs = it.next();
		    	cObs.onDeleteEngineObjectType(this);
		    }
			
			//Supprimer des données persistantes
			IEngineCoreObjectType coreObject = getCoreObjType();
			// Without a core object type, no persisted data is removed.
			if(coreObject != null){
				coreObject.delete(this);
			}
			//Supprimer les elements internes
			clean();
		} catch(Exception e) {
			e.printStackTrace();
			getLogger().fatal("Erreur de l'avertissement de suppression d'instance" +this.getClass().getSimpleName(), e);
			// An exception from an observer or from the core delete skips the remaining steps,
			// including clean.
			return false;
		} finally {
			this.logger = null;
		}
		return true;
	}

	public boolean save() {
		boolean b = true;
		// A type with no core object type is registered with the EngineDataUtils singleton;
		// otherwise the core type saves it.
		if(getCoreObjType() == null){
			b = EngineDataUtils.getInstance().registerEngineObjectType(this);
		} else {			
			b = getCoreObjType().save(this);
		}
		return b;
	}

	public void toggleSaveStatus() {
		//Ne fait rien pour un type d'engine object
	}
	
	public Integer getId() {
		// Without an explicit id, the absolute value of the UUID hash is used, so a hash of -42
		// gives the id 42.
		if(objectTypeId==null) objectTypeId = Math.abs(getUUID().hashCode());
		return objectTypeId;
	}

	public UUID getUUID() {
		// The UUID is created on the first call and is not read from XML.
		if(this.uuid==null){
			this.uuid = UUID.randomUUID();
		}
		return this.uuid;
	}

	public String getName() {
		return objectTypeName;
	}

	public Collection<IEngineObject> getLstEngineObject(){
		if(this.lstEngineObject == null){
			this.lstEngineObject = new HashSet<IEngineObject>();
		}
		return this.lstEngineObject;
	}

	public void setEnsEngineObject(Collection<IEngineObject> ensObj){
		// The new set is applied only if it is given; a null set leaves the current one in place.
		if(ensObj != null){
			this.lstEngineObject = ensObj;
			// Every element is cast to EngineObject, and its UUID is added to a set that is not
			// cleared first, so UUIDs from earlier members remain.
			for (IEngineObject cSon : this.lstEngineObject) {
				((EngineObject)cSon).addDataObserver(this);
				getUuidEngineObjects().add(cSon.getUUID());
			}			
			this.setModified(true);
		}
	}
	
	/**
	 * Keeps the instance set and the UUID set in step and subscribes this type to the new object's
	 * data changes.
	 */
	public void addEngineObject(IEngineObject object) {
		getLstEngineObject().add(object);
		getUuidEngineObjects().add(object.getUUID());
		((EngineObject)object).addDataObserver(this);
		setModified(true);
	}
	
	public void setName(String objectTypeName) {
		if(!A3DStringUtils.stringNotNullOrEmpty(objectTypeName)) return;
		this.objectTypeName = objectTypeName;
		setModified(true);
	}

	public boolean addDataObserver(IEngineObjectTypeDataObserver observer) {
		// The HashSet rejects an observer already present, and the failure is logged and returned
		// as false.
		boolean res = getEnsDataObs().add(observer);
		if(!res){
			getLogger().error("L'ajout de l'observer de données a échoué :"+ observer.getClass().getName());
		}
		return res;
	}
	
//	------------------------------------------ Observateur de donnees interne ----------------------------------

	public boolean onDeleteEngineObject(IEngineObject engObj){
		try{
			// Only the instance set is updated here; the UUID of the removed object stays in the
			// UUID set.
			return this.getLstEngineObject().remove(engObj);		
		}catch(Exception e){
			e.printStackTrace();
			getLogger().fatal("Exception relevée", e);
			return false;
		}finally{
			logger = null;			
		}
	}

}
