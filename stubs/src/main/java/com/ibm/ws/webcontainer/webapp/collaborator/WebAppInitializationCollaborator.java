// Stand-in for the application server's part of this name: web container collaborator SPI, told of web module start and stop.
package com.ibm.ws.webcontainer.webapp.collaborator;

public interface WebAppInitializationCollaborator {
    void starting(WebAppCollaboratorConfig config);

    void started(WebAppCollaboratorConfig config);

    void stopping(WebAppCollaboratorConfig config);

    void stopped(WebAppCollaboratorConfig config);
}
