/*
 * Delegates FluidSupplier comparison unchanged to the base class, returning DO_NOT_EXIST for a
 * null stored value and otherwise using equals.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.FluidSupplier;

public class FluidSupplierComparator extends Comparator<FluidSupplier> {
    @Override
    public ResultComparator compare(FluidSupplier fluidSupplier, FluidSupplier fluidSupplierInDB) {
        return super.compare(fluidSupplier, fluidSupplierInDB);
    }
}
