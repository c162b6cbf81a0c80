// Stand-in for the application server's part of this name: the process's workspaces by id.
package com.ibm.ws.sm.workspace;

import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;

import java.util.HashMap;
import java.util.Map;

public class WorkSpaceManager {
    private final Map<String, WorkSpace> workSpaces = new HashMap<>();

    /** The workspace of this id, a new one over the process's configuration repository the first time. */
    public synchronized WorkSpace getWorkSpace(String id) throws WorkSpaceException {
        ConfigRepository repository = ConfigRepositoryFactory.getConfigRepository();
        if (repository == null) {
            throw new WorkSpaceException("no configuration repository in this process", null);
        }
        return workSpaces.computeIfAbsent(id, i -> new WorkSpace(repository));
    }

    /** Drops the workspace and its unsynched changes. */
    public synchronized void removeWorkSpace(String id) throws WorkSpaceException {
        workSpaces.remove(id);
    }
}
