/*
 * Declares one callback, onFilter, which returns a String to its caller.
 */
package net.torlatix.component;

public interface ITextLiveSearchObserver {
    public String onFilter();
}
