/*
 * Email constraint: a length-limited constraint that also rejects values failing the mail check,
 * under the EMA tag.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.Collection;
import java.util.HashSet;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * Contrainte liée à un mail sur un type d'attribut
 *
 */
public class GTPEmailConstraint extends GTPClassicConstraint {
    /** {@inheritDoc} */
    @Override
    protected String getTag() {
        return "EMA";
    }

    /** {@inheritDoc} */
    @Override
    public Collection<String> checkValue(final IGTPAttributeValue value) {
        // The length check runs first and may already have cut the value, so the mail check sees
        // the shortened text, and one value can receive both -24 and -23. Empty values are not
        // mail-checked.
        Collection<String> res = super.checkValue(value);
        if (value != null && A3DStringUtils.stringNotNullOrEmpty(value.getValue()) && !A3DUtils.verifyMail(value.getValue())) {
            if (res == null) {
                res = new HashSet<String>();
            }
            res.add("-23");
        }
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isMailConstraint() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected GTPConstraint createConstraint() {
        return new GTPEmailConstraint();
    }

}
