package net.sf.briraTia.build;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import net.sf.briraTia.constants.ConstantCatalog;
import net.sf.briraTia.context.LayoutCatalog;
import net.sf.briraTia.exception.ExceptionKey;
import net.sf.briraTia.to.Alignment;
import net.sf.briraTia.to.EntryTO;
import net.sf.briraTia.to.ItemTO;
import net.sf.briraTia.to.LayoutTO;
import net.sf.briraTia.to.ListTO;
import net.sf.briraTia.typeHandler.TypeHandler;
import net.sf.briraTia.util.callback.LayoutListener;
import net.sf.briraTia.util.xml.validation.XsdChecker;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is responsible to construct layouts from xml files.
 */
public class LayoutBuilder implements Builder {

    private static LayoutBuilder me;
    /**
     * Schema used to validate layout files.
     */
    private static final String XSD_FILENAME = "layout.xsd";
    /**
     * Constant for the reference to an XML file.
     */
    public static final String RESOURCE = "resource";
    /**
     * Constant for the class listener.
     */
    public static final String LISTENER = "listener";

    /**
     * private default constructor.
     */
    private LayoutBuilder() {
    }

    /**
     * Returns the instance of the layout builder.
     *
     * @return the shared instance.
     */
    public static LayoutBuilder getInstance() {
        // Created on the first call and returned on every later call.
        if (me == null) {
            me = new LayoutBuilder();
        }
        return me;
    }

