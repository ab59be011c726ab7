package net.torlatix.tp.objects.simulation.execution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * Virtual work programs of a simulation result: planned dates and cost span their virtual DTs, and
 * a stored result is read back with the simulation date format.
 */
public class VirtualPTTest {

	private static VirtualDT dt(int year, int month, int day, double ctm) {
		// The month is given from 1, while GregorianCalendar counts months from 0.
		return new VirtualDT(null, null, new GregorianCalendar(year, month - 1, day).getTime(), ctm, "W1");
	}

	@Test
	public void plannedDatesAndCostSpanTheDTs() {
		// The DTs are out of date order: the start must be the earliest date (15/01/2024) and the
		// end the latest, wherever they sit in the list.
		VirtualPT pt = new VirtualPT("W1", "PT 1", null, Arrays.asList(dt(2024, 6, 1, 10d), dt(2024, 1, 15, 2.5d), dt(2025, 3, 2, 0d)));

		assertEquals("15/01/2024", pt.getPlannedDateStart());
		assertEquals("02/03/2025", pt.getPlannedDateEnd());
		// The cost is 10 + 2.5 + 0 = 12.5, and a DT with zero cost still takes part.
		assertEquals("12.5", pt.getDTCost());
	}

	@Test
	public void storedResultIsReadBackAndPartialDTsAreFlagged() throws Exception {
		String xml = "<PT name=\"PT 1\" code=\"C1\" pds=\"01/02/2024\"><DT code=\"DT_X\" ctm=\"2.0\" dttv=\"05/03/2024\"/></PT>";
		Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();

		VirtualPT pt = new VirtualPT("W1", node);

		assertEquals("PT 1", pt.getLibelle());
		assertEquals(1, pt.getVirtualDTLst().size());
		VirtualDT read = pt.getVirtualDTLst().get(0);
		// Month 2 in GregorianCalendar is March, so this is 5 March, which matches "05/03/2024"
		// read day first.
		assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), read.getDttv());
		assertEquals(Double.valueOf(2d), read.getCtm());
		// no source nor instance: the DT is kept but the PT is marked as holding an invalid DT
		assertTrue(pt.containsInvalidDT());
		// The start comes from the PT's pds "01/02/2024", not from the DT's 05/03/2024.
		assertEquals("01/02/2024", pt.getPlannedDateStart());
	}

	@Test
	public void savedResultKeepsAPackageNamedWithAnAmpersand() {
		// a package with no DT and no source group, named by the user
		VirtualPT pt = new VirtualPT("W1", "Pumps & valves", null);

		// This writes with toXML and reads back with fromXML, so the "&" in the name must survive
		// both steps.
		List<VirtualPT> read = SimulationExecutor.fromXML("W1", SimulationExecutor.toXML(Collections.singletonList(pt)));

		assertEquals(1, read.size());
		assertEquals("Pumps & valves", read.get(0).getLibelle());
	}
}
