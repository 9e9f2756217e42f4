package net.sf.briraTia.context;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.briraTia.to.BaseNameSpaceTO;
import net.sf.briraTia.to.LayoutTO;
import net.sf.briraTia.to.defaults.MapDefaultProvider;
import net.sf.briraTia.to.selector.LayoutSelector;

/**
 * The one catalog of aliases, masks, type handlers, defaults and layouts that every builder
 * and processor shares.
 */
public class LayoutCatalog {

	private static final LayoutCatalog INSTANCE = new LayoutCatalog();

	private AliasCatalog aliases = new AliasCatalog();
	private MaskCatalog masks = new MaskCatalog();
	private PluginCatalog plugins = new PluginCatalog();
	private MapDefaultProvider defaults = new MapDefaultProvider();
	/**
	 * layouts by their full name, in the order they were added, see {@link BaseNameSpaceTO#getFullName()}
	 */
	private Map<String, LayoutTO> layouts = new LinkedHashMap<String, LayoutTO>();

	private LayoutCatalog() {}

	/**
	 * Returns the shared instance.
	 */
	public static LayoutCatalog getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the aliases.
	 */
	public AliasCatalog getAliases() {
		return aliases;
	}

	/**
	 * Returns the masks.
	 */
	public MaskCatalog getMasks() {
		return masks;
	}

	/**
	 * Returns the type handlers by type.
	 */
	public PluginCatalog getPlugins() {
		return plugins;
	}

	/**
	 * Returns the defaults by type.
	 */
	public MapDefaultProvider getDefaults() {
		return defaults;
	}

	/**
	 * Returns the layouts by their full name.
	 */
	public Map<String, LayoutTO> getLayouts() {
		return layouts;
	}

	/**
	 * Registers <code>layout</code> under its full name, replacing an earlier one.
	 */
	public void addLayout(LayoutTO layout) {
		layouts.put(layout.getFullName(), layout);
	}

	/**
	 * Returns the layout of the full name <code>fullName</code> (nameSpace.code[:version]), or
	 * null.
	 */
	public LayoutTO getLayout(String fullName) {
		return layouts.get(fullName);
	}

	/**
	 * Returns the layout named by <code>name</code>'s full name, or null.
	 */
	public LayoutTO getLayout(BaseNameSpaceTO name) {
		return getLayout(name.getFullName());
	}

	/**
	 * Returns the first layout that <code>selector</code> picks, or null.
	 */
	public LayoutTO getLayoutTO(LayoutSelector selector) {
		for (LayoutTO layout : layouts.values()) {
			if (selector.select(layout)) {
				return layout;
			}
		}
		return null;
	}
}
