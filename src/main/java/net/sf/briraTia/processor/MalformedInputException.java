/*
 * Defines a distinct LayoutException subtype that callers can catch on its own. It adds no fields
 * or logic: each constructor passes its exception key, parameter values or root cause unchanged to
 * the matching LayoutException constructor.
 */
package net.sf.briraTia.processor;

import net.sf.briraTia.exception.ExceptionKey;

public class MalformedInputException extends LayoutException {

    /**
     * Fixed serial version, so serialized instances stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = 8357452547866178989L;

    public MalformedInputException() {
        super();
    }

    public MalformedInputException(ExceptionKey code) {
        super(code);
    }

    public MalformedInputException(ExceptionKey code, Throwable throwable) {
        super(code, throwable);
    }

    public MalformedInputException(Throwable rootCause) {
        super(rootCause);
    }

    public MalformedInputException(ExceptionKey exceptionKey,
            Object[] parameters) {
        super(exceptionKey, parameters);
    }

    public MalformedInputException(ExceptionKey exceptionKey,
            Object[] parameters, Throwable rootCause) {
        super(exceptionKey, parameters, rootCause);
    }
}
