/*
 * Boolean attribute-type constraint built on the length-checking classic constraint. It creates
 * boolean attribute values, writes its XML under the BOO tag, reports itself as boolean, and
 * offers only equality and inequality for comparisons.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPBooleanAttributeValue;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;

/**
 * Contrainte booléenne sur un type d'attribut
 *
 */
public class GTPBooleanConstraint extends GTPClassicConstraint {
    /** {@inheritDoc} */
    @Override
    public IGTPAttributeValue getNewAttributeValue() {
        return new GTPBooleanAttributeValue();
    }

    /** {@inheritDoc} */
    @Override
    protected String getTag() {
        return "BOO";
    }

    /** {@inheritDoc} */
    @Override
    public boolean isBooleanConstraint() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected GTPConstraint createConstraint() {
        return new GTPBooleanConstraint();
    }

    @Override
    public List<GTPOperator> getOperatorList() {
        // A new list is built on each call, so a caller may change it without affecting other
        // results; equal comes before different.
        List<GTPOperator> res = new ArrayList<>();
        res.add(GTPOperator.getEqualOperator());
        res.add(GTPOperator.getDifferentOperator());
        return res;
    }

}
