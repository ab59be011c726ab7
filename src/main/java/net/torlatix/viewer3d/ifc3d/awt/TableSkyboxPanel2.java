/*
 * Shows a grid of skybox preview images read from the classpath and lets the user pick one.
 * initGUI reads folder names from skybox/liste.xml, builds one JLabelImage per name and preselects
 * the entry named no_skybox. Each label's click handler calls back into the panel's deselectAll
 * before marking itself, so the panel's label array is the shared state that keeps the choice
 * single. getSelectedSkybox reads that choice back as a resource path.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

import nanoxml.XMLElement;

public class TableSkyboxPanel2 extends JPanel {
  private static final long serialVersionUID = 7459758605051438872L;

  /**
   * Thumbnail label for one skybox folder, where rep holds the folder path under pathSkybox. The
   * border shows its state: grey when idle, black under the mouse, blue when selected.
   */
  class JLabelImage extends JLabel implements MouseListener {
    private static final long serialVersionUID = 6079473194857934636L;
    String rep;
    boolean selected = false;

    public JLabelImage(String _rep) {
      rep = _rep;
      // For rep "skybox/sea", the icon is loaded from the classpath resource
      // "/skybox/sea/apercu.jpg".
      setIcon(new ImageIcon(getClass().getResource("/" + rep + "/apercu.jpg")));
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
      // Clearing every label first, this one included, keeps at most one label selected; the order
      // matters, since calling deselectAll after setting the flag would clear this label too.
      deselectAll();
      selected = true;
      setBorder(new LineBorder(new Color(0, 0, 255), 3, false));
    }

    @Override
    public void mouseEntered(MouseEvent e) {
      // Hover highlighting is skipped for the selected label so its blue border stays.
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

  String pathSkybox = "skybox/";
  String[] tabRep;
  JLabelImage[] tabJLabelImage;

  public TableSkyboxPanel2() {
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
   * Returns the rep of the first selected label, which carries the folder prefix (for example
   * "skybox/sea"), or the bare "no_skybox" when none is selected.
   */
  public String getSelectedSkybox() {
    String res = "no_skybox";
    for (int i = 0; i < tabJLabelImage.length; i++) {
      JLabelImage jli = tabJLabelImage[i];
      if (jli.isSelected()) {
        return jli.getRep();
      }
    }
    return res;
  }

  private void initGUI() {
    // XML
    XMLElement xml = new XMLElement();
    XMLElement xmlTemp = new XMLElement();
    try {
      // INIT
      FlowLayout thisLayout = new FlowLayout();
      thisLayout.setAlignment(FlowLayout.LEFT);
      this.setLayout(thisLayout);
      this.setPreferredSize(new Dimension(600, 400));

      // LECTURE DU FICHIER XML
      int compt = 0;
      Vector<String> nomDansDossier = new Vector<String>();

      // LECTURE DU FICHIER XML
      InputStreamReader reader = new InputStreamReader(
          this.getClass().getResourceAsStream(
              "/" + pathSkybox + "liste.xml"));

      xml = new XMLElement();
      xml.parseFromReader(reader);

      Enumeration<?> eEnv = xml.enumerateChildren();
      while (eEnv.hasMoreElements()) {
        xmlTemp = (XMLElement) eEnv.nextElement();
        // A child without a NAME attribute is added as the string "null" through the
        // concatenation.
        nomDansDossier.add("" + xmlTemp.getAttribute("NAME"));
        compt++;
      }

      // Fin XML

      tabRep = new String[compt];
      for (int i = 0; i < compt; i++) {
        tabRep[i] = nomDansDossier.get(i);
      }

      tabJLabelImage = new JLabelImage[tabRep.length];

      for (int i = 0; i < tabRep.length; i++) {
        tabJLabelImage[i] = new JLabelImage(pathSkybox + tabRep[i]);
        add(tabJLabelImage[i]);
        // The entry named no_skybox starts selected, so a fresh panel reports it until the user
        // clicks another label.
        if (tabRep[i].equals("no_skybox")) {
          tabJLabelImage[i].setSelected(true);
        }
      }
    } catch (Exception e) {
      // Any failure, such as a missing liste.xml, is only printed, and labels added before the
      // failure stay in the panel.
      e.printStackTrace();
    }
  }

}
