/*
 * Holds two custom properties of one node group, UseODRs and maxUtilization, read from its
 * nodegroup.xml, and pushes new values to subscribed consumers. The constructor loads both values
 * and then registers with the configuration repository. onChangeCompletion rereads them when that
 * document changes and calls each consumer only for a property whose value differs from the cached
 * one. Callers can poll the cached values through the getters or subscribe to the Consumer
 * callbacks.
 */
package com.ibm.ws.xd.placement.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.exception.DocumentNotFoundException;
import com.ibm.websphere.management.exception.RepositoryException;
import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;
import com.ibm.websphere.management.repository.DocumentContentSource;
import com.ibm.websphere.models.config.properties.Property;
import com.ibm.websphere.models.config.topology.nodegroup.impl.NodeGroupImpl;
import com.ibm.websphere.resource.WASResourceSetImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class NodeGroupCustomProps implements ConfigRepositoryListener {
	private static TraceComponent tc = Tr.register(NodeGroupStateInfo.class, "NodeGroupCustomProps", null);

	/**
	 * Receives a property's new value after a change; it is not called for the values loaded at
	 * construction.
	 */
	public interface Consumer {
		public void notifyUseODRs(boolean useODRs);

		public void notifyMaxUtilization(float maxUtil);
	}

	private final String nodeGroupName;
	private final String docURI;
	private boolean useODRs;
	private float maxUtilization;
	/**
	 * Vector keeps duplicates, so a consumer subscribed twice is notified twice, and one
	 * unsubscribe removes only one entry.
	 */
	private Vector consumers = new Vector();

	public NodeGroupCustomProps(String nodeGroupName) {
		this.nodeGroupName = nodeGroupName;
		this.docURI = "cells/" + AdminServiceFactory.getAdminService().getCellName()
				+ "/nodegroups/" + nodeGroupName + "/nodegroup.xml";
		useODRs = getUseODRsProperty();
		maxUtilization = getMaxUtilizationProperty();
		ConfigRepositoryFactory.getConfigRepository().addListener(this);
	}

	public void subscribe(Consumer consumer) {
		consumers.add(consumer);
	}

	public void unsubscribe(Consumer consumer) {
		consumers.remove(consumer);
	}

	public boolean getUseODRs() {
		return useODRs;
	}

	public float getMaxUtilization() {
		return maxUtilization;
	}

	/**
	 * Parses the node group document into an EMF resource and scans its property list; if several
	 * properties share the name, the last one wins. Returns null when the property is absent, the
	 * document is not found, or reading fails.
	 */
	private String getProperty(String nodeGroup, String propName) {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getProperty");
		String cellName = AdminServiceFactory.getAdminService().getCellName();
		String docUri = "cells/" + cellName + "/nodegroups/" + nodeGroup + "/nodegroup.xml";

		String propValue = null;
		try {
			DocumentContentSource dcs = ConfigRepositoryFactory.getConfigRepository().extract(docUri);
			WASResourceSetImpl injectionResourceSet = new WASResourceSetImpl();
			ResourceSet rs = (ResourceSet) injectionResourceSet;
			Resource rsrc = rs.createResource(URI.createFileURI(dcs.getDocument().getURI()));
			Map optionMap = new HashMap();
			InputStream in = dcs.getSource();
			try {
				rsrc.load(in, optionMap);
			} finally {
				// The stream is closed even when parsing throws.
				in.close();
			}

			// The node group object is taken to be the first root in the resource.
			NodeGroupImpl ngi = (NodeGroupImpl) rsrc.getContents().get(0);
			for (Iterator it = ngi.getProperties().iterator(); it.hasNext();) {
				Property mp = (Property) it.next();
				if (mp.getName().equals(propName)) {
					propValue = mp.getValue();
				}
			}
		} catch (DocumentNotFoundException e) {
			Tr.debug(tc, "Document not found: " + docUri);
		} catch (RepositoryException re) {
			re.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		if (tc.isEntryEnabled())
			Tr.exit(tc, "getProperty: " + propValue);
		return propValue;
	}

	private boolean getUseODRsProperty() {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getUseODRs");

		// Defaults to true; only the text "false" in any letter case turns it off, so "FALSE"
		// gives false while "no" or an empty value gives true.
		boolean isUseODRs = true;
		String prop = getProperty(nodeGroupName, "UseODRs");
		if ((prop != null) && prop.equalsIgnoreCase("false"))
			isUseODRs = false;

		if (tc.isEntryEnabled())
			Tr.exit(tc, "getUseODRs: " + isUseODRs);
		return isUseODRs;
	}

	private float getMaxUtilizationProperty() {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getMaxUtilization");

		float maxUtil = 1.0f;
		String propValue = getProperty(nodeGroupName, "maxUtilization");
		// A value of "80" yields 0.8. A non-numeric value leaves the default in place.
		if (propValue != null) {
			// No range check is applied to the parsed value, so "150" yields 1.5 and "-10" yields
			// -0.1.
			try {
				// stored as a percentage
				float parsed = Float.parseFloat(propValue) / 100.0f;
				Tr.exit(tc, "getMaxUtilization: " + propValue);
				return parsed;
			} catch (NumberFormatException nfe) {
				Tr.debug(tc, "Invalid maxUtilization value: " + propValue);
			}
		}

		if (tc.isEntryEnabled())
			Tr.exit(tc, "getMaxUtilization: " + maxUtil);

		return maxUtil;
	}

	public void onRepositoryLock() {
	}

	public void onRepositoryUnlock() {
	}

	public void onChangeStart(ConfigRepositoryEvent event) {
	}

	/**
	 * Both properties are reread from the repository on each type-2 change of this node group's
	 * document; changes to other documents are ignored.
	 */
	public void onChangeCompletion(ConfigRepositoryEvent event) {
		String cellName = AdminServiceFactory.getAdminService().getCellName();
		String ngUri = "cells/" + cellName + "/nodegroups/" + nodeGroupName + "/nodegroup.xml";
		ConfigChangeNotifier notifyData[] = event.getChanges();
		if (notifyData != null) {
			for (int i = 0; i < notifyData.length; i++) {
				if (notifyData[i].getUri().equals(ngUri)) {
					if (notifyData[i].getChangeType() == 2) {
						// New values are compared with the cache, so saving the document without
						// altering a property sends no notification. The cache is updated before
						// consumers are called, so the getters already return the new value during
						// a callback.
						boolean singleIUC = getUseODRsProperty();
						if (singleIUC != useODRs) {
							useODRs = singleIUC;
							for (Enumeration en = consumers.elements(); en.hasMoreElements();) {
								((Consumer) en.nextElement()).notifyUseODRs(singleIUC);
							}
						}

						float maxUtil = getMaxUtilizationProperty();
						// Floats are compared exactly: a reread that parses to the same 0.8
						// notifies no one, while any different result does.
						if (maxUtilization != maxUtil) {
							maxUtilization = maxUtil;
							for (Enumeration en = consumers.elements(); en.hasMoreElements();) {
								((Consumer) en.nextElement()).notifyMaxUtilization(maxUtil);
							}
						}
					}
				}
			}
		}
	}

	public void onRepositoryEpochRefresh() {
	}

}
