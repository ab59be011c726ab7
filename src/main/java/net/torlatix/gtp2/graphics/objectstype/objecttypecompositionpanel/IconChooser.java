/*
 * A panel that shows the currently chosen icon and lets the user pick another from a popup list. A
 * mouse release on the panel opens an undecorated modal dialog holding one ThreeIconsLabel per
 * entry of tabIcons, stacked in a scrolling column. Releasing on a row copies that row's icon into
 * the panel's single label, closes the dialog and may notify the registered observers. Escape
 * closes the dialog without changing anything. setSelectedIcon selects a row without notifying and
 * records oldIcon, which later decides whether a pick counts as a change.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeIconChooserObserver;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

/**
 * Composant permettant de choisir une icône dans une liste
 */
public class IconChooser extends JPanel {

  private static final long serialVersionUID = 6663213696290987996L;

  /**
   * Set true in showIcons and cleared only by formMouseReleased; while it is true, a release on
   * the panel clears it instead of opening the list.
   */
  private boolean showingIcon;

  protected List<IObjectTypeIconChooserObserver> lstObservers;

  /**
   * Code last passed to setSelectedIcon; manageIconMouseReleased compares picks against it to
   * decide whether observers are told.
   */
  protected String oldIcon;

  /**
   * Mouse listener for one row of the list; it keeps the row's original background so that leaving
   * the row restores it.
   */
  class MyMouseAdapter extends MouseAdapter {

    private final Color defaultColor;
    private final Color backGroundColor;
    private final ThreeIconsLabel iconsLabel;

    public MyMouseAdapter(final ThreeIconsLabel il) {
      iconsLabel = il;
      defaultColor = il.getBackground();
      // Fixed hover colour shared by every row.
      backGroundColor = new Color(49, 106, 197);
    }

    @Override
    public void mouseEntered(MouseEvent me) {
      iconsLabel.setBackground(backGroundColor);
    }

    @Override
    public void mouseExited(MouseEvent me) {
      iconsLabel.setBackground(defaultColor);
    }

    @Override
    public void mouseReleased(MouseEvent me) {
      manageIconMouseReleased(iconsLabel);
      me.consume();
    }
  }

  /**
   * Gère le relâchement de l'evenement de  la souris
   */
  protected void manageIconMouseReleased(final ThreeIconsLabel icon) {
    // The shown label is updated and the dialog hidden before observers run, so they see the new
    // selection.
    setSelectedLabelIcons(icon);
    hideIcons();

    final boolean empty = !A3DStringUtils.stringNotNullOrEmpty(oldIcon);
    // Observers are notified when oldIcon is null or empty, or differs from the row's getName().
    // For example, with oldIcon "X", releasing on a row named "X" notifies nobody. A null list
    // means no observer was ever added.
    if ((empty || (!empty && !(oldIcon.equals(icon.getName())))) && lstObservers != null) {
      for (final IObjectTypeIconChooserObserver obs : lstObservers) {
        obs.onUpdateIcon(icon.getName());
      }
    }
  }

  /**
   * Row order of the popup list; the first entry is also the fallback selection in
   * setSelectedIcon.
   */
  protected String[] tabIcons = new String[] {
      ImgResources.I_OT_DEFAUT,
      ImgResources.I_OT_DEFAUTB,
      ImgResources.I_OT_DEFAUTR,
      ImgResources.I_OT_DEFAUTV,
      ImgResources.I_OT_BATIMENT,
      ImgResources.I_OT_CELLULE,
      ImgResources.I_OT_DEPARTEMENT,
      ImgResources.I_OT_ETABLISSEMENT,
      ImgResources.I_OT_LOCAL,
      ImgResources.I_OT_NIVEAU,
      ImgResources.I_OT_PHOTO,
      ImgResources.I_OT_PLAN,
      ImgResources.I_OT_SITE,
      ImgResources.I_OT_PERSONNE,
      ImgResources.I_OT_LOGEMENT,
      ImgResources.I_OT_3D,
      ImgResources.I_OT_PARCELLE,
      ImgResources.I_OT_PUBLIC,
      ImgResources.I_OT_OCCUPATION,
      ImgResources.I_OT_ROBINET,
      ImgResources.I_OT_NON_BATI};

  /**
   * Code of the icon currently shown, kept in step by setSelectedLabelIcons.
   */
  private String codeSelectedIcon;

  /**
   * One label is reused for every selection; only its icon is re-initialised.
   */
  private ThreeIconsLabel selectedLabelIcon;

  private JDialog iconComponent;

  private JPanel iconsPanel;

  private JScrollPane scrollPane;

  protected MouseAdapter mouseAdapter;

  /** Creates new form IconChooser */
  public IconChooser() {
    initComponents();
    // Must run after initComponents, which creates the iconsPanel that this call fills.
    myInitComponent();
  }

  private void formMouseReleased(MouseEvent evt) {
    if (!showingIcon) {
      showIcons();
    } else {
      showingIcon = false;
    }
  }

