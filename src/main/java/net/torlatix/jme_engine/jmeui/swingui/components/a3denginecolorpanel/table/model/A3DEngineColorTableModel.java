/*
 * Holds the rows of an engine color palette (a check flag, an entity name, a description and a
 * color) for one palette type and exposes them as a four-column JIDE table model. Rows come from
 * ENGINE_ENTITY elements of an XML palette, from the built-in IFC list, or start empty for the dwg
 * and dgn types. Cell edits go through setValueAt, which marks a row modified and tells the
 * registered observers. exportToXml then writes the rows back under the ENGINE_TYPE element whose
 * VALUE matches the type. The type string is shared state: it decides which columns are editable
 * and which VALUE is written, so it must be set before editing or exporting.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.ToolTipSupport;
import com.jidesoft.icons.CheckBoxIcon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces.IA3DEngineColorTableModelObserver;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.viewer3d.config.Messages;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Besides the table data, this class supplies per-cell classes and editor contexts through
 * DefaultContextSensitiveTableModel, and the header checkbox style through HeaderStyleModel.
 */
public class A3DEngineColorTableModel extends DefaultContextSensitiveTableModel implements ToolTipSupport, HeaderStyleModel {

	private static final long		serialVersionUID	= 3397754550171096136L;

	/**
	 * Column indexes. getValueAt, setValueAt and getColumnClass test the literal numbers 0 to 3,
	 * which match these constants, so a column cannot be reordered by editing these values alone.
	 */
	public static final int			ENTITY_SELECTION	= 0;
	public static final int			ENTITY_NAME			= 1;
	public static final int			ENTITY_DESCRIPTION	= 2;
	public static final int			ENTITY_COLOR		= 3;

