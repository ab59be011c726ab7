/*
 * Shows one preview label per entry of the texture folder in the working directory and lets the
 * user pick one. initGUI lists ./texture/, builds a JLabelImage per entry and preselects the entry
 * named no_texture. Each label's click handler calls the panel's deselectAll before marking
 * itself, so the shared label array keeps a single choice. getSelectedSkybox reads that choice
 * back as a folder path.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

public class TableTexturePanel extends JPanel {
  private static final long serialVersionUID = 9041179282135831869L;

  /**
   * Thumbnail for one texture folder, where rep holds pathTexture plus the entry name. The border
   * is grey when idle, black under the mouse and blue when selected.
   */
  class JLabelImage extends JLabel implements MouseListener {
    private static final long serialVersionUID = -2234183826987742982L;
    String rep;
    boolean selected = false;

    public JLabelImage(String _rep) {
      rep = _rep;
      // The image is looked up on the classpath as "./texture/<name>/1.jpg" even though the folder
      // list comes from the file system; when it is not there, the file on disk is used instead.
      URL url = getClass().getClassLoader().getResource(rep + "/1.jpg");
      setIcon(url != null ? new ImageIcon(url) : new ImageIcon(rep + "/1.jpg"));
      addMouseListener(this);
      setBorder(new LineBorder(
          new Color(100, 100, 100), 3, false));
    }

    public String getRep() {
      return rep;
    }

    public boolean isSelected() {
      return selected;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
      // Clearing all labels before marking this one keeps at most one selected; doing the steps
      // the other way round would clear this label as well.
      deselectAll();
      selected = true;
      setBorder(new LineBorder(new Color(0, 0, 255), 3, false));
    }

    @Override
    public void mouseEntered(MouseEvent e) {
      // The selected label keeps its blue border while hovered.
      if (!selected) {
        setBorder(new LineBorder(new Color(0, 0, 0), 3, false));
      }
    }

    @Override
    public void mouseExited(MouseEvent e) {
      if (!selected) {
        setBorder(new LineBorder(
            new Color(100, 100, 100), 3, false));
      }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    public void setSelected(boolean b) {
      selected = b;
      if (selected) {
        setBorder(new LineBorder(new Color(0, 0, 255), 3,
            false));
      } else {
        setBorder(new LineBorder(new Color(100, 100,
            100), 3, false));
      }

    }

  }

  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.getContentPane().add(new TableSkyboxPanel2());
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  String pathTexture = "./texture/";
  String[] tabRep;
  JLabelImage[] tabJLabelImage;

  public TableTexturePanel() {
    super();
    initGUI();
  }

  public void deselectAll() {
    for (int i = 0; i < tabJLabelImage.length; i++) {
      JLabelImage jli = tabJLabelImage[i];
      jli.setSelected(false);
    }
  }

  /**
   * Returns the rep of the first selected label, for example "./texture/wood" for the entry wood,
   * or the bare "no_texture" when none is selected.
   */
  public String getSelectedSkybox() {
    String res = "no_texture";
    for (int i = 0; i < tabJLabelImage.length; i++) {
      JLabelImage jli = tabJLabelImage[i];
      if (jli.isSelected()) {
        return jli.getRep();
      }
    }
    return res;
  }

  private void initGUI() {
    try {
      // INIT
      FlowLayout thisLayout = new FlowLayout();
      thisLayout.setAlignment(FlowLayout.LEFT);
      this.setLayout(thisLayout);
      this.setPreferredSize(new Dimension(600, 400));

      File repCourant = new File(pathTexture);

      // File.list gives entry names in no set order and includes plain files as well as folders.
      // If the folder is absent it returns null, the next line throws, and the catch below leaves
      // the panel empty.
      tabRep = repCourant.list();

      tabJLabelImage = new JLabelImage[tabRep.length];

      for (int i = 0; i < tabRep.length; i++) {
        tabJLabelImage[i] = new JLabelImage(pathTexture + tabRep[i]);
        add(tabJLabelImage[i]);
        // The no_texture entry starts selected so a fresh panel has a default choice.
        if (tabRep[i].equals("no_texture")) {
          tabJLabelImage[i].setSelected(true);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
