package net.torlatix.viewer3d.engine.representation;

import java.io.DataOutputStream;
import java.io.IOException;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.swapper.IMaterialSwapper;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.serialization.SerializationSettings;

/**
 * Classe Representation vide permettant de representer un noeud du graphe de scene ou un helper qui ne possède pas
 * de representationGéométrique
 */
public class EmptyRepresentation extends Representation {

	/**
	 * Materials are ignored because there is no item to apply them to.
	 */
	@Override
	public void setMaterial(IMaterialSwapper materialSwapper,
			Material newMaterial) {
		// Par definition une representation vide n'a pas de materiau, on ne fait donc rien ici !!!

	}

	/**
	 * Marks itself compiled without building lists, so the renderer never recompiles it and finds
	 * no list ids to call.
	 */
	@Override
	public void compile(RenderingContext rendererContext) {
		
		// Rien a faire

		compiled = true;
	}
	
	
	/* (non-Javadoc)
	 * @see net.torlatix.viewer3d.engine.representation.Representation#drawOpaque(net.torlatix.viewer3d.engine.rendering.RenderingContext)
	 */
	@Override
	protected final void drawOpaque(RenderingContext rendererContext) {
	}

	
	
	/* (non-Javadoc)
	 * @see net.torlatix.viewer3d.engine.representation.Representation#drawTransparent(net.torlatix.viewer3d.engine.rendering.RenderingContext)
	 */
	@Override
	protected final void drawTransparent(RenderingContext rendererContext) {
	}


	/* (non-Javadoc)
	 * @see net.torlatix.viewer3d.engine.serialization.ISerializable#serialize(java.io.DataOutputStream)
	 */
	@Override
	public void serialize(DataOutputStream ostream) throws IOException {
		// Identifiant de type de la representation vide
		ostream.writeInt(SerializationSettings.EMPTY_REPRESENTATION_TYPE);
	}
}
