/* Stand-in for JIDE's commercial component (JIDE filters), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.list;

import javax.swing.ListModel;

public class ListModelWrapperUtils {
    public static ListModel getActualListModel(ListModel model) {
        while (model instanceof ListModelWrapper) {
            model = ((ListModelWrapper) model).getActualModel();
        }
        return model;
    }

    public static int getActualIndexAt(ListModel model, int index) {
        while (model instanceof ListModelWrapper && index >= 0) {
            index = ((ListModelWrapper) model).getActualIndexAt(index);
            model = ((ListModelWrapper) model).getActualModel();
        }
        return index;
    }
}
