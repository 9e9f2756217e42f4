/*
 * An item entry of a layout: besides the index, size, filler and type it inherits, it holds how
 * one value is converted, checked against a mask, aligned, observed by a listener and written when
 * null. It is a plain bean that the processors read.
 */
package net.sf.briraTia.to;

import java.io.Serializable;

import net.sf.briraTia.typeHandler.TypeHandler;
import net.sf.briraTia.util.callback.LayoutListener;

/**
 * An entry holding one value, converted by a {@link TypeHandler} and checked against a mask.
 */
public class ItemTO<T> extends EntryTO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The item's own handler; null uses the one registered for the type.
     */
    private TypeHandler<T> typeHandler;

    /**
     * Name of the mask whose pattern the value must match; an unknown name is reported when the
     * item formats, as 'Mask test.nothing not found.'.
     */
    private String maskName;

    /**
     * Side the value keeps: LEFT pads and strips the filler on the right, RIGHT on the left,
     * CENTER on both, as the FillingHandler classes do.
     */
    private Alignment alignment;

    private LayoutListener listener;

    private String format;

    /**
     * Text written for a null value; it is padded like any value unless skipNullFilling is set, so
     * '-' in size 3 gives '-  ', or '-' alone.
     */
    private String nullValue;

    private boolean skipNullFilling;

    public TypeHandler<T> getTypeHandler() {
        return typeHandler;
    }

    public void setTypeHandler(TypeHandler<T> typeHandler) {
        this.typeHandler = typeHandler;
    }

    public String getMaskName() {
        return maskName;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public LayoutListener getListener() {
        return listener;
    }

    public void setListener(LayoutListener listener) {
        this.listener = listener;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getNullValue() {
        return nullValue;
    }

    public void setNullValue(String nullValue) {
        this.nullValue = nullValue;
    }

    public boolean isSkipNullFilling() {
        return skipNullFilling;
    }

    public void setSkipNullFilling(boolean skipNullFilling) {
        this.skipNullFilling = skipNullFilling;
    }
}
