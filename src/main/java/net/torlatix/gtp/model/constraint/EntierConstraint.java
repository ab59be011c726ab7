/*
 * Holds optional inclusive integer bounds for an attribute's values. They are read from a model
 * file element or a server node, written back as MIN and MAX children, and used to accept or
 * reject a value before IFC export.
 */
package net.torlatix.gtp.model.constraint;

import java.util.Enumeration;

import nanoxml.XMLElement;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * <p><b>Titre :</b> EntierConstraint.java<br>
 * <b>Description :</b> Contrainte de type entier : bornes MIN et MAX, incluses</p>
 */
public class EntierConstraint extends Constraint {

    private int borneMin;
    private int borneMax;

    /**
     * These flags mark which bound was set, since an int field alone cannot tell an unset bound
     * from 0; only the setters turn them on.
     */
    private boolean hasBorneMin;
    private boolean hasBorneMax;

    public void setBorneMin(int min) {
        this.borneMin = min;
        this.hasBorneMin = true;
    }

    public void setBorneMax(int max) {
        this.borneMax = max;
        this.hasBorneMax = true;
    }

    @Override
    public void init(XMLElement elt) {
        Enumeration<?> e = elt.enumerateChildren();
        while (e.hasMoreElements()) {
            XMLElement xml = (XMLElement) e.nextElement();
            String content = xml.getContent();
            // Empty or missing content leaves the bound unset.
            if (content == null || content.equals("")) {
                continue;
            }
            if (xml.getName().equals("MIN")) {
                setBorneMin(Integer.parseInt(content));
            } else if (xml.getName().equals("MAX")) {
                setBorneMax(Integer.parseInt(content));
            }
        }
    }

    @Override
    public void init(Node node) {
        String tmp = A3DXMLUtils.tryToGetValue(node, "MIN");
        if (!tmp.equals("")) {
            setBorneMin(Integer.parseInt(tmp));
        }
        tmp = A3DXMLUtils.tryToGetValue(node, "MAX");
        if (!tmp.equals("")) {
            setBorneMax(Integer.parseInt(tmp));
        }
    }

    @Override
    public XMLElement toXMLElement() {
        XMLElement elt = A3DXMLUtils.createXMLElement("CONSTRAINT", null);
        // An unset bound is written as an empty element, which init(XMLElement) skips, so a save
        // and reload keeps it unset.
        elt.addChild(A3DXMLUtils.createXMLElement("MIN", hasBorneMin ? borneMin + "" : ""));
        elt.addChild(A3DXMLUtils.createXMLElement("MAX", hasBorneMax ? borneMax + "" : ""));
        return elt;
    }

    /** Vrai pour un entier compris dans les bornes posees. */
    @Override
    public boolean checkValueForIFC(String value) {
        try {
            int val = Integer.parseInt(value.trim());
            // With MIN 1 and MAX 10, " 5 " trims to 5 and passes and 11 fails, while "abc" or a
            // null value throws and is caught, giving false.
            return !(hasBorneMin && val < borneMin) && !(hasBorneMax && val > borneMax);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String formatValueForIFC(String value) {
        return value.trim();
    }
}
