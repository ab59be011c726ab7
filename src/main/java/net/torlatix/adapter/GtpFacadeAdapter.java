/*
 * Turns GtpFacade calls into server requests. Most methods copy their arguments into a fresh
 * string-keyed map and pass it, with a numeric request code, to the inherited executionImpl. They
 * get back an XMLElement from executeRequest or a NodeList from executeRequestWithoutTag. Others
 * name a GtpService operation and go through executeService or executeServiceWithoutTag. File
 * transfers build Request objects from RElement and RFile parts, then either queue them on a
 * caller-supplied UploadThread or DownloadThread or run them at once through the transfer facade
 * obtained from Factory. The class keeps no state of its own, and a few methods send several
 * requests in a fixed order on one reused map.
 */
package net.torlatix.adapter;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;

import nanoxml.XMLElement;

import net.torlatix.facade.GtpFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract, so only subclasses are instantiated; the executionImpl and logger used throughout are
 * not declared here and are inherited.
 */
@SuppressWarnings("unchecked")
public abstract class GtpFacadeAdapter extends FacadeAdapter implements GtpFacade {

	/**
	 * Pins the version identifier Java serialization checks on read; changing it makes previously
	 * serialized forms of this type unreadable.
	 */
	private static final long serialVersionUID = -2629279134584078883L;

	/**
	 * Sends the caller's map unchanged, so the caller must supply every key the request needs;
	 * nothing is added here, not even the LANG=FR entry that most loaders below insert themselves.
	 */
	public XMLElement addAttType(HashMap<String, String> param) {
		return executionImpl.executeRequest("15079", param);
	}

	/**
	 * Scopes the load to one workspace: ID_ETP carries the workspace id, as updateWorkspace shows
	 * by putting idWs under the same key. The int becomes text by concatenation, so idEtp 7 is
	 * sent as "7", and LANG is fixed to FR.
	 */
	public XMLElement loadAttCatalogue(int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("LANG", "FR");
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15624", param);
	}

