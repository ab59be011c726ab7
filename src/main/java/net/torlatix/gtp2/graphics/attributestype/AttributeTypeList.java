package net.torlatix.gtp2.graphics.attributestype;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

import net.torlatix.gtp2.graphics.attributestype.list.EnumValueDefaultListCellRenderer;
import net.torlatix.shared.A3DStringUtils;

/**
 * Liste d'un selecteur
 */
public class AttributeTypeList extends JList {

  private static final long serialVersionUID = -6252051873371159661L;

  private final String DEFAULT_MSG = "Liste vide";
  protected JLabel labelEmptyList;
  protected String emptyTexte;

  public AttributeTypeList() {
    emptyTexte = DEFAULT_MSG;
    // The label is a child of the list and is drawn over it while the model is empty.
    this.add(getLabelEmptyList());
    setCellRenderer(new EnumValueDefaultListCellRenderer());
  }

  /**
   * @param emptyTexte
   *          message afficher en cas de liste vide.
   * @param selectionMode
   *          mode de sélection de la liste
   */
  public AttributeTypeList(final String emptyTexte, final int selectionMode) {
    // A null or empty text falls back to the default message.
    this.emptyTexte = A3DStringUtils.stringNotNullOrEmpty(emptyTexte) ? emptyTexte : DEFAULT_MSG;
    setSelectionMode(selectionMode);
    this.add(getLabelEmptyList());
    setCellRenderer(new EnumValueDefaultListCellRenderer());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void paintComponent(final Graphics graphic) {
    super.paintComponent(graphic);
    // This is checked on every paint, so the label follows the model's size without needing a
    // listener. Its bounds cover the list's own area, in the list's coordinates.
    if (getModel().getSize() == 0) {
      getLabelEmptyList().setBounds(0, 0, getWidth(), getHeight());
      getLabelEmptyList().setVisible(true);
      getLabelEmptyList().repaint();
    } else {
      getLabelEmptyList().setVisible(false);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setEnabled(final boolean enabled) {
    super.setEnabled(enabled);
    // The label turns gray whatever the value of enabled, and it never returns to its original
    // color.
    getLabelEmptyList().setForeground(Color.GRAY);
  }

  protected JLabel getLabelEmptyList() {
    // The label is created lazily with the emptyTexte current at that moment. Later changes to
    // emptyTexte do not update it.
    if (this.labelEmptyList == null) {
      this.labelEmptyList = new JLabel(this.emptyTexte, SwingConstants.CENTER);
    }
    return this.labelEmptyList;
  }

}
