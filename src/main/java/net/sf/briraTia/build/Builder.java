package net.sf.briraTia.build;

import javax.xml.xpath.XPathExpression;

import net.sf.briraTia.exception.ExceptionKey;

import org.w3c.dom.NodeList;

/**
 * Contract for configuration builder implementations.
 */
public interface Builder {
	/**
	 * Builds the elements for nodes.
	 * @param nodes the according DOM nodes
	 * @throws BuilderException if the elements can not be built
	 */
	public void build(NodeList nodes) throws BuilderException;
	
	/**
	 * Returns the XPath expression with which to query the config file for builder 
	 * elements.
	 */
	public XPathExpression getExpression();
	
	/**
	 * Returns the key for parsing exceptions.
	 */
	public ExceptionKey getParseKey();
}
