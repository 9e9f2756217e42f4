package net.sf.briraTia.to.defaults;

/**
 * 
 * Provides default options for a field for a java class.
 * For the java classes we search in the inheritance list, first in the specific 
 * class, then in its ancestors, and we answer the first value we find. 
 * 
 *
 */
public interface DefaultProvider {

	/**
	 * Returns the default value for the class clazz and the field named property.
	 * 
	 * @param clazz
	 * @param property
	 * @return
	 */
	String defaultFor(Class<? extends Object> clazz, String property);

	/**
	 * Adds the default value defaultValue for the field named property and the
	 * class clazz.
	 * 
	 * @param clazz
	 * @param property
	 * @param defaultValue
	 */
	void addDefault(Class<? extends Object> clazz, String property,
			String defaultValue);
}
