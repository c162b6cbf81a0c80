package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the Spanish locale.
 *
 */
public class wpfModule_es extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Keys must match the base bundle exactly. Non-ASCII characters are written as Unicode
	 * escapes, so the source file stays plain ASCII.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "Estad\u00edsticas de la partici\u00f3n de la aplicaci\u00f3n WPF" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "Tiempo de respuesta de la partici\u00f3n." },
		new Object[] { "wpfModule.responseTime.name", "Tiempo de respuesta" }
	};
}
