/*
 * Duration constraint that records which units a duration carries (year, month, day, hour) as four
 * flags. The flags are parsed from the ATT_TEMPLATE_MIN node by looking for each unit's marker
 * constant. getBDDConstraint rebuilds the same kind of string for getMin and toXML, so reading and
 * writing round-trip through one string. Clone copies all four flags, and comparisons may use
 * equality or ordering operators.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPDureeAttributeValue;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.w3c.dom.Node;

/**
 * Contrainte de durée sur un type d'attribut
 *
 */
public class GTPDureeConstraint extends GTPConstraint {
    /** flag indiquant si l'attribut contient une année */
    protected boolean hasYear = false;
    /** flag indiquant si l'attribut contient un mois */
    protected boolean hasMonth;
    /** flag indiquant si l'attribut contient un jour */
    protected boolean hasDay;
    /** flag indiquant si l'attribut contient une heure */
    protected boolean hasHour;

    /** {@inheritDoc} */
    @Override
    public boolean hasYear() {
        return hasYear;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasMonth() {
        return hasMonth;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasDay() {
        return hasDay;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasHour() {
        return hasHour;
    }

    /** {@inheritDoc} */
    @Override
    protected String getTag() {
        return "DUR";
    }

    /** {@inheritDoc} */
    @Override
    public IGTPAttributeValue getNewAttributeValue() {
        return new GTPDureeAttributeValue();
    }

    /** {@inheritDoc} */
    @Override
    public void setHasYear(final boolean hasYear) {
        this.hasYear = hasYear;
    }

    /** {@inheritDoc} */
    @Override
    public void setHasMonth(final boolean hasMonth) {
        this.hasMonth = hasMonth;
    }

    /** {@inheritDoc} */
    @Override
    public void setHasDay(final boolean hasDay) {
        this.hasDay = hasDay;
    }

    /** {@inheritDoc} */
    @Override
    public void setHasHour(final boolean hasHour) {
        this.hasHour = hasHour;
    }

    @Override
    public IGTPConstraint clone() {
        // super.clone builds and registers an empty duration constraint, and the flags are copied
        // afterwards. Their order does not matter, because each setter touches only one field.
        IGTPConstraint res = super.clone();
        res.setHasHour(hasHour);
        res.setHasDay(hasDay);
        res.setHasMonth(hasMonth);
        res.setHasYear(hasYear);
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public void initiateNodeParser(final Node node) {
        super.initiateNodeParser(node);
        // The list of units is stored in the template's min field.
        initiate(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_MIN"));
    }

    /**
     * initialisation de l'objet
     *
     * @param min
     *            valeur de la propriété min
     */
    protected void initiate(final String min) {
        // A null or empty min leaves all four flags as they were, which is false on a new object.
        // Otherwise each flag is set to true or false according to whether min contains that
        // unit's marker, so a min holding only the day and hour markers clears year and month.
        if (A3DStringUtils.stringNotNullOrEmpty(min)) {
            setHasYear(min.contains(A3DGTPConstants.CST_DURATION_YEAR_S));
            setHasMonth(min.contains(A3DGTPConstants.CST_DURATION_MONTH_S));
            setHasDay(min.contains(A3DGTPConstants.CST_DURATION_DAY_S));
            setHasHour(min.contains(A3DGTPConstants.CST_DURATION_HOUR_S));
        }
    }

    /**
     * @return la contrainte sour forme de chaine
     */
    protected String getBDDConstraint() {
        // Markers are joined in a fixed year, month, day, hour order, whatever order they were
        // parsed in. With only hasMonth and hasHour set, the result is the month marker followed
        // by the hour marker; with no flag set, it is an empty string.
        return (hasYear ? A3DGTPConstants.CST_DURATION_YEAR_S : "") + (hasMonth ? A3DGTPConstants.CST_DURATION_MONTH_S : "")
                        + (hasDay ? A3DGTPConstants.CST_DURATION_DAY_S : "") + (hasHour ? A3DGTPConstants.CST_DURATION_HOUR_S : "");
    }

    /** {@inheritDoc} */
    @Override
    public String getMin() {
        // The min value is derived from the flags rather than stored, so the base class's setMin,
        // which does nothing, has no effect here.
        return getBDDConstraint();
    }

    /** {@inheritDoc} */
    @Override
    public XMLElement toXML() {
        XMLElement res = super.toXML();
        // It is written under the same ATT_TEMPLATE_MIN name that initiateNodeParser reads, so a
        // saved constraint parses back to the same flags.
        res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_MIN", getBDDConstraint()));
        return res;
    }

    /** {@inheritDoc} */
    @Override
    protected GTPConstraint createConstraint() {
        return new GTPDureeConstraint();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDurationConstraint() {
        return true;
    }

    @Override
    public List<GTPOperator> getOperatorList() {
        List<GTPOperator> res = new ArrayList<GTPOperator>();
        res.add(GTPOperator.getEqualOperator());
        res.add(GTPOperator.getDifferentOperator());
        res.add(GTPOperator.getSuperiorOperator());
        res.add(GTPOperator.getStrictlySuperiorOperator());
        res.add(GTPOperator.getInferiorOperator());
        res.add(GTPOperator.getStrictlyInferiorOperator());
        return res;
    }
}
