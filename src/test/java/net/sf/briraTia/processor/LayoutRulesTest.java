/*
 * Tests the rules that processors enforce across a layout: how list blocks end on parse, CSV
 * wrappers and field counts, beans lacking an entry's property, fixed-width index, filler and size
 * validation, and the lookup errors of unknown or incomplete names. It reuses JobsTest's helpers
 * and offers assertFails, which ItemProcessorTest imports, to compare the exact LayoutException
 * message.
 */
package net.sf.briraTia.processor;

import static net.sf.briraTia.JobsTest.map;
import static net.sf.briraTia.JobsTest.name;
import static net.sf.briraTia.JobsTest.processor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sf.briraTia.Person;
import net.sf.briraTia.build.ConfigBuilder;
import net.sf.briraTia.to.EntryTO;
import net.sf.briraTia.to.ItemTO;
import net.sf.briraTia.to.LayoutTO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the layouts and processors: list blocks, validation and lookup.
 */
public class LayoutRulesTest {

	@BeforeClass
	public static void configure() throws Exception {
		new ConfigBuilder("jobs-config.xml");
	}

	/**
	 * Asserts that <code>call</code> throws a {@link LayoutException} with <code>message</code>.
	 */
	static void assertFails(String message, Callable call) {
		// fail throws an AssertionError, which this catch lets through, so a call that does not
		// throw fails the test; other exceptions escape as well.
		try {
			call.call();
			fail(message);
		} catch (LayoutException e) {
			assertEquals(message, e.getMessage());
		}
	}

	/** A call that should throw a {@link LayoutException}. */
	interface Callable {
		/**
		 * Lets lambdas throw the checked LayoutException that assertFails catches.
		 */
		void call() throws LayoutException;
	}

	@Test
	public void readsListBlocksUntilTheFirstFillerBlockUnlessTold() throws Exception {
		LayoutProcessor processor = processor("fixed", "contact", null);
		// Traced: after the 5-wide name, phones reads '    1234' and stops at its first all-filler
		// block, so 1234 is lost; faxes reads '****5678', skipping its filler block, and keeps
		// 5678.
		assertEquals(map("name", "Bo", "phones", Collections.emptyList(), "faxes", Arrays.asList(map("number", "5678"))),
				processor.parse(new StringReader("Bo       1234****5678")));
		// A line that ends after the phones leaves faxes an empty list.
		assertEquals(map("name", "Bo", "phones", Arrays.asList(map("number", "1234")), "faxes", Collections.emptyList()),
				processor.parse(new StringReader("Bo   1234")));
		final List<?> three = Arrays.asList(map("number", "1"), map("number", "2"), map("number", "3"));
		// Three 4-wide blocks make 12 characters for an 8-wide list, so format rejects them.
		assertFails("Value \"1   2   3   \" is too long for entry fixed.phones.",
				() -> processor.format(map("phones", three)));
	}

	@Test
	public void readsCsvWithTheWrapperAndValidatesIndexesAndFieldCount() throws Exception {
		LayoutProcessor quoted = processor("csv", "quoted", null);
		// csv.quoted wraps fields in single quotes and separates them with ';'.
		assertEquals("'Zoe';'7';'Main St'", quoted.format(new Person("Zoe", "7", "Main St")));
		Person person = quoted.parse(new StringReader("'Max';'42';'Elm Rd'"), null);
		assertEquals(Arrays.asList("Max", "42", "Elm Rd"),
				Arrays.asList(person.getName(), person.getCode(), person.getAddress().getStreet()));
		// A fixed-width layout is refused when a CSV processor is asked for explicitly.
		assertFails("Layout fixed.person is not valid for processor " + CsvLayoutProcessor.class.getName() + ".",
				() -> new ProcessorBuilder().getProcessorFor(name("fixed", "person", null), CsvLayoutProcessor.class));
		LayoutProcessor processor = processor("csv", "person", null);
		// Two fields for three entries fail instead of leaving the street unset.
		assertFails("Layout csv.person has more entries than the line has fields.",
				() -> processor.parse(new StringReader("Ana,42"), null));
	}

	@Test
	public void rejectsEntriesTheClassLacksUnlessIgnored() throws Exception {
		// Both layouts read 'Kim' into name and 'xyz' into extra; strict fails because Person has
		// no extra property, while loose ignores it and still sets the name.
		assertFails("Layout fixed.strict (ignoreNonClassParameter=false) has entry extra, which class "
				+ Person.class.getName() + " has no property for.",
				() -> processor("fixed", "strict", null).parse(new StringReader("Kim   xyz"), null));
		Person person = processor("fixed", "loose", null).parse(new StringReader("Kim   xyz"), null);
		assertEquals("Kim", person.getName());
	}

	/**
	 * Builds a layout 'rule' without nameSpace of two items: the first at index 1 with size 1 and
	 * filler ' ', the second with the given index, filler and size.
	 */
	private static LayoutTO layout(int secondIndex, String secondFiller, int secondSize) {
		List<EntryTO<?>> entries = new ArrayList<EntryTO<?>>();
		for (int i = 1; i <= 2; i++) {
			ItemTO<String> item = new ItemTO<String>();
			item.setNameSufix("item" + i);
			item.setIndex(i == 1 ? 1 : secondIndex);
			item.setFiller(i == 1 ? " " : secondFiller);
			item.setSize(i == 1 ? 1 : secondSize);
			entries.add(item);
		}
		LayoutTO layout = new LayoutTO();
		layout.setNameSufix("rule");
		layout.setList(entries);
		return layout;
	}

	@Test
	public void validatesFixedWidthIndexesFillersAndSizes() throws Exception {
		final ClassicLayoutProcessor processor = new ClassicLayoutProcessor();
		// Valid: the second item starts at index 2, right after the first one's single character.
		processor.validate(layout(2, " ", 1));
		String invalid = "Layout rule is not valid for processor " + ClassicLayoutProcessor.class.getName() + ".";
		// Index 3 leaves a gap after the first item; a null filler and a size of 0 are each
		// refused too.
		assertFails(invalid, () -> processor.validate(layout(3, " ", 1)));
		assertFails(invalid, () -> processor.validate(layout(2, null, 1)));
		assertFails(invalid, () -> processor.validate(layout(2, " ", 0)));
	}

	@Test
	public void reportsUnknownAndIncompleteLayoutNames() throws Exception {
		assertFails("Layout fixed.nothing not found.", () -> processor("fixed", "nothing", null));
		// The version is part of the name, so fixed.person:9 is unknown though fixed.person
		// exists.
		assertFails("Layout fixed.person:9 not found.", () -> processor("fixed", "person", "9"));
		// A blank nameSpace counts as missing.
		assertFails("A layout needs both a nameSpace and a code: got nameSpace \" \", code \"person\".",
				() -> processor(" ", "person", null));
	}
}
