/*
 * Swaps a jME spatial's material state for custom or selection colours keyed by an engine UUID,
 * then puts it back, checking which material state the spatial holds at each step. Colouring
 * disables the original state and clearing enables it again. Selection stacks on top of colouring.
 * A spatial with no material of its own ends with none.
 */
package net.torlatix.jme_engine.jmecontroller.scenepicking.objects;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.RenderState;
import com.jme.system.DisplaySystem;

import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors.RenderedColorMode;

import org.junit.Before;
import org.junit.Test;

/**
 * Colouring of scene objects by their engine UUID: custom colours, selection and going back to
 * the original material.
 */
public class A3DSceneRenderedColorsTest {

	/**
	 * Tests put clones of these colours into the map, not the constants themselves.
	 */
	private static final ColorRGBA RED = new ColorRGBA(1f, 0f, 0f, 1f);
	private static final ColorRGBA BLUE = new ColorRGBA(0f, 0f, 1f, 1f);

	private A3DSceneRenderedColors colors;
	private Spatial spatial;
	private MaterialState original;
	private UUID uuid;

	@Before
	public void setUp() {
		// Built with null. Each test gets a fresh instance, spatial, original material and random
		// UUID.
		colors = new A3DSceneRenderedColors(null);
		spatial = new Node("object");
		// The material state comes from the display system's renderer, so the tests need a display
		// system.
		original = DisplaySystem.getDisplaySystem().getRenderer().createMaterialState();
		original.setAmbient(ColorRGBA.white.clone());
		spatial.setRenderState(original);
		uuid = UUID.randomUUID();
	}

	private RenderState material() {
		return spatial.getRenderState(RenderState.StateType.Material);
	}

	@Test
	public void customColourIsAppliedThenTheOriginalMaterialComesBack() {
		// The custom colour is keyed by the UUID that is later passed along with the spatial.
		colors.getCustomEngineColors().put(uuid, RED.clone());
		colors.activateSpatialNormalMaterial(spatial, uuid, RenderedColorMode.COLORIZATION);

		assertTrue(colors.checkColorSetup(spatial, uuid, RED));
		assertNotSame(original, material());
		// While coloured, the spatial holds another material state and the original is disabled.
		assertFalse(original.isEnabled());

		// Clearing by mode alone, without naming the spatial, restores the original and enables it
		// again.
		colors.deactivateSpatialNormalMaterial(RenderedColorMode.COLORIZATION);
		assertSame(original, material());
		assertTrue(original.isEnabled());
	}

	@Test
	public void objectWithoutCustomColourIsLeftAlone() {
		colors.activateSpatialNormalMaterial(spatial, uuid, RenderedColorMode.COLORIZATION);

		assertSame(original, material());
		assertTrue(original.isEnabled());
		assertFalse(colors.checkColorSetup(spatial, uuid, RED));
	}

	@Test
	public void unselectingAColouredObjectShowsItsColourAgain() {
		colors.getCustomEngineColors().put(uuid, BLUE.clone());
		colors.activateSpatialNormalMaterial(spatial, uuid, RenderedColorMode.COLORIZATION);
		RenderState colour = material();
		// Selection on top of colouring replaces the colour state in turn.
		colors.activateSpatialNormalMaterial(spatial, uuid, RenderedColorMode.SELECTION);
		assertNotSame(colour, material());

		// Ending the selection for this spatial brings back the colour state, not the original.
		colors.deactivateSpatialNormalMaterial(spatial, RenderedColorMode.SELECTION);
		assertSame(colour, material());
	}

	@Test
	public void objectWithoutMaterialOfItsOwnLosesItsColourWhenColoursAreCleared() {
		Spatial bare = new Node("bare object");
		colors.getCustomEngineColors().put(uuid, RED.clone());
		// The bare node has no material, yet colouring gives it one. Clearing then removes it
		// rather than leaving the colour state.
		colors.activateSpatialNormalMaterial(bare, uuid, RenderedColorMode.COLORIZATION);
		assertNotNull(bare.getRenderState(RenderState.StateType.Material));

		colors.deactivateSpatialNormalMaterial(RenderedColorMode.COLORIZATION);
		assertNull(bare.getRenderState(RenderState.StateType.Material));
	}
}
