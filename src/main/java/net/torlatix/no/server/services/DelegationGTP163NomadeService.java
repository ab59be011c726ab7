package net.torlatix.no.server.services;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

public class DelegationGTP163NomadeService {

	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Les types d'objet de l'espace de travail qui ont une representation (OBJECTS_TYPE), chacun
	 * avec ses niveaux de detail (ENG_REPRS_LODS), chaque niveau avec son maillage
	 * (REPRS_LOD_MESH_DATA). Les requetes rendent ROWSET / ROW : les balises sont renommees.
	 */
	public Response getWorkspaceEngineRepresentationList(String wkId) {
		// This response object is reused, and its elements are replaced at the end by the renamed
		// tree.
		Response response = nomadeFacade.getWorkspaceEngineRepresentationList_GTP163_1(wkId);
		XMLElement objectsType = (XMLElement) response.getElement("QueryNomade").getValue();
		objectsType.setName("OBJECTS_TYPE");

		// Pour chaque type d'objet
		Enumeration<XMLElement> enumObjectsType = objectsType.enumerateChildren();
		while (enumObjectsType.hasMoreElements()) {
			XMLElement objectsTypeRow = enumObjectsType.nextElement();
			objectsTypeRow.setName("OBJECTS_TYPE_ROW");
			// Each type row costs one level query, and each level row costs one more query for its
			// mesh.
			String objTemplateNumId = A3DXMLUtils.getXMLElementValue(objectsTypeRow, "OBJ_TEMPLATE_NUM_ID");

			// Ajoute <ENG_REPRS_LODS>
			XMLElement lods = (XMLElement) nomadeFacade.getWorkspaceEngineRepresentationList_GTP163_2(wkId, objTemplateNumId)
					.getElement("QueryNomade").getValue();
			lods.setName("ENG_REPRS_LODS");
			Enumeration<XMLElement> enumLods = lods.enumerateChildren();
			while (enumLods.hasMoreElements()) {
				XMLElement lodsRow = enumLods.nextElement();
				lodsRow.setName("ENG_REPRS_LODS_ROW");
				// partie CLOB
				String meshData = nomadeFacade.getWorkspaceEngineRepresentationList_GTP163_3(
						A3DXMLUtils.getXMLElementValue(lodsRow, "REPRS_LOD_NUM_ID"));
				// The mesh text goes into its own child element, after the row's existing fields.
				lodsRow.addChild(A3DXMLUtils.createXMLElement("REPRS_LOD_MESH_DATA", meshData));
			}
			objectsTypeRow.addChild(lods);
		}

		// Clearing first leaves the renamed tree as the only QueryNomade element.
		response.clearElements();
		response.addElement(new RElement("QueryNomade", objectsType));
		return response;
	}
}
