/*
 * Wraps a lazily created MappingTreePanel and registers the given observer on it.
 */
package net.torlatix.supervision.mapping.synchroef.graphics;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingTreeObserver;

public class PanelArborescence extends JPanel {

  private static final long serialVersionUID = -8755630836520942521L;

  protected MappingTreePanel tree;

  public PanelArborescence(IMappingTreeObserver obs) {
    super();
    // initUI must run first, because it creates the tree through getTree, and initEvent reads the
    // field directly.
    initUI();
    initEvent(obs);
  }

  private void initUI() {
    this.setLayout(new BorderLayout());
    this.add(getTree(), BorderLayout.CENTER);
  }

  public MappingTreePanel getTree() {
    if (tree == null) {
      tree = new MappingTreePanel(new JImageIconList());
    }
    return tree;
  }

  private void initEvent(IMappingTreeObserver obs) {
    tree.addTreeObserver(obs);
  }
}
