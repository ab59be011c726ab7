/*
 * Compares StatementOrigin values with the inherited logic: DO_NOT_EXIST when nothing is stored,
 * otherwise EQUALS or MODIFIED according to equals.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.StatementOrigin;

public class StatementOriginComparator extends Comparator<StatementOrigin> {
    @Override
    public ResultComparator compare(StatementOrigin statementOrigin, StatementOrigin statementOriginInDB) {
        return super.compare(statementOrigin, statementOriginInDB);
    }
}
