/*
 * Orders table rows, held as Vectors of Cells, by the string value in one column, multiplied by a
 * direction factor.
 */
package net.torlatix.component.a3dtableutils;

import java.util.Comparator;
import java.util.Vector;

public class A3DComparator implements Comparator<Object> {

    private int column;
    private int sens;

    public A3DComparator(int column, int sens){
        this.sens = sens;
        this.column = column;
    }
    @SuppressWarnings("rawtypes")
    public int compare(Object o1, Object o2) {
        if(o1 instanceof Vector && o2 instanceof Vector){
            Vector v1 = (Vector)o1;
            Vector v2 = (Vector)o2;
            String s1 = ((String)((Cell)v1.get(column)).getValue());
            String s2 = ((String)((Cell)v2.get(column)).getValue());
            // With sens 1, "a" before "b" gives a negative result, which is ascending order. With
            // -1 the order reverses, and with 0 every row compares equal.
            return s1.compareTo(s2) * sens;
        }
        // Pairs that are not both Vectors are treated as equal.
        return 0;
    }
}
