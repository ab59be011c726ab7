package net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;

/**
 * Erreur qui est levée si un attribut ne contient pas le tag
 * nécessaire lors du chargement de la table de correspondances</br>
 * Elle est affichée ssous la forme
 * Erreur
 * valeur : valeur de l'attribut de la balise objet, ou valeurs des attributs des balises parents</ul>
 * Attribut  manquant : le nom du tag manquant ;</li>
 */
public abstract class ErrorAttNotFoundXML extends ErrorLoadMapping {

    /**
     * Précision affichée juste après la localisation de l'objet associé à l'erreur 
     */
    private final static String precision = "Attribut  manquant : ";
    
    /**
     * Tag manquant de l'objet concerné par l'erreur
     */
    private String attributManquant;

    /**
     * The code comes from the concrete subclass, from 301 for an object to 305 for the root.
     */
    public ErrorAttNotFoundXML(int codeError, String attribut) {
        super(codeError);
        attributManquant = attribut;
    }

    /**
     * Returns a new one-element list on each call; a null missing tag prints as "null".
     */
    protected List<String> getPrecision (){
        List<String> temp = new ArrayList<String>();
        temp.add(precision+attributManquant);
        return temp;
    }
        
    /**
     * After clean the precision line shows "null" for the missing tag.
     */
    public void clean (){
        super.clean();
        this.attributManquant = null;
    }
}
