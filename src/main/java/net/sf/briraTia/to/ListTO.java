/*
 * An entry linked to another layout, either directly through a LayoutTO or by that layout's name.
 * It also carries a block size, a pattern that recognises filler, whether to stop at the first
 * filler block and whether to use the linked layout's class attribute. It is a plain holder: every
 * field has a getter and setter, and no method checks or combines them.
 */
package net.sf.briraTia.to;

import java.io.Serializable;
import java.util.regex.Pattern;

public class ListTO<T> extends EntryTO<T> implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private LayoutTO layoutAssociation;
    
    private String layoutNameAssociation;

    private boolean stopAtFirstFillerBlock;
    /**
     * A Boolean object, so it can be null, meaning not set. By contrast, the primitive
     * stopAtFirstFillerBlock starts as false.
     */
    private Boolean useLayoutClassAttribute;
    private Pattern fillerChecker;
    /**
     * Starts at 0 until it is set.
     */
    private int blockSize;
    
    public Boolean getUseLayoutClassAttribute() {
        return useLayoutClassAttribute;
    }

    public void setUseLayoutClassAttribute(Boolean useLayoutClassAttribute) {
        this.useLayoutClassAttribute = useLayoutClassAttribute;
    }

    public LayoutTO getLayoutAssociation() {
        return layoutAssociation;
    }

    public void setLayoutAssociation(LayoutTO layoutAssociation) {
        this.layoutAssociation = layoutAssociation;
    }

    public String getLayoutNameAssociation() {
        return layoutNameAssociation;
    }

    public void setLayoutNameAssociation(String layoutNameAssociation) {
        this.layoutNameAssociation = layoutNameAssociation;
    }

    public boolean isStopAtFirstFillerBlock() {
        return stopAtFirstFillerBlock;
    }

    public void setStopAtFirstFillerBlock(boolean stopAtFirstFillerBlock) {
        this.stopAtFirstFillerBlock = stopAtFirstFillerBlock;
    }

    public Pattern getFillerChecker() {
        return fillerChecker;
    }

    public void setFillerChecker(Pattern fillerChecker) {
        this.fillerChecker = fillerChecker;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

}