	/**
	 * Builds exactly the same two entries as loadAttCatalogue (ID_ETP and LANG=FR); only the
	 * request code differs. The order of the put calls has no effect on what the HashMap holds.
	 */
	public XMLElement loadAttType(int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", "" + idEtp);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15623", param);
	}

	/**
	 * Takes no arguments; LANG=FR is the only entry sent.
	 */
	public XMLElement loadDomain() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15021", param);
	}

	/**
	 * Sends only ID_ETP; unlike loadAttType and most other loaders, it adds no LANG entry.
	 */
	public XMLElement loadUnit(int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15027", param);
	}

	/**
	 * Workspace-scoped load with LANG=FR. The next three methods instead take an Integer id and
	 * send it alone under ID.
	 */
	public XMLElement loadFilteredEnum(int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", "" + idEtp);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("71990", param);
	}
	
	/**
	 * Because id is an Integer joined into a String, a null argument does not throw here:
	 * concatenation stores the four-letter text null under ID. The same holds for loadEnumValues
	 * and hasChildren.
	 */
	public XMLElement loadEnumValuesByAttParentId(Integer id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		return executionImpl.executeRequest("71991", param);
	}
	
	public XMLElement loadEnumValues(Integer id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		return executionImpl.executeRequest("71993", param);
	}
 
	/**
	 * Returns the XMLElement exactly as executeRequest gives it; no boolean is derived in this
	 * method, so callers must read the answer from the element.
	 */
	public XMLElement hasChildren(Integer id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		return executionImpl.executeRequest("71992", param);
	}

	/**
	 * Scoped by user rather than workspace: ID_USER carries idUser, with LANG=FR.
	 */
	public XMLElement loadVisibleWorkspaces(int idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_USER", "" + idUser);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15610", param);
	}

	/**
	 * Goes through a named GtpService operation instead of a request code, which is why the map is
	 * typed Map<String,Object>. The tag name handed to executeServiceWithoutTag is spelled
	 * reponse, and each service method below passes its own spelling unchanged.
	 */
	public XMLElement loadAttTypeData(String id) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("ID", "" + id);
		param.put("LANG", "FR");
		return executionImpl.executeServiceWithoutTag("GtpService.loadAttTypeData", param, "reponse");
	}

	/**
	 * Like addAttType, forwards the caller's map as-is under a different request code, so key
	 * completeness is the caller's responsibility.
	 */
	public XMLElement saveAttType(HashMap<String, String> param) {
		return executionImpl.executeRequest("15080", param);
	}

	/**
	 * delInfoAttType and delAttType send an identical single-key map (ID); only the request code
	 * tells them apart, so swapping the two methods sends the same data to a different request.
	 */
	public XMLElement delInfoAttType(String idAt) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + idAt);
		return executionImpl.executeRequest("15067", param);
	}

	public XMLElement delAttType(String idAt) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + idAt);
		return executionImpl.executeRequest("15006", param);
	}

	/**
	 * Same ID-only map as the two delete calls above, under its own request code.
	 */
	public XMLElement getAttTypeInfos(String idAt) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + idAt);
		return executionImpl.executeRequest("15064", param);
	}

	/**
	 * name passes through concatenation, so a null name arrives under ATT_UNIT as the text null
	 * rather than as a missing value.
	 */
	public XMLElement addUnit(String name, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ATT_UNIT", "" + name);
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15028", param);
	}

	/**
	 * ID holds the unit code and NEWVAL the replacement text; both go through concatenation, so a
	 * null becomes the text null.
	 */
	public XMLElement updateUnit(String code, String newVal) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + code);
		param.put("NEWVAL", "" + newVal);
		return executionImpl.executeRequest("15066", param);
	}

	public XMLElement delUnit(String code) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + code);
		return executionImpl.executeRequest("15026", param);
	}

	/**
	 * id is stored as given, so a null id becomes a null map value (HashMap accepts those) rather
	 * than the text null produced by the "" + x pattern used elsewhere.
	 */
	public XMLElement loadAttCategory(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", id);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15005", param);
	}

	/**
	 * Only idEtp is converted by concatenation; id, idParent, name and type are stored raw, so
	 * nulls stay null in the map.
	 */
	public XMLElement saveCategory(String id, String name, String idParent, String type, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", id);
		param.put("IDPARENT", idParent);
		param.put("NAME", name);
		param.put("LANG", "FR");
		param.put("TYPE_CAT", type);
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15007", param);
	}

	/**
	 * Pairs the id with TYPE_CAT, the same key saveCategory sends, so both calls carry the
	 * category type in the same slot.
	 */
	public XMLElement delCat(String id, String type) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		param.put("TYPE_CAT", type);
		return executionImpl.executeRequest("15009", param);
	}
	
	/**
	 * Keys are mixed case (Requete_Creator, Ws_Id) and the workspace id travels under Ws_Id
	 * instead of ID_ETP. Map keys are case-sensitive, so the spelling must stay exactly as
	 * written.
	 */
	public XMLElement getRequete(String Requete_Creator, int idEtp ) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Requete_Creator", Requete_Creator);
		param.put("Ws_Id", ""+idEtp);
		return executionImpl.executeRequest("30001", param);
	}

	/**
	 * attOrder is forwarded as text under ATT_ORDER; no parsing or range check happens here, so
	 * "3" and "x" are sent alike.
	 */
	public XMLElement addAttCategory(String idAtt, String idCat, String attOrder) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", idAtt);
		param.put("IDPARENT", idCat);
		param.put("ATT_ORDER", attOrder);
		return executionImpl.executeRequest("15008", param);
	}

	/**
	 * Sends the attribute id with both the old and the new category id in one request, instead of
	 * a removeAttCat call followed by an addAttCategory call.
	 */
	public XMLElement moveAttCategory(String idAtt, String idCatOld, String idCatNew) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDATT", idAtt);
		param.put("IDCAT_OLD", idCatOld);
		param.put("IDCAT_NEW", idCatNew);
		return executionImpl.executeRequest("15629", param);
	}

	/**
	 * Unlike addAttCategory, only idAtt goes through concatenation; idCat is stored raw under
	 * IDPARENT.
	 */
	public XMLElement removeAttCat(String idAtt, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + idAtt);
		param.put("IDPARENT", idCat);
		return executionImpl.executeRequest("15010", param);
	}

	/**
	 * IDUSER is written without an underscore here, while loadVisibleWorkspaces uses ID_USER; each
	 * method keeps its own key.
	 */
	public XMLElement loadLinks(int idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDUSER", "" + idUser);
		return executionImpl.executeRequest("15069", param);
	}

	/**
	 * Combines workspace scoping (ID_ETP) and user scoping (IDUSER) with LANG=FR; both ints are
	 * converted by concatenation.
	 */
	public XMLElement loadAllObjType(int idEtp, int idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", "" + idEtp);
		param.put("LANG", "FR");
		param.put("IDUSER", "" + idUser);
		return executionImpl.executeRequest("15605", param);
	}

	public XMLElement loadObjCatalogue(int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", "" + idEtp);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15600", param);
	}

	/**
	 * Both ints are converted by concatenation; no LANG entry is sent.
	 */
	public XMLElement saveObjetType(int idCreator, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDCREATOR", "" + idCreator);
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15620", param);
	}

	/**
	 * Unlike the executeServiceWithoutTag helpers, this calls executeService and unwraps the
	 * reponse element itself.
	 */
	public XMLElement loadObjTypeData(String id, String idCat, String idUser) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("ID", id);
		param.put("LANG", "FR");
		param.put("IDCAT", idCat);
		// A null idUser leaves the IDUSER key out entirely, so the service sees no key rather than
		// a null value.
		if (idUser != null)
		param.put("IDUSER", idUser);
		// When getElement yields null, the ternary below returns null instead of calling
		// getXMLElementValue on it.
		RElement relt = executionImpl.executeService("GtpService.loadObjTypeData", param).getElement("reponse");
		return (relt != null ? relt.getXMLElementValue() : null);
	}

	/**
	 * Sends the object type id with its workspace; a null id is sent as the text null.
	 */
	public XMLElement delObjType(String id, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15621", param);
	}

	/**
	 * All three ids pass through concatenation. delAttObj builds an identical map shape under
	 * another request code, so the two differ only in the code they send.
	 */
	public XMLElement addAttObj(String idObj, String idAtt, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJ", "" + idObj);
		param.put("IDATT", "" + idAtt);
		param.put("IDCAT", "" + idCat);
		return executionImpl.executeRequest("15019", param);
	}

	/**
	 * Keys here (IDOBJETTYPE, IDATTTYPE, IDCATATT) differ from the IDOBJ/IDATT/IDCAT set that
	 * addAttObj uses for similar arguments; the ids are stored raw and only idEtp is converted.
	 */
	public XMLElement setAttTypeVisible(String idObjType, String idAttType, String idCatType, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJETTYPE", idObjType);
		param.put("IDATTTYPE", idAttType);
		param.put("IDCATATT", idCatType);
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15047", param);
	}

	public XMLElement delAttObj(String idObj, String idAtt, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJ", "" + idObj);
		param.put("IDATT", "" + idAtt);
		param.put("IDCAT", "" + idCat);
		return executionImpl.executeRequest("15022", param);
	}

	/**
	 * Describes two attributes of one category, each with a position, in a single request. All
	 * values are text: idAtt1=5, pos1=2, idAtt2=9, pos2=3 give IDATT1=5, POS1=2, IDATT2=9, POS2=3.
	 */
	public XMLElement moveAttObjType(String idObjType, String idCat, 
			String idAtt1, String pos1, String idAtt2, String pos2) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJ", "" + idObjType);
		param.put("IDCAT", "" + idCat);
		param.put("IDATT1", "" + idAtt1);
		param.put("POS1", "" + pos1);
		param.put("IDATT2", "" + idAtt2);
		param.put("POS2", "" + pos2);
		return executionImpl.executeRequest("15134", param);
	}

	/**
	 * Only id and name go through concatenation; componentId, maintenanceStrategyId and iconCode
	 * are stored raw, so nulls remain null. The icon code travels under the key ICONE.
	 */
	public XMLElement setObjTypeName(String id, String name,  String iconCode, String componentId, String maintenanceStrategyId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		param.put("NAME", "" + name);
		param.put("LANG", "FR");
		param.put("COMPONENT_ID", componentId);
		param.put("MAINTENANCE_STRATEGY_ID", maintenanceStrategyId);
		param.put("ICONE", iconCode);
		return executionImpl.executeRequest("15025", param);
	}

	/**
	 * Same ID plus LANG=FR shape as loadAttCategory, with its own request code.
	 */
	public XMLElement loadAttCategoryConstraints(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", id);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15081", param);
	}

	/**
	 * The id goes under ATT_NUM_ID, stored raw.
	 */
	public XMLElement getAttTypeRequest(String attTypeId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ATT_NUM_ID", attTypeId);

		return executionImpl.executeRequest("30022", param);
	}

	/**
	 * Stored raw under ID_OT, the same key getCategoriesFromOt uses for its object type id.
	 */
	public XMLElement delObjetTypeComposition(String idOt) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_OT", idOt);
		return executionImpl.executeRequest("15801", param);
	}

	public XMLElement getObjTypeInfos(String id)  {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		return executionImpl.executeRequest("15065", param);
	}

	public XMLElement canModifyAttributeType(String id, int defRes) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ATT_ID", id);
		return executionImpl.executeRequest("15082", param);
	}

	/**
	 * enumValueExist below sends these same two keys plus ENUM_VALUE, so the two calls differ by
	 * one entry and their request codes.
	 */
	public XMLElement enumValueIsUsed(String enumId, String enumValueId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ENUM_ID", enumId);
		param.put("ENUM_VALUE_ID", enumValueId);
		return executionImpl.executeRequest("15083", param);
	}

	public XMLElement enumValueExist(String enumId, String enumValueId, String enumValue) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ENUM_ID", enumId);
		param.put("ENUM_VALUE_ID", enumValueId);
		param.put("ENUM_VALUE", enumValue);
		return executionImpl.executeRequest("15084", param);
	}

	/**
	 * Object-side counterpart of loadAttCategory: same ID plus LANG=FR shape under another request
	 * code.
	 */
	public XMLElement loadObjCategory(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", id);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15015", param);
	}

	/**
	 * Mirrors addAttCategory with OBJ_ORDER in place of ATT_ORDER; the order is forwarded as
	 * unparsed text.
	 */
	public XMLElement addObjCategory(String idObj, String idCat, String objOrder) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", idObj);
		param.put("IDPARENT", idCat);
		param.put("OBJ_ORDER", objOrder);
		return executionImpl.executeRequest("15018", param);
	}

	/**
	 * Mirrors removeAttCat: idObj is converted by concatenation, idCat stored raw under IDPARENT.
	 */
	public XMLElement removeObjCat(String idObj, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + idObj);
		param.put("IDPARENT", idCat);
		return executionImpl.executeRequest("15020", param);
	}

	/**
	 * Workspace-scoped load with LANG=FR.
	 */
	public XMLElement loadRelType(int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("LANG", "FR");
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15029", param);
	}

	/**
	 * The rule id travels under IDRULE; a null id is sent as the text null.
	 */
	public XMLElement delRegle(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDRULE", "" + id);
		return executionImpl.executeRequest("15032", param);
	}

	/**
	 * Creation takes a name and workspace; a null name is sent as the text null.
	 */
	public XMLElement addRelType(String name, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NAME", "" + name);
		param.put("LANG", "FR");
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15035", param);
	}

	/**
	 * objContenus is one string sent under TAB_CONTENU; nothing is split or joined here, so any
	 * list format inside it is up to the caller.
	 */
	public XMLElement majRegle(String idRel, String idObjetConteneur, String objContenus) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDGROUP", "" + idRel);
		param.put("IDCONTENEUR", "" + idObjetConteneur);
		param.put("TAB_CONTENU", "" + objContenus);
		return executionImpl.executeRequest("15033", param);
	}

	/**
	 * loadConteneurs and loadContenu build identical maps (ID and LANG=FR) and differ only in
	 * request code.
	 */
	public XMLElement loadConteneurs(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15030", param);
	}

	public XMLElement loadContenu(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15031", param);
	}

	/**
	 * All three ids are stored raw, so null arguments become null map values.
	 */
	public XMLElement loadRequestConstraint(String objId, String catId, String attId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("OBJ_ID", objId);
		param.put("CAT_ID", catId);
		param.put("ATT_ID", attId);
		return executionImpl.executeRequest("15085", param);
	}

	/**
	 * Rename call: ID and NAME go through concatenation and LANG is fixed to FR.
	 */
	public XMLElement setRelTypeName(String id, String name) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		param.put("NAME", "" + name);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15036", param);
	}

	public XMLElement delRelType(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID", "" + id);
		return executionImpl.executeRequest("15034", param);
	}

	/**
	 * Service-named call with tag reponse; both the id and the name are stored raw.
	 */
	public XMLElement getCategoriesFromOt(String idOt, String nameOt) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("ID_OT", idOt);
		param.put("NAME_OT", nameOt);
		param.put("LANG", "FR");
		return executionImpl.executeServiceWithoutTag("GtpService.getCategoriesFromOt", param, "reponse");

	}

	public XMLElement delCatObj(String idObj, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJ", "" + idObj);
		param.put("IDCAT", "" + idCat);
		return executionImpl.executeRequest("15023", param);
	}

	/**
	 * Workspace-scoped load with LANG=FR.
	 */
	public XMLElement loadVueType(int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", "" + idEtp);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15625", param);
	}

	/**
	 * The view type id goes under NUMPAT and the root id under IDROOT; the tag passed here is
	 * spelled response, not reponse.
	 */
	public XMLElement loadVueTypeData(String idVueType, String idRoot) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("NUMPAT", idVueType);
		param.put("IDROOT", idRoot);
		param.put("LANG", "FR");
		return executionImpl.executeServiceWithoutTag("GtpService.loadVueTypeData", param, "response");
	}

	/**
	 * Creation by name within a workspace, with LANG=FR.
	 */
	public XMLElement addVueType(String name, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NAME", "" + name);
		param.put("LANG", "FR");
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15045", param);
	}
	
	/**
	 * Deletion key is S_NUMPAT, the prefixed form of the NUMPAT key loadVueTypeData uses for the
	 * view type id.
	 */
	public XMLElement delVueType(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_NUMPAT", "" + id);
		return executionImpl.executeRequest("15046", param);
	}

	/**
	 * All five values are stored raw; S_NUMPAT carries the view type id as in delVueType, and
	 * codeTypeNode goes under S_NODETYPE.
	 */
	public XMLElement setNodeType(String idVueType, String idNodePere, String idRule, String idObjOUidNode, String codeTypeNode) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_NUMPAT", idVueType);
		param.put("S_NUMPERE", idNodePere);
		param.put("S_NUMRULE", idRule);
		param.put("S_NUMOBJTYPE", idObjOUidNode);
		param.put("S_NODETYPE", codeTypeNode);
		return executionImpl.executeRequest("15043", param);
	}

	/**
	 * Service-named call with tag reponse; idObjType is stored raw under IDOBJ.
	 */
	public XMLElement loadObjTypeMenu(String idObjType)  {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("IDOBJ", idObjType);
		param.put("LANG", "FR");
        return executionImpl.executeServiceWithoutTag("GtpService.loadObjTypeMenu", param, "reponse");
	}

	/**
	 * Same S_NUMPAT key for the view type as setNodeType, plus the node id under S_NUMNODE.
	 */
	public XMLElement delNodeType(String idVueType, String idNode) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_NUMPAT", idVueType);
		param.put("S_NUMNODE", idNode);
		return executionImpl.executeRequest("15044", param);
	}

	/**
	 * up_down is forwarded as text under UP_DOWN; no value check happens here.
	 */
	public XMLElement moveNode(String idVueType, String idNode, String up_down) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_NUMOPE", "" + idVueType);
		param.put("S_NUMNODE", "" + idNode);
		param.put("UP_DOWN", "" + up_down);
		return executionImpl.executeRequest("15135", param);
	}

	/**
	 * Every value except newLinkName passes through concatenation, so nulls become the text null;
	 * mode travels under BCRE.
	 */
	public XMLElement setLink(String oldLinkName, String newLinkName, String idObj1, String idCat1, String idAtt1, String idObj2, String idCat2, String idAtt2, String mode) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("OLDLINKNAME", "" + oldLinkName);
		// A null newLinkName leaves NEWLINKNAME out of the map instead of sending the text null.
		if (newLinkName != null) {
			param.put("NEWLINKNAME", "" + newLinkName);
		}
		param.put("IDOBJTYPE1", "" + idObj1);
		param.put("IDCATATT1", "" + idCat1);
		param.put("IDATTTYPE1", "" + idAtt1);
		param.put("IDOBJTYPE2", "" + idObj2);
		param.put("IDCATATT2", "" + idCat2);
		param.put("IDATTTYPE2", "" + idAtt2);
		param.put("BCRE", "" + mode);
		return executionImpl.executeRequest("15070", param);
	}

	public XMLElement delLink(String LinkName) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("LINKNAME", "" + LinkName);
		return executionImpl.executeRequest("15071", param);
	}

	/**
	 * The NUMADM argument travels under NUMINT.
	 */
	public XMLElement loadViewAdmin(String NUMADM, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NUMINT", "" + NUMADM);
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15105", param);
	}

	/**
	 * The view id goes under S_PROJECT_NUM_ID.
	 */
	public XMLElement loadAdminFromView(String idView) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_PROJECT_NUM_ID", "" + idView);
		return executionImpl.executeRequest("15107", param);
	}

	/**
	 * The view id goes under NUMOPE here.
	 */
	public XMLElement loadIntervenantFromView(String idView) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NUMOPE", "" + idView);
		return executionImpl.executeRequest("15106", param);
	}

	/**
	 * Runs the GtpService operation for its effect only: the result of executeService is discarded
	 * and nothing is returned. S_USERID travels under INITIATEUR; the four strings are stored raw.
	 */
	public void setIntervView(String INTERVENANTS, String COMPANIES, String S_USERID, String CODE_PRF) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("INTERVENANTS", INTERVENANTS);
		param.put("COMPANIES", COMPANIES);
		param.put("INITIATEUR",S_USERID);
		param.put("CODE_PRF",CODE_PRF);
		executionImpl.executeService("GtpService.setIntervView", param);
	}

	/**
	 * Both values are stored raw.
	 */
	public XMLElement supIntervenant(String numOpe, String numInt) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NUMOPE", numOpe);
		param.put("NUMINT", numInt);
		return executionImpl.executeRequest("15104", param);
	}

	/**
	 * Service-named call with tag response; the id is converted by concatenation.
	 */
	public XMLElement loadObjTypeRight(String idObjType)  {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("OBJ_TYPE_ID", "" + idObjType);
		return executionImpl.executeServiceWithoutTag("GtpService.loadObjTypeRight", param, "response");
	}

	public XMLElement loadIntervenantByUserGroup(int idEtp) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeServiceWithoutTag("GtpService.loadIntervenantByUserGroup", param, "response");
	}

	/**
	 * Flattens a table of user id to right into two parallel comma-separated strings, TAB_IDUSER
	 * and TAB_DROIT, sent with the object id and BRIGHT.
	 */
	public XMLElement addUserObjRight(String idObjet, Hashtable<String, String> listInsert, String bRight) {
		HashMap<String, String> param = new HashMap<String, String>();
		String listeUsers = "";
		String listeDroits = "";
		Enumeration<?> eUsers = listInsert.keys();
		Enumeration<?> eDroits = listInsert.elements();
		// The first value and the first key are taken before the loop, so an empty table throws
		// NoSuchElementException here and no request is sent.
		listeDroits = (String) eDroits.nextElement();
		listeUsers = (String) eUsers.nextElement();
		// Only the key enumeration is tested; both enumerations cover the table's same entry
		// count, so the value enumeration cannot run out first. Joins use a comma and a space
		// here: {4=R, 9=W} yields strings like "4, 9" and "R, W".
		while (eUsers.hasMoreElements()) {
			listeUsers = listeUsers + ", " + (String) eUsers.nextElement();
			listeDroits = listeDroits + ", " + (String) eDroits.nextElement();
		}
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDUSER", listeUsers);
		param.put("TAB_DROIT", listeDroits);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15503", param);
	}

	/**
	 * Same flattening as addUserObjRight but with a bare comma: {4=R, 9=W} yields "4,9" and "R,W".
	 * Each right lines up with its user by position because keys() and elements() are read in step
	 * over the same table.
	 */
	public XMLElement setUserObjRight(String idObjet, Hashtable<String, String> listUpdate, String bRight) {
		HashMap<String, String> param = new HashMap<String, String>();
		String listeUsers = "";
		String listeDroits = "";
		Enumeration<?> eUsers = listUpdate.keys();
		Enumeration<?> eDroits = listUpdate.elements();
		listeDroits = (String) eDroits.nextElement();
		listeUsers = (String) eUsers.nextElement();
		while (eUsers.hasMoreElements()) {
			listeUsers = listeUsers + "," + (String) eUsers.nextElement();
			listeDroits = listeDroits + "," + (String) eDroits.nextElement();
		}
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDUSER", listeUsers);
		param.put("TAB_DROIT", listeDroits);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15504", param);
	}

	/**
	 * Group version of the pairing: table keys are group ids sent as TAB_IDUG, values are rights
	 * sent as TAB_DROIT, both comma-joined. An empty table throws NoSuchElementException before
	 * any request.
	 */
	public XMLElement addUGObjRight(String idObjet, Hashtable<String, String> listInsert, String bRight) {
		HashMap<String, String> param = new HashMap<String, String>();
		String listeUg = "";
		String listeDroits = "";
		Enumeration<?> eUG = listInsert.keys();
		Enumeration<?> eDroits = listInsert.elements();
		listeDroits = (String) eDroits.nextElement();
		listeUg = (String) eUG.nextElement();
		while (eUG.hasMoreElements()) {
			listeUg = listeUg + "," + (String) eUG.nextElement();
			listeDroits = listeDroits + "," + (String) eDroits.nextElement();
		}
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDUG", listeUg);
		param.put("TAB_DROIT", listeDroits);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15508", param);
	}

	/**
	 * Same group pairing as addUGObjRight under another request code; the table must be non-empty.
	 */
	public XMLElement setUGObjRight(String idObjet, Hashtable<String, String> listUpdate, String bRight) {
		HashMap<String, String> param = new HashMap<String, String>();
		String listeUg = "";
		String listeDroits = "";
		Enumeration<?> eUG = listUpdate.keys();
		Enumeration<?> eDroits = listUpdate.elements();
		listeDroits = (String) eDroits.nextElement();
		listeUg = (String) eUG.nextElement();
		while (eUG.hasMoreElements()) {
			listeUg = listeUg + "," + (String) eUG.nextElement();
			listeDroits = listeDroits + "," + (String) eDroits.nextElement();
		}
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDUG", listeUg);
		param.put("TAB_DROIT", listeDroits);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15507", param);
	}

	/**
	 * User and object ids are stored raw under S_ID_USER and S_ID_OBJ.
	 */
	public XMLElement loadUserObjRight(String idUser, String idObjet) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_USER", idUser);
		param.put("S_ID_OBJ", idObjet);
		return executionImpl.executeRequest("15521", param);
	}

	/**
	 * Like loadUserObjRight, but scoped by category with S_ID_CAT.
	 */
	public XMLElement loadUserObjRightFromCat(String idUser, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_USER", idUser);
		param.put("S_ID_CAT", idCat);
		return executionImpl.executeRequest("15525", param);
	}

	/**
	 * ID_OBJ is converted by concatenation, and the call is scoped to one workspace with LANG=FR.
	 */
	public XMLElement loadCatAttFromObjtForThisETP(String idObj, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_OBJ", "" + idObj);
		param.put("LANG", "FR");
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15602", param);
	}

	/**
	 * Group-scoped counterpart of loadUserObjRight, with the profile id under S_ID_UG.
	 */
	public XMLElement loadProfilObjRight(String idProfil, String idObjet) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_UG", idProfil);
		param.put("S_ID_OBJ", idObjet);
		return executionImpl.executeRequest("15531", param);
	}

	/**
	 * Group and category ids are stored raw.
	 */
	public XMLElement loadUgObjRightFromCat(String idUg, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_UG", idUg);
		param.put("S_ID_CAT", idCat);
		return executionImpl.executeRequest("15547", param);
	}

	/**
	 * Joins the Vector's entries in index order with commas, so [12, 15, 20] becomes TAB_IDOBJ
	 * "12,15,20"; one right (DROIT) applies to all of them. An empty Vector throws
	 * NoSuchElementException at the first nextElement, and a non-String entry throws
	 * ClassCastException.
	 */
	public XMLElement setObjRightUg(String idUg, Vector<?> listObjets, String droit, String bRight) {
		String listeObjets = "";
		Enumeration<?> eObjets = listObjets.elements();
		listeObjets = (String) eObjets.nextElement();
		while (eObjets.hasMoreElements()) {
			listeObjets = listeObjets + "," + (String) eObjets.nextElement();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("TAB_IDOBJ", listeObjets);
		param.put("IDUG", idUg);
		param.put("DROIT", droit);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15549", param);
	}

	/**
	 * Same object-list join as setObjRightUg, with the target sent as IDUSER instead of IDUG.
	 */
	public XMLElement setObjRightUser(String idUser, Vector<?> listObjets, String droit, String bRight) {
		String listeObjets = "";
		Enumeration<?> eObjets = listObjets.elements();
		listeObjets = (String) eObjets.nextElement();
		while (eObjets.hasMoreElements()) {
			listeObjets = listeObjets + "," + (String) eObjets.nextElement();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("TAB_IDOBJ", listeObjets);
		param.put("IDUSER", idUser);
		param.put("DROIT", droit);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15524", param);
	}

	/**
	 * Same object-list join and keys as setObjRightUg, under another request code.
	 */
	public XMLElement addObjRightUg(String idUg, Vector<?> listObjets, String droit, String bRight) {
		String listeObjets = "";
		Enumeration<?> eObjets = listObjets.elements();
		listeObjets = (String) eObjets.nextElement();
		while (eObjets.hasMoreElements()) {
			listeObjets = listeObjets + "," + (String) eObjets.nextElement();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("TAB_IDOBJ", listeObjets);
		param.put("IDUG", idUg);
		param.put("DROIT", droit);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15548", param);
	}

	/**
	 * Sends only the object id.
	 */
	public XMLElement changeObjetStatut(String idObj) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJ", idObj);
		return executionImpl.executeRequest("15630", param);
	}

	/**
	 * Sets one right for many users of a workspace, then sends one follow-up request per user
	 * chosen by the right's value.
	 */
	public XMLElement setUserRightWorkspace(Vector<?> vecUsers, String right, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", "" + idEtp);
		Enumeration<?> eUsr = vecUsers.elements();
		// The first entry is read before the loop, so an empty Vector throws
		// NoSuchElementException before any request; ["4","9"] joins to "4,9".
		String listeUsers = (String) eUsr.nextElement();
		while (eUsr.hasMoreElements()) {
			listeUsers = listeUsers + "," + (String) eUsr.nextElement();
		}
		param.put("TAB_ID_USER", listeUsers);
		param.put("RIGHT", right);
		// The main request goes first, and its result is what the method returns; the follow-up
		// results below are discarded.
		XMLElement xml = executionImpl.executeRequest("15613", param);
		// A second enumeration walks the same Vector again, since the first was used up by the
		// join.
		Enumeration<?> eUsrLog = vecUsers.elements();
		while (eUsrLog.hasMoreElements()) {
			String elcurr = (String) eUsrLog.nextElement();
			// For ADM each user gets a follow-up with just NUMUSER; clear() first drops ID_ETP,
			// TAB_ID_USER and RIGHT from the reused map. With right ADM and ["4","9"], two
			// follow-ups go out, NUMUSER=4 then NUMUSER=9. A null right throws
			// NullPointerException here, after the main request has already been sent.
			if (right.equals("ADM")) {
				param.clear();
				param.put("NUMUSER", elcurr);
				executionImpl.executeRequest("15137", param);
			}
			// USR takes a different follow-up request code; any right other than ADM or USR sends
			// no follow-ups at all.
			if (right.equals("USR")) {
				param.clear();
				param.put("NUMUSER", elcurr);
				executionImpl.executeRequest("15128", param);
			}
		}
		return xml;
	}

	/**
	 * S_CIVILITY is always sent as an empty string; the other values are stored raw.
	 */
	public XMLElement setUser(String idUser, String name, String firstName, String idGroup) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_USER", idUser);
		param.put("S_CIVILITY", "");
		param.put("S_NAME", name);
		param.put("S_FIRSTNAME", firstName);
		param.put("S_ID_GROUP", idGroup);
		return executionImpl.executeRequest("15100", param);
	}

	/**
	 * The group id travels under S_ID_GROUP_USER.
	 */
	public XMLElement setGroup(String idGroup, String name) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_GROUP_USER", idGroup);
		param.put("S_NAME", name);
		return executionImpl.executeRequest("15136", param);
	}

	/**
	 * idWs goes under ID_ETP, the key the rest of this class uses for the workspace id.
	 */
	public XMLElement updateWorkspace(String idWs, String nameWs, String shortName) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", idWs);
		param.put("NAME_ETP", nameWs);
		param.put("SHORTNAME_ETP", shortName);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15616", param);
	}

	/**
	 * The object id goes under S_NUM_ID here, with the workspace as ID_ETP.
	 */
	public XMLElement loadAttSimple(String idObj, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_NUM_ID", "" + idObj);
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15118", param);
	}

	/**
	 * Both ids pass through concatenation.
	 */
	public XMLElement delAttTabLine(String idAtt, String idAttTabLine) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ATT_NUM_ID", "" + idAtt);
		param.put("S_LIGNE_NUM_ID", "" + idAttTabLine);
		return executionImpl.executeRequest("15127", param);
	}

	/**
	 * The type id is stored raw under ATT_TYPE_ID.
	 */
	public XMLElement getEnumValues(String att_type) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ATT_TYPE_ID", att_type);
		return executionImpl.executeRequest("15078", param);
	}

	/**
	 * Creates a workspace with idUser as its creator, then sends a follow-up for that same user
	 * under the request code setUserRightWorkspace sends for right ADM.
	 */
	public XMLElement addWorkspace(String name, String shortname, int idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NAME", name);
		param.put("SHORTNAME", shortname);
		param.put("LANG", "FR");
		param.put("CREATEUR", "" + idUser);
		XMLElement xml = executionImpl.executeRequest("15615", param);
		// The map is cleared before reuse, so the follow-up carries only NUMUSER; the first
		// response is kept and returned, and the follow-up result is discarded.
		param.clear();
		param.put("NUMUSER", "" + idUser);
		executionImpl.executeRequest("15137", param);
		return xml;
	}

	/**
	 * Comma-joins the ids in list order, so ["3","8","11"] becomes TAB_ID_ETP "3,8,11". An empty
	 * list throws IndexOutOfBoundsException at get(0), and a non-String element throws
	 * ClassCastException.
	 */
	public XMLElement deleteWorkspace(ArrayList<?>  tabWs) {
		HashMap<String, String> param = new HashMap<String, String>();
		String listeWs = (String) tabWs.get(0);
		for (int i = 1; i < tabWs.size(); i++) {
			listeWs = listeWs + "," + (String) tabWs.get(i);
		}
		param.put("TAB_ID_ETP", listeWs);
		return executionImpl.executeRequest("15617", param);
	}

	/**
	 * User-to-right table flattened as in setUserObjRight, comma-joined, and sent with the
	 * attribute, category and object ids. The table must be non-empty.
	 */
	public XMLElement addUserAttRight(String idAtt, String idCat, String idObjet, Hashtable<String, String> listInsert) {
		String listeUsers = "";
		String listeDroits = "";
		Enumeration<?> eUsers = listInsert.keys();
		Enumeration<?> eDroits = listInsert.elements();
		listeDroits = (String) eDroits.nextElement();
		listeUsers = (String) eUsers.nextElement();
		while (eUsers.hasMoreElements()) {
			listeUsers = listeUsers + "," + (String) eUsers.nextElement();
			listeDroits = listeDroits + "," + (String) eDroits.nextElement();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDATT", idAtt);
		param.put("IDCAT", idCat);
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDUSER", listeUsers);
		param.put("TAB_DROIT", listeDroits);
		return executionImpl.executeRequest("15518", param);
	}

	/**
	 * Removes by the constraint id under REQ_CSTR_ID; loadRequestConstraintMappings below uses the
	 * same key.
	 */
	public XMLElement deleteRequestConstraint(String reqCstrId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("REQ_CSTR_ID", reqCstrId);
		return executionImpl.executeRequest("15087", param);
	}

	public XMLElement loadRequestConstraintMappings(String reqCstrId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("REQ_CSTR_ID", reqCstrId);
		return executionImpl.executeRequest("15088", param);
	}

	/**
	 * Despite the parameter name listUpdate, the table holds group id to right pairs, joined into
	 * TAB_IDUG and TAB_DROIT as in addUGObjRight.
	 */
	public XMLElement addUGAttRight(String idAtt, String idCat, String idObjet, Hashtable<String, String> listUpdate) {
		String listeUg = "";
		String listeDroits = "";
		Enumeration<?> eUG = listUpdate.keys();
		Enumeration<?> eDroits = listUpdate.elements();
		listeDroits = (String) eDroits.nextElement();
		listeUg = (String) eUG.nextElement();
		while (eUG.hasMoreElements()) {
			listeUg = listeUg + "," + (String) eUG.nextElement();
			listeDroits = listeDroits + "," + (String) eDroits.nextElement();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDATT", idAtt);
		param.put("IDCAT", idCat);
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDUG", listeUg);
		param.put("TAB_DROIT", listeDroits);
		return executionImpl.executeRequest("15520", param);
	}

	/**
	 * Same object-list join as setObjRightUser under another request code; the Vector must be
	 * non-empty.
	 */
	public XMLElement addObjRightUser(String idUser, Vector<?> listObjets, String droit, String bRight) {
		String listeObjets = "";
		Enumeration<?> eObjets = listObjets.elements();
		listeObjets = (String) eObjets.nextElement();
		while (eObjets.hasMoreElements()) {
			listeObjets = listeObjets + "," + (String) eObjets.nextElement();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("TAB_IDOBJ", listeObjets);
		param.put("IDUSER", idUser);
		param.put("DROIT", droit);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15523", param);
	}

	/**
	 * Here keys are attribute ids and values category ids: {31=2, 40=5} yields TAB_IDATT "31,40"
	 * and TAB_IDCAT "2,5", paired by position, while one DROIT applies to every pair.
	 */
	public XMLElement addAttRightUg(String idUg, String idObjet, Hashtable<String, String> listAtts, String droit) {
		String listeAtt = "";
		String listeCat = "";
		Enumeration<?> eAtts = listAtts.keys();
		Enumeration<?> eCats = listAtts.elements();
		listeAtt = (String) eAtts.nextElement();
		listeCat = (String) eCats.nextElement();
		while (eAtts.hasMoreElements()) {
			listeAtt = listeAtt + "," + (String) eAtts.nextElement();
			listeCat = listeCat + "," + (String) eCats.nextElement();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDUG", idUg);
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDCAT", listeCat);
		param.put("TAB_IDATT", listeAtt);
		param.put("DROIT", droit);
		return executionImpl.executeRequest("15551", param);
	}

	/**
	 * This method and the four verify calls after it each send one id and return the NodeList from
	 * executeRequestWithoutTag untouched; they differ in request code, and verifyAttributEtat uses
	 * the key EtatId instead of RequestId.
	 */
	public NodeList verifyContrainteCalcul(String reqId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", reqId);
		return executionImpl.executeRequestWithoutTag("30519", param);
	}

	public NodeList verifyEtat(String reqId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", reqId);
		return executionImpl.executeRequestWithoutTag("30520", param);
	}

	public NodeList verifyVueDynamique(String reqId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", reqId);
		return executionImpl.executeRequestWithoutTag("30521", param);
	}
	
	public NodeList verifyAttributRequete(String reqId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", reqId);
		return executionImpl.executeRequestWithoutTag("30523", param);
	}

	public NodeList verifyAttributEtat(String etatId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("EtatId", etatId);
		return executionImpl.executeRequestWithoutTag("30524", param);
	}
	
	/**
	 * Overload that sends the request itself as XML text under XmlRequest, with its parameters in
	 * XmlParam.
	 */
	public XMLElement getResRequestV2(String xmlRequest, String xmlParam) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("XmlRequest", xmlRequest);
		param.put("XmlParam", xmlParam);
		return executionImpl.executeRequest("30503", param);
	}
	
	/**
	 * Overload that sends a stored request's number under RequestId instead of its XML; a null
	 * Integer is sent as the text null.
	 */
	public XMLElement getResRequestV2(Integer RequestNumnber, String xmlParam) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", ""+RequestNumnber);
		param.put("XmlParam", xmlParam);
		return executionImpl.executeRequest("30507", param);
	}

	/**
	 * The XML string goes under REQUETE as-is.
	 */
	public XMLElement saveRequestConstraint(String xml) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("REQUETE", xml);
		return executionImpl.executeRequest("15086", param);
	}

	/**
	 * Returns a NodeList rather than an XMLElement; every value except idWorkspace and
	 * attValueCondition is converted by concatenation.
	 */
	public NodeList setAttSimple(String idWorkspace, String idObj, String idAtt, String idCatAtt, String idUser, String idAttType,
			String attValue, String attValueCondition) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", idWorkspace);
		param.put("S_OBJ_NUM_ID", "" + idObj);
		param.put("S_ATT_NUM_ID", "" + idAtt);
		param.put("S_CAT_NUM_ID", "" + idCatAtt);
		param.put("S_NUM_CREATOR", "" + idUser);
		param.put("S_ATT_TYPE_NUM_ID", "" + idAttType);
		param.put("S_ATT_VALUE", ""+attValue);
		// A null condition is replaced by "0" rather than omitted, unlike setAttSimpleClob, which
		// leaves the key out.
		if (attValueCondition != null) {
			param.put("S_ATT_VALUE_CONDITION", attValueCondition);
		} else {
			param.put("S_ATT_VALUE_CONDITION","0");
		}
		return executionImpl.executeRequestWithoutTag("15119", param);
	}

	/**
	 * All ten values are stored raw, so nulls stay null; the line id and the in-table ids identify
	 * the table cell being written.
	 */
	public NodeList setAttTabValue(String workspace, String objId, String attId, String catId, String userId, String attTypeId,
			String attValue, String attInTabId, String lineId, String attTypeInTabId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", workspace);
		param.put("S_OBJ_NUM_ID", objId);
		param.put("S_ATT_NUM_ID", attId);
		param.put("S_CAT_NUM_ID", catId);
		param.put("S_NUM_CREATOR", userId);
		param.put("S_ATT_TYPE_NUM_ID", attTypeId);
		param.put("S_ATT_VALUE", attValue);
		param.put("S_LIGNE_NUM_ID", lineId);
		param.put("S_ATT_IN_TAB", attInTabId);
		param.put("S_ATT_IN_TAB_TYPE_NUM_ID", attTypeInTabId);
		return executionImpl.executeRequestWithoutTag("15049", param);
	}

	/**
	 * replaceArrayLines and addArrayLines both send a caller-built XML string under ARRAY_INFO;
	 * only the request code differs.
	 */
	public XMLElement replaceArrayLines(String xml) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ARRAY_INFO", xml);
		return executionImpl.executeRequest("15089", param);
	}

	public XMLElement addArrayLines(String xml) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ARRAY_INFO", xml);
		return executionImpl.executeRequest("15090", param);
	}

	/**
	 * Uses the three-argument executeService, which returns a NodeList directly, unlike
	 * loadObjTypeData's two-argument call followed by getElement.
	 */
	public NodeList loadRequestConstraints(String objId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("OBJ_ID", objId);
		return executionImpl.executeService("GtpService.loadRequestConstraints", param,
				"reponse");
	}

	/**
	 * All four values are stored raw; version and deleted travel as text under NUMVER and DELETED.
	 */
	public NodeList loadIdDoc(String idOperation, String idNode, String version, String deleted) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NUMOPE", idOperation);
		param.put("NUMNODE", idNode);
		param.put("NUMVER", version);
		param.put("DELETED", deleted);
		return executionImpl.executeRequestWithoutTag("1030", param);
	}

	/**
	 * Links an existing child object to a parent under a rule type. sensRegle is sent as given,
	 * without the 1/0 translation that addObj applies.
	 */
	public XMLElement addExistingObj(String idRegleType, String sensRegle, String idUser, String idObjPere, String idObjFils, String idVue) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_RULE_TYPE_NUM_ID", "" + idRegleType);
		param.put("S_RULE_TYPE_WAY", "" + sensRegle);
		param.put("S_NUM_CREATOR", "" + idUser);
		param.put("S_NUM_ID_OBJ_PERE", "" + idObjPere);
		param.put("S_NUM_ID_OBJ_FILS", "" + idObjFils);
		param.put("S_VIEW_NUM_ID", "" + idVue);
		return executionImpl.executeRequest("15123", param);
	}

	/**
	 * Same attribute-to-category flattening as addAttRightUg, targeted at IDUSER; an empty table
	 * throws before any request.
	 */
	public XMLElement addAttRightUser(String idUser, String idObjet, Hashtable<?,?> listAtts, String droit) {
		String listeAtt = "";
		String listeCat = "";
		HashMap<String, String> param = new HashMap<String, String>();
		Enumeration<?> eAtts = listAtts.keys();
		Enumeration<?> eCats = listAtts.elements();
		listeAtt = (String) eAtts.nextElement();
		listeCat = (String) eCats.nextElement();
		while (eAtts.hasMoreElements()) {
			listeAtt = listeAtt + "," + (String) eAtts.nextElement();
			listeCat = listeCat + "," + (String) eCats.nextElement();
		}
		param.put("IDUSER", idUser);
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDCAT", listeCat);
		param.put("TAB_IDATT", listeAtt);
		param.put("DROIT", droit);
		return executionImpl.executeRequest("15545", param);
	}

	/**
	 * The id argument goes under GUID.
	 */
	public XMLElement majObjetGid(String idObj, String gid) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJ", "" + idObj);
		param.put("GUID", "" + gid);
		return executionImpl.executeRequest("15632", param);
	}

	/**
	 * Category counterpart of moveAttObjType: two category ids with a text position each.
	 */
	public XMLElement moveCatObjType(String idObjType, String idCat1, String pos1, String idCat2, String pos2) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJ", "" + idObjType);
		param.put("IDCAT1", "" + idCat1);
		param.put("POS1", "" + pos1);
		param.put("IDCAT2", "" + idCat2);
		param.put("POS2", "" + pos2);
		return executionImpl.executeRequest("15133", param);
	}

	/**
	 * VIEW_INTERNAL_CODE is always empty; the other values go through concatenation, with LANG=FR.
	 */
	public XMLElement addVue(String name, String idUser, String idVueType, String shortname, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("VIEW_NAME", "" + name);
		param.put("LANG", "FR");
		param.put("CREATEUR_ID", "" + idUser);
		param.put("TYPE_ID", "" + idVueType);
		param.put("VIEW_SHORTNAME", "" + shortname);
		param.put("VIEW_INTERNAL_CODE", "");
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15108", param);
	}

	/**
	 * Sends both the long and the short new name, with LANG=FR.
	 */
	public XMLElement renVue(String idVue, String newname, String newshortname) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_VIEW_NUM_ID", "" + idVue);
		param.put("NEW_LONG_NAME", "" + newname);
		param.put("NEW_SHORT_NAME", "" + newshortname);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15110", param);
	}

	public XMLElement delVue(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_VIEW_NUM_ID", "" + id);
		return executionImpl.executeRequest("15109", param);
	}

	/**
	 * The user id travels under NUMINT, with workspace and LANG=FR.
	 */
	public XMLElement loadVues(String idUser, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NUMINT", "" + idUser);
		param.put("LANG", "FR");
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15114", param);
	}

	public XMLElement loadRootVue(String idVue) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_VIEW_NUM_ID", "" + idVue);
		return executionImpl.executeRequest("15112", param);
	}

	/**
	 * Adds an object under a parent within a view, following a rule type, with the direction
	 * translated from a flag.
	 */
	public XMLElement addObj(String idRegleType, String sensRegle, String idUser, String idObjType, String idObjPere, String idVue, String gUID) {
        HashMap<String, String> param = new HashMap<String, String>();
        // "1" becomes CONTENEUR and "0" becomes CONTENU; any other value, including one already
        // spelled out, is sent unchanged. A null sensRegle throws NullPointerException here,
        // before any request.
        if (sensRegle.equals("1")) {
                sensRegle = "CONTENEUR";
        }
        else 
        if (sensRegle.equals("0")) {
                sensRegle = "CONTENU";
        }
        
        param.put("S_RULE_TYPE_NUM_ID", "" + idRegleType);
        param.put("S_RULE_TYPE_WAY", "" + sensRegle);
        param.put("S_NUM_CREATOR", "" + idUser);
        param.put("S_NUM_OBJ_TYPE", "" + idObjType);
        param.put("S_NUM_ID_OBJ_PERE", "" + idObjPere);
        param.put("S_VIEW_NUM_ID", "" + idVue);
		param.put("S_GUID", "" + gUID);
        return executionImpl.executeRequest("15111", param);
	}

	/**
	 * Applies the same 1/0 direction translation as addObj and adds the source object, the
	 * workspace and NBCLONES; the clone count is sent as text with no check.
	 */
	public XMLElement duplicateObj(String idObj, String idRegleType, String sensRegle, String idUser, String idObjType, String idObjPere, String idVue, String nbClones, int idEtp) {
        HashMap<String, String> param = new HashMap<String, String>();
        if (sensRegle.equals("1")) {
                sensRegle = "CONTENEUR";
        }
        else 
        if (sensRegle.equals("0")) {
                sensRegle = "CONTENU";
        }
        
        param.put("S_NUM_OBJ", "" + idObj);
        param.put("S_RULE_TYPE_NUM_ID", "" + idRegleType);
        param.put("S_RULE_TYPE_WAY", "" + sensRegle);
        param.put("S_NUM_CREATOR", "" + idUser);
        param.put("S_NUM_OBJ_TYPE", "" + idObjType);
        param.put("S_NUM_ID_OBJ_PERE", "" + idObjPere);
        param.put("S_VIEW_NUM_ID", "" + idVue);
		param.put("NBCLONES", "" + nbClones);
		param.put("ID_ETP", "" + idEtp);
        return executionImpl.executeRequest("15140", param);
	}

	/**
	 * Sends only creator, object type, view and GUID, without addObj's rule, direction or parent
	 * keys.
	 */
	public XMLElement addObjAlone(String idUser, String idObjType, String idVue, String gUID) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_NUM_CREATOR", "" + idUser);
        param.put("S_NUM_OBJ_TYPE", "" + idObjType);
        param.put("S_VIEW_NUM_ID", "" + idVue);
        param.put("S_GUID", "" + gUID);
        return executionImpl.executeRequest("15125", param);
	}

	/**
	 * Comma-joins the user ids in list order, as deleteWorkspace does; an empty list throws
	 * IndexOutOfBoundsException after ID_ETP is set but before any request.
	 */
	public XMLElement deleteUserRightWorkspace(ArrayList<?> tabUsers, String idWs) {
		String listeUsers = "";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", idWs);
		listeUsers = (String) tabUsers.get(0);
		for (int i = 1; i < tabUsers.size(); i++) {
			listeUsers = listeUsers +","+ (String) tabUsers.get(i);
		}
		param.put("TAB_ID_USER", listeUsers);
		return executionImpl.executeRequest("15614", param);
	}

	/**
	 * The attribute id and workspace go through concatenation, while idObj is stored raw under
	 * OBJ_NUM_ID.
	 */
	public XMLElement loadAttSimpleValue(String idAtt, String idObj, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ATT_NUM_ID", "" + idAtt);
		param.put("ID_ETP", "" + idEtp);
		param.put("OBJ_NUM_ID", idObj);
		return executionImpl.executeRequest("15120", param);
	}

	/**
	 * Both object ids and the link name are stored raw; the ints are converted by concatenation.
	 */
	public XMLElement setLinkAtt(String idObj1, String idObj2, String linkName, int idEtp, int idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("OBJ_NUM_ID1", idObj1);
		param.put("OBJ_NUM_ID2", idObj2);
		param.put("LINK_NAME", linkName); 
		param.put("ID_ETP", "" + idEtp);
		param.put("USER_NUM_ID", "" + idUser);
		return executionImpl.executeRequest("15141", param);
	}
	
	/**
	 * Same inputs as setAttSimple, but returns an XMLElement, and a null attValueCondition leaves
	 * the key out instead of sending "0".
	 */
	public XMLElement setAttSimpleClob(String idObj, String idAtt, String idCatAtt, String idUser, String idAttType,
			String attValue, String attValueCondition, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", "" + idEtp);
		param.put("S_OBJ_NUM_ID", "" + idObj);
		param.put("S_ATT_NUM_ID", "" + idAtt);
		param.put("S_CAT_NUM_ID", "" + idCatAtt);
		param.put("S_NUM_CREATOR", "" + idUser);
		param.put("S_ATT_TYPE_NUM_ID", "" + idAttType);
		param.put("S_ATT_VALUE", "" + attValue);
		if (attValueCondition != null) {
			param.put("S_ATT_VALUE_CONDITION", attValueCondition);
		}
		return executionImpl.executeRequest("15142", param);
	}

	/**
	 * The document id goes under DOC_NUM_ID.
	 */
	public XMLElement loadGtpDocInfos(String idDoc) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("DOC_NUM_ID", "" + idDoc);
		return executionImpl.executeRequest("1088", param);
	}

	public XMLElement loadObj(String idObjType) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_OBJ_TYPE_NUM_ID", "" + idObjType);
		return executionImpl.executeRequest("15122", param);
	}

	/**
	 * S_NUM_ID carries the attribute id here, the key loadAttSimple uses for an object id.
	 */
	public XMLElement loadAttTabData(String idAtt, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_NUM_ID", "" + idAtt);
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15048", param);
	}

	/**
	 * Profile-scoped lookup down to a single attribute in a category, with all four ids stored
	 * raw.
	 */
	public XMLElement loadProfilAttRight(String idProfil, String idObjet, String idAtt, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_UG", idProfil);
		param.put("S_ID_OBJ", idObjet);
		param.put("S_ID_ATT", idAtt);
		param.put("S_ID_CAT", idCat);
		return executionImpl.executeRequest("15532", param);
	}

	/**
	 * sensRegleType is sent under S_RULE_TYPE_WAY exactly as given; no 1/0 translation happens
	 * here.
	 */
	public XMLElement loadSousObj(String idObj, String idRegleType, String sensRegleType) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_OBJ_NUM_ID", "" + idObj);
		param.put("S_RULE_TYPE_NUM_ID", "" + idRegleType);
		param.put("S_RULE_TYPE_WAY", "" + sensRegleType);
		return executionImpl.executeRequest("15116", param);
	}

	public XMLElement loadUgAttRightFromCat(String idUg, String idObjet, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_UG", idUg);
		param.put("S_ID_OBJ", idObjet);
		param.put("S_ID_CAT", idCat);
		return executionImpl.executeRequest("15550", param);
	}

	public XMLElement loadUserAttRight(String idUser, String idObjet, String idAtt, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_USER", idUser);
		param.put("S_ID_OBJ", idObjet);
		param.put("S_ID_ATT", idAtt);
		param.put("S_ID_CAT", idCat);
		return executionImpl.executeRequest("15522", param);
	}

	/**
	 * User-scoped counterpart of loadUgAttRightFromCat, with the user id under S_ID_USER.
	 */
	public XMLElement loadUserAttRightFromCat(String idUser, String idObjet, String idCat) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ID_USER", idUser);
		param.put("S_ID_OBJ", idObjet);
		param.put("S_ID_CAT", idCat);
		return executionImpl.executeRequest("15544", param);
	}

	/**
	 * The id passes through concatenation, so a null is sent as the text null.
	 */
	public XMLElement loadUsersForThisWorkspace(String idETP) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_ETP", "" + idETP);
		return executionImpl.executeRequest("15612", param);
	}

	/**
	 * Comma-joins the group ids in index order, as in setObjRightUg, and applies one right to the
	 * category; an empty Vector throws before any request.
	 */
	public XMLElement setCatObjRightUg(Vector<?> listUg, String idCat, String droit, String bRight) {
		String listeUg = "";
		HashMap<String, String> param = new HashMap<String, String>();
		Enumeration<?> eUg = listUg.elements();
		listeUg = (String) eUg.nextElement();
		while (eUg.hasMoreElements()) {
			listeUg = listeUg + "," + (String) eUg.nextElement();
		}
		param.put("IDCAT", idCat);
		param.put("TAB_IDUG", listeUg);
		param.put("DROIT", droit);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15541", param);
	}

	/**
	 * Same join as setCatObjRightUg, with the list sent as TAB_IDUSER.
	 */
	public XMLElement setCatObjRightUser(Vector<?> listUsers, String idCat, String droit, String bRight) {
		String listeUsers = "";
		HashMap<String, String> param = new HashMap<String, String>();
		Enumeration<?> eUsers = listUsers.elements();
		listeUsers = (String) eUsers.nextElement();
		while (eUsers.hasMoreElements()) {
			listeUsers = listeUsers + "," + (String) eUsers.nextElement();
		}
		param.put("IDCAT", idCat);
		param.put("TAB_IDUSER", listeUsers);
		param.put("DROIT", droit);
		param.put("BRIGHT", bRight);
		return executionImpl.executeRequest("15540", param);
	}

	/**
	 * The three ids are put before the table is read, so an empty table throws
	 * NoSuchElementException only after the map is partly filled, but still before any request.
	 */
	public XMLElement setUGAttRight(String idAtt, String idCat, String idObjet, Hashtable<?,?> listUpdate) {
		String listeUg = "";
		String listeDroits = "";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDATT", idAtt);
		param.put("IDCAT", idCat);
		param.put("IDOBJ", idObjet);
		Enumeration<?> eUG = listUpdate.keys();
		Enumeration<?> eDroits = listUpdate.elements();
		listeDroits = (String) eDroits.nextElement();
		listeUg = (String) eUG.nextElement();
		while (eUG.hasMoreElements()) {
			listeUg = listeUg + "," + (String) eUG.nextElement();
			listeDroits = listeDroits + "," + (String) eDroits.nextElement();
		}
		param.put("TAB_IDUG", listeUg);
		param.put("TAB_DROIT", listeDroits);
		return executionImpl.executeRequest("15519", param);
	}

	/**
	 * One right (DROIT) applies to every group in the Vector, joined as "2,7" for [2,7].
	 */
	public XMLElement setUgCatAttRight(String idObjet, String idCat, Vector<?> listUpdate, String droit) {
		String listeUg = "";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJ", idObjet);
		param.put("IDCAT", idCat);
		Enumeration<?> eUg = listUpdate.elements();
		listeUg = (String) eUg.nextElement();
		while (eUg.hasMoreElements()) {
			listeUg = listeUg + "," + (String) eUg.nextElement();
		}
		param.put("TAB_IDUG", listeUg);
		param.put("DROIT", droit);
		return executionImpl.executeRequest("15543", param);
	}

	/**
	 * Although the parameter is named listInsert, this is the update counterpart of
	 * addUserAttRight: user-to-right pairs joined by position under its own request code.
	 */
	public XMLElement setUserAttRight(String idAtt, String idCat, String idObjet, Hashtable<?,?> listInsert) {
		String listeUsers = "";
		String listeDroits = "";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDATT", idAtt);
		param.put("IDCAT", idCat);
		param.put("IDOBJ", idObjet);
		Enumeration<?> eUsers = listInsert.keys();
		Enumeration<?> eDroits = listInsert.elements();
		listeDroits = (String) eDroits.nextElement();
		listeUsers = (String) eUsers.nextElement();
		while (eUsers.hasMoreElements()) {
			listeUsers = listeUsers + "," + (String) eUsers.nextElement();
			listeDroits = listeDroits + "," + (String) eDroits.nextElement();
		}
		param.put("TAB_IDUSER", listeUsers);
		param.put("TAB_DROIT", listeDroits);
		return executionImpl.executeRequest("15517", param);
	}

	/**
	 * User-list version of setUgCatAttRight, with the list sent as TAB_IDUSER.
	 */
	public XMLElement setUserCatAttRight(String idObjet, String idCat, Vector<?> listUpdate, String droit) {
		String listeUsers = "";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("IDOBJ", idObjet);
		param.put("IDCAT", idCat);
		Enumeration<?> eUsers = listUpdate.elements();
		listeUsers = (String) eUsers.nextElement();
		while (eUsers.hasMoreElements()) {
			listeUsers = listeUsers + "," + (String) eUsers.nextElement();
		}
		param.put("TAB_IDUSER", listeUsers);
		param.put("DROIT", droit);
		return executionImpl.executeRequest("15542", param);
	}

	/**
	 * Same attribute-to-category flattening as addAttRightUg, under another request code.
	 */
	public XMLElement setAttRightUg(String idUg, String idObjet, Hashtable<?,?> listAtts, String droit) {
		String listeAtt = "";
		String listeCat = "";
		HashMap<String, String> param = new HashMap<String, String>();
		Enumeration<?> eAtts = listAtts.keys();
		Enumeration<?> eCats = listAtts.elements();
		listeAtt = (String) eAtts.nextElement();
		listeCat = (String) eCats.nextElement();
		while (eAtts.hasMoreElements()) {
			listeAtt = listeAtt + "," + (String) eAtts.nextElement();
			listeCat = listeCat + "," + (String) eCats.nextElement();
		}
		param.put("IDUG", idUg);
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDCAT", listeCat);
		param.put("TAB_IDATT", listeAtt);
		param.put("DROIT", droit);
		return executionImpl.executeRequest("15552", param);
	}

	/**
	 * Same flattening as addAttRightUser, under another request code; the table must be non-empty.
	 */
	public XMLElement setAttRightUser(String idUser, String idObjet, Hashtable<?,?> listAtts, String droit) {
		String listeAtt = "";
		String listeCat = "";
		HashMap<String, String> param = new HashMap<String, String>();
		Enumeration<?> eAtts = listAtts.keys();
		Enumeration<?> eCats = listAtts.elements();
		listeAtt = (String) eAtts.nextElement();
		listeCat = (String) eCats.nextElement();
		while (eAtts.hasMoreElements()) {
			listeAtt = listeAtt + "," + (String) eAtts.nextElement();
			listeCat = listeCat + "," + (String) eCats.nextElement();
		}
		param.put("IDUSER", idUser);
		param.put("IDOBJ", idObjet);
		param.put("TAB_IDCAT", listeCat);
		param.put("TAB_IDATT", listeAtt);
		param.put("DROIT", droit);
		return executionImpl.executeRequest("15546", param);
	}

	public XMLElement loadAttByCatForThisETP(String idObj, String idCat, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_OBJ", idObj);
		param.put("ID_CAT", idCat);
		param.put("LANG", "FR");
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15603", param);
	}

	/**
	 * The view id travels under S_PAT_NUM_ID here, and sensRegle is sent without translation.
	 */
	public XMLElement delObjRule(String idRegle, String sensRegle, String idObjPere, String idObjFils, String idVue) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_RULE_NUM_ID", "" + idRegle);
		param.put("S_RULE_TYPE_WAY", "" + sensRegle);
		param.put("S_NUM_ID_OBJ_PERE", "" + idObjPere);
		param.put("S_NUM_ID_OBJ_FILS", "" + idObjFils);
		param.put("S_PAT_NUM_ID", "" + idVue);
		return executionImpl.executeRequest("15126", param);
	}

	/**
	 * Workspace-scoped delete of one object id.
	 */
	public XMLElement delObj(String idObj, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_OBJ_NUM_ID", "" + idObj);
		param.put("ID_ETP", "" + idEtp);
		return executionImpl.executeRequest("15113", param);
	}
	
	public XMLElement getObjName(String idObj) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_OBJ_NUM_ID", "" + idObj);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15050", param);
	}

	/**
	 * Looks up by GUID alone; getExistingObjWithGuidWs adds the workspace as IDWS.
	 */
	public XMLElement getExistingObjWithGUID(String gidObj) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("GUID", "" + gidObj);
		return executionImpl.executeRequest("15051", param);

	}
	
	/**
	 * Keys keep the mixed-case Requete_ spelling and Ws_Id, matching getRequete.
	 */
	public XMLElement setRequete(String Requete_ID, String Requete_Name, String Requete_Val, String Requete_Creator, int idEtp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Requete_ID",Requete_ID); 
		param.put("Requete_Name", Requete_Name); 
		param.put("Requete_Val", Requete_Val);
		param.put("Requete_Creator", Requete_Creator);
		param.put("Ws_Id", ""+idEtp);
		return executionImpl.executeRequest("30002", param);
	}
	
	public XMLElement delRequete(String Requete_ID) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Requete_ID",Requete_ID); 
		return executionImpl.executeRequest("30003", param);
	}
	
	public XMLElement getObjsName(String idObj, Hashtable<String, String> tguid, Hashtable<String, String> tStatus) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_TAB_ID", "" + idObj);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15139", param);
	}
	
	public XMLElement getRequete2(String Requete_ID) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Requete_ID", Requete_ID); 
		return executionImpl.executeRequest("30004", param);
	}
	
	/**
	 * The key is the lower-camel idUser.
	 */
	public XMLElement getAlert(String idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", idUser); 
		return executionImpl.executeRequest("40002", param);
	}
	
	/**
	 * The id key is upper case (ETAT_ID) while the others are mixed case; all values are stored
	 * raw.
	 */
	public XMLElement insertEtat(String etatId, String etatName, String etatVal, String etatCr, String Ws_Id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ETAT_ID",etatId); 
		param.put("Etat_Name", etatName); 
		param.put("Etat_Val", etatVal);
		param.put("Etat_Creator", etatCr);
		param.put("Ws_Id", Ws_Id);
		return executionImpl.executeRequest("30005", param);
	}
	
	public XMLElement getEtatWS (String Ws_Id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Ws_Id", Ws_Id);
		return executionImpl.executeRequest("30006", param);
	}
	
	public XMLElement delEtat(String ETAT_ID) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ETAT_ID", ETAT_ID);
		return executionImpl.executeRequest("30007", param);
	}
	
	/**
	 * The id goes under S_ETAT_ID, the key getJrxml also uses.
	 */
	public XMLElement getEtatDLastGen(String S_ETAT_ID) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ETAT_ID", S_ETAT_ID);
		return executionImpl.executeRequest("30011", param);
	}
	
	public XMLElement getCategoryPath(String catId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("CAT_ID", catId);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("15800", param);
	}
	
	public XMLElement delRelationTypeComposition(String idRt) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_RT", idRt);
		return executionImpl.executeRequest("15802", param);
	}
	
	public XMLElement delViewTypeComposition(String idVt) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID_VT", idVt);
		return executionImpl.executeRequest("15805", param);
	}
	
	public XMLElement unvalidJrxml(String JRXML_ID) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_JRXML_ID", JRXML_ID);
		return executionImpl.executeRequest("30008", param);
	}
	
	public XMLElement getJrxml(String ETAT_ID) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ETAT_ID", ETAT_ID);
		return executionImpl.executeRequest("30010", param);
	}
	
	/**
	 * Sends the JRXML id and its root value as stored strings.
	 */
	public XMLElement majJRXML(String jrxmlID, String jrxmlRoot) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_JRXML_ID", jrxmlID);	
		param.put("S_JRXML_ROOT", jrxmlRoot);
		return executionImpl.executeRequest("30019", param);
	}
	
	public XMLElement getMapFileWS (String Ws_Id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Ws_Id", Ws_Id);
		return executionImpl.executeRequest("30012", param);
	}
	
	public XMLElement  unvalidMapFile(String mapFileID) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_MAP_FILE_ID", mapFileID);
		return executionImpl.executeRequest("30015", param);
	}
	
	/**
	 * Sends the map file id with its new description; unvalidMapFile uses the same S_MAP_FILE_ID
	 * key alone.
	 */
	public XMLElement  majMapFile(String mapFileID, String mapFileDesc) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_MAP_FILE_ID", mapFileID);
		param.put("S_MAP_FILE_DESC", mapFileDesc);
		return executionImpl.executeRequest("30016", param);
	}
	
	public XMLElement getAttributeListForRequeteV2(Integer objectId, Integer userId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ObjetId", ""+objectId);
		param.put("UserID", ""+userId);
		return executionImpl.executeRequest("30502", param);
	}
	
	/**
	 * Keys here are spelled objetId and userID, unlike the ObjetId and UserID of
	 * getAttributeListForRequeteV2; map keys are case-sensitive, so each method keeps its own
	 * spelling.
	 */
	public XMLElement getAttributeListCorrectionForRequeteV2(Integer objectId, Integer userId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("objetId", ""+objectId);
		param.put("userID", ""+userId);
		return executionImpl.executeRequest("30599", param);
	}
	
	public XMLElement getObjectLinkListForRequeteV2(Integer workspaceId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WorkspaceId", ""+workspaceId);
		return executionImpl.executeRequest("30501", param);
	}
	
	public XMLElement getObjectListForRequeteV2(Integer workspaceId, Integer userId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WorkspaceId", ""+workspaceId);
		param.put("UserID", ""+userId);
		return executionImpl.executeRequest("30500", param);
	}
	
	public XMLElement getRequestListForRequeteV2(Integer workspaceId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WorkspaceId", ""+workspaceId);
		return executionImpl.executeRequest("30505", param);
	}
	
	public XMLElement getRequestDataForRequeteV2(Integer requestId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", ""+requestId);
		return executionImpl.executeRequest("30506", param);
	}
	
	public XMLElement getUserConditionList(Integer requestId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", ""+requestId);
		return executionImpl.executeRequest("30509", param);
	}
	
	public XMLElement getRequestAttributeDescription(Integer requestId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", ""+requestId);
		return executionImpl.executeRequest("30508", param);
	}
	
	public XMLElement deleteRequest(Integer idReq) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", ""+idReq);
		return executionImpl.executeRequest("30510", param);
	}
	
	/**
	 * Sends the new name and comment together; nulls for either are stored as null values.
	 */
	public XMLElement updateRequestNameComment(Integer idReq, String newName, String newComment) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", ""+idReq);
		param.put("newName", newName);
		param.put("newComment", newComment);
		return executionImpl.executeRequest("30511", param);
	}
	
	public XMLElement updateGroupName(Integer idGroup, String newName) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("GroupId", ""+idGroup);
		param.put("newName", newName);
		return executionImpl.executeRequest("30514", param);
	}

	public XMLElement deleteRequestGroup(Integer idGroup) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("GroupId", ""+idGroup);
		return executionImpl.executeRequest("30515", param);
	}
	
	public XMLElement getRequestAndGroupName(Integer RequestId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", ""+RequestId);
		return executionImpl.executeRequest("30512", param);
	}
	
	public XMLElement getRequestGroups(Integer workspaceId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WK_ID", ""+workspaceId);
		return executionImpl.executeRequest("30525", param);
	}
	
	public XMLElement getStatesGroups(Integer workspaceId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WK_ID", ""+workspaceId);
		return executionImpl.executeRequest("30526", param);
	}

	/**
	 * First of three saveRequest overloads: each sends the request text with a different key set
	 * and request code. This one carries requestId as text, plus name, comment, group list and
	 * A3DID.
	 */
	public XMLElement saveRequest(String request, String requestId, String name, String comment, String listGroup, String userId, String A3DID) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("request", request);
		param.put("requestId", requestId);
		param.put("name", name);
		param.put("comment", comment);
		param.put("listGroup", listGroup);
		param.put("userId", userId);
		param.put("A3DID", A3DID);
		return executionImpl.executeRequest("30513", param);
	}
	
	/**
	 * This overload sends the id under idRequest (not requestId) together with listGroup.
	 */
	public XMLElement saveRequest(String request, Integer idRequest, String listGroup, String userId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("request", request);
		param.put("idRequest", ""+idRequest);
		param.put("listGroup", listGroup);
		param.put("userId", userId);
		return executionImpl.executeRequest("30517", param);
	}
	
	/**
	 * This overload has no group list: request text, idRequest and userId only.
	 */
	public XMLElement saveRequest(String request, Integer idRequest, String userId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("request", request);
		param.put("idRequest", ""+idRequest);
		param.put("userId", userId);
		return executionImpl.executeRequest("30522", param);
	}

	/**
	 * GroupName goes through concatenation, so a null name is sent as the text null.
	 */
	public XMLElement createNewGroup(Integer WorkspaceId, String GroupName) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WorkspaceId", ""+WorkspaceId);
		param.put("GroupName", ""+GroupName);
		return executionImpl.executeRequest("30516", param);
	}
	
	public XMLElement getAssociatedGroupId(Integer idRequest)  {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RequestId", ""+idRequest);
		return executionImpl.executeRequest("30518", param);
	}
	
	public XMLElement deleteEtat(Integer etatId)  {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("EtatId", ""+etatId);
		return executionImpl.executeRequest("30603", param);
	}

	public XMLElement getEtatAndGroupName(Integer WorkspaceId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WorkspaceId", ""+WorkspaceId);
		return executionImpl.executeRequest("30605", param);
	}

	public XMLElement updateEtatGroupName(Integer groupId, String newGroupName) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("GroupId", ""+groupId);
		param.put("newName", ""+newGroupName);
		return executionImpl.executeRequest("30607", param);
	}
	
	public XMLElement deleteEtatGroup(Integer groupId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("GroupId", ""+groupId);
		return executionImpl.executeRequest("30608", param);
	}
	
	public XMLElement createEtatNewGroup(Integer workspaceId, String newGroupName) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WorkspaceId", ""+workspaceId);
		param.put("GroupName", ""+newGroupName);
		return executionImpl.executeRequest("30609", param);
	}
	
	public XMLElement getEtatAssociatedGroupId(Integer etatId)  {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("EtatId", ""+etatId);
		return executionImpl.executeRequest("30611", param);
	}
	
	public XMLElement updateEtatNameComment(Integer idEtat, String newName, String newComment) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("EtatId", ""+idEtat);
		param.put("newName", newName);
		param.put("newComment", newComment);
		return executionImpl.executeRequest("30604", param);
	}
	
	public XMLElement getEtatList(Integer workspaceId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("WorkspaceId", ""+workspaceId);
		return executionImpl.executeRequest("30612", param);
	}

	/**
	 * All eight values, including the XML request and the JRXML text, are stored raw under
	 * lower-camel keys.
	 */
	public XMLElement saveEtatV2(String workspaceId, String etatId, String etatName, String etatComment, String etatGroup, String xmlRequestToTable, String xmlJrxml, String listRessourceIds) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("workspaceId", workspaceId);
		param.put("etatId", etatId);
		param.put("etatName", etatName);
		param.put("etatComment", etatComment);
		param.put("etatGroup", etatGroup);
		param.put("xmlRequestToTable", xmlRequestToTable);
		param.put("xmlJrxml", xmlJrxml);
		param.put("listRessourceIds", listRessourceIds);
		return executionImpl.executeRequest("30610", param);
	}
	
	public XMLElement loadEtatV2(String etatId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("etatId", etatId);
		return executionImpl.executeRequest("30613", param);
	}
	
	/**
	 * Service-named call with tag response; the three ids go through concatenation.
	 */
	public XMLElement loadAttTypeRight(String idObjType, String idAttType, String idCatAtt)  {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("OBJ_TYPE_ID", "" + idObjType);
		param.put("CAT_ATT_ID", "" + idCatAtt);
		param.put("ATT_TYPE_ID", "" + idAttType);
		return executionImpl.executeServiceWithoutTag("GtpService.loadAttTypeRight", param, "response");
	}
	
	/**
	 * Workspace counterpart of setIntervView with the same keys; the service result is discarded.
	 */
	public void setIntervETP(String INTERVENANTS, String COMPANIES, String S_USERID, String CODE_PRF) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("INTERVENANTS", INTERVENANTS);
		param.put("COMPANIES", COMPANIES);
		param.put("INITIATEUR",S_USERID);
		param.put("CODE_PRF",CODE_PRF);
		executionImpl.executeService("GtpService.setIntervETP", param);
	}
	
	/**
	 * Fetches a file from the service, unzips it with A3DZipUtils and parses the result into a
	 * fresh XMLElement.
	 */
	public XMLElement loadAttsSimple(String idObj, int idEtp) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("IDOBJ", idObj);
		param.put("ID_ETP", "" + idEtp);
		// Reads the file element of the service response and its underlying File before any
		// parsing.
		File file = executionImpl.executeService("GtpService.loadAttsSimple", param).getElement("file").getRFileValue().getFile();
		// The File returned by unzip replaces the downloaded one, and parsing reads that unzipped
		// file.
		file = A3DZipUtils.unzip(file);
		XMLElement xml = new XMLElement();
		// Any parse or read exception is logged and swallowed, so the method still returns the
		// XMLElement created above, empty or partly filled, never null.
		try {
			xml.parseFromReader(new FileReader(file));
		} catch (Exception e) {
			logger.error(e);
		}
		return xml;
	}
	
	/**
	 * Sends the element's toString() text under Requete, so the caller passes an element rather
	 * than a string.
	 */
	public XMLElement executeRequete(XMLElement requete) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Requete", requete.toString());
		return executionImpl.executeRequest("15115", param);
	}
	
	/**
	 * Queues a file upload under S_ETAT_FILE with the id, staging in the JVM's java.io.tmpdir
	 * directory.
	 */
	public void saveEtat(String idEtat, String fileName, UploadThread uploadThread) {
		Request req = new Request("", "GtpService.saveEtat");
		req.addElement(new RElement("S_ETAT_ID", idEtat));
		RFile rfile = new RFile(new File(fileName));
		req.addElement(new RElement("S_ETAT_FILE", rfile));
		// The request is enqueued before start() so the thread has work when it begins; start() is
		// called whatever state the thread is in.
		uploadThread.enqueueRequest(req, System.getProperty("java.io.tmpdir"));
		uploadThread.start();
	}
	
	/**
	 * Queues a download with the id and the file name under File, staged in java.io.tmpdir, then
	 * starts the thread.
	 */
	public void loadDernierEtat(String idEtat, String nameEtat, DownloadThread downloadThread) {
		Request req = new Request("", "GtpService.loadDernierEtat");
		req.addElement(new RElement("S_ETAT_ID", idEtat));
		req.addElement(new RElement("File", nameEtat));
		downloadThread.enqueueRequest(req, System.getProperty("java.io.tmpdir"));
		downloadThread.start();
	}
	
	/**
	 * The length is sent as a long under FILELENGTH and the destination as DESTPATH; staging uses
	 * java.io.tmpdir, not destPath.
	 */
	public void loadJrxml(String idJrxml, String nameJrxml, String destPath, long fileLenght, DownloadThread downloadThread) {
		Request req = new Request("", "GtpService.loadJrxml");
		req.addElement(new RElement("S_JRXML_ID", idJrxml));
		req.addElement(new RElement("FILENAME", nameJrxml));
		req.addElement(new RElement("DESTPATH", destPath));
		req.addElement(new RElement("FILELENGTH",fileLenght));
		downloadThread.enqueueRequest(req, System.getProperty("java.io.tmpdir"));
		downloadThread.start();
	}
	
	/**
	 * Queues a JRXML upload with its root value; unlike saveEtat, the thread is started only when
	 * isRunning() reports false.
	 */
	public void saveJrxml(String idEtat,String idJrxml,String fileName, String jrxmlRoot, UploadThread uploadThread) {
		Request req = new Request("", "GtpService.saveJrxml");
		req.addElement(new RElement("S_ETAT_ID", idEtat));
		req.addElement(new RElement("S_JRXML_ID", idJrxml));
		RFile rfile = new RFile(new File(fileName));
		req.addElement(new RElement("S_JRXML_NAME", rfile));
		req.addElement(new RElement("S_JRXML_ROOT", jrxmlRoot));
		uploadThread.enqueueRequest(req, System.getProperty("java.io.tmpdir"));
		if (!uploadThread.isRunning()) {
			uploadThread.start();
		}
	}
	
	
	/**
	 * charge le fichier png contenu dans la map
	 * 
	 * @param idMapFile l'id du fichier map
	 * @param fileName le nom du fichier
	 * @param destPath le chemin dans lequel sera mis le fichier sur le client
	 * @param fileLenght sa taille
	 * @param observers la liste des observers à notifier
	 * @return le résultat du téléchargement
	 */
	public String loadMapFile(String idMapFile,String fileName, String destPath, long fileLenght, List<Observer> observers) {
		// Runs synchronously through the transfer facade from Factory and returns that call's
		// String; fileName is sent both as FILENAME and DOC_FILE, and the destination goes under
		// DOC_DEST_PATH rather than DESTPATH.
		Request req = new Request("", "GtpService.loadMapFile");
		req.addElement(new RElement("S_MAP_FILE_ID", idMapFile));	
		req.addElement(new RElement("FILENAME", fileName));
		req.addElement(new RElement("DOC_DEST_PATH", destPath));
		req.addElement(new RElement("FILELENGTH",fileLenght));
		req.addElement(new RElement("DOC_FILE", fileName));
		return Factory.getFacadeFactory().getTransferFileFacade().downloadFile(req, observers);
	}

	/**
	 * charge un document GTP
	 * 
	 * @param idDoc l'id du document à charger
	 * @param fileName le nom du fichier
	 * @param destPath le chemin dans lequel sera mis le fichier sur le client
	 * @param fileLenght sa taille
	 * @param downloadThread le thread de téléchargement
	 */
	public void loadGtpDoc(String idDoc,String fileName, String destPath, long fileLenght, DownloadThread downloadThread) {
		Request req = new Request("", "GtpService.loadGtpDoc");
		req.addElement(new RElement("DOC_ID", idDoc));
		req.addElement(new RElement("FILENAME", fileName));
		req.addElement(new RElement("DESTPATH", destPath));
		req.addElement(new RElement("FILELENGTH",fileLenght));
		// Unlike loadJrxml, the request is enqueued with destPath rather than java.io.tmpdir.
		downloadThread.enqueueRequest(req, destPath);
		downloadThread.start();
	}
	

	/**
	 * charge un liste de document GTP
	 * 
	 * @param infoDocList la liste des infos (id, nom, chemin sur le client, taille) des documents à charger
	 * @param downloadThread le thread de téléchargement
	 */
	public void loadGtpDocList(List<String[]> infoDocList, DownloadThread downloadThread) {
		// A null list returns before the thread is touched; an empty list still reaches start()
		// below.
		if (infoDocList == null) {
			return;
		}
		// Each array must hold at least four entries: [0] id, [1] file name, [2] client path (also
		// the enqueue path) and [3] length as text, so ["12","a.pdf","/tmp/d","2048"] queues one
		// request. A shorter array throws ArrayIndexOutOfBoundsException midway, leaving earlier
		// requests queued but unstarted.
		for (int i = 0; i < infoDocList.size(); i++) {
			String[] infoDoc = infoDocList.get(i);
			Request req = new Request("", "GtpService.loadGtpDoc");
			req.addElement(new RElement("DOC_ID", infoDoc[0]));
			req.addElement(new RElement("FILENAME", infoDoc[1]));
			req.addElement(new RElement("DESTPATH", infoDoc[2]));
			req.addElement(new RElement("FILELENGTH", infoDoc[3]));
			downloadThread.enqueueRequest(req, infoDoc[2]);
		}
		// The thread starts once, after every request is queued, rather than once per document.
		downloadThread.start();
	}
	
	/**
	 * Builds a comma list of attribute ids from a table entry chosen by parts of s, then sends it
	 * with the object id.
	 */
	public XMLElement getInfoObjet(String idObj, Hashtable<?,?> attributs, String s) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idObjet", "" + idObj);
		StringBuffer listAttribut = new StringBuffer(50);
		// s must split on "_" into at least three parts, or this throws. For s "x_12_34" the
		// lookup key is "12_34"; a missing entry returns null before any request.
		if (attributs.get(s.split("_")[1]+"_"+s.split("_")[2])==null) { return null; }
		String[] tmp = attributs.get(s.split("_")[1]+"_"+s.split("_")[2]).toString().split(",");
		// The entry's text is split on commas and each piece on "_", keeping its second part:
		// "a_5,b_7" gives "5,7". Each piece must contain an underscore.
		for (int cpt=0; cpt<tmp.length; cpt++) {
			String[] tmp2 = tmp[cpt].split("_");
			listAttribut.append(tmp2[1]);
			listAttribut.append(",");
		}
		// Drops the trailing comma appended in the loop; the loop always runs at least once, since
		// split returns at least one element.
		param.put("listAttribut", listAttribut.substring(0,listAttribut.length()-1));
		return executionImpl.executeRequest("15117", param);
	}
	
	public NodeList isObjetTypeInstanciated(String objTypeId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("OBJ_TYPE_ID", objTypeId);
		return executionImpl.executeRequestWithoutTag("15092", param);
	}

	public NodeList getFirstLineTab(String attId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ATT_ID", attId);
		return executionImpl.executeRequestWithoutTag("15094", param);
	}
	
	/**
	 * The formula text is sent raw under FORMULE_CSTR together with the object id.
	 */
	public NodeList getAttributsValues(String constraintFormule, String idObject) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("FORMULE_CSTR", constraintFormule);
		param.put("OBJ_ID", idObject);
		return executionImpl.executeRequestWithoutTag("71002", param);
	}
	
	/**
	 * The object type ids go in one string under OBJ_IDS; no joining happens here.
	 */
	public NodeList getObjTypeListConstraint(String idObjTypes) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("OBJ_IDS", idObjTypes);
		return executionImpl.executeRequestWithoutTag("71003", param);
	}
	
	/**
	 * Uploads a resource file, sending the path both as the RFile and as plain text under
	 * fileName; the thread is started unconditionally.
	 */
	public void addEtatRessource(String fileName, UploadThread uploadThread) {
		Request req = new Request("", "GtpService.addEtatV2Ressource");
		RFile rfile = new RFile(new File(fileName));
		req.addElement(new RElement("ETAT_RESSOURCE_FILE", rfile));
		req.addElement(new RElement("fileName", ""+fileName));
		uploadThread.enqueueRequest(req, System.getProperty("java.io.tmpdir"));
		uploadThread.start();
	}

	public XMLElement getAttNumID(int ObjNumID, int AttTypeNumId, String attValue) {
		return null;
	}

	/**
	 * Sends the parent value id and its enum id with LANG=FR.
	 */
	public XMLElement getChildrenValues(String id, String enumId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("PARENT_ID", id);
		param.put("PARENT_ENUM_ID", enumId);
		param.put("LANG", "FR");
		return executionImpl.executeRequest("71994", param);
	}

	public XMLElement getObjectsUseFilteredEnum(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ENUM_ID", id);
		return executionImpl.executeRequest("71995", param);
	}
	
	/**
	 * The ids arrive already combined in one string under OBJ_IDS.
	 */
	public XMLElement delObjs(String idsObj) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("OBJ_IDS",idsObj);
		return executionImpl.executeRequest("71006", param);
	}
	
	public XMLElement attTypeHaveDepend(String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ID",id);
        return executionImpl.executeRequest("80000", param);
	}
	
	/**
	 * Uploads a map file synchronously through the transfer facade and returns the first node of
	 * the reply's xml element.
	 */
	public Node saveMapFile(String wsId, String userId, String idMapFile, File file, String description, List<Observer> observers) {
		Request req = new Request("", "GtpService.saveMapFile");
		req.addElement(new RElement("S_ID_WS", wsId));
		req.addElement(new RElement("S_ID_USER", userId));
		req.addElement(new RElement("S_MAP_FILE_ID", idMapFile));
		RFile rfile = new RFile(file);
		req.addElement(new RElement("S_DOCUMENT_FILE_NAME", rfile));
		// A null description is replaced by the fixed text Pas de commentaires, so S_MAP_FILE_DESC
		// is always present.
		if (description == null) {
			description = "Pas de commentaires";
		}
		req.addElement(new RElement("S_MAP_FILE_DESC",description));
		Response response = Factory.getFacadeFactory().getTransferFileFacade().uploadFile(req, observers);
		// Converts the reply's xml element to a DOM NodeList and returns item(0); by the DOM
		// contract, an empty list yields null rather than throwing.
		return A3DXMLUtils.convertXMLElementToNodeList(response.getElement("xml").getXMLElementValue()).item(0);
	}
	
	/**
	 * Like getExistingObjWithGUID, but also scoped by workspace under IDWS; both values are stored
	 * raw.
	 */
	public XMLElement getExistingObjWithGuidWs(String gid, String idWs) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("GUID", gid);
		param.put("IDWS", idWs);
		return executionImpl.executeRequest("15052", param);
	}
	
	public XMLElement getIdAtInTab(String idObj, String idAtTab, String idAtColIdent, String aValueIdent, String idAtColToRet) {
		return null;
	}
	
	public XMLElement majAtValue(String idUser, String idAt, String atValue) {
		return null;
	}

}
