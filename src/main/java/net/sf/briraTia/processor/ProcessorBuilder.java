/*
 * Builds a LayoutProcessor for a layout looked up in the LayoutCatalog singleton, either by a
 * selector or by a prefixed name. Each path resolves a LayoutTO and picks the processor class: the
 * caller's, else the layout's default, else ClassicLayoutProcessor when that default is null. It
 * then creates a fresh instance reflectively, validates the layout against it and only then gives
 * it the layout. Lookup and instantiation failures surface as LayoutException.
 */
package net.sf.briraTia.processor;

import net.sf.briraTia.context.LayoutCatalog;
import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.to.BaseNameSpaceTO;
import net.sf.briraTia.to.LayoutTO;
import net.sf.briraTia.to.selector.LayoutSelector;

public class ProcessorBuilder {

    /**
     * The selector must designate exactly one layout
     * 
     * @see ProcessorBuilder#getProcessorFor(BaseNameSpaceTO)
     * @param selector
     * @return
     * @throws LayoutException
     */
    public LayoutProcessor getProcessorFor(LayoutSelector selector)
            throws LayoutException {
        if (selector == null) {
            throw new IllegalArgumentException("Selector cannot be null.");
        }
        LayoutTO layout = LayoutCatalog.getInstance().getLayoutTO(selector);
        if (layout == null) {
            throw new LayoutException(ExceptionKey.LAYOUT_NOT_FOUND, new Object[] { selector });
        }
        // Falls back to ClassicLayoutProcessor when the layout's default processor was set to
        // null, as the name-based overload does.
        return getProcessor(layout.getDefaultProcessor() != null ? layout.getDefaultProcessor()
                : ClassicLayoutProcessor.class, layout);
    }

    public LayoutProcessor getProcessorFor(BaseNameSpaceTO layoutName)
            throws LayoutException {
        LayoutTO layout = getLayout(layoutName);
        // Same null fallback as the selector overload, so a layout whose default processor was
        // cleared still gets a processor.
        return getProcessorFor(layout, layout.getDefaultProcessor() != null ? layout
                .getDefaultProcessor() : ClassicLayoutProcessor.class);
    }

    public LayoutProcessor getProcessorFor(BaseNameSpaceTO layoutName,
            Class<? extends LayoutProcessor> processor) throws LayoutException {
        LayoutTO layout = getLayout(layoutName);
        return getProcessor(processor, layout);
    }

    private LayoutProcessor getProcessor(
            Class<? extends LayoutProcessor> clazz, LayoutTO layout)
            throws LayoutException {
        try {
            // newInstance needs an accessible no-argument constructor. A new processor is created
            // on every call, so callers never share one.
            LayoutProcessor processor = clazz.newInstance();
            // validate runs before setLayout, so if it throws, the layout is never attached and
            // the instance is not returned.
            processor.validate(layout);
            processor.setLayout(layout);
            return processor;
        } catch (InstantiationException e) {
            throw new LayoutException(e);
        } catch (IllegalAccessException e) {
            throw new LayoutException(e);
        }
    }

    private LayoutTO getLayout(BaseNameSpaceTO layoutName)
            throws LayoutException {
        // Both prefix and suffix must be non-blank. For example, prefix "a" with suffix "  " fails
        // here and reports both values, even though getFullName would accept a suffix alone.
        if (layoutName.getNamePrefix() == null
                || layoutName.getNameSufix() == null
                || layoutName.getNamePrefix().trim().length() == 0
                || layoutName.getNameSufix().trim().length() == 0) {
            throw new LayoutException(
                    ExceptionKey.LAYOUT_NOT_ENOUGH_INFORMATION, new Object[] { layoutName
                            .getNamePrefix(), layoutName.getNameSufix() });
        }
        LayoutTO layout = LayoutCatalog.getInstance().getLayout(layoutName);
        if (layout == null) {
            // The reported name includes ":version" when a version is set, for example "a.b:2".
            throw new LayoutException(ExceptionKey.LAYOUT_NOT_FOUND,
                    new Object[] { layoutName.getFullName() });
        }
        return layout;
    }
}
