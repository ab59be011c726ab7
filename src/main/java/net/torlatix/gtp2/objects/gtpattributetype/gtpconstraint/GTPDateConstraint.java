/*
 * Date constraint that keeps an optional display format and converts values between the stored
 * database form and the shown form through A3DDateUtils. It flags values that fail the database
 * date check. The format is read from and written to the ATT_TEMPLATE_DATE_FORMAT node and copied
 * on clone, and comparisons may use equality or ordering operators.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPDateAttributeValue;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Contrainte liée à la date sur un type d'attribut
 *
 */
public class GTPDateConstraint extends GTPConstraint {
    /** format de la date à afficher */
    private String dateFormat = null;

    /** {@inheritDoc} */
    @Override
    public String getDateFormat() {
        return dateFormat;
    }

    /** {@inheritDoc} */
    @Override
    protected String getTag() {
        return "DAT";
    }

    /** {@inheritDoc} */
    @Override
    public String getFormatedValueFromBDD(final String value) {
        // Null in gives null out; any other value goes through the date utility.
        String res = null;
        if (value != null) {
            res = A3DDateUtils.formatDateFromBDD(value);
        }
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public String getFormatedValueToBDD(final String value) {
        String res = null;
        if (value != null) {
            res = A3DDateUtils.formatDateToBDD(value);
        }
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public IGTPAttributeValue getNewAttributeValue() {
        return new GTPDateAttributeValue();
    }

    /** {@inheritDoc} */
    @Override
    public void setDateFormat(final String dateFormat) {
        // A null or empty format is ignored, so the previous format stays instead of being
        // cleared.
        if (A3DStringUtils.stringNotNullOrEmpty(dateFormat)) {
            this.dateFormat = dateFormat;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void initiateNodeParser(final Node node) {
        super.initiateNodeParser(node);
        setDateFormat(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_DATE_FORMAT"));
    }

    /** {@inheritDoc} */
    @Override
    public XMLElement toXML() {
        XMLElement res = super.toXML();
        // The format child is left out when no format has been set, unlike the size child of
        // length constraints.
        if (dateFormat != null) {
            res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_DATE_FORMAT", getDateFormat()));
        }
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<String> checkValue(final IGTPAttributeValue value) {
        Collection<String> res = super.checkValue(value);
        // Empty values pass. A non-empty value that A3DDateUtils.verifyBDDDate rejects adds code
        // -25. The parent returns null when it finds nothing, so the set is created here only when
        // it is first needed.
        if (value != null && A3DStringUtils.stringNotNullOrEmpty(value.getValue()) && !A3DDateUtils.verifyBDDDate(value.getValue())) {
            if (res == null) {
                res = new HashSet<String>();
            }
            res.add("-25");
        }
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDateConstraint() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected GTPConstraint createConstraint() {
        return new GTPDateConstraint();
    }

    @Override
    public IGTPConstraint clone() {
        IGTPConstraint res = super.clone();
        // The clone goes through setDateFormat, so a null format leaves the new constraint without
        // one.
        res.setDateFormat(dateFormat);
        return res;
    }

    @Override
    public List<GTPOperator> getOperatorList() {
        // Six operators: equal and different, then the inclusive and strict forms of superior and
        // inferior. A fresh list is built on each call.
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
