/*
 * Declares a panel lifecycle of init, start, stop and destroy, plus access to its JPanel.
 */
package net.brarevik.core.panel;

import javax.swing.JPanel;

public interface AenPanel {

    void init();

    void start();

    void stop();

    void destroy();

    JPanel getPanel();
}
