/*
 * Calls updateTreeSceneGraph three times, 300 ms apart, and counts the tree model refreshes. The
 * count comes from a tree subclass whose callTreeModelChanged only increments a counter.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineCommonTreeModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.jtree.A3DEngineCheckBoxSceneTree;

import org.junit.Test;

/** The scene graph tree is refreshed at most once per SCN_GRAPH_UPDATE (500 ms). Needs a display (xvfb-run). */
public class A3DEngineSceneGraphTreePanelTest {

	@Test
	public void updatesEvery300msStillRefreshTheTreeEvery500ms() throws Exception {
		// One-element arrays let the lambda and the anonymous classes write these values.
		final int[] refreshes = new int[1];
		final A3DEngineSceneGraphTreePanel[] panel = new A3DEngineSceneGraphTreePanel[1];
		EventQueue.invokeAndWait(() -> panel[0] = new A3DEngineSceneGraphTreePanel() {
			private static final long serialVersionUID = 1L;
			private A3DEngineCheckBoxSceneTree tree;

			@Override
			protected A3DEngineCheckBoxSceneTree getA3dEngineCheckBoxSceneTree() {
				// The tree is built once and then reused, so every refresh reaches the same
				// counting instance.
				if (tree == null)
					tree = new A3DEngineCheckBoxSceneTree() {
						private static final long serialVersionUID = 1L;

						@Override
						public void callTreeModelChanged(A3DEngineCommonTreeModel actualTreeModel) {
							refreshes[0]++;
						}
					};
				return tree;
			}
		});
		for (int i = 0; i < 3; i++) {
			if (i > 0)
				Thread.sleep(300);
			panel[0].updateTreeSceneGraph();
		}
		// An empty task on the event queue runs only after the refreshes already queued have run.
		EventQueue.invokeAndWait(() -> {});
		// The calls at 0, 300 and 600 ms span two 500 ms windows, so exactly two refreshes are
		// expected.
		assertEquals(2, refreshes[0]);
	}
}