  public String getCodeSelectedIcon() {
    return codeSelectedIcon;
  }

  private void hideIcons() {
    iconComponent.setVisible(false);
  }

  private void iconComponentKeyReleased(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
      hideIcons();
    }
  }

  /**
   * Init de la fenetre des icones
   */
  private void initComponents() {
    iconComponent = new javax.swing.JDialog();
    scrollPane = new javax.swing.JScrollPane();
    iconsPanel = new javax.swing.JPanel();

    // Being modal, the dialog's setVisible(true) in showIcons blocks until hideIcons closes it.
    iconComponent.setAlwaysOnTop(true);
    iconComponent.setModal(true);
    iconComponent.setResizable(false);
    iconComponent.setUndecorated(true);
    iconComponent.addKeyListener(new java.awt.event.KeyAdapter() {
      @Override
      public void keyReleased(java.awt.event.KeyEvent evt) {
        iconComponentKeyReleased(evt);
      }
    });

    iconsPanel.setLayout(new BoxLayout(iconsPanel, BoxLayout.Y_AXIS));

    scrollPane.setViewportView(iconsPanel);

    iconComponent.getContentPane().add(scrollPane, BorderLayout.CENTER);

    setLayout(new java.awt.BorderLayout());

    // Kept in a field so setEnabled(true) can re-attach the same listener after disabling removed
    // it.
    mouseAdapter = new MouseAdapter() {

      @Override
      public void mouseReleased(java.awt.event.MouseEvent evt) {
        formMouseReleased(evt);
      }
    };
    addMouseListener(mouseAdapter);

    showingIcon = false;
  }

  /**
   * Initialisation des icones
   */
  private void initIconsComponent() {
    // Rows are added in array order, so component index i of iconsPanel holds tabIcons[i]; each
    // row gets its own hover and click listener.
    ThreeIconsLabel tmp = null;
    for (int i = 0; i < tabIcons.length; i++) {
      tmp = new ThreeIconsLabel(tabIcons[i]);
      tmp.addMouseListener(new MyMouseAdapter(tmp));
      iconsPanel.add(tmp);
    }
  }

  /**
   * Init du composant
   */
  private void myInitComponent() {
    initIconsComponent();
    selectedLabelIcon = new ThreeIconsLabel(ImgResources.I_OT_DEFAUT);
    setSelectedLabelIcons(selectedLabelIcon);
  }

  /**
   * Permet de sélectionner une icône;
   */
  public void setSelectedIcon(final String codeIcon) {
    oldIcon = codeIcon;
    // Linear scan comparing each row's icon code; a null or unknown code matches no row and falls
    // through to the first one.
    for (int i = 0; i < iconsPanel.getComponentCount(); i++) {
      final ThreeIconsLabel il = (ThreeIconsLabel) iconsPanel.getComponent(i);
      if (il.getNameIcon().equals(codeIcon)) {
        setSelectedLabelIcons(il);
        return;
      }
    }
    // Fallback is the first row, tabIcons[0]; oldIcon still keeps the unmatched code.
    setSelectedLabelIcons((ThreeIconsLabel) iconsPanel.getComponent(0));
  }

  /**
   * Définir l'icone sélectionnée
   */
  protected void setSelectedLabelIcons(final ThreeIconsLabel il) {
    // Clearing first and re-adding the same label leaves the panel with exactly one child.
    this.removeAll();
    codeSelectedIcon = il.getNameIcon();
    selectedLabelIcon.initIcon(il.getNameIcon());
    add(selectedLabelIcon, BorderLayout.CENTER);
    repaint();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    for (int i = 0; i < getComponentCount(); i++) {
      getComponent(i).setEnabled(enabled);
    }
    if (!enabled) {
      // Removes every mouse listener on the panel, not only mouseAdapter, so clicks cannot open
      // the list while disabled.
      while (getMouseListeners().length > 0) {
        removeMouseListener(getMouseListeners()[0]);
      }
    } else {
      addMouseListener(mouseAdapter);
    }
  }

  private void showIcons() {
    // Places the dialog just below the shown label at its left edge. For example, a label at
    // screen point (100, 200) with height 24 puts the dialog at (100, 224) with the fixed size
    // 80×150.
    final Dimension d = selectedLabelIcon.getSize();
    final Point loc = selectedLabelIcon.getLocationOnScreen();
    loc.translate(0, d.height);
    iconComponent.setLocation(loc);
    iconComponent.setSize(80, 150);
    showingIcon = true;
    iconComponent.setVisible(true);
  }

  /**
   * Creates the list on first use; null and already-registered observers (by equals) are ignored.
   */
  public void addObserver(final IObjectTypeIconChooserObserver obs) {
    if (obs != null) {
      if (lstObservers == null) {
        lstObservers = new ArrayList<IObjectTypeIconChooserObserver>();
      }
      if (!lstObservers.contains(obs)) {
        lstObservers.add(obs);
      }
    }
  }
}
