/*
 * Watches configuration repository changes for dynamic cluster documents under the node group held
 * in NodeGroupStateInfo, and passes each changed cluster's operational mode and instance bounds to
 * it. The constructor registers the listener with the repository, so events can arrive as soon as
 * construction ends. Only onChangeCompletion does any work; the other callbacks are empty.
 */
package com.ibm.ws.xd.placement.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;
import com.ibm.websphere.management.repository.DocumentContentSource;
import com.ibm.websphere.models.config.dynamiccluster.DynamicCluster;
import com.ibm.ws.xd.config.dc.impl.DynamicClusterConfigHelper;

public class DynamicClusterConfigListener implements ConfigRepositoryListener {

	private static TraceComponent tc = Tr.register(DynamicClusterConfigListener.class, "DynamicClusterConfigListener", null);

	/**
	 * Supplies the node group name used to match document URIs and receives the parsed cluster
	 * settings.
	 */
	NodeGroupStateInfo nodeGroupStateInfo;

	public DynamicClusterConfigListener(NodeGroupStateInfo ngsi) {
		nodeGroupStateInfo = ngsi;
		ConfigRepositoryFactory.getConfigRepository().addListener(this);
	}

	public void onRepositoryLock() {
	}

	public void onRepositoryUnlock() {
	}

	public void onChangeStart(ConfigRepositoryEvent event) {
	}

	public void onChangeCompletion(ConfigRepositoryEvent event) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "onChangeCompletion", new Object[] {event, this});
		}
		String cellName = AdminServiceFactory.getAdminService().getCellName();

		String ngPrefix = "cells/" + cellName + "/nodegroups/" + nodeGroupStateInfo.nodeGroupName
				+ "/dynamicclusters/";
		String dcSuffix = "/dynamiccluster.xml";

		ConfigChangeNotifier notifyData[] = event.getChanges();
		if (notifyData != null) {
			for (int i = 0; i < notifyData.length; i++) {
				String docuri = notifyData[i].getUri();
				Tr.debug(tc, "document changed: " + docuri);

				// A document matches only when it starts with this node group's prefix and ends
				// with the suffix. The cluster name is the text between them, so
				// cells/c1/nodegroups/ng1/dynamicclusters/dc1/dynamiccluster.xml gives dc1 for
				// node group ng1.
				if (docuri.startsWith(ngPrefix) && docuri.endsWith(dcSuffix)) {
					// This is a dynamic cluster config doc for this nodegroup

					String dcName = docuri.substring(ngPrefix.length(), docuri.indexOf(dcSuffix,
							ngPrefix.length()));
					Tr.debug(tc, "Config change for DC " + dcName + " detected");

					// Only change type 2 is acted on; matching documents with other change types
					// are logged and skipped.
					if (notifyData[i].getChangeType() == 2) {
						try {
							DocumentContentSource dcs = ConfigRepositoryFactory
									.getConfigRepository().extract(docuri);
							DynamicCluster dc = (DynamicCluster) DynamicClusterConfigHelper
									.getTopLevelWCCMObject(dcs);

							nodeGroupStateInfo.dynamicClusterConfigChange(dcName, dc
									.getOperationalMode(), dc.getMinInstances(), dc.getMaxInstances());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "onChangeCompletion");
		}

	}

	public void onRepositoryEpochRefresh() {
	}
}
