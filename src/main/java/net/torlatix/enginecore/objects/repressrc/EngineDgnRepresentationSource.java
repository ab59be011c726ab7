package net.torlatix.enginecore.objects.repressrc;

import net.torlatix.dgn.interfaces.element.IA3DDgElement;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDgnRepresentationSource;

import org.w3c.dom.Node;

/**
 * Source de données de représentation graphique
 * en format Microstation.
 */
public class EngineDgnRepresentationSource extends EngineRepresentationSource 
								implements IEngineDgnRepresentationSource{

	private static final long serialVersionUID = -4381072242383599882L;
	
	/**
	 * Entité de donnée microstation.
	 */
	private transient IA3DDgElement dgnEntity;

	/**
	 * Création d'une instance de source de donnée graphique
	 * Microstation.
	 * 
	 * @param xmlNode Contenu XML de la source de données graphique.
	 * @param binaryData Instance de données désérialisée de la source de donnée graphique.
	 */
	public EngineDgnRepresentationSource(Node xmlNode,Object binaryData) {
		super();
		try{
			// The XML id is parsed first, so the identifier is set even when the binary data fails
			// to cast.
			dataParser(xmlNode);
			// Class.cast lets null through, so null binaryData leaves the entity unset without an
			// error.
			this.setIA3DDbEntity(this.getSourceType().cast(binaryData));
		}catch(Exception e){
			e.printStackTrace();
			this.getLogger().error("Erreur dans l'initialisation de l'objet :" + e.getMessage());
		}finally{
			this.logger = null;
		}
	}
	
	public void setIA3DDbEntity(Object entity) {
		try{
			if(entity != null){
				// Null is ignored, so this setter can never clear an entity already held.
				this.dgnEntity = (IA3DDgElement)entity;
			}
		}catch(Exception e){
			e.printStackTrace();
			this.getLogger().error("Erreur de typage de données :" + e.getMessage());
		}finally{
			this.logger = null;
		}
	}
	
	@Override
	public boolean clean() {
		super.clean();
		// Drops the typed entity after the base cleanup so that getDgnPrimitive falls back to
		// source data, which the base has also cleared.
		this.dgnEntity = null;
		return true;
	}

	@Override
	public Class<?> getSourceType() {
		return IA3DDgElement.class;
	}

	@Override
	public IA3DDgElement getDgnPrimitive() {
		if(this.dgnEntity == null){
			// Lazily takes the entity from getSourceData; a non-IA3DDgElement value there throws
			// ClassCastException here.
			this.dgnEntity = (IA3DDgElement)this.getSourceData();
		}
		return this.dgnEntity;
	}
}
