package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Erreur levée lorsqu'un objet contient deux actions différentes pour un même
 * attribut de la balise ACTION_CONTENU
 */
public class ErrorObjectDuplicateAction extends ErrorLoadMapping {

    /**
     * Précision affichée juste après la localisation de l'objet associé à l'erreur 
     */
    private final static String precision = "L'objet possède deux actions ayant la même valeur pour l'attribut de la balise <ACTION_CONTENU>. type : ";

    /**
     * Une des actions d'un objet ayant la même valeur pour un attribut contenu dans
     * une action donné
     */
    private ActionMapping action;
    
    /**
     * Objet parent de l'action concernée par l'erreur
     */
    private ObjectMapping objetPere;

    /**
     * Code 208. The argument order here is the action then the parent object, the reverse of the
     * other duplicate errors.
     */
    public ErrorObjectDuplicateAction(ActionMapping action, ObjectMapping objetPere) {
        super(208);
        this.objetPere = objetPere;
        this.action = action;
    }


  

    /**
     * Located at the parent object, not at the action.
     */
    protected String getLocation() {
    return objetPere.getLocation();
    }
    
    /**
     * One line: the fixed message followed by the identification of the duplicated action.
     */
    protected List<String> getPrecision (){
        List <String> temp = new ArrayList <String>();
        temp.add(precision + action.getStringIdentification());
        return temp;

    }

    /**
     * Releases both references; printing after this throws a NullPointerException.
     */
    public void clean(){
        super.clean();
        this.action = null;
        this.objetPere = null;
        
    }

}
