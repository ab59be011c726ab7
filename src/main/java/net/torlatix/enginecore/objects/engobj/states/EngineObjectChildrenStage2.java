/*
 * Children state whose getChildren answers null without asking the core.
 */
package net.torlatix.enginecore.objects.engobj.states;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;

public class EngineObjectChildrenStage2 extends EngineObjectChildrenAbstractState{

	private static final long serialVersionUID = 5749948106175867241L;
	/*______________________________________________*/
	//								Constructors
	public EngineObjectChildrenStage2(IEngineObject object) { super(object); }
	
	/*______________________________________________*/
	//										Methods
	@Override
	public Collection<IEngineObject> getChildren() {
		// Nothing is loaded and the wrapped object's children are not touched. A caller gets the
		// same null as from Stage1 without a core.
		return null;
	}

}
