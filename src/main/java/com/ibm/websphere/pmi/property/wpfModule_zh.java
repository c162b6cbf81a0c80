package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the Simplified Chinese locale.
 *
 */
public class wpfModule_zh extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Keys must match the base bundle. The text is unescaped non-ASCII, so the compiler's source
	 * encoding must match the file.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "WPF 应用程序分区统计信息" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "分区的响应时间。" },
		new Object[] { "wpfModule.responseTime.name", "响应时间" }
	};
}
