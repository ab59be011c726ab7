package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Erreur levée lorsqu'un objet contient deux attributs différents pour un même
 * tag src.
 */
public class ErrorObjectDuplicateAttributeSrc extends ErrorLoadMapping {

    /**
     * Précision affichée juste après la localisation de l'objet associé à l'erreur 
     */
    private final static String precision = "L'objet possède deux attributs ayant la même valeur pour l'attribut src : ";

    /**
     * Attribut d'un objet ayant un tag src dupliqué
     */
    private AttributeMapping attribute;

    /**
     * Objet possédant l'attribut qui est en double
     */
    private ObjectMapping objetPere;

    /**
     * Identification de l'attribut en double, utilisée lorsque l'attribut n'est pas fourni.
     */
    private String attributeTag;

    /**
     * Code 206, built with the mapping of the duplicated attribute.
     */
    public ErrorObjectDuplicateAttributeSrc(ObjectMapping objetPere, AttributeMapping attribute) {
        super(206);

        this.attribute = attribute;
        this.objetPere = objetPere;
    }

     /**
      * Same code 206, for cases where only a textual identification is available; attribute stays
      * null, which makes getPrecision use attributeTag.
      */
     public ErrorObjectDuplicateAttributeSrc(ObjectMapping objetPere, String attribute) {
        super(206);

        this.attributeTag = attribute;
        this.objetPere = objetPere;
    }


    protected String getLocation() {
        return objetPere.getLocation();
    }

    /**
     * The mapping takes priority, and the tag is used only when no mapping was given. If both are
     * null, the line ends with "null".
     */
    protected List<String> getPrecision() {
        List<String> temp = new ArrayList<String>();
        temp.add(precision + (attribute==null ? attributeTag : attribute.getStringIdentification()));
        return temp;
    }

    /**
     * attributeTag is not cleared here, but objetPere is, so getLocation throws after clean.
     */
    public void clean() {
        super.clean();
        this.attribute = null;
        this.objetPere = null;
    }

}
