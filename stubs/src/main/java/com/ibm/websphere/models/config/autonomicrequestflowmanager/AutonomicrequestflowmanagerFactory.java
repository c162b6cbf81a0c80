// Stand-in for the application server's part of this name: creates ARFM model objects.
package com.ibm.websphere.models.config.autonomicrequestflowmanager;

public interface AutonomicrequestflowmanagerFactory {
    /** New ARFM settings, each at its default. */
    AutonomicRequestFlowManager createAutonomicRequestFlowManager();
}
