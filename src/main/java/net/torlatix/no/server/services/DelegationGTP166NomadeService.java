/*
 * Builds one nested XML tree describing an object's composition by chaining many facade queries,
 * each of which returns its rows under the element key "QueryNomade". getObjectComposition fetches
 * the object rows, then getObjects, getCategories, getAttributes and getArrayLines go down one
 * level at a time. At each level the code reads an id out of every row, queries the next level
 * with all the ids gathered so far, and appends that result as a child of the row, so the tree is
 * changed in place while it is walked. A second chain, keyed by object template ids, assembles
 * categories, attribute types with their enumerations and table columns, and calculation
 * constraints with their rules in the same way. convertCompositionToZipComposition compresses a
 * finished tree into a single string element.
 */
package net.torlatix.no.server.services;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.Document;

public class DelegationGTP166NomadeService {

	/** NomadeFacade */
	protected static NomadeFacade	nomadeFacade	= Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * getObjectComposition_GTP166
	 * 
	 * @param objNumId
	 * @return
	 */
	public Response getObjectComposition(final String objNumId) {
		Response response = null;
		// The first query's response is kept as the envelope returned to the caller; its
		// QueryNomade value is enriched in place by getObjects.
		response = nomadeFacade.getObjectComposition_GTP166_1(objNumId);
		final XMLElement xmlObjects = getObjects(response, objNumId);
		// xmlObjects was already taken out of the response, so clearing the elements does not lose
		// it; the enriched tree then goes back under the same QueryNomade key, and the response
		// ends with that one entry.
		response.clearElements();
		response.addElement(new RElement("QueryNomade", xmlObjects));
		return response;
	}

	/**
	 * getObjects
	 * 
	 * @param response
	 * @param objNumId
	 * @return
	 */
	public XMLElement getObjects(final Response response, final String objNumId) {
		XMLElement xmlObjectsRow;
		XMLElement xmlCategories;
		// Each child of this value is one object row; rows are enriched in place and the same root
		// element is returned.
		final XMLElement xmlObjects = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumXMLObjects = xmlObjects.enumerateChildren();
		while (enumXMLObjects.hasMoreElements()) {
			// Liste des objets <OBJECT>
			xmlObjectsRow = enumXMLObjects.nextElement();
			// Categories are queried with objNumId only, not with anything read from the row, so
			// each object row gets its own freshly queried but identical category subtree; with
			// two rows the category query and all queries nested under it run twice.
			xmlCategories = getCategories(response, objNumId);
			xmlObjectsRow.addChild(xmlCategories);
		}
		return xmlObjects;
	}

	/**
	 * getCategories
	 * 
	 * @param response
	 * @param objNumId
	 * @return
	 */
	private XMLElement getCategories(Response response, final String objNumId) {
		String categoryNumId;
		XMLElement xmlAttributes;
		// The response argument is overwritten before it is read, so the value the caller passes
		// has no effect here.
		response = nomadeFacade.getObjectComposition_GTP166_2(objNumId);
		final XMLElement xmlCategories = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumXMLCategories = xmlCategories.enumerateChildren();
		Document domCategoriesRow;
		while (enumXMLCategories.hasMoreElements()) {
			// Liste des catégories par objet <CATEGORY>
			final XMLElement enumXMLCategoriesRow = enumXMLCategories.nextElement();
			// The nanoxml row is turned into a DOM Document so that getElementsByTagName can find
			// the id; item(0) takes the first match in document order among all descendants, and a
			// row with no CATEGORY_NUM_ID gives null there and a NullPointerException on
			// getTextContent.
			domCategoriesRow = A3DXMLUtils.xmlElementToDocument(enumXMLCategoriesRow);
			categoryNumId = domCategoriesRow.getElementsByTagName("CATEGORY_NUM_ID").item(0).getTextContent();
			xmlAttributes = getAttributes(response, objNumId, categoryNumId);
			// The attribute subtree is added to the category row next to the row's own columns.
			enumXMLCategoriesRow.addChild(xmlAttributes);
		}
		return xmlCategories;
	}

