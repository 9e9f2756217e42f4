package net.sf.briraTia.processor;

import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.to.ListTO;

/**
 * An entry whose value is a collection of sub-records, each handled with the associated layout.
 */
public class ListProcessor extends EntryProcessor<ListTO< ? >> {

	protected ListProcessor(ListTO< ? > entry) throws LayoutException {
		super(entry);
		// The type is checked at construction, so a non-collection type fails before any data is
		// handled.
		if (!Collection.class.isAssignableFrom(entry.getType())) {
			throw new LayoutException(ExceptionKey.ITEM_NOT_COLLECTION, 
					new Object[] { entry.getType(), entry.getFullName() });
		}
	}

	@Override
	public String format(Object field) throws MalformedOutputException {
		// A null field formats as an empty list, which produces filler only.
		Collection<Object> list = field == null ? Collections.EMPTY_LIST : (Collection<Object>) field;  
		StringBuffer buff = new StringBuffer();
		for (Object obj : list) {
			try {
				// Each element must be a Map. Formatted elements are concatenated with no
				// separator.
				buff.append(new ProcessorBuilder().getProcessorFor(entry.getLayoutAssociation()).format((Map<String,Object>) obj));
			} catch (LayoutException e) {
				throw new MalformedOutputException(e);
			}  
		}
		if (buff.length() > entry.getSize()) {
			throw new MalformedOutputException(ExceptionKey.ITEM_DATA_TOO_BIG, new Object[] { buff, entry.getFullName() });
		}
		if (buff.length() < entry.getSize()) {
			// setLength pads with '\0' characters, which are then replaced by the filler. For
			// example, size 10 with 6 characters written gives 4 fillers.
			buff.setLength(entry.getSize());
			return buff.toString().replace(Character.toString('\0'), entry.getFiller());
		}
		return buff.toString();
	}

	@Override
	public Object parse(String data) throws MalformedInputException {
		Collection list;
		try {
			list = (Collection) entry.getType().newInstance();		
			int blockSize = entry.getLayoutAssociation().getSize();
			// The data is cut into blocks the size of the associated layout. For example, entry
			// size 30 with block size 10 gives blocks at 0, 10 and 20. Data cut short by the end of
			// a record gives a shorter last block, and no block past its end.
			for (int i = 0; i < entry.getSize() && i < data.length(); i += blockSize) {
				String block = data.substring(i, Math.min(i + blockSize, data.length()));
				// A block made only of filler counts as empty: it is skipped, or parsing stops if
				// stopAtFirstFillerBlock is set.
				if (hasOnlyFillers(block)) { 
					if (entry.isStopAtFirstFillerBlock()) {
						break;
					}
				} else {
					LayoutProcessor layoutProcessor = new ProcessorBuilder().getProcessorFor(entry.getLayoutAssociation());
					// A bean is built only when the layout has a class type and the entry opts in;
					// otherwise the block is parsed into a map.
					list.add(entry.getLayoutAssociation().getClassType() != null && entry.getUseLayoutClassAttribute() ?
							layoutProcessor.parse(new StringReader(block), null) :
								layoutProcessor.parse(new StringReader(block)));
				}
			}
		} catch (InstantiationException e) {
			throw new MalformedInputException(ExceptionKey.ITEM_CLASS_NOT_FOUND, 
					new Object[] { entry.getType().getSimpleName(), entry.getNameSufix() }, 
					e);
		} catch (IllegalAccessException e) {
			throw new MalformedInputException(ExceptionKey.ITEM_CLASS_NOT_FOUND, 
					new Object[] { entry.getType().getSimpleName(), entry.getNameSufix() }, 
					e);
		} catch (LayoutException e) {
			throw new MalformedInputException(e);
		} 
		return list;
	}

	private boolean hasOnlyFillers(String block) {
		// The filler is quoted as a literal, with a count of the block size. For example, filler
		// "*" with size 10 gives the pattern \Q*\E{10}.
		Pattern pattern = Pattern.compile(Pattern.quote(entry.getFiller()) + "{" +
		        entry.getLayoutAssociation().getSize()		
				+ "}");
		return pattern.matcher(block).matches();
	}
}
