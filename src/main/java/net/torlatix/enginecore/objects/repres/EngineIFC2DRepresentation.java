/*
 * IFC 2D representation that exposes its type as a 2D IFC type and reports generation mode 0. The
 * 3D counterpart reports 1, and the value feeds the abstract generation-mode hook declared higher
 * in the hierarchy.
 */
package net.torlatix.enginecore.objects.repres;

import java.util.Map;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineIFC2DRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineIFC2DRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

import org.w3c.dom.Node;

public class EngineIFC2DRepresentation extends EngineIFCRepresentation implements IEngineIFC2DRepresentation {

	private static final long serialVersionUID = -7780715543138103949L;

	public EngineIFC2DRepresentation(Node xmlNode, IEngineRepresentationType representationType,
			IEngineRepresentationSource representationSrc, Map<Integer, IEngineRepresentationLod> representationLods) {
		super(xmlNode, representationType, representationSrc, representationLods);
	}

	@Override
	public IEngineIFC2DRepresentationType getIfc2DType() {
		// Throws ClassCastException if the stored type is not a 2D IFC type.
		return (IEngineIFC2DRepresentationType) getType();
	}

	@Override
	protected int getGenerationMode() {
		return 0;
	}
}
