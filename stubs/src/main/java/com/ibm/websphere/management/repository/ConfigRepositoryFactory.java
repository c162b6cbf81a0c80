// Stand-in for the application server's part of this name: gives the process's configuration repository.
package com.ibm.websphere.management.repository;

public class ConfigRepositoryFactory {
    private static ConfigRepository repository;

    public static ConfigRepository getConfigRepository() {
        return repository;
    }

    /** Called by the launcher when it starts a process. */
    public static void setConfigRepository(ConfigRepository configRepository) {
        repository = configRepository;
    }
}
