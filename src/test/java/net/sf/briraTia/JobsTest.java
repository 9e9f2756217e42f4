/*
 * Runs each job of the library end to end against the layouts of jobs-config.xml: catalog loading,
 * processor lookup, fixed-width and CSV formatting and parsing of maps and Person beans, list
 * entries, entry replacement by index, a listener with an item type handler, and file building.
 * The configuration is loaded once into the shared LayoutCatalog before any test, and every test
 * then builds its processors through the static helpers here, which LayoutRulesTest also imports.
 */
package net.sf.briraTia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.briraTia.build.ConfigBuilder;
import net.sf.briraTia.context.LayoutCatalog;
import net.sf.briraTia.processor.ClassicLayoutProcessor;
import net.sf.briraTia.processor.CsvLayoutProcessor;
import net.sf.briraTia.processor.LayoutException;
import net.sf.briraTia.processor.LayoutProcessor;
import net.sf.briraTia.processor.ProcessorBuilder;
import net.sf.briraTia.to.BaseNameSpaceTO;
import net.sf.briraTia.to.ListTO;
import net.sf.briraTia.util.file.BuildFile;
import net.sf.briraTia.util.file.DataGenerator;
import net.sf.briraTia.util.reflection.PropertySetter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job, through jobs-config.xml.
 */
public class JobsTest {

	/**
	 * A fresh temporary folder for each test, removed afterwards; buildsAFileAndItsBytes writes
	 * its file there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void configure() throws Exception {
		// The builder object is not kept; what matters is that it fills the shared LayoutCatalog
		// singleton that every processor reads.
		new ConfigBuilder("jobs-config.xml");
	}

	/** The processor of the layout nameSpace.code[:version]. */
	public static LayoutProcessor processor(String nameSpace, String code, String version) throws LayoutException {
		// A null version names the unversioned layout, so fixed.person and fixed.person:2 are
		// different layouts.
		return new ProcessorBuilder().getProcessorFor(name(nameSpace, code, version));
	}

	public static BaseNameSpaceTO name(String nameSpace, String code, String version) {
		BaseNameSpaceTO name = new BaseNameSpaceTO();
		name.setNamePrefix(nameSpace);
		name.setNameSufix(code);
		name.setVersion(version);
		return name;
	}

	/**
	 * Arguments alternate keys and values; an odd count throws ArrayIndexOutOfBoundsException, a
	 * non-String key ClassCastException, and a repeated key keeps its last value.
	 */
	public static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void loadsTheConfiguration() throws Exception {
		LayoutCatalog catalog = LayoutCatalog.getInstance();
		// The keys come out in the order the layouts were added, because the catalog keeps them in
		// a LinkedHashMap; a version shows as the ':2' suffix.
		assertEquals(Arrays.asList("fixed.person", "fixed.person:2", "fixed.phone", "fixed.contact", "fixed.base",
				"fixed.derived", "fixed.strict", "fixed.loose", "csv.person", "csv.quoted"),
				new ArrayList<String>(catalog.getLayouts().keySet()));
		assertEquals(Person.class.getName(), catalog.getLayout("fixed.person").getClassType());
		assertEquals("[0-9]*", catalog.getMasks().getMask("fixed", "digits").getPattern().pattern());
		// Entry 1 of fixed.contact is the phones list, whose blocks use the fixed.phone layout.
		ListTO<?> phones = (ListTO<?>) catalog.getLayout("fixed.contact").getList().get(1);
		assertEquals(catalog.getLayout("fixed.phone"), phones.getLayoutAssociation());
	}

	@Test
	public void getsProcessorsByNameByClassAndBySelector() throws Exception {
		assertTrue(processor("csv", "person", null) instanceof CsvLayoutProcessor);
		// Asking for ClassicLayoutProcessor explicitly gives the same text as the default lookup:
		// a and b each take two characters, 'x ' and 'y '.
		assertEquals("x y ", new ProcessorBuilder().getProcessorFor(name("fixed", "base", null), ClassicLayoutProcessor.class)
				.format(map("a", "x", "b", "y")));
		Map<String, Object> code = map("code", "7");
		assertEquals("007", processor("fixed", "person", "2").format(code));
		// The lambda is a LayoutSelector; the catalog returns the first layout in insertion order
		// whose version is '2', and fixed.person:2 is the only one with a version, so code 7 again
		// becomes '007'.
		LayoutProcessor selected = new ProcessorBuilder().getProcessorFor(layout -> "2".equals(layout.getVersion()));
		assertEquals("007", selected.format(code));
	}

