/*
 * Runs node group placement only in the node agent process. initialize disables the component in
 * any other process, start creates the NodeGroupListener that builds and tracks the controllers,
 * and destroy has that listener shut every controller down.
 */
package com.ibm.ws.xd.placement.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.exception.ConfigurationError;
import com.ibm.ws.exception.ConfigurationWarning;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.runtime.component.ComponentImpl;

public class PlacementComponent extends ComponentImpl {

	NodeGroupListener listener = null;

	private static TraceComponent tc = Tr.register(
			PlacementComponent.class, "PlacementComponent", null);

	/*
	 * @see Component#initialize(Object)
	 */
	public void initialize(Object ctx) throws ComponentDisabledException,
			ConfigurationWarning, ConfigurationError {

		// Check if this is running on the Node Agent
		String processType = AdminServiceFactory.getAdminService()
				.getProcessType();
		// The process type must equal NodeAgent exactly; any other value throws and disables the
		// component.
		if (processType.equals("NodeAgent")) {
			if (tc.isDebugEnabled())
				Tr.debug(tc, "running in process " + processType);
		} else {
			throw new ComponentDisabledException(
					"PlacementComponent only runs in NodeAgent");
		}
	}

	/*
	 * @see Component#start()
	 */
	public void start() throws RuntimeWarning, RuntimeError {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "start");

		listener = new NodeGroupListener();

		if (tc.isEntryEnabled())
			Tr.exit(tc, "start");
	}

	public void destroy() {
		Tr.entry(tc, "destroy");
		// Relies on start having set listener, which stays null until start runs.
		listener.destroyAllControllers();
		Tr.exit(tc, "destroy");
	}
}
