/*
 * Builds a palette DOM from XML text, changes the WALL colour in a "dwg" colour table model,
 * exports the model into the palette, then reads the COLOR back for a given ENGINE_TYPE. The
 * model's type is lower-case "dwg" while the palette's is "DWG", and the tests expect the export
 * to reach the DWG element anyway.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A colour changed in the table is written into the saved palette. */
public class A3DEngineColorTableModelTest {

	/**
	 * Color.RED.getRGB() is 0xFFFF0000 with full alpha, a negative int, so the palette's COLOR
	 * text is signed and is read back with Integer.parseInt.
	 */
	private static final int RED = Color.RED.getRGB();

	private static Document palette(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static A3DEngineColorTableModel dwgModelWithWall() {
		A3DEngineColorTableModel model = new A3DEngineColorTableModel("dwg");
		model.add(new A3DEngineColorContainer("dwg", "WALL", "walls", Color.RED, false));
		return model;
	}

	/** The COLOR of the ENGINE_ENTITY named WALL under the ENGINE_TYPE of that value. */
	private static int wallColor(Document doc, String type) {
		NodeList types = doc.getElementsByTagName("ENGINE_TYPE");
		// Only the first ENGINE_ENTITY under the matching type is read; a missing type fails the
		// test with its value.
		for (int i = 0; i < types.getLength(); i++) {
			Element t = (Element) types.item(i);
			if (t.getAttribute("VALUE").equals(type)) {
				return Integer.parseInt(((Element) t.getElementsByTagName("ENGINE_ENTITY").item(0)).getAttribute("COLOR"));
			}
		}
		throw new AssertionError("no type " + type);
	}

	@Test
	public void aColourChangeIsSavedWhenTheRowIsTickedAfterwards() throws Exception {
		Document doc = palette("<PALETTE><ENGINE_TYPE VALUE=\"DWG\"><ENGINE_ENTITY NAME=\"WALL\" DESC=\"walls\" COLOR=\"" + RED
				+ "\"/></ENGINE_TYPE></PALETTE>");
		A3DEngineColorTableModel model = dwgModelWithWall();
		// The colour is set before the row is ticked; the save must keep that earlier change.
		model.setValueAt(Color.BLUE, 0, A3DEngineColorTableModel.ENTITY_COLOR);
		model.setValueAt(Boolean.TRUE, 0, A3DEngineColorTableModel.ENTITY_SELECTION);

		model.exportToXml(doc);

		assertEquals(Color.BLUE.getRGB(), wallColor(doc, "DWG"));
	}

	@Test
	public void aColourChangeIsSavedWhenAnotherTypeHasAnEntityOfTheSameName() throws Exception {
		Document doc = palette("<PALETTE><ENGINE_TYPE VALUE=\"IFC\"><ENGINE_ENTITY NAME=\"WALL\" DESC=\"walls\" COLOR=\"" + RED
				+ "\"/></ENGINE_TYPE><ENGINE_TYPE VALUE=\"DWG\"><ENGINE_ENTITY NAME=\"WALL\" DESC=\"walls\" COLOR=\"" + RED
				+ "\"/></ENGINE_TYPE></PALETTE>");
		A3DEngineColorTableModel model = dwgModelWithWall();
		// No tick here: the IFC type also has an entity named WALL, and only the DWG one may take
		// the new colour.
		model.setValueAt(Color.BLUE, 0, A3DEngineColorTableModel.ENTITY_COLOR);

		model.exportToXml(doc);

		assertEquals(Color.BLUE.getRGB(), wallColor(doc, "DWG"));
		assertEquals(RED, wallColor(doc, "IFC"));
	}
}
