/*
 * Base for constraints that limit the length of a value. The optional size is read from the
 * ATT_TEMPLATE_SIZE node, written back as a child of the XML element, copied on clone, and
 * enforced in checkValue after the parent's own checks.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.Collection;
import java.util.HashSet;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPClassicAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Contrainte classique liée à un type d'attribut
 *
 */
public abstract class GTPClassicConstraint extends GTPConstraint {
    /** taille de l'attribut */
    private String length = null;

    /** {@inheritDoc} */
    @Override
    public String getLength() {
        return length;
    }

    /** {@inheritDoc} */
    @Override
    public void setLength(final String length) {
        // Empty strings are stored as null, so a blank size from XML or from a clone means there
        // is no limit.
        this.length = A3DStringUtils.stringNotNullOrEmpty(length) ? length : null;
    }

    /** {@inheritDoc} */
    @Override
    public void initiateNodeParser(final Node node) {
        super.initiateNodeParser(node);
        setLength(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_SIZE"));
    }

    /** {@inheritDoc} */
    @Override
    public IGTPAttributeValue getNewAttributeValue() {
        return new GTPClassicAttributeValue();
    }

    /** {@inheritDoc} */
    @Override
    public XMLElement toXML() {
        XMLElement res = super.toXML();
        // The size child is added even when the length is null.
        res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_SIZE", getLength()));
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<String> checkValue(final IGTPAttributeValue value) {
        Collection<String> res = super.checkValue(value);
        // This check runs only when a length is set and the value is non-empty. A length that is
        // not an integer makes Integer.parseInt throw NumberFormatException. With length "5" and
        // value "abcdefg", 7 > 5, so code -24 is added and the value itself is cut to "abcde".
        if (A3DStringUtils.stringNotNullOrEmpty(length) && value != null && A3DStringUtils.stringNotNullOrEmpty(value.getValue())
                        && value.getValue().length() > Integer.parseInt(length)) {
            if (res == null) {
                res = new HashSet<String>();
            }
            res.add("-24");
            value.setValue(value.getValue().substring(0, Integer.parseInt(length)));
        }
        return res;
    }

    @Override
    public IGTPConstraint clone() {
        IGTPConstraint res = super.clone();
        res.setLength(length);
        return res;
    }
}