	/**
	 * getAttributes
	 * 
	 * @param response
	 * @param objNumId
	 * @param categoryNumId
	 * @return
	 */
	private XMLElement getAttributes(Response response, final String objNumId, final String categoryNumId) {
		String attNumId;
		XMLElement xmlArrayLines;
		// Attributes are scoped by both the object id and the current category id; the incoming
		// response is again replaced before use.
		response = nomadeFacade.getObjectComposition_GTP166_3(objNumId, categoryNumId);
		final XMLElement xmlAttributes = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumXMLAttributes = xmlAttributes.enumerateChildren();
		Document domAttributesRow;
		while (enumXMLAttributes.hasMoreElements()) {
			// Liste des attributs <ATTRIBUTE>
			final XMLElement xmlAttributesRow = enumXMLAttributes.nextElement();
			domAttributesRow = A3DXMLUtils.xmlElementToDocument(xmlAttributesRow);
			// ATT_NUM_ID keys both lookups below, so each attribute row must contain it, just as
			// category rows must contain CATEGORY_NUM_ID.
			attNumId = domAttributesRow.getElementsByTagName("ATT_NUM_ID").item(0).getTextContent();
			// Liste des valeurs par attribut
			// <VALUES></VALUES>
			response = nomadeFacade.getObjectComposition_GTP166_4(objNumId, categoryNumId, attNumId);
			// The values result is added first and the array lines second, so each attribute row
			// ends with its values element followed by its array-lines element.
			xmlAttributesRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
			// The response handed over is the result of the values query, but getArrayLines
			// replaces it before reading anything.
			xmlArrayLines = getArrayLines(response, objNumId, categoryNumId, attNumId);
			xmlAttributesRow.addChild(xmlArrayLines);
		}
		return xmlAttributes;
	}

	/**
	 * getArrayLines
	 * 
	 * @param response
	 * @param objNumId
	 * @param categoryNumId
	 * @param attNumId
	 * @return
	 */
	private XMLElement getArrayLines(Response response, final String objNumId, final String categoryNumId, final String attNumId) {
		String attLigneTabNumID;
		String attArrayLinesNumId;
		response = nomadeFacade.getObjectComposition_GTP166_5(objNumId, categoryNumId, attNumId);
		final XMLElement xmlArrayLines = (XMLElement) response.getElement("QueryNomade").getValue();
		// When the object, category and attribute have no array lines, the loop is skipped and the
		// empty element is still returned, so the attribute row still gets an empty array-lines
		// child.
		if (xmlArrayLines.countChildren() != 0) {
			final Enumeration<XMLElement> enumXMLArrayLines = xmlArrayLines.enumerateChildren();
			while (enumXMLArrayLines.hasMoreElements()) {
				final XMLElement arrayLinesRow = enumXMLArrayLines.nextElement();
				final Document domArrayLinesRow = A3DXMLUtils.xmlElementToDocument(arrayLinesRow);
				// The line id is read once per array line and used both for that line's attribute
				// query and, inside it, for the values query of each of the line's attributes.
				attLigneTabNumID = domArrayLinesRow.getElementsByTagName("ATT_LIGNE_TAB_NUM_ID").item(0).getTextContent();
				response = nomadeFacade.getObjectComposition_GTP166_6(objNumId, categoryNumId, attNumId, attLigneTabNumID);
				// A line whose attribute query returns no rows gets no child at all, unlike the
				// level above, where an empty array-lines element is still appended.
				if (!(response.getElement("QueryNomade").getXMLElementValue().countChildren() == 0)) {
					final XMLElement xmlAttributesArrayLines = (XMLElement) response.getElement("QueryNomade").getValue();
					final Enumeration<XMLElement> enumXMLAttributesArrayLines = xmlAttributesArrayLines.enumerateChildren();
					Document domAttributesRow;
					while (enumXMLAttributesArrayLines.hasMoreElements()) {
						// Liste des attributs
						// <ATTRIBUTE>
						final XMLElement xmlAttributesRowArrayLines = enumXMLAttributesArrayLines.nextElement();
						domAttributesRow = A3DXMLUtils.xmlElementToDocument(xmlAttributesRowArrayLines);
						attArrayLinesNumId = domAttributesRow.getElementsByTagName("ATT_NUM_ID").item(0).getTextContent();
						// Liste des valeurs par attribut
						// <VALUES></VALUES>
						response = nomadeFacade.getObjectComposition_GTP166_7(objNumId, categoryNumId, attArrayLinesNumId, attLigneTabNumID);
						xmlAttributesRowArrayLines.addChild(response.getElement("QueryNomade").getXMLElementValue());
					}
					// The line's attribute list is attached only after each of its attributes has
					// received its values.
					arrayLinesRow.addChild(xmlAttributesArrayLines);
				}
			}
		}
		return xmlArrayLines;
	}

