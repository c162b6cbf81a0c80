package com.ibm.wsspi.xd.hamitem;

/**
 * This interface defines the constants used in the ha manager items.
 */
public interface HAMIConstants {
	
    /**
     * This constant defines the property file name to be loaded when the
     * hamanageditem methods are invoked. 
     */
    public final static String BUNDLE_NAME = "hamanageditemProps";
	
	/**
	 * This constant defines the server event indicating that the server 
	 * has been brough up. 
	 */
	public final static String HAMANAGEDITEM_ACTIVATED = "websphere.hamanageditem.activated";
	
    /**
     * This constant defines the server event indicating that the server 
     * has been stopped. 
     */
	public final static String HAMANAGEDITEM_DEACTIVATED = "websphere.hamanageditem.deactivated";
	
    /**
     * This constant defines the server event indicating that the appropriate item / role has been enabled 
     */
	public final static String HAMANAGEDITEM_GROUP_ENABLED = "websphere.hamanageditem.groupenabled";
	
    /**
     * This constant defines the server event indicating that the appropriate item / role has been disabled 
     */
	public final static String HAMANAGEDITEM_GROUP_DISABLED = "websphere.hamanageditem.groupdisabled";
	
	/**
     * This constant defines the string that associates each jvm given uniquely
     * and represents it.
     */
	public final static String MEMBER_NAME = "MEMBER_NAME";
	
    /**
     * This constant defines the string that associates each server uniquely
     * and represents it.
     */
	public final static String SERVER_NAME = "SERVER_NAME";
	
    /**
     * This constant defines the key to pass in the class name with the groupFactoryActivationSpec
     */
	public final static String CLASS_NAME = "CLASS_NAME";
	
	
	/**
	 * Key string equal to its own name, like CLASS_NAME; changing the value stops lookups of
	 * entries stored under the old key.
	 */
	public final static String INTERFACE_NAME = "INTERFACE_NAME";
	
	
    /**
     * This constant defines the string that represents the node the server resides on
     */
	public final static String NODE_NAME = "NODE_NAME";
	
    /**
     * This constant defines the string that associates each process uniquely
     * and represents it.
     */
	public final static String PROCESS_NAME = "PROCESS_NAME";
	
	/**
	 * Disabling and pausing the group happens asynchronously. This way, if anything
	 * relies on the group knowing that it was disabled, you can check for the
	 * group's "getFailureReason()" being equal to this constant 
	 */
	public final static String REASON_GROUP_DISABLED = "Group was disabled";

	/**
	 * A long compile-time constant, so its value is copied into each class that uses it; changing
	 * it takes effect only in classes recompiled afterwards. No unit is fixed here.
	 */
	public final static long MAX_BLOCK_TIME = 100000;

	/**
	 * In the activation spec for groups, this can be set to the class that is the GroupFactory for the group
	 */
	public static final String HAMANAGEDITEM_GROUP_CLASS = "HAMANAGEDITEM_GROUP_CLASS";

	/**
	 * Case of a group id.
	 */
	public static final String HAMITEM_GROUP = "HAMItemGroup:";

	/**
	 * Case of a message.
	 */
	public static final String HAMITEM_BBOARD = "HAMItemBBoard";

	/**
	 * Case of a remote procedure call.
	 */
	public static final String HAMITEM_RPC = "HAMItemRPC:";

    /**
     * Case of a group member ID.
     */
    public static final String HAMITEM_MEMBER = "HAMItemMember:";

	/**
	 * In the activation spec for groups, specifies the Group ID.
	 */
	public static final String GROUP_ID = "GROUP_ID";

	/**
	 * In the activation spec for groups, specifies the Group ID description.
	 */
	public static final String GROUP_DESCRIPTION = "GROUP_DESCRIPTION";

	/**
	 * In the activation spec for groups, specifies the Group item class.
	 */
	public static final String GROUP_CLASS = "GROUP_CLASS";

	/**
	 * In the activation spec for groups, specifies the Group ID identifier.
	 * The identifier for an item should be "HAManagedItemName.GroupName".
	 */
	public static final String GROUP_IDENTIFIER = "GROUP_IDENTIFIER";

	/**
	 * Plain string value, so compare it with equals rather than ==.
	 */
	public static final String DEFAULT_GROUPNAME = "Default";

	/**
	 * Message purpose codes; 1 and 2 must stay distinct so a message's purpose can be told apart,
	 * and neither uses 0. Like every constant here, the value is inlined into using classes at
	 * compile time.
	 */
	public static final int MSG_PURPOSE_STATE_BROADCAST = 1;

	/**
	 * Must differ from MSG_PURPOSE_STATE_BROADCAST; adding a purpose means picking a value used by
	 * neither.
	 */
	public static final int MSG_PURPOSE_MEMBERSHIP_CHANGE = 2;
}
