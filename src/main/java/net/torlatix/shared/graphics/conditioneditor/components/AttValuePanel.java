package net.torlatix.shared.graphics.conditioneditor.components;

import java.awt.Color;

import javax.swing.UIManager;

import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.AbstractDefaultValuePanel;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.AbstractListDefaultValuePanel;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.MultipleChoiceDefaultValuePanel;
import net.torlatix.shared.A3DGTPUtils;

/**
 * <en>
 * Chooser panel allow displaying the right choice panel for one AttributeType
 * <br>
 * </en>
 * <fr>
 * Panel de choix permettant d'afficher le bon type de composant de sélection selon le type de l'attribute type
 */
public abstract class AttValuePanel extends AbstractDefaultValuePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps an attribute type code to the panel used to enter a condition value. Codes 3, 7 and 17
	 * get condition-editor panels, the listed codes reuse the generic default-value panels, and
	 * any other code returns null, so callers must handle a null panel.
	 */
	public static AbstractDefaultValuePanel createDefaultValueFactoryPanel(String typeAttribut) {
		AbstractDefaultValuePanel operatorValuePanel;
		switch (A3DGTPUtils.getTypeAsInt(typeAttribut)) {
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 10:
			case 11:
			case 12:
				operatorValuePanel = AbstractDefaultValuePanel.createDefaultValueFactoryPanel(typeAttribut);
				break;
			case 3:
				operatorValuePanel = new DurationValuePanel();
				break;
			case 7:
				// The multiple-choice panel takes the text field background colour from the look
				// and feel, and default-value mode is switched off for condition editing.
				operatorValuePanel = new MultipleChoiceDefaultValuePanel();
				((AbstractListDefaultValuePanel) operatorValuePanel).getEnumFieldPane()
						.setBackground(new Color(UIManager.getColor("TextField.background").getRGB()));
				((AbstractListDefaultValuePanel) operatorValuePanel).setSetDefaultValue(false);
				break;
			// Code 17 (filtered enumeration) uses the tree-based panel, which supports a selection
			// with several levels.
			case 17:
				operatorValuePanel = new FilteredEnumValuePanel();
				break;
			default:
				operatorValuePanel = null;
				break;
		}
		return operatorValuePanel;
	}

}
