package net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing;

import net.torlatix.inout.common.mapping.ActionMapping;

/**
 * Erreur qui est levée si une action ne contient pas le tag nécessaire lors du chargement
 * de la table de correspondances
 */
public class ErrorActionAttNotFoundXML extends ErrorAttNotFoundXML {

    /**
     * Action concerné par l'erreur
     */
    private ActionMapping action;

    /**
     * Code 304 marks a missing tag on an action; action must not be null, because getLocation
     * reads it.
     */
    public ErrorActionAttNotFoundXML(ActionMapping action,String attribut) {
        super(304,attribut);
        this.action = action;
    }

    protected String getLocation() {
        return action.getLocation();
    }


    /**
     * Calls the parent's clean first, then drops the action reference; getLocation would then
     * throw, so the log must not be printed after clean.
     */
    public void clean (){
        super.clean();
        this.action = null;
    }

}
