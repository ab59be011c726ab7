package net.torlatix.impl.soapsender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.facades.energy.CoreEnergyFacade;

import org.w3c.dom.NodeList;

/**
 * SOAP-backed energy facade; each call builds a parameter map, invokes an EFService operation and
 * decodes the first returned node's text.
 */
public class CoreEnergyFacadeSoapSenderImpl extends FacadeAdapter implements CoreEnergyFacade {

	private static final long serialVersionUID = 4109232094593307320L;

	//------------------------GESTION DES ÉNERGIES---------------------------\\

	@Override
	public List<Energy> getEnergyList() {
		//Initialisation
		final Map<String, Object> param = new HashMap<>();
		//Execution de la requete SOAP
		final NodeList nodeEnergy = executionImpl.executeService("EFService.a3denGetEnergyList", param, "reponse");
		// Vérification si resultat => sinon vide
		if(nodeEnergy==null){
			// A null node list from the service is turned into an empty list so callers can
			// iterate without a null check.
			return new ArrayList<>();
		}
		//Création de l'objet
		return (List<Energy>) A3DENXmlSerializerUtils.xmlToObject(nodeEnergy.item(0).getFirstChild().getTextContent());

	}

	/**
	 * The labels are serialized as an ArrayList, so the service side must decode the same type.
	 */
	@Override
	public List<Energy> getEnergyListFromLabels(List<String> energyLabel) {
		//Initialisation
		final Map<String, Object> param = new HashMap<>();
		//Création des paramètres
		param.put("energyList",A3DENXmlSerializerUtils.objectToXML(energyLabel,ArrayList.class));
		//Reception de la requete SOAP
		NodeList nodeEnergy = executionImpl.executeService("EFService.a3denGetEnergyFromLabel", param, "reponse");
		// Vérification si resultat => sinon vide
		if(nodeEnergy == null){
			// No result means no matching energy, reported as an empty list.
			return new ArrayList<>();
		}
		//Création de l'objet
		return (List<Energy>) A3DENXmlSerializerUtils.xmlToObject(nodeEnergy.item(0).getFirstChild().getTextContent());
	}

	@Override
	public AbstractExecutionImpl getExecutionImpl() {
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	@Override
	public List<Error> createEnergies(final List<Energy> energies) {
		//Initialisation
		final Map<String, Object> param = new HashMap<>();
		//Création du param
		param.put("energyList",A3DENXmlSerializerUtils.objectToXML(energies,ArrayList.class));
		//Reception de la requete SOAP
		NodeList nodeEnergy = executionImpl.executeService("EFService.a3denCreateEnergies", param, "reponse");
		// Vérification si resultat => sinon vide
		if(nodeEnergy == null){
			// An empty error list here means both "no answer" and "no error"; callers cannot tell
			// them apart.
			return new ArrayList<>();
		}
		//Création de l'objet
		return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeEnergy.item(0).getFirstChild().getTextContent());
	}

	@Override
	public List<Error> deleteEnergies(List<Energy> energies) {
		// Returns null, not an empty list, so callers must guard against null.
		return null;
	}
}
