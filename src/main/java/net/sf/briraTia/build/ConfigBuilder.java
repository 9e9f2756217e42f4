package net.sf.briraTia.build;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import net.sf.briraTia.context.LayoutCatalog;
import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.util.xml.validation.XsdChecker;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds the layout parser from a given configuration file.
 * 
 */
public class ConfigBuilder {
	/**
	 * the config file as dom document
	 */
	private Document config;
	
	/**
	 * the preconfiguration file as dom document
	 */
	private Document preconfig;
	
	/**
	 * the file name of the xsd file
	 */
	private static final String XSD_FILENAME = "layoutConfig.xsd";
	
	/**
	 * the file name of the preconfig
	 */
	private static final String PRECONFIG_FILE = "preconfiguration.xml";
	
	/**
	 * Parses and builds the configuration. Parsing order:
	 * <li>step 1: aliases of the preconfiguration and the configuration</li>
	 * <li>step 2: preconfiguration (masks, plugins, defaults)</li>
	 * <li>step 3: configuration (masks, plugins, defaults, layout model)</li>
	 * <p><br> Builders used:
	 * <li> {@link AliasBuilder}
	 * <li> {@link MaskBuilder}
	 * <li> {@link PluginBuilder}
	 * <li> {@link DefaultsBuilder} (Singleton)
	 * <li> {@link LayoutBuilder} (Singleton)
	 * </p>
	 * <p>
	 * If an error occurs in the {@link Builder}, a {@link BuilderException} is thrown.
	 * </p>
	 * @param fileName the relative configuration file path
	 * @throws BuilderException if an error occurs.
	 */
	public ConfigBuilder(String fileName) throws BuilderException {
		// All builders write into the shared LayoutCatalog singleton, so entries from both files
		// accumulate there.
		AliasBuilder aliasBuilder = new AliasBuilder(LayoutCatalog.getInstance().getAliases());
		MaskBuilder maskBuilder = new MaskBuilder(LayoutCatalog.getInstance().getMasks());
		PluginBuilder pluginBuilder = new PluginBuilder(LayoutCatalog.getInstance().getAliases(), LayoutCatalog.getInstance().getPlugins());
		
		// Both files are validated and parsed before any builder runs, so a bad configuration
		// fails before the catalog changes.
		preconfig = getDocument(PRECONFIG_FILE);
		config = getDocument(fileName);
		
		// step 1
		execute(aliasBuilder, preconfig);
		// Aliases of both files are loaded first because plugins and defaults in either file
		// resolve classes through them.
		execute(aliasBuilder, config);
		// step 2
		execute(maskBuilder, preconfig);
		execute(pluginBuilder, preconfig);
		// Each builder runs on the preconfiguration before the configuration, so configuration
		// entries are added after preconfigured ones.
		execute(DefaultsBuilder.getInstance(), preconfig);
		// step 3
		execute(maskBuilder, config);
		execute(pluginBuilder, config);
		execute(DefaultsBuilder.getInstance(), config);
		// The layout model comes only from the configuration and is built last, after masks,
		// plugins and defaults exist.
		execute(LayoutBuilder.getInstance(), config);
	}
	
	/**
	 * Returns the dom document of <code>fileName</code>. If a parser exception or I/O error 
	 * occurs, a {@link BuilderException} is thrown.
	 * @param fileName the relative path to the file (relative to the classpath of the caller thread)
	 */
	private Document getDocument(String fileName) throws BuilderException {
		// Both files are checked against the same schema before parsing.
		XsdChecker.checkLayout(fileName, XSD_FILENAME);
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(false);
		DocumentBuilder builder;
		try {
			// no external entities or DTDs are resolved
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			domFactory.setExpandEntityReferences(false);
			builder = domFactory.newDocumentBuilder();
			// The file is looked up through the thread's context class loader, not this class's
			// loader.
			return builder.parse(Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName));
		} catch (ParserConfigurationException e) {
			throw new BuilderException(ExceptionKey.PARSE_FILE, new Object[]{fileName}, e);
		} catch (SAXException e) {
			throw new BuilderException(ExceptionKey.PARSE_FILE, new Object[]{fileName}, e);
		} catch (IOException e) {
			// Any I/O failure is reported as FILE_NOT_FOUND.
			throw new BuilderException(ExceptionKey.FILE_NOT_FOUND, new Object[]{fileName}, e);
		}

	}
	
	/**
	 * Uses <code>builder</code> to build the elements of <code>document</code>.<p>
	 * If an illegal state occurs in <code>builder</code>, a {@link BuilderException} is thrown.
	 */
	private void execute(Builder builder, Document document) throws BuilderException {
		NodeList nodes = null;
		try {
			nodes = (NodeList) builder.getExpression().evaluate(document, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new BuilderException(builder.getParseKey(), new Object[]{builder.getExpression()}, e);
		}
		// An empty node set still reaches build, whose loop then does nothing.
		builder.build(nodes);
	}
}
