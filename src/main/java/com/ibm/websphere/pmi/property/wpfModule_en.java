package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the English locale.
 *
 */
public class wpfModule_en extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Holds the same keys and text as the base bundle, so an explicit English locale resolves here
	 * instead of falling back.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "WPF application partition statistics" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "The response time for the partition." },
		new Object[] { "wpfModule.responseTime.name", "Response Time" }
	};
}