	/**
	 * getObjectsType
	 * 
	 * @param response
	 * @param objNumId
	 * @return
	 */
	@SuppressWarnings("unused")
	private XMLElement getObjectsType(Response response, final String objNumId) {
		String objTemplateNumId;
		response = nomadeFacade.getObjectComposition_GTP166_8(objNumId);
		final XMLElement objectsType = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumObjectsType = objectsType.enumerateChildren();
		while (enumObjectsType.hasMoreElements()) {
			// Liste des objets <OBJECT>
			final XMLElement enumObjectsTypeRow = enumObjectsType.nextElement();
			final Document domEnumsObjectsType = A3DXMLUtils.xmlElementToDocument(enumObjectsTypeRow);
			objTemplateNumId = domEnumsObjectsType.getElementsByTagName("OBJ_TEMPLATE_NUM_ID").item(0).getTextContent();
			enumObjectsTypeRow.addChild(getCategoriesObjectType(response, objNumId, objTemplateNumId));
			final XMLElement xmlCalculContraintsAttributesType = getCalculConstraints(response, objNumId, objTemplateNumId);
			enumObjectsTypeRow.addChild(xmlCalculContraintsAttributesType);
			response = nomadeFacade.getObjectComposition_GTP166_23(objNumId, objTemplateNumId);
			enumObjectsTypeRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
			response = nomadeFacade.getObjectComposition_GTP166_24(objNumId, objTemplateNumId);
			enumObjectsTypeRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
		}
		return objectsType;
	}

	/**
	 * getCategoriesObjectType
	 * 
	 * @param response
	 * @param objNumId
	 * @param objTemplateNumId
	 * @return
	 */
	private XMLElement getCategoriesObjectType(Response response, final String objNumId, final String objTemplateNumId) {
		String categoryNumId;
		// Categories here are scoped by the template id as well as the object id, and each
		// category row is given its attribute types through getAttributesType; the response
		// argument is replaced before use.
		response = nomadeFacade.getObjectComposition_GTP166_9(objNumId, objTemplateNumId);
		final XMLElement categoriesObjectType = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumCategoriesAttributesType = categoriesObjectType.enumerateChildren();
		while (enumCategoriesAttributesType.hasMoreElements()) {
			// Liste des catégories par objet <CATEGORY>
			final XMLElement enumCategoriesAttributesTypeRow = enumCategoriesAttributesType.nextElement();
			final Document domEnumsCategoriesAttributesType = A3DXMLUtils.xmlElementToDocument(enumCategoriesAttributesTypeRow);
			categoryNumId = domEnumsCategoriesAttributesType.getElementsByTagName("CATEGORY_NUM_ID").item(0).getTextContent();
			enumCategoriesAttributesTypeRow.addChild(getAttributesType(response, objNumId, objTemplateNumId, categoryNumId));
		}
		return categoriesObjectType;
	}

