package net.sf.briraTia.to;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * A named regular expression that the items' values must match.
 */
public class MaskTO extends BaseNameSpaceTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Pattern pattern;

    public Pattern getPattern() {
        return pattern;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }
}
