/*
 * Checks the README's example layout from config.xml: a map with name and city formats to one line
 * and parses back to an equal map.
 */
package net.sf.briraTia;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.sf.briraTia.build.ConfigBuilder;
import net.sf.briraTia.processor.LayoutProcessor;
import net.sf.briraTia.processor.ProcessorBuilder;
import net.sf.briraTia.to.BaseNameSpaceTO;

import org.junit.Test;

/**
 * The README's example, as written there.
 */
public class ReadmeExampleTest {

	@Test
	public void formatsAndParsesAMap() throws Exception {
		// Loads config.xml into the shared LayoutCatalog; no version is set below, so the
		// unversioned example.person is used.
		new ConfigBuilder("config.xml");
		BaseNameSpaceTO name = new BaseNameSpaceTO();
		name.setNamePrefix("example");
		name.setNameSufix("person");
		LayoutProcessor processor = new ProcessorBuilder().getProcessorFor(name);

		Map<String, Object> person = new HashMap<String, Object>();
		person.put("name", "Ana");
		person.put("city", "Lisboa");
		String line = processor.format(person);
		// Traced: name takes 10 characters padded right with spaces, city 8 padded left with '*'.
		assertEquals("Ana       **Lisboa", line);
		assertEquals(person, processor.parse(new StringReader(line)));
	}
}
