/*
 * Tests one item's processor on its own: items are built in code under nameSpace 'test' and handed
 * to EntryProcessor.getInstance, while jobs-config.xml supplies the masks they name. Each test
 * checks how alignment, filler, size, null handling and masks shape the text one item writes and
 * reads.
 */
package net.sf.briraTia.processor;

import static net.sf.briraTia.processor.LayoutRulesTest.assertFails;
import static org.junit.Assert.assertEquals;

import net.sf.briraTia.build.ConfigBuilder;
import net.sf.briraTia.to.Alignment;
import net.sf.briraTia.to.ItemTO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of one item: padding, null values, masks and sizes.
 */
public class ItemProcessorTest {

	@BeforeClass
	public static void configure() throws Exception {
		new ConfigBuilder("jobs-config.xml");
	}

	private static EntryProcessor<?> item(Alignment alignment, String filler, int size, String mask) throws LayoutException {
		ItemTO<String> item = new ItemTO<String>();
		item.setNamePrefix("test");
		item.setNameSufix("field");
		item.setType(String.class);
		item.setAlignment(alignment);
		item.setFiller(filler);
		item.setSize(size);
		item.setMaskName(mask);
		// A new processor per call; the null-value test builds one again after each change to the
		// entry.
		return EntryProcessor.getInstance(item);
	}

	@Test
	public void padsAndStripsOnTheAlignedSide() throws Exception {
		EntryProcessor<?> left = item(Alignment.LEFT, " ", 6, "any");
		assertEquals("ab    ", left.format("ab"));
		// LEFT strips only trailing filler, so leading spaces stay: '  ab  ' parses to '  ab'.
		assertEquals("  ab", left.parse("  ab  "));
		EntryProcessor<?> right = item(Alignment.RIGHT, "*", 6, "any");
		assertEquals("****ab", right.format("ab"));
		// RIGHT strips only the leading '*', keeping the trailing ones.
		assertEquals("ab**", right.parse("**ab**"));
		EntryProcessor<?> center = item(Alignment.CENTER, "-", 6, "any");
		assertEquals("--ab--", center.format("ab"));
		assertEquals("ab", center.parse("--ab--"));
		EntryProcessor<?> zeros = item(Alignment.RIGHT, "0", 4, "digits");
		assertEquals("0070", zeros.format("70"));
		// Here the zeros survive parsing: '0070' comes back whole.
		assertEquals("0070", zeros.parse("0070"));
	}

	@Test
	public void writesNullValuesAndSkipsTheirFilling() throws Exception {
		ItemTO<?> entry = (ItemTO<?>) item(Alignment.LEFT, " ", 3, "any").entry;
		// A null value with no nullValue is written as filler alone.
		assertEquals("   ", EntryProcessor.getInstance(entry).format(null));
		entry.setNullValue("-");
		assertEquals("-  ", EntryProcessor.getInstance(entry).format(null));
		entry.setSkipNullFilling(true);
		// skipNullFilling writes the bare nullValue, shorter than size 3.
		assertEquals("-", EntryProcessor.getInstance(entry).format(null));
		// Values that are not null are still padded.
		assertEquals("a  ", EntryProcessor.getInstance(entry).format("a"));
	}

	@Test
	public void rejectsValuesBreakingTheirMaskOrSize() throws Exception {
		final EntryProcessor<?> digits = item(Alignment.LEFT, " ", 4, "digits");
		String broken = "Value \"1a\" of entry field does not match mask digits ([0-9]*).";
		assertFails(broken, () -> digits.format("1a"));
		assertFails(broken, () -> digits.parse("1a  "));
		// Five characters exceed size 4; the message names the entry by nameSpace.name.
		assertFails("Value \"12345\" is too long for entry test.field.", () -> digits.format("12345"));
		// The unknown mask is reported when formatting, under its full name test.nothing.
		assertFails("Mask test.nothing not found.", () -> item(Alignment.LEFT, " ", 4, "nothing").format("1"));
	}
}
