package net.sf.briraTia.context;

import java.util.HashMap;
import java.util.Map;

import net.sf.briraTia.to.BaseNameSpaceTO;
import net.sf.briraTia.to.MaskTO;

/**
 * Masks by their full name (nameSpace.name, or the name alone for masks without nameSpace).
 */
public class MaskCatalog {

	private Map<String, MaskTO> masks = new HashMap<String, MaskTO>();

	/**
	 * Registers <code>mask</code> under its full name.
	 */
	public void addMask(MaskTO mask) {
		masks.put(BaseNameSpaceTO.getFullName(mask.getNamePrefix(), mask.getNameSufix()), mask);
	}

	/**
	 * Returns the mask <code>namePrefix.name</code>, else the mask <code>name</code> without a
	 * prefix, else null.
	 */
	public MaskTO getMask(String namePrefix, String name) {
		MaskTO mask = masks.get(BaseNameSpaceTO.getFullName(namePrefix, name));
		return mask == null ? masks.get(name) : mask;
	}
}
