/*
 * Describes a real-number constraint made of an optional lower bound, upper bound and decimal
 * precision, each paired with a flag that its setter turns on. The flags decide what toXMLElement
 * writes: unset parts become empty strings, which both init methods skip, so the output reads back
 * the same. They also decide which checks checkValueForIFC and formatValueForIFC apply.
 */
package net.torlatix.gtp.model.constraint;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * <p><b>Titre :</b> ReelConstraint.java<br>
 * <b>Description :</b> Contrainte de Type réel</p>
 *
 */
public class ReelConstraint extends Constraint implements ConstantsXmlGtpDb{

    /**
     * Borne minimum d'un Réel
     */
    private double borneMin;

    /**
     * Borne Maximum d'un réel
     */
    private double borneMax;

    /**
     * Précision d'un réel
     */
    private int precision;

    private boolean hasBorneMin;
    private boolean hasBorneMax;
    private boolean hasPrecision;

    /**
     * Constrcuteur par défaut
     */
    public ReelConstraint() {
        // Here all three parts start unset; the three-argument constructor sets all three along
        // with their flags.
        this.precision = 0;
        this.borneMin = 0;
        this.borneMax = 0;
        setHasBorneMin(false);
        setHasBorneMax(false);
        setHasPrecision(false);
    }

    /**
     * Constructeur de la classe
     * @param min  la borne min
     * @param max la borne max
     * @param precision la précision utilisée
     */
    public ReelConstraint(double min, double max, int precision) {
        setBorneMin(min);
        setBorneMax(max);
        setPrecision(precision);
    }

    public double getBorneMax() {
        return borneMax;
    }

    public double getBorneMin() {
        return borneMin;
    }

    public int getPrecision() {
        return precision;
    }

    public boolean hasBorneMax() {
        return hasBorneMax;
    }

    public boolean hasBorneMin() {
        return hasBorneMin;
    }

    public boolean hasPrecision() {
        return hasPrecision;
    }

    public void setBorneMax(double max) {
        // Each setter raises its flag, so an explicit 0 still counts as a bound and is written
        // out.
        this.borneMax = max;
        setHasBorneMax(true);
    }

    public void setBorneMin(double min) {
        this.borneMin = min;
        setHasBorneMin(true);
    }

    public void setHasBorneMax(boolean b) {
        this.hasBorneMax = b;
    }

    public void setHasBorneMin(boolean b) {
        this.hasBorneMin = b;
    }

    public void setHasPrecision(boolean b) {
        this.hasPrecision = b;
    }

    public void setPrecision(int precis) {
        this.precision = precis;
        setHasPrecision(true);
    }

    @Override
    public void init(XMLElement elt) {
        XMLElement xml = null;
        String name = null;

        Enumeration<?> e = elt.enumerateChildren();
        while (e.hasMoreElements()) {
            xml = (XMLElement) e.nextElement();
            name = xml.getName().toString();
            // Empty or missing content is skipped so its flag stays off; non-numeric content
            // throws NumberFormatException from the parse.
            if (xml.getContent() == null || xml.getContent().equals("")) {
                continue;
            }
            if (name.equals("PRECISION")) {
                setPrecision(Integer.parseInt(xml.getContent()));
            } else if (name.equals("MIN")) {
                setBorneMin(Double.parseDouble(xml.getContent()));
            }
            if (name.equals("MAX")) {
                setBorneMax(Double.parseDouble(xml.getContent()));
            }
        }
    }

    @Override
    public void init(Node node) {
        String tmp = A3DXMLUtils.tryToGetValue(node, "PRECISION");
        // An empty string means the part is absent, and its flag is left as it was.
        if (!tmp.equals("")) {
            setPrecision(Integer.parseInt(tmp));
        }

        tmp = A3DXMLUtils.tryToGetValue(node, "MIN");
        if (!tmp.equals("")) {
            setBorneMin(Double.parseDouble(tmp));
        }

        tmp = A3DXMLUtils.tryToGetValue(node, "MAX");
        if (!tmp.equals("")) {
            setBorneMax(Double.parseDouble(tmp));
        }
    }

    @Override
    public XMLElement toXMLElement() {
        XMLElement elt = A3DXMLUtils.createXMLElement(
            "CONSTRAINT", null);

        elt.addChild(
            A3DXMLUtils.createXMLElement(
            "MIN",
            hasBorneMin ? getBorneMin() + "" : ""));

        elt.addChild(
            A3DXMLUtils.createXMLElement(
            "MAX",
            hasBorneMax ? getBorneMax() + "" : ""));

        elt.addChild(
            A3DXMLUtils.createXMLElement(
            "PRECISION",
            hasPrecision ? getPrecision() + "" : ""));

        return elt;
    }

	@Override
	public boolean checkValueForIFC(String value) {
		boolean res = true;
		//vérifie que la valeur (type réel) est comprise dans les bornes min et max
		// et qu'elle est acceptable avec la précision
		try{
			// Bounds are inclusive: with min 0 and max 10, "10" passes while "-0.5" and "10.01"
			// fail; unparsable text also fails through the catch.
			double val = Double.parseDouble(value);

			if(hasBorneMin() && val < borneMin){
				res = false;
			} else if(hasBorneMax() && val > borneMax){
					res = false;
				} else if(hasPrecision()){
					value = value.substring(value.indexOf(".") + 1);
					if(value.length() > precision)
						res = true;
			}

		}catch(Exception e){
			res = false;
		}
		return res; 
	}

	@Override
	public String formatValueForIFC(String value) {
		if (hasPrecision()) {
			// Rounds only when a precision is set; a non-numeric value throws here, since nothing
			// catches this parse.
			Double val = Double.parseDouble(value);
			val = arrondirNChiffresApresVirgule(val, precision);
			value = val.toString();
		}
		return value;
	}

	private double arrondirNChiffresApresVirgule(double valeur, int precision) {
		// Scales, rounds to the nearest long and scales back: 3.14159 at precision 2 gives
		// 314.159, then 314, then 3.14. Math.round breaks ties upward, so -0.5 at precision 0
		// becomes 0.0, and whole results still print as "3.0" through Double.toString.
		double powPrec = Math.pow(10, precision);
		return valeur = Math.round(valeur * powPrec) / powPrec;
	}

}
