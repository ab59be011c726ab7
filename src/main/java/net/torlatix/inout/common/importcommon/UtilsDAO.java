package net.torlatix.inout.common.importcommon;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationString;
import net.torlatix.inout.common.mapping.ArrayAttributeMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.MappingConstants;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.ifc.importifc.objects.NodeImportIfcData;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides utility methods for importing data into GTP.
 * It implements constants for mapping and provides methods to handle various operations such as attribute setting, object retrieval, and logging.
 *
 * @see MappingConstants
 */
public class UtilsDAO implements MappingConstants {
	/**
	 * Retrieves the relation type associated with the conteneur of the object.
	 * 
	 * @param object         the IGTPObjectType object
	 * @param relationTypeId the relation type ID
	 * @param relationType   the relation type
	 * @param workspace      the IGTPWorkspace workspace
	 * @return the IGTPRelationType relation type
	 */
	public static IGTPRelationType getRelationTypeOfObjectTypeConteneur(IGTPObjectType object,
			String relationTypeId, String relationType, IGTPWorkspace workspace) {
		IGTPRelationType relationReturn = null;
		Map<String, IGTPRelationType> relationConteneur = object.getContainerRelationTypeMap();

		if ("relation".equals(relationType))
			relationReturn = relationConteneur.get(relationTypeId);
		else {
			Iterator<IGTPRelationTypeGroup> itRelationGroup = workspace.getLstRelationTypeGroup().iterator();
			boolean arret = false;
			IGTPRelationTypeGroup relationTypeGroupe = null;
			while (itRelationGroup.hasNext() && !arret) {
				relationTypeGroupe = itRelationGroup.next();
				if (relationTypeGroupe.getId().equals(relationTypeId)) {
					relationReturn = relationTypeGroupe.getRelationType(object);
					arret = true;
				}
			}
			itRelationGroup = null;
			relationTypeGroupe = null;
		}
		relationConteneur = null;
		return relationReturn;
	}

	/**
	 * Retrieves the object type of a given relation type.
	 * 
	 * @param relation the IGTPRelationType relation type
	 * @param objectId the object ID
	 * @return the IGTPObjectType object type
	 */
	public static IGTPObjectType getObjectTypeContenuOfRelationType(IGTPRelationType relation, String objectId) {
		return relation.getContentMap().get(objectId);
	}

	/**
	 * Retrieves the list of IGTP objects from a given father node.
	 * 
	 * @param son the INodeDataImport node data import
	 * @return a list of IGTP objects
	 */
	public static List<IGTPObject> getObjectFromFather(INodeDataImport<?> son) {
		List<IGTPObject> listResult = new ArrayList<IGTPObject>();

		String attributIdValue = son.getAttributeValue(son.getObjMap().getAttributeID().getSrcTag());
		if (attributIdValue == null) {
			// A missing id is only an error when the mapping does not use the object's unique id;
			// otherwise the call simply returns an empty list.
			if (!son.getObjMap().getAttributeID().isObjectUniqueId()) {
				son.addLog(new IntegrationLineLog(son.getObjMap().getAttributeID().getSrcTag(), // Attribut incorrect
						"L'attribut est l'attribut identifiant de l'objet et n'a pas de valeur.", IntegrationLineLog.ERROR, null, null));
				son.setError(true);
			}
		} else {

			// If attributeID not in GTP model, try to get the object by its ID value
			if (son.getObjMap().getAttributeID().getAttributeTypeInMemoryModel() == null)
				listResult = tryToGetObjectSon(son, attributIdValue);
			else
				listResult = tryToGetObjectSon(son, null);
		}
		attributIdValue = null;

		return listResult;
	}
	
	/**
	 * Retrieves the IGTP object from the IFC GUID of a given father node.
	 * 
	 * @param son the INodeDataImport node data import
	 * @return the IGTP object
	 */
	//just work with IFC import
	public static <GenericNode> IGTPObject getIfcGidObject(NodeImportIfcData<GenericNode> son) {
		return GTPDataFactory.getGTPDataFactory().getDataManager().getObjectFromGUID(son.getObjMap().getWorkspace().getId(),son.getGuidIfc());
	}	

	//just work with IFC import
	/**
	 * Retrieves the list of IGTP objects from the IFC GUID of a given father node.
	 * 
	 * @param son the INodeDataImport node data import
	 * @return a list of IGTP objects
	 */
	public static <GenericNode> List<IGTPObject> getIfcGidObjectFromFather(NodeImportIfcData<GenericNode> son) {
		List<IGTPObject> listResult = new ArrayList<IGTPObject>();

		String attributIdValue = son.getGuidIfc();
		// A missing or empty IFC GUID is logged as a missing identifier and flags the node as an
		// error.
		if (A3DStringUtils.stringNotNullOrEmpty(attributIdValue)) {
			IGTPObject cGtpObj = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectFromGUID(son.getObjMap().getWorkspace().getId(), son.getGuidIfc());
			if(cGtpObj != null) {
				listResult.add(cGtpObj);
			}
		} else {
			son.addLog(new IntegrationLineLog(son.getObjMap().getAttributeID().getSrcTag(), // Attribut incorrect
					"L'attribut est l'attribut identifiant de l'objet et n'a pas de valeur.", IntegrationLineLog.ERROR, null, null));
			son.setError(true);
		}
		return listResult;
	}

