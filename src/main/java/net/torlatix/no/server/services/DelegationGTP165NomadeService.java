/*
 * Builds an XML tree describing an object type's composition from a chain of NomadeFacade queries,
 * each keyed on the object id plus ids read from parent rows. getObjectTypeComposition first tries
 * one compressed result; only when that is empty does it fetch the object type rows and graft onto
 * each one the subtrees from getCategories (which descends through getAttributesType into enums,
 * units and table columns) and getCalculConstraints, plus three flat results. Rows are turned into
 * W3C DOM documents only to read the id column that keys the next level's query. Results travel in
 * a Response under the element name QueryNomade.
 */
package net.torlatix.no.server.services;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.Document;

/**
 * Stateless apart from the shared facade, so one instance can serve several calls.
 */
public class DelegationGTP165NomadeService {

	/**
	 * Static, so every instance shares the one facade fetched from the Factory when the class is
	 * loaded.
	 */
	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	public Response getObjectTypeComposition(String objNumId)
	{
		Response response = nomadeFacade.getObjectTypeComposition_GTP165_0(objNumId);
		
		response.setIsCompressed(true);
		// A non-empty first result is decoded and returned as it is; an empty string sends control
		// to the else branch, which assembles the tree query by query.
		if(!((response.getElement("QueryNomade")).getValue()).equals(""))
		{
			response.uncompress("1", false);
			Object res = (response.getElement("QueryNomade")).getValue();
			Document doc = (Document) res;
			XMLElement xml = A3DXMLUtils.domToXmlElement(doc);
			// Clearing first leaves QueryNomade as the only element, now holding the nanoxml form
			// of the tree.
			response.clearElements();
			response.addElement(new RElement("QueryNomade", xml));	
		}
		else
		{
			response = nomadeFacade.getObjectTypeComposition_GTP165_0Bis(objNumId);
			String inHier = (String) response.getElementAt(0).getValue() ;

			response = nomadeFacade.getObjectTypeComposition_GTP165_1(objNumId);

			XMLElement objectsType = (XMLElement)((response.getElement("QueryNomade")).getValue());
			
			// Pour chaque enregistrement du tableau getObjectsType()
			Enumeration<XMLElement> enumObjectsType = objectsType.enumerateChildren(); // Enumeration de xmlRow
			// The per-row queries below take only objNumId, so every row receives children from
			// the same queries, appended in this order: categories, calculation constraints, then
			// the results of queries 16, 17 and 20.
			while (enumObjectsType.hasMoreElements()){
				XMLElement objectsTypeRow = enumObjectsType.nextElement();
				// Ajoute <CATEGORIES>
				objectsTypeRow.addChild(getCategories(objNumId)); 
	
				// Ajoute <CALCUL_CONSTRAINTS>
				objectsTypeRow.addChild(getCalculConstraints(objNumId)); 

				// Ajoute <TABACOLS>
				response = nomadeFacade.getObjectTypeComposition_GTP165_16(objNumId);
				// response is reused here, so after the loop it holds the last query 20 result, or
				// the GTP165_1 result if there were no rows.
				objectsTypeRow.addChild(((response.getElement("QueryNomade")).getXMLElementValue()));

				// Ajoute <ATTRIBUTES>
				response = nomadeFacade.getObjectTypeComposition_GTP165_17(objNumId);
				objectsTypeRow.addChild(((response.getElement("QueryNomade")).getXMLElementValue()));

				// Ajoute <ANNOTATIONS>
				response = nomadeFacade.getObjectTypeComposition_GTP165_20(objNumId);
				objectsTypeRow.addChild(((response.getElement("QueryNomade")).getXMLElementValue()));

			} // Fin Pour chaque enregistrement du tableau objectsTypeRow
	
	
			// The last facade response serves as the container for the assembled tree.
			response.clearElements();
			response.addElement(new RElement("QueryNomade", objectsType)); 
	
			if(response.countElements() != 0)
			{	
				// Element 0 is the objectsType tree just added, so ot_hier is its string form.
				String ot_hier = response.getElementAt(0).getValue().toString();
					
				List<String> columNames = new ArrayList<String>();
				
				columNames.add("OBJ_TEMPLATE_NUM_ID");
				columNames.add("OBJ_TEMPLATE_HIERARCHY");
					
				// The last argument is true only when inHier is "0"; any other value, for example
				// "1", passes false.
				if (!inHier.equals("0"))
				{
					nomadeFacade.getObjectTypeComposition_GTP165_18("GTP_OBJ_TEMPLATE_HIERARCHY ",columNames,objNumId,ot_hier,false);
					
				}
				else
				{
					nomadeFacade.getObjectTypeComposition_GTP165_18("GTP_OBJ_TEMPLATE_HIERARCHY ",columNames,objNumId,ot_hier,true);
				}
			}
		}
		return response;
	}

