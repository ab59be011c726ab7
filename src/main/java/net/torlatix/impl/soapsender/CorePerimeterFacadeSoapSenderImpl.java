/*
 * Sends perimeter creation over SOAP. createPerimeters serializes the list to XML under
 * perimeterList and calls the a3denCreatePerimeters operation through the inherited executionImpl.
 * It then parses the first returned node's text back into a list of Error. getExecutionImpl
 * supplies the SOAP sender execution object from its static accessor.
 */
package net.torlatix.impl.soapsender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.facades.perimeter.CorePerimeterFacade;

import org.w3c.dom.NodeList;

public class CorePerimeterFacadeSoapSenderImpl extends FacadeAdapter implements CorePerimeterFacade {

  private static final long serialVersionUID = -3680398045267427095L;

  @Override
  public List<Error> importPerimeters(ImporterObject importObject) {
    // TODO a voir si on implemente
    return null;
  }

	@Override
	public AbstractExecutionImpl getExecutionImpl() {
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

  /**
   * The list is serialized with ArrayList.class as its declared type, whatever List implementation
   * the caller passes.
   */
  @Override
  public List<Error> createPerimeters(final List<Perimeter> perimeters) {
    //Initialisation
    final Map<String, Object> param = new HashMap<>();
    //Création du param
    param.put("perimeterList",A3DENXmlSerializerUtils.objectToXML(perimeters,ArrayList.class));
    //Reception de la requete SOAP
    NodeList nodeEnergy = executionImpl.executeService("EFService.a3denCreatePerimeters", param, "reponse");
    // Vérification si resultat => sinon vide
    if(nodeEnergy == null){
      // When executeService gives back null, the caller receives an empty list and item(0) is
      // never read.
      return new ArrayList<>();
    }
    //Création de l'objet
    return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeEnergy.item(0).getFirstChild().getTextContent());
  }

  @Override
  public List<Error> deletePerimeters(List<Perimeter> perimeters) {
    return null;
  }

  @Override
  public Perimeter retrievePerimeter(String perimeterId) {
    return null;
  }

  @Override
  public List<Error> updatePerimeters(List<Perimeter> perimeters) {
    return null;
  }

}
