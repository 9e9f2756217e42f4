/*
 * Signals a failure inside a Builder; each constructor hands its arguments unchanged to the
 * matching BaseLocalizedException constructor, whose key selects the localized message.
 */
package net.sf.briraTia.build;

import net.sf.briraTia.exception.BaseLocalizedException;
import net.sf.briraTia.exception.ExceptionKey;

/**
 * Is thrown when an error occurs in a {@link Builder}.
 */
public class BuilderException extends BaseLocalizedException {

	private static final long serialVersionUID = 286512917843871202L;
	
	public BuilderException() {
		super();
	}
	
	public BuilderException(ExceptionKey key){
		super(key);
	}
	
	public BuilderException(ExceptionKey key, Object[] parameters) {
		super(key, parameters);
	}
	
	/**
	 * Builders use this form with the failing class or file name as parameters, wrapping the
	 * original ClassNotFoundException, SAXException or IOException as cause.
	 */
	public BuilderException(ExceptionKey key, Object[] parameters,
			Throwable cause) {
		super(key, parameters, cause);
	}

	public BuilderException(ExceptionKey key, Throwable cause) {
		super(key, cause);
	}

	public BuilderException(Throwable cause) {
		super(cause);
	}
}
