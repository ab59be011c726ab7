package net.torlatix.no.server.services;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Node;

public class DelegationGTP170NomadeService {

	/** NomadeFacade */
	protected static NomadeFacade	nomadeFacade	= Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Changement de la valeur d'un attribut (identifiants A3D de la catégorie et de l'attribut type) sur une
	 * liste d'objets (identifiants séparés par des virgules). Rien n'est changé si un des objets n'a pas cet
	 * attribut dans la composition de son type (dans l'espace de travail).
	 * 
	 * @return ROWSET/ROW/RES, dont le RES porte le code : 1 si les valeurs sont changées, 0 sinon
	 */
	public Response changeAttributeObjectList(String userId, String wkId, String objIdList, String catA3dId, String attA3dId, String attValue) {
		String code = "0";
		String[] idList = StringUtils.stringToArray(objIdList, ",");
		// A null list skips both queries and answers code 0.
		if (idList != null) {
			// GTP170_02 returns in NB how many of the objects have this attribute in their type's
			// composition in the workspace. The change runs only when that equals the number of
			// ids, for example NB "3" for three ids.
			XMLElement count = (XMLElement) nomadeFacade.changeAttributeObjectList_GTP170_02(idList, wkId, catA3dId, attA3dId)
					.getElement("QueryNomade").getValue();
			Node nb = A3DXMLUtils.xmlElementToDocument(count).getElementsByTagName("NB").item(0);
			// The match is on text, so NB must read exactly as the decimal count, with no padding
			// or spaces.
			if (nb != null && nb.getTextContent().equals(String.valueOf(idList.length))) {
				XMLElement atts = (XMLElement) nomadeFacade.changeAttributeObjectList_GTP170_01(idList, catA3dId, attA3dId)
						.getElement("QueryNomade").getValue();
				// Each attribute row from GTP170_01 is updated by its own GTP170_03 call, with
				// userId.
				for (Enumeration<?> rows = atts.enumerateChildren(); rows.hasMoreElements();) {
					Node attId = A3DXMLUtils.xmlElementToDocument((XMLElement) rows.nextElement()).getElementsByTagName("ATT_NUM_ID").item(0);
					nomadeFacade.changeAttributeObjectList_GTP170_03(attValue, userId, attId.getTextContent());
				}
				// Code 1 is set only after every update call has returned.
				code = "1";
			}
		}
		XMLElement res = A3DXMLUtils.createXMLElement("RES", null);
		// The code sits in an inner RES inside the outer RES, giving ROWSET/ROW/RES/RES.
		res.addChild(A3DXMLUtils.createXMLElement("RES", code));
		XMLElement row = A3DXMLUtils.createXMLElement("ROW", null);
		row.addChild(res);
		XMLElement rowset = A3DXMLUtils.createXMLElement("ROWSET", null);
		rowset.addChild(row);
		Response response = new Response("changeAttributeObjectList_GTP170");
		response.addElement(new RElement("QueryNomade", rowset));
		return response;
	}
}
