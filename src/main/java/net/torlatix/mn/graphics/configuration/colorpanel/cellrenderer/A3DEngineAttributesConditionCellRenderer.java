/*
 * Renders an attribute condition cell as its parsed text and repeats that text as the tooltip.
 * When the value is not a ConditionWrapperValue, or its parsed text is null or empty, a fixed
 * error message is shown in both places instead.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.cellrenderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapperValue;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;

public class A3DEngineAttributesConditionCellRenderer extends ContextSensitiveCellRenderer {

    private static final long serialVersionUID = -1091753268307833818L;
    
    protected final static Logger logger = Logger.getLogger(A3DEngineAttributesConditionCellRenderer.class);

	public A3DEngineAttributesConditionCellRenderer() {
	    super();
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    Component res = null;
	    String parsedVal = null;
		// A null value fails the instanceof check, so null, foreign types and empty parsed text
		// all leave parsedVal null.
		if (value != null && value instanceof ConditionWrapperValue) {
			ConditionWrapperValue cndWrpValue = (ConditionWrapperValue)value;
			if (A3DStringUtils.stringNotNullOrEmpty(cndWrpValue.getParsedConditionValue())) {
			    parsedVal = cndWrpValue.getParsedConditionValue();
			}
		}
		// The cast to JLabel needs the component returned by the parent class to be a label.
		res = super.getTableCellRendererComponent(table, parsedVal != null ? parsedVal : "Une erreur s'est produite.", isSelected, hasFocus, row, column);
		((JLabel)res).setToolTipText((parsedVal!=null?parsedVal:"Une erreur s'est produite."));
		return res;
	}
}
