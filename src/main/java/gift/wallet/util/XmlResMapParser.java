/*
 * Reads an XML file with dom4j and returns the child elements of the root's resMap element as a
 * map from element name to trimmed text.
 */
package gift.wallet.util;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Parses the children of the resMap element of an XML file into a map.
 */
public class XmlResMapParser {

    public static Map<String, String> parseResMap(String xmlPath) {
        Map<String, String> resMap = new HashMap<>();

        try {
            File file = new File(xmlPath);

            // A missing file or any read error yields an empty map instead of an exception. For
            // example, a root without resMap fails at elements() and ends in the catch.
            if (file.exists()) {
                SAXReader reader = new SAXReader();
                // external entities and DTDs resolve to nothing
                reader.setEntityResolver(new EntityResolver() {
                    // Empty input for every identifier means the parser never opens the referenced
                    // file or URL.
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });

                Document document = reader.read(file);
                Element elementRoot = document.getRootElement();
                Element elementMap = elementRoot.element("resMap");
                List<Element> elementList = elementMap.elements();

                Iterator<Element> iter = elementList.iterator();
                Element element = null;

                while (iter.hasNext()) {
                    element = iter.next();

                    // A repeated element name keeps the last one's text, and entries added before
                    // a failure remain in the returned map.
                    resMap.put(element.getName(), element.getTextTrim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resMap;
    }
}
