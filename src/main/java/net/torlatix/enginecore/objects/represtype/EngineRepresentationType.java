package net.torlatix.enginecore.objects.represtype;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.interfaces.observers.reprstype.IEngineReprsTypeDataObserver;
import net.torlatix.enginecore.objects.represtype.states.EngineRepresentationTypeSaveStatusAbstractState;
import net.torlatix.enginecore.utils.A3DEngineUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <b>CLASSE MERE ABSTRAITE</b><br>
 * <br>La classe abstraite 
 * <code>EngineRepresentationType</code> comporte l'implémentation de base de tous
 * les concepts que les types de représentation peuvent attendre de l'implémenation.
 * 
 * @see IEngineRepresentationType
 */
public abstract class EngineRepresentationType implements IEngineRepresentationType {

	/** Le UID de la classe */
	private static final long serialVersionUID = -3015578619235051839L;
	
	/**
	 * Le Logger permettant de s'occuper des exceptions
	 */
	protected transient Logger logger;
	
	/** L'état de la sauvegarde ou non */
	private transient EngineRepresentationTypeSaveStatusAbstractState NOT_SAVED;

	/** Un UUID unique pour ce type de représentation */
	private UUID uuid;
	
	/** L'identifiant unique de ce type de représentation */
	protected Integer typeId;
	
	/** Le nom du type de représentation */
	protected String typeName;
	
	/** L'objet statique de gestion des types de représentation en base */
	protected transient IEngineCoreRepresentationType coreReprsType;
	
	/** L'ensemble d'observers qui touchent cette fiche */
	private transient Collection<IEngineReprsTypeDataObserver> ensReprsTypeObs;
	
	/** L'état de sauvegarde de cette reprsentation */
	private EngineRepresentationTypeSaveStatusAbstractState representationSaveState;
	
	/**
	 * Doit-on stocker le type de représentation sur le disque ?
	 */
	protected boolean isStoredOnDisk;
	
	/**
	 * La modification de l'objet ?
	 */
	protected transient boolean objModified;
	
