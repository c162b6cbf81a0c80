/*
 * Reads, creates and switches on or off the per-cluster dynamicweightcontroller.xml document for
 * the dynamic weight load balancer, and adjusts PMI settings in server.xml for cluster members and
 * their node agents. configureDWLM and deConfigureDWLM find the document through
 * getDynamicWtCtrlr, using a path built by constructDynamicWeightControllerURI. configureDWLM
 * enables the controller and deConfigureDWLM disables it, and each saves the change. configureDWLM
 * also runs configurePMI, which reads cluster.xml and calls configurePMIOnServer once per node
 * agent and once per member. When no workspace is passed in, these methods open a named workspace,
 * synch it only if something changed, and then remove it.
 */
package com.ibm.ws.dwlm;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.models.config.dynamicwtctrlr.DynamicWtCtrlr;
import com.ibm.websphere.models.config.dynamicwtctrlr.DynamicwtctrlrFactory;
import com.ibm.websphere.models.config.pmiservice.PMIService;
import com.ibm.websphere.models.config.process.Server;
import com.ibm.websphere.models.config.process.Service;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.websphere.models.config.topology.cluster.ServerCluster;
import com.ibm.ws.sm.workspace.RepositoryContext;
import com.ibm.ws.sm.workspace.WorkSpace;
import com.ibm.ws.sm.workspace.WorkSpaceException;
import com.ibm.ws.sm.workspace.WorkSpaceManagerFactory;
import com.ibm.ws.xd.admin.utils.ConfigUtils;
import com.ibm.wsspi.cluster.ClusterServiceFactory;
import com.ibm.wsspi.cluster.Identity;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Static collection of utilities methods for use by the Dynamic Weight Load Balancer.
 *
 */

public class DWLMUtil  {
  /**
   * Read once when the class loads from the local admin service. Every path built by
   * constructDynamicWeightControllerURI and the two listing methods uses this cell, whatever cell
   * name a caller passes to configureDWLM or deConfigureDWLM.
   */
  private static String cellName = AdminServiceFactory.getAdminService().getCellName();
 
  /**
   * Messages such as DWLM_PMI_ERR are resolved from the named bundle. Entry and exit calls are
   * guarded so their argument arrays are built only while tracing is on.
   */
  private final static TraceComponent tc = Tr.register(DWLMUtil.class, null, "com.ibm.ws.dwlm.nls.Messages");
  
  /* Configures the necessary objects for the DWLM to begin processing
  */
  public static void configureDWLM(String cellName, String cluster, WorkSpace workSpace)
    throws WorkSpaceException, java.io.IOException {

    if (tc.isEntryEnabled()) {
           Tr.entry(tc, "configureDWLM", new Object[] { cellName, cluster, workSpace });
    }

    // Use a private workspace when the caller didn't supply one
    String theWorkspaceName = null;
    // A non-null theWorkspaceName marks that this method owns the workspace and must synch and
    // remove it before returning. A workspace supplied by the caller is never synched here.
    if (workSpace == null) {
      theWorkspaceName = "DWLMControllerImpl.configureDWLM";
      workSpace = WorkSpaceManagerFactory.getManager().getWorkSpace(theWorkspaceName);
    }
    boolean bModified = false;
    String docUri = DWLMUtil.constructDynamicWeightControllerURI(cluster);
    // Get the dynamic weight controller object
    DynamicWtCtrlr dynamicWeightController = DWLMUtil.getDynamicWtCtrlr(docUri,workSpace);
    // Reading the modified list right after the lookup catches a document that getDynamicWtCtrlr
    // had to create and save. That document must still be synched even if nothing else changes.
    if (theWorkspaceName != null) {
      bModified = (workSpace.getModifiedList().size()>0);
    }
      
    // Null means the path or context could not be resolved, or an error was swallowed during the
    // lookup. An owned workspace is then dropped without a synch.
    if (dynamicWeightController == null) {
      Tr.debug(tc, "Unable to deConfigure DWLM because document not found");
      if (theWorkspaceName != null) {
        WorkSpaceManagerFactory.getManager().removeWorkSpace(theWorkspaceName);
      }
    }
    else {
      // Enable dynamicWeightController if it isn't already.
      if (!dynamicWeightController.isEnabled()){
        // The resource is saved at once. The flag is raised so that the later synch of an owned
        // workspace includes this change.
        dynamicWeightController.setEnabled(true);
		Map options = new HashMap();
        dynamicWeightController.eResource().save(options);
		bModified = true;
      }
                                                                                                                                              
      // This applies recommended PMI settings for DWLM, if needed
      bModified = DWLMUtil.configurePMI(cellName, cluster, workSpace) || bModified;

      // By this point bModified covers a newly created document, the enable flag and any PMI
      // change. The PMI call sits to the left of the || above so that it runs even when the flag
      // was already true.
      if(theWorkspaceName != null) {
        if(bModified) {
          HashMap options = new HashMap();
          workSpace.synch(options);
        }
        WorkSpaceManagerFactory.getManager().removeWorkSpace(theWorkspaceName);
      }
    }

    if (tc.isEntryEnabled()) 
      Tr.exit(tc, "configureDWLM");
  }
  

