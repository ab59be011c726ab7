/*
 * Supplies the shared state and life cycle of a graphic representation source: a lazily made UUID
 * and numeric id, a name, a disk-storage flag, an untyped data object, an optional core that saves
 * and deletes it, and a set of observers told before deletion. Subclasses call dataParser from
 * their constructor to read the id from XML and keep their own typed view of the data. Logger,
 * core, data, modified flag and observers are transient, so under Java serialization an instance
 * keeps only its UUID, id, name and storage flag.
 */
package net.torlatix.enginecore.objects.repressrc;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationSrc;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.observers.reprssrc.IEngineReprsSrcDataObserver;
import net.torlatix.enginecore.utils.A3DEngineUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Source de données de représentation graphique,
 * périphérique graphique ou base de donnée.
 */
public abstract class EngineRepresentationSource implements IEngineRepresentationSource{

	private static final long serialVersionUID = 4936890741684352538L;
	
	/**
	 * Transcripteur de log.
	 */
	protected transient Logger logger;
	/**
	 * Identifiant universel unique de la source d'instancation graphique.
	 */
	private UUID uuid;
	/**
	 * Référence au core de la source de donnée graphique.
	 */
	protected transient IEngineCoreRepresentationSrc coreReprsSrc;
	/**
	 * Identifiant numérique de la source de donnée graphique.
	 */
	private Integer sourceId;
	/**
	 * Nom de la source de données graphique.
	 */
	protected String sourceName;
	/**
	 * Indicateur de stockage de la source de données graphique
	 * sur le disque dur.
	 */
	protected boolean isStoredOnDisk;
	/**
	 * Instance contenant les données.
	 */
	private transient Object dataSource;
	/**
	 * Indicateur d'enregistrement des modifications.
	 */
	protected transient boolean objModified;
	/**
	 * Collection des observateurs de cette instance.
	 */
	private transient Collection<IEngineReprsSrcDataObserver> ensReprsSrcDataObs;

	/**
	 * New sources start marked as not stored on disk.
	 */
	public EngineRepresentationSource() {
		super();
		this.setShouldBeStoredOnDisk(false);
	}
	
	@Override
	public boolean unloadData(boolean fromMemoryAsWell) {
		return true;
	}

	@Override
	public boolean clean() {
		// Going through the getter creates an empty set if none exists, so clear never meets null.
		this.getEnsReprsSrcDataObs().clear();
		this.ensReprsSrcDataObs = null;
		this.dataSource = null;
		this.coreReprsSrc = null;
		this.logger = null;
		return true;
	}

	@Override
	public boolean delete() {
		try{
			// Observers are told before clean runs, because clean empties the set; an exception in
			// a callback, in the core delete or in clean ends the method with false.
			for(IEngineReprsSrcDataObserver cObs : this.getEnsReprsSrcDataObs()){
				cObs.onDeleteEngineRepresentationSrc(this);
			}
			if(this.getCoreReprsSrc() != null){
				this.getCoreReprsSrc().delete(this);
			}
			this.clean();
		}catch(Exception e){
			e.printStackTrace();
			this.getLogger().fatal("Erreur de l'avertissement de suppression d'instance" + this.getClass().getSimpleName(),e);
			return false;
		}finally{
			this.logger = null;
		}
		return true;
	}

	@Override
	public boolean save() {
		// With no core attached, the source is registered with the EngineDataUtils singleton
		// instead of being saved through a core.
		return (this.getCoreReprsSrc() != null)
					? this.getCoreReprsSrc().save(this)
					: EngineDataUtils.getInstance().registerEngineRepresentationSrc(this);
	}

	@Override
	public void toggleSaveStatus() {
	}

	public Logger getLogger(){
		if(this.logger == null){
			this.logger = Logger.getLogger(EngineRepresentationSource.class.getName());
		}
		return this.logger;
	}

	protected IEngineCoreRepresentationSrc getCoreReprsSrc() {
		return coreReprsSrc;
	}

	@Override
	public Object getSourceData() {
		return this.dataSource;
	}

	protected Collection<IEngineReprsSrcDataObserver> getEnsReprsSrcDataObs() {
		if(this.ensReprsSrcDataObs == null){
			this.ensReprsSrcDataObs = new HashSet<IEngineReprsSrcDataObserver>();
		}
		return ensReprsSrcDataObs;
	}

	@Override
	public Integer getId() {
		if(this.sourceId == null){
			// The id is derived from the UUID hash made non-negative, and is then cached.
			this.sourceId = Math.abs(this.getUUID().hashCode());
		}
		return this.sourceId;
	}

	@Override
	public UUID getUUID() {
		if(this.uuid == null){
			// The UUID is not transient, so once made it survives serialization along with the id
			// derived from it.
			this.uuid = UUID.randomUUID();
		}
		return this.uuid;
	}

	@Override
	public String getName() {
		return this.sourceName;
	}

	@Override
	public int getSaveStatus() {
		return 0;
	}

	public void setCoreReprsSrc(IEngineCoreRepresentationSrc coreReprsSrc) {
		this.coreReprsSrc = coreReprsSrc;
	}

	@Override
	public void setSourceData(Object data) {
		this.dataSource = data;
	}

	@Override
	public void setId(Integer id) {
		// Null and negative values are ignored and the current id is kept; for example, setId(-1)
		// leaves getId to derive one from the UUID, while 0 is accepted.
		if(id != null && id.intValue() > -1){
			this.sourceId = id;
		}
	}

	@Override
	public void setName(String name) {
		this.sourceName = name;
	}
	
	@Override
	public boolean dataParser(Node xmlNode) {
		try{
			// A node that is not an Element throws here, and the method returns false without
			// touching the id.
			Element eltNode = (Element)xmlNode;
			this.setId(A3DEngineUtils.xmlAttributeToInteger(eltNode, "REPRS_SRC_NUM_ID"));
		}catch(Exception e){
			e.printStackTrace();
			this.getLogger().error("Erreur dans le parsing XML de données :" + e.getMessage());
			return false;
		}finally{
			this.logger = null;
		}
		return true;
	}

	@Override
	public void setShouldBeStoredOnDisk(boolean nSetup) {
		this.isStoredOnDisk = nSetup;
	}

	@Override
	public boolean shouldBeStoredOnDisk() {
		return this.isStoredOnDisk;
	}

	@Override
	public boolean isModified() {
		return this.objModified;
	}

	@Override
	public void setModified(boolean toggle) {
		this.objModified = toggle;
	}

	public boolean addDataObserver(IEngineReprsSrcDataObserver observer){
		boolean res = true;
		try{
			// The set is a HashSet, so adding an observer already present changes nothing, yet the
			// method still returns true.
			this.getEnsReprsSrcDataObs().add(observer);
		}catch(Exception e){
			e.printStackTrace();
			this.getLogger().fatal("L'ajout de l'observer de données a échoué :", e);
			res = false;
			return res;
		}finally{
			this.logger = null;
		}
		return res;
	}
	
	public void removeDataObserver(IEngineReprsSrcDataObserver observer){
		try{
			this.getEnsReprsSrcDataObs().remove(observer);
		}catch(Exception e){
			this.getLogger().fatal("L'ajout de l'observer de données a échoué :", e);
			return;
		}finally{
			this.logger = null;
			// An emptied set is dropped; getEnsReprsSrcDataObs recreates it when an observer is
			// next added or read.
			if(this.getEnsReprsSrcDataObs().isEmpty()){
				this.ensReprsSrcDataObs = null;
			}
		}
	}
}
