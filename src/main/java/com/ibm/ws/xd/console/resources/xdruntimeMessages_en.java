/*
 * Supplies the English text for the runtime console's error messages, as a table that maps each
 * lookup key to a message pattern. The resource bundle machinery calls getContents, which hands
 * back the static resources array, and each two-element row pairs a String key with a pattern
 * whose numbered placeholders the caller fills in. Every pattern begins with its own WUXD code
 * ending in E, so the rendered text carries a stable identifier whatever language the rest of the
 * text is in.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

/**
 * The _en suffix makes ResourceBundle.getBundle pick this class for English locales, including
 * more specific ones such as en_US that have no bundle of their own. A lookup by a key not listed
 * in the table ends in a MissingResourceException, so a caller's key string must match a row
 * exactly, case included.
 */
public class xdruntimeMessages_en extends ListResourceBundle {
	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public Object[][] getContents() {
		// ListResourceBundle reads this array when the first key is looked up and builds its own
		// key map from it, so each row needs a non-null String key and a non-null value or the
		// load fails with a NullPointerException. Because the same array object is returned, a
		// caller that edits a row changes the table for every later load of this bundle. As an
		// example, the pattern for EXCEPTION_GETTING_CPU_USAGE formatted with MessageFormat and
		// the arguments node1 and the caught exception gives WUXD0012E: Exception getting CPU
		// usage for node: node1, Exception: followed by the exception's text. MessageFormat treats
		// a single quote as the start of quoted text, so an apostrophe added to any pattern must
		// be written twice to show up.
		return resources;
	}

	/**
	 * Argument positions differ by message. Most take the subject name as {0} and the exception as
	 * {1}. Messages about an instance on a node add the node as {1} and move the exception to {2}.
	 * The listing messages take only the exception as {0}. Callers must pass arguments in this
	 * order, or a node name shows where the exception text belongs. The WUXD numbers do not follow
	 * row order, so find a message by its key, and give a new message a number not already used
	 * here.
	 */
	private static final Object[][] resources = { // error messages

	{ "WUXD_UNKNOWN_ERROR", "WUXD0001E: Error in XDRuntime UI.  Exception was {0}" },
			{ "EXCEPTION_CHECKING_PLACEMENT", "WUXD0002E: Error checking if placement controller is active in nodegroup {0}.  Exception: {1}" },
			{ "EXCEPTION_CHECKING_APC_ON_NODE", "WUXD0003E: Error checking if placement controller is active on node {0}.  Exception: {1}" },
			{ "EXCEPTION_CHECKING_HMM_ON_NODE", "WUXD0004E: Exception checking if HMM is running on node {0}.  Exception: {1}" },
			{ "EXCEPTION_DTTYPE_FOR_INSTANCE", "WUXD0005E: Exception getting Type for Deployment Target Instance: " },
			{ "EXCEPTION_GETTING_DTISTATE", "WUXD0006E: Exception getting State for Deployment Target Instance: {0} on node {1}.  Exception: {2}" },
			{ "EXCEPTION_GETTING_WLM_WEIGHT", "WUXD0007E: Exception getting WLM Weight usage for Deployment Target Instance: {0} on node: {1}.  Exception: {2}" },
			{ "EXCEPTION_GETTING_DTSTATE", "WUXD0008E: Exception getting State for Deployment Target: {0}.  Exception: {1}" },
			{ "EXCEPTION_GETTING_DTTYPE", "WUXD0009E: Exception getting Type for Deployment Target: {0}.  Exception: {1}" },
			{ "EXCEPTION_GETTING_NGN_FOR_DT", "WUXD0010E: Exception getting Node Group Name for Deployment Target: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_CRS_FOR_DT", "WUXD0011E: Exception getting Concurrent Requests for Deployment Target: {0}, Exception: {1}"},
			{ "EXCEPTION_GETTING_CPU_USAGE", "WUXD0012E: Exception getting CPU usage for node: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_MAINTMODE", "WUXD0013E: Exception getting maint. mode status for node: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_SINGLETONDTS_FORNODE", "WUXD0014E: Exception getting deployment targets for node: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_SCGOAL", "WUXD0015E: Exception getting goal value for service class: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_SCGOALPCT", "WUXD0016E: Exception getting goal pct for service class: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_SCGOALTYPE", "WUXD0017E: Exception getting goal type for service class: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_NONSING_DT_FORNG", "WUXD0018E: Exception getting non-singleton deployment targets for node group: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_DTIS_FOR_NODE", "WUXD0019E: Exception getting deployment target instances for node: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_SCIMP", "WUXD0041E: Exception getting importance for service class: {0}, Exception {1}" },
			{ "EXCEPTION_GETTING_NODES_FOR_NG", "WUXD0021E: Exception getting nodes for node group: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_MODULES_FOR_TC", "WUXD0022E: Exception getting Module Names for TC: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_TCS_FOR_SC", "WUXD0020E: Exception getting Transaction classes for Service class: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_APPS_FOR_SC", "WUXD0023E: Exception getting Module Names for SC: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_DTS_FOR_SC", "WUXD0024E: Exception getting Deployment Targets for Service Class: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_DTS_FOR_APP", "WUXD0025E: Exception getting Deployment Targets for Application: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_DTIS_FOR_MOD", "WUXD0026E: Exception getting Deployment Target Instances for Module: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_MODS_FOR_APP", "WUXD0027E: Exception getting Module Names for Application: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_MODS_FOR_DT", "WUXD0028E: Exception getting Module Names for Dep Target: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_SCS_FOR_MOD", "WUXD0029E: Exception listing service class names for module: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_SC_FOR_TC", "WUXD0030E: Exception getting service class for transaction class: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_SCS_FOR_APP", "WUXD0032E: Exception listing service class names for application: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_TCS_FOR_APP", "WUXD0031E: Exception listing transaction class names for application: {0}, Exception: {1}" },
			{ "EXCEPTION_LISTING_SCS", "WUXD0033E: Exception listing service class names: {0}" },
			{ "EXCEPTION_GETTING_APPS_FOR_DT", "WUXD0034E: Exception getting Application Names for Dep Target: {0}, Exception: {1}" },
			{ "EXCEPTIONP_LISTING_NGS", "WUXD0036E: Exception listing nodegroup names: {0}" },
			{ "EXCEPTIONP_LISTING_APPS", "WUXD0035E: Exception listing application names: {0}" },
			{ "EXCEPTION_LISTING_PROXIES_IN_CELL", "WUXD0037E: Exception listing proxies in cell {0}.  Exception: {1}" },
			{ "EXCEPTION_GETTING_NODE_VERSION", "WUXD0038E: Exception getting WAS version for node: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_TCS_FOR_MOD", "WUXD0039E: Exception listing transaction class names for module: {0}, Exception: {1}" },
			{ "EXCEPTION_GETTING_PID_FOR_DTI", "WUXD0040E: Exception getting PID for deployment target instance {0} on node {1}.  Exception: {2}" },
	};
	
}
