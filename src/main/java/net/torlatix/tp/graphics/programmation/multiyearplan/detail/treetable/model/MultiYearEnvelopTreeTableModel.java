/*
 * Defines the tree-table model for the budget envelopes of a multi-year plan. A static field list,
 * stored under the key "482", fixes the columns as checkbox, label, amount, start date and end
 * date, and the two date columns get a date formatter. Only the checkbox column can be edited, and
 * only while the model is editable. The amount column is rendered through the money converter.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.detail.treetable.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.graphics.envelope.treetable.tablemodel.EnveloppeTableModel;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class MultiYearEnvelopTreeTableModel extends EnveloppeTableModel {

	private static final long serialVersionUID = 6936658763335742955L;

	/**
	 * Champs affichage tableau
	 */
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap;

	static {
		// The map is static, so every instance passes the same column list to the superclass.
		fieldsMap = new HashMap<String, List<AbstractFieldResolver>>();

		// The order of the list fixes the column indexes: checkbox is 0 and amount is 2, which is
		// what isCellEditable and getConverterContextAt rely on.
		fieldsMap.put("482", new ArrayList<AbstractFieldResolver>());
		fieldsMap.get("482").add(checkBox);
		fieldsMap.get("482").add(libelleEnvelope);
		fieldsMap.get("482").add(amountEnvelope);
		fieldsMap.get("482").add(dateStartEnvelope);
		fieldsMap.get("482").add(dateEndEnvelope);

		// These resolvers are referenced from a static initializer, so they are static in the
		// superclass, and setting the formatter here changes them for every model that shares
		// them.
		dateStartEnvelope.setFormatter(new A3DStringDateBDDTransformer());
		dateEndEnvelope.setFormatter(new A3DStringDateBDDTransformer());
	}

	/**
	 * Constructeur
	 */
	public MultiYearEnvelopTreeTableModel() {
		super(fieldsMap);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// With editing on, column 0 (the checkbox) is the only editable cell, and when editing is
		// off no cell is.
		return isEditable() ? columnIndex == 0 : false;
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Column 2 is amountEnvelope, the third entry in the "482" list.
		if (column == 2) {
			return MoneyConverter.CONTEXT;
		}
		return ConverterContext.DEFAULT_CONTEXT;
	}

}
