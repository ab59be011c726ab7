package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Erreur levée lorsqu'un objet contient deux relations différentes ayant la même valeur
 * dans l'attribut contenu
 */
public class ErrorObjectDuplicateContenu extends ErrorLoadMapping {

    /**
     * Précision affichée juste après la localisation du premier objet associé à l'erreur 
     */
    private final static String precision1 = "Première relation contenant l'objet en double : ";
    
    /**
     * Précision affichée juste après la localisation du deuxième objet associé à l'erreur 
     */
    private final static String precision2 = "Deuxième relation contenant l'objet en double : ";
    
    /**
     * Précision affichée juste après la valeur de l'attribut src de l'objet en double associé à l'erreur 
     */
    private final static String precision3 = "Valeur de l'attribut src: ";

    /**
     * Premier objet d'une relation ayant la même valeur qu'un deuxième objet dans
     * son attribut src
     */
    private ObjectMapping object1;

    /**
     * Deuxième objet d'une relation ayant la même valeur qu'un premier objet dans
     * son attribut src
     */
    private ObjectMapping object2;

    /**
     * Objet possédant les deux relations qui ont des objets ayant leurs tags src identiques
     */
    private ObjectMapping objetPere;

    /**
     * Code 203, for two relations whose contained objects share a src value. All three arguments
     * must be non-null for printing.
     */
    public ErrorObjectDuplicateContenu(ObjectMapping objetPere, ObjectMapping object1, ObjectMapping object2) {
        super(203);

        this.object1 = object1;
        this.object2 = object2;
        this.objetPere = objetPere;
    }

    protected String getLocation() {
        return objetPere.getLocation();
    }

    /**
     * Each relation location goes through getElementLocation with 1 before being printed. The src
     * value is read from object1 only, on the basis that both objects share it.
     */
    protected List<String> getPrecision() {
        List<String> temp = new ArrayList<String>();
        temp.add(precision1 + getElementLocation(1, object1.getLocation()));
        temp.add(precision2 + getElementLocation(1, object2.getLocation()));
        temp.add(precision3+object1.getSrcTag());
        return temp;
    }

    /**
     * Releases all references; after this, getLocation and getPrecision would throw.
     */
    public void clean() {
        super.clean();
        this.object1 = null;
        this.object2 = null;
        this.objetPere = null;
    }
}
