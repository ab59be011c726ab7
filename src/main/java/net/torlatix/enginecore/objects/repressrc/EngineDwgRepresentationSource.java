package net.torlatix.enginecore.objects.repressrc;

import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDwgRepresentationSource;

import org.w3c.dom.Node;

/**
 * Source de données de représentation graphique
 * en format AutoCAD.
 */
public class EngineDwgRepresentationSource extends EngineRepresentationSource 
								implements IEngineDwgRepresentationSource{

	private static final long serialVersionUID = -3713095550618601246L;
	
	/**
	 * Entité de donnée AutoCAD.
	 */
	private transient IA3DDbEntity dwgEntity;

	/**
	 * Création d'une instance de source de donnée graphique
	 * AutoCAD.
	 * 
	 * @param xmlNode Contenu XML de la source de données graphique.
	 * @param binaryData Instance de données désérialisée de la source de donnée graphique.
	 */
	public EngineDwgRepresentationSource(Node xmlNode,Object binaryData) {
		super();
		try{
			// Parsing before the cast keeps the XML id even when the entity cast fails.
			dataParser(xmlNode);
			// A null binaryData passes cast and is then ignored by the setter.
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
				// Null is skipped, so a stored entity is never cleared through this setter.
				this.dwgEntity = (IA3DDbEntity)entity;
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
		// After cleanup the getter can only return what getSourceData returns, which is null once
		// the base is cleaned.
		this.dwgEntity = null;
		return true;
	}

	@Override
	public Class<?> getSourceType() {
		return IA3DDbEntity.class;
	}

	@Override
	public IA3DDbEntity getDwgPrimitive() {
		if(this.dwgEntity == null){
			// The lazy fallback throws ClassCastException if the source data is not an
			// IA3DDbEntity.
			this.dwgEntity = (IA3DDbEntity)this.getSourceData();
		}
		return this.dwgEntity;
	}
}
