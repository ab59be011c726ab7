/* Stand-in for JIDE's commercial component TreeLikeHierarchicalPanel, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** Holds a hierarchical table's child component, indented like a tree level. */
public class TreeLikeHierarchicalPanel extends JPanel {
    public TreeLikeHierarchicalPanel(Component component) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
        add(component, BorderLayout.CENTER);
    }
}
