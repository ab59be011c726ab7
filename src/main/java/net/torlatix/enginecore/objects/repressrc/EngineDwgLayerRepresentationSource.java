/*
 * Holds an AutoCAD layer as a representation source, in the same way as the other typed sources.
 * The constructor parses the id from XML, casts the deserialized object to the layer type and
 * stores it. getDwgPrimitive serves the stored layer, reading the base class's source data instead
 * when the field is null.
 */
package net.torlatix.enginecore.objects.repressrc;

import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDwgLayerRepresentationSource;

import org.w3c.dom.Node;

public class EngineDwgLayerRepresentationSource extends
		EngineRepresentationSource implements
		IEngineDwgLayerRepresentationSource {

	private static final long serialVersionUID = 7179877814345901450L;
	
	/**
	 * Calque AutoCAD.
	 */
	private transient IA3DDbLayer dwgEntity;
	
	public EngineDwgLayerRepresentationSource(Node xmlNode,Object binaryData) {
		super();
		try{
			dataParser(xmlNode);
			this.setIA3DDbEntity(this.getSourceType().cast(binaryData));
		}catch(Exception e){
			e.printStackTrace();
			this.getLogger().error("Erreur dans l'initialisation de l'objet :" + e.getMessage());
		}finally{
			// Dropping the logger reference loses nothing, because getLogger creates a new one on
			// its next call.
			this.logger = null;
		}
	}

	public void setIA3DDbEntity(Object entity) {
		try{
			if(entity != null){
				this.dwgEntity = (IA3DDbLayer)entity;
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
		this.dwgEntity = null;
		return true;
	}

	@Override
	public Class<?> getSourceType() {
		return IA3DDbLayer.class;
	}
	
	@Override
	public IA3DDbLayer getDwgPrimitive() {
		if(this.dwgEntity == null){
			this.dwgEntity = (IA3DDbLayer)this.getSourceData();
		}
		return this.dwgEntity;
	}
}
