package net.sf.briraTia.build;

import javax.xml.xpath.XPathExpression;

import net.sf.briraTia.constants.ConstantCatalog;
import net.sf.briraTia.context.AliasCatalog;
import net.sf.briraTia.context.PluginCatalog;
import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.typeHandler.TypeHandler;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class will be responsible of building type handler plug-in files.
 *
 */
public class PluginBuilder implements Builder {

    /**
     * Constant for the plug-in parser.
     */
    public static final String PARSER = "parser";

    /**
     * aliase catalog to pre-load class.
     */
    private AliasCatalog aliasCatalog;

    /**
     * plug-in catalog to hold the loaded plug-ins.
     */
    private PluginCatalog pluginCatalog;

    /**
     * Construct a plug-ins builder.
     *
     * @param aliasCatalog
     * @param pluginCatalog
     */
    public PluginBuilder(AliasCatalog aliasCatalog, PluginCatalog pluginCatalog) {
        this.aliasCatalog = aliasCatalog;
        this.pluginCatalog = pluginCatalog;
    }


    /**
     * Build and set plug-in catalog.
     *
     * @see net.sf.briraTia.build.Builder#build(org.w3c.dom.NodeList)
     */
    @SuppressWarnings("unchecked")
    public void build(NodeList nodes) throws BuilderException {
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // The "class" attribute names the type to handle, and "parser" names the handler
            // class. Both are required and may be aliases.
            addPlugin(node.getAttributes().getNamedItem("class").getNodeValue(),
                    node.getAttributes().getNamedItem(PARSER).getNodeValue());
        }
    }

    /**
     * Adds the plug-in to the plug-ins catalog.
     *
     * @param typeToParse parameter bean type that this object can handle.
     * @param plugin plug-in to handle the supplied type.
     * @throws BuilderException
     */
    @SuppressWarnings("unchecked")
    private void addPlugin(String typeToParse, String plugin) throws BuilderException {
        try {
            // One handler instance is created per plugin element and registered for its type.
            pluginCatalog.addPlugin(aliasCatalog.getClassFor(typeToParse),
                    (TypeHandler)aliasCatalog.getClassFor(plugin).newInstance());
        } catch (ClassNotFoundException e) {
            // Every failure is reported under the parser class name, even when it is the handled
            // type that could not be loaded.
            throw new BuilderException(ExceptionKey.PLUGIN_CLASS_NOT_FOUND, new Object[]{plugin}, e);
        } catch (InstantiationException e) {
            throw new BuilderException(ExceptionKey.PLUGIN_CLASS_NOT_FOUND, new Object[]{plugin}, e);
        } catch (IllegalAccessException e) {
            throw new BuilderException(ExceptionKey.PLUGIN_CLASS_NOT_FOUND, new Object[]{plugin}, e);
        }
    }

    /**
     * Gets the XPath expression used to search elements.
     */
    public XPathExpression getExpression() {
        return ConstantCatalog.XPathConstants.TYPE_HANDLERS;
    }

    /**
     * Gets the error exception code.
     */
    public ExceptionKey getParseKey() {
        return ExceptionKey.PARSE_PLUGIN;
    }
}
