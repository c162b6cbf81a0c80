package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the Brazilian Portuguese locale.
 *
 */
public class wpfModule_pt_BR extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Overrides wpfModule_pt for Brazilian locales. Any key absent here falls back to
	 * wpfModule_pt, which holds English text.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "Estatística de Partição do Aplicativo WPF" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "O tempo de resposta para a partição." },
		new Object[] { "wpfModule.responseTime.name", "Tempo de Resposta" }
	};
}
