package net.sf.briraTia.build;

import javax.xml.xpath.XPathExpression;

import net.sf.briraTia.constants.ConstantCatalog;
import net.sf.briraTia.context.LayoutCatalog;
import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.to.defaults.DefaultProvider;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>DEFAULTS</code> {@link Builder} implementation.
 */
public class DefaultsBuilder implements Builder {

		/**
		 * singleton
		 */
		private static DefaultsBuilder me;
		
		/**
		 * constant {@value} for the attribute node
		 */
		public static final String DEFAULT = "default";
		
		/**
		 * constructor 
		 */
		private DefaultsBuilder() {}
		
		/**
		 * Returns application singleton instance
		 */
		public static DefaultsBuilder getInstance() {
			// One shared instance serves both the preconfiguration and the configuration run.
			if (me == null) {
				me = new DefaultsBuilder();
			}
			return me;
		}
		
		/**
		 * Adds all valid defaults for every default node to the {@link DefaultProvider}, 
		 * if the aliased class is not found, a {@link BuilderException} with the key 
		 * {@link ExceptionKey#DEFAULT_CLASS_NOT_FOUND} is thrown.
		 */
		public void build(NodeList nodes) throws BuilderException {
			LayoutCatalog catalog = LayoutCatalog.getInstance();
			for (int i = 0; i < nodes.getLength() ; i++) {
				Node node = nodes.item(i);
				NamedNodeMap attributes = node.getAttributes();
				Class<? extends Object> type = null;
				String typeName = null;
				try {
					// The "type" attribute is required and is resolved through the alias catalog,
					// which is why aliases are built before defaults.
					typeName = attributes.getNamedItem("type").getNodeValue();
					type = catalog.getAliases().getClassFor(typeName);
					// load values for all attributes if not null
					loadAttribute(attributes, type, "alignment");
					loadAttribute(attributes, type, "filler");
					loadAttribute(attributes, type, "size");
					loadAttribute(attributes, type, "mask");
					loadAttribute(attributes, type, "typeHandler");
					// look if inner tags set a value
					loadChildrenValue(node, type, "nullValue");
					loadChildrenValue(node, type, "format");
				} catch (ClassNotFoundException e) {
					// typeName is set before resolving, so the message names the failing type.
					throw new BuilderException(ExceptionKey.DEFAULT_CLASS_NOT_FOUND, new Object[]{typeName}, e);
				}
			}		
		}
			
		/**
		 * Look for an attribute value
		 */
		private void loadAttribute(NamedNodeMap attributes, Class<? extends Object> type, String attribute) {
			LayoutCatalog catalog = LayoutCatalog.getInstance();
			DefaultProvider defaults = catalog.getDefaults();
			Node item = attributes.getNamedItem(attribute);
			if (item == null) {
				return;
			}
			defaults.addDefault(type, attribute, item.getNodeValue());
		}
		
		/**
		 * Look for inner tag values (every inner tag with the given name is added)
		 */
		private void loadChildrenValue(Node node, Class<? extends Object> type, String itemName) {
			LayoutCatalog catalog = LayoutCatalog.getInstance();
			DefaultProvider defaults = catalog.getDefaults();
			NodeList nodes = node.getChildNodes();
			if (nodes == null || nodes.getLength() == 0) {
				return;
			}
			for (int i = 0; i < nodes.getLength() ; i++) {
				Node innerNode = nodes.item(i);
				// Text and whitespace nodes never match an element name, so only child elements
				// named itemName are used; repeated tags are each added.
				if (innerNode.getNodeName().equals(itemName)) {
					// Only the first child's value is used; an empty element has no child and is
					// skipped.
					Node nestedTag = innerNode.getFirstChild();
					if (nestedTag != null) {
						defaults.addDefault(type, itemName, nestedTag.getNodeValue());
					}
				}
			}
		}

		/**
		 * Returns the dom expression {@link ConstantCatalog.XPathConstants#DEFAULTS}
		 */
		public XPathExpression getExpression() {
			return ConstantCatalog.XPathConstants.DEFAULTS;
		}
		
		/**
		 * Returns the parse key for the builder.
		 */
		public ExceptionKey getParseKey() {
			return ExceptionKey.PARSE_DEFAULTS;
		}
}
