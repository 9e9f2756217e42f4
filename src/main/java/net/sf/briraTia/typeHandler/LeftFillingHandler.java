package net.sf.briraTia.typeHandler;

import org.apache.commons.lang.StringUtils;

/**
 * Pads and strips on the left, for right-aligned values.
 */
public class LeftFillingHandler
	implements FillingHandler
{
	/**
	 * @see FillingHandler#fill(StringBuffer, String, int)
	 */
	public void fill(StringBuffer buffer, String filler, int size)
	{
		buffer.replace(0, buffer.length(), StringUtils.leftPad(buffer.toString(), size, filler));
	}

	/**
	 * @see FillingHandler#strip(StringBuffer, String)
	 */
	public void strip(StringBuffer buffer, String filler)
	{
		if (!StringUtils.isEmpty(filler))
		{
			buffer.replace(0, buffer.length(), StringUtils.stripStart(buffer.toString(), filler));
		}
	}
}
