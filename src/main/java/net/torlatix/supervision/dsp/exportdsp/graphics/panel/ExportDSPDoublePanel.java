/*
 * Places a tree panel on the left and its second panel on the right of a horizontal split, with a
 * narrow 5-pixel divider.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ExportDSPDoublePanel extends JPanel{

  private static final long serialVersionUID = 6771180285574405138L;

  public ExportDSPDoublePanel(ExportDSPTreePanel panel1) {
    this.setLayout(new BorderLayout());

    final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
    splitPane.setOneTouchExpandable(false);
    splitPane.setContinuousLayout(false);
    splitPane.setDividerSize(5);
    // The divider starts at the middle, and a resize weight of 0.5 shares any extra width equally
    // between the two sides.
    splitPane.setDividerLocation(new Double(0.5));
    splitPane.setResizeWeight(new Double(0.5));
    
    splitPane.setLeftComponent(panel1);
    splitPane.setRightComponent(panel1.getSecondPanel());
    
    this.add(splitPane,BorderLayout.CENTER);
  }
}
