/*
 * Parses a node's nodedetect.xml under the local configuration root into a NodeDetectInfo. The
 * four root attributes become system speed, CPU count, memory and the maintenance flag.
 */
package com.ibm.ws.xd.nodedetect;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.wsspi.nodedetect.NodeDetectInfo;
import com.ibm.wsspi.odc.ODCException;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads a node's detection record, the document cells/&lt;cell&gt;/nodes/&lt;node&gt;/nodedetect.xml of the
 * configuration folder: {@code <nodeDetectInfo systemSpeed="MHz" numberOfCpus="n" systemMemory="MB"
 * maintenanceMode="false"/>}.
 */
public class NodeDetectInfoReader {
    /** The node's record; null when the node has none. */
    public static NodeDetectInfo getNodeDetectInfo(String cell, String node) throws ODCException {
        File file = new File(AdminServiceFactory.getAdminService().getConfigRoot(),
                "cells/" + cell + "/nodes/" + node + "/nodedetect.xml");
        // A missing file, or a path that names a directory, means the node has no record, so the
        // result is null rather than an error.
        if (!file.isFile()) {
            return null;
        }
        try {
            Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            // A missing or non-numeric numeric attribute makes parsing throw. maintenanceMode is
            // true only for the text true, ignoring case.
            return new NodeDetectInfo(Float.parseFloat(e.getAttribute("systemSpeed")),
                    Integer.parseInt(e.getAttribute("numberOfCpus")), Integer.parseInt(e.getAttribute("systemMemory")),
                    Boolean.parseBoolean(e.getAttribute("maintenanceMode")));
        } catch (Exception e) {
            // Every read or parse failure is rethrown as ODCException with the file path. The
            // original exception survives only as text in the message.
            throw new ODCException("cannot read the detection record " + file + ": " + e);
        }
    }
}
