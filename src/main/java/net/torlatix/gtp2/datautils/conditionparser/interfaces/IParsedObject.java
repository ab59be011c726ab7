package net.torlatix.gtp2.datautils.conditionparser.interfaces;

public interface IParsedObject {

    /**
     * Retourne la valeur d'un attribut de l'objet nécessaire pour l'application des conditions
     *
     * @param catId     Identifiant de la catégorie de l'attribut à interroger
     * @param attTypeId Identifiant du type de l'attribut à interroger
     * @return Valeur de l'attribut
     */
    public String getAttributeValue(String catId, String attTypeId);

    public String getObjectTypeId();
}
