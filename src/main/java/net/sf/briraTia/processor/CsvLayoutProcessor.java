/*
 * Formats and parses delimited records with opencsv, where each layout entry is one column. format
 * writes the formatted values as one CSV line in list order, while both parse methods read one
 * line and take each entry's token at its index. validate requires the indices 0, 1, 2 and so on
 * in list order, which is what makes those two positions agree. separator and wrapper give the
 * same characters to writing and reading. setLayout must be called before any format or parse
 * call.
 */
package net.sf.briraTia.processor;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.TreeMap;

import net.sf.briraTia.build.messages.Messages;
import net.sf.briraTia.context.LayoutCatalog;
import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.to.EntryTO;
import net.sf.briraTia.to.LayoutTO;
import net.sf.briraTia.util.reflection.PropertySetter;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvLayoutProcessor implements LayoutProcessor {

	private LayoutTO layout;
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@Override
	public String format(Map<String, Object> dados) throws LayoutException {
		// Columns are placed by list position, not by getIndex.
		String[] entries = new String[layout.getList().size()];
		int i = 0;
		for (EntryTO<?> item : layout.getList()) {
			entries[i] = EntryProcessor.getInstance(item).format(dados.get(item.getNameSufix()));
			i++;
		}
		return createLine(entries);
	}

	private String createLine(String[] entries) {
		StringWriter stringWriter = new StringWriter();
		@SuppressWarnings("resource")
		CSVWriter csvw = new CSVWriter(stringWriter, separator(), wrapper());
		csvw.writeNext(entries);
		// writeNext ends the line with a line terminator; chomp removes it, so the result is one
		// record without a newline.
		return StringUtils.chomp(stringWriter.toString());
	}

	@Override
	public Map<String, Object> parse(Reader registro) throws LayoutException {
		Map<String, Object> dataMap = new TreeMap<String, Object>();
		String[] tokens = tokenize(registro);
		for (EntryTO<?> item : layout.getList()) {
			dataMap.put(item.getNameSufix(), 
					EntryProcessor.getInstance(item).parse(tokens[item.getIndex()]));
		}
		return dataMap;
	}

	@Override
	public <T> T parse(Reader registro, T obj) throws LayoutException {
		String classType = layout.getClassType();
		if (classType == null || classType.trim().length() == 0) {
			throw new LayoutException(ExceptionKey.LAYOUT_NO_CLASS_DEFINED, new Object[] { layout.getFullName() });
		}
		
		if (obj == null) {
			try {
				obj = (T) LayoutCatalog.getInstance().getAliases().getClassFor(classType).newInstance();
			} catch (ClassNotFoundException e) {
				throw new LayoutException(ExceptionKey.LAYOUT_CLASS_NOT_FOUND, new Object[] { classType, layout.getFullName() }, e);
			} catch (InstantiationException e) {
				throw new LayoutException(ExceptionKey.LAYOUT_CLASS_NOT_FOUND, new Object[] { classType, layout.getFullName() }, e);
			} catch (IllegalAccessException e) {
				throw new LayoutException(ExceptionKey.LAYOUT_CLASS_NOT_FOUND, new Object[] { classType, layout.getFullName() }, e);
			} 
		}
		
		// tokenize rejects a short or missing line before any property is set.
		String[] tokens = tokenize(registro);

		for (EntryTO<?> item : layout.getList()) {
			Object dado = EntryProcessor.getInstance(item).parse(tokens[item.getIndex()]);
			if (dado != null) {
				try {
					PropertySetter.setNestedProperty(obj, item.getNameSufix(), dado);
				} catch (NoSuchMethodException e) {
					if (!layout.getIgnoreNonClassParameter()) {
						throw new LayoutException(ExceptionKey.LAYOUT_IGNORE_PARAMETER_OFF, 
								new Object[] { layout.getFullName(), layout.getIgnoreNonClassParameter(), item.getNameSufix(), classType }, 
								e);
					}
				} catch (IllegalAccessException e) {
					throw new LayoutException(e);
				} catch (InvocationTargetException e) {
					throw new LayoutException(e);
				} catch (InstantiationException e) {
					throw new LayoutException(e);
				} 				
			}
		}
		return obj;
	}
	
	@Override
	public String format(Object obj) throws LayoutException {
		String[] entries = new String[layout.getList().size()];
		int i = 0;
		
		for (EntryTO<?> item : layout.getList()) {
			try {
				// A null bean partway along a dotted name suffix raises NestedNullException; the
				// column is then formatted as null instead of failing.
				Object nestedProperty = null;
				try {
					nestedProperty = PropertyUtils.getNestedProperty(obj, item.getNameSufix());
				} catch (NestedNullException e) {
					nestedProperty = null;
				}
				
				// The object is read property by property with PropertyUtils rather than turned
				// into a map first.
				entries[i] = EntryProcessor.getInstance(item).format(nestedProperty);
				i++;
			} catch (IllegalAccessException e) {
				throw new LayoutException(e);
			} catch (InvocationTargetException e) {
				throw new LayoutException(e);
			} catch (NoSuchMethodException e) {
				throw new LayoutException(e);
			} 							
		}
		return createLine(entries);
	}

	@Override
	public void setLayout(LayoutTO layout) {
		this.layout = layout;
	}

	@Override
	public void validate(LayoutTO layout) throws LayoutException {
		// Starting from -1 means the first entry must have index 0. For indices 0, 1, 3 the third
		// is logged, and because previousIndex moves up whatever the index, every entry after a
		// gap is logged too.
		int previousIndex = -1;
		boolean valid = true;
		for (EntryTO<?> entry : layout.getList()) {
			if (entry.getIndex() != previousIndex + 1) {
				logger.error(Messages.ENTRY_INVALID_INDEX.format(entry.getIndex(), entry.getFullName(), layout.getFullName()));				
				valid = false;
			}
			previousIndex++;
		}
		
		// Every bad index is logged before the single exception.
		if (!valid) {
			throw new LayoutException(ExceptionKey.LAYOUT_INVALID_FOR_PROCESSOR, new Object[] { layout.getFullName(), getClass().getName() });
		}
	}

	/**
	 * Returns the layout's separator, ';' by default. Only the first character of the setting is
	 * used, so "|;" gives '|'. createLine and tokenize share it, so a formatted line can be parsed
	 * back.
	 */
	private char separator() {
		return StringUtils.isEmpty(layout.getSeparator()) ? ';' : layout.getSeparator().charAt(0);
	}

	/**
	 * Returns the first character of the layout's wrapper, '"' by default.
	 */
	private char wrapper() {
		return StringUtils.isEmpty(layout.getWrapper()) ? '"' : layout.getWrapper().charAt(0);
	}

	private String[] tokenize(Reader registro) throws LayoutException {
		@SuppressWarnings("resource")
		CSVReader reader = new CSVReader(registro, separator(), wrapper());
		String[] tokens;
		try {
			// readNext returns null when the reader is already at its end.
			tokens = reader.readNext();
		} catch (IOException e) {
			throw new LayoutException(e);
		}
		// A missing line, or one with fewer tokens than entries, is rejected. Extra trailing
		// columns are ignored.
		if (tokens == null || tokens.length < layout.getList().size()) {
			throw new LayoutException(ExceptionKey.LAYOUT_TOO_MANY_ITEMS, new Object[] { layout.getFullName() });
		}
		return tokens;
	}

}
