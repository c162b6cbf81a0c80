// Stand-in for the application server's part of this name: what the web container tells its collaborators of a web module.
package com.ibm.ws.webcontainer.webapp.collaborator;

import com.ibm.ws.webcontainer.metadata.WebModuleMetaData;

public interface WebAppCollaboratorConfig {
    WebModuleMetaData getWebModuleMetaData();
}
