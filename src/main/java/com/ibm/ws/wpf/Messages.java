/*
 * Looks up text for message keys in the WPFServiceMessages resource bundle and registers the trace
 * component that reports failed lookups. The static initializer loads the bundle once for the
 * JVM's default locale. setLocaleSpecificResourceBundle can later replace that static bundle, and
 * both getMsg overloads read whichever bundle is current, so the locale must be set before the
 * lookups that should use it. A failed lookup never throws: it logs ERR_MISSING_KEY through
 * Tr.error and returns null. The other members are string constants whose values are the bundle
 * keys themselves, and the class holds no instance state.
 */
package com.ibm.ws.wpf;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.ffdc.FFDCFilter;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	/**
	 * Base name of the properties bundle; both the trace component registration and every bundle
	 * load use it, so the properties files must sit under this name on the classpath.
	 */
	public static final String WPF_RESOURCE_BUNDLE = "com.ibm.ws.wpf.WPFServiceMessages";
	
	/**
	 * Message group name.
	 */
	public static final String WPF_GROUP = "WPF";
	
	/**
	 * Trace component initialization   
	 * Tr.register use WPF_RESOURCE_BUNDLE to get the message and what to be logged in non-translated way.
	 */
	private static final TraceComponent tc = Tr.register(com.ibm.ws.wpf.Messages.class, null,
	        WPF_RESOURCE_BUNDLE);
	
	/**
	 * For locale specific messages. 
	 */
	private static ResourceBundle bundle = null;

	/**
	 * Class name to be used in messages which are routed through the FFDC service.
	 */
	private static final String CLASS_NAME = com.ibm.ws.wpf.Messages.class.getName();
	
	/**
	 * Initialize the default resource bundle.
	 */	
	static {
		// If no bundle can be found at all, bundle stays null and the class still loads; each
		// getMsg call then hits a NullPointerException inside its try, returns null and logs the
		// key.
		try {
			// Without a locale argument getBundle searches the candidates for the JVM default
			// locale and falls back to the base properties file.
			bundle = ResourceBundle.getBundle(WPF_RESOURCE_BUNDLE);
		} catch (MissingResourceException e) {
			//this could happen if properties file is not there.
			//if this occurs we mustn't fail; messages are then simply unavailable.
			FFDCFilter.processException(e, com.ibm.ws.wpf.Messages.class.getName(), "62");
			// The debug entry and its string concatenation are only built when debug tracing is
			// enabled.
			if (tc.isDebugEnabled())
				Tr.debug(tc,
						"static initializer",
						new Object[] {"An unexpected exception occurred while retrieving Message resources: "
								+ e.toString()
								+ ".\nLocalizable messages are not available." + "  Ensure file StartupServiceMessages.properties is in startupbean.jar",
						e});
		}
	}

	/**
	 * Reset of bundle with input Locale.
	 */
	public static void setLocaleSpecificResourceBundle(Locale l) {
		// A null locale is ignored and the current bundle stays in place.
		if (l != null) {
			try {
				// getBundle tries the locale's candidates, then the default locale, then the base
				// file. If it throws, this assignment never runs, so the bundle loaded before
				// stays in use. The field is static, so every later getMsg call reads from the
				// replacement.
				bundle = ResourceBundle.getBundle(WPF_RESOURCE_BUNDLE, l);
			} catch (MissingResourceException e) {
				//this could happen if xx_XX version of properties file is not there. 
				FFDCFilter.processException(e, CLASS_NAME+".setLocaleSpecificResourceBundle", "90");
				// Reported only under debug tracing; the caller gets no sign that the locale
				// change failed.
				if (tc.isDebugEnabled()) Tr.debug(tc, "setLocaleSpecificResourceBundle", new Object[] {"An unexpected exception occurred while retrieving Message resources: "+e.toString()+
						".\nLocalizable messages are not available."  + "  Ensure file StartupServiceMessages.properties is in startupbean.jar", l,e});
			}
		}
	}

	/**
	 * Get just the basic message for the input message ID
	 * 
	 * @param messageKey
	 * @return
	 */
	public static String getMsg(String messageKey) {
		// Null doubles as the not-found result handed back to the caller.
		String returnString = null;
		try {
			// An unknown key throws MissingResourceException, a null key or null bundle throws
			// NullPointerException, and a non-string value throws ClassCastException; the catch
			// below absorbs each of them.
			returnString = bundle.getString(messageKey);
		} catch (Exception e) {
			// any failure leaves returnString null and is reported below
		}
		//if text not found then trace error and leave a marker in the traces
		if (returnString==null) {
			// The failed key is passed as the substitution value of the ERR_MISSING_KEY message,
			// so the log names which key was not resolved.
			Tr.error(tc, ERR_MISSING_KEY, messageKey);
		}
		// Callers receive null rather than an exception and must check for it before using the
		// text.
		return returnString;
	}

	/**
	 * Dynamic substitution of parameters.
	 * 
	 * @param messageKey
	 * @param isubstitionParams
	 * @return
	 */
	public static String getMsg(String messageKey,
			Object isubstitionParams[]) {

		// Same null-on-failure contract as the single-argument overload.
		String returnString = null;
		try {
			// MessageFormat replaces {n} with the n-th array element: a pattern "Partition {0} on
			// {1}" with {"P1", "server2"} yields "Partition P1 on server2". An index past the end
			// of the array, or a null array, stays in the text as {n}. A single quote starts
			// quoted text, so a literal apostrophe needs two. A malformed pattern throws
			// IllegalArgumentException, which the catch below absorbs.
			returnString = MessageFormat.format(
					bundle.getString(messageKey), isubstitionParams);
		} catch (Exception e) {
			// any failure leaves returnString null and is reported below
		}
		if (returnString == null) {
			// Logged with the key only, not the parameters, whether the key was absent or the
			// formatting failed.
			Tr.error(tc, ERR_MISSING_KEY, messageKey);
		}
		return returnString;
	}
	
	/**
	 * Message keys
	 * 
	 * Error Messages
	 **/

	public static final String ERR_MISSING_KEY = "ERR_MISSING_KEY";
	/**
	 * The string value, not the constant name, is what bundle.getString looks up, so each value
	 * must match a key in the properties bundle or getMsg returns null; renaming a constant is
	 * harmless, but editing its string is not.
	 */
	public static final String ERR_INVALIDTXTYPE = "ERR_INVALIDTXTYPE";
 	public static final String ERR_NAMINGEX = "ERR_NAMINGEX";
	public static final String ERR_CREATEERROR = "ERR_CREATEERROR"; 
	
	
	public static final String ERR_FORCESTOP = "ERR_FORCESTOP";
	public static final String ERR_INVOKE = "ERR_INVOKE";
	public static final String ERR_INITERR = "ERR_INITERR";
	
	/** Fatal exception **/
	
	public static final String FATAL_UNEX_EXCEPT = "FATAL_UNEX_EXCEPT";
	
	/** Informational Messages */
	
	public static final String INFO_INITIALIZED = "INFO_INITIALIZED";
	
	/** Fatal exception **/
	
	public static final String FATAL_NO_HAM_POLICY = "FATAL_NO_HAM_POLICY";
	
    public static final String ERROR_CANT_START_APPLICATION = "ERROR_CANT_START_APPLICATION";
    
    public static final String FATAL_NO_SERVICE = "FATAL_NO_SERVICE";
    /** Informational Messages */
 	
	public static final String INFO_POSTING_PERF = "INFO_POSTING_PERF";
	
	public static final String INFO_APP_MONITOR_ON = "INFO_APP_MONITOR_ON";
	public static final String INFO_APP_MONITOR_OFF = "INFO_APP_MONITOR_OFF";
	
	/**
	 * Keys come in _REQ and _RCV pairs for new and deleted partitions, and each half is a separate
	 * bundle entry.
	 */
	public static final String INFO_NEW_PARTITION_REQ = "INFO_NEW_PARTITION_REQ";
	public static final String INFO_NEW_PARTITION_RCV = "INFO_NEW_PARTITION_RCV";
	public static final String INFO_DEL_PARTITION_REQ = "INFO_DEL_PARTITION_REQ";
	public static final String INFO_DEL_PARTITION_RCV = "INFO_DEL_PARTITION_RCV";

	public static final String ERROR_NO_CAC_APP = "ERROR_NO_CAC_APP";
    
	public static final String INFO_RCV_APP_PERF_DATA = "INFO_RCV_APP_PERF_DATA";
	public static final String INFO_MIGRATE_PARTITION = "INFO_MIGRATE_PARTITION";
	
	public static final String INFO_LOAD_BALANCE_ENABLED = "INFO_LOAD_BALANCE_ENABLED";
	
	public static final String ERR_BAD_INT_CMD_PROPERTY = "ERR_BAD_INT_CMD_PROPERTY";
	public static final String INFO_CMD_LINE_PROP_OVERRIDE = "INFO_CMD_LINE_PROP_OVERRIDE";	
	/**
	 * Four keys, named for the stages of activating and deactivating a partition.
	 */
	public static final String INFO_PARTITION_ACTIVATING = "INFO_PARTITION_ACTIVATING";
	public static final String INFO_PARTITION_ACTIVATED = "INFO_PARTITION_ACTIVATED";
	public static final String INFO_PARTITION_DEACTIVATING = "INFO_PARTITION_DEACTIVATING";
	public static final String INFO_PARTITION_DEACTIVATED = "INFO_PARTITION_DEACTIVATED";
	
	/**
	 * Three keys, named for a null partition name, a null partition and a null partition list;
	 * each needs its own bundle entry.
	 */
	public static final String ERROR_PROBLEM_ACTIVATING_PARTITION = "ERROR_PROBLEM_ACTIVATING_PARTITION";
	public static final String ERROR_NULL_PARTITION_NAME = "ERROR_NULL_PARTITION_NAME";	
	public static final String ERROR_NULL_PARTITION = "ERROR_NULL_PARTITION";
	public static final String ERROR_NULL_PARTITION_LIST = "ERROR_NULL_PARTITION_LIST";
	
	public static final String ERROR_APP_PROBLEM_ACTIVATING_PARTITION = "ERROR_APP_PROBLEM_ACTIVATING_PARTITION";
	public static final String ERROR_APP_PROBLEM_TO_MANY_PARTITIONED_BEANS = "ERROR_APP_PROBLEM_TO_MANY_PARTITIONED_BEANS";


    /**
     * Keys from here to the end of the class are looked up the same way, and none of them is
     * referenced inside this class.
     */
    public static final String INFO_CORE_GROUP_NOT_EXIST = "INFO_CORE_GROUP_NOT_EXIST";
    public static final String INFO_POLICY_ALREADY_EXIST = "INFO_POLICY_ALREADY_EXIST";
    public static final String INFO_POLICY_NOT_VALID = "INFO_POLICY_NOT_VALID";
    public static final String INFO_NO_EXISTING_OBJECTS = "INFO_NO_EXISTING_OBJECTS";
    public static final String INFO_AGGREGATOR_SERVER = "INFO_AGGREGATOR_SERVER";
    public static final String INFO_SPECIFY_PROPER_VALUE = "INFO_SPECIFY_PROPER_VALUE";
    public static final String INFO_WPF_PMI_SUBSCRIBED = "INFO_WPF_PMI_SUBSCRIBED";
    public static final String INFO_WPF_PMI_CLIENT_ID = "INFO_WPF_PMI_CLIENT_ID";
    public static final String INFO_WPF_PMI_NOT_ENABLED = "INFO_WPF_PMI_NOT_ENABLED";
    public static final String INFO_WPF_PMI_ENABLED = "INFO_WPF_PMI_ENABLED";
    public static final String INFO_SPECIFY_OPTION = "INFO_SPECIFY_OPTION";
    public static final String INFO_NO_STATS_AVAILABLE = "INFO_NO_STATS_AVAILABLE";
    public static final String INFO_APPLICATION_PARTITION = "INFO_APPLICATION_PARTITION";
    public static final String INFO_CORE_GROUP_NAME = "INFO_CORE_GROUP_NAME";
    public static final String INFO_COORDINATOR_SERVERS = "INFO_COORDINATOR_SERVERS";
    public static final String INFO_VISIBLE_MEMBERS = "INFO_VISIBLE_MEMBERS";
    public static final String INFO_APPLICATION_PARTITION_SERVER = "INFO_APPLICATION_PARTITION_SERVER";
    public static final String INFO_SERVER = "INFO_SERVER";
    public static final String INFO_PARTITION_STOPPED = "INFO_PARTITION_STOPPED";
    public static final String INFO_PARTITION_ALREADY_STOPPED = "INFO_PARTITION_ALREADY_STOPPED";
    public static final String INFO_PARTITION_MOVED = "INFO_PARTITION_MOVED";
    public static final String INFO_SPECIFY_EITHER_CLUSTER_SERVER = "INFO_SPECIFY_EITHER_CLUSTER_SERVER";
    public static final String INFO_CANNOT_SPECIFY_BOTH_CLUSTER_SERVER = "INFO_CANNOT_SPECIFY_BOTH_CLUSTER_SERVER";
    public static final String INFO_SPECIFY_EITHER_TEMP_PERM = "INFO_SPECIFY_EITHER_TEMP_PERM";
    public static final String INFO_CLUSTER_NOT_EXIST = "INFO_CLUSTER_NOT_EXIST";
    public static final String INFO_TRACE_SET_FOR_SERVER = "INFO_TRACE_SET_FOR_SERVER";
    public static final String INFO_TRACE_NOT_SET = "INFO_TRACE_NOT_SET";
    public static final String INFO_TRACE_SET = "INFO_TRACE_SET";
    public static final String INFO_SETTING_TRACE = "INFO_SETTING_TRACE";
    public static final String INFO_SERVER_OFFLINE = "INFO_SERVER_OFFLINE";
    public static final String INFO_WPF_PMI_DISABLED = "INFO_WPF_PMI_DISABLED";
    public static final String INFO_OPTION_SET = "INFO_OPTION_SET";
    public static final String INFO_WPF_PMI_OPTION_SET = "INFO_WPF_PMI_OPTION_SET";
    /**
     * Forty-five numbered keys, INFO_WPF_USAGE_1 through INFO_WPF_USAGE_45; the number lives in
     * the key string, so another line needs both a new constant and a bundle entry with the next
     * number.
     */
    public static final String INFO_WPF_USAGE_1 = "INFO_WPF_USAGE_1";
    public static final String INFO_WPF_USAGE_2 = "INFO_WPF_USAGE_2";
    public static final String INFO_WPF_USAGE_3 = "INFO_WPF_USAGE_3";
    public static final String INFO_WPF_USAGE_4 = "INFO_WPF_USAGE_4";
    public static final String INFO_WPF_USAGE_5 = "INFO_WPF_USAGE_5";
    public static final String INFO_WPF_USAGE_6 = "INFO_WPF_USAGE_6";
    public static final String INFO_WPF_USAGE_7 = "INFO_WPF_USAGE_7";
    public static final String INFO_WPF_USAGE_8 = "INFO_WPF_USAGE_8";
    public static final String INFO_WPF_USAGE_9 = "INFO_WPF_USAGE_9";
    public static final String INFO_WPF_USAGE_10 = "INFO_WPF_USAGE_10";
    public static final String INFO_WPF_USAGE_11 = "INFO_WPF_USAGE_11";
    public static final String INFO_WPF_USAGE_12 = "INFO_WPF_USAGE_12";
    public static final String INFO_WPF_USAGE_13 = "INFO_WPF_USAGE_13";
    public static final String INFO_WPF_USAGE_14 = "INFO_WPF_USAGE_14";
    public static final String INFO_WPF_USAGE_15 = "INFO_WPF_USAGE_15";
    public static final String INFO_WPF_USAGE_16 = "INFO_WPF_USAGE_16";
    public static final String INFO_WPF_USAGE_17 = "INFO_WPF_USAGE_17";
    public static final String INFO_WPF_USAGE_18 = "INFO_WPF_USAGE_18";
    public static final String INFO_WPF_USAGE_19 = "INFO_WPF_USAGE_19";
    public static final String INFO_WPF_USAGE_20 = "INFO_WPF_USAGE_20";
    public static final String INFO_WPF_USAGE_21 = "INFO_WPF_USAGE_21";
    public static final String INFO_WPF_USAGE_22 = "INFO_WPF_USAGE_22";
    public static final String INFO_WPF_USAGE_23 = "INFO_WPF_USAGE_23";
    public static final String INFO_WPF_USAGE_24 = "INFO_WPF_USAGE_24";
    public static final String INFO_WPF_USAGE_25 = "INFO_WPF_USAGE_25";
    public static final String INFO_WPF_USAGE_26 = "INFO_WPF_USAGE_26";
    public static final String INFO_WPF_USAGE_27 = "INFO_WPF_USAGE_27";
    public static final String INFO_WPF_USAGE_28 = "INFO_WPF_USAGE_28";
    public static final String INFO_WPF_USAGE_29 = "INFO_WPF_USAGE_29";
    public static final String INFO_WPF_USAGE_30 = "INFO_WPF_USAGE_30";
    public static final String INFO_WPF_USAGE_31 = "INFO_WPF_USAGE_31";
    public static final String INFO_WPF_USAGE_32 = "INFO_WPF_USAGE_32";
    public static final String INFO_WPF_USAGE_33 = "INFO_WPF_USAGE_33";
    public static final String INFO_WPF_USAGE_34 = "INFO_WPF_USAGE_34";
    public static final String INFO_WPF_USAGE_35 = "INFO_WPF_USAGE_35";
    public static final String INFO_WPF_USAGE_36 = "INFO_WPF_USAGE_36";
    public static final String INFO_WPF_USAGE_37 = "INFO_WPF_USAGE_37";
    public static final String INFO_WPF_USAGE_38 = "INFO_WPF_USAGE_38";
    public static final String INFO_WPF_USAGE_39 = "INFO_WPF_USAGE_39";
    public static final String INFO_WPF_USAGE_40 = "INFO_WPF_USAGE_40";
    public static final String INFO_WPF_USAGE_41 = "INFO_WPF_USAGE_41";
    public static final String INFO_WPF_USAGE_42 = "INFO_WPF_USAGE_42";
    public static final String INFO_WPF_USAGE_43 = "INFO_WPF_USAGE_43";
    public static final String INFO_WPF_USAGE_44 = "INFO_WPF_USAGE_44";
    public static final String INFO_WPF_USAGE_45 = "INFO_WPF_USAGE_45";
    /**
     * Two keys, named for adding a server to a core group and removing it from one.
     */
    public static final String INFO_SERVER_ADDED_TO_CORE_GROUP = "INFO_SERVER_ADDED_TO_CORE_GROUP";
    public static final String INFO_SERVER_REMOVED_FROM_CORE_GROUP = "INFO_SERVER_REMOVED_FROM_CORE_GROUP";
    /**
     * Seven keys, named for EAR and JAR unpacking and stub generation steps, running through
     * INFO_EAR.
     */
    public static final String INFO_UNPACK_EAR = "INFO_UNPACK_EAR";
    public static final String INFO_UNPACK_JAR = "INFO_UNPACK_JAR";
    public static final String INFO_RMIC_STUB = "INFO_RMIC_STUB";
    public static final String INFO_UPDATE_STUB = "INFO_UPDATE_STUB";
    public static final String INFO_COMPILE_STUB = "INFO_COMPILE_STUB";
    public static final String INFO_JAR = "INFO_JAR";
    public static final String INFO_EAR = "INFO_EAR";
    /**
     * Three keys, named for creating, deleting and updating a policy.
     */
    public static final String INFO_POLICY_CREATED = "INFO_POLICY_CREATED";
    public static final String INFO_POLICY_DELETED = "INFO_POLICY_DELETED";
    public static final String INFO_POLICY_UPDATED = "INFO_POLICY_UPDATED";
    /**
     * Like every constant above, a plain string with no lookup of its own; text comes only through
     * getMsg.
     */
    public static final String INFO_HAM_UPDATED = "INFO_HAM_UPDATED";

}
