package net.sf.briraTia.to.selector;

import net.sf.briraTia.to.LayoutTO;

/**
 * The caller's way to pick one of the catalogued layouts.
 */
public interface LayoutSelector {

    /**
     * Answers whether <code>layout</code> is the one to pick.
     */
    boolean select(LayoutTO layout);
}
