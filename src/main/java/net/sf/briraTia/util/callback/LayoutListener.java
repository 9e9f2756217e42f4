package net.sf.briraTia.util.callback;

import net.sf.briraTia.to.EntryTO;
import net.sf.briraTia.to.MaskTO;
import net.sf.briraTia.typeHandler.TypeHandler;

/**
 * Classe abstrata de ouvinte do parser para recursos de customizacao de comportamento.<br />
 * Exemplos:<br />
 * Customizacao das tipagens (conversoes) de String para o objeto.<br />
 * Customizacao da formatacao das tipagens (conversoes) do objeto para String.<br />
 * Customizacao das mascaras (configuracao normalmente preditiva).
 */
public abstract class LayoutListener {
	
	/**
	 * Tratamento realizado antes do parse do objeto.
	 */
	public void beforeParse(String data, Object target, EntryTO entry, TypeHandler<?> typeHandler, MaskTO mask) { }

	/**
	 * Tratamento realizado depois do parse do objeto.
	 */
	public void afterParse(String data, Object target, EntryTO entry, TypeHandler<?> typeHandler, MaskTO mask) { }

	/**
	 * Tratamento realizado antes da formatacao do objeto.
	 */
	public void beforeFormat(StringBuffer target, Object data, EntryTO entry, TypeHandler<?> typeHandler, MaskTO mask) { }

	/**
	 * Tratamento realizado depois da formatacao do objeto.
	 */
	public void afterFormat(StringBuffer target, Object data, EntryTO entry, TypeHandler<?> typeHandler, MaskTO mask) { }
}
