/*
 * Builds, once per class load, a column list under the key "482" and passes the whole map to the
 * parent model on each construction, so all instances share that map and those resolver objects.
 */
package net.torlatix.ef.graphics.invoice.dialog.treetable;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.graphics.envelope.treetable.tablemodel.EnveloppeTableModel;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class EFEnveloppeTableModel extends EnveloppeTableModel {

	private static final long serialVersionUID = 7990377189134786220L;
	protected static Map<String, List<AbstractFieldResolver>> fieldsMap = new HashMap<String, List<AbstractFieldResolver>>();

	static {
		// Column order follows insertion order. Index 0 is the check box and index 2 the envelope
		// amount, and the two overrides below rely on those positions.
		fieldsMap.put("482", new ArrayList<AbstractFieldResolver>());
		fieldsMap.get("482").add(checkBox);
		fieldsMap.get("482").add(libelleEnvelope);
		fieldsMap.get("482").add(amountEnvelope);
		fieldsMap.get("482").add(consAmountEnvelope);
		fieldsMap.get("482").add(dateStartEnvelope);
		fieldsMap.get("482").add(dateEndEnvelope);
		// The formatters are set on static resolvers, so they affect every holder of those
		// objects, not just this model.
		dateStartEnvelope.setFormatter(new A3DStringDateBDDTransformer());
		dateEndEnvelope.setFormatter(new A3DStringDateBDDTransformer());
	}

	public EFEnveloppeTableModel() {
		super(fieldsMap);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the check-box column can change, and no column can while the parent reports the
		// model as not editable.
		return isEditable() ? (columnIndex == 0) : false;
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		return (column == 2) ? MoneyConverter.CONTEXT : ConverterContext.DEFAULT_CONTEXT;
	}

}