	private XMLElement getCategories(String objNumId)
	{
		Response response = nomadeFacade.getObjectTypeComposition_GTP165_2(objNumId);
		XMLElement categories = (XMLElement)((response.getElement("QueryNomade")).getValue());


		// Pour chaque enregistrement du tableau categories
		Enumeration<XMLElement> enumCategories = categories.enumerateChildren(); // Enumeration de xmlRow

		while (enumCategories.hasMoreElements()){
			XMLElement categoriesRow = enumCategories.nextElement();
			Document domCategories = A3DXMLUtils.xmlElementToDocument(categoriesRow);
			
			// getElementsByTagName searches at any depth and item(0) takes the first match in
			// document order; a row without this column gives null and the call fails.
			String categoryNumId = domCategories.getElementsByTagName("CATEGORY_NUM_ID").item(0).getTextContent() ;
			
			// Ajout de <ATTRIBUTES_TYPE>
			categoriesRow.addChild(getAttributesType(objNumId,categoryNumId));

		} // Fin Pour chaque enregistrement de getCategories
		
		return categories;
	}
		
	private XMLElement getAttributesType(String objNumId, String categoryNumId)
	{
	
		Response response = nomadeFacade.getObjectTypeComposition_GTP165_3(objNumId,categoryNumId);
		// Each attribute row gets three children in this order: ENUMS, UNITS, TABCOLS.
		XMLElement xmlAttributesType = (XMLElement)((response.getElement("QueryNomade")).getValue());
			
		// Pour chaque enregistrement du tableau attributesType
		Enumeration<XMLElement> enumAttributesType = xmlAttributesType.enumerateChildren(); // Enumeration de xmlRow

		while (enumAttributesType.hasMoreElements()){
			XMLElement attributesTypeRow = enumAttributesType.nextElement();
			Document domAttributesTypeRow = A3DXMLUtils.xmlElementToDocument(attributesTypeRow);
			
			// This id and categoryNumId together key the enum, unit and table-column queries
			// below.
			String attTemplateNumId = domAttributesTypeRow.getElementsByTagName("ATT_TEMPLATE_NUM_ID").item(0).getTextContent() ;
			
			// Ajout de <ENUMS>
			response = nomadeFacade.getObjectTypeComposition_GTP165_4(objNumId, categoryNumId,attTemplateNumId);			
			XMLElement enums = (XMLElement)((response.getElement("QueryNomade")).getValue());
			// Pour chaque enregistrement du tableau enums
			Enumeration<XMLElement> enumEnums = enums.enumerateChildren(); // Enumeration de xmlRow

			// Each enum row gets one child from query 5, keyed by all four ids down to the enum's
			// own id.
			while (enumEnums.hasMoreElements()){
				XMLElement enumsRow = enumEnums.nextElement(); 
				Document domEnum = A3DXMLUtils.xmlElementToDocument(enumsRow);
				
				String attTemplateEnumNumId = domEnum.getElementsByTagName("ATT_TEMPLATE_ENUM_NUM_ID").item(0).getTextContent() ;
				
				Response responseEnumRow = nomadeFacade.getObjectTypeComposition_GTP165_5(objNumId, categoryNumId, attTemplateNumId, attTemplateEnumNumId);
				enumsRow.addChild(responseEnumRow.getElement("QueryNomade").getXMLElementValue()); // RELATED_TABLES
			}
			// Ajoute enums au noeud 
			attributesTypeRow.addChild(enums); // Ajoute <ENUMS>


			// Ajout de <UNITS> uniquement si ATT_TEMPLATE_NUM_ID pas null
			if(domAttributesTypeRow.getElementsByTagName("ATT_TEMPLATE_NUM_ID").item(0) != null)
			{
				Response responseUnits = nomadeFacade.getObjectTypeComposition_GTP165_6(objNumId,categoryNumId,attTemplateNumId);
				attributesTypeRow.addChild(responseUnits.getElement("QueryNomade").getXMLElementValue());
			}
			else
			{
				// Gives the row an empty element named UNITS in place of the query 6 result.
				XMLElement xmlUnits = new XMLElement();
				xmlUnits.setName("UNITS");
				attributesTypeRow.addChild(xmlUnits);
			}

			
			// Ajout de <TABCOLS>
			response = nomadeFacade.getObjectTypeComposition_GTP165_7(objNumId,categoryNumId,attTemplateNumId);
			// Table-column rows repeat the attribute pattern one level down: enums with a child
			// from query 9 each, then one child from query 10.
			XMLElement tabCols = (XMLElement)((response.getElement("QueryNomade")).getValue());
			
			// Pour chaque enregistrement du tableau tabcols
			Enumeration<XMLElement> enumTabCols = tabCols.enumerateChildren(); // Enumeration de xmlRow

			while (enumTabCols.hasMoreElements()){
				XMLElement xmlTabColsRow = enumTabCols.nextElement();
				Document domTabColsRow = A3DXMLUtils.xmlElementToDocument(xmlTabColsRow);
				
				// This is the table column's own template id, passed next to the parent
				// attribute's attTemplateNumId so queries 8, 9 and 10 are keyed on both.
				String attTemplateNumIdTabCols = domTabColsRow.getElementsByTagName("ATT_TEMPLATE_NUM_ID").item(0).getTextContent() ;
				
				
				// Ajout ENUMS noeud <TABCOLS> 		
				response = nomadeFacade.getObjectTypeComposition_GTP165_8(objNumId,categoryNumId,attTemplateNumId,attTemplateNumIdTabCols);
				XMLElement enumsTabColsRow = (XMLElement)((response.getElement("QueryNomade")).getValue());
				
				// Pour chaque enregistrement du tableau enumsTabColsRow
				Enumeration<XMLElement> enumEnumsRowTabCols = enumsTabColsRow.enumerateChildren(); // Enumeration de xmlRow
				while (enumEnumsRowTabCols.hasMoreElements()){
					XMLElement xmlEnumTabColsRow = enumEnumsRowTabCols.nextElement();
					Document domEnumsTabColsRow = A3DXMLUtils.xmlElementToDocument(xmlEnumTabColsRow);
					
					String attTemplateEnumNumId = domEnumsTabColsRow.getElementsByTagName("ATT_TEMPLATE_ENUM_NUM_ID").item(0).getTextContent() ;
					
					response = nomadeFacade.getObjectTypeComposition_GTP165_9(objNumId,categoryNumId,attTemplateNumId,attTemplateNumIdTabCols,attTemplateEnumNumId);
					xmlEnumTabColsRow.addChild(response.getElement("QueryNomade").getXMLElementValue());// UNITS noeud <ENUMS>
				}
				// Ajoute enumsTabColsRow au noeud <TABCOLS> 
				xmlTabColsRow.addChild(enumsTabColsRow);

				
				// Ajout UNITS_ROW noeud <TABCOLS> 
				Response responseUNITS_ROW = nomadeFacade.getObjectTypeComposition_GTP165_10(objNumId,categoryNumId,attTemplateNumId,attTemplateNumIdTabCols);
				// Appended after the enums, so each table-column row ends with the query 10
				// result.
				xmlTabColsRow.addChild(responseUNITS_ROW.getElement("QueryNomade").getXMLElementValue());
				
			}
			// Ajout <TABCOLS> au noeud attributesTypeRow
			attributesTypeRow.addChild(tabCols);

		}
		return xmlAttributesType;
	}
	
