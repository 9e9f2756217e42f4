/*
 * Reports failures while processing a layout; each constructor only forwards a message key, its
 * parameters and a cause, in whatever mix is given, to BaseLocalizedException, which resolves the
 * message.
 */
package net.sf.briraTia.processor;

import net.sf.briraTia.exception.BaseLocalizedException;
import net.sf.briraTia.exception.ExceptionKey;

public class LayoutException extends BaseLocalizedException {

	private static final long serialVersionUID = 2721191103871446268L;

	public LayoutException() {
		super();
	}

	public LayoutException(ExceptionKey messageKey, Object[] params, Throwable cause) {
		super(messageKey, params, cause);
	}

	public LayoutException(ExceptionKey messageKey, Object[] params) {
		super(messageKey, params);
	}

	public LayoutException(ExceptionKey messageKey, Throwable cause) {
		super(messageKey, cause);
	}

	public LayoutException(ExceptionKey messageKey) {
		super(messageKey);
	}

	public LayoutException(Throwable cause) {
		super(cause);
	}
}
