/*
 * Checks that EditORMainPanel.manageCancelModification restores a regulation perimeter's maps
 * after a refused save has changed them. cancelAfter builds a regulation whose one perimeter holds
 * one intervention under key 1. It opens the panel on the event thread with its sub-panels
 * replaced, applies the given change to the perimeter and cancels. Each test then inspects the
 * perimeter it gets back. The desktop is started as admin once for the class.
 */
package net.torlatix.sr.graphics.or.edition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.Consumer;

import net.torlatix.DesktopStartTest;
import net.torlatix.gtp2.Fakes;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.sr.objects.regulation.Regulation;
import net.torlatix.sr.objects.regulation.RegulationCondition;
import net.torlatix.sr.objects.regulation.RegulationIntervention;
import net.torlatix.sr.objects.regulation.RegulationPerimeter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cancel on a saved regulation whose perimeter a refused save has changed (the save sets the
 * perimeter's maps before its checks); the two sub-panels are stand-ins. Needs a display (xvfb-run).
 */
public class EditORMainPanelTest {

	@BeforeClass
	public static void start() throws Exception {
		DesktopStartTest.startAsAdmin();
	}

	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void cancelPutsBackTheInterventionsTheRegulationHadBefore() throws Exception {
		// The refused save replaces the interventions with an empty map, and cancel must bring
		// back the entry under key 1.
		RegulationPerimeter perimeter = cancelAfter(p -> p.setInterventionMap(new HashMap<String, GMAOObject>()));
		assertEquals(Collections.singleton("1"), perimeter.getInterventionMap().keySet());
	}

	@Test
	public void cancelDropsAConditionThatARefusedSaveAdded() throws Exception {
		RegulationCondition condition = new RegulationCondition();
		// The added condition carries an empty intervention map of its own.
		condition.setInterventionMap(new HashMap<String, GMAOObject>());
		RegulationPerimeter perimeter = cancelAfter(p -> p.setConditionMap(new HashMap<String, GMAOObject>(Collections.singletonMap("c", condition))));
		// The condition map was empty before the change, so after cancel it must be empty again.
		assertTrue(perimeter.getConditionMap().isEmpty());
	}

	private static RegulationPerimeter cancelAfter(final Consumer<RegulationPerimeter> refusedSave) throws Exception {
		final Regulation regulation = new Regulation();
		// The fake object's type reports workspace id 1.
		regulation.setObject(Fakes.fake(IGTPObject.class, "getTheObjectType", Fakes.fake(IGTPObjectType.class, "getWorkspaceId", "1")));
		final RegulationPerimeter perimeter = new RegulationPerimeter();
		// The parent type and condition maps start empty; only the intervention map holds an
		// entry.
		perimeter.setParentObjectTypeMap(new HashMap<String, IGTPObjectType>());
		perimeter.setConditionMap(new HashMap<String, GMAOObject>());
		perimeter.setInterventionMap(new HashMap<String, GMAOObject>(Collections.singletonMap("1", new RegulationIntervention())));
		regulation.setPerimeterMap(new HashMap<String, GMAOObject>(Collections.singletonMap("p", perimeter)));
		EventQueue.invokeAndWait(() -> {
			EditORMainPanel panel = new EditORMainPanel(regulation) {
				@Override
				protected void initGUI() {
					// initGUI builds only a properties panel whose data loading does nothing and a
					// condition panel on an empty map.
					propertiesPanel = new A3DObjectPropertiesMainPanel() {
						@Override
						public void initalizeData(IGTPObject object, A3DEnginePanel viewer) {
						}
					};
					conditionAndTarget = new EditConditionAndTargetPanel(new HashMap<String, GMAOObject>());
				}

				// initRight does nothing, so the right-hand side is never built.
				@Override
				public void initRight() {
				}
			};
			// The change is applied after the panel is built, so the panel first sees the original
			// maps.
			refusedSave.accept(perimeter);
			panel.manageCancelModification();
		});
		// The same perimeter object is returned so the caller can inspect what cancel left in it.
		return perimeter;
	}
}
