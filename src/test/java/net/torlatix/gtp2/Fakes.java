package net.torlatix.gtp2;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: interface proxies answering each named method with a fixed value or an
 * {@link Answer}; other methods give null, false or 0. setValue(x) is kept and given back by
 * getValue().
 */
public final class Fakes {

	public interface Answer {
		Object answer(Object[] args);
	}

	private Fakes() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T fake(final Class<T> type, Object... answers) {
		final Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < answers.length; i += 2) {
			map.put((String) answers[i], answers[i + 1]);
		}
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				// equals and hashCode go by identity, so two fakes with the same answers stay
				// distinct in maps and registers.
				if (name.equals("equals")) {
					return proxy == args[0];
				}
				if (name.equals("hashCode")) {
					return System.identityHashCode(proxy);
				}
				// setValue stores its argument under "getValue", replacing any fixed answer given
				// for it.
				if (name.equals("setValue") && args.length == 1) {
					map.put("getValue", args[0]);
					return null;
				}
				Object res = map.get(name);
				if (res instanceof Answer) {
					res = ((Answer) res).answer(args);
				}
				// A primitive return cannot be null, so the default is read from a new one-element
				// array: 0 or false.
				if (res == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
					res = Array.get(Array.newInstance(method.getReturnType(), 1), 0);
				}
				return res;
			}
		});
	}
}