  /** Configures the PMI service for DWLM as follows:
    <ol>
      <li> System modules are set to "high" in the nodeagent of every node that hosts a cluster member.
      <li> The web application module group is set in the PMI service of every cluster member.
    </ol>                                                                                                              
    @param cellName
    @param cluster
    @param ws
    @return true if something had to be changed
    @see WorkSpace
    */

  private static boolean configurePMI( String cellName, String cluster, WorkSpace  ws) {
    // Stays false unless some configurePMIOnServer call reports a change. On a missing cluster
    // context, an empty cluster.xml or a caught exception, the value reached so far is returned.
    boolean bModified = false;
    if (tc.isEntryEnabled()) 
      Tr.entry(tc, "configurePMI", new Object[] { cellName, cluster, ws });
    try {
      // Get the cluster
      String clusterURI =  "cells/"+cellName+"/clusters/"+cluster;
      // cluster.xml is loaded relative to this cluster context through the context's resource set.
      RepositoryContext nodeRepos = ws.findContext(clusterURI);
      if (nodeRepos == null) {
        if (tc.isDebugEnabled()) {
          Tr.debug(tc, "Unable to find cluster Context for cluster = "+cluster);
        }
        if (tc.isEntryEnabled()) Tr.exit(tc, "configurePMI", new Boolean(bModified));
        return bModified;
      }
                                                                                                                   
      Resource clusterResource = nodeRepos.getResourceSet().createResource(URI.createURI("cluster.xml"));
      clusterResource.load(new HashMap());
      if (clusterResource.getContents().size() < 1) {
        if (tc.isEntryEnabled()) Tr.exit(tc, "configurePMI - cluster.xml file appears to be empty", new Boolean(bModified));
        return bModified;
      }

      ServerCluster theCluster = (ServerCluster) clusterResource.getContents().get(0);
                                                                                                                   
      Iterator members = theCluster.getMembers().iterator();
      String nodeName;
      String serverName;
      ClusterMember member;
      // Holds the node names whose node agent has already been handled, so a node that hosts
      // several members is configured once. For example, members a and b on node n1 give one node
      // agent call and two server calls.
      HashSet set = new HashSet();
                                                                                                                   
      while (members.hasNext()) {
        member = (ClusterMember) members.next();
        nodeName = member.getNodeName();
        serverName = member.getMemberName();

        // Check the nodeagent to see if it has PMI enabled at system modules level "h"
        // Keep track of what nodes we're looked at in order to make sure we don't look at the same node twice.
        if (!set.contains(nodeName)) {
          // Passing true switches configurePMIOnServer to the systemModule rule instead of the
          // webAppModule rule.
          if (configurePMIOnServer(ws.findContext("cells/"+cellName+"/nodes/"+nodeName+"/servers/nodeagent"),true)) bModified = true;
          set.add(nodeName);
        }

        // Now for the server
        String serverURI = "cells/"+cellName+"/nodes/"+nodeName+"/servers/"+serverName;
        RepositoryContext serverRepos = ws.findContext(serverURI);
        // A missing context, or one whose name differs from the member name, only logs a warning,
        // and the loop moves on to the next member.
        if (serverRepos == null || !serverRepos.getName().equals(serverName)) {
          Tr.warning(tc,"Could not find context for server = "+serverURI);
          continue;
        }
        if ( configurePMIOnServer(serverRepos,false) ) bModified = true;
      }
    }
                                                                                                                   
    catch(WorkSpaceException wse) {
      // The error is logged with the cluster name and not rethrown, so configureDWLM carries on
      // with whatever changed before the failure.
      Tr.error(tc, "DWLM_PMI_ERR", new Object[] {cluster, wse});
    }
    catch(IOException ioe) {
      Tr.error(tc, "DWLM_PMI_ERR", new Object[] {cluster, ioe});
    }
    if (tc.isEntryEnabled())
       Tr.exit(tc, "configurePMI", new Boolean(bModified));
    return bModified;
  }

