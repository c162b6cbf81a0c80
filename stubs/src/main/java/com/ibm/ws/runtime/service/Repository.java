// Stand-in for the application server's part of this name: the repository service, the cell's documents as config model objects.
package com.ibm.ws.runtime.service;

import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.models.config.ConfigResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.emf.ecore.resource.Resource;

/** The process's repository service: its config root reads the documents of the process's cell. */
public class Repository {
    private final ConfigRoot configRoot;

    public Repository(ConfigRepository repository, String cellName) {
        configRoot = new ConfigRoot(repository, "cells/" + cellName + "/");
    }

    public ConfigRoot getConfigRoot() {
        return configRoot;
    }

    /** The documents under the cell's folder. */
    public static class ConfigRoot {
        private final ConfigRepository repository;
        private final String base;

        ConfigRoot(ConfigRepository repository, String base) {
            this.repository = repository;
            this.base = base;
        }

        /** The document at uri (relative to the cell, scope 0), loaded; FileNotFoundException when it is absent. */
        public Resource getResource(int scope, String uri) throws IOException {
            File file = repository.file(base + uri);
            if (!file.isFile()) {
                throw new FileNotFoundException(base + uri);
            }
            return ConfigResource.load(file);
        }
    }
}
