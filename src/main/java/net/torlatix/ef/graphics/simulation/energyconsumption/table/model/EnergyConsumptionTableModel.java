/*
 * Table model whose rows are EnergyConsumptionWrapper objects and whose columns come from the list
 * of field resolvers passed to it.
 */
package net.torlatix.ef.graphics.simulation.energyconsumption.table.model;

import java.util.List;

import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class EnergyConsumptionTableModel extends AbstractObjectGenericTableModel<EnergyConsumptionWrapper> {

	private static final long serialVersionUID = -6603793646054524446L;

	public EnergyConsumptionTableModel(List<AbstractFieldResolver> fields) {
		super(fields);
	}
}
