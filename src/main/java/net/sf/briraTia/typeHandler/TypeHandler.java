package net.sf.briraTia.typeHandler;

import net.sf.briraTia.processor.MalformedInputException;
import net.sf.briraTia.processor.MalformedOutputException;

/**
 * Interface usada para implementacao de tratamento de parse de campos nao convencionais.
 *
 */
public interface TypeHandler<T>
{

	/**
	 * Realiza a montagem do dado em string formatada.
	 * 
	 * @param data
	 * @param format
	 * @param filler
	 * @param size
	 */
	String format(T data, String format, String filler, int size) throws MalformedOutputException; 

	/**
	 * Realiza o parse do dado com tratamento especial.
	 * 
	 * @param data
	 * @param format
	 * @param filler
	 */
	T parse(String data, String format, String filler) throws MalformedInputException;
}
