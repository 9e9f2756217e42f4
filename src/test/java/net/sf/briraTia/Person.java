/*
 * A bean for the test layouts with a nested Address, plus the UpperCaseHandler and Listener
 * classes that the layouts name. The handler changes case one way on format and back on parse; the
 * listener appends one line per formatted or parsed entry to a static list that tests read and
 * clear.
 */
package net.sf.briraTia;

import java.util.ArrayList;
import java.util.List;

import net.sf.briraTia.to.EntryTO;
import net.sf.briraTia.to.MaskTO;
import net.sf.briraTia.typeHandler.TypeHandler;
import net.sf.briraTia.util.annotation.ParsableBean;
import net.sf.briraTia.util.callback.LayoutListener;

/**
 * The test layouts' bean, with the listener and the type handler that they name.
 */
public class Person {
	private String name;
	private String code;
	/**
	 * Reached through entries named 'address.street'; the three-argument constructor always
	 * creates it.
	 */
	private Address address;
	private List<String> nicknames;

	public Person() {}

	public Person(String name, String code, String street) {
		this.name = name;
		this.code = code;
		this.address = new Address();
		address.setStreet(street);
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public Address getAddress() { return address; }
	public void setAddress(Address address) { this.address = address; }
	public List<String> getNicknames() { return nicknames; }
	public void setNicknames(List<String> nicknames) { this.nicknames = nicknames; }

	/** The nested bean. */
	@ParsableBean
	public static class Address {
		private String street;

		public String getStreet() { return street; }
		public void setStreet(String street) { this.street = street; }
	}

	/** Writes upper case, reads lower case. */
	public static class UpperCaseHandler implements TypeHandler<String> {
		/**
		 * Ignores format, filler and size; a null data throws NullPointerException from
		 * toUpperCase.
		 */
		public String format(String data, String format, String filler, int size) {
			return data.toUpperCase();
		}

		public String parse(String data, String format, String filler) {
			return data.toLowerCase();
		}
	}

	/** Records the entries it is called for. */
	public static class Listener extends LayoutListener {
		/**
		 * Static and never cleared here, so calls from every test pile up until a test clears it.
		 */
		public static final List<String> CALLS = new ArrayList<String>();

		@Override
		public void afterFormat(StringBuffer target, Object data, EntryTO entry, TypeHandler<?> typeHandler, MaskTO mask) {
			CALLS.add("format " + entry.getNameSufix());
		}

		@Override
		public void afterParse(String data, Object target, EntryTO entry, TypeHandler<?> typeHandler, MaskTO mask) {
			// target is the value after conversion, so a street parsed from 'B' is recorded as
			// 'b'.
			CALLS.add("parse " + entry.getNameSufix() + "=" + target);
		}
	}
}
