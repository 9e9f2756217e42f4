/*
 * Converts one scalar field between text and value. format picks a type handler, lets the listener
 * see the buffer, and writes the handler's output or the null value. It then checks size and mask
 * and pads to the entry size with the filling handler for the entry's alignment. parse strips the
 * filler, checks the mask and gives the text to the handler. In both directions the mask is looked
 * up in the catalog by the entry's name prefix and mask name.
 */
package net.sf.briraTia.processor;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import net.sf.briraTia.context.LayoutCatalog;
import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.to.Alignment;
import net.sf.briraTia.to.BaseNameSpaceTO;
import net.sf.briraTia.to.ItemTO;
import net.sf.briraTia.to.MaskTO;
import net.sf.briraTia.typeHandler.CenterFillingHandler;
import net.sf.briraTia.typeHandler.FillingHandler;
import net.sf.briraTia.typeHandler.LeftFillingHandler;
import net.sf.briraTia.typeHandler.RightFillingHandler;
import net.sf.briraTia.typeHandler.TypeHandler;
import net.sf.briraTia.util.callback.LayoutListener;

import org.apache.commons.lang.StringUtils;

public class ItemProcessor extends EntryProcessor<ItemTO< ? >> {

	
	/**
	 * The handlers are keyed by alignment and rebuilt for every processor, and getInstance makes a
	 * new processor on each call.
	 */
	private Map<Alignment, FillingHandler> fillHandlers = new HashMap<Alignment, FillingHandler>();
	
	protected ItemProcessor(ItemTO< ? > entry) {
		super(entry);
		// left-aligned values are padded on the right, right-aligned ones on the left
		fillHandlers.put(Alignment.LEFT, new RightFillingHandler());
		fillHandlers.put(Alignment.RIGHT, new LeftFillingHandler());
		fillHandlers.put(Alignment.CENTER, new CenterFillingHandler());
	}

	@Override
	public String format(Object field) throws MalformedOutputException {
		StringBuffer formated = new StringBuffer();
		LayoutListener listener = entry.getListener();
		
		// A handler set on the entry wins over the catalog plugin for its type.
		TypeHandler plugin = 	
				entry.getTypeHandler() == null ?  
						LayoutCatalog.getInstance().getPlugins().getPlugin(entry.getType()) :
						entry.getTypeHandler(); 
		
		if (plugin == null) {
			throw new MalformedOutputException(ExceptionKey.PLUGIN_CLASS_NOT_FOUND_FOR_ENTRY, 
					new Object[] { entry.getType(), entry.getFullName() });
		}
		
		MaskTO mask = LayoutCatalog.getInstance().getMasks().getMask(entry.getNamePrefix(), entry.getMaskName());

		if (listener != null) {
			listener.beforeFormat(formated, field, entry, plugin, mask);
		}
		
		// A null field skips the handler and uses the entry's null value, or an empty string when
		// none is set.
		formated.append(field == null ? 
				getNullValueString(entry) :
					plugin.format(field, entry.getFormat(), entry.getFiller(), entry.getSize()));
		
		// The size check runs before padding, and a size of 0 or less turns it off; with size 5,
		// "123456" is rejected as six characters long.
		if (formated.length() > entry.getSize() && entry.getSize() > 0) {
			throw new MalformedOutputException(ExceptionKey.ITEM_DATA_TOO_BIG, 
					new Object[] { formated, entry.getFullName(), entry.getSize(), formated.length() });
		}
		
		// The mask sees the unpadded text, so it describes the value without filler.
		validateFormat(formated, mask);
		
		// Padding needs a non-empty filler and a positive size; a null field is left unpadded when
		// skipNullFilling is set.
		if (!StringUtils.isEmpty(entry.getFiller()) && entry.getSize() > 0 && (field != null || !entry.isSkipNullFilling())) {
			fillHandlers.get(entry.getAlignment()).fill(formated, entry.getFiller(), entry.getSize());
		}
				
		if (listener != null) {
			listener.afterFormat(formated, field, entry, plugin, mask);
		}
			
		return formated.toString();
	}
	
	private void validateFormat(CharSequence formated, MaskTO mask) throws MalformedOutputException {
		if (mask == null) {
			throw new MalformedOutputException(ExceptionKey.MASK_NOT_FOUND, 
					new Object[] { BaseNameSpaceTO.getFullName(entry.getNamePrefix(), entry.getMaskName()) });
		}
		
		Matcher matcher = mask.getPattern().matcher(formated);
		if (!matcher.matches()) {
			throw new MalformedOutputException(ExceptionKey.ITEM_MASK_DONT_MATCH, 
					new Object[] {  
				    entry.getNameSufix(),
				    formated,
				    mask.getFullName(),
				    mask.getPattern().toString()
		    });
		}
	}

	@Override
	public Object parse(String data) throws MalformedInputException {
		
		MaskTO mask = LayoutCatalog.getInstance().getMasks().getMask(entry.getNamePrefix(), entry.getMaskName());
		if (mask == null) {
			throw new MalformedInputException(ExceptionKey.MASK_NOT_FOUND, 
					new Object[] { BaseNameSpaceTO.getFullName(entry.getNamePrefix(), entry.getMaskName()) });
		}

		TypeHandler plugin = 	
				entry.getTypeHandler() == null ?  
						LayoutCatalog.getInstance().getPlugins().getPlugin(entry.getType()) :
				        entry.getTypeHandler(); 
		
		if (plugin == null) {
			throw new MalformedInputException(ExceptionKey.PLUGIN_CLASS_NOT_FOUND, 
					new Object[] { entry.getType(), entry.getFullName() });
		}
		
		LayoutListener listener = entry.getListener();
		Object object = null;
				
		if (listener != null) {
			// object is still null here, so beforeParse gets no parsed value.
			listener.beforeParse(data, object, entry, plugin, mask);
		}

		StringBuffer stripped = new StringBuffer(data);
		// A "0" filler is not stripped, so zero padding stays in the text that the mask and
		// handler see.
		if (!"0".equals(entry.getFiller())) {
			fillHandlers.get(entry.getAlignment()).strip(stripped, entry.getFiller());
		}
		String strippedData = stripped.toString();		
		
		Matcher matcher = mask.getPattern().matcher(strippedData);
		if (!matcher.matches()) {
			throw new MalformedInputException(ExceptionKey.ITEM_MASK_DONT_MATCH, 
					new Object[] {  
							entry.getNameSufix(),
							strippedData,
				    		mask.getFullName(),
				    		mask.getPattern().toString()
            });
		}
				
		// The handler gets the stripped text together with the filler.
		object = plugin.parse(strippedData, entry.getFormat(), entry.getFiller());
		
		if (listener != null) {
			// afterParse gets the raw data, not the stripped text.
			listener.afterParse(data, object, entry, plugin, mask);
		}		
		
		return object;
	}	
	
	private String getNullValueString(ItemTO entry) {
		return entry.getNullValue() == null ? "" : entry.getNullValue();
	}

}
