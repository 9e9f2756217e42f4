package net.sf.briraTia.to.defaults;

import java.util.Comparator;

/**
 * Compares two classes by inheritance. Equal classes give zero. If the first
 * class is an ancestor of the second the result is negative, otherwise it is
 * positive. The inverse flag flips the sign.
 *
 */
public class InheritanceComparator implements Comparator<Class<? extends Object>> {
	
	private int sign;
	
	public InheritanceComparator(boolean inverse) {
		// inverse gives -1, placing subclasses before their ancestors.
		sign = inverse?-1:1;
	}
	
	public InheritanceComparator() {
	    sign = 1;
    }

	public int compare(Class<? extends Object> c1, Class<? extends Object> c2) {
		if (c1.equals(c2)) {
			return 0;
		}
		// E.g. compare(Object.class, String.class) gives -1, or 1 when inverse.
		return sign * (c1.isAssignableFrom(c2)?-1:1);
	}

}
