/*
 * Deprecated contract for a panel that reacts to its validate button.
 */
package net.brarevik.core.panel;

@Deprecated
public interface AenReportingPanel {

    void actionPerformedOnValidateButton();
}