    /**
     * Builds files defined by <code>xsd</code>, that implements the layout.xsd
     * schema.
     *
     * @inheritDoc
     */
    public void build(NodeList nodes) throws BuilderException {
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String fileName = node.getAttributes().getNamedItem(RESOURCE).getNodeValue();
            XsdChecker.checkLayout(fileName, XSD_FILENAME);
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            domFactory.setNamespaceAware(false);
            Document document = null;
            try {
                DocumentBuilder builder = domFactory.newDocumentBuilder();
                document = builder.parse(Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName));
            } catch (SAXException e) {
                throw new BuilderException(ExceptionKey.PARSE_FILE, new Object[]{fileName}, e);
            } catch (IOException e) {
                throw new BuilderException(ExceptionKey.FILE_NOT_FOUND, new Object[]{fileName}, e);
            } catch (ParserConfigurationException e) {
                throw new BuilderException(ExceptionKey.PARSE_FILE, new Object[]{fileName}, e);
            }
            build(document, getAttribute(node, LISTENER, null));
        }
        // Linking runs once, after every resource in this call is loaded. "extends" and
        // "layoutAssociation" may therefore name layouts from any of these files, in any order.
        linkLayoutsAndProcessExtensions();
    }

    /**
     * Process the entry to full build it.
     *
     * @param layoutTO
     * @throws BuilderException
     */
    private List<EntryTO<?>> assembleFullList(LayoutTO layoutTO) throws BuilderException {
        // Marking the layout first stops extension cycles from recursing forever. If A extends B
        // and B extends A, the inner call sees A as already extended and takes A's list as it
        // stands.
        layoutTO.setAlreadyExtended(true);
        // TreeSet membership is decided by EntryIndexComparator, not by equals. So "same entry" in
        // addEntries means that the comparator returns 0.
        SortedSet<EntryTO<?>> entries = new TreeSet<EntryTO<?>>(new EntryIndexComparator());
        String extendsFrom = layoutTO.getExtendsFrom();
        if (extendsFrom != null) {
            LayoutTO layoutExtTO = LayoutCatalog.getInstance().getLayout(extendsFrom);
            if (layoutExtTO == null) {
                throw new BuilderException(ExceptionKey.LIST_LAYOUTASSOCIATION_NOT_FOUND, new Object[]{extendsFrom, layoutTO.getFullName()});
            }
            // Parent entries go in first so that the layout's own entries, added next, replace any
            // parent entry the comparator treats as equal.
            addEntries(entries, layoutExtTO.getAlreadyExtended() ? layoutExtTO.getList() : assembleFullList(layoutExtTO));
        }
        addEntries(entries, layoutTO.getList());
        layoutTO.setList(new ArrayList<EntryTO<?>>(entries));
        return layoutTO.getList();
    }

    /**
     * Adds the entries provided to the existing list. Even if there were already
     * a previous entry with the same name it will be replaced.
     *
     * @param entries
     * @param c
     */
    private void addEntries(SortedSet<EntryTO<?>> entries, Collection<EntryTO<?>> c) {
        for (EntryTO<?> entryTO : c) {
            // TreeSet.add keeps an existing equal element and ignores the new one. Removing first
            // is what lets the later collection override the earlier one.
            if (entries.contains(entryTO)) {
                entries.remove(entryTO);
            }
            entries.add(entryTO);
        }
    }

    /**
     * Make layout association, where it is supposed to be scheduled.
     *
     * @throws BuilderException
     */
    private void linkLayoutsAndProcessExtensions() throws BuilderException {
        // Every catalogued layout is visited, including those built by earlier calls.
        // assembleFullList then re-merges the already extended lists, which yields the same
        // entries again.
        for (LayoutTO layout : LayoutCatalog.getInstance().getLayouts().values()) {
            for (EntryTO<?> entry : layout.getList()) {
                if (entry instanceof ListTO) {
                    ListTO listEntry = (ListTO) entry;
                    LayoutTO layoutAssociation = LayoutCatalog.getInstance().getLayout(listEntry.getLayoutNameAssociation());
                    if (layoutAssociation == null) {
                        // A list entry whose associated layout name is not catalogued stops the
                        // whole build.
                        throw new BuilderException(ExceptionKey.LIST_LAYOUTASSOCIATION_NOT_FOUND, new Object[]{listEntry.getLayoutNameAssociation(), layout.getFullName(), entry.getNameSufix()});
                    }
                    listEntry.setLayoutAssociation(layoutAssociation);
                }
            }
            // An ancestor reached here through "extends" is extended early. When the loop reaches
            // that ancestor later, it is merged again.
            layout.setList(assembleFullList(layout));
            // The final order is by getIndex. Collections.sort is stable, so entries with equal
            // indexes keep the order they had in the set.
            Collections.sort(layout.getList(), new Comparator<EntryTO<?>>() {

                public int compare(EntryTO<?> o1, EntryTO<?> o2) {
                    return new Integer(o1.getIndex()).compareTo(o2.getIndex());
                }
            });
        }
    }

    /**
     * Builds the list of layouts present into the document.
     *
     * @param document
     *            document that contain the layouts.
     * @throws BuilderException
     */
    private void build(Document document, String listener) throws BuilderException {
        NodeList nodes = null;
        LayoutCatalog catalog = LayoutCatalog.getInstance();
        try {
            nodes = (NodeList) ConstantCatalog.XPathConstants.NAME_SPACE.evaluate(document, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new BuilderException(ExceptionKey.PARSE_FILE, new Object[]{ConstantCatalog.XPathConstants.NAME_SPACE}, e);
        }
        // Every layout document must contain the namespace element. Its first match becomes the
        // name prefix of every layout and entry in the document.
        String nameSpace = nodes.item(0).getTextContent();
        try {
            nodes = (NodeList) ConstantCatalog.XPathConstants.LAYOUTS.evaluate(document, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new BuilderException(ExceptionKey.PARSE_LAYOUT, new Object[]{ConstantCatalog.XPathConstants.LAYOUTS}, e);
        }
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            LayoutTO layout = new LayoutTO();
            layout.setNamePrefix(nameSpace);
            layout.setNameSufix(getAttribute(node, "code", null));
            layout.setVersion(getAttribute(node, "version", null));
            layout.setExtendsFrom(getAttribute(node, "extends", null));
            layout.setClassType(getAttribute(node, "class", null));
            // ignoreNonClassParameter is read only when the layout names a class. The class name
            // may be an alias and is stored resolved.
            if (layout.getClassType() != null) {
                layout.setClassType(catalog.getAliases().getClassNameFor(layout.getClassType()));
                String ignoreNonClass = getAttribute(node, "ignoreNonClassParameter", null);
                if (ignoreNonClass != null) {
                    // new Boolean(String) is true only for "true", ignoring case. Any other text
                    // gives false.
                    layout.setIgnoreNonClassParameter(new Boolean(ignoreNonClass));
                }
            }
            // A separator of ";" and a wrapper of '"' apply when the attributes are absent.
            layout.setSeparator(getAttribute(node, "separator", ";"));
            layout.setWrapper(getAttribute(node, "wrapper", "\""));
            String processorClassName = getAttribute(node, "defaultProcessorClass", null);
            if (processorClassName != null) {
                try {
                    layout.setDefaultProcessor(catalog.getAliases().getClassFor(processorClassName));
                } catch (ClassNotFoundException e) {
                    throw new BuilderException(ExceptionKey.PROCESSOR_NOT_FOUND, new Object[]{processorClassName, layout.getFullName()});
                }
            }
            NodeList itens = node.getChildNodes();
            List<EntryTO<?>> entries = new ArrayList<EntryTO<?>>();
            LayoutListener layoutListener = null;
            // The listener class is instantiated once per layout. All items of that layout share
            // that one instance.
            if (listener != null) {
                try {
                    layoutListener = (LayoutListener) catalog.getAliases().getClassFor(listener).newInstance();
                } catch (InstantiationException e) {
                    throw new BuilderException(ExceptionKey.LISTENER_INSTANTIATION, new Object[]{listener});
                } catch (IllegalAccessException e) {
                    throw new BuilderException(ExceptionKey.LISTENER_INSTANTIATION, new Object[]{listener});
                } catch (ClassNotFoundException e) {
                    throw new BuilderException(ExceptionKey.LISTENER_NOT_FOUND, new Object[]{listener});
                } catch (ClassCastException e) {
                    throw new BuilderException(ExceptionKey.LISTENER_CLASS_CAST, new Object[]{listener});
                }
            }
            for (int j = 0; j < itens.getLength(); j++) {
                Node childNode = itens.item(j);
                EntryTO<?> localEntry = null;
                if (childNode.getNodeName().equals("item")) {
                    localEntry = retrieveItem(nameSpace, childNode, layoutListener, layout);
                } else if (childNode.getNodeName().equals("list")) {
                    localEntry = retrieveList(nameSpace, childNode);
                } else {
                    // Only "item" and "list" children are entries. Text, whitespace and other
                    // elements are skipped.
                    continue;
                }
                // Entries carry the version of their layout.
                localEntry.setVersion(layout.getVersion());
                // Detect duplicate entries.
                if (entries.contains(localEntry)) {
                    throw new BuilderException(ExceptionKey.ENTRY_DUPLICATE,
                            new Object[]{localEntry.getNameSufix(), layout.getFullName()});
                }
                entries.add(localEntry);
            }
            layout.setList(entries);
            // A new layout starts unextended so that linking merges its parent's entries into it.
            layout.setAlreadyExtended(false);
            catalog.addLayout(layout);
        }
    }

    /**
     * Retrieves a {@link ListTO} in a node fashion.
     *
     * @param nameSpace
     *            workspace to store layout names.
     * @param childNode
     *            node containing the list entry attributes.
     * @return constructed list.
     * @throws BuilderException
     */
    private EntryTO<?> retrieveList(String nameSpace, Node childNode) throws BuilderException {
        String stopAtFirstFillerBlock = getAttribute(childNode, "stopAtFirstFillerBlock", null);
        String useLayoutClassAttribute = getAttribute(childNode, "useLayoutClassAttribute", null);
        ListTO list = new ListTO();
        list.setNamePrefix(nameSpace);
        // The name, index, size, filler, layoutAssociation and type attributes are required here.
        // index and size must be integer text.
        list.setNameSufix(childNode.getAttributes().getNamedItem("name").getNodeValue());
        list.setIndex(new Integer(childNode.getAttributes().getNamedItem("index").getNodeValue()));
        list.setSize(new Integer(childNode.getAttributes().getNamedItem("size").getNodeValue()));
        // stopAtFirstFillerBlock defaults to true and useLayoutClassAttribute to false. Any text
        // other than "true", in any case, reads as false.
        list.setStopAtFirstFillerBlock(stopAtFirstFillerBlock == null ? Boolean.TRUE : new Boolean(
                stopAtFirstFillerBlock));
        list.setUseLayoutClassAttribute(useLayoutClassAttribute == null ? Boolean.FALSE : new Boolean(
                useLayoutClassAttribute));
        list.setFiller(childNode.getAttributes().getNamedItem("filler").getNodeValue());
        // Only the name is kept at this point. It is resolved to a LayoutTO during linking, after
        // all files are loaded.
        list.setLayoutNameAssociation(childNode.getAttributes().getNamedItem("layoutAssociation").getNodeValue());
        String className = childNode.getAttributes().getNamedItem("type").getNodeValue();
        try {
            list.setType(LayoutCatalog.getInstance().getAliases().getClassFor(className));
        } catch (ClassNotFoundException e) {
            throw new BuilderException(ExceptionKey.ITEM_CLASS_NOT_FOUND,
                    new Object[]{className, list.getNameSufix()}, e);
        }
        return list;
    }

    /**
     * Retrieves a {@link ItemTO} in a node fashion.
     *
     * @param nameSpace
     *            layout name workspace
     * @param childNode
     *            node containing the item entry attributes.
     * @return constructed item.
     * @throws BuilderException
     */
    private ItemTO<?> retrieveItem(String nameSpace, Node childNode, LayoutListener listener, LayoutTO layout)
            throws BuilderException {
        ItemTO<Object> to = new ItemTO<Object>();
        to.setNamePrefix(nameSpace);
        to.setNameSufix(childNode.getAttributes().getNamedItem("name").getNodeValue());
        // The type must be set before the mask, size, filler and alignment lookups, because their
        // defaults are chosen by type.
        to.setType(findType(childNode, layout, to));
        to.setTypeHandler(findTypeHandler(childNode, layout, to));
        to.setIndex(new Integer(childNode.getAttributes().getNamedItem("index").getNodeValue()));
        to.setMaskName(getAttribute(childNode, to.getType(), "mask"));
        String size = getAttribute(childNode, to.getType(), "size");
        // Without a size attribute or a type default, size is Integer.MIN_VALUE. Any nullValue
        // then fails the length check below.
        to.setSize(size == null ? Integer.MIN_VALUE : new Integer(size));
        to.setFiller(getAttribute(childNode, to.getType(), "filler"));
        to.setAlignment(Alignment.find(getAttribute(childNode, to.getType(), "alignment")));
        to.setListener(listener);
        to.setFormat(getChildrenValue(childNode, "format", to.getType()));
        String nullValue = getChildrenValue(childNode, "nullValue", to.getType());
        // A nullValue may not be longer than the field size. With size 5, "00000" passes and
        // "000000" is rejected.
        if (nullValue != null && nullValue.length() > to.getSize()) {
            throw new BuilderException(ExceptionKey.ITEM_NULL_VALUE_TOO_BIG, new Object[]{to.getNameSufix()});
        }
        to.setNullValue(nullValue);
        String fillingSkip = getAttribute(childNode, to.getType(), "nullFillSkip");
        // nullFillSkip is false unless the attribute or default is "true", in any case.
        to.setSkipNullFilling(fillingSkip == null ? false : Boolean.parseBoolean(fillingSkip));
        return to;
    }

    /**
     * Reads the type of the item, based on the node definition, class
     * instantiation and/or introspection.
     *
     * @param childNode
     * @param layoutTO
     * @param to
     * @return
     * @throws BuilderException
     */
    @SuppressWarnings("unchecked")
    private Class findType(Node childNode, LayoutTO layoutTO, ItemTO to) throws BuilderException {
        Node typeNode = childNode.getAttributes().getNamedItem("type");
        // Without a "type" attribute, the type comes from the property of the layout class named
        // like the item.
        if (typeNode == null) {
            if (StringUtils.isEmpty(layoutTO.getClassType())) {
                throw new BuilderException(ExceptionKey.LAYOUT_NO_CLASS_DEFINED, new Object[]{layoutTO});
            }
            try {
                return inspectProperty(LayoutCatalog.getInstance().getAliases().getClassFor(layoutTO.getClassType()),
                        to.getNameSufix());
            } catch (NoSuchMethodException e) {
                throw new BuilderException(ExceptionKey.LAYOUT_ITEM_NOT_FOUND, new Object[]{layoutTO,
                        layoutTO.getClassType(), to.getNameSufix()}, e);
            } catch (Exception e) {
                // Any other reflection failure while introspecting is reported as a missing item
                // class, with an empty class name.
                throw new BuilderException(ExceptionKey.ITEM_CLASS_NOT_FOUND, new Object[]{"", to.getNameSufix()}, e);
            }
        } else {
            String className = typeNode.getNodeValue();
            try {
                return LayoutCatalog.getInstance().getAliases().getClassFor(className);
            } catch (ClassNotFoundException e) {
                throw new BuilderException(ExceptionKey.ITEM_CLASS_NOT_FOUND, new Object[]{className,
                        to.getNameSufix()});
            }
        }
    }

    /**
     * Tries to instantiate the type handler responsible to convert the item
     * type to a good string format to the file localEntry.
     *
     * @param childNode
     * @param layoutTO
     * @param to
     * @return
     * @throws BuilderException
     */
    private TypeHandler<Object> findTypeHandler(Node childNode, LayoutTO layoutTO, ItemTO<?> to)
            throws BuilderException {
        Node typeHandlerNode = childNode.getAttributes().getNamedItem("typeHandler");
        if (typeHandlerNode == null) {
            // No typeHandler attribute leaves the item without a handler (null).
            return null;
        }
        String className = typeHandlerNode.getNodeValue();
        try {
            Class<TypeHandler<Object>> pluginClass = LayoutCatalog.getInstance().getAliases().getClassFor(className);
            // Each item that names a handler gets its own new instance.
            return pluginClass.newInstance();
        } catch (ClassNotFoundException e) {
            throw new BuilderException(ExceptionKey.PLUGIN_CLASS_NOT_FOUND, new Object[]{className,
                    to.getNameSufix()});
        } catch (InstantiationException e) {
            throw new BuilderException(ExceptionKey.PLUGIN_INSTANTIATION, new Object[]{className});
        } catch (IllegalAccessException e) {
            throw new BuilderException(ExceptionKey.PLUGIN_INSTANTIATION, new Object[]{className});
        }
    }

    /**
     * Resolves the type of a (possibly dotted, nested) property by
     * introspecting a new instance of the bean class.
     */
    @SuppressWarnings("unchecked")
    private Class inspectProperty(Class beanClass, String name) throws InstantiationException, IllegalAccessException,
            ClassNotFoundException, InvocationTargetException, NoSuchMethodException {
        // Each class on a dotted path is instantiated, so each needs an accessible no-argument
        // constructor. For "address.street", the class of the address property is instantiated in
        // turn.
        Object bean = beanClass.newInstance();
        int dot = name.indexOf('.');
        PropertyDescriptor descriptor = PropertyUtils.getPropertyDescriptor(bean, dot == -1 ? name : name
                .substring(0, dot));
        if (descriptor == null) {
            throw new NoSuchMethodException(name);
        }
        // A dotted name is split at the first dot and resolved one level per call. "a.b.c"
        // resolves a, then "b.c" on a's type.
        return dot == -1 ? descriptor.getPropertyType() : inspectProperty(descriptor.getPropertyType(), name
                .substring(dot + 1));
    }

    /**
     * Return an attribute from a node.
     *
     * @param node
     *            the node that has the requested attribute.
     * @param type
     *            default type to try to search for a valid default value.
     * @param attribute
     *            the name of the attribute.
     * @return the attribute value or default value. <code>null</code> if the
     *         attribute isn't specified and there is no default value.
     * @see net.sf.briraTia.to.defaults.DefaultProvider#defaultFor(Class, String)
     */
    private String getAttribute(Node node, Class<? extends Object> type, String attribute) {
        // An attribute given on the node wins. Otherwise the default registered for the type and
        // attribute name is used, which may be null.
        return getAttribute(node, attribute, LayoutCatalog.getInstance().getDefaults().defaultFor(type, attribute));
    }

    /**
     * Return an attribute from a node.
     *
     * @param node
     *            the node that has the requested attribute.
     * @param attribute
     *            the name of the attribute.
     * @param defaultValue
     *            the value to be returned if attribute is not found.
     * @return the attribute value or default value. <code>null</code> if the
     *         attribute isn't specified or the defaultValue argument.
     */
    private String getAttribute(Node node, String attribute, String defaultValue) {
        Node item = node.getAttributes().getNamedItem(attribute);
        return item != null ? item.getNodeValue() : defaultValue;
    }

    /**
     * Return the value of the first child with the given name that has a
     * value. No validation is made.
     *
     * @param node
     *            node to search the childs.
     * @param itemName
     *            name of the wanted child.
     * @param type
     *            type of the entry to improve description if needed.
     * @return first value of the first child with given name or the default
     *         value; <code>null</code> if the node has no children.
     * @see net.sf.briraTia.to.defaults.DefaultProvider
     */
    private String getChildrenValue(Node node, String itemName, Class<? extends Object> type) {
        NodeList nodes = node.getChildNodes();
        // A node with no children at all returns null without consulting the type defaults.
        if (nodes == null || nodes.getLength() == 0) {
            return null;
        }
        for (int i = 0; i < nodes.getLength(); i++) {
            Node innerNode = nodes.item(i);
            if (innerNode.getNodeName().equals(itemName)) {
                // Only the first child of a matching element is read. An empty element is skipped,
                // and the search goes on to later elements of the same name.
                Node nestedTag = innerNode.getFirstChild();
                if (nestedTag != null) {
                    return nestedTag.getNodeValue();
                }
            }
        }
        // The type default is reached only when no child of that name carries a value.
        return LayoutCatalog.getInstance().getDefaults().defaultFor(type, itemName);
    }

    /**
     * Gets the expression to search on the configuration file.
     */
    public XPathExpression getExpression() {
        return ConstantCatalog.XPathConstants.LAYOUTS;
    }

    /**
     * Gets the exception key on parse errors.
     */
    public ExceptionKey getParseKey() {
        return ExceptionKey.PARSE_LAYOUT;
    }
}
