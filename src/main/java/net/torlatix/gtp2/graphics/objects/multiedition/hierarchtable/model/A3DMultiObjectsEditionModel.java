/*
 * Defines the three columns of a table whose rows are A3DMultiObjectsEditionWrapper instances: the
 * container type, the number of edited objects and whether the row was edited. Each column's
 * resolver is built once in a static field, and all three go into one static list that every model
 * instance passes to its superclass.
 */
package net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.wrapper.A3DMultiObjectsEditionWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

/**
 * Table model listing the multi edition wrappers.
 */
public class A3DMultiObjectsEditionModel extends AbstractObjectGenericTableModel<A3DMultiObjectsEditionWrapper> {

	private static final long serialVersionUID = 4364669186282492422L;
	
	public static final String OBJ_TYPE = "Objet type";
	public static final String OBJ_NB_INST = "Nombre d'instances";
	public static final String OBJ_EDITED = "Modifié";

    /**
     * These property names match the wrapper's getters getContainerType, getEditedObjectsSize and
     * getIsEditedWrapper.
     */
    protected static AbstractFieldResolver objType = new DynamicFieldResolver(new FieldResolver(
            A3DMultiObjectsEditionWrapper.class, "ContainerType", OBJ_TYPE, 1));
    protected static AbstractFieldResolver nbInst = new DynamicFieldResolver(new FieldResolver(
    		A3DMultiObjectsEditionWrapper.class, "EditedObjectsSize", OBJ_NB_INST, 1));
    protected static AbstractFieldResolver editedStatus = new DynamicFieldResolver(new FieldResolver(
            A3DMultiObjectsEditionWrapper.class, "IsEditedWrapper", OBJ_EDITED, 1));



    /**
     * The list is static, so every model instance receives this same list object.
     */
    protected static List<AbstractFieldResolver> fieldsMap = new ArrayList<AbstractFieldResolver>();
    
    static{
        fieldsMap.add(objType);
        fieldsMap.add(nbInst);
        fieldsMap.add(editedStatus);
    }


    
    public A3DMultiObjectsEditionModel() {
        // The static block filled fieldsMap when the class loaded, so the list already holds all
        // three resolvers here.
        super(fieldsMap);
    }
    
}