 /** configurePMIOnServer()
   @param reposContext
   @param nodeagent
   @throws java.io.IOException
   @see WorkSpace
   */

  public static boolean configurePMIOnServer(RepositoryContext reposContext, boolean nodeagent) throws java.io.IOException {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "configurePMIOnServer", new Object[] { reposContext });
                                                                                                                   
    // Note that we're modifying values under a service named PMI Service.
    boolean bModified = false;
                                                                                                                   
    // server.xml is loaded from the given context. An empty file returns false without saving
    // anything.
    Resource resource = reposContext.getResourceSet().createResource(URI.createURI("server.xml"));
    resource.load(new HashMap());
    if (resource.getContents().size() < 1) {
      if (tc.isEntryEnabled()) Tr.exit(tc, "configurePMIOnServer - server.xml appears to be empty", new Boolean(bModified));
      return bModified;
    }

    Server server = (Server)resource.getContents().get(0);
                                                                                                                   
    // Iterate through the list of all Services looking for the PMI Service.
    Iterator ii = server.getServices().iterator();
    Service s;
    PMIService pmiService = null;
    while (ii.hasNext()) {
      s = (Service) ii.next();

      if (s instanceof PMIService) {
        pmiService = (PMIService)s;
                                                                                                                   
        // Make sure PMI is enabled.
        if (!pmiService.isEnable()) {
          // Turning PMI on counts as a change even when the spec string is already acceptable.
          pmiService.setEnable(true);
            bModified = true;
        }
                                                                                                                   
        // need to make sure that all system modules are enabled in the nodeagent
        if (nodeagent) {
          String initialPMILevel = pmiService.getInitialSpecLevel();
          // A null spec, or one whose trimmed length is 0 or 1, is replaced outright by
          // systemModule=H in the else branch.
          if ( (initialPMILevel != null) && (initialPMILevel.trim().length() > 1) ) {
                                                                                                                   
            // Find the systemMdoule statistic set group in String
            Pattern linePattern = Pattern.compile("systemModule[\\W]*[\\w]");
            // The pattern matches systemModule, then any run of non-word characters, then one word
            // character; for example, systemModule=L inside beanModule=H:systemModule=L.
            Matcher matcher = linePattern.matcher(initialPMILevel);
            String systemModule_Sub = null;
            if (matcher.find()) {
             systemModule_Sub = matcher.group();
            }
                                                                                                                   
            // If not "=h" then enable it as "=h"
            if ((systemModule_Sub == null) || (systemModule_Sub.indexOf('N') != -1) ||
                 (systemModule_Sub.indexOf("L") != -1) ||
                 (systemModule_Sub.substring(systemModule_Sub.indexOf('='), systemModule_Sub.length()).indexOf("M") != -1)) {
              // The tests above are case-sensitive. M is looked for only after '=' because
              // "systemModule" itself holds a capital M. The rewrite keeps all text before and
              // after the match.
              // A spec without the module (no match) gets it added at the end, after a ':'.
              int start = (systemModule_Sub == null) ? initialPMILevel.length() : matcher.start();
              // With beanModule=H:systemModule=L, the match systemModule=L holds an L, so the spec
              // becomes beanModule=H:systemModule=H. With beanModule=H there is no match, so start
              // and end both equal its length and the result is beanModule=H:systemModule=H.
              int end = (systemModule_Sub == null) ? start : matcher.end();
              pmiService.setInitialSpecLevel(initialPMILevel.substring(0,start)+((systemModule_Sub == null) ? ":" : "")+"systemModule=H"+initialPMILevel.substring(end, initialPMILevel.length()));
              bModified = true;
            }
                                                                                                                   
          }
          else {
            // Covers the null or near-empty spec, so the node agent ends up with only the system
            // module setting.
            pmiService.setInitialSpecLevel("systemModule=H");
            bModified = true;
          }
        }
  
        // Not the NodeAgent so we need to make sure the web application module stats are enabled
        else {
          String initialPMILevel = pmiService.getInitialSpecLevel();
          if ( (initialPMILevel != null) && (initialPMILevel.trim().length() > 1) ) {
                                                                                                                      
            // Find the WEB_APP_MODULE statistic set group in String
            Pattern linePattern = Pattern.compile("webAppModule[\\W]*[\\w]");
            // The match is webAppModule, then non-word characters, then one word character. A
            // value of M is not tested here, so webAppModule=M is kept unchanged.
            Matcher matcher = linePattern.matcher(initialPMILevel);
            String webappModule_Sub = null;
            if (matcher.find()) {
              webappModule_Sub = matcher.group();
            }
                                                                                                                      
            // If set to "=n" or "=l" then enable it as "=h"
            if ((webappModule_Sub == null) || (webappModule_Sub.indexOf('N') != -1) ||
                (webappModule_Sub.indexOf("L") != -1)) {
              // A spec without the module (no match) gets it added at the end, after a ':'.
              int start = (webappModule_Sub == null) ? initialPMILevel.length() : matcher.start();
              int end = (webappModule_Sub == null) ? start : matcher.end();
              // For example, beanModule=H has no match and becomes beanModule=H:webAppModule=H,
              // while webAppModule=N is replaced in place by webAppModule=H.
              pmiService.setInitialSpecLevel(initialPMILevel.substring(0,start)+((webappModule_Sub == null) ? ":" : "")+"webAppModule=H"+initialPMILevel.substring(end, initialPMILevel.length()));
              bModified = true;
            }                                                                                                          
          }
          else {
            // A null or near-empty spec is replaced with webAppModule=M, which differs from the H
            // written when an existing entry is rewritten.
            pmiService.setInitialSpecLevel("webAppModule=M");
            bModified = true;
          }
                                                                                                                      
        }
        // Only the first PMIService in the list is handled. Any later PMIService entries are never
        // looked at.
        break;
      }
    }
                                                                                                                   
