/*
 * Formats and parses fixed-width records in which each layout entry takes exactly its size in
 * characters, in list order. format joins each entry's formatted value, and both parse methods
 * read the reader entry by entry, so an entry's position comes only from the sizes before it. The
 * layout given to setLayout must be set before any format or parse call, while validate checks
 * whatever layout it is passed. EntryProcessor converts each field, and object parsing writes
 * values through PropertySetter by each entry's name suffix.
 */
package net.sf.briraTia.processor;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.TreeMap;

import net.sf.briraTia.build.messages.Messages;
import net.sf.briraTia.context.LayoutCatalog;
import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.to.EntryTO;
import net.sf.briraTia.to.LayoutTO;
import net.sf.briraTia.util.reflection.PropertySetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassicLayoutProcessor implements LayoutProcessor {
	
	private LayoutTO layout;
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/* (non-Javadoc)
	 * @see net.sf.briraTia.processor.LayoutProcessor#format(java.util.Map)
	 */
	@Override
	public String format(Map<String, Object> dados) throws LayoutException {
		StringBuffer buffer = new StringBuffer();
		for (EntryTO<?> item : layout.getList()) {
			// A key missing from the map is passed on as null; ItemProcessor then writes the
			// entry's null value and ListProcessor an empty list.
			buffer.append(EntryProcessor.getInstance(item).format(dados.get(item.getNameSufix())));
		}
		return buffer.toString();
	}

	/* (non-Javadoc)
	 * @see net.sf.briraTia.processor.LayoutProcessor#parse(java.io.Reader)
	 */
	@Override
	public Map<String, Object> parse(Reader registro) throws LayoutException {
		// The TreeMap orders the result by name suffix, not by layout order.
		Map<String, Object> dataMap = new TreeMap<String, Object>();
		for (EntryTO<?> item : layout.getList()) {
			// Each read takes the entry's size from the same reader, so entries must be parsed in
			// list order.
			dataMap.put(item.getNameSufix(), EntryProcessor.getInstance(item).parse(read(registro, item)));
		}
		return dataMap;
	}

	/**
	 * Reads the next <code>item.getSize()</code> characters of <code>registro</code>. read may
	 * return fewer characters than asked, so it is repeated until the entry is full or the data
	 * ends; a short record keeps only the characters it has.
	 */
	private String read(Reader registro, EntryTO<?> item) throws LayoutException {
		char dados[] = new char[item.getSize()];
		int read = 0;
		try {
			int count;
			while (read < dados.length && (count = registro.read(dados, read, dados.length - read)) != -1) {
				read += count;
			}
		} catch (IOException e) {
			throw new LayoutException(ExceptionKey.LAYOUT_READ_DATA, new Object[] { item.getNameSufix() }, e);
		}
		return new String(dados, 0, read);
	}

	/* (non-Javadoc)
	 * @see net.sf.briraTia.processor.LayoutProcessor#parse(java.io.Reader, T)
	 */
	@Override
	public <T> T parse(Reader registro, T obj) throws LayoutException {
		// The class type is required even when a target object is supplied.
		String classType = layout.getClassType();
		if (classType == null || classType.trim().length() == 0) {
			throw new LayoutException(ExceptionKey.LAYOUT_NO_CLASS_DEFINED, new Object[] { layout.getFullName() });
		}
		
		if (obj == null) {
			try {
				// A null target is replaced by a new instance of the class the catalog aliases
				// give for the class type, which needs an accessible no-argument constructor.
				obj = (T) LayoutCatalog.getInstance().getAliases().getClassFor(classType).newInstance();
			} catch (ClassNotFoundException e) {
				throw new LayoutException(ExceptionKey.LAYOUT_CLASS_NOT_FOUND, new Object[] { classType, layout.getFullName() }, e);
			} catch (InstantiationException e) {
				throw new LayoutException(ExceptionKey.LAYOUT_CLASS_NOT_FOUND, new Object[] { classType, layout.getFullName() }, e);
			} catch (IllegalAccessException e) {
				throw new LayoutException(ExceptionKey.LAYOUT_CLASS_NOT_FOUND, new Object[] { classType, layout.getFullName() }, e);
			} 
		}
		
		for (EntryTO<?> item : layout.getList()) {
			// The entry's characters are read before the property is set, so a skipped property
			// still leaves the next entries aligned.
			Object dado = EntryProcessor.getInstance(item).parse(read(registro, item));
			// Null parsed values are not written, so a supplied object keeps its current value for
			// that property.
			if (dado != null) {
				try {
					PropertySetter.setNestedProperty(obj, item.getNameSufix(), dado);
				} catch (NoSuchMethodException e) {
					// A property the class lacks is allowed only when the layout ignores non-class
					// parameters; otherwise parsing stops.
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
		try {
			// The object is turned into a property map by PropertySetter and then formatted
			// exactly like a map.
			return format(PropertySetter.parseObject(obj));
		} catch (IllegalAccessException e) {
			throw new LayoutException(e);
		} catch (InvocationTargetException e) {
			throw new LayoutException(e);
		} catch (NoSuchMethodException e) {
			throw new LayoutException(e);
		} catch (InstantiationException e) {
			throw new LayoutException(e);
		} 
	}

	/* (non-Javadoc)
	 * @see net.sf.briraTia.processor.LayoutProcessor#setLayout(net.sf.briraTia.to.LayoutTO)
	 */
	@Override
	public void setLayout(LayoutTO layout) {
		this.layout = layout;
	}

	@Override
	public void validate(LayoutTO layout) throws LayoutException {
		// MIN_VALUE marks that no entry has been seen, so the first index is accepted whatever it
		// is and each later one must be one more than the one before.
		int previousIndex = Integer.MIN_VALUE;
		boolean valid = true;
		for (EntryTO<?> entry : layout.getList()) {
			if (previousIndex == Integer.MIN_VALUE) {
				previousIndex = entry.getIndex() - 1;
			}
			if (entry.getIndex() != previousIndex + 1) {
				logger.error(Messages.ENTRY_INVALID_INDEX.format(entry.getIndex(), entry.getFullName(), layout.getFullName()));				
				valid = false;
			}
			// previousIndex moves up by one whatever the actual index is, so one gap flags every
			// later entry: indices 3, 4, 6, 7 expect 5 and 6 for the last two, and both are
			// logged.
			previousIndex++;
			if (entry.getFiller() == null) {
				logger.error(Messages.ENTRY_EMPTY_FILLER.format(entry.getFullName(), layout.getFullName()));				
				valid = false;
			}
			// Sizes below 1 are rejected because read allocates a buffer of exactly that size.
			if (entry.getSize() < 1) {
				logger.error(Messages.ENTRY_INVALID_SIZE.format(entry.getSize(), entry.getFullName(), layout.getFullName()));
				valid = false;
			}
		}
		
		// Every problem is logged first, so one run reports all bad entries before the single
		// exception.
		if (!valid) {
			throw new LayoutException(ExceptionKey.LAYOUT_INVALID_FOR_PROCESSOR, new Object[] { layout.getFullName(), getClass().getName() });
		}
	}
}
