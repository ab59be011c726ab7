/*
 * A combo-box version of the icon picker over the same icon codes, drawn by
 * IconComboChooserRenderer. Every action event forwards the selected code to the observers unless
 * setSelectedIcon is running. setSelectedIcon raises blockEvent around its programmatic change, so
 * only user choices reach observers. Observers live in a HashSet, so their notification order is
 * not fixed.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;

import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeIconChooserObserver;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.renderer.IconComboChooserRenderer;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

public class IconComboChooser extends JComboBox {

  private static final long serialVersionUID = -5205779655261506847L;

  protected static String[] tabIcons = new String[] {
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

  private Set<IObjectTypeIconChooserObserver> lstObservers;

  /**
   * True only during setSelectedIcon, to silence the action events that its own selection change
   * fires.
   */
  private boolean blockEvent = false;

  public IconComboChooser() {
    super(tabIcons);
    setRenderer(new IconComboChooserRenderer());
    addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        preventObserver();
      }
    });
  }

  public String getCodeSelectedIcon() {
    return (String) getSelectedItem();
  }

  public void setSelectedIcon(final String codeIcon) {
    blockEvent = true;
    // A null or empty code selects the first entry. Because the combo is not editable, a code
    // missing from the list leaves the current selection unchanged.
    if (A3DStringUtils.stringNotNullOrEmpty(codeIcon)) {
      setSelectedItem(codeIcon);
    } else {
      setSelectedIndex(0);
    }
    blockEvent = false;
  }

  private void preventObserver() {
    // Nothing happens when no observer has been added or when the change came from
    // setSelectedIcon.
    if (!blockEvent && lstObservers != null) {
      for (final IObjectTypeIconChooserObserver obs : lstObservers) {
        obs.onUpdateIcon(getCodeSelectedIcon());
      }
    }
  }

  public void addObserver(final IObjectTypeIconChooserObserver obs) {
    if (obs != null) {
      if (lstObservers == null) {
        lstObservers = new HashSet<IObjectTypeIconChooserObserver>();
      }
      if (!lstObservers.contains(obs)) {
        lstObservers.add(obs);
      }
    }
  }

  /**
   * Ignores null and observers that were never added.
   */
  public void removeObserver(final IObjectTypeIconChooserObserver obs) {
    if (obs != null && lstObservers != null && lstObservers.contains(obs)) {
      lstObservers.remove(obs);
    }
  }
}