	/**
	 * getAttributesType
	 * 
	 * @param response
	 * @param objNumId
	 * @param objTemplateNumId
	 * @param categoryNumId
	 * @return
	 */
	private XMLElement getAttributesType(Response response, final String objNumId, final String objTemplateNumId, final String categoryNumId) {
		String attTemplateNumId;
		String attTemplateEnumNumId;
		response = nomadeFacade.getObjectComposition_GTP166_10(objNumId, objTemplateNumId, categoryNumId);
		final XMLElement attributesType = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumAttributesType = attributesType.enumerateChildren();
		while (enumAttributesType.hasMoreElements()) {
			final XMLElement xmlAttributesTypeRow = enumAttributesType.nextElement();
			final Document domEnumsAttributesType = A3DXMLUtils.xmlElementToDocument(xmlAttributesTypeRow);
			attTemplateNumId = domEnumsAttributesType.getElementsByTagName("ATT_TEMPLATE_NUM_ID").item(0).getTextContent();
			response = nomadeFacade.getObjectComposition_GTP166_11(objNumId, objTemplateNumId, categoryNumId, attTemplateNumId);
			// This is the enumeration list of one attribute type; each enumeration row gets the
			// detail queried with its ATT_TEMPLATE_ENUM_NUM_ID, and the whole list is appended to
			// the attribute row only after that inner loop ends.
			final XMLElement enums = (XMLElement) response.getElement("QueryNomade").getValue();
			final Enumeration<XMLElement> enumEnums = enums.enumerateChildren();
			while (enumEnums.hasMoreElements()) {
				final XMLElement enumEnumsRow = enumEnums.nextElement();
				final Document domEnums = A3DXMLUtils.xmlElementToDocument(enumEnumsRow);
				attTemplateEnumNumId = domEnums.getElementsByTagName("ATT_TEMPLATE_ENUM_NUM_ID").item(0).getTextContent();
				response = nomadeFacade.getObjectComposition_GTP166_12(objNumId, objTemplateNumId, categoryNumId, attTemplateNumId,
						attTemplateEnumNumId);
				enumEnumsRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
			}
			xmlAttributesTypeRow.addChild(enums);
			// After the enumerations, the attribute row receives the result of one more query on
			// the same four ids and then its table columns, which gives the child order
			// enumerations, that result, columns.
			response = nomadeFacade.getObjectComposition_GTP166_13(objNumId, objTemplateNumId, categoryNumId, attTemplateNumId);
			xmlAttributesTypeRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
			final XMLElement xmlTabCols = getTabCols(objNumId, objTemplateNumId, categoryNumId, attTemplateNumId);
			if (xmlTabCols != null) {
				xmlAttributesTypeRow.addChild(xmlTabCols);
			}
		}
		return attributesType;
	}

	/**
	 * getCalculConstraints
	 * 
	 * @param response
	 * @param objNumId
	 * @param objTemplateNumId
	 * @return
	 */
	private XMLElement getCalculConstraints(Response response, final String objNumId, final String objTemplateNumId) {
		String reqObjCompoCstrNumId;
		String ruleNumId;
		// Each constraint row gains two children in order: its detail, queried by
		// REQ_OBJ_COMPO_CSTR_NUM_ID, and its rule list, where each rule row has already received
		// two detail results keyed by RULE_NUM_ID.
		response = nomadeFacade.getObjectComposition_GTP166_18(objNumId, objTemplateNumId);
		final XMLElement calculContraintsAttributesType = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumCalculContraintsAttributesType = calculContraintsAttributesType.enumerateChildren();
		while (enumCalculContraintsAttributesType.hasMoreElements()) {
			// Liste des contrainte <CALC_CONSTRAINT>
			final XMLElement enumCalculContraintsAttributesTypeRow = enumCalculContraintsAttributesType.nextElement();
			final Document domCalculContraintsAttributesType = A3DXMLUtils.xmlElementToDocument(enumCalculContraintsAttributesTypeRow);
			reqObjCompoCstrNumId = domCalculContraintsAttributesType.getElementsByTagName("REQ_OBJ_COMPO_CSTR_NUM_ID").item(0).getTextContent();
			// Détails d'une contrainte <ALL_INFO_CALC_CONSTRAINT>
			response = nomadeFacade.getObjectComposition_GTP166_19(objNumId, objTemplateNumId, reqObjCompoCstrNumId);
			enumCalculContraintsAttributesTypeRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
			response = nomadeFacade.getObjectComposition_GTP166_20(objNumId, objTemplateNumId, reqObjCompoCstrNumId);
			final XMLElement rules = (XMLElement) response.getElement("QueryNomade").getValue();
			// Liste des Règles <CALC_CONSTRAINT_RULES>
			final Enumeration<XMLElement> enumRules = rules.enumerateChildren();
			while (enumRules.hasMoreElements()) {
				final XMLElement rulesRow = enumRules.nextElement();
				final Document domRules = A3DXMLUtils.xmlElementToDocument(rulesRow);
				ruleNumId = domRules.getElementsByTagName("RULE_NUM_ID").item(0).getTextContent();
				// Detail d'une règle <ALL_INFO_CALC_CONSTRAINT_RULES>
				response = nomadeFacade.getObjectComposition_GTP166_21(objNumId, objTemplateNumId, reqObjCompoCstrNumId, ruleNumId);
				rulesRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
				// This second query takes the same four arguments as the one above, and both
				// results are appended, so each rule row ends with the first detail followed by
				// the second.
				response = nomadeFacade.getObjectComposition_GTP166_22(objNumId, objTemplateNumId, reqObjCompoCstrNumId, ruleNumId);
				rulesRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
			}
			enumCalculContraintsAttributesTypeRow.addChild(rules);
		}
		return calculContraintsAttributesType;
	}

