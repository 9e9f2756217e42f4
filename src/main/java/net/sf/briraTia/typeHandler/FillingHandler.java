package net.sf.briraTia.typeHandler;

/**
 * Pads a value to its size with the filler and strips the filler off again.
 */
public interface FillingHandler
{
	/**
	 * Pads <code>buffer</code> with <code>filler</code> up to <code>size</code> characters.
	 */
	void fill(StringBuffer buffer, String filler, int size);

	/**
	 * Removes the <code>filler</code> characters that padding added; a null or empty filler
	 * removes nothing.
	 */
	void strip(StringBuffer buffer, String filler);
}