	/**
	 * The first header is blank because column 0 shows the checkbox header style from
	 * getHeaderStyleAt. The array length (4) is the column count.
	 */
	protected static final String[]	COLUMN_NAMES		= { "",
			Resources
					.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.name"),
			Resources
					.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.description"),
			Resources
					.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.color") };

	protected static final CellStyle CELL_STYLE = new CellStyle();

	/**
	 * The palette type, compared case-insensitively with "ifc", "dwg" and "dgn" by the editing and
	 * export code. It stays null when the no-argument constructor is used.
	 */
	private String							type;
	private List<A3DEngineColorContainer>	tableData;
	/**
	 * Holds the names accepted by the XML constructor. add, remove and the other list operations
	 * do not update it.
	 */
	private List<String>					NamesList;
	private Set<IA3DEngineColorTableModelObserver>	lstObserver;
	private CellStyle								checkCellStyle;
	private boolean									checkColumnVisible;

	public A3DEngineColorTableModel ()
	{
		super();
	}

	public A3DEngineColorTableModel (String type)
	{
		this();
		setType(type);
	}

	/**
	 * Only the XML path fills NamesList. Each node is cast to Element, so the list must hold only
	 * elements, as getNodeListPerType returns. Rows are added straight to the list without firing
	 * events; no listener can be attached yet at that point.
	 */
	public A3DEngineColorTableModel (String type, NodeList lstNodes)
	{
		this();
		String name = null;
		String description = null;
		String color = null;
		if (lstNodes != null) {
			Element entity = null;
			for (int i = 0; i < lstNodes.getLength(); i++) {
				entity = (Element) lstNodes.item(i);
				name = entity.getAttribute("NAME");
				description = entity.getAttribute("DESC");
				color = entity.getAttribute("COLOR");

				// A row is kept only when the type, name and color are non-empty. For a missing
				// attribute, DOM getAttribute returns an empty string rather than null, so an
				// entity without DESC is still accepted with an empty description.
				if (A3DStringUtils.stringNotNullOrEmpty(type) && A3DStringUtils.stringNotNullOrEmpty(name) && description != null
						&& A3DStringUtils.stringNotNullOrEmpty(color)) {
					// The COLOR text is decoded as a signed ARGB int with alpha kept. For example,
					// "-16776961" is 0xFF0000FF, which is opaque blue, and that is the same form
					// getRGB produces on export. A hex literal above 0x7FFFFFFF, such as
					// "0xFF0000FF", makes Integer.decode throw NumberFormatException. XML rows get
					// true as the last argument, while the built-in IFC rows get false.
					getTableData().add(
							new A3DEngineColorContainer(type, name, description, new Color(Integer.decode(color), true), true));
					getNamesList().add(name);
				}
			}
		}
		// The type is stored after the loop. The loop itself uses the type parameter, not the
		// field.
		setType(type);
	}

	/**
	 * get the node list of specific type in the XML
	 * @param type <code>String</code> type of node
	 * */
	public static NodeList getNodeListPerType(String type, Document xmlPalette)
	{
		// Every ENGINE_TYPE in the document is scanned. If several have a VALUE that matches the
		// type, ignoring case, the entities of the last one are returned. The result is null when
		// the document is null or when no type matches.
		NodeList lstEntityNodes = null;
		Element eltType = null;

		if (xmlPalette != null) {
			NodeList lstTypeNodes = xmlPalette.getElementsByTagName("ENGINE_TYPE");
			if (lstTypeNodes != null) {
				Node child = null;
				for (int i = 0; i < lstTypeNodes.getLength(); i++) {
					child = lstTypeNodes.item(i);
					// The comparison ignores case, so a VALUE of "IFC" matches the lowercase type
					// "ifc" used by the factories.
					if (A3DXMLUtils.getAttributeValueFromNode(child, "VALUE").equalsIgnoreCase(type)) {
						eltType = (Element) child;
						lstEntityNodes = eltType.getElementsByTagName("ENGINE_ENTITY");
					}
				}
			}
		}
		return lstEntityNodes;
	}

	/**
	 * Builds the default IFC palette from a fixed list of entity names with localized
	 * descriptions. Alpha values below 255 make a color translucent in the model; for example,
	 * IFCSPACE uses alpha 80 out of 255.
	 */
	public static A3DEngineColorTableModel getInitIFCPalette()
	{
		String type = "ifc";
		List<A3DEngineColorContainer> containers = new ArrayList<A3DEngineColorContainer>();
		containers
				.add(new A3DEngineColorContainer(type, "IFCANNOTATION", Messages
						.getString("TableDialogEditColorElementPanel.ANNOTATION"), new Color(204, 102, 255, 255), false));
		containers
				.add(new A3DEngineColorContainer(
						type,
						"IFCENERGYCONVERSIONDEVICE",
						Messages
								.getString("TableDialogEditColorElementPanel.ENERGYCONVERSIONDEVICE"), new Color(141, 141, 141, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCRAILING", Messages
						.getString("TableDialogEditColorElementPanel.RAILING"), new Color(122, 163, 126, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCFOOTING", Messages
						.getString("TableDialogEditColorElementPanel.FOOTING"), new Color(114, 174, 200, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCBOUNDINGBOX", Messages
						.getString("TableDialogEditColorElementPanel.BOUNDINGBOX"), new Color(127, 127, 190, 127), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCMECHANICALFASTENER", Messages
						.getString("TableDialogEditColorElementPanel.MECHANICALFASTENER"), new Color(153, 102, 10, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCCOLUMN", Messages
						.getString("TableDialogEditColorElementPanel.COLUMN"), new Color(166, 166, 166, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCSLAB", Messages
						.getString("TableDialogEditColorElementPanel.SLAB"), new Color(244, 211, 146, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCEQUIPMENTELEMENT", Messages
						.getString("TableDialogEditColorElementPanel.EQUIPMENTELEMENT"), new Color(44, 211, 146, 255), false));
		containers
				.add(new A3DEngineColorContainer(
						type,
						"IFCDISTRIBUTIONCONTROLELEMENT",
						Messages
								.getString("TableDialogEditColorElementPanel.DISTRIBUTIONCONTROLELEMENT"), new Color(244, 211, 106, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCBUILDINGELEMENTPROXY", Messages
						.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPROXY"), new Color(181, 163, 110, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCBUILDINGELEMENTPART", Messages
						.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPART"), new Color(251, 213, 177, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCSTAIR", Messages
						.getString("TableDialogEditColorElementPanel.STAIR"), new Color(170, 180, 190, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCSTAIRFLIGHT", Messages
						.getString("TableDialogEditColorElementPanel.STAIRFLIGHT"), new Color(180, 187, 118, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCSPACE", Messages
						.getString("TableDialogEditColorElementPanel.SPACE"), new Color(250, 240, 200, 80), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCWINDOW", Messages
						.getString("TableDialogEditColorElementPanel.WINDOW"), new Color(76, 111, 242, 100), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCFURNISHINGELEMENT", Messages
						.getString("TableDialogEditColorElementPanel.FURNISHINGELEMENT"), new Color(25, 99, 143, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCGRID", Messages
						.getString("TableDialogEditColorElementPanel.GRID"), new Color(102, 102, 255, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCFLOWMOVINGDEVICE", Messages
						.getString("TableDialogEditColorElementPanel.FLOWMOVINGDEVICE"), new Color(51, 170, 100, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCFLOWTERMINAL", Messages
						.getString("TableDialogEditColorElementPanel.FLOWTERMINAL"), new Color(114, 174, 233, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCMEMBER", Messages
						.getString("TableDialogEditColorElementPanel.MEMBER"), new Color(143, 200, 99, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCWALL", Messages
						.getString("TableDialogEditColorElementPanel.WALL"), new Color(230, 210, 200, 255), false));
		// IFCWALLSTANDARDCASE reuses the WALL description and color, so two rows can show the same
		// description.
		containers
				.add(new A3DEngineColorContainer(type, "IFCWALLSTANDARDCASE", Messages
						.getString("TableDialogEditColorElementPanel.WALL"), new Color(230, 210, 200, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCCURTAINWALL", Messages
						.getString("TableDialogEditColorElementPanel.CURTAINWALL"), new Color(94, 143, 118, 150), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCOPENINGELEMENT", Messages
						.getString("TableDialogEditColorElementPanel.OPENINGELEMENT"), new Color(250, 94, 94, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCFLOWFITTING", Messages
						.getString("TableDialogEditColorElementPanel.FLOWFITTING"), new Color(51, 170, 255, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCPILE", Messages
						.getString("TableDialogEditColorElementPanel.PILE"), new Color(211, 200, 94, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCCOVERING", Messages
						.getString("TableDialogEditColorElementPanel.COVERING"), new Color(150, 143, 118, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCPLATE", Messages
						.getString("TableDialogEditColorElementPanel.PLATE"), new Color(250, 200, 94, 255), false));
		containers
				.add(new A3DEngineColorContainer(
						type,
						"IFCELECTRICDISTRIBUTIONPOINT",
						Messages
								.getString("TableDialogEditColorElementPanel.ELECTRICDISTRIBUTIONPOINT"), new Color(200, 167, 137, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCDOOR", Messages
						.getString("TableDialogEditColorElementPanel.DOOR"), new Color(122, 167, 137, 140), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCBEAM", Messages
						.getString("TableDialogEditColorElementPanel.BEAM"), new Color(204, 204, 204, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCRAMP", Messages
						.getString("TableDialogEditColorElementPanel.RAMP"), new Color(255, 204, 102, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCRAMPFLIGHT", Messages
						.getString("TableDialogEditColorElementPanel.RAMPFLIGHT"), new Color(208, 181, 151, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCFLOWCONTROLLER", Messages
						.getString("TableDialogEditColorElementPanel.FLOWCONTROLLER"), new Color(51, 153, 255, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCSITE", Messages
						.getString("TableDialogEditColorElementPanel.SITE"), new Color(197, 210, 231, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCFLOWSTORAGEDEVICE", Messages
						.getString("TableDialogEditColorElementPanel.FLOWSTORAGEDEVICE"), new Color(107, 210, 31, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCROOF", Messages
						.getString("TableDialogEditColorElementPanel.ROOF"), new Color(250, 135, 135, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCFLOWTREATMENTDEVICE", Messages
						.getString("TableDialogEditColorElementPanel.FLOWTREATMENTDEVICE"), new Color(250, 105, 135, 255), false));
		containers
				.add(new A3DEngineColorContainer(type, "IFCFLOWSEGMENT", Messages
						.getString("TableDialogEditColorElementPanel.FLOWSEGMENT"), new Color(51, 204, 255, 255), false));
		// Sorting uses the containers' own natural ordering. It runs before the rows enter the
		// model, so the model receives them already in order.
		Collections.sort(containers);
		A3DEngineColorTableModel model = new A3DEngineColorTableModel(type);
		// addAll fires one data-changed event for the whole list instead of one per row.
		model.addAll(containers);
		return model;
	}

	/**
	 * The dwg and dgn palettes start empty. Their rows come from add, addAll or the XML
	 * constructor.
	 */
	public static A3DEngineColorTableModel getInitDWGPalette()
	{
		return new A3DEngineColorTableModel("dwg");
	}

	public static A3DEngineColorTableModel getInitDGNPalette()
	{
		return new A3DEngineColorTableModel("dgn");
	}

	/**
	 * export A3DEngineColorTableModel to XML
	 * Create a new Document
	 * */
	private Document exportToXml()
	{
		// The new document has the shape ROOT > ENGINE_TYPE > ENGINE_ENTITY, one entity per row,
		// in list order. Any exception, including a NullPointerException from a null type, is
		// printed and turns the result into null.
		Document doc = null;
		try {

			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element rootNode = doc.createElement("ROOT");
			Element eltType = doc.createElement("ENGINE_TYPE");

			// VALUE is written only for the three known types. Any other type produces an
			// ENGINE_TYPE element with no VALUE, which getNodeListPerType cannot later match.
			if (getType().equalsIgnoreCase("ifc")) {
				eltType.setAttribute("VALUE", "IFC");
			} else if (getType().equalsIgnoreCase("dwg")) {
				eltType.setAttribute("VALUE", "DWG");
			} else if (getType().equalsIgnoreCase("dgn")) {
				eltType.setAttribute("VALUE", "dgn".toUpperCase());
			}

			if (!getTableData().isEmpty()) {
				for (A3DEngineColorContainer ctn : getTableData()) {

					Element eltNode = doc.createElement("ENGINE_ENTITY");
					// getRGB yields the signed decimal ARGB form; for example, opaque white is
					// written as "-1". The XML constructor reads this form back with
					// Integer.decode.
					eltNode.setAttribute("COLOR", String.valueOf(ctn.getEntityColor().getRGB()));
					eltNode.setAttribute("DESC", ctn.getEntityDescription());
					eltNode.setAttribute("NAME", ctn.getEntityName());
					eltType.appendChild(eltNode);

				}
			}

			rootNode.appendChild(eltType);

			doc.appendChild(rootNode);

		} catch (Exception e) {
			doc = null;
			e.printStackTrace();
		}

		return doc;
	}

	/**
	 * Merges the rows into an existing palette. Entities already in the document are updated only
	 * when their row is modified. Names missing from the document are appended. Entities that have
	 * no row are left in place. A null document falls back to building a fresh one, and any
	 * exception makes the method return null.
	 */
	public Document exportToXml(Document xmlPalette)
	{
		String type = getType();
		Element eltType = null;
		try {
			if (xmlPalette != null) {
				Collection<String> entityList = new ArrayList<String>();
				// The first child of the document is used as the parent for a new ENGINE_TYPE.
				// This assumes the root element comes before any other top-level node.
				Node rootNode = xmlPalette.getFirstChild();
				NodeList lstTypeNodes = xmlPalette.getElementsByTagName("ENGINE_TYPE");
				if (lstTypeNodes != null) {
					Node childType = null;
					for (int i = 0; i < lstTypeNodes.getLength(); i++) {
						childType = lstTypeNodes.item(i);
						// The loop does not stop at the first match, so each ENGINE_TYPE whose
						// VALUE equals the type receives the merge.
						if (childType != null && A3DXMLUtils.getAttributeValueFromNode(childType, "VALUE").equalsIgnoreCase(type)) {
							eltType = (Element) childType;
							NodeList lstEltNode = eltType.getElementsByTagName("ENGINE_ENTITY");
							if (lstEltNode != null) {
								Node eltNode = null;
								for (int j = 0; j < lstEltNode.getLength(); j++) {
									eltNode = lstEltNode.item(j);
									if (eltNode != null) {
										entityList.add(A3DXMLUtils.getAttributeValueFromNode(eltNode, "NAME"));
									}
								}
							}
							if (!getTableData().isEmpty()) {
								for (A3DEngineColorContainer ctn : getTableData()) {
									// Name membership is checked against entities of this type
									// only, and so is the later attribute search.
									if (entityList.contains(ctn.getEntityName())) {

										if (ctn.isModified()) {
											// Every entity of this type that has this NAME is
											// updated.
											for (int j = 0; lstEltNode != null && j < lstEltNode.getLength(); j++) {
												Element cstElt = (Element) lstEltNode.item(j);
												if (ctn.getEntityName().equals(cstElt.getAttribute("NAME"))) {
													cstElt.setAttribute("NAME", ctn.getEntityName());
													cstElt.setAttribute("DESC", ctn.getEntityDescription());
													cstElt.setAttribute("COLOR", String.valueOf(ctn.getEntityColor().getRGB()));
												}
											}
										}
									} else {
										// A row whose name is not yet stored under this type is
										// appended to the matched ENGINE_TYPE, with the same
										// attribute encoding as the fresh export.
										Element eltNodeToAdd = xmlPalette.createElement("ENGINE_ENTITY");
										eltNodeToAdd.setAttribute("COLOR", String.valueOf(ctn.getEntityColor().getRGB()));
										eltNodeToAdd.setAttribute("DESC", ctn.getEntityDescription());
										eltNodeToAdd.setAttribute("NAME", ctn.getEntityName());
										eltType.appendChild(eltNodeToAdd);
									}
								}
							}
						}
					}

					// No existing ENGINE_TYPE matched, so one is created and every row is written
					// beneath it, whether or not the row was modified.
					if (eltType == null) {
						eltType = xmlPalette.createElement("ENGINE_TYPE");

						if (getType().equalsIgnoreCase("ifc")) {
							eltType.setAttribute("VALUE", "IFC");
						} else if (getType().equalsIgnoreCase("dwg")) {
							eltType.setAttribute("VALUE", "DWG");
						} else if (getType().equalsIgnoreCase("dgn")) {
							eltType.setAttribute("VALUE", "dgn".toUpperCase());
						}

						for (A3DEngineColorContainer ctn : getTableData()) {
							Element eltNode = xmlPalette.createElement("ENGINE_ENTITY");
							eltNode.setAttribute("COLOR", String.valueOf(ctn.getEntityColor().getRGB()));
							eltNode.setAttribute("DESC", ctn.getEntityDescription());
							eltNode.setAttribute("NAME", ctn.getEntityName());
							eltType.appendChild(eltNode);

						}
						// The new type element is attached under the document's first child, next
						// to any other ENGINE_TYPE elements of other types.
						rootNode.appendChild(eltType);
					}

				}
			} else {
				xmlPalette = exportToXml();
			}
		} catch (Exception e) {
			xmlPalette = null;
			e.printStackTrace();
		}

		return xmlPalette;
	}

	/**
	 * Every structural change fires a full data-changed event, because rows can move anywhere in
	 * the list. remove and removeAll match rows through the container's equals.
	 */
	public void add(A3DEngineColorContainer container)
	{
		getTableData().add(container);
		fireTableDataChanged();
	}

	public void addAll(Collection<A3DEngineColorContainer> containers)
	{
		getTableData().addAll(containers);
		fireTableDataChanged();
	}

	public void remove(A3DEngineColorContainer container)
	{
		getTableData().remove(container);
		fireTableDataChanged();
	}

	public void removeAll(Collection<A3DEngineColorContainer> containers)
	{
		getTableData().removeAll(containers);
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return getTableData().size();
	}

	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// An out-of-range rowIndex throws IndexOutOfBoundsException from the list. An unknown
		// column yields null.
		A3DEngineColorContainer ctn = getTableData().get(rowIndex);
		Object res = null;

		if (ctn != null) {
			switch (columnIndex) {
				case 0:
					// The checked state is returned boxed, which matches Boolean.class in
					// getColumnClass for the checkbox renderer and editor.
					res = ctn.isChecked();
					break;
				case 1:
					res = ctn.getEntityName();
					break;
				case 2:
					res = ctn.getEntityDescription();
					break;
				case 3:
					res = ctn.getEntityColor();
					break;
				default:
					break;
			}
		}
		return res;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// valueModified records only edits that should count as a change to the palette, meaning a
		// description, a name, or a color on a row whose isInitColor is false.
		boolean valueModified = false;
		A3DEngineColorContainer ctn = getTableData().get(rowIndex);

		// The check column is handled the same way for every type and never counts as a
		// modification.
		if (columnIndex == 0) {
			if (ctn != null && aValue instanceof Boolean) {
				ctn.setChecked((Boolean) aValue);
			}
		} else {
			// For the IFC type the name column is not applied here, in line with isCellEditable,
			// so IFC entity names stay fixed. A null type throws NullPointerException at this
			// point.
			if (getType().equalsIgnoreCase("ifc")) {
				if (ctn != null) {
					if (columnIndex == 3 && aValue instanceof Color) {
						// This compares references, not equals, so passing a new Color object with
						// the same components still replaces the color and can count as a change.
						if ((Color) aValue != ctn.getEntityColor()) {
							ctn.setEntityColor((Color) aValue);
							// On a row whose isInitColor returns true, the new color is stored but
							// the row is not flagged, and observers are not told.
							if (!ctn.isInitColor()) {
								valueModified = true;
							}
						}
					} else if (columnIndex == 2 && aValue instanceof String) {
						ctn.setEntityDescription((String) aValue);
						valueModified = true;
					}
				}
			} else {
				if (ctn != null) {
					if (columnIndex == 3 && aValue instanceof Color) {
						if ((Color) aValue != ctn.getEntityColor()) {
							ctn.setEntityColor((Color) aValue);
							if (!ctn.isInitColor()) {
								valueModified = true;
							}
						}
					} else if (columnIndex == 1 && aValue instanceof String) {
						// Only non-IFC rows can be renamed. A renamed row is exported under its
						// new name; if that name is absent from the XML, the entry for the old
						// name stays behind.
						ctn.setEntityName((String) aValue);
						valueModified = true;
					} else if (columnIndex == 2 && aValue instanceof String) {
						ctn.setEntityDescription((String) aValue);
						valueModified = true;
					}
				}
			}
		}

		// The modified flag is reset whenever this call changes nothing that counts, except for
		// checkbox toggles, which keep an earlier modified state. Observers hear only
		// about counted changes.
		if (valueModified) {
			ctn.setModified(true);
			updateObserver();
		} else if (columnIndex != 0) {
			ctn.setModified(false);
		}
		// The event covers only the edited row.
		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	/**
	 * Column 0 is Boolean, columns 1 and 2 are String and column 3 is Color. Any other index
	 * returns null.
	 */
	public Class<?> getColumnClass(int columnIndex)
	{
		Class<?> res = null;
		switch (columnIndex) {
			case 0:
				res = Boolean.class;
				break;
			case 1:
				res = String.class;
				break;
			case 2:
				res = String.class;
				break;
			case 3:
				res = Color.class;
				break;
			default:
				break;
		}

		return res;
	}

	@Override
	public String getColumnName(int column)
	{
		return COLUMN_NAMES[column];
	}

	public String getToolTipText(int rowIndex)
	{
		return null;
	}

	/**
	 * The cell class depends only on the column, so every row of a column uses the same renderer
	 * and editor.
	 */
	public Class<?> getCellClassAt(int rowIndex, int columnIndex)
	{
		return getColumnClass(columnIndex);
	}

	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex)
	{
		return null;
	}

	public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
	{
		// Column 0 gets the JIDE boolean checkbox editor context. Other columns return null and
		// keep the default editor for their class.
		if (columnIndex == 0)
			return BooleanCheckBoxCellEditor.CONTEXT;
		return null;

	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// IFC palettes lock only the name column. For every other type, all four columns are
		// editable.
		if (getType().equalsIgnoreCase("ifc")) {
			return (columnIndex != 1);
		}
		return true;
	}

	public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex)
	{
		// Only the header of the check column gets the centered checkbox icon style. The other
		// headers use the default style.
		return ((columnIndex == 0) ? getCheckCellStyle() : null);
	}

	public boolean isHeaderStyleOn()
	{
		return true;
	}

	private CellStyle getCheckCellStyle()
	{
		// The style is created on first use and then reused for every later call.
		if (checkCellStyle == null) {
			checkCellStyle = new CellStyle();
			checkCellStyle.setHorizontalAlignment(SwingConstants.CENTER);
			checkCellStyle.setVerticalAlignment(SwingConstants.CENTER);
			CheckBoxIcon icon = new CheckBoxIcon();
			checkCellStyle.setIcon(icon);
			checkCellStyle.setText("");
			checkCellStyle.setToolTipText("Tout cocher");
		}
		return checkCellStyle;
	}

	public void addObserver(IA3DEngineColorTableModelObserver obs)
	{
		// The observer set is created on the first registration, so a model with no observers
		// keeps it null.
		if (lstObserver == null) {
			lstObserver = new HashSet<IA3DEngineColorTableModelObserver>();
		}
		// dédoublonnage
		if (!lstObserver.contains(obs)) {
			lstObserver.add(obs);
		}
	}

	/**
	 * Notifies each observer with onRowModified, without passing the row. setValueAt calls this
	 * only for counted changes, and iteration order follows the HashSet.
	 */
	public void updateObserver()
	{
		if (lstObserver != null) {
			for (IA3DEngineColorTableModelObserver obs : lstObserver) {
				obs.onRowModified();
			}
		}
	}

	/**
	 * The list is created on first access and returned live. Changes made directly to it fire no
	 * table events, so callers should use add, remove and the related methods to keep the view in
	 * sync.
	 */
	public List<A3DEngineColorContainer> getTableData()
	{
		if (tableData == null) {
			tableData = new ArrayList<A3DEngineColorContainer>();
		}
		return tableData;
	}

	public List<String> getNamesList()
	{
		if (NamesList == null) {
			NamesList = new ArrayList<String>();
		}
		return NamesList;
	}

	public String getType()
	{
		return type;
	}

	/**
	 * Changing the type fires no event, yet it changes which cells are editable and which VALUE
	 * the export writes.
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public void setCheckColumnVisible(Boolean checkColumnVisible)
	{
		this.checkColumnVisible = checkColumnVisible;
	}

	public boolean isCheckColumnVisible()
	{
		return checkColumnVisible;
	}
}
