/*
 * Table model behind A3DTypeMappingFilesHierarchTable, one row per MappingDataWrapper, with two
 * columns: the source type and the number of mapping files grouped under it.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.MappingDataWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.lang.Resources;

public class A3DTypeMappingFilesModel extends AbstractObjectGenericTableModel<MappingDataWrapper> {

   private static final long                serialVersionUID = -3907538347261661775L;

   /**
    * Filled once in the static block and shared by every instance; each resolver pairs the wrapper
    * class, a name string and a header fetched from Resources at class loading.
    */
   protected static List<AbstractFieldResolver> fields;
   static {
      fields = new ArrayList<>();
      fields.add(new DynamicFieldResolver(new FieldResolver(MappingDataWrapper.class, "SourceType", Resources.getString("net.torlatix.mn.graphics.configuration.hierarchicaltable.model.sourceName"), 1)));
      fields.add(new DynamicFieldResolver(new FieldResolver(MappingDataWrapper.class, "MappingFilesSize", Resources.getString("net.torlatix.mn.graphics.configuration.hierarchicaltable.model.sourceNumber"), 1)));
   }

   public A3DTypeMappingFilesModel() {
      // Every instance gets the same shared list, so the source-type column always precedes the
      // size column.
      super(fields);
   }

}
