package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * This is the default ResourceBundle loaded by the system when no other
 * locale is specified. (English)
 *
 */
public class wpfModule extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Keys must match across all locale bundles. ListResourceBundle falls back to this base bundle
	 * for any key that a locale bundle lacks.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "WPF application partition statistics" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "The response time for the partition." },
		new Object[] { "wpfModule.responseTime.name", "Response Time" }
	};
}
