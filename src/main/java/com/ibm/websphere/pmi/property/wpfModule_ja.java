package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the Japanese locale.
 *
 */
public class wpfModule_ja extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Unlike the escaped bundles, this text is written directly as non-ASCII, so the compiler's
	 * source encoding must match the file.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "WPF アプリケーション区画統計" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "区画に対する応答時間。" },
		new Object[] { "wpfModule.responseTime.name", "応答時間" }
	};
}