	private XMLElement getCalculConstraints(String objNumId)
	{
		Response response = nomadeFacade.getObjectTypeComposition_GTP165_11(objNumId);
		// Each constraint row receives one child from query 12, keyed by its
		// REQ_OBJ_COMPO_CSTR_NUM_ID.
		XMLElement xmlCalculConstraints = (XMLElement)((response.getElement("QueryNomade")).getValue());
			
		// Pour chaque enregistrement du tableau CalculConstraints
		Enumeration<XMLElement> enumCalculConstraints = xmlCalculConstraints.enumerateChildren(); // Enumeration de xmlRow

		while (enumCalculConstraints.hasMoreElements()){
			XMLElement xmlCalculConstraintsRow = enumCalculConstraints.nextElement();
			Document domCalculConstraintsRow = A3DXMLUtils.xmlElementToDocument(xmlCalculConstraintsRow);
			
			String reqObjCompoCstrNumId = domCalculConstraintsRow.getElementsByTagName("REQ_OBJ_COMPO_CSTR_NUM_ID").item(0).getTextContent() ;
			
			response = nomadeFacade.getObjectTypeComposition_GTP165_12(objNumId, reqObjCompoCstrNumId);
			xmlCalculConstraintsRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
		}

		return xmlCalculConstraints;
	}
	

	/**
	 * The object type row with its constraints only: CALCUL_CONSTRAINTS (each with its MAPPINGS),
	 * QUERY_CONSTRAINTS and REPORT_CONSTRAINTS, from the same queries as the composition.
	 */
	public Response getObjectTypeConstraintsList(String objTypeId) {
		// Unlike getObjectTypeComposition, this skips the compressed first query, the categories,
		// the query 20 result and the call to query 18.
		Response response = nomadeFacade.getObjectTypeComposition_GTP165_1(objTypeId);
		XMLElement objectsType = (XMLElement) ((response.getElement("QueryNomade")).getValue());

		// Pour chaque enregistrement du tableau objectsType
		Enumeration<XMLElement> enumObjectsType = objectsType.enumerateChildren();
		// Queries 16 and 17 are the same calls that getObjectTypeComposition appends after the
		// calculation constraints.
		while (enumObjectsType.hasMoreElements()) {
			XMLElement objectsTypeRow = enumObjectsType.nextElement();

			// Ajoute <CALCUL_CONSTRAINTS>
			objectsTypeRow.addChild(getCalculConstraints(objTypeId));

			// Ajoute <QUERY_CONSTRAINTS>
			objectsTypeRow.addChild(nomadeFacade.getObjectTypeComposition_GTP165_16(objTypeId).getElement("QueryNomade").getXMLElementValue());

			// Ajoute <REPORT_CONSTRAINTS>
			objectsTypeRow.addChild(nomadeFacade.getObjectTypeComposition_GTP165_17(objTypeId).getElement("QueryNomade").getXMLElementValue());
		}

		// The GTP165_1 response is reused as the container, with QueryNomade now holding the
		// enriched rows.
		response.clearElements();
		response.addElement(new RElement("QueryNomade", objectsType));
		return response;
	}
}
