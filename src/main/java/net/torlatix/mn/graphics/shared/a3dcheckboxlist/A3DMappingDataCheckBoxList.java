/*
 * A JIDE CheckBoxList over a DefaultListModel that is filled from a typed collection and emptied
 * in one call. The constructor applies the given selection mode to the check-box selection model
 * and installs type-ahead search. The firstLoad flag starts true and is only stored here, for
 * callers to read and reset.
 */
package net.torlatix.mn.graphics.shared.a3dcheckboxlist;

import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.SearchableUtils;

import java.util.Collection;

import javax.swing.DefaultListModel;

/**
 *
 * @param T
 *            Type de données pour le MappingData
 */
public class A3DMappingDataCheckBoxList<T> extends CheckBoxList {

  private static final long serialVersionUID = -190464602516373025L;

  private boolean firstLoad;

  public A3DMappingDataCheckBoxList(int SELECTION_MODE) {
    super(new DefaultListModel());
    setFirstLoad(true);
    this.getCheckBoxListSelectionModel().setSelectionMode(SELECTION_MODE);
    SearchableUtils.installSearchable(this);
  }

  /**
   * @param firstLoad
   *            the firstLoad to set
   */
  public void setFirstLoad(boolean firstLoad) {
    this.firstLoad = firstLoad;
  }

  /**
   * @return the firstLoad
   */
  public boolean isFirstLoad() {
    return firstLoad;
  }

  public void cleanData() {
    ((DefaultListModel) this.getModel()).removeAllElements();
    this.doLayout();
    this.validate();
  }

  /**
   * Each element is appended in iteration order, so duplicates are added again; an empty
   * collection leaves the model unchanged but still re-lays out the list.
   */
  public void insertData(Collection<T> lstData) {
    for (Object obj : lstData) {
      ((DefaultListModel) this.getModel()).addElement(obj);
    }
    this.doLayout();
    this.validate();
  }

}
