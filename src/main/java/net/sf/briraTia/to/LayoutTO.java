/*
 * Describes one layout: its ordered entries plus options such as the field separator (default
 * ";"), the wrapper (default a double quote), a class type and the processor class to use by
 * default. Extension from another layout is recorded as a name and a flag, and no method here acts
 * on them. getSize adds up the sizes each entry reports.
 */
package net.sf.briraTia.to;

import java.io.Serializable;
import java.util.List;

import net.sf.briraTia.processor.ClassicLayoutProcessor;
import net.sf.briraTia.processor.LayoutProcessor;

/**
 * Layout definition part
 */
public class LayoutTO extends BaseNameSpaceTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Entries in layout order. The list may be null, which getSize treats the same as empty.
     */
    private List<EntryTO<?>> list;

    private String classType;

    /**
     * False unless the layout's ignoreNonClassParameter attribute says otherwise.
     */
    private Boolean ignoreNonClassParameter = Boolean.FALSE;

    private String extendsFrom;

    /**
     * A Boolean object, so it is null rather than false until it is set.
     */
    private Boolean alreadyExtended;

    private String separator = ";"; // by default is the char ';'
    private String wrapper = "\""; // by default is the char '"'
    /**
     * ProcessorBuilder falls back to ClassicLayoutProcessor when this is set to null.
     */
    private Class<? extends LayoutProcessor> defaultProcessor = ClassicLayoutProcessor.class;

    public Boolean getAlreadyExtended() {
        return alreadyExtended;
    }

    public void setAlreadyExtended(Boolean alreadyExtended) {
        this.alreadyExtended = alreadyExtended;
    }

    public String getExtendsFrom() {
        return extendsFrom;
    }

    public void setExtendsFrom(String extendsFrom) {
        this.extendsFrom = extendsFrom;
    }

    public List<EntryTO<?>> getList() {
        return list;
    }

    public void setList(List<EntryTO<?>> list) {
        this.list = list;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public Boolean getIgnoreNonClassParameter() {
        return ignoreNonClassParameter;
    }

    public void setIgnoreNonClassParameter(Boolean ignoreNonClassParameter) {
        this.ignoreNonClassParameter = ignoreNonClassParameter;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public String getWrapper() {
        return wrapper;
    }

    public void setWrapper(String wrapper) {
        this.wrapper = wrapper;
    }

    public int getSize() {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        int i = 0;
        // Adds each entry's own size; for example, entries of size 3 and 5 give 8.
        for (EntryTO<?> entry : list) {
            i += entry.getSize();
        }
        return i;
    }

    public Class<? extends LayoutProcessor> getDefaultProcessor() {
        return defaultProcessor;
    }

    public void setDefaultProcessor(
            Class<? extends LayoutProcessor> defaultProcessor) {
        this.defaultProcessor = defaultProcessor;
    }

    @Override
    public String toString() {
        // Prints as the full name, for example "a.b:2".
        return this.getFullName();
    }
}
