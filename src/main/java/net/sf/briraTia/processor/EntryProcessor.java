/*
 * Base of the converters between one field's text and its value, keeping the entry each was built
 * for; getInstance builds an ItemProcessor for an ItemTO and casts any other entry to ListTO for a
 * ListProcessor.
 */
package net.sf.briraTia.processor;

import net.sf.briraTia.to.EntryTO;
import net.sf.briraTia.to.ItemTO;
import net.sf.briraTia.to.ListTO;

public abstract class EntryProcessor<T extends EntryTO<?>> {
	
	protected final T entry; 
	
	protected EntryProcessor(T entry) {
		this.entry = entry;
	}

	public abstract Object parse(String data) throws MalformedInputException;
	
	public abstract String format(Object field) throws MalformedOutputException;
	
	public static EntryProcessor<?> getInstance(EntryTO<?> entry) throws LayoutException {
		
		if (entry instanceof ItemTO<?>) {
			return new ItemProcessor((ItemTO<?>) entry);
		} 
		return new ListProcessor((ListTO<?>) entry);
	}
}
