package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the French locale.
 *
 */
public class wpfModule_fr extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * The doubled apostrophe becomes one only when the text passes through MessageFormat. A plain
	 * getString returns both apostrophes.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "Statistiques sur la partition d''application WPF" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "Temps de r\u00e9ponse de la partition." },
		new Object[] { "wpfModule.responseTime.name", "Temps de r\u00e9ponse" }
	};
}
