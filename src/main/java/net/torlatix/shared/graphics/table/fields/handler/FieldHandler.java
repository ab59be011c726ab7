/*
 * Turns a dotted accessor path into a chain of reflected getters plus the setter of its last name,
 * then reads or writes a value by walking that chain on an object. resolveField must run before
 * getValue or setValue, since both use only the getters and setter it stored. Each call to
 * resolveField replaces what an earlier call stored, so one handler serves one path at a time.
 * Reflection failures are logged and turn into null.
 */
package net.torlatix.shared.graphics.table.fields.handler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.graphics.table.bean.Transformer;
import net.torlatix.shared.graphics.table.fields.NotResolvableFieldException;

import org.apache.log4j.Logger;

/**
 * Reaches a field through its accessors: the path "Campain.Name" reads getCampain().getName(),
 * and writes with setName on the object that getCampain() gives. A null met on the way reads as
 * null.
 */
public class FieldHandler implements FieldAccessHandler {

	private static final Logger logger = Logger.getLogger(FieldHandler.class);

	/** Getters along the path. */
	private final List<Method> getters = new ArrayList<Method>();

	/** Classes along the path, the source class first. */
	private final List<Class<?>> trace = new ArrayList<Class<?>>();

	/** Setter of the last name of the path, if any. */
	private Method setter;

	/**
	 * For "Campain.Name", the first pass finds getCampain on the source class. The second finds
	 * getName, plus setName with one parameter, on getCampain's return type. The trace then holds
	 * three classes.
	 */
	public void resolveField(Class<?> sourceClass, String fieldName) throws NotResolvableFieldException {
		getters.clear();
		trace.clear();
		setter = null;
		Class<?> current = sourceClass;
		trace.add(current);
		String[] names = fieldName.split("\\.");
		for (int i = 0; i < names.length; i++) {
			// The "get" form wins over the "is" form, and only public methods taking no parameters
			// count.
			Method getter = findMethod(current, "get" + names[i], 0);
			if (getter == null) {
				getter = findMethod(current, "is" + names[i], 0);
			}
			if (getter == null) {
				throw new NotResolvableFieldException("Champ " + names[i] + " introuvable sur " + current.getName());
			}
			// Only the last name needs a setter; it stays null when there is none, and setValue
			// then does nothing.
			if (i == names.length - 1) {
				setter = findMethod(current, "set" + names[i], 1);
			}
			getters.add(getter);
			// The next name is looked up on the declared return type, not on the class of the
			// object met at run time.
			current = getter.getReturnType();
			trace.add(current);
		}
	}

	/**
	 * Includes inherited public methods. Among overloads with the same parameter count, the first
	 * one that getMethods lists is taken, and that order is unspecified.
	 */
	private static Method findMethod(Class<?> clazz, String name, int nbParams) {
		for (Method m : clazz.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == nbParams) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Both access errors and exceptions thrown by the accessor itself end up as a logged null.
	 */
	private Object invoke(Method m, Object obj, Object... args) {
		try {
			return m.invoke(obj, args);
		} catch (Exception e) {
			logger.error("Acces au champ impossible : " + m.getName(), e);
			return null;
		}
	}

	public Object getValue(Object obj, Transformer transformer) {
		Object res = obj;
		for (int i = 0; i < getters.size() && res != null; i++) {
			res = invoke(getters.get(i), res);
		}
		return transformer != null ? transformer.format(res) : res;
	}

	public void setValue(Object obj, Object value, Transformer transformer) {
		if (setter == null) {
			return;
		}
		Object target = obj;
		// Stops before the last getter to reach the object that owns the field; for a one-name
		// path the loop doesn't run and the target is obj itself.
		for (int i = 0; i < getters.size() - 1 && target != null; i++) {
			target = invoke(getters.get(i), target);
		}
		if (target != null) {
			invoke(setter, target, transformer != null ? transformer.format(value) : value);
		}
	}

	/**
	 * Null before any resolveField call.
	 */
	public Class<?> getFieldType() {
		return trace.isEmpty() ? null : trace.get(trace.size() - 1);
	}

	/**
	 * Index 0 is the source class; an index out of range gives null.
	 */
	public Class<?> getTraceClassAt(int index) {
		return index >= 0 && index < trace.size() ? trace.get(index) : null;
	}
}
