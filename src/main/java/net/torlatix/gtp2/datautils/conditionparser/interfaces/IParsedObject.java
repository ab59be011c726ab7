package net.torlatix.gtp2.datautils.conditionparser.interfaces;

public interface IParsedObject {

    /**
     * Retourne la valeur d'un attribut de l'objet nécessaire pour l'application des conditions
     *
     * @param attributeId     Identifiant de l'attribut à interroger
     * @param valueIfNoObject Valeur par défaut au cas où l'ensemble de la propriété/attribut n'est pas disponible
     * @return Valeur de l'attribut
     */
    public String getAttributeValue(String attributeId, String valueIfNoObject);

    public String getObjectTypeId();
}
