/*
 * Checks that a named default is taken from the nearest class in the type hierarchy that defines
 * it.
 */
package net.sf.briraTia.to.defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Defaults by type, looked up through the class hierarchy.
 */
public class MapDefaultProviderTest {

	@Test
	public void findsTheMostSpecificDefaultIncludingForPrimitives() {
		MapDefaultProvider defaults = new MapDefaultProvider();
		defaults.addDefault(Object.class, "filler", " ");
		defaults.addDefault(Number.class, "filler", "0");
		defaults.addDefault(Integer.class, "size", "5");
		assertEquals(" ", defaults.defaultFor(String.class, "filler"));
		assertEquals("0", defaults.defaultFor(Integer.class, "filler"));
		// A primitive is expected to resolve like its wrapper, so int reaches Number's filler.
		assertEquals("0", defaults.defaultFor(int.class, "filler"));
		assertEquals("5", defaults.defaultFor(int.class, "size"));
		// Integer's size does not reach Long, a sibling under Number.
		assertNull(defaults.defaultFor(Long.class, "size"));
		// A null value is expected to clear Number's entry, so lookup falls back to Object.
		defaults.addDefault(Number.class, "filler", null);
		assertEquals(" ", defaults.defaultFor(Integer.class, "filler"));
	}
}
