/*
 * Table model with one ContractPerimeterWrapper per row and, by default, three columns: perimeter
 * name, covers and instances. Each resolver names a wrapper property, so "CoverMp" and
 * "InstanceMp" match getCoverMp and getInstanceMp. Columns 1 and 2 get map converter contexts and
 * the wrapper's static editor contexts, chosen by column index alone.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.graphics.table.converters.GMAOMapConverter;
import net.torlatix.shared.graphics.table.converters.GTPMapConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class ContractPerimeterModel extends AbstractObjectGenericTableModel<ContractPerimeterWrapper> {
  private static final long serialVersionUID = 546324780601503113L;
  
  protected static AbstractFieldResolver libelle = new DynamicFieldResolver(new FieldResolver(ContractPerimeterWrapper.class, "ObjectName", "Nom du p\u00e9rim\u00e8tre", 1));
  protected static AbstractFieldResolver cover = new DynamicFieldResolver(new FieldResolver(ContractPerimeterWrapper.class, "CoverMp", "Couvertures", 1));
  protected static AbstractFieldResolver ins = new DynamicFieldResolver(new FieldResolver(ContractPerimeterWrapper.class, "InstanceMp", "Instances", 1));
  
  protected static List<AbstractFieldResolver> fields;
  
  /**
   * The order of adding fixes the column indices: name 0, covers 1, instances 2, which the context
   * lookups below rely on.
   */
  static
  {
    fields = new ArrayList<AbstractFieldResolver>();
    fields.add(libelle);
    fields.add(cover);
    fields.add(ins);
  }
  
  
  public ContractPerimeterModel()
  {
    super(fields);
  }
  
  /**
   * A custom list must keep covers at index 1 and instances at 2, since the context methods ignore
   * which resolver sits in a column.
   */
  public ContractPerimeterModel(final List<AbstractFieldResolver> fields)
  {
    super(fields);
  }
  
  /*
   * (non-Javadoc)
   * @see com.jidesoft.grid.DefaultTableModel#getConverterContextAt(int, int)
   */
  @Override
  public ConverterContext getConverterContextAt(final int row, final int column)
  {
    // Any other column, including the name at 0, gets no converter context.
    return column == 1 ? GMAOMapConverter.CONTEXT :
                       column == 2 ? GTPMapConverter.CONTEXT : null;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.jidesoft.grid.DefaultTableModel#getEditorContextAt(int, int)
   */
  @Override
  public EditorContext getEditorContextAt(final int row, final int column)
  {
    return column == 1 ? ContractPerimeterWrapper.coverEditorContext :
                       column == 2 ? ContractPerimeterWrapper.instanceEditorContext : null;
  }
}
