/*
 * Exports one array attribute through XmlExporter.addArrayAttribute and checks the row element it
 * writes. The object, attribute, attribute type and value are proxies, and the mapping is read
 * from a small XML fragment. The row has a filled cell followed by an empty one, and the empty one
 * must come out as an empty XML attribute.
 */
package net.torlatix.inout.formats.xml.exportxml.exporter;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.formats.xml.exportxml.mapping.ArrayAttributeMappingExportXml;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The XML export of an object's array attribute: one element per row, one XML attribute per mapped
 * column.
 */
public class XmlExporterTest {

	/** A proxy of an interface answering the given method names with the given values, else null. */
	private static <T> T stub(Class<T> type, final Object... answers) {
		// answers holds name, value pairs in turn, and the first pair whose name matches the
		// called method wins. Unlisted methods that return boolean give FALSE, because a proxy
		// that returns null for a primitive return type throws NullPointerException.
		return type.cast(Proxy.newProxyInstance(XmlExporterTest.class.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						for (int i = 0; i < answers.length; i += 2) {
							if (answers[i].equals(method.getName())) {
								return answers[i + 1];
							}
						}
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				}));
	}

	/**
	 * A cell is an attribute whose type id is attId and whose value shows visibleValue; a null
	 * visibleValue makes an empty cell.
	 */
	private static IGTPAttribute cell(String attId, String visibleValue) {
		IGTPAttributeType type = stub(IGTPAttributeType.class, "getId", attId);
		IGTPAttributeValue value = stub(IGTPAttributeValue.class, "getVisibleAttributeValue", visibleValue);
		return stub(IGTPAttribute.class, "getAttributeType", type, "getValue", value);
	}

	@Test
	public void anEmptyCellAfterAFilledOneIsExportedEmpty() throws Exception {
		// Array attribute LIGNE has two columns: MARQUE bound to attId 201 and MODELE bound to
		// 202, the type ids of the two cells.
		Document mappingXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<ATTRIBUTE src=\"LIGNE\" catId=\"1\" attId=\"100\" isEnumFather=\"\"><ATTRIBUTES>"
						+ "<ATTRIBUTE src=\"MARQUE\" catId=\"1\" attId=\"201\"/><ATTRIBUTE src=\"MODELE\" catId=\"1\" attId=\"202\"/>"
						+ "</ATTRIBUTES></ATTRIBUTE>")));
		ArrayAttributeMappingExportXml mapping = new ArrayAttributeMappingExportXml(new ManagerLog());
		mapping.loadAttribute(mappingXml.getDocumentElement(), "ROOT");

		// One row: the brand is filled, the model is not.
		IGTPAttributeValue table = stub(IGTPAttributeValue.class, "getRowCount", 1,
				"getRow", Arrays.asList(cell("201", "Acme"), cell("202", null)));
		// getAttribute answers with the array attribute whatever it is asked for, so the exporter
		// reaches the table without a matching id.
		IGTPObject object = stub(IGTPObject.class, "getAttribute", stub(IGTPAttribute.class, "getValue", table));

		XmlExporter exporter = new XmlExporter();
		// The exporter's document field is set directly before addArrayAttribute, and the parent
		// element comes from that same document.
		exporter.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element parent = exporter.document.createElement("OBJET");
		exporter.addArrayAttribute(parent, object, mapping);

		Element row = (Element) parent.getFirstChild();
		assertEquals("Acme", row.getAttribute("MARQUE"));
		// Element.getAttribute gives an empty string both for an attribute set to empty and for
		// one that is absent.
		assertEquals("", row.getAttribute("MODELE"));
	}
}
