/*
 * Converts one record between text and either a name-keyed map or an object, using the layout
 * given to setLayout; validate checks whether a layout suits the implementation.
 */
package net.sf.briraTia.processor;

import java.io.Reader;
import java.util.Map;

import net.sf.briraTia.to.LayoutTO;

public interface LayoutProcessor {
	public String format(Map<String, Object> dados) throws LayoutException;
	public Map<String, Object> parse(Reader registro) throws LayoutException;
	public <T> T parse(Reader registro, T obj) throws LayoutException;
	public String format(Object obj) throws LayoutException;
	public void setLayout(LayoutTO layout); 
	public void validate(LayoutTO layout) throws LayoutException;
}
