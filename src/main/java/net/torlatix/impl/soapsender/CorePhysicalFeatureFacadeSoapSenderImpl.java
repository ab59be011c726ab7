/*
 * Retrieves a perimeter's current physical features over SOAP. The perimeter id is sent as a plain
 * string under perimeterId, not serialized to XML. The text of the first returned node's first
 * child is parsed by xmlToObject and cast to PhysicalFeatures.
 */
package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.data.perimeters.PhysicalFeatures;
import net.brarevik.core.facades.physicalfeature.CorePhysicalFeaturesFacade;

import org.w3c.dom.NodeList;

public class CorePhysicalFeatureFacadeSoapSenderImpl extends FacadeAdapter implements CorePhysicalFeaturesFacade {


	private static final long serialVersionUID = -8290204097503838522L;

	@Override
	public List<Error> createPhysicalFeature(List<PhysicalFeatures> physicalFeature) {
		return null;
	}

	@Override
	public PhysicalFeatures retrieveCurrentPhysicalFeaturesForPerimeterId(String perimeterId) {
		//Initialisation
		final Map<String, Object> param = new HashMap<>();
		//Création du param
		param.put("perimeterId",perimeterId);
		//Reception de la requete SOAP
		NodeList nodePhysicalFeatureValues = executionImpl.executeService("EFService.a3denRetrieveCurrentPhysicalFeaturesForPerimeterId", param, "reponse");
		// Vérification si resultat => sinon vide
		if(nodePhysicalFeatureValues == null){
			// Unlike the list-returning sender facades, a null response here yields null rather
			// than an empty object, so callers have to check for null.
			return null;
		}
		//Création de l'objet
		return (PhysicalFeatures) A3DENXmlSerializerUtils.xmlToObject(nodePhysicalFeatureValues.item(0).getFirstChild().getTextContent());
	}

	@Override
	public AbstractExecutionImpl getExecutionImpl() {
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}
}