	/**
	 * Constructeur par défaut
	 */
	public EngineRepresentationType(){
		
		// Every new instance starts out meant for disk storage and already flagged as modified,
		// because the setter also sets objModified.
		setShouldBeStoredOnDisk(true);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreUnloadable#unloadData(boolean)
	 */
	@Override
	public boolean unloadData(boolean fromMemoryAsWell) {
		
		// Nothing is held that needs unloading, so this reports success whatever the flag is.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineDefault#clean()
	 */
	@Override
	public boolean clean() {

		// Observers are cleared before the set is dropped; a later getEnsReprsTypeObs() call
		// returns a new empty set.
		getEnsReprsTypeObs().clear();
		ensReprsTypeObs = null;
		coreReprsType = null;
		logger = null;
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineDefault#delete()
	 */
	@Override
	public boolean delete() {
		
		try{

			// Observers are told first, while the core link and the observer set still exist,
			// since clean() below removes both.
			for(IEngineReprsTypeDataObserver cObs : getEnsReprsTypeObs()){
				
				cObs.onDeleteEngineRepresentationType(this);
			}
			// With no core object, deletion only notifies observers and cleans up.
			if(getCoreReprsType() != null){

				// On lance la mécanique visible
				getCoreReprsType().delete(this);
			}
			// clean() runs only when every observer call and the core delete succeed; an exception
			// skips it and returns false.
			clean();
			return true;
		
		} catch (Exception e) {

			e.printStackTrace();
			getLogger().fatal("Erreur de l'avertissement de suppression d'instance" + getClass().getSimpleName(), e);
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineSavable#save()
	 */
	@Override
	public boolean save() {
		
		// When no core object is attached yet, the type is registered through EngineDataUtils
		// rather than saved through the core.
		return (getCoreReprsType() != null ? getCoreReprsType().save(this) : 
				EngineDataUtils.getInstance().registerEngineRepresentationType(this));
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineDeletable#toggleSaveStatus()
	 */
	@Override
	public void toggleSaveStatus() {

		// Uses NOT_SAVED as the starting state if none has been set yet.
		getRepresentationSaveState().toggleSate();
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineStorable#setShouldBeStoredOnDisk(boolean)
	 */
	@Override
	public void setShouldBeStoredOnDisk(boolean nSetup) {

		isStoredOnDisk = nSetup;
		// Changing the storage flag always counts as a modification, even when the value stays the
		// same.
		setModified(true);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineStorable#shouldBeStoredOnDisk()
	 */
	@Override
	public boolean shouldBeStoredOnDisk() {

		return isStoredOnDisk;
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineModifiable#isModified()
	 */
	@Override
	public boolean isModified() {

		return objModified;
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineModifiable#setModified(boolean)
	 */
	@Override
	public void setModified(boolean toggle){
		
		objModified = toggle;
	}

	/**
	 * getLogger()
	 * Retourne le logger permettant de s'occuper des exceptions pour cette instance.
	 * @return l'objet logger
	 */
	public Logger getLogger(){

		if(logger == null){
		
			// The logger is named after the base class, so every subclass logs under the same
			// name.
			logger = Logger.getLogger(EngineRepresentationType.class.getName());
		}
		return logger;
	}

	/**
	 * getCoreReprsType()
	 * Retourne l'instance a la classe de gestion des fiche en base.
	 * @return l'objet core
	 */
	protected IEngineCoreRepresentationType getCoreReprsType(){

		return coreReprsType;
	}

	/**
	 * getNOT_SAVED()
	 * Retourne l'état de la fiche qui n'est pas enregistré.
	 * @return l'objet de statut de représentation sauvegardée ou non
	 */
	private EngineRepresentationTypeSaveStatusAbstractState getNOT_SAVED(){

		if(NOT_SAVED == null){

			// Created lazily, once per instance, because the field is transient and is null after
			// deserialisation.
			NOT_SAVED = EngineRepresentationTypeSaveStatusAbstractState.createRepresentationStage1(this);
		}
		return NOT_SAVED;
	}

	/**
	 * getRepresentationSaveState()
	 * Retourne l'objet statique correspondant à l'état de la fiche (enregistré ?).
	 * @return l'objet de statut de représentation sauvegardée ou non
	 */
	private EngineRepresentationTypeSaveStatusAbstractState getRepresentationSaveState(){

		if(representationSaveState == null){

			// An instance with no state yet, whether new or deserialised without one, counts as
			// not saved.
			representationSaveState = getNOT_SAVED();
		}
		return representationSaveState;
	}
	
	/**
	 * getEnsReprsTypeObs()
	 * Retourne l'ensemble d'observers rattachés aux fiches
	 * @return Retourne l'ensemble d'observers rattachés aux fiches
	 */
	protected Collection<IEngineReprsTypeDataObserver> getEnsReprsTypeObs(){
		
		if(ensReprsTypeObs == null){

			// Created lazily because the field is transient and clean() sets it to null.
			ensReprsTypeObs = new HashSet<IEngineReprsTypeDataObserver>();
		}
		return ensReprsTypeObs;
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineReferenceable#getId()
	 */
	@Override
	public Integer getId() {

		if(typeId == null){
			
			// Without a stored or parsed id, one is derived from the UUID and kept, so repeated
			// calls return the same value.
			typeId = Math.abs(getUUID().hashCode());
		}
		return typeId;
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType#getUUID()
	 */
	@Override
	public UUID getUUID() {

		if(uuid == null){
			
			// Generated once and then kept; it is serialised, so it survives a round trip.
			uuid = UUID.randomUUID();
		}
		return uuid;
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineNameable#getName()
	 */
	@Override
	public String getName() {

		return typeName;
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineDefault#getSaveStatus()
	 */
	@Override
	public int getSaveStatus() {

		return getRepresentationSaveState().getSaveStatus();
	}
	
	/**
	 * setCoreReprsType()
	 * Permet de modifier la valeur de l'instance correspondant à la gestion de la fiche en base.
	 * @param cpObj l'objet permettant de gérer la fiche en base
	 */
	public void setCoreReprsType(IEngineCoreRepresentationType cpObj){

		coreReprsType  = cpObj;
	}
	
	/**
	 * setRepresentationSaveState()
	 * Modifie l'état de l'objet
	 * @param state l'état sous lequel la fiche est cencée être.
	 */
	public void setRepresentationSaveState(EngineRepresentationTypeSaveStatusAbstractState state){

		// A null state is ignored and the current state is kept.
		if(state != null){

			representationSaveState = state;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineReferenceable#setId(java.lang.Integer)
	 */
	@Override
	public void setId(Integer id) {

		// Null and negative ids are ignored, so the current id, or the one later derived from the
		// UUID, stays; zero is accepted.
		if(id != null && id > -1){
			
			typeId = id;
		}		
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.IEngineNameable#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) {

		typeName = name;
		setModified(true);
	}

	/**
	 * dataParser()
	 * Permet de lister les données du fichier XML.
	 * @param xmlNode le fichier XML
	 */
	@Override
	public boolean dataParser(Node xmlNode){

		boolean res = true;

		try {

			// A node that is not an Element throws ClassCastException, which is caught below and
			// makes the method return false.
			Element eltNode = (Element)xmlNode;
			// A missing or rejected attribute leaves typeId unset, so getId() falls back to the
			// UUID-based value.
			setId(A3DEngineUtils.xmlAttributeToInteger(eltNode, "REPRS_TYPE_NUM_ID"));
			// A parsed instance counts as modified, so it is treated as changed until saved.
			setModified(true);

		} catch (Exception e) {

			e.printStackTrace();
			getLogger().error("Erreur dans le parsing des données XML :" + e.getMessage());
			res = false;

		} finally{

			// Runs on success and on failure, so the logger is always released after parsing.
			logger = null;
		}

		return res;
	}
	
	/**
	 * addDataObserver()
	 * Ajoute un observer de données à ce type de représentation.
	 * @param observer l'observer à ajouter
	 * @return true si l'ajout a réussi
	 */
	public boolean addDataObserver(IEngineReprsTypeDataObserver observer){

		boolean res = true;

		try {

			// The HashSet ignores an observer that is already registered, and the method still
			// returns true.
			getEnsReprsTypeObs().add(observer);
		
		} catch (Exception e) {

			e.printStackTrace();
			getLogger().fatal("L'ajout de l'observer de données a échoué :", e);
			res = false;
		
		} finally{

			// The logger is released whether or not the add succeeded.
			logger = null;
		}
		return res;
	}
}
