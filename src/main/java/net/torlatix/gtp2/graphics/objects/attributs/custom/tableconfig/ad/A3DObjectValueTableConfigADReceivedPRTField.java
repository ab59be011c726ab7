/*
 * Makes the generic table-configuration field use TableColumnsConfigurationADReceivedPRTDialog.
 * Construction is left to the superclass, and getDialog is the one method replaced.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.ad;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.A3DObjectValueTableConfigGenericField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;
import net.torlatix.shared.configuration.tables.dialogs.ad.TableColumnsConfigurationADReceivedPRTDialog;

/**
 * Configuration field whose getDialog opens TableColumnsConfigurationADReceivedPRTDialog; all other behaviour comes from the generic field.
 */
public class A3DObjectValueTableConfigADReceivedPRTField extends A3DObjectValueTableConfigGenericField {

	/**
	 * Passes all nine arguments straight to the generic field's constructor; this class adds no
	 * state.
	 */
	public A3DObjectValueTableConfigADReceivedPRTField(JPanel containerPanel,
			IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, 
			int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, 
			Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
	}

	/**
	 * Each call constructs a fresh dialog rather than reusing one, giving it
	 * OCUtils.getJFrame(containerPanel) as owner argument and the unchanged config string. Because
	 * it is returned as TableColumnsConfigurationGenericDialog, code that calls getDialog works
	 * the same with any of the sibling fields.
	 */
	@Override
	public TableColumnsConfigurationGenericDialog getDialog(String config) {
		return new TableColumnsConfigurationADReceivedPRTDialog(OCUtils.getJFrame(containerPanel), config);
	}

}
