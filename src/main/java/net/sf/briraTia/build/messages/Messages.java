package net.sf.briraTia.build.messages;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Log messages of the layout validation; each text sits under its name in the
 * <code>entryMessages</code> bundle of this package.
 */
public enum Messages {
	ENTRY_INVALID_INDEX,
	ENTRY_EMPTY_FILLER,
	ENTRY_INVALID_SIZE;

	/**
	 * Returns the text of this message filled with <code>parameters</code>.
	 */
	public String format(Object... parameters) {
		return MessageFormat.format(ResourceBundle.getBundle("net.sf.briraTia.build.messages.entryMessages")
				.getString(name()), parameters);
	}
}
