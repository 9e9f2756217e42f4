/*
 * Stores default strings per class and property in a map of maps. A lookup collects every
 * registered class that the requested class is assignable to, orders them from most specific to
 * most general, and returns the first matching value. Primitive types are looked up through their
 * wrapper classes, and adding a null value removes the entry.
 */
package net.sf.briraTia.to.defaults;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.ClassUtils;

public class MapDefaultProvider implements DefaultProvider {

	private Map<Class<? extends Object>,Map<String,String>> types;

	public MapDefaultProvider() {
		types = new HashMap<Class<? extends Object>, Map<String,String>>();
	}

	public String defaultFor(Class<? extends Object> clazz, String property) {
		// For example, int becomes Integer, so defaults registered for Integer or Number also
		// apply to int.
		if (clazz.isPrimitive()) {
			clazz = ClassUtils.primitiveToWrapper(clazz);
		}
		
		SortedSet<Class<? extends Object>> ancestors = getInheritanceList(clazz);

		for (Class<? extends Object> ancestor : ancestors) {
			Map<String, String> properties = types.get(ancestor);
			// Every class in the set came from types' keys, and each key maps to a non-null map,
			// so properties is never null here.
			if (properties.containsKey(property)) {
				return properties.get(property);
			}
		}
		return null;
	}

	public void addDefault(Class<? extends Object> clazz, String property, String defaultValue) {
		if (defaultValue == null) {
			remove(clazz, property);
			return;
		}
		if (!types.containsKey(clazz)) {
			types.put(clazz, new HashMap<String, String>());
		}
		types.get(clazz).put(property, defaultValue);
	}

	
	private void remove(Class<? extends Object> clazz, String property) {
		if (!types.containsKey(clazz)) {
			return;
		}
		Map<String, String> properties = types.get(clazz);
		properties.remove(property);
	}

	private SortedSet<Class<? extends Object>> getInheritanceList(Class<? extends Object> clazz) {
		// The inverse comparator places a subclass before its ancestors, so for Integer an Integer
		// default wins over a Number default.
		SortedSet<Class<? extends Object>> ancestors = new TreeSet<Class<? extends Object>>(new InheritanceComparator(true));
		for (Class<? extends Object> defaultClass : types.keySet()) {
			if (defaultClass.isAssignableFrom(clazz)) {
				ancestors.add(defaultClass);
			}
		}
		return ancestors;
	}
}