	@Test
	public void formatsAndParsesFixedWidthMapsAndBeans() throws Exception {
		LayoutProcessor processor = processor("fixed", "person", null);
		Person ana = new Person("Ana", "42", "Main");
		ana.setNicknames(Arrays.asList("Al", null));
		// Traced: name 'Ana' padded right to 6 with spaces, code '42' padded left to 5 with '*',
		// street 'Main' padded right to 8; the nicknames are not written.
		assertEquals("Ana   ***42Main    ", processor.format(ana));
		assertEquals(ana.getNicknames(), PropertySetter.parseObject(ana).get("nicknames"));
		// With only a name given, the missing code is written as '00000' and the missing street as
		// eight spaces.
		assertEquals("Bo    00000        ", processor.format(map("name", "Bo")));

		Person person = processor.parse(new StringReader("Ana   ***42Main    "), null);
		assertEquals("Ana", person.getName());
		assertEquals("42", person.getCode());
		assertEquals("Main", person.getAddress().getStreet());
		// Without a target the result is a map keyed by entry name, nested ones dotted; '***42'
		// strips to '42', '00000' keeps its zeros since the filler is '*', and an all-space street
		// becomes ''.
		assertEquals(map("name", "Bo", "code", "00000", "address.street", ""),
				processor.parse(new StringReader("Bo    00000        ")));
		// A reader that gives one character a call, and a record cut short.
		Reader slow = new FilterReader(new StringReader("Bo    00000Elm     ")) {
			@Override
			public int read(char[] buffer, int offset, int length) throws IOException {
				// Caps each read at one character, so parse must keep reading until the record is
				// complete instead of relying on one read.
				return super.read(buffer, offset, Math.min(length, 1));
			}
		};
		assertEquals(map("name", "Bo", "code", "00000", "address.street", "Elm"), processor.parse(slow));
		// A line that ends early still parses: the street gets the 'El' that is there instead of
		// failing.
		assertEquals(map("name", "Bo", "code", "00000", "address.street", "El"),
				processor.parse(new StringReader("Bo    00000El")));
	}

	@Test
	public void formatsAndParsesCsvMapsAndBeans() throws Exception {
		LayoutProcessor processor = processor("csv", "person", null);
		// CSV wraps every field in double quotes and joins them with commas; the street's
		// UpperCaseHandler writes 'MAIN ST'.
		assertEquals("\"Ana\",\"42\",\"MAIN ST\"", processor.format(new Person("Ana", "42", "Main St")));
		// A missing code becomes an empty quoted field, and 'x' is upper-cased.
		assertEquals("\"Bo\",\"\",\"X\"", processor.format(map("name", "Bo", "address.street", "x")));

		Person person = processor.parse(new StringReader("Ana,42,MAIN ST"), null);
		assertEquals("Ana", person.getName());
		assertEquals("42", person.getCode());
		// The handler's parse lowers the case again, so the bean holds 'main st'.
		assertEquals("main st", person.getAddress().getStreet());
		assertEquals(map("name", "Bo", "code", "7", "address.street", "x"), processor.parse(new StringReader("Bo,7,X")));
	}

	@Test
	public void formatsAndParsesListEntries() throws Exception {
		LayoutProcessor processor = processor("fixed", "contact", null);
		Map<String, Object> contact = map("name", "Bo", "phones", Arrays.asList(map("number", "1234"), map("number", "5678")),
				"faxes", Collections.singletonList(map("number", "9999")));
		String line = processor.format(contact);
		// Traced: 'Bo   ' is the 5-wide name, '12345678' the two 4-wide phone blocks, and
		// '9999****' the faxes, whose unused second block is filled with '*'.
		assertEquals("Bo   123456789999****", line);
		// Parsing the line rebuilds the same nested maps and lists.
		assertEquals(contact, processor.parse(new StringReader(line)));
	}

	@Test
	public void replacesAParentEntryByIndex() throws Exception {
		Map<String, Object> data = map("a", "x", "b", "y", "c", "z");
		assertEquals("x y ", processor("fixed", "base", null).format(data));
		// fixed.derived keeps base's entry a, drops b and puts c, written '-z-', at b's index;
		// parsing therefore returns no b.
		assertEquals("x -z-", processor("fixed", "derived", null).format(data));
		assertEquals(map("a", "x", "c", "z"), processor("fixed", "derived", null).parse(new StringReader("x -z-")));
	}

	@Test
	public void runsTheListenerAndTheItemTypeHandler() throws Exception {
		LayoutProcessor processor = processor("csv", "person", null);
		// CALLS is static and shared by all tests, so it is emptied first.
		Person.Listener.CALLS.clear();
		processor.format(map("address.street", "a"));
		processor.parse(new StringReader("n,1,B"));
		// The listener runs after every entry in layout order even when its value is missing, and
		// on parse it sees the value after the handler, 'B' lowered to 'b'.
		assertEquals(Arrays.asList("format name", "format code", "format address.street", "parse name=n",
				"parse code=1", "parse address.street=b"), Person.Listener.CALLS);
	}

	@Test
	public void buildsAFileAndItsBytes() throws Exception {
		final LayoutProcessor processor = processor("fixed", "base", null);
		final File file = new File(folder.getRoot(), "out.txt");
		DataGenerator generator = new DataGenerator() {
			public String generateFileHeader() { return "H\n"; }
			public String generateFileTrailer() { return "T\n"; }
			public String generateBulk() {
				try {
					return processor.format(map("a", "1", "b", "2")) + "\n";
				} catch (Exception e) {
					// The checked exception of format is rethrown unchecked from the generator.
					throw new IllegalStateException(e);
				}
			}
			public String filePathAndName() { return file.getPath(); }
			public String fileName() { return file.getName(); }
		};
		BuildFile build = new BuildFile(generator);
		// execute writes header, bulk and trailer to filePathAndName; the file then holds one
		// formatted line between H and T.
		build.execute();
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(Arrays.asList("H", "1 2 ", "T"), lines);
		// getBytes holds the same content that was written to the file.
		assertArrayEquals("H\n1 2 \nT\n".getBytes(), build.getBytes());
	}
}
