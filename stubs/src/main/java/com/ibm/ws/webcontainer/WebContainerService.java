// Stand-in for the application server's part of this name: the web container service, which keeps its collaborators.
package com.ibm.ws.webcontainer;

import com.ibm.ws.webcontainer.webapp.collaborator.WebAppInitializationCollaborator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebContainerService {
    private final List<WebAppInitializationCollaborator> collaborators = new CopyOnWriteArrayList<>();

    public void addWebAppCollaborator(WebAppInitializationCollaborator collaborator) {
        collaborators.add(collaborator);
    }

    public List<WebAppInitializationCollaborator> getWebAppCollaborators() {
        return collaborators;
    }
}
