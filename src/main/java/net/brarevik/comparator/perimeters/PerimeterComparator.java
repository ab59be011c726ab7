/*
 * Compares an application Perimeter with its stored copy through the inherited rules: a null
 * stored value gives DO_NOT_EXIST, otherwise equals decides.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.perimeters.Perimeter;

public class PerimeterComparator extends Comparator<Perimeter> {
    @Override
    public ResultComparator compare(Perimeter perimeter, Perimeter perimeterInDB) {
        return super.compare(perimeter, perimeterInDB);
    }
}
