package net.sf.briraTia.context;

import java.util.HashMap;
import java.util.Map;

/**
 * Short names for classes, used wherever the configuration and layout files name a class.
 */
public class AliasCatalog {

	private Map<String, Class<?>> aliases = new HashMap<String, Class<?>>();

	/**
	 * Registers <code>type</code> under <code>alias</code>.
	 */
	public void addAlias(String alias, Class<?> type) {
		aliases.put(alias, type);
	}

	/**
	 * Returns the class of the alias <code>name</code>, else the class of that name loaded by the
	 * thread's context class loader.
	 * @throws ClassNotFoundException if <code>name</code> is neither an alias nor a class
	 */
	@SuppressWarnings("unchecked")
	public <T> Class<T> getClassFor(String name) throws ClassNotFoundException {
		Class<?> type = aliases.get(name);
		if (type == null) {
			type = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
		}
		return (Class<T>) type;
	}

	/**
	 * Returns the class name of the alias <code>name</code>, else <code>name</code> unchanged.
	 */
	public String getClassNameFor(String name) {
		Class<?> type = aliases.get(name);
		return type == null ? name : type.getName();
	}
}
