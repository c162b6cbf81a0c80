// Stand-in for the application server's part of this name: a listener of the configuration repository's changes.
package com.ibm.websphere.management.repository;

/** Called on the repository's watcher thread: onChangeStart, then onChangeCompletion, for each change set. */
public interface ConfigRepositoryListener {
    void onRepositoryLock();

    void onRepositoryUnlock();

    void onRepositoryEpochRefresh();

    void onChangeStart(ConfigRepositoryEvent event);

    void onChangeCompletion(ConfigRepositoryEvent event);
}
