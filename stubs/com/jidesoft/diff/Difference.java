/* Stand-in for JIDE's commercial component (JIDE diff), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.diff;

/** A block that differs: rows deletedStart..deletedEnd of the first side against addedStart..addedEnd of the second (inclusive; NONE when empty). */
public class Difference {
    public static final int NONE = -1;

    private final int _deletedStart;
    private final int _deletedEnd;
    private final int _addedStart;
    private final int _addedEnd;

    public Difference(int deletedStart, int deletedEnd, int addedStart, int addedEnd) {
        _deletedStart = deletedStart;
        _deletedEnd = deletedEnd;
        _addedStart = addedStart;
        _addedEnd = addedEnd;
    }

    public int getDeletedStart() {
        return _deletedStart;
    }

    public int getDeletedEnd() {
        return _deletedEnd;
    }

    public int getAddedStart() {
        return _addedStart;
    }

    public int getAddedEnd() {
        return _addedEnd;
    }

    @Override
    public String toString() {
        return "del(" + _deletedStart + "," + _deletedEnd + ") add(" + _addedStart + "," + _addedEnd + ")";
    }
}
