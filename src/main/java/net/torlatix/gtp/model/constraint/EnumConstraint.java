package net.torlatix.gtp.model.constraint;

/**
 * <p><b>Titre :</b> EnumConstraint.java<br>
 * <b>Description :</b> Contrainte de type liste de choix a une seule valeur (domaine ENU)</p>
 */
public class EnumConstraint extends ListeChoixConstraint {

    /**
     * The id, the type and the value list all start as null.
     */
    public EnumConstraint() {
        super();
    }
}
