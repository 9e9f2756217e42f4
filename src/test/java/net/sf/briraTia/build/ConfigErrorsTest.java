package net.sf.briraTia.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Configurations that fail; a failing one may leave what it built in the catalog, so they run in
 * this order, in their own JVM.
 */
public class ConfigErrorsTest {

	private static void assertFails(String fileName, String message) {
		try {
			new ConfigBuilder(fileName);
			fail(message);
		} catch (BuilderException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void reportsWhatFailedInTheConfiguration() {
		assertFails("missing-config.xml", "File missing-config.xml not found or not readable.");
		assertFails("bad-schema-config.xml", "File bad-schema-config.xml could not be parsed or is not valid.");
		assertFails("bad-alias-config.xml", "Class no.such.Ghost of alias ghost not found.");
		assertFails("bad-list-config.xml", "Layout bad.missing, named by layout bad.holder, not found.");
	}
}
