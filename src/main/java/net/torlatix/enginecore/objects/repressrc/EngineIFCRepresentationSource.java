/*
 * Holds an IFC GenericNode as a representation source. After the base class parses the id from the
 * XML node, the given data object is cast to GenericNode and kept in a transient field, which
 * getIfcPrimitive returns or refills from the base class's source data.
 */
package net.torlatix.enginecore.objects.repressrc;

import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineIFCRepresentationSource;
import net.torlatix.ifc.client.GenericNode;

import org.w3c.dom.Node;

public class EngineIFCRepresentationSource extends EngineRepresentationSource implements IEngineIFCRepresentationSource{

	private static final long serialVersionUID = 7254410896856604397L;
	
	private transient GenericNode xmlPrimitive;
	
	public EngineIFCRepresentationSource(Node xmlNode,Object dataSource) {
		super();
		try{
			this.dataParser(xmlNode);
			this.setXmlPrimitive(this.getSourceType().cast(dataSource));
		}catch(Exception e){
			e.printStackTrace();
			this.getLogger().error("Erreur dans l'initialisation de l'objet :" + e.getMessage());
		}finally{
			this.logger = null;
		}
	}

	public void setXmlPrimitive(Object xmlPrimitive) {
		try{
			if(xmlPrimitive != null){
				// A null argument leaves any earlier node in place rather than clearing it; clean
				// is what drops it.
				this.xmlPrimitive = (GenericNode)xmlPrimitive;
			}
		}catch(Exception e){
			e.printStackTrace();
			this.getLogger().error("Erreur de typage de données :" + e.getMessage());
		}finally{
			this.logger = null;
		}
	}

	@Override
	public Class<?> getSourceType() {
		return GenericNode.class;
	}

	@Override
	public GenericNode getIfcPrimitive() {
		if(this.xmlPrimitive == null){
			this.xmlPrimitive = (GenericNode)this.getSourceData();
		}
		return this.xmlPrimitive;
	}

	@Override
	public boolean clean() {
		super.clean();
		this.xmlPrimitive = null;
		return true;
	}
}
