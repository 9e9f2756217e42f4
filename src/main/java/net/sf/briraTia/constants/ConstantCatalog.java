package net.sf.briraTia.constants;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * Constants shared by the builders.
 */
public final class ConstantCatalog {

	private ConstantCatalog() {}

	/**
	 * Compiled XPath expressions for the configuration files (root <code>layoutConfig</code>)
	 * and the layout files (root <code>layouts</code>).
	 */
	public static final class XPathConstants {

		/**
		 * the aliases of a configuration
		 */
		public static final XPathExpression ALIASES = compile("/layoutConfig/aliases/alias");
		/**
		 * the masks of a configuration
		 */
		public static final XPathExpression MASKS = compile("/layoutConfig/masks/mask");
		/**
		 * the type handlers of a configuration
		 */
		public static final XPathExpression TYPE_HANDLERS = compile("/layoutConfig/typeHandlers/typeHandler");
		/**
		 * the defaults of a configuration
		 */
		public static final XPathExpression DEFAULTS = compile("/layoutConfig/defaults/default");
		/**
		 * the layout files listed by a configuration, and the layouts inside a layout file
		 */
		public static final XPathExpression LAYOUTS = compile("/layoutConfig/layouts/layout | /layouts/layout");
		/**
		 * the nameSpace of a layout file
		 */
		public static final XPathExpression NAME_SPACE = compile("/layouts/nameSpace");

		private XPathConstants() {}

		private static XPathExpression compile(String expression) {
			XPath xpath = XPathFactory.newInstance().newXPath();
			try {
				return xpath.compile(expression);
			} catch (XPathExpressionException e) {
				throw new IllegalStateException(expression, e);
			}
		}
	}
}