	/**
	 * Sets the value of an IGTP attribute.
	 * 
	 * @param catId       the category ID
	 * @param attribute   the IGTPAttribute
	 * @param value       the attribute value
	 * @param enumParent  the parent IGTPAttribute
	 * @param location    the location of the attribute
	 * @param iWarning    the warning counter
	 * @param iError      the error counter
	 * @param isEnumerationDifError boolean indicating if enumeration error should be considered
	 * @return a list of IntegrationLineLog logs
	 */
	private static List<IntegrationLineLog> setAttributeValue(INodeDataImport<?> nodeData, String catId,
			IGTPAttribute attribute, String value, IGTPAttribute enumParent, String location, int iWarning, int iError, boolean isEnumerationDifError) {
		List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();
		// Sequenced attributes are left untouched and produce no logs.
		if(nodeData.getObjMem().getTheObjectType().isSequenced(catId, attribute.getAttributeType()))
			return result;
		
		IGTPConstraint contrainte = attribute.getAttributeType().getConstraint();

		// Array, file, request and state attributes are never written by this method; the result
		// stays empty for them.
		if (contrainte.isArrayConstraint() || contrainte.isFileConstraint() || contrainte.isRequestConstraint()
				|| contrainte.isStateConstraint()) {
			// Do nothing: we do not integrate those kind of attributes
		} else {
			String stringAttributeValue = null;
			String infoMessage;
			
			// Whether the attribute was empty before the import decides between the creation and
			// update messages logged at the end.
			if(attributeValueIsNullOrEmpty(attribute)){
				infoMessage = "Cr\u00e9ation de l'attribut.";
				attribute.setValue(attribute.getNewValue(), true);
				attribute.setModified(true);
			}else
				infoMessage = "Mise \u00e0 jour de l'attribut.";

			// If the attribute node is empty
			if (value.equals("")) {
				
				if(attribute.getValue() == null){
					//Create value if null 
					attribute.setValue(attribute.getNewValue());
				}else{
					// If the current value is set and differs from the default value
					if (attribute.getValue().getValue() != null && !attribute.getValue().getValue().equals("") && !attribute.getValue().getValue().equals(attribute.getAttributeType().getDefaultValue())) {
						// Reset the attribute value to the default value
						IGTPAttributeValue AttValueTemp = attribute.getNewValue();
						// With no default on the type, the value from a fresh attribute value is
						// used instead.
						AttValueTemp.setValue(attribute.getAttributeType().getDefaultValue() == null ? attribute.getNewValue().getValue() : attribute.getAttributeType().getDefaultValue());
						if (contrainte.isRealConstraint() && AttValueTemp.getValue() != null  && !AttValueTemp.getValue().equals("")) {
							String tempvalue = AttValueTemp.getValue();
							try {
								// A comma in the input is accepted as a decimal sign before
								// Double.valueOf parses it.
								tempvalue = tempvalue.replace(",", ".");
								if (contrainte.getScale() != null) {
									// String.format uses the default locale, which may write a
									// comma as the decimal sign. For example, scale "2" turns
									// "3.14159" into "3,14" in a French locale.
									tempvalue = String.format("%." + Integer.valueOf(contrainte.getScale()) + "f", Double.valueOf(tempvalue));
								}
								// The second replace undoes any locale comma from the format
								// above, so the stored real always uses '.'.
								tempvalue = tempvalue.replace(",", ".");
								attribute.getValue().setValue(tempvalue);
								attribute.setModified(true);
							} catch (Exception e) {
								result.add(new IntegrationLineLog(location,
										"Le programme a rencontr\u00e9 un probl\u00e8me durant le formatage du r\u00e9el",
										IntegrationLineLog.ERROR, iError++, e, new Date()));
								e.printStackTrace();
							}
						} else {
							attribute.setValue(AttValueTemp);
						}
					}
				}
			} else { // The attribute node is not empty
				
				if(attribute.getValue() == null){
					//Create value if null 
					attribute.setValue(attribute.getNewValue());
				}	
				
				// If attribute type is boolean
				if (contrainte.isBooleanConstraint()) {
					// Booleans accept only the exact, case-sensitive strings "OUI" and "NON";
					// anything else is logged as an error and nothing is written.
					if (!value.equals("OUI") && !value.equals("NON")) {
						result.add(new IntegrationLineLog(
								(new StringBuilder()).append(location).append(" ").append("=").append(" ")
										.append(value).toString(), // Attribut incorrect
								"La valeur de l'attribut est incorrecte.", IntegrationLineLog.ERROR, iError++, null, null));
					} else {
						stringAttributeValue = attribute.getValue().getVisibleAttributeValue();
						if (!stringAttributeValue.equals(value)) {
							attribute.getValue().setValue(value);
							attribute.setModified(true);
						}
					}
				}

				else if (contrainte.isDateConstraint()) {
					// If the node's value differ from the attribute value
					stringAttributeValue = attribute.getValue().getVisibleAttributeValue();

					if (!stringAttributeValue.equals(value)) {
						attribute.getValue().setValue(value);
						attribute.setModified(true);
					}
				}

				// If the attribute type is enumeration or filtered enumeration
				else if (contrainte.isMultipleChoiceConstraint() || contrainte.isEnumerationConstraint()
						|| contrainte.isFilteredEnumerationConstraint()) {
					boolean isEquals = true;
					// Get node's values


					String[] enumValues = splitString(value,"$");

					HashMap<String,IGTPEnumValue> enumerations = new HashMap<String,IGTPEnumValue>();
					HashMap<String,IGTPEnumValue> listVal = new HashMap<String, IGTPEnumValue>();

					// For each value of the multiple choice attribute
					if(attribute.getValue().getLstEnumValue() != null){
						// The current values are keyed by their text so they can be compared with
						// the imported texts.
						for(IGTPEnumValue val : attribute.getValue().getLstEnumValue()){
							listVal.put(val.getValue(), val);
						}
					}

					// Get the enumeration possible values
					// If filtered enumeration
					if (contrainte.isFilteredEnumerationConstraint()) {
						// Get the enum parent ID value
						String idEnumPere = getEnumId(enumParent);

						// A filtered enumeration needs its parent's value; without one, the
						// allowed set stays empty and every value below is reported as invalid.
						if (idEnumPere.equals("")) {
							// Missing parent enumeration value
							result.add(new IntegrationLineLog(
									(new StringBuilder()).append(location).append(" ").append("=").append(" ")
											.append(value).toString(), // Attribut incorrect
									"La valeur de l'attribut \u00e9num\u00e9ration p\u00e8re n'est pas d\u00e9finie.",
									isEnumerationDifError?IntegrationLineLog.ERROR:IntegrationLineLog.WARNING, iWarning++, null, null));
						} else {
							// For each possible value
							for(IGTPEnumValue enume: contrainte.getLstEnumValue()) {
								// Add the possible value to the list of possible values
								if (enume.getParentId().equals(idEnumPere)) {
									enumerations.put(enume.getValue(), enume);
								}
							}
						}
						idEnumPere = null;
					} else {
						// For each possible value
						for(IGTPEnumValue enume: contrainte.getLstEnumValue()) {
							enumerations.put(enume.getValue(), enume);
						}
					}

					// Lists of different sizes are always treated as differing. Equal-sized lists
					// are compared case-insensitively and accent-insensitively.
					if (attribute.getValue().getLstEnumValue() != null && enumValues.length == attribute.getValue().getLstEnumValue().size()) {
						for (String enumValue : enumValues) {
							boolean isNotIn = true;
							for(String valTemp : listVal.keySet()){
								if(getStringInLowerCaseWithoutAccent(enumValue).equalsIgnoreCase(getStringInLowerCaseWithoutAccent(valTemp))){
									isNotIn=false;
								}
							}
							isEquals = isEquals && !isNotIn;
						}
					}else {
						isEquals = false;
					}

					// If the list of value differ
					if (!isEquals) {

						IGTPAttributeValue attributeValue = attribute.getAttributeType().getNewAttributeValue();

						IGTPEnumValue igtpEnumVal = null;
						for (String enumValue : enumValues) {
							for(String valTemp : enumerations.keySet()){
								if(getStringInLowerCaseWithoutAccent(enumValue).equalsIgnoreCase(getStringInLowerCaseWithoutAccent(valTemp))){
									igtpEnumVal = enumerations.get(valTemp);
								}
							}
							// Values that match nothing are logged and left out of the new value.
							if(igtpEnumVal == null){
								// Save the warning
								result.add(new IntegrationLineLog(
										(new StringBuilder()).append(location).append(" ").append("=").append(" ")
												.append(value).toString(), // Attribut incorrect
										"La valeur de l'attribut de type \u00e9num\u00e9ration n'est pas valide.",
										isEnumerationDifError?IntegrationLineLog.ERROR:IntegrationLineLog.WARNING, iWarning++, null, null));
							}else{
								attributeValue.addEnumValue(igtpEnumVal);
							}
							igtpEnumVal = null;
						}
						// The new enumeration value replaces the old one only when no log was
						// produced at all. One invalid value therefore keeps the whole previous
						// list.
						if(result.size() == 0){
							attribute.setValue(attributeValue);
							attribute.setModified(true);
						}

						igtpEnumVal = null;
						attributeValue = null;
					}

					enumValues = null;
					enumerations = null;
				}
				// If the attribute type is duration
				else if (contrainte.isDurationConstraint()) {
					// Durations must be "years:months:days:hours", such as "0:2:15:0"; any other
					// number of parts is a format error.
					String[] dureeValues = value.split(":");
					IGTPAttributeValue attributeValue = attribute.getValue();

					// If standard (year:month:day:hour)
					if (dureeValues.length == 4) {
						// Get the year value
						// If the attribute type has years
						if (contrainte.hasYear()) {
							if (!dureeValues[0].equals(attributeValue.getYearValue())) {
								attribute.getValue().setYearValue(dureeValues[0]);
								attribute.setModified(true);
							}
						} else {
							// A part that the type does not allow must be "0"; any other value
							// there is an error and that part is not stored.
							if (!dureeValues[0].equals("0"))
								// Save the warning
								result.add(new IntegrationLineLog((new StringBuilder()).append(location).append(" ")
										.append("=").append(" ").append(value).toString(), // Attribut incorrect
										"Le nombre d'ann\u00e9es ne fait pas parti des \u00e9l\u00e9ments autoris\u00e9s de la dur\u00e9e.",
										IntegrationLineLog.ERROR, iError++, null, null));
						}

						// Get the month value
						// If the attribute type has months
						if (contrainte.hasMonth()) {
							if (!dureeValues[1].equals(attributeValue.getMonthValue())) {
								attribute.getValue().setMonthValue(dureeValues[1]);
								attribute.setModified(true);
							}
						} else {
							if (!dureeValues[1].equals("0"))
								// Generate an error
								result.add(new IntegrationLineLog((new StringBuilder()).append(location).append(" ")
										.append("=").append(" ").append(value).toString(), // Attribut incorrect
										"Le nombre de mois ne fait pas parti des \u00e9l\u00e9ments autoris\u00e9s de la dur\u00e9e.",
										IntegrationLineLog.ERROR, iError++, null, null));
						}

						// Get the day value
						// If the attribute type has day
						if (contrainte.hasDay()) {
							if (!dureeValues[2].equals(attributeValue.getDayValue())) {
								attribute.getValue().setDayValue(dureeValues[2]);
								attribute.setModified(true);
							}
						} else {
							if (!dureeValues[2].equals("0"))
								// Generate an error
								result.add(new IntegrationLineLog((new StringBuilder()).append(location).append(" ")
										.append("=").append(" ").append(value).toString(), // Attribut incorrect
										"Le nombre de jours ne fait pas parti des \u00e9l\u00e9ments autoris\u00e9s de la dur\u00e9e.",
										IntegrationLineLog.ERROR, iError++, null, null));
						}

						// Get the hour value
						// If the attribute type has hour
						if (contrainte.hasHour()) {
							if (!dureeValues[3].equals(attributeValue.getHourValue())) {
								attribute.getValue().setHourValue(dureeValues[3]);
								attribute.setModified(true);
							}
						} else {
							if (!dureeValues[3].equals("0"))
								// Generate an error
								result.add(new IntegrationLineLog((new StringBuilder()).append(location).append(" ")
										.append("=").append(" ").append(value).toString(), // Attribut incorrect
										"Le nombre d'heures ne fait pas parti des \u00e9l\u00e9ments autoris\u00e9s de la dur\u00e9e.",
										IntegrationLineLog.ERROR, iError++, null, null));
						}

					} else {
						// Generate an error
						result.add(new IntegrationLineLog((new StringBuilder()).append(location).append(" ")
								.append("=").append(" ").append(value).toString(), // Attribut incorrect
								"Le format de l'attribut n'est pas respect\u00e9 (ann\u00e9es:mois:jours:heures).", IntegrationLineLog.ERROR,
								iError++, null, null));
					}

					attributeValue = null;
					dureeValues = null;
				}
				// Other attributes
				else {
					stringAttributeValue = attribute.getValue().getValue();
					// A null stored value always counts as different, so the first import writes
					// it.
					if (stringAttributeValue == null || !stringAttributeValue.equals(value)) {

						// Change depending on if it's a real or not
						if (contrainte.isRealConstraint()) {
							String tempvalue = value;
							try {						
								tempvalue = tempvalue.replace(",", ".");
								if (contrainte.getScale() != null) {
									tempvalue = String.format("%." + Integer.valueOf(contrainte.getScale()) + "f",
											Double.valueOf(tempvalue));
								}
								tempvalue = tempvalue.replace(",", ".");

								if (attribute.getValue().getValue() == null || !attribute.getValue().getValue().equals(tempvalue)) {
									attribute.getValue().setValue(tempvalue);
									attribute.setModified(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
								result.add(new IntegrationLineLog(
										(new StringBuilder()).append(location).append(" ").append("=").append(" ")
												.append(value).toString(), // Attribut incorrect
										"Le programme a rencontr\u00e9 un probl\u00e8me durant le formatage du r\u00e9el",
										IntegrationLineLog.ERROR, iError++, e, new Date()));
							}
						} else {
							if (attribute.getValue().getValue() == null || !attribute.getValue().getValue().equals(value)) {
								attribute.getValue().setValue(value);
								attribute.setModified(true);
							}
						}
					}
				}
			}
			
			// The information log (level 3) and the constraint check run only for a changed
			// attribute with no error or warning from this call.
			if(attribute.isModified() && result.size() == 0){
				result.add(new IntegrationLineLog(
						(new StringBuilder()).append(location).append(" ").append("=").append(" ")
								.append(attribute.getValue().getVisibleAttributeValue()).toString(),
						infoMessage, IntegrationLineLog.LOG, null, null));
				// The constraint messages are appended after the information line so they follow
				// the value they refer to.
				result.addAll(manageSaveLog(nodeData, catId, attribute, location, iWarning, iError));
			}
			
			stringAttributeValue = null;
		}

		contrainte = null;
		return result;
	}
	
	/**
	 * Splits a string into an array based on a separator.
	 * 
	 * @param value     the string value
	 * @param separator the separator
	 * @return the split string array
	 */
	public static String[] splitString(String value, String separator) {
		List<String> result = new ArrayList<String>();
		String temp = value;
		// This is a plain substring search rather than String.split, so a "$" separator is not
		// read as a regex anchor.
		while (temp.indexOf(separator) != -1) {
			result.add(temp.substring(0, temp.indexOf(separator)));
			// Exactly one character is skipped after each match, so the separator is expected to
			// be a single character.
			temp = temp.substring((temp.indexOf(separator) + 1), temp.length());
		}
		// The tail is always added. "a$b$" gives ["a", "b", ""], and a value with no separator
		// gives a one-element array.
		result.add(temp);
		
		String[] res = new String[result.size()];
		int i = 0;
		for (String tempS : result){
			res[i++] = tempS;
		}
		return res;
	}
	/**
	 * Retrieves the ID of the enum value of a given attribute.
	 * 
	 * @param attribute the IGTPAttribute
	 * @return the enum value ID
	 */
	private static String getEnumId(IGTPAttribute attribute) {
		// The parent's first enumeration value is the one used as the filter. An empty string
		// means the parent has no value.
		if (attribute != null && attribute.getValue() != null && attribute.getValue().getLstEnumValue() != null
				&& !attribute.getValue().getLstEnumValue().isEmpty()
				&& attribute.getValue().getLstEnumValue().get(0) != null)
			return attribute.getValue().getLstEnumValue().get(0).getId();
		return "";
	}

	/**
	 * Tries to retrieve the list of IGTP objects associated with a given son node.
	 * 
	 * @param son       the INodeDataImport node data import
	 * @param idObjSon  the ID of the object son
	 * @return a list of IGTP objects
	 */
	private static List<IGTPObject> tryToGetObjectSon(INodeDataImport<?> son, String idObjSon) {
		List<IGTPObject> listResult = new ArrayList<IGTPObject>();
		// Get the object son with the ID described in the attribute id of the mapping
		// file
		if (idObjSon != null) {
			if (son.getSiblingList() != null)
				// For each object in the global sibling list
				for (IGTPObject obj : son.getSiblingList()) {
					// If the ID of the object is the same than the ID specified in the node's
					// attribute
					if (obj.getId().equals(idObjSon)) {
						// Add the current object to the list of object potentially related to the
						// current node
						listResult.add(obj);
					}
				}
		}
		// Get the object son with the id attribute in GTP model
		else {
			listResult = tryToGetObjectSonWithAttributeId(son);
		}
		return listResult;
	}

	/**
	 * Tries to get the list of IGTP objects associated with a given son node using the attribute ID.
	 * 
	 * @param son the INodeDataImport node data import
	 * @return a list of IGTP objects
	 */
	private static List<IGTPObject> tryToGetObjectSonWithAttributeId(INodeDataImport<?> son) {
		List<IGTPObject> listResult = new ArrayList<IGTPObject>();
		String temp = null;
		IGTPAttribute att = null;

		String attIdValue = son.getAttributeValue(son.getObjMap().getAttributeID().getSrcTag());

		// An empty id value is treated like a missing one.
		if (!attIdValue.equals("")) {
			if (son.getSiblingList() != null)
				// For each object in the global sibling list
				for (IGTPObject obj : son.getSiblingList()) {
					// Objects marked as cleaned are skipped so they can't be matched again.
					if (obj != null && !((GTPObject) obj).isCleaned()) {
						// Get the value of the attribute describing the id of the object
						att = obj.getAttribute(son.getObjMap().getAttributeID().getCategoryID(),
								son.getObjMap().getAttributeID().getAttributTypeId());
						if (!(att == null)) {
							// For enumerations the first enumeration value's text is compared, not
							// its id.
							temp = getValueForXmlDataCompare(att);
							if (temp != null) {
								// If the value of the attribute id is the same than the one specified in the
								// node's attribute
								if (temp.equalsIgnoreCase(attIdValue)) {

									// Add the current object to the list of object potentially related to the
									// current node
									listResult.add(obj);
								}
							}
						}
					}
				}
		} else {
			// The missing identifier is only reported when the id is not the object's unique id.
			if (!son.getObjMap().getAttributeID().isObjectUniqueId()) {
				son.addLog(new IntegrationLineLog(son.getObjMap().getAttributeID().getSrcTag(), // Attribut incorrect
						"L'attribut est l'attribut identifiant de l'objet et n'a pas de valeur.", IntegrationLineLog.ERROR, null, null));
				son.setError(true);
			}
		}

		temp = null;
		att = null;
		attIdValue = null;

		return listResult;
	}

	/**
	 * Sets the attribute map values for a given node data import.
	 * 
	 * @param nodeData the INodeDataImport node data import
	 * @param attMap   the AttributeMapping attribute map
	 * @return a list of IntegrationLineLog logs
	 */
	public static List<IntegrationLineLog> setAttribute(INodeDataImport<?> nodeData, AttributeMapping<?> attMap) {
		List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();
		int iWarning = 0;
		int iError = 0;
		// Mappings with no attribute type in the platform model are skipped silently.
		if (attMap.getAttributeTypeInMemoryModel() != null) {
			if (attMap.isArrayAttribute()) {
				IGTPAttribute attArray = getAttribute(nodeData.getObjMem(), attMap);

				result.addAll(setArrayAttributes(nodeData, (ArrayAttributeMapping) attMap, attArray));
				attArray=null;
			} else if (attMap.isEnumAttribute()) {
				String temp = nodeData.getAttributeValue(attMap.getSrcTag());
				if (temp == null) {
					// The checks run in order: a required and empty field gives an error, then an
					// empty visible (name) attribute gives an error, and otherwise a "present in
					// mapping, absent in data" warning is logged unless the mapper disables it.
					if (!attMap.isSequenced() && attMap.getAttributeTypeInMemoryModel().isNecessary()
							&& nodeData.getObjMem().getAttribute(attMap.getCategoryID(), attMap.getAttributTypeId())
									.getValue() == null)
						result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
								"Le champs obligatoire n'est pas remplit.", IntegrationLineLog.ERROR, iError++, null, null));
					else if (nodeData.getObjMem().getTheObjectType().getVisibleAttributeTypeCategoryId()
							.equals(attMap.getCategoryID())
							&& nodeData.getObjMem().getTheObjectType().getVisibleAttributeType().getId()
									.equals(attMap.getAttributTypeId())
							&& (nodeData.getObjMem().getName() == null || nodeData.getObjMem().getName().equals("")))
						result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
								"Le champs de l'attibut visible est vide.", IntegrationLineLog.ERROR, iError++, null, null));
					else if (!nodeData.getMapper().getIsWithoutMissingAttributeWarning())
						result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
								"L'attribut se trouve dans le fichier de mapage mais pas dans le fichier de donn\u00e9es.",
								IntegrationLineLog.WARNING, iWarning++, null, null));
				} else { // Set attribute value
					result.addAll(setAttributeValue(nodeData, attMap.getCategoryID(),
							nodeData.getObjMem().getAttribute(attMap.getCategoryID(), attMap.getAttributTypeId()),
							temp, null, attMap.getSrcTag(), iWarning, iError, nodeData.getMapper().getIsEnumerationDifError()));
				}
				// Enumeration sons are processed even when the parent value is absent from the
				// data, so their own missing-value logs are still produced.
				if (attMap.getEnumsSon() != null)
					// Set enum son attributes
					result.addAll(setEnumAttributesSon(nodeData, attMap, nodeData.getObjMem(),
							nodeData.getObjMem().getAttribute(attMap.getCategoryID(), attMap.getAttributTypeId())));
				temp = null;
			} else { // AttributeType equals StringAttributeType
				String temp = nodeData.getAttributeValue(attMap.getSrcTag());
				if (temp == null) {
					if (!attMap.isSequenced() && attMap.getAttributeTypeInMemoryModel().isNecessary()
							&& attributeValueIsNullOrEmpty(nodeData.getObjMem()
									.getAttribute(attMap.getCategoryID(), attMap.getAttributTypeId())))
						result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
								"Le champs obligatoire n'est pas remplit.", IntegrationLineLog.ERROR, iError++, null, null));
					else if (nodeData.getObjMem().getTheObjectType().getVisibleAttributeTypeCategoryId()
							.equals(attMap.getCategoryID())
							&& nodeData.getObjMem().getTheObjectType().getVisibleAttributeType().getId()
									.equals(attMap.getAttributTypeId())
							&& (nodeData.getObjMem().getName() == null || nodeData.getObjMem().getName().equals("")))
						result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
								"Le champs de l'attibut visible est vide.", IntegrationLineLog.ERROR, iError++, null, null));
					else if (!nodeData.getMapper().getIsWithoutMissingAttributeWarning())
						result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
								"L'attribut se trouve dans le fichier de mapage mais pas dans le fichier de donn\u00e9es.",
								IntegrationLineLog.WARNING, iWarning++, null, null));
				} else {
					try {
						result.addAll(setAttributeValue(nodeData, attMap.getCategoryID(),
								nodeData.getObjMem().getAttribute(attMap.getCategoryID(), attMap.getAttributTypeId()),
								temp, null, attMap.getSrcTag(), iWarning, iError, nodeData.getMapper().getIsEnumerationDifError()));
					} catch (Exception e) {
						e.printStackTrace();
						result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
								"Le programme a rencontr\u00e9 un probl\u00e8me durant l'int\u00e9gration d'un attribut",
								IntegrationLineLog.ERROR, iError++, e, new Date()));
					}
				}
				temp = null;
			}
		}
		return result;
	}

	/**
	 * Sets the attributes for a given node data import.
	 * 
	 * @param nodeData the INodeDataImport node data import
	 * @return a list of IntegrationLineLog logs
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List<IntegrationLineLog> setAttributes(INodeDataImport<?> nodeData) {
		List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();

		// For each one of the object mapping's attribute map
		for (AttributeMapping attMap : getListAttributeMapping(nodeData.getObjMap())) {
			// The counters restart for each attribute mapping.
			int iWarning = 0;
			int iError = 0;

			// If the mapping attribute exists in the platform
			if (attMap.getAttributeTypeInMemoryModel() != null) {
				// If the current mapping attribute is an array
				if (attMap.isArrayAttribute()) {
					IGTPAttribute attArray = getAttribute(nodeData.getObjMem(), attMap);
					result.addAll(setArrayAttributes(nodeData, (ArrayAttributeMapping) attMap, attArray));
					attArray=null;
				}
				// If the attribute is an enumeration
				else if (attMap.isEnumAttribute()) {
					String temp = nodeData.getAttributeValue(attMap.getSrcTag());

					// If the value of the attribute node is empty
					if (temp == null) {
						// If the attribute is not sequenced and if it is necessary
						if (!attMap.isSequenced() && attMap.getAttributeTypeInMemoryModel().isNecessary()
								&& nodeData.getObjMem()
										.getAttribute(attMap.getCategoryID(), attMap.getAttributTypeId()).getValue() ==
										null) {
							result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
									"Le champs obligatoire n'est pas remplit.", IntegrationLineLog.ERROR, iError++, null, null));
						} else if (nodeData.getObjMem().getTheObjectType().getVisibleAttributeTypeCategoryId()
								.equals(attMap.getCategoryID())
								&& nodeData.getObjMem().getTheObjectType().getVisibleAttributeType().getId()
										.equals(attMap.getAttributTypeId())
								&& (nodeData.getObjMem().getName() == null
										|| nodeData.getObjMem().getName().equals(""))) {
							result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
									"Le champs de l'attibut visible est vide.", IntegrationLineLog.ERROR, iError++, null, null));
						} else if (!nodeData.getMapper().getIsWithoutMissingAttributeWarning())
							result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
									"L'attribut se trouve dans le fichier de mapage mais pas dans le fichier de donn\u00e9es.",
									IntegrationLineLog.WARNING, iWarning++, null, null));
					} else {
						result.addAll(setAttributeValue(nodeData, attMap.getCategoryID(),
								nodeData.getObjMem().getAttribute(attMap.getCategoryID(), attMap.getAttributTypeId()),
								temp, null, attMap.getSrcTag(), iWarning, iError, nodeData.getMapper().getIsEnumerationDifError()));
					}

					// If the attribute mapping has enumeration sons
					if (attMap.getEnumsSon() != null)
						// Set the value of the attribute's enumeration sons
						result.addAll(setEnumAttributesSon(nodeData, attMap, nodeData.getObjMem(),
								nodeData.getObjMem().getAttribute(attMap.getCategoryID(), attMap.getAttributTypeId())));

					temp = null;
				}
				// If the attribute isn't an array or an enumeration
				else {
					String temp = nodeData.getAttributeValue(attMap.getSrcTag());

					// If the value of the attribute node is empty
					if (temp == null) {
						// If the attribute mapping is not sequenced
						if (!attMap.isSequenced() && attMap.getAttributeTypeInMemoryModel().isNecessary()
								&& attributeValueIsNullOrEmpty(nodeData.getObjMem()
										.getAttribute(attMap.getCategoryID(), attMap.getAttributTypeId())))
							result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
									"Le champs obligatoire n'est pas remplit.", IntegrationLineLog.ERROR, iError++, null, null));
						else if (nodeData.getObjMem().getTheObjectType().getVisibleAttributeTypeCategoryId()
								.equals(attMap.getCategoryID())
								&& nodeData.getObjMem().getTheObjectType().getVisibleAttributeType().getId()
										.equals(attMap.getAttributTypeId())
								&& (nodeData.getObjMem().getName() == null
										|| nodeData.getObjMem().getName().equals("")))
							result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
									"Le champs de l'attibut visible est vide.", IntegrationLineLog.ERROR, iError++, null, null));
						else if (!nodeData.getMapper().getIsWithoutMissingAttributeWarning())
							result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
									"L'attribut se trouve dans le fichier de mapage mais pas dans le fichier de donn\u00e9es.",
									IntegrationLineLog.WARNING, iWarning++, null, null));
					} else {
						try {
							result.addAll(setAttributeValue(nodeData, attMap.getCategoryID(),
									nodeData.getObjMem().getAttribute(attMap.getCategoryID(),
											attMap.getAttributTypeId()),
									temp, null, attMap.getSrcTag(), iWarning, iError, nodeData.getMapper().getIsEnumerationDifError()));
						} catch (Exception e) {
							e.printStackTrace();
							result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
									"Le programme a rencontr\u00e9 un probl\u00e8me durant l'int\u00e9gration d'un attribut",
									IntegrationLineLog.ERROR, iError++, e, new Date()));
						}
					}
					temp = null;
				}
			}
		}
		return result;
	}

	/**
	 * Sets the values of enumeration sons attributes for a given node data import.
	 * 
	 * @param nodeData the INodeDataImport node data import
	 * @param attMap   the AttributeMapping attribute map
	 * @param objMem   the IGTPObject
	 * @param father   the IGTPAttribute of the father attribute
	 * @return a list of IntegrationLineLog logs
	 */
	@SuppressWarnings("rawtypes")
	private static List<IntegrationLineLog> setEnumAttributesSon(INodeDataImport<?> nodeData, AttributeMapping attMap,
			IGTPObject objMem, IGTPAttribute father) {
		List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();

		String temp = null;
		for (AttributeMapping attEnum : (List<AttributeMapping>) attMap.getEnumsSon()) {
			temp = nodeData.getAttributeValue(attEnum.getSrcTag());
			// If the attribute node is empty
			if (temp == null) {
				// The sequencing check uses the parent mapping, while the required check uses the
				// son's own type.
				if (!attMap.isSequenced() && attEnum.getAttributeTypeInMemoryModel().isNecessary()
						&& attributeValueIsNullOrEmpty(
								objMem.getAttribute(attEnum.getCategoryID(), attEnum.getAttributTypeId())))
					result.add(new IntegrationLineLog(attEnum.getSrcTag(), // Attribut incorrect
							"Le champs obligatoire n'est pas remplit.", IntegrationLineLog.ERROR, null, null));
				else if (!nodeData.getMapper().getIsWithoutMissingAttributeWarning())
					result.add(new IntegrationLineLog(attEnum.getSrcTag(), // Attribut incorrect
							"L'attribut se trouve dans le fichier de mapage mais pas dans le fichier de donn\u00e9es.",
							IntegrationLineLog.WARNING, null, null));
			} else // The attribute node is not empty
				result.addAll(
						setAttributeValue(nodeData, attMap.getCategoryID(),
								objMem.getAttribute(attEnum.getCategoryID(), attEnum.getAttributTypeId()), temp, father,
								attEnum.getSrcTag(), 0, 0, nodeData.getMapper().getIsEnumerationDifError()));
			// If the attribute mapping has enumeration son
			if (attEnum.getEnumsSon() != null) {
				// Nested sons are handled depending on depth first, each against its direct
				// parent.
				result.addAll(setEnumAttributesSon(nodeData, attEnum, objMem,
						objMem.getAttribute(attEnum.getCategoryID(), attEnum.getAttributTypeId())));
			}
		}
		temp = null;
		return result;
	}

	/**
	 * Sets the values of array attributes for a given node data import.
	 * 
	 * @param nodeData the INodeDataImport node data import
	 * @param attMap   the ArrayAttributeMapping array attribute map
	 * @param attMem   the IGTPAttribute member attribute
	 * @return a list of IntegrationLineLog logs
	 */
	private static List<IntegrationLineLog> setArrayAttributes(INodeDataImport<?> nodeData,
			ArrayAttributeMapping attMap, IGTPAttribute attMem) {
		int iError = 0;
		int iWarning = 0;
		List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();

		// If the attribute mapping has the perfect import mode
		if (attMap.isPerfectLoad())
			// New value of the array attribute
			attMem.setValue(attMem.getAttributeType().getNewAttributeValue());

		// Get the columns of the array attribute
		HashMap<String, Integer> alias = new HashMap<String, Integer>();
		int compteur = 0;

		// For each column of the array attribute
		for (IGTPAttributeType column : attMem.getAttributeType().getConstraint().getLstColumn())
			// Map the column's ID to its index
			alias.put(column.getId(), compteur++);

		// If the array attribute is empty
		if (nodeData.getArrayAttributeLength(attMap.getSrcTag()) == 0) {
			// If the attribute is not sequenced and it is necessary and the value of the
			// attribute is empty
			if (!attMap.isSequenced() && attMem.getAttributeType().isNecessary()
					&& (attMem.getValue() == null || attMem.getValue().getRowCount() == 0))
				// Add a log
				result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
						"Le champs obligatoire n'est pas remplit.", IntegrationLineLog.ERROR, iError++, null, null));
			else if (!nodeData.getMapper().getIsWithoutMissingAttributeWarning())
				result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
						"L'attribut se trouve dans le fichier de mapage mais pas dans le fichier de donn\u00e9es.", IntegrationLineLog.WARNING,
						iWarning++, null, null));
		} else { // The array attribute is not empty
			// For each node in the array attribute
			for (int i = 0; i < nodeData.getArrayAttributeLength(attMap.getSrcTag()); i++) {
				// Manage the node of the array attribute
				result.addAll(manageNodeOfArrayAttribute(nodeData, i, attMem,
						getColomnIndexAttribute(attMap.getLineId().getAttributeTypeInMemoryModel(),
								attMap.getAttributeTypeInMemoryModel()),
						attMap, alias));
			}
		}
		if (attMem.getAttributeType().getConstraint() != null) {
			// -1 means no row limit: an absent or non-numeric maximum disables the length check.
			int nbLineMax = -1;
			try {
				nbLineMax = Integer.parseInt(attMem.getAttributeType().getConstraint().getNbMaxLine());
			} catch (Exception e) {
			}
			// The row limit is checked after all rows are merged, so existing rows count too.
			if (nbLineMax != -1 && attMem.getValue() != null && attMem.getValue().getRowCount() > nbLineMax) {
				// Array attribute too long
				result.add(new IntegrationLineLog(attMap.getSrcTag(), // Attribut incorrect
						IntegrationString.getErrorAttributeTableTooLong(attMem.getValue().getRowCount(), nbLineMax), IntegrationLineLog.ERROR,
						iWarning++, null, null));
			}
		}
		return result;
	}

	/**
	 * Gets the column index of an attribute type in an array attribute.
	 * 
	 * @param attType   the IGTPAttributeType attribute type
	 * @param attTypeTab the IGTPAttributeType array attribute type
	 * @return the column index
	 */
	private static int getColomnIndexAttribute(IGTPAttributeType attType, IGTPAttributeType attTypeTab) {
		// -1 is returned when the line-id column is not among the array's columns.
		int compteur = -1;

		for (IGTPAttributeType att : attTypeTab.getConstraint().getLstColumn()) {
			compteur++;
			if (att.getId().equals(attType.getId()))
				return compteur;
		}
		return -1;
	}

	/**
	 * Gets the row index of an array attribute.
	 * 
	 * @param attTabValue the IGTPAttributeValue array attribute value
	 * @param indexAttId the index of the attribute
	 * @param ValueId   the ID of the value
	 * @return the row index
	 */
	private static int getRowIndexAttribute(IGTPAttributeValue attTabValue, int indexAttId, String ValueId) {

		// Returns the first row whose id cell matches. Enumeration cells compare their enumeration
		// value, other cells their text; rows whose id cell has no value are skipped.
		if (attTabValue != null) {
			// Get the call corresponding to the the first level attribute
			for (int i = 0; i < attTabValue.getRowCount(); i++) {
				// Get the value of the first level attribute
				if (attTabValue.getRow(i).get(indexAttId).getValue() != null) {

					// If the value of line i-eme is equal to the first level attribute's value
					// If the first level attribute is enumeration
					if (attTabValue.getRow(i).get(indexAttId).getAttributeType().isEnumeration()) {
						if (attTabValue.getRow(i).get(indexAttId).getValue().getEnumValue()
								.equals(ValueId)) {
							return i;
						}
					} else {
						if (attTabValue.getRow(i).get(indexAttId).getValue().getValue()
								.equals(ValueId)) {
							return i;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Manages a node of an array attribute.
	 * 
	 * @param node       the INodeDataImport node data import
	 * @param line       the line index
	 * @param attTab     the IGTPAttribute array attribute
	 * @param indexAttTypeId the index of the attribute type ID
	 * @param attMap     the ArrayAttributeMapping array attribute map
	 * @param indexMap   the index map
	 * @return a list of IntegrationLineLog logs
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static List<IntegrationLineLog> manageNodeOfArrayAttribute(INodeDataImport<?> node, int line,
			IGTPAttribute attTab, int indexAttTypeId, ArrayAttributeMapping attMap, HashMap<String, Integer> indexMap) {

		Map<String, IGTPAttribute> mapEnum = new HashMap<String, IGTPAttribute>();
		List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();

		// Get the value of the line attribute
		String nodeTemp = node.getAttributeValue(attMap.getSrcTag(), line, attMap.getLineId().getSrcTag());

		List<IGTPAttribute> attributeLst = null;
		int rowIndex = -1;
		String tempValue = null;
		IGTPAttribute attributeIGTP = null;

		// If the array attribute not contains any value
		if (attTab.getValue() == null) {
			// Values instantiation
			attTab.setValue(attTab.getNewValue());
		}
		// A missing value was just replaced above, so this is the current row count.
		int rowCount = attTab.getValue() == null ? 0 : attTab.getValue().getRowCount();
		// If the value of the line attribute is not empty
		if (nodeTemp != null && !nodeTemp.equals("")) {
			tempValue = nodeTemp;
			// Unless line creation is forced, look for an existing line with this id
			if (!attMap.getForceLineCreation()) {
				// Get the index of the line with the specified id
				rowIndex = getRowIndexAttribute(attTab.getValue(), indexAttTypeId, tempValue);
			}
			// The attribute value is not already in the table
			if (rowIndex == -1) {
				// A new row is appended, so its index is the old row count.
				rowIndex = rowCount;
				// Table initializing
				if (attTab.getValue() == null) {
					attTab.setValue(attTab.getNewValue(),true);
				}

				// Creation of a new row
				attributeLst = attTab.getValue().addRow();

				// Add an insertion log
				result.add(new IntegrationLineLog(makeLocation(node, line, attMap),
						"Cr\u00e9ation d'une ligne dans l'attribut tableau.", IntegrationLineLog.LOG, null, null));
			} else // The row already exists in the array attribute
				attributeLst = attTab.getValue().getRow(rowIndex);
			// For each son attribute of the current array mapping's attribute
			for (AttributeMapping attMapTemp : getListAttributeMapping(attMap)) {

				// Get the value of the current attribute node
				nodeTemp = node.getAttributeValue(attMap.getSrcTag(), line, attMapTemp.getSrcTag());

				// Get the value of the attribute
				attributeIGTP = attributeLst.get(indexMap.get(attMapTemp.getAttributTypeId()));

				// If the value of the attribute node is empty
				if (nodeTemp == null) {
					// If the attribute is not sequenced and the son attribute is not the id of the
					// father attribute
					if (!attMap.isSequenced() && !attMapTemp.getSrcTag().equals(attMap.getLineId().getSrcTag())) {
						// If the attribute is necessary and the value of the attribute is empty
						if (attMap.getAttributeTypeInMemoryModel().isNecessary()
								&& attributeValueIsNullOrEmpty(attributeIGTP)) {
							// Attribute required add a log
							result.add(new IntegrationLineLog(makeLocation(node, line, attMap) + attMapTemp.getSrcTag(), // Attribut
																														// incorrect
									"Le champs obligatoire n'est pas remplit.", IntegrationLineLog.ERROR, null, null));

						} else {
							if (!node.getMapper().getIsWithoutMissingAttributeWarning())
								result.add(new IntegrationLineLog(makeLocation(node, line, attMap) + attMapTemp.getSrcTag(), // Attribut
																														// incorrect
										"L'attribut se trouve dans le fichier de mapage mais pas dans le fichier de donn\u00e9es.",
										IntegrationLineLog.WARNING, null, null));
						}
					} else { // If the attribute is the id of the father attribute
						// Attribute required add a log
						result.add(
								new IntegrationLineLog(
										makeLocation(node, line, attMap) + attMapTemp.getSrcTag(), // Attribut incorrect
										"L'attribut est l'attribut identifiant de l'objet et n'a pas de valeur.", IntegrationLineLog.ERROR,
										null, null));
					}
				} else {// The attribute node is not empty
					tempValue = nodeTemp;
					// If the son attribute is an enum
					if (attMapTemp.isEnumAttribute()) {
						// An enumeration cell is registered as the parent of its filtered son
						// columns in the same row. The parent's column must come before its sons
						// in the mapping order so the son sees it.
						if (attMapTemp.getAttributeTypeInMemoryModel().getFilteredSonsAttributeType() != null) {
							for (IGTPAttributeType attTypeTemp : attMapTemp.getAttributeTypeInMemoryModel()
									.getFilteredSonsAttributeType())
								mapEnum.put(attTypeTemp.getId(), attributeIGTP);
						}
					}
					result.addAll(setAttributeValue(node, attMap.getCategoryID(), attributeIGTP, tempValue,
							mapEnum.get(attMapTemp.getAttributTypeId()),
							makeLocation(node, line, attMap) + attMapTemp.getSrcTag(), 0, 0, node.getMapper().getIsEnumerationDifError()));

					// Define if the attribute has been modified
					if (attributeIGTP.isModified())
						attTab.setModified(true);
				}
			}
		} else {
			// Attribute required add a log
			result.add(new IntegrationLineLog(
					makeLocation(node, line, attMap) + attMap.getLineId().getSrcTag(), // Attribut incorrect
					"L'attribut est l'attribut identifiant de l'objet et n'a pas de valeur.", IntegrationLineLog.ERROR, null, null));
		}
		mapEnum = null;
		attributeIGTP = null;
		tempValue = null;
		attributeLst = null;
		nodeTemp = null;
		return result;
	}
	
	/**
	 * Retrieves the list of attribute mappings for a given object mapping.
	 * 
	 * @param objMap the ObjectMapping object mapping
	 * @return a list of AttributeMapping attribute maps
	 */
	public static List<AttributeMapping> getListAttributeMapping(ObjectMapping objMap) {
		List<AttributeMapping> result = new ArrayList<AttributeMapping>();
		// The id mapping is always first, even when there is no attribute table.
		result.add(objMap.getAttributeID());
		if (objMap.getAttributeTable() != null)
			result.addAll(objMap.getAttributeTable().values());
		return result;
	}

	/**
	 * Retrieves the list of attribute mappings for a given array attribute mapping.
	 * 
	 * @param tableAttMap the ArrayAttributeMapping array attribute map
	 * @return a list of AttributeMapping attribute maps
	 */
	public static List<AttributeMapping> getListAttributeMapping(ArrayAttributeMapping tableAttMap) {
		List<AttributeMapping> result = new ArrayList<AttributeMapping>();
		// The line-id mapping is always first, so the row is found or created before its cells are
		// filled.
		result.add(tableAttMap.getLineId());
		if (tableAttMap.getAttributeTablesWithEnumSon() != null)
			result.addAll(tableAttMap.getAttributeTablesWithEnumSon().values());
		return result;
	}
	
	/**
	 * Retrieves the list of IGTP objects based on the specified parameters.
	 * 
	 * @param objectType      the IGTPObjectType object type
	 * @param attributeMap    the AttributeMapping attribute map
	 * @param value           the attribute value
	 * @param importer        the IA3dDataImport importer
	 * @return a list of IGTPObject objects
	 */
	public static List<IGTPObject> getIGTPObject(IGTPObjectType objectType, AttributeMapping attributeMap, String value,
			IA3dDataImport<?> importer) {
		List<IGTPObject> result = new ArrayList<IGTPObject>();
		Map<String, IGTPObject> temp = importer.getDatabaseConnector().getObjectMap(objectType.getId(),
				attributeMap.getCategoryID(), attributeMap.getAttributTypeId(), value);
		if (temp != null) {
			for (String id : temp.keySet()) {
				// Null entries returned by the connector are dropped.
				if (temp.get(id) != null)
					result.add(temp.get(id));
			}
		}
		return result;
	}

	/**
	 * Retrieves the IGTP attribute associated with a given object and attribute mapping.
	 * 
	 * @param object        the IGTPObject object
	 * @param attributeMap  the AttributeMapping attribute map
	 * @return the IGTPAttribute attribute
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static IGTPAttribute getAttribute(IGTPObject object, AttributeMapping attributeMap) {
		try {
			// A missing category or a failed cast is caught and gives null, as does an attribute
			// type that is not found.
			for (IGTPAttribute att : object.getComposition()
					.get(attributeMap.getCategoryID()).values())
				if (att.getAttributeType().getId().equals(attributeMap.getAttributTypeId()))
					return att;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Retrieves the value for XML data comparison from an IGTP attribute.
	 * 
	 * @param att the IGTPAttribute attribute
	 * @return the attribute value for XML data comparison
	 */
	private static String getValueForXmlDataCompare(IGTPAttribute att) {
		String result = null;
		// If the attribute is not an enumeration
		if (!att.getAttributeType().isEnumeration() && !att.getAttributeType().isFilteredEnumeration()) {
			// Non-enumeration attributes compare their raw text value.
			if (att.getValue() != null)
				result = att.getValue().getValue();
		} else { // Enumeration: use the first enum value
			if (att.getValue() != null && att.getValue().getLstEnumValue() != null
					&& att.getValue().getLstEnumValue().size() > 0)
				result = att.getValue().getLstEnumValue().get(0).getValue();
		}
		return result;
	}

	/**
	 * Creates a location string for a given node data import, line number, and array attribute map.
	 * 
	 * @param mapNodeAttribute the INodeDataImport node data import
	 * @param line            the line number
	 * @param attTabMap       the ArrayAttributeMapping array attribute map
	 * @return the location string
	 */
	private static String makeLocation(INodeDataImport<?> mapNodeAttribute, int line,
			ArrayAttributeMapping attTabMap) {
		String temp = mapNodeAttribute.getAttributeValue(attTabMap.getSrcTag(), line, attTabMap.getLineId().getSrcTag());
		// Gives "Tab/Id=42/" when the line id has a value, otherwise "Tab/Id/"; callers append the
		// column tag.
		return attTabMap.getSrcTag() + "/" + attTabMap.getLineId().getSrcTag() + (temp == null ? "/" : "=" + temp + "/");
	}

	/**
	 * Checks if the attribute node is null or has an empty value.
	 * 
	 * @param node the org.w3c.dom.Node node
	 * @return true if the attribute node is null or empty, false otherwise
	 */
	private static boolean attributeNodeIsNullOrEmpty(org.w3c.dom.Node node) {
		return node == null || node.getNodeValue() == null || node.getNodeValue().equals("");
	}

	/**
	 * Manages save logs for setting attribute values.
	 * 
	 * @param nodeData   the INodeDataImport node data import
	 * @param catId      the category ID
	 * @param att        the IGTPAttribute attribute
	 * @param attName    the attribute name
	 * @param iWarning   the warning index
	 * @param iError     the error index
	 * @return a list of IntegrationLineLog logs
	 */
	@SuppressWarnings("unchecked")
	public static List<IntegrationLineLog> manageSaveLog(INodeDataImport<?> nodeData, String catId, IGTPAttribute att,
			String attName, int iWarning, int iError) {
		List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();
		String nameAtt = attName;
		// The visible value is added to the log label for non-array attributes that hold a value,
		// as in "Tag = 12.50".
		if(!att.getAttributeType().isArray() && !attributeValueIsNullOrEmpty(att)){
			nameAtt = nameAtt + " = "+att.getValue().getVisibleAttributeValue();
		}
		Map<String, Collection<String>> logs = null;
		try {
			// The value check is skipped without an object type or category, and for sequenced
			// attributes.
			if(nodeData != null && nodeData.getObjMem() != null && nodeData.getObjMem().getTheObjectType() != null && A3DStringUtils.stringNotNullOrEmpty(catId) && !nodeData.getObjMem().getTheObjectType().isSequenced(catId, att.getAttributeType()))
				logs = att.checkValue();
		} catch (Exception e) {
			e.printStackTrace();
			result.add(new IntegrationLineLog(nameAtt, "La valeur de l'attribut est incorrecte.", IntegrationLineLog.ERROR,
					e, new Date()));
		}
		
		if (logs != null) {
			// Only codes with a non-null message collection are logged.
			for (String log : logs.keySet()) {
				if (logs.get(log) != null) {
					// Code "-32" is reported as a warning, every other code as an error
					if (log.equals("-32"))
						result.add(new IntegrationLineLog(nameAtt, A3DGTPUtils.getErrorLibelle(log), IntegrationLineLog.WARNING,
								iWarning++, null, null));
					else
						result.add(new IntegrationLineLog(nameAtt, A3DGTPUtils.getErrorLibelle(log), IntegrationLineLog.ERROR,
								iError++, null, null));
				}

			}
		}
		logs = null;
		nameAtt = null;
		return result;
	}

	/**
	 * Checks if the value of an attribute is null or empty.
	 * 
	 * @param att the IGTPAttribute attribute
	 * @return true if the attribute value is null or empty, false otherwise
	 */
	private static boolean attributeValueIsNullOrEmpty(IGTPAttribute att) {
		// Arrays are empty when they have no rows, enumeration types when they have no enumeration
		// value, booleans when they have no visible value, and all other types when the text is
		// null.
		if (att.getValue() == null)
			return true;
		if (att.getAttributeType().isArray()) {
			if (att.getValue().getRowCount() == 0)
				return true;
			return false;
		} else if (att.getAttributeType().isEnumeration()) {
			if (att.getValue().getLstEnumValue() != null && att.getValue().getLstEnumValue().size() != 0) {

				return false;
			} else
				return true;
		} else if (att.getAttributeType().isFilteredEnumeration()) {
			if (att.getValue().getLstEnumValue() != null && att.getValue().getLstEnumValue().size() != 0) {

				return false;
			} else
				return true;
		} else if (att.getAttributeType().isMultipleChoice()) {
			if (att.getValue().getLstEnumValue() != null && att.getValue().getLstEnumValue().size() != 0) {

				return false;
			} else
				return true;
		} else if (att.getAttributeType().getConstraint().isBooleanConstraint()) {
			if (att.getValue() != null && att.getValue().getVisibleAttributeValue() != null)

				return false;
			else
				return true;
		} else if (att.getValue().getValue() == null)
			return true;

		return false;
	}

	/**
	 * Gets the list of objects related to a given father object and relation type.
	 * 
	 * @param object    the IGTPObject object to find child objects for
	 * @param relType   the IGTPRelationType relation type to filter by
	 * @param relIsDesc whether the relation is descending
	 * @return a collection of IGTP object type children objects
	 */
	public static Collection<IGTPObject> getListObjSon(IGTPObject object, IGTPRelationType relType, boolean relIsDesc) {
		List<IGTPObject> listObj;
		// Not descending: the containers of this object's content relations are returned.
		// Descending: the contents of its container relation are returned. Null means none were
		// found.
		if (relIsDesc == false) {
			Map<String, IGTPRelation> mapRel = object.getContentRelationMap(relType);
			if (A3DUtils.mapNotNullOrEmpty(mapRel)) {
				listObj = new ArrayList<IGTPObject>();
				for (IGTPRelation rel : mapRel.values()) {
					if (rel != null && rel.getContainer() != null) {
						listObj.add(rel.getContainer());
					}
				}
				return listObj;
			}
		} else {
			IGTPRelation relTemp = object.getContainerRelation(relType);
			Map<String, IGTPObject> mapTemp = null;
			if (relTemp != null) {
				mapTemp = object.getContainerRelation(relType).getContentMap();
				if (mapTemp != null) {
					return (object.getContainerRelation(relType).getContentMap().values());
				}
			}
		}
		return null;
	}
	
	/**
	 * Checks if a given object is a son of another object.
	 * 
	 * @param objectFather the IGTPObject object to be checked as the father
	 * @param relType     the IGTPRelationType relation type to filter by
	 * @param objectSon   the IGTPObject object to be checked as the son
	 * @param relIsDesc   whether the relation is descending
	 * @return true if the object is a son of the father object, false otherwise
	 */
	public static boolean isSonOfObject(IGTPObject objectFather, IGTPRelationType relType, IGTPObject objectSon, boolean relIsDesc) {
		Collection<IGTPObject> listSon = getListObjSon(objectFather, relType, relIsDesc);
		if (listSon != null) {
			for (IGTPObject obj : listSon) {
				if (obj != null) {
					if (obj.getId() != null) {
						// Objects are compared by id, not by reference.
						if (obj.getId().equals(objectSon.getId())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Converts a string to lowercase and removes any accents.
	 * 
	 * @param chaine the String string to be converted
	 * @return the converted string
	 */
	public static String getStringInLowerCaseWithoutAccent(String chaine) {
		String result = chaine.toLowerCase();
		if (chaine != null && !chaine.equals("")) {
			// "a" replacement
			result = result.replaceAll("[\u00E0\u00E1\u00E2\u00E3\u00E4\u00E5\u00C0\u00C1\u00C2\u00C3\u00C4\u00C5]", "a");
			// "e" replacement
			result = result.replaceAll("[\u00E8\u00E9\u00EA\u00EB]", "e");
			// "i" replacement
			result = result.replaceAll("[\u00EE\u00EF]", "i");
			// "o" replacement
			result = result.replaceAll("[\u00F4\u00F6]", "o");
			// "u" replacement
			result = result.replaceAll("[\u00F9\u00FB\u00FC]", "u");
			// "c" replacement
			result = result.replaceAll("\u00e7", "c");
			// "oe" replacement
			result = result.replaceAll("\u0153", "oe");
			// "ae" replacement
			result = result.replaceAll("\u00e6", "ae");

			return result;
		} else
			return chaine;
	}
	
	/**
	 * Gets the IGTPEnumValue based on a given IGTPAttributeType and value.
	 * 
	 * @param at    the IGTPAttributeType attribute type
	 * @param value the String value to be searched
	 * @return the IGTPEnumValue if found, null otherwise
	 */
	public static IGTPEnumValue getEnumeration(IGTPAttributeType at, String value) {
		IGTPConstraint constraint = at.getConstraint();
		// Matching is exact and case-sensitive, unlike the accent-insensitive matching used during
		// import.
		for (IGTPEnumValue val : constraint.getLstEnumValue())
			if (val.getValue().equals(value))
				return val;
		return null;
	}

	/**
	 * Gets the IGTPEnumValue based on a given IGTPAttributeType, value, and father node.
	 * 
	 * @param atNode the INodeDataImport node data import 
	 * @param at     the IGTPAttributeType attribute type
	 * @param value  the String value to be searched
	 * @return the IGTPEnumValue if found, null otherwise
	 */
	public static IGTPEnumValue getFiltredEnumeration(INodeDataImport<?> atNode, IGTPAttributeType at, String value) {
		IGTPEnumValue fatherValue = atNode.getFatherNode().getAttributeValue();
		// Only values filtered by the father node's current value are searched.
		if (atNode.getAttribute().getConstraint().getLstEnumValue(fatherValue) != null) {
			for (IGTPEnumValue son : atNode.getAttribute().getConstraint().getLstEnumValue(fatherValue))
				if (son.getValue().equals(value))
					return son;
		}
		return null;
	}
	
	/**
	 * Checks if the son attribute type is a valid child of the father attribute type.
	 * 
	 * @param father the IGTPAttributeType father attribute type
	 * @param son    the IGTPAttributeType son attribute type
	 * @return true if the son attribute type is a valid child of the father attribute type, false otherwise
	 */
	public static boolean checkParentValidity(IGTPAttributeType father, IGTPAttributeType son) {
		for (IGTPAttributeType at : father.getFilteredSonsAttributeType()) {
			if (at.getId().equals(son.getId()))
				return true;
		}
		return false;
	}

	/**
	 * Adds a new enum value to the given attribute type.
	 * 
	 * @param at    the IGTPAttributeType attribute type
	 * @param value the String value to be added
	 * @param userId the String user ID
	 * @return a map of error messages
	 */
	public static Map<String, Collection<String>> addEnumValue(IGTPAttributeType at, String value, String userId) {
		boolean exist = false;
		Map<String, Collection<String>> lstReasons = new HashMap<String, Collection<String>>();

		// Duplicates are detected by exact text; a duplicate returns code "1" and nothing is
		// saved.
		for (IGTPEnumValue enumVal : at.getConstraint().getLstEnumValue())
			if (enumVal.getValue().equals(value)) {
				exist = true;
				ArrayList<String> list = new ArrayList<String>();
				list.add("L'\u00e9num\u00e9ration poss\u00e8de d\u00e9j\u00e0 la valeur " + value);
				lstReasons.put("1", list);
			}
		if (exist == false) {
			// Null replaces the map, so a successful add may return whatever the save returns,
			// including null.
			lstReasons = null;
			IGTPEnumValue enumValue = GTPDataFactory.getGTPDataFactory().createUnregisteredEnumValue();
			// The order is one past the current count. For example, three values give order "4".
			String order = !at.getConstraint().getLstEnumValue().isEmpty()
					? at.getConstraint().getLstEnumValue().size() + 1 + "" : "1";
			enumValue.setOrder(order);
			enumValue.setValue(value);
			// Savability problems are returned as is and nothing is added.
			if (!A3DUtils.mapNotNullOrEmpty(lstReasons = enumValue.isSavable())) {
				at.getConstraint().addEnumValue(enumValue);
				lstReasons = at.save(userId, at.getConstraint());
			}

		}
		return lstReasons;
	}

	/**
	 * Adds a new filtered enum value to the given attribute type.
	 * 
	 * @param at           the IGTPAttributeType attribute type
	 * @param value        the String value to be added
	 * @param fatherenumValue the IGTPEnumValue father enum value
	 * @param userId       the String user ID
	 * @return a map of error messages
	 */
	public static Map<String, Collection<String>> addEnumFValue(IGTPAttributeType at, String value,
			IGTPEnumValue fatherenumValue, String userId) {
		boolean exist = false;
		Map<String, Collection<String>> lstReasons = new HashMap<String, Collection<String>>();

		// Uniqueness and order are counted only among the values under the same father.
		for (IGTPEnumValue enumVal : at.getConstraint().getLstEnumValue(fatherenumValue))
			if (enumVal.getValue().equals(value)) {
				exist = true;
				ArrayList<String> list = new ArrayList<String>();
				list.add("L'\u00e9num\u00e9ration poss\u00e8de d\u00e9j\u00e0 la valeur " + value);
				lstReasons.put("1", list);
			}

		if (exist == false) {
			lstReasons = null;
			IGTPEnumValue enumValue = GTPDataFactory.getGTPDataFactory().createUnregisteredEnumValue();
			String order = !at.getConstraint().getLstEnumValue(fatherenumValue).isEmpty()
					? at.getConstraint().getLstEnumValue(fatherenumValue).size() + 1 + "" : "1";
			enumValue.setOrder(order);
			enumValue.setValue(value);
			// The new value is tied to its father by the father's id.
			enumValue.setParentId(fatherenumValue.getId());
			if (!A3DUtils.mapNotNullOrEmpty(lstReasons = enumValue.isSavable())) {
				at.getConstraint().addEnumValue(enumValue);
				lstReasons = at.save(userId, at.getConstraint());
			}
		}
		return lstReasons;
	}

	/**
	 * Changes the value of an existing enum value.
	 * 
	 * @param at       the IGTPAttributeType attribute type
	 * @param enumValue the IGTPEnumValue enum value to be changed
	 * @param value    the String value to be set
	 * @param userId   the String user ID
	 * @return a map of error messages
	 */
	public static Map<String, Collection<String>> changeEnumValue(IGTPAttributeType at, IGTPEnumValue enumValue,
			String value, String userId) {
		enumValue.setValue(value);
		// The new text is set on the value object before validation, so a rejected change still
		// leaves it in memory.
		Map<String, Collection<String>> result = enumValue.isSavable();
		if (!A3DUtils.mapNotNullOrEmpty(result))
			result = at.save(userId, at.getConstraint());
		return result;
	}

	/**
	 * Deletes an enum value from the given attribute type.
	 * 
	 * @param at            the IGTPAttributeType attribute type
	 * @param enumValue     the IGTPEnumValue enum value to be deleted
	 * @param userId        the String user ID
	 * @return a map of error messages
	 */
	public static Map<String, Collection<String>> deleteEnumValue(IGTPAttributeType at, IGTPEnumValue enumValue,
			String userId) {
		Map<String, Collection<String>> res = null;
		res = enumValue.isDeletable();
		// Blocking reasons are returned and the value is kept.
		if (A3DUtils.mapNotNullOrEmpty(res)) {
			return res;
		} else {
			at.getConstraint().removeEnumValue(enumValue);
			return at.save(userId, at.getConstraint());
		}
	}

	/**
	 * Deletes an enum value and its associated sons from the given attribute type.
	 * 
	 * @param at            the IGTPAttributeType attribute type
	 * @param enumValue     the IGTPEnumValue enum value to be deleted
	 * @param userId        the String user ID
	 * @return a map of error messages
	 */
	public static Map<String, Collection<String>> deleteEnumValueAndEnumSonValue(IGTPAttributeType at,
			IGTPEnumValue enumValue, String userId) {
		Map<String, Collection<String>> result = new HashMap<String, Collection<String>>();

		//The enum possesses one or more filtered enumeration
		List<IGTPAttributeType> lstAttT = at.getFilteredSonsAttributeType();
		if(lstAttT != null && lstAttT.size() > 0) {
			
			// Son values of filtered son types are deleted first, depth first; the first failure
			// stops everything and the parent stays.
			for (IGTPAttributeType attT : lstAttT) {
				List<IGTPEnumValue> lstEnumSon =attT.getConstraint().getLstEnumValue(enumValue);
				if(lstEnumSon != null && lstEnumSon.size() > 0) {
					for (IGTPEnumValue sonValue : lstEnumSon) {
						
						result.putAll(deleteEnumValueAndEnumSonValue(attT, sonValue, userId));
						if(A3DUtils.mapNotNullOrEmpty(result))
							return result;
						
					}
				}
			}
		}
		
		if(A3DUtils.mapNotNullOrEmpty(result))
			return result;

		
		
		Map<String, Collection<String>> res = null;
		res = enumValue.isDeletable();
		if (A3DUtils.mapNotNullOrEmpty(res)) {
			return res;
		} else {
			at.getConstraint().removeEnumValue(enumValue);
			res = at.save(userId, at.getConstraint());
			if(A3DUtils.mapNotNullOrEmpty(res))
				return res;
		}
		return result;
	}

	/**
	 * Gets the error message for a given error code.
	 * 
	 * @param errorCode the String error code
	 * @return the error message
	 */
	public static String getErrorLibel(String errorCode) {
		// Known library messages take precedence; the local texts only cover codes the library
		// leaves empty, and an unknown code is returned unchanged.
		String result = A3DGTPUtils.getErrorLibelle(errorCode);

		if (!result.equals(""))
			return result;

		else if (errorCode.equals("1"))
			return "Valeur d'\u00e9num\u00e9ration incorrecte";

		else if (errorCode.equals("-14"))
			return "Des objets utilisants cette valeur sont instanci\u00e9. Nombre d'objet";

		else if (errorCode.equals("-3"))
			return "Cette valeur fait partie du standard A3D et ne peut \u00eatre supprim\u00e9e. Identifiant A3D";

		else if (errorCode.equals("-8"))
			return "La valeur \u00e9num\u00e9r\u00e9e est parente d'une autre valeur.";

		else if (errorCode.equals("-13"))
			return "La valeur \u00e9num\u00e9r\u00e9e existe d\u00e9j\u00e0.";

		return errorCode;
	}

	/**
	 * Gets the list of calculation constraints associated with a given attribute ID.
	 * 
	 * @param attId the String attribute ID
	 * @return a list of IGTP calculation constraints
	 */
	@SuppressWarnings("unchecked")
	protected static List<IGTPCalculConstraint> getConstraintUsingAtt(String attId) {
		List<IGTPCalculConstraint> result = new ArrayList<IGTPCalculConstraint>();

		String attIdConst = "";
		String catIdConst = "";
		String objIdConst = "";
		IGTPObjectType ot = null;

		NodeList listNodeConst = Factory.getFacadeFactory().getGTP2Facade().getConstraintInfoUsingAtt(attId);
		if (listNodeConst != null) {
			Node node = null;
			for (int i = 0; i < listNodeConst.getLength(); i++) {
				node = listNodeConst.item(i);
				// Each returned node must hold all three id elements; item(0) is read without a
				// check.
				catIdConst = A3DXMLUtils.convertNodeToNodeList(node, "ATT_TEMPLATE_CATEGORY_NUM_ID", null).item(0)
						.getTextContent();
				attIdConst = A3DXMLUtils.convertNodeToNodeList(node, "ATT_TEMPLATE_NUM_ID", null).item(0)
						.getTextContent();
				objIdConst = A3DXMLUtils.convertNodeToNodeList(node, "OBJ_TEMPLATE_NUM_ID", null).item(0)
						.getTextContent();
				ot = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objIdConst);
				// Constraints of unknown object types are skipped.
				if (ot != null) {
					result.add(ot.getCalculConstraint(
							GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(catIdConst),
							GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attIdConst)));
				}
			}
		}
		return result;
	}

	/**
	 * Treats a constraint for a given node data import and constraint.
	 * 
	 * @param node        the INodeDataImport node data import
	 * @param constraint  the IGTPCalculConstraint calculation constraint
	 * @param userId      the String user ID
	 */
	@SuppressWarnings("unchecked")
	protected static void treatConstraint(INodeDataImport node, IGTPCalculConstraint constraint, String userId) {
		Map<String, IGTPObject> objToTreat = new HashMap<String, IGTPObject>();
		// The objects to recompute are those whose attribute holds the changed enumeration value,
		// in every category the formula cites.
		for (String catId : getListCattAtt(constraint,node.getAttribute())) {
			objToTreat.putAll(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectMap(
					constraint.getObjectTypeId(), catId, node.getAttribute().getId(), node.getAttributeValue().getId(), false));
		}
		
		for(IGTPObject obj : objToTreat.values()) {
			Map<IGTPCalculConstraint, IGTPAttribute> map = new HashMap<IGTPCalculConstraint, IGTPAttribute>();
			map.put(constraint, obj.getAttribute(constraint.getCategoryId(), constraint.getAttributeTypeId()));
			// The constraint is executed on the in-memory object before its resulting value is
			// saved.
			obj.executeConstraintMap(map);
			IGTPAttribute at = obj.getAttribute(constraint.getCategoryId(), constraint.getAttributeTypeId());
			String attId = Factory.getFacadeFactory().getGTP2Facade().saveAttributeValue(userId, obj.getId(), constraint.getCategoryId(), constraint.getAttributeTypeId(), (at != null && at.getId() != null? at.getId(): null), at.getValue().getValue());
			// The save returns an id as text; a negative number means failure and is logged on the
			// node.
			if (Integer.parseInt(attId)<0) {
				node.addLog(new IntegrationLineLog("", IntegrationString.getAttSaveError(at.getAttributeType(), obj), IntegrationLineLog.ERROR, null, null)); 
			}
		}
	}

	/**
	 * Treats an enum change for a given node data import and user ID.
	 * 
	 * @param node        the INodeDataImport node data import
	 * @param userId      the String user ID
	 */
	@SuppressWarnings("unchecked")
	public static void treatEnumChange(INodeDataImport node, String userId) {
		for(IGTPCalculConstraint constraint : getConstraintUsingAtt(node.getAttribute().getId())) {
			treatConstraint(node, constraint, userId);
		}
		
	}
	/**
	 * Retrieves the list of category and attribute IDs from a calculation constraint.
	 * 
	 * @param constraint the IGTPCalculConstraint calculation constraint
	 * @param at         the IGTPAttributeType attribute type
	 * @return a list of category and attribute IDs
	 */
	protected static List<String> getListCattAtt(IGTPCalculConstraint constraint, IGTPAttributeType at) {
		List<String> result = new ArrayList<String>();
		String atId = at.getId();
		String formula = constraint.getFormula();
		// Each occurrence of ">" + attribute id + ":" starts a category id that runs up to the
		// next '<'. For example, with id "12", the formula text ">12:34<" yields "34".
		String[] tabTemp = formula.split(">" + atId + ":");
		// Index 0 is the text before the first match, so it is skipped.
		for (int i = 1; i < tabTemp.length; i++) {
			int j = 0;
			// No bound check is made here, so a match with no '<' after it ends in a
			// StringIndexOutOfBoundsException.
			while (tabTemp[i].charAt(j) != '<')
				j++;
			result.add(tabTemp[i].substring(0, j));
		}
		return result;
	}
	
	/**
	 * Downloads a document into the destination path, renaming the copy if a file with the same name already exists.
	 * 
	 * @param userId          the String user ID
	 * @param idDoc           the ID of the file to be downloaded
	 * @param fileName        the name of the file to be downloaded
	 * @param destinationPath the path where the files will be downloaded
	 * @param observers       a list of observers
	 * @return the name of the copied file
	 */
	public static String downloadFile(String userId, String idDoc, String fileName, String destinationPath, List<Observer> observers) {
		String res = null;
		try {
			res = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, idDoc, fileName, destinationPath, observers);
			if (res != null) {
				// The returned path is used only if it exists on disk; otherwise the result is
				// null rather than a name that points to nothing.
				File srcFile = new File(res);
				File dstFile = new File(destinationPath + fileName);
				if (srcFile.exists()) {
					int i = 0;
					int j = 0;
					int k = 0;
					
					String name = A3DFileUtils.getFileNameWithoutExtension(fileName);
					String ext = A3DFileUtils.getFileExtension(fileName);
					// Find a free name with a three digit suffix, giving up after 999 tries
					while (dstFile.exists()) {
						// The three counters form a decimal suffix, last digit first: the loop
						// tries "_001" to "_009", then "_010", and so on up to "_999". On the next
						// clash all three wrap at 9, so null is returned after 999 taken names.
						if (i++ == 9) {
							i = 0;
							if (j++ == 9) {
								j = 0;
								if (k++ == 9) {
									return null;
								}
							}
						}
						// The extension is appended exactly as returned for the original file
						// name, so "plan.dwg" becomes name + "_001" + ext.
						dstFile = new File(destinationPath + name + "_" + k + j + i + ext);
					}
					// The download lands under its own name first; it is copied to the free name
					// and the source is deleted, so only the renamed copy remains.
					FileUtils.copyFile(srcFile, dstFile);
					srcFile.delete();
					
					res = dstFile.getName();
				} else 
					res = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}
}
