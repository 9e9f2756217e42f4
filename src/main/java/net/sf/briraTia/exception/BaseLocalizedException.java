package net.sf.briraTia.exception;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Checked exception whose message is the text of an {@link ExceptionKey}, read from the
 * <code>exceptions</code> bundle of this package and filled with the given parameters.
 */
public class BaseLocalizedException extends Exception {

	private static final long serialVersionUID = -4377283021625405470L;

	/**
	 * the bundle holding one text for every key
	 */
	private static final String BUNDLE = "net.sf.briraTia.exception.exceptions";

	public BaseLocalizedException() {
		super();
	}

	public BaseLocalizedException(ExceptionKey key) {
		this(key, null, null);
	}

	public BaseLocalizedException(ExceptionKey key, Object[] parameters) {
		this(key, parameters, null);
	}

	/**
	 * @param key the key of the message text
	 * @param parameters the values for the text's placeholders, in their order
	 * @param cause the root cause, may be null
	 */
	public BaseLocalizedException(ExceptionKey key, Object[] parameters, Throwable cause) {
		super(MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key.name()), parameters), cause);
	}

	public BaseLocalizedException(ExceptionKey key, Throwable cause) {
		this(key, null, cause);
	}

	/**
	 * Keeps the message of <code>cause</code>.
	 */
	public BaseLocalizedException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
