/*
 * Defines the columns of the received work requests table by reusing field resolvers inherited
 * from WorkRequestsTableModel and adding a place-name column. It also picks a converter for each
 * column by its index. The static list order fixes the column order, and getConverterContextAt
 * depends on that order.
 */
package net.torlatix.tp.graphics.workrequests.receivedworkrequests.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer.A3DStringDureeTransformer;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.converters.MultipleChoiceConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsTableModel;

public class ReceivedWorkRequestsTableModel extends WorkRequestsTableModel {

	private static final long serialVersionUID = 6032394710967873069L;
	/**
	 * Shared by every instance built with the no-argument constructor; the position of each
	 * resolver is its column index.
	 */
	private static List<AbstractFieldResolver> fields;

	static {
		plannedDateStart.setFormatter(new A3DStringDateBDDTransformer());
		plannedPeriod.setFormatter(new A3DStringDureeTransformer());
		fields = new ArrayList<>();
		fields.add(status);
		// Reads the "Place.Name" path on ReceivedWorkRequestsWrapper, which goes through getPlace,
		// and shows it under the header "Lieu" as column 1.
		fields.add(new DynamicFieldResolver(new FieldResolver(ReceivedWorkRequestsWrapper.class, "Place.Name", "Lieu", 1)));
		fields.add(plannedDateStart);
		fields.add(libelle);
		fields.add(code);
		fields.add(origin);
		fields.add(estimatedCost);
		fields.add(cost);
		fields.add(plannedPeriod);
	}

	public ReceivedWorkRequestsTableModel() {
		super(fields);
	}

	/**
	 * The parameter shadows the static list, so a model built here uses the caller's columns.
	 * getConverterContextAt still applies the default index mapping to them.
	 */
	public ReceivedWorkRequestsTableModel(List<AbstractFieldResolver> fields) {
		super(fields);
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Indices match the default list: 5 is origin (multiple choice), and 6 and 7 are estimated
		// cost and cost (money). For example, column 6 gives MoneyConverter.CONTEXT, and column 0
		// (status) gives the default context.
		return column == 6 || column == 7 ? MoneyConverter.CONTEXT : (column == 5 ? MultipleChoiceConverter.CONTEXT : ConverterContext.DEFAULT_CONTEXT);
	}


}
