package net.torlatix.mn.graphics.configuration.colorpanel.wrappers;

import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow.ConditionType;

/**
 * The value of a condition cell: the condition's text and its type, which picks the cell's
 * renderer and editor.
 */
public class ConditionWrapperValue {

	private final String conditionValue;

	private final ConditionType conditionType;

	public ConditionWrapperValue(String conditionValue, ConditionType conditionType) {
		this.conditionValue = conditionValue;
		this.conditionType = conditionType;
	}

	public String getConditionValue() {
		return conditionValue;
	}

	public ConditionType getConditionType() {
		return conditionType;
	}

	/**
	 * The attribute condition as the user reads it (names in place of ids); null when the text
	 * doesn't parse.
	 */
	public String getParsedConditionValue() {
		// A null text gives null without calling the parser.
		if (conditionValue == null) {
			return null;
		}
		try {
			ConditionParser cp = new ConditionParser(conditionValue);
			cp.parse();
			return ExpressionTreeUtils.getVisibleValidityCondition(cp.getExpressionTree());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gives the raw text, not the parsed form that getParsedConditionValue returns.
	 */
	@Override
	public String toString() {
		return conditionValue;
	}
}
