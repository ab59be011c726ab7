package net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing;

/**
 * Lors du chargement de la table des correspondances, la racine ne
 * possède pas la balise nécessaire
 */
public class ErrorRootAttNotFoundXML extends ErrorAttNotFoundXML {

    /**
     * Code 305; no mapping element is kept because the error is always located at the root.
     */
    public ErrorRootAttNotFoundXML(String attribut) {
        super(305,attribut);
    }


    /**
     * Fixed location, so this error stays printable even after clean.
     */
    protected String getLocation() {
        return "ROOT";
    }

}
