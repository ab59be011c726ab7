/*
 * Tree-table row for a regulation condition. It can stand for "no condition" when built with a
 * null object. It fills only the label column and reports itself as a condition row, which
 * IRTableModel uses to span the label cell across the row.
 */
package net.torlatix.sr.graphics.or.edition.treetable.row;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.sr.graphics.or.edition.treetable.tablemodel.IRTableModel;
import net.torlatix.sr.objects.regulation.RegulationCondition;

public class ConditionExpandableRow extends GMAOObjectExpandableRow {

	private final static String DEFAULT_LIBELLE = "Sans condition";

	/**
	 * A null argument is allowed; getValueAt and getUrlIcon both handle a null object.
	 */
	public ConditionExpandableRow(RegulationCondition nObject) {
		super(nObject);
	}

	/**
	 * Every column except the label returns null.
	 */
	@Override
	public Object getValueAt(int column) {
		String value = null;
		switch (column) {

		case IRTableModel.COLUMN_LIBELLE:
			if (object != null) {

				value = object.getObject().getVisibleAttributeDiplayableValue();
			} else {
				value = DEFAULT_LIBELLE;
			}
			break;

		}

		return value;
	}

	/**
	 * Parses the condition text and wraps its readable form in an HTML body. It returns null for
	 * empty input, for a parse exception (which is swallowed) or for an empty parsed result.
	 */
	private String convertConditionToATexteLisible(String requestCondition) {

		String parsedVal = null;

		if (A3DStringUtils.stringNotNullOrEmpty(requestCondition)) {
			ConditionParser cp = new ConditionParser(requestCondition);
			try {
				cp.parse();
				parsedVal = ExpressionTreeUtils.getVisibleValidityCondition(cp.getExpressionTree());
			} catch (Exception parsedValE) {
			}

			if (A3DStringUtils.stringNotNullOrEmpty(parsedVal)) {
				return "<html><body>" + parsedVal + "</body></html>";
			}
		}

		return null;
	}

	@Override
	public boolean isCondition() {
		return true;
	}

	@Override
	public String getUrlIcon() {
		String urlIcon = "";
		if (object != null) {
			urlIcon = object.getObject().getUrlIcon();
		} else {
			// With no object, the icon comes from the object type with id "474" in the current
			// workspace.
			urlIcon = GTPDataFactory.getGTPDataFactory().getDataManager()
					.getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "474").getUrlIconInstance();
		}
		return urlIcon;
	}

}
