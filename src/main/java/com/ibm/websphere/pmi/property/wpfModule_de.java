package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the German locale.
 *
 */
public class wpfModule_de extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Keys must stay identical to the base bundle. Non-ASCII characters are written as Unicode
	 * escapes, so the source stays ASCII.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "WPF-Statistiken zu Anwendungspartitionen" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "Die Antwortzeit f\u00fcr die Partition." },
		new Object[] { "wpfModule.responseTime.name", "Antwortzeit" }
	};
}
