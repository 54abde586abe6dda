/*
 * Tests that XmlOptionsFactoryBean builds its XmlOptions from the map given to setOptions, and
 * that it still gives an XmlOptions when none was set.
 */
package org.springframework.oxm.xmlbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlOptions;
import org.junit.Test;

public class XmlOptionsFactoryBeanTest {

	@Test
	public void optionsOfTheMapComeOutInTheXmlOptions() {
		XmlOptionsFactoryBean bean = new XmlOptionsFactoryBean();
		Map<String, Object> first = new HashMap<String, Object>();
		first.put(XmlOptions.SAVE_PRETTY_PRINT, Boolean.TRUE);
		bean.setOptions(first);
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(XmlOptions.CHARACTER_ENCODING, "UTF-8");
		options.put(XmlOptions.SAVE_AGGRESSIVE_NAMESPACES, Boolean.TRUE);
		// A second setOptions replaces the first map rather than merging with it, so
		// SAVE_PRETTY_PRINT from the first map is absent below.
		bean.setOptions(options);

		XmlOptions xmlOptions = bean.getObject();
		assertEquals("UTF-8", xmlOptions.get(XmlOptions.CHARACTER_ENCODING));
		assertEquals(Boolean.TRUE, xmlOptions.get(XmlOptions.SAVE_AGGRESSIVE_NAMESPACES));
		assertFalse(xmlOptions.hasOption(XmlOptions.SAVE_PRETTY_PRINT));
	}

	@Test
	public void withoutOptionsItGivesDefaultXmlOptions() {
		assertNotNull(new XmlOptionsFactoryBean().getObject());
	}
}
