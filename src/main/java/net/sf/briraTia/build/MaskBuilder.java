package net.sf.briraTia.build;

import java.util.regex.Pattern;

import javax.xml.xpath.XPathExpression;

import net.sf.briraTia.constants.ConstantCatalog;
import net.sf.briraTia.context.MaskCatalog;
import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.to.BaseNameSpaceTO;
import net.sf.briraTia.to.MaskTO;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible to build mask instances.The instances are retrieved
 * from the build entry <code>node</code>. They are completely configured
 * <code>nodes</code> and then they are
 * <code>added</code> to the supplied <code>MaskCatalog</code>.
 *
 */
public class MaskBuilder implements Builder {

    /**
     * Constant for the element attribute "name".
     */
    public static final String NAME = "name";
    /**
     * Catalog object where all built masks are going to be inserted.
     */
    private MaskCatalog masks;

    /**
     * Default constructor.
     *
     * @param catalog
     */
    public MaskBuilder(MaskCatalog catalog) {
        masks = catalog;
    }

    /**
     * Builds masks from supllied <code>nodes</code>.
     *
     * @param layoutNameSpace
     *            will be used to prefix new mask names.
     * @param nodes
     *            nodes to be builded into masks.
     */
    public void build(BaseNameSpaceTO layoutNameSpace, NodeList nodes) {
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            MaskTO mask = new MaskTO();
            // A null namespace leaves the mask name without a prefix.
            mask.setNamePrefix(layoutNameSpace == null ? null : layoutNameSpace.getNamePrefix());
            // Each mask element must carry a "name" attribute.
            mask.setNameSufix(node.getAttributes().getNamedItem(NAME).getNodeValue());
            // The pattern is compiled while building, so an invalid regular expression fails here
            // rather than at parse time. getTextContent includes the text of all descendants.
            mask.setPattern(Pattern.compile(node.getTextContent()));
            // A mask is added to the catalog as soon as it is built. An earlier entry in the same
            // node list is already in the catalog when a later one fails.
            masks.addMask(mask);
        }
    }

    /**
     * Build masks without a namespace prefix.
     *
     * @see #build(BaseNameSpaceTO, NodeList)
     */
    public void build(NodeList nodes) throws BuilderException {
        build(null, nodes);
    }

    /**
     * Returns the expression used to retrieve treated files.
     */
    public XPathExpression getExpression() {
        return ConstantCatalog.XPathConstants.MASKS;
    }

    /**
     * Returns the exception code in case of errors.
     */
    public ExceptionKey getParseKey() {
        return ExceptionKey.PARSE_MASK;
    }
}
