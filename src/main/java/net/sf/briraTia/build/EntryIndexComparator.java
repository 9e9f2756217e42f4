package net.sf.briraTia.build;

import java.util.Comparator;

import net.sf.briraTia.to.EntryTO;

/**
 * Compares two {@link EntryTO}s by their index.
 */
public class EntryIndexComparator implements Comparator<EntryTO<?>> {
	@Override
	public int compare(EntryTO<?> o1, EntryTO<?> o2) {
		// Orders entries by ascending index; e.g. indexes 3 and 5 give -2.
		return o1.getIndex() - o2.getIndex();
	}
}
