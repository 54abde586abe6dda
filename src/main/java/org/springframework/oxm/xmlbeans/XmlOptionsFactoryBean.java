package org.springframework.oxm.xmlbeans;

import java.util.Iterator;
import java.util.Map;

import org.apache.xmlbeans.XmlOptions;
import org.springframework.beans.factory.FactoryBean;

/**
 * A factory bean that can be used to create an {@link org.apache.xmlbeans.XmlOptions}. 
 */
public class XmlOptionsFactoryBean implements FactoryBean<XmlOptions> {

	private XmlOptions xmlOptions = new XmlOptions();
	
	/**
	 * Set a map of options. Each entry is put into a new {@link XmlOptions} as given.
	 * 
	 * @param options a map containing the XML options
	 */
	public void setOptions(Map<String, ?> options) {
		// Each call starts a fresh XmlOptions, so options from earlier calls are dropped; a null
		// map leaves it empty rather than null.
		xmlOptions = new XmlOptions();
		if (options != null) {
			Iterator<String> optionNames = options.keySet().iterator();
			while (optionNames.hasNext()) {
				String option = optionNames.next();
				xmlOptions.put(option, options.get(option));
			}
		}
	}

	@Override
	public XmlOptions getObject() {
		// Default options until setOptions has been called.
		return xmlOptions;
	}

	public Class<? extends XmlOptions> getObjectType() {
		return XmlOptions.class;
	}

	public boolean isSingleton() {
		return true;
	}
}
