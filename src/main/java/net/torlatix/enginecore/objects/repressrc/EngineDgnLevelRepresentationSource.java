/*
 * Wraps a MicroStation level table record as a representation source. The constructor reads the
 * numeric id from the XML node through the base class, then casts the deserialized object to the
 * record type and keeps it in a transient field. getDgnPrimitive returns that field, or reads the
 * base class's source data when the field is null, and clean drops both.
 */
package net.torlatix.enginecore.objects.repressrc;

import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDgnLevelRepresentationSource;

import org.w3c.dom.Node;

public class EngineDgnLevelRepresentationSource extends
		EngineRepresentationSource implements
		IEngineDgnLevelRepresentationSource {
	
	private static final long serialVersionUID = -8874988536783548714L;
	
	/**
	 * Instance de niveau MicroStation.
	 */
	private transient IA3DDgLevelTableRecord dgnEntity;
	
	public EngineDgnLevelRepresentationSource(Node xmlNode,Object binaryData) {
		super();
		try{
			dataParser(xmlNode);
			// Class.cast lets null through and the setter then leaves the field null, while an
			// object of another type throws here and is only logged.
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
				this.dgnEntity = (IA3DDgLevelTableRecord)entity;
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
		this.dgnEntity = null;
		return true;
	}
	
	@Override
	public Class<?> getSourceType() {
		return IA3DDgLevelTableRecord.class;
	}

	@Override
	public IA3DDgLevelTableRecord getDgnPrimitive() {
		if(this.dgnEntity == null){
			this.dgnEntity = (IA3DDgLevelTableRecord)this.getSourceData();
		}
		return this.dgnEntity;
	}
}
