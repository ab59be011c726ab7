/*
 * Forwards fluid-supplier create and delete requests over SOAP. Each method serializes its
 * arguments to XML strings, puts them in a parameter map under fixed keys, and calls
 * executionImpl.executeService with an EFService operation name and "reponse". It then turns the
 * text of the first returned node's first child back into a list of Error through xmlToObject. A
 * null node list yields a new empty list instead of a parse, and getExecutionImpl supplies the
 * SOAP sender execution object from its static accessor.
 */
package net.torlatix.impl.soapsender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.core.facades.fluidsupplier.CoreFluidSupplierFacade;

import org.w3c.dom.NodeList;

public class CoreFluidSupplierFacadeSoapSenderImpl extends FacadeAdapter implements CoreFluidSupplierFacade {

	private static final long serialVersionUID = -646104047520461302L;

	@Override
	public AbstractExecutionImpl getExecutionImpl() {
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	/**
	 * The list is serialized with ArrayList.class as its declared type, whatever List
	 * implementation the caller passes. The annotation covers the unchecked cast of the parsed
	 * result to List<Error>.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Error> createFluidSupplier(List<FluidSupplier> fluidSuppliers) {
		//Initialisation
		final Map<String, Object> param = new HashMap<>();
		//Création du param
		param.put("fluidSupplierList",A3DENXmlSerializerUtils.objectToXML(fluidSuppliers,ArrayList.class));
		//Reception de la requete SOAP
		NodeList nodeFluidSupplier = executionImpl.executeService("EFService.a3denCreateFluidSupplier", param, "reponse");
		// Vérification si resultat => sinon vide
		if(nodeFluidSupplier == null){
			// A missing response reaches the caller as an empty error list, the same shape as a
			// reply that listed no errors.
			return new ArrayList<>();
		}
		//Création de l'objet
		return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeFluidSupplier.item(0).getFirstChild().getTextContent());
	}

	/**
	 * Same flow as creation, with the same fluidSupplierList key; only the service name
	 * a3denDeleteFluidSupplier differs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Error> deleteFluidSupplier(List<FluidSupplier> fluidSuppliers) {
		//Initialisation
		final Map<String, Object> param = new HashMap<>();
		//Création du param
		param.put("fluidSupplierList",A3DENXmlSerializerUtils.objectToXML(fluidSuppliers,ArrayList.class));
		//Reception de la requete SOAP
		NodeList nodeFluidSupplier = executionImpl.executeService("EFService.a3denDeleteFluidSupplier", param, "reponse");
		// Vérification si resultat => sinon vide
		if(nodeFluidSupplier == null){
			return new ArrayList<>();
		}
		//Création de l'objet
		return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeFluidSupplier.item(0).getFirstChild().getTextContent());
	}

	/**
	 * Sends a single supplier, serialized against FluidSupplier.class, together with a list of
	 * delivery-point ids, as two separate map entries in one call.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Error> deleteFluidSupplierForDeliveryPoint(final FluidSupplier fluidSupplier, final List<String> deliveryPointIds) {
		//Initialisation
		final Map<String, Object> param = new HashMap<>();
		//Création du param
		param.put("fluidSupplier",A3DENXmlSerializerUtils.objectToXML(fluidSupplier,FluidSupplier.class));
		// The whole id list goes under the singular key deliveryPointId as one ArrayList-typed XML
		// string, not one entry per id.
		param.put("deliveryPointId",A3DENXmlSerializerUtils.objectToXML(deliveryPointIds,ArrayList.class));
		//Reception de la requete SOAP
		NodeList nodeFluidSupplier = executionImpl.executeService("EFService.a3denDeleteFluidSupplierForDeliveryPoint", param, "reponse");
		// Vérification si resultat => sinon vide
		if(nodeFluidSupplier == null){
			return new ArrayList<>();
		}
		//Création de l'objet
		return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeFluidSupplier.item(0).getFirstChild().getTextContent());
	}
}
