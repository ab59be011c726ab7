package net.torlatix.viewer3d.engine.selection;

/**
 * Enuméré restreint contenant les types possible de sélection
 */
public enum SelectionType {
  /**
   * SELECTION is the only constant used by the click handling; its name also serves as the
   * appearance key.
   */
  SELECTION, REQUEST1, REQUEST2, REQUEST3,REQUEST4 

}
