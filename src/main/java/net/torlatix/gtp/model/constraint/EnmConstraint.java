package net.torlatix.gtp.model.constraint;

/**
 * <p><b>Titre :</b> EnmConstraint.java<br>
 * <b>Description :</b> Contrainte de type liste de choix a plusieurs valeurs (domaine ENM)</p>
 */
public class EnmConstraint extends ListeChoixConstraint {

    /**
     * The id, the type and the value list all start as null.
     */
    public EnmConstraint() {
        super();
    }
}
