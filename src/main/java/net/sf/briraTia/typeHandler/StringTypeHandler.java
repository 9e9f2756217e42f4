/*
 * Passes strings through unchanged in both directions: format returns the data and parse returns
 * the input, ignoring the format, filler and size arguments.
 */
package net.sf.briraTia.typeHandler;

import net.sf.briraTia.processor.MalformedInputException;
import net.sf.briraTia.processor.MalformedOutputException;

/**
 * Classe padrão para manipulação de Strings.
 * 
 */
public class StringTypeHandler
	implements TypeHandler<String>
{

	public String format(String data, String format, String filler, int size)
			throws MalformedOutputException
	{
		return data;
	}

	public String parse(String dados, String format, String filler)
			throws MalformedInputException
	{
		return dados;
	}
}
