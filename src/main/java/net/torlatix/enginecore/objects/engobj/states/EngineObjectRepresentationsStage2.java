/*
 * Representations state whose getRepresentations always answers null, querying neither the core
 * nor the wrapped object.
 */
package net.torlatix.enginecore.objects.engobj.states;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

public class EngineObjectRepresentationsStage2 extends EngineObjectRepresentationsAbstractState
{
	private static final long serialVersionUID = -818407285478910895L;
	
	/*______________________________________________*/
	//								Constructors
	public EngineObjectRepresentationsStage2(IEngineObject object) { super(object); }
	/*______________________________________________*/
	//										Methods
	@Override
	public Collection<IEngineRepresentation> getRepresentations()
	{
		// No loading happens in this stage, so the caller gets null exactly as it would from
		// Stage1 without a core.
		return null;
	}
}
