/*
 * Defines a second LayoutException subtype with no fields or logic of its own. Its six
 * constructors mirror LayoutException's and pass the key, values and root cause straight through,
 * so only the type tells it apart.
 */
package net.sf.briraTia.processor;

import net.sf.briraTia.exception.ExceptionKey;

public class MalformedOutputException extends LayoutException {

    private static final long serialVersionUID = -2352123780761635679L;

    public MalformedOutputException() {
        super();
    }

    public MalformedOutputException(ExceptionKey code) {
        super(code);
    }

    public MalformedOutputException(ExceptionKey code, Object[] values) {
        super(code, values);
    }

    public MalformedOutputException(ExceptionKey code, Object[] values,
            Throwable root) {
        super(code, values, root);
    }

    public MalformedOutputException(ExceptionKey code, Throwable root) {
        super(code, root);
    }

    public MalformedOutputException(Throwable root) {
        super(root);
    }

}
