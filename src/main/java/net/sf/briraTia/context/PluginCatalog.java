package net.sf.briraTia.context;

import java.util.HashMap;
import java.util.Map;

import net.sf.briraTia.typeHandler.TypeHandler;

/**
 * The type handler registered for each type.
 */
public class PluginCatalog {

	private Map<Class<?>, TypeHandler<?>> plugins = new HashMap<Class<?>, TypeHandler<?>>();

	/**
	 * Registers <code>plugin</code> for <code>type</code>, replacing an earlier one.
	 */
	public void addPlugin(Class<?> type, TypeHandler<?> plugin) {
		plugins.put(type, plugin);
	}

	/**
	 * Returns the handler registered for <code>type</code>, or null.
	 */
	public TypeHandler<?> getPlugin(Class<?> type) {
		return plugins.get(type);
	}
}
