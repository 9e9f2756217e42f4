package net.sf.briraTia.util.xml.validation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import net.sf.briraTia.build.BuilderException;
import net.sf.briraTia.exception.ExceptionKey;

import org.xml.sax.SAXException;

/**
 * Validates XML resources of the classpath against XML schemas of the classpath.
 */
public final class XsdChecker {

	private XsdChecker() {}

	/**
	 * Validates the resource <code>fileName</code> against the schema <code>xsdFileName</code>,
	 * both looked up through the thread's context class loader.
	 * @throws BuilderException with {@link ExceptionKey#FILE_NOT_FOUND} if a file can not be read,
	 * with {@link ExceptionKey#PARSE_FILE} if the file is not valid
	 */
	public static void checkLayout(String fileName, String xsdFileName) throws BuilderException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL xsd = loader.getResource(xsdFileName);
		if (xsd == null) {
			throw new BuilderException(ExceptionKey.FILE_NOT_FOUND, new Object[]{xsdFileName});
		}
		InputStream file = loader.getResourceAsStream(fileName);
		if (file == null) {
			throw new BuilderException(ExceptionKey.FILE_NOT_FOUND, new Object[]{fileName});
		}
		try {
			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd).newValidator()
					.validate(new StreamSource(file));
		} catch (SAXException e) {
			throw new BuilderException(ExceptionKey.PARSE_FILE, new Object[]{fileName}, e);
		} catch (IOException e) {
			throw new BuilderException(ExceptionKey.FILE_NOT_FOUND, new Object[]{fileName}, e);
		} finally {
			try {
				file.close();
			} catch (IOException e) {
				// nothing was read from it that could be lost
			}
		}
	}
}
