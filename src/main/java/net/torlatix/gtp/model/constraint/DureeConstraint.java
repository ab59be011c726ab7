package net.torlatix.gtp.model.constraint;

import nanoxml.XMLElement;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * <p><b>Titre :</b> DureeConstraint.java<br>
 * <b>Description :</b> Contrainte de type duree ; elle ne porte aucun parametre, toute valeur
 * est exportee telle quelle</p>
 */
public class DureeConstraint extends Constraint {

    /**
     * This constraint has no parameters, so neither init method reads anything.
     */
    @Override
    public void init(XMLElement elt) {
    }

    @Override
    public void init(Node node) {
    }

    @Override
    public XMLElement toXMLElement() {
        // The element is an empty CONSTRAINT with no children.
        return A3DXMLUtils.createXMLElement("CONSTRAINT", null);
    }

    @Override
    public boolean checkValueForIFC(String value) {
        // Every value passes the check.
        return true;
    }

    @Override
    public String formatValueForIFC(String value) {
        return value;
    }
}