	/**
	 * getTabCols
	 * 
	 * @param objNumId
	 * @param objTemplateNumId
	 * @param categoryNumId
	 * @param attTemplateNumId
	 * @return
	 */
	private XMLElement getTabCols(final String objNumId, final String objTemplateNumId, final String categoryNumId, final String attTemplateNumId) {
		Response response;
		XMLElement xmlTabCols = null;
		// Unlike the other helpers, this one takes no response argument and works on a local
		// variable only.
		response = nomadeFacade.getObjectComposition_GTP166_14(objNumId, objTemplateNumId, categoryNumId, attTemplateNumId);
		xmlTabCols = (XMLElement) response.getElement("QueryNomade").getValue();
		final Enumeration<XMLElement> enumXmlTabCols = xmlTabCols.enumerateChildren();
		String attTemplateEnumNumId;
		XMLElement tabColRow;
		while (enumXmlTabCols.hasMoreElements()) {
			tabColRow = enumXmlTabCols.nextElement();
			// The enumeration query takes only the four outer ids and nothing from tabColRow, so
			// each column row gets its own separately fetched copy of the same enumeration list,
			// with the same per-enumeration details.
			response = nomadeFacade.getObjectComposition_GTP166_15(objNumId, objTemplateNumId, categoryNumId, attTemplateNumId);
			final XMLElement xmlEnums = (XMLElement) response.getElement("QueryNomade").getValue();
			final Enumeration<XMLElement> enumXmlEnums = xmlEnums.enumerateChildren();
			while (enumXmlEnums.hasMoreElements()) {
				final XMLElement xmlEnumsRow = enumXmlEnums.nextElement();
				final Document domEnumsRow = A3DXMLUtils.xmlElementToDocument(xmlEnumsRow);
				attTemplateEnumNumId = domEnumsRow.getElementsByTagName("ATT_TEMPLATE_ENUM_NUM_ID").item(0).getTextContent();
				response = nomadeFacade.getObjectComposition_GTP166_16(objNumId, objTemplateNumId, categoryNumId, attTemplateNumId,
						attTemplateEnumNumId);
				xmlEnumsRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
			}
			tabColRow.addChild(xmlEnums);
			// Each column row ends with its enumerations followed by one more query result on the
			// same four ids.
			response = nomadeFacade.getObjectComposition_GTP166_17(objNumId, objTemplateNumId, categoryNumId, attTemplateNumId);
			tabColRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
		}
		return xmlTabCols;
	}

	/**
	 * convertCompositionToZipComposition
	 * 
	 * @param resp
	 * @return
	 */
	public XMLElement convertCompositionToZipComposition(final Response resp) {
		final XMLElement objCompoResponse = (XMLElement) resp.getElement("QueryNomade").getValue();
		// The whole composition is serialized with toString and compressed into one string, which
		// becomes the text of a single OBJECT under OBJECTS_ROWSET. The object, category and
		// attribute structure is therefore no longer visible as elements, and a reader has to
		// decompress it first. The input must carry a QueryNomade element, like the response from
		// getObjectComposition.
		final String strObj = A3DZipUtils.compressString(objCompoResponse.toString());
		final XMLElement xmlObjects = A3DXMLUtils.createXMLElement("OBJECTS_ROWSET", null);
		xmlObjects.addChild(A3DXMLUtils.createXMLElement("OBJECT", strObj));
		return xmlObjects;
	}

}
