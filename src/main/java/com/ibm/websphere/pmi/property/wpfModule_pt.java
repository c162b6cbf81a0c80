package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the Portuguese locale.
 *
 */
public class wpfModule_pt extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * The values are the English text. Because these keys exist here, Portuguese lookups return
	 * this text and never reach the base bundle.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "WPF application partition statistics" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "The response time for the partition." },
		new Object[] { "wpfModule.responseTime.name", "Response Time" }
	};
}
