/*
 * Three outcomes that every comparator returns when matching application data against stored
 * copies.
 */
package net.brarevik.comparator;

public enum ResultComparator {
    DO_NOT_EXIST, MODIFIED, EQUALS
}
