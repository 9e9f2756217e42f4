package net.sf.briraTia.to;

import java.io.Serializable;

/**
 * An entry of a layout: an item or a list, at its index, taking <code>size</code> characters
 * padded with <code>filler</code>.
 */
public class EntryTO<T> extends BaseNameSpaceTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int index;

    private int size;

    private String filler;

    private Class<T> type;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getFiller() {
        return filler;
    }

    public void setFiller(String filler) {
        this.filler = filler;
    }

    public Class<T> getType() {
        return type;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }
}
