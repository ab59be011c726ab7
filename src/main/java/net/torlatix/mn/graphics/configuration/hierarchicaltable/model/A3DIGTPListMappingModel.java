/*
 * Table model for IGTPViewNodeMappingDataWrappper rows that shows a single column, the
 * mapping-files size, under the localized source-number header.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPViewNodeMappingDataWrappper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.lang.Resources;

public class A3DIGTPListMappingModel extends AbstractObjectGenericTableModel<IGTPViewNodeMappingDataWrappper> {

   private static final long                serialVersionUID = 3684624873260340767L;
   /**
    * Built once in the static block and shared by every instance; the header text is fetched from
    * Resources at class loading, not per model.
    */
   protected static List<AbstractFieldResolver> fields;
   static {
      fields = new ArrayList<>();
      fields.add(new DynamicFieldResolver(new FieldResolver(IGTPViewNodeMappingDataWrappper.class, "MappingFilesSize", Resources.getString("net.torlatix.mn.graphics.configuration.hierarchicaltable.model.sourceNumber"), 1)));
   }

   public A3DIGTPListMappingModel() {
      // Passes the shared list to the superclass, so all instances of this model present the same
      // column.
      super(fields);
   }

}
