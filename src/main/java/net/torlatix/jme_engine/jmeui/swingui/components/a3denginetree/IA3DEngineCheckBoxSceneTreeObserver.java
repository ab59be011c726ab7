package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree;

import java.util.List;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.row.A3DEngineExpandableRow;

/**
 * Interface observer used for model
 */
public interface IA3DEngineCheckBoxSceneTreeObserver {	
	
	/**
	 * Listen to a node that would be checked or unchecked in tree<br/>
	 * Propagate information if it was checked or unchecked
	 * @param rows selected/unselected row
	 */
	public void onCheck( List<A3DEngineExpandableRow> rows );
}
