/*
 * Builds a two-layer DWG plan from fakes and runs the DWG process's translation into a fresh
 * unregistered root. It then checks the result and the process's semantic data: a disabled layer
 * is skipped even when its entities are enabled, and a disabled entity is skipped inside an
 * enabled layer. The result is the static parsingResult, read only after the process is built.
 * Standard output is swapped for a discarding stream around the translation and put back in
 * tearDown.
 */
package net.torlatix.jme_engine.jmeparsers.subprocess.oda;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDWG;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.objects.engobj.EngineObject;
import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaProcessResult;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;

import org.junit.After;
import org.junit.Test;

/**
 * Translation of a DWG plan into engine objects: one object per enabled layer, with its enabled
 * entities as children.
 */
public class DwgLayerTranslationTest {

	private final PrintStream out = System.out;

	/**
	 * Puts back the standard output swapped in the test and clears the IEngineDataQuery system
	 * property, so that neither leaks into later tests.
	 */
	@After
	public void tearDown() {
		System.setOut(out);
		System.clearProperty("net.torlatix.enginecore.interfaces.core.IEngineDataQuery");
	}

	private static IA3DDbEntity entity(boolean enabled, UUID uuid) {
		return fake(IA3DDbEntity.class, "isEnabledEntity", enabled, "getObjectUuid", uuid);
	}

	/**
	 * The Answer serves getA3dEntityByIndex: the index passed as the call's first argument picks
	 * from entities, so valid indexes run from 0 to getA3dEntityVectorSize minus one.
	 */
	private static IA3DDbLayer layer(final String name, boolean enabled, final IA3DDbEntity... entities) {
		return fake(IA3DDbLayer.class, "getLayerName", name, "isEnabledLayer", enabled,
				"getA3dEntityVectorSize", entities.length, "getA3dEntityByIndex", new Answer() {
					public Object answer(Object[] args) {
						return entities[(Integer) args[0]];
					}
				});
	}

	@Test
	public void enabledLayersHoldTheirEnabledEntities() {
		final UUID shown = UUID.randomUUID();
		// Layer 0 is disabled but holds an enabled entity; layer 1 holds one enabled entity
		// (shown) and one disabled one, so shown is the only entity expected in the output.
		final IA3DDbLayer[] layers = {layer("hidden", false, entity(true, UUID.randomUUID())),
				layer("walls", true, entity(true, shown), entity(false, UUID.randomUUID()))};
		IOdaPlanObjectDWG plan = fake(IOdaPlanObjectDWG.class, "getScalePlan", 1f,
				"getA3D_DbLayerVectorSize", layers.length, "getA3D_DbLayerByIndex", new Answer() {
					public Object answer(Object[] args) {
						return layers[(Integer) args[0]];
					}
				});
		A3DEngineDWGParsingProcess process = new A3DEngineDWGParsingProcess(null, "1");
		A3DEngineOdaProcessResult result = A3DEngineOdaParsingProcess.parsingResult;
		IEngineObject root = EngineDataUtils.getInstance().createUnregistredEngineObject();
		result.setRootEngineObject(root);
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
			}
		}));

		process.translateOdaMemoryModel(result, plan);

		A3DLayersUuidContainer walls = result.getLayersDetected().iterator().next();
		// The data dictionary maps a DWG entity's UUID to the UUID of the engine object made for
		// it; a size of 1 below means only shown was translated.
		UUID shownObject = process.getSemanticData().getDataDictionary().get(shown);
		assertEquals(1, result.getLayersDetected().size());
		assertEquals("walls", walls.getLayerName());
		// The root's only child is the engine object of the walls layer; the hidden layer got
		// none.
		assertEquals(Collections.singleton(walls.getEngineLayerUuid()), new HashSet<UUID>(((EngineObject) root).getUuidChildren()));
		assertEquals(1, process.getSemanticData().getDataDictionary().size());
		assertTrue(((EngineObject) result.getEngineFromCache(walls.getEngineLayerUuid())).getUuidChildren().contains(shownObject));
	}
}
