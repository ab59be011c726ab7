package net.torlatix.gtp.editors.editorrequete.dataType.XmlResult;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The result of a request as sent back by the server: the columns ("alias" elements under
 * "resFormat", with NAME, TYPE, UNIT, SEPARATOR) and the rows ("data" elements under "resData"),
 * each row holding one "attribute" cell per column and the "object" elements it was built from
 * (ID, TEMPLATEID, NAME, GUID, STATUS). A failed request holds an "error" element whose CODE
 * attribute is the error code and whose text is the detail.
 */
public class XMLResultDocument {

	private static final Logger logger = Logger.getLogger(XMLResultDocument.class);
	protected Document document;
	protected XMLResultFieldDescription[] dataDescription;
	protected XMLResultData[] data;

	/**
	 * When parsing fails document stays null: isError is then true, the lists are empty and the
	 * error code and detail are "".
	 */
	public XMLResultDocument(String xmlResult) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(new ByteArrayInputStream(xmlResult.getBytes("UTF-8")));
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * The child elements named childName of the first element named parentName.
	 */
	protected List<Element> getElements(String parentName, String childName) {
		List<Element> res = new ArrayList<Element>();
		if (document != null) {
			// Only the first parentName element anywhere in the document is used, and only its
			// direct children are compared.
			Node parent = document.getElementsByTagName(parentName).item(0);
			if (parent != null) {
				NodeList children = parent.getChildNodes();
				for (int i = 0; i != children.getLength(); i++) {
					if (childName.equals(children.item(i).getNodeName())) {
						res.add((Element) children.item(i));
					}
				}
			}
		}
		return res;
	}

	protected Element getErrorElement() {
		// The first error element anywhere in the document.
		return document == null ? null : (Element) document.getElementsByTagName("error").item(0);
	}

	/**
	 * True when the server sent an error, or when the result could not be read.
	 */
	public boolean isError() {
		return document == null || getErrorElement() != null;
	}

	public String getErrorCode() {
		Element error = getErrorElement();
		return error == null ? "" : error.getAttribute("CODE");
	}

	public String getErrorDetail() {
		Element error = getErrorElement();
		return error == null ? "" : error.getTextContent();
	}

	public Document getDocument() {
		return document;
	}

	public XMLResultFieldDescription[] getDataDescripttion() {
		// Cached until flush.
		if (dataDescription == null) {
			List<Element> aliases = getElements("resFormat", "alias");
			dataDescription = new XMLResultFieldDescription[aliases.size()];
			for (int i = 0; i != dataDescription.length; i++) {
				dataDescription[i] = new XMLResultFieldDescription(aliases.get(i));
			}
		}
		return dataDescription;
	}

	public XMLResultData[] getData() {
		if (data == null) {
			List<Element> rows = getElements("resData", "data");
			data = new XMLResultData[rows.size()];
			for (int i = 0; i != data.length; i++) {
				data[i] = new XMLResultData(rows.get(i));
			}
		}
		return data;
	}

	/**
	 * The cell texts, indexed [column][row]; a missing cell is null.
	 */
	public String[][] getTabData() {
		XMLResultData[] rows = getData();
		// The column count comes from the format, not from the rows, so extra cells are ignored;
		// e.g. 3 aliases and 2 rows give a 3 by 2 table.
		String[][] res = new String[getDataDescripttion().length][rows.length];
		for (int col = 0; col != res.length; col++) {
			for (int row = 0; row != rows.length; row++) {
				XMLResultData cell = rows[row].getField(col);
				res[col][row] = cell == null ? null : cell.getData();
			}
		}
		return res;
	}

	/**
	 * The cell flags, indexed [row][column]: true for a cell of an archived object.
	 */
	public boolean[][] getStatus() {
		XMLResultData[] rows = getData();
		// Indexed the other way round from getTabData.
		boolean[][] res = new boolean[rows.length][getDataDescripttion().length];
		for (int row = 0; row != rows.length; row++) {
			for (int col = 0; col != res[row].length; col++) {
				XMLResultData cell = rows[row].getField(col);
				res[row][col] = cell != null && cell.isArchived();
			}
		}
		return res;
	}

	/**
	 * The object type ids (TEMPLATEID) met in the rows, in the order first met.
	 */
	public String[] getTabPossibleObjTypeId() {
		List<String> res = new ArrayList<String>();
		for (XMLResultData row : getData()) {
			for (XMLResultObject object : row.getTableObject()) {
				// A linear check, so each type id appears once, at its first position.
				if (!res.contains(object.getTemplateId())) {
					res.add(object.getTemplateId());
				}
			}
		}
		return res.toArray(new String[res.size()]);
	}

	/**
	 * The object ids, indexed [object type of getTabPossibleObjTypeId][row]; -1 where the row has
	 * no object of that type.
	 */
	public int[][] getTabIdObj() {
		return getObjectTable(false);
	}

	/**
	 * The object statuses (0 archived, 1 active), laid out as getTabIdObj; -1 where there is none.
	 */
	public int[][] getTabStatusObj() {
		return getObjectTable(true);
	}

	protected int[][] getObjectTable(boolean status) {
		String[] types = getTabPossibleObjTypeId();
		XMLResultData[] rows = getData();
		// getTableObject builds a new array on each call, here once per type and row.
		int[][] res = new int[types.length][rows.length];
		for (int type = 0; type != types.length; type++) {
			for (int row = 0; row != rows.length; row++) {
				res[type][row] = -1;
				for (XMLResultObject object : rows[row].getTableObject()) {
					if (object.getTemplateId().equals(types[type])) {
						// ID must be numeric, or parseInt throws NumberFormatException; an object
						// without STATUS gives -1, the same as no object.
						res[type][row] = status ? object.getStatus() : Integer.parseInt(object.getId());
						// When a row has several objects of the type, the first one wins.
						break;
					}
				}
			}
		}
		return res;
	}

	/**
	 * After flush, getData and getDataDescripttion rebuild as empty arrays because document is
	 * null.
	 */
	public void flush() {
		if (data != null) {
			for (XMLResultData row : data) {
				row.flush();
			}
		}
		data = null;
		dataDescription = null;
		document = null;
	}
}
