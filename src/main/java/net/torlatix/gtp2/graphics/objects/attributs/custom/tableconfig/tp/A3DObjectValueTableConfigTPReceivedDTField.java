/*
 * Ties the generic table-configuration field to the TP received-DT column dialog. The constructor
 * hands everything to A3DObjectValueTableConfigGenericField, and the only added behaviour is the
 * getDialog override, which picks the concrete dialog class this field returns.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp;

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
import net.torlatix.shared.configuration.tables.dialogs.tp.TableColumnsConfigurationTPReceivedDTDialog;

public class A3DObjectValueTableConfigTPReceivedDTField extends A3DObjectValueTableConfigGenericField {

	/**
	 * All nine arguments, including the shared value map and the deleted-values list, go to the
	 * superclass unchanged and in the same order, so this subclass keeps no state of its own.
	 */
	public A3DObjectValueTableConfigTPReceivedDTField(JPanel containerPanel,
			IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, 
			int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, 
			Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
	}

	/**
	 * Each call builds a new TableColumnsConfigurationTPReceivedDTDialog, owned by the frame
	 * OCUtils.getJFrame returns for containerPanel, and passes the config string through
	 * untouched. The generic return type lets callers use it without knowing this subclass.
	 */
	@Override
	public TableColumnsConfigurationGenericDialog getDialog(String config) {
		
		return new TableColumnsConfigurationTPReceivedDTDialog(OCUtils.getJFrame(containerPanel), config);
	}

}
