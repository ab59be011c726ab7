package net.torlatix.shared.graphics.table.fields.handler;

import net.torlatix.shared.graphics.table.bean.Transformer;
import net.torlatix.shared.graphics.table.fields.NotResolvableFieldException;

/** Handle the concrete access, by method or memory access.*/
public interface FieldAccessHandler {
	
	/** Prepare the field access for field Catching.
	 * */
	public void resolveField(Class<?> sourceClass, String fieldName) throws NotResolvableFieldException;
	/** Set the value on the object passed by parameter. Use the conversion 
	 * @param value the value to set*/
	public void setValue(Object obj, Object value, Transformer transformer);
	/** Get the object. Use the conversion needed*/
	public Object getValue(Object obj, Transformer transformer);
	/** Return the class of the field.*/
	public Class<?> getFieldType();
	/** Return the class in the field-path at specified level.*/
	public Class<?> getTraceClassAt(int index);
	
}
