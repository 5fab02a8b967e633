/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.base;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;

/**
 * A row of named attributes with values of any type.
 */
public class SourceBean {

	private Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * Sets the attribute, replacing its value if it is already there.
	 */
	public void updAttribute(String name, Object value) throws SourceBeanException {
		attributes.put(name, value);
	}

	/**
	 * The attributes of the root element of the XML become String attributes of the bean.
	 */
	public static SourceBean fromXMLString(String xml) throws SourceBeanException {
		try {
			NamedNodeMap rootAttributes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement().getAttributes();
			SourceBean bean = new SourceBean();
			for (int i = 0; i < rootAttributes.getLength(); i++)
				bean.updAttribute(rootAttributes.item(i).getNodeName(), rootAttributes.item(i).getNodeValue());
			return bean;
		} catch (Exception e) {
			throw new SourceBeanException(e.getMessage());
		}
	}
}
