package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the Traditional Chinese (Taiwan) locale.
 *
 */
public class wpfModule_zh_TW extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Overrides wpfModule_zh for Taiwan locales. The text is unescaped non-ASCII, so the
	 * compiler's source encoding must match.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "WPF 應用程式分割區統計資料" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "分割區的回應時間。" },
		new Object[] { "wpfModule.responseTime.name", "回應時間" }
	};
}
