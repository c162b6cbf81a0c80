package com.ibm.websphere.pmi.property;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the Korean locale.
 */
public class wpfModule_ko extends ListResourceBundle {

	/**
	 * Return the contents for this ResourceBundle.
	 * @return The contents.
	 */

	public Object[][] getContents() {
		return resources;
	}

	/**
	 * The text is written directly as non-ASCII rather than escaped, so the compiler's source
	 * encoding must match the file.
	 */
	private static final Object[][] resources = {
		new Object[] { "wpf.desc", "WPF 응용프로그램 파티션 통계" },
		new Object[] { "wpfModule", "Wpf" },
		new Object[] { "wpfModule.responseTime.desc", "파티션에 대한 응답 시간." },
		new Object[] { "wpfModule.responseTime.name", "응답 시간" }
	};
}
