package net.torlatix.mn.graphics.configuration.colorpanel.cellrenderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapperValue;
import net.torlatix.shared.A3DStringUtils;

/**
 * Shows a request condition as a flattened list, keeping the second and third entry of each group
 * of three.
 */
public class A3DEngineRequestsConditionCellRenderer extends ContextSensitiveCellRenderer {

    private static final long serialVersionUID = -1742394346369948650L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        Component res = null;
        String result = null;
        if (value != null && value instanceof ConditionWrapperValue) {
            ConditionWrapperValue cndWrpValue = (ConditionWrapperValue) value;
            // The list's own brackets are stripped so the list text can be split back on ", ". For
            // example, "[a, b, c]" becomes the entries a, b and c, and is shown as "[b, c]".
            value = cndWrpValue.getConditionValue().replaceAll("^\\[|\\]$", "");
            List<String> requestDataList = A3DStringUtils.stringToList((String) value, ", ");
            List<String> resultStringList = new ArrayList<String>();
            // Entries come in groups of three; only the second and third of each group are shown
            for (int i=0; i+2<requestDataList.size(); i+=3) {
                // An incomplete trailing group is skipped, so i+1 and i+2 stay within the list.
                resultStringList.add(requestDataList.get(i+1));
                resultStringList.add(requestDataList.get(i+2));
            }
            // The list's toString is never empty; even an empty list gives "[]". So result is set
            // whenever the value is a ConditionWrapperValue.
            if (A3DStringUtils.stringNotNullOrEmpty(resultStringList.toString())) {
                result = resultStringList.toString();
            }
        }
        res = super.getTableCellRendererComponent(table, result != null ? result : "Une erreur s'est produite.", isSelected, hasFocus, row, column);
        ((JLabel) res).setToolTipText((result != null ? result : "Une erreur s'est produite."));
        return res;
    }

}
