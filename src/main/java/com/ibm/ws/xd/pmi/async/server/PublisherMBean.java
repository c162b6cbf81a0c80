package com.ibm.ws.xd.pmi.async.server;

import com.ibm.websphere.pmi.stat.Stats;

/** The Publisher's MBean (type=AsyncPmiPublisher, one per process): what it publishes, read by async PMI clients. */
public interface PublisherMBean {
    /** The statistics last published under this proxy id or PMI path; null when none is published here. */
    Stats[] getPublishedStats(String id);
}
