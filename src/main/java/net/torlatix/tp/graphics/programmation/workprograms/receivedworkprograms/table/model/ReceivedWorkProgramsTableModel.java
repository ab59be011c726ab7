/*
 * Defines the received work programs table as six columns: status, label, code, priority, planned
 * start date and adjusted cost, in that order. It reuses column resolvers from
 * WorkProgramsTableModel and adds a priority column of its own. A static block sets the formatters
 * and builds the column list once per class load, and every instance passes that same shared list
 * to the parent constructor.
 */
package net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DNumberTransformer;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsTableModel;

/**
 * Modèle de table.
 */
public class ReceivedWorkProgramsTableModel extends WorkProgramsTableModel {

  private static final long serialVersionUID = 1718531914488181960L;

  /**
   * Priorité du programme de travaux
   */
  protected static AbstractFieldResolver priority = new ColumnFieldResolver(
      "Priorité", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "479", "Priorité du programme de travaux.");

  protected static List<AbstractFieldResolver> fields;

  static {
    // plannedDateStart is a static resolver inherited from the parent model, so this formatter is
    // set on the same shared object the parent refers to.
    plannedDateStart.setFormatter(new A3DStringDateBDDTransformer());
    priority.setFormatter(new A3DNumberTransformer(GTPDataTransformer.isAttributeTypeDisplayThousandsSeparator(((ColumnFieldResolver) priority).getAttributeType()), 0));

    fields = new ArrayList<AbstractFieldResolver>();
    fields.add(status);
    fields.add(libelle);
    fields.add(code);
    fields.add(priority);
    fields.add(plannedDateStart);
    fields.add(ajustedCost);
  }

  public ReceivedWorkProgramsTableModel() {
    super(fields);
  }

  /**
   * Index 5 is the position of ajustedCost in fields, so reordering that list requires changing
   * this index too.
   */
  @Override
  public ConverterContext getConverterContextAt(int row, int column) {
    // La colonne 5 (coût ajusté) est affichée en monnaie
    return column == 5 ? MoneyConverter.CONTEXT : ConverterContext.DEFAULT_CONTEXT;
  }

}