    // Save the Resource if needed
    if (bModified) {
      // Saving only on change leaves server.xml untouched for a server that is already tuned.
      resource.save(new HashMap());
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "configurePMIOnServer", new Boolean(bModified));
    return bModified;

  }


  /* Construct a URI for the dynamic weight controller object
  */
  public static String constructDynamicWeightControllerURI(String cluster){
    StringBuffer b = new StringBuffer();             
    // For cluster web this gives cells/, the cell name, then
    // /clusters/web/dynamicweightcontroller.xml. That is five slash-separated tokens, the shape
    // getDynamicWtCtrlr checks for.
    b.append("cells/").append(cellName).append("/clusters/").append(cluster).append("/").append("dynamicweightcontroller.xml");
    return b.toString();
  }
  

  private static DynamicWtCtrlr createDynamicWtCtrlr(String docUri) {
    if (tc.isEntryEnabled()) {
      Tr.entry(tc, "createDynamicWtCtrlr", new Object[] {docUri});
    }
    DynamicWtCtrlr dynamicWtCtrlr = DynamicwtctrlrFactory.eINSTANCE.createDynamicWtCtrlr();
    // New controllers start disabled, so creating the document during a lookup does not by itself
    // turn the balancer on. docUri is used only for tracing.
    dynamicWtCtrlr.setEnabled(false);
    if (tc.isEntryEnabled()) {
      Tr.exit(tc, "createDynamicWtCtrlr", dynamicWtCtrlr);
    }
    return dynamicWtCtrlr;
  }


  /* Un-Configures the necessary objects for the DWLM to stop processing
  */
  public static void deConfigureDWLM(String cellName, String cluster, WorkSpace workSpace) 
    throws WorkSpaceException, java.io.IOException {

    if (tc.isEntryEnabled()) {
          Tr.entry(tc, "disableDWLM", new Object[] { cellName, cluster, workSpace});
    }                                                                                                                   
    String theWorkspaceName = null;
    // Uses the same workspace name as configureDWLM. The workspace is owned, synched and removed
    // exactly as it is there.
    if (workSpace == null) {
      theWorkspaceName = "DWLMControllerImpl.configureDWLM";
      workSpace = WorkSpaceManagerFactory.getManager().getWorkSpace(theWorkspaceName);
    }
    String docUri = DWLMUtil.constructDynamicWeightControllerURI(cluster);
    // Get the dynamic weight controller object
    DynamicWtCtrlr dynamicWeightController = DWLMUtil.getDynamicWtCtrlr(docUri,workSpace);
    boolean bModified = false;
    if (theWorkspaceName != null) {
      // Captures a document newly created by the lookup, so it is still synched even when the
      // controller is already disabled.
      bModified = (workSpace.getModifiedList().size()>0);
    }
                                                                                                                   
    if (dynamicWeightController == null) {
      Tr.debug(tc, "Unable to deConfigure DWLM because document not found");
    }
    else {
      if (dynamicWeightController.isEnabled()){
        dynamicWeightController.setEnabled(false);
		Map options = new HashMap();
		dynamicWeightController.eResource().save(options);
		bModified = true;
      }
    }

    // Runs whether or not the document was found, so an owned workspace is removed on every normal
    // return.
    if(theWorkspaceName != null) {
      if(bModified) {
        HashMap options = new HashMap();
        workSpace.synch(options);
      }
      WorkSpaceManagerFactory.getManager().removeWorkSpace(theWorkspaceName);
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "disableDWLM");
  }
  
  /*method to return the DynamicWeightController object for the cluster.
  */
  public static DynamicWtCtrlr getDynamicWeightController(String cluster,  WorkSpace workSpace){
    if (tc.isEntryEnabled()) {
      Tr.entry(tc, "getDynamicWeightController", new Object[] { cluster, workSpace});
    }
    DynamicWtCtrlr controller = null;
    // A null cluster skips the lookup and returns null.
    if(cluster != null) {
      String docURI = DWLMUtil.constructDynamicWeightControllerURI(cluster);
      controller = DWLMUtil.getDynamicWtCtrlr(docURI,workSpace);
    }
    if (tc.isEntryEnabled()) {
      Tr.exit(tc, "getDynamicWeightController", controller);
    }
    return controller;
  
  }


  /* Get the dynamic weight controller instance
  */
  public static DynamicWtCtrlr getDynamicWtCtrlr(String nodePath, WorkSpace workSpace) {
    // Without a workspace the document is read through ConfigUtils.
    DynamicWtCtrlr dynamicWtCtrlr = null;
    
    if (tc.isEntryEnabled()) {
      Tr.entry(tc, "getDynamicWtCtrlr", new Object[] {nodePath, workSpace});
    }

    // A path with no slash is rejected before the workspace or ConfigUtils is touched.
    if (nodePath == null || nodePath.indexOf("/") == -1) {
      if (tc.isDebugEnabled()) {
        Tr.debug(tc, "Invalid docURI given");
      }
      if (tc.isEntryEnabled()) {
        Tr.exit(tc, "getDynamicWtCtrlr", dynamicWtCtrlr);
      }
      return dynamicWtCtrlr;
    }
                                                                                                                   
    // Find the node in the WorkSpace
    if (workSpace != null) {
      RepositoryContext nodeRepos = null;
      Resource resource = null;
      try {
        nodeRepos = workSpace.findContext(nodePath);
        StringTokenizer st = new StringTokenizer(nodePath,"/");
        // The path must split into exactly five tokens: cells, cell name, clusters, cluster name
        // and file name, as built by constructDynamicWeightControllerURI.
        if (st.countTokens() != 5) {
          // Not a valid nodePath

          if (tc.isEntryEnabled()) Tr.exit(tc, "getDynamicWtCtrlr - invalid docURI supplied", null);
          return dynamicWtCtrlr;
        }                         
        st.nextToken(); // skip "cells"
        st.nextToken(); // skip cellName
        st.nextToken(); // skip "clusters"
        String cluster = st.nextToken();
 
        // The context found must carry the cluster token as its name. Otherwise only a debug
        // message is written and null is returned.
        if (nodeRepos == null || !nodeRepos.getName().equals(cluster))  {
          if (tc.isDebugEnabled())
            Tr.debug(tc, "Can't find context for URI = "+nodePath);
        }                                                                                                          
        else {
          ResourceSet resourceSet = nodeRepos.getResourceSet();
          if (nodeRepos.isAvailable("dynamicweightcontroller.xml")) {
            if (tc.isDebugEnabled())
              Tr.debug(tc, "File " + "dynamicweightcontroller.xml"+" is available.");
            // A file that is available but not yet extracted into the context is extracted before
            // it is loaded.
            if (!(nodeRepos.isExtracted("dynamicweightcontroller.xml"))) {
              if (tc.isDebugEnabled())
                Tr.debug(tc, "File " + "dynamicweightcontroller.xml"+" is being extracted.");
              nodeRepos.extract("dynamicweightcontroller.xml", false);
            }
            if (tc.isDebugEnabled())
              Tr.debug(tc, "Loading resource, " + "dynamicweightcontroller.xml");
            resource =  resourceSet.createResource(URI.createURI("dynamicweightcontroller.xml"));
            resource.load(new HashMap());
          
            List reslist = resource.getContents();
            // A null or empty content list leaves the result null.
            if (reslist != null && reslist.size() > 0)
              dynamicWtCtrlr = (DynamicWtCtrlr)reslist.get(0);
          }
          else {
             // file is not available then create a new dynamicWtCtrlr object and add it to the session
             dynamicWtCtrlr = DWLMUtil.createDynamicWtCtrlr(nodePath);
             // When the file is absent, a disabled controller is put into a new resource made by
             // the workspace's factory, added to the context's resource set and saved. Any lookup
             // with a workspace, including the one in isDWLMConfigured, can therefore create the
             // document.
             if (dynamicWtCtrlr != null) {
               resource = workSpace.getResourceFactoryRegistry().getFactory(URI.createURI("dynamicweightcontroller.xml")).createResource(URI.createURI("dynamicweightcontroller.xml"));
                                                                                                                   
               List resources2 = resourceSet.getResources();
               resources2.add(resource);
                                                                                                                   
               List resourceContents = resource.getContents();
               resourceContents.add(dynamicWtCtrlr);
               HashMap options = new HashMap();
               resource.save(options);
             }
           }
         }
      }
                                 
      catch(WorkSpaceException wse){
        // Workspace and IO errors are only traced. The method returns whatever it had at that
        // point, which can be a newly created controller if the save failed.
        if (tc.isDebugEnabled())
          Tr.debug(tc, "Can't find context for URI = "+nodePath, wse);
      }
                                                                                                                   
      catch(IOException ioe){
        if (tc.isDebugEnabled())                                                                                                                   
          Tr.debug(tc, "Can't find context for URI = "+nodePath, ioe);
      }
    }                           
    else  {
      try {
        // Without a workspace, the whole path including the file name goes to ConfigUtils, and any
        // exception yields null.
        dynamicWtCtrlr = (DynamicWtCtrlr)ConfigUtils.getTopLevelWCCMObject(nodePath);
      }
      catch(Exception e){
        if (tc.isDebugEnabled())
         Tr.debug(tc, "Can't find dynamicweightcontroller.xml");
      }
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "getDynamicWtCtrlr", dynamicWtCtrlr);
    return dynamicWtCtrlr;
  }

  public static boolean isDWLMConfiguredForCluster(String clusterName, WorkSpace workSpace){
    if (tc.isEntryEnabled()) {
      Tr.entry(tc, "isDWLMConfiguredForCluster", new Object[] {clusterName});
    }
                                                                                                                
    // With a non-null workspace, this check may create and save a disabled controller document as
    // a side effect.
    boolean dwlmConfigured = DWLMUtil.isDWLMConfigured(
                       DWLMUtil.constructDynamicWeightControllerURI(clusterName), workSpace);
    if (tc.isEntryEnabled()) {
      Tr.exit(tc, "isDWLMConfiguredForCluster", new Boolean(dwlmConfigured));
    }
    return dwlmConfigured;     
  }                                                                                                                   
  /**
   * Finds out if the dynamic weight load balancer is enabled in the given document
   * @param sessionURI
   * @param workSpace session workSpace
   */
  private static boolean isDWLMConfigured(String sessionURI, WorkSpace workSpace) {
      if (tc.isEntryEnabled()) {
        Tr.entry(tc, "isDWLMConfigured", new Object[] {sessionURI});
      }

      DynamicWtCtrlr dynamicWtCtrlr = null;
      boolean enabled = false;
    
      // Get the DynamicWtCtrlr instance for this document
      dynamicWtCtrlr = getDynamicWtCtrlr(sessionURI,workSpace);


      // A controller that cannot be found counts as not configured.
      if (dynamicWtCtrlr == null) {
        if (tc.isDebugEnabled()) {
          Tr.debug(tc, "Can't find dynamicWtCtrlr");
        }
      }
      else {
        enabled = dynamicWtCtrlr.isEnabled();
      }
      if (tc.isEntryEnabled()) {
        Tr.exit(tc, "isDWLMConfigured", new Boolean(enabled));
      }

      return enabled;
  }


  /** Method to get a list of clusters where DWLM is enabled
    */
  public static String[] getDWLMEnabledClusters(){
    if (tc.isEntryEnabled()) {
      Tr.entry(tc, "getDWLMEnabledClusters");
    }
    java.util.List enabledClusters = new java.util.ArrayList();

    String clustersPath = "cells/"+cellName+"/clusters";
    String uris[] = null;
  
    // Lists resource names under the cell's clusters path. Only names ending in
    // dynamicweightcontroller.xml are examined.
    uris = ConfigRepositoryFactory.getConfigRepository().listResourceNames(clustersPath, 255, java.lang.Integer.MAX_VALUE);
    for (int i=0;i<uris.length; i++) {
       if (uris[i].endsWith("dynamicweightcontroller.xml")) {
         String temp = uris[i];
         // A null workspace sends the lookup through ConfigUtils, so no document is created in the
         // loop.
         boolean enabled = DWLMUtil.isDWLMConfigured(temp,null);
         if (enabled) {
           // The fourth token is the cluster name; for example, web from cells/, the cell name,
           // /clusters/web/dynamicweightcontroller.xml.
           StringTokenizer st = new StringTokenizer(temp,"/");
           st.nextToken(); // skip "cells"
           st.nextToken(); // skip cellname
           st.nextToken(); // skip "clusters"
           enabledClusters.add(st.nextToken());
         }
       }
    }
    // An empty array comes back when no listed controller is enabled.
    String[] dwlmEnabledClusters = (String[]) enabledClusters.toArray(new String[enabledClusters.size()]);
    if (tc.isEntryEnabled()) {
      Tr.exit(tc, "getDWLMEnabledClusters", dwlmEnabledClusters);
    }
    return dwlmEnabledClusters;
  }


  /**
    * Get all the uris of the cluster directories.
    *
    */
  public static String[] getClusterDirectoriesURIs(){
    if (tc.isEntryEnabled()) {
      Tr.entry(tc, "getClustersDirectoriesUIRs");
    }
    java.util.List clusterDirectories = new java.util.ArrayList();

    // list all directories under cell/clusters
    String clustersURI = "cells/"+cellName+"/clusters/";
    String uris[] = null;

    // The repository's array is returned as it is, without filtering.
    uris = ConfigRepositoryFactory.getConfigRepository().listResourceNames(clustersURI,  2, 1);
    if (tc.isEntryEnabled()) {
      Tr.exit(tc, "getClustersDirectoriesURIs", uris);
    }
    return uris;
  }


  /**
   * Builds a map keyed CELLNAME and CLUSTERNAME and asks the cluster service for the matching
   * identity. Here the cellName parameter is used, not the static field.
   */
  public static Identity getClusterIdentityFromClusterName(String cellName, String clusterName){
   Map env = new HashMap();
   env.put("CELLNAME",cellName);
   env.put("CLUSTERNAME",clusterName);
   return ClusterServiceFactory.getClusterService().getIdentity(env);
  }


}
