package net.sf.briraTia.build;

import javax.xml.xpath.XPathExpression;

import net.sf.briraTia.constants.ConstantCatalog;
import net.sf.briraTia.context.AliasCatalog;
import net.sf.briraTia.exception.ExceptionKey;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>ALIASES</code> {@link Builder} implementation.
 */
public class AliasBuilder implements Builder {
	/**
	 * the aliases catalog
	 */
	private AliasCatalog aliases;
	
	/**
	 * @param aliases the aliases to set
	 */
	public AliasBuilder(AliasCatalog aliases) {
		super();
		this.aliases = aliases;
	}

	/**
	 * Adds entries to the alias catalog, if a class can not be found, a     
	 * {@link BuilderException} with the key {@link ExceptionKey#ALIAS_CLASS_NOT_FOUND} is thrown.
	 */
	public void build(NodeList nodes) throws BuilderException {
		Node node;
		for (int i = 0; i < nodes.getLength() ; i++) {
			node = nodes.item(i);
			// Both "name" and "class" attributes must be present, since getNamedItem returns null
			// for a missing one.
			String alias = node.getAttributes().getNamedItem("name").getNodeValue();
			String className = node.getAttributes().getNamedItem("class").getNodeValue();
			try {
				// The class is resolved before adding, so a failing entry adds nothing, while
				// aliases added earlier in the list remain.
				aliases.addAlias(alias, aliases.getClassFor(className));
			} catch (ClassNotFoundException e) {
				// Message parameters are the class name first, then the alias.
				throw new BuilderException(ExceptionKey.ALIAS_CLASS_NOT_FOUND, new Object[]{className, alias}, e);
			}
		}
	}

	/**
	 * Returns the compiled {@link ConstantCatalog.XPathConstants#ALIASES} expression.
	 */
	public XPathExpression getExpression() {
		return ConstantCatalog.XPathConstants.ALIASES;
	}

	/**
	 * Returns the parse key for the builder.
	 */
	public ExceptionKey getParseKey() {
		return ExceptionKey.PARSE_ALIAS;
	}

}
