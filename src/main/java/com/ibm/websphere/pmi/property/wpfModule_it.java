package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the Italian locale.
 *
 */
public class wpfModule_it extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Keys must match the base bundle exactly. A missing or misspelled key falls back to the base
	 * bundle's English text.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "Statistiche di partizione applicazione WPF" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "Tempo di risposta per la partizione." },
		new Object[] { "wpfModule.responseTime.name", "Tempo di risposta" }
	};
}
