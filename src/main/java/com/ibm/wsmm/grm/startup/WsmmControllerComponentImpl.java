/*
 * Manages the GRM's lifecycle as a server runtime component. initialize disables the component by
 * throwing ComponentDisabledException on a deployment manager or when no FilterManagerService is
 * obtained. start prepares the ODC configuration and then builds the HAWsmmController, reporting
 * any construction failure as a RuntimeError. stop deactivates that controller, which removes its
 * ODC listener and shuts down every node group controller; destroy drops the reference.
 */
package com.ibm.wsmm.grm.startup;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.exception.ConfigurationError;
import com.ibm.ws.exception.ConfigurationWarning;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.ws.xd.arfm.config.WsmmConfigFactory;
import com.ibm.wsmm.common.WsmmUtils;
import com.ibm.wsspi.proxy.filter.FilterManagerService;

/** 
 * Runtime component of the GRM. It creates the HAWsmmController on start
 * and deactivates it on stop. It is disabled on the deployment manager
 * and in servers without a FilterManagerService.
 */
public class WsmmControllerComponentImpl extends ComponentImpl {

   /**
    * Set only by a successful start; it stays null if construction threw or start never ran.
    */
   HAWsmmController item = null;
   boolean standaloneGRM = false;

   protected static final TraceComponent tc = Tr.register(WsmmControllerComponentImpl.class, "wsmm.ctrl", "com.ibm.wsmm.grm.startup.nls.Messages");

   public WsmmControllerComponentImpl()
   {
   }

   public void initialize(Object props) throws ConfigurationWarning, ConfigurationError, ComponentDisabledException
   {
      if(tc.isEntryEnabled()) Tr.entry(tc, "initialize");

      if (AdminServiceFactory.getAdminService().getProcessType().equals("DeploymentManager")) {
		  Tr.debug(tc, "WsmmControllerComponentImpl disabled. It should not run on dmgr.");
		  throw new ComponentDisabledException();
      }
 
      // Does a FMS exist in this server ?
      FilterManagerService fms = null;
      // A NoClassDefFoundError means the proxy filter classes are missing, so it is swallowed
      // quietly; other failures log a warning. In both cases fms stays null and the check below
      // disables the component.
      try {
         fms = (FilterManagerService) getService(FilterManagerService.class);
      } catch(NoClassDefFoundError e) {
         // The proxy filter classes are not available in this server
      } catch (Throwable t) {
	 Tr.warning(tc, "GRM_GetFmsFailed", WsmmUtils.fmt(t));
      }
      if (fms == null) {
         Tr.info(tc, "GRM_NoFMS");
         throw new ComponentDisabledException();
      }

      if(tc.isEntryEnabled()) Tr.exit(tc, "initialize");
   }

   public void start() throws RuntimeWarning, RuntimeError {
      if(tc.isEntryEnabled()) Tr.entry(tc, "start");

      // Runs before the controller is built, because its node group setup gets configuration from
      // WsmmConfigFactory.
      WsmmConfigFactory.initializeOdc();

      try {
         item = new HAWsmmController();
      } catch (Exception e) {
         e.printStackTrace();
         throw new RuntimeError(e);
         }

      if(tc.isEntryEnabled()) Tr.exit(tc, "start");
   }

   public void stop() {
      if(tc.isEntryEnabled()) Tr.entry(tc, "stop", item);

      // Null when start failed, so stop is then a no-op.
      if (null != item) {
         item.deactivate();
         }

      if(tc.isEntryEnabled()) Tr.exit(tc, "stop");
   }

   public void destroy() {
      // After destroy, a later stop skips deactivation.
      item = null;
   }

}
