/*
 * Supplies the fallback English text for the placement controller's log and status messages as a
 * java.util.ListResourceBundle keyed by short message keys. ResourceBundle.getBundle on this base
 * name returns a locale-specific subclass such as Messages_de when one matches, and it sets this
 * class as that subclass's parent, so any key the subclass lacks is resolved here.
 * ListResourceBundle reads the table once, building a lookup map from getContents on first key
 * access. Each value is a message identifier followed by text with {n} placeholders that a caller
 * fills in MessageFormat style.
 */
package com.ibm.ws.xd.placement.nls;

import java.util.ListResourceBundle;

/**
 * Holds no instance state; every lookup goes through the inherited handleGetObject, which consults
 * the map built from getContents.
 */
public class Messages extends ListResourceBundle {

	/**
	 * Returns the static table itself rather than a copy, so every call and instance shares the
	 * same rows. When ListResourceBundle builds its map, a null key or value throws
	 * NullPointerException, and a repeated key would replace the earlier row.
	 */
	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Each row is a key followed by its text. The static initializer has run before any instance
	 * method, so declaring this after getContents is harmless. Callers must supply arguments up to
	 * the highest placeholder: PC_Config1I with "ng1" and 5 gives "DCPC0009I: Placement Controller
	 * for ng1: minTimeBetweenPlacementChanges has been set to 5 min.", and PC_MINPOLICYErr needs
	 * four arguments. Under MessageFormat, an apostrophe added to any text would start a quoted
	 * section and hide the placeholders after it.
	 */
	private static final Object[][] resources = { 
		{ "PC_AP_STATUS_ABORTED_KEY", "DCPC0103E: Placement aborted."}, 
		{ "PC_AP_STATUS_COMPLETE_KEY", "DCPC0102I: Placement completed."}, 
		{ "PC_AP_STATUS_TIMEOUT_KEY", "DCPC0101E: Placement plan was not approved on time."}, 
		{ "PC_ChangeBalance", "DCPC0302I: Increase performance of service classes {0} at the expense of service classes {1} to improve performance balance in node group {2}. "},
		{ "PC_ChangeBalanceAut", "DCPC0307I: Increase performance of service classes {0} at the expense of service classes {1} to improve performance balance in node group {2}. Additional placement changes in this node group are executed automatically."},
		{ "PC_ChangeCapacity", "DCPC0303I: Increase performance of service classes {0} in node group {1}."},
		{ "PC_ChangeCapacityAut", "DCPC0308I: Increase performance of service classes {0} in node group {1}.  Additional placement changes in this node group are executed automatically."},
		{ "PC_ChangeGoal", "DCPC0301I: Modify placement to prevent response time goals violation for service classes {0} in node group {1}."},
		{ "PC_ChangeGoalAut", "DCPC0306I: Modify placement to prevent response time goals violation for service classes {0} in node group {1}. Additional placement changes in this node group are executed automatically."},
		{ "PC_ChangeMinMaxPolicy", "DCPC0304I: Satisfy the requirement of minimum and maximum number of instances for dynamic clusters {0} in node group {1}. "},
		{ "PC_ChangeMinMaxPolicyAut", "DCPC0309I: Satisfy the requirement of minimum and maximum number of instances for dynamic clusters {0} in node group {1}. Additional placement changes in this node group are executed automatically."},
		{ "PC_ChangeNodeMemory", "DCPC0311I: Prevent memory utilization on nodes {0} from exceeding the maximum capacity in node group {1}.  "},
		{ "PC_ChangeNodeMemoryAut", "DCPC0312I: Prevent memery utilization on nodes {0} from exceeding the maximum capacity in node group {1}. Additional placement changes in this node group are executed automatically."},
		{ "PC_ChangeNodeUtilization", "DCPC0305I: Prevent CPU utilization on nodes {0} from exceeding the maximum capacity in node group {1}.  "},
		{ "PC_ChangeNodeUtilizationAut", "DCPC0310I: Prevent CPU utilization on nodes {0} from exceeding the maximum capacity in node group {1}. Additional placement changes in this node group are executed automatically."},
		{ "PC_Config1I", "DCPC0009I: Placement Controller for {0}: minTimeBetweenPlacementChanges has been set to {1} min."},
		{ "PC_Config2I", "DCPC0010I: Placement Controller for {0}: serverStateChangeTimeout has been set to {1} min."},
		{ "PC_Config3I", "DCPC0011I: Placement Controller for {0}: approvalTimeout has been set to {1} min."},
		{ "PC_ConfigErr", "DCPC0004E: Placement Controller config error; nodeGroupName={0}."},
		{ "PC_Disabled", "DCPC0002I: Placement Controller disabled; nodeGroupName={0}."},
		{ "PC_EnableErr", "DCPC0003E: Placement Controller enable error; nodeGroupName={0}, error={1}."},
		{ "PC_Enabled", "DCPC0001I: Placement Controller enabled; nodeGroupName={0}."},
		{ "PC_LoopErr", "DCPC0006E: Placement Controller: unexpected error; nodeGroupName={0}, error={1}."},
		{ "PC_MINPOLICYErr", "DCPC0050E: Placement Controller for {0}: unable to satisfy minInstances policy for dynamic cluster {1}; minInstances = {2}, allocated {3}."},
 		{ "PC_NOMEMORYErr", "DCPC0052E: Placement Controller for {0}: out of memory error. "},
  		{ "PC_NOSOLUTIONErr", "DCPC0051E: Placement Controller for {0}: unable to find a solution."},
		{ "PC_NodeConfigErr", "DCPC0007E: Placement Controller: node config not found; nodeName={0}, errorMessage={1}."},
		{ "PC_NodePropErr", "DCPC0008E: Placement Controller: wrong configuration; nodeName={0}, property={1}, errorMessage={2}."},
		{ "PC_PlacementChange", "DCPC0005I: Placement Controller - placement change; nodeGroupName={0}, newPlacement={1}."},
		{ "PC_RECOMPUTEI", "DCPC0012I: Placement Controller for {0}: extra placement recomputation has been initiated by user or another system component."},
	};
}
