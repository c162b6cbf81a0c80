package com.ibm.ws.odc.cell;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.ws.runtime.service.Repository;

import java.io.File;
import java.io.FileFilter;

/** The base of the builders of parts of the target tree: the process, its configuration folder and repository. */
public abstract class TreeBuilderHelper {
    /** The separator of the names in a repository uri. */
    public static final String SEP = "/";

    protected final AdminService adminService = AdminServiceFactory.getAdminService();

    /** Accepts folders. */
    protected final FileFilter directoryFilter = File::isDirectory;

    /** The folder of the cell, or of a node of it, or of a server of the node, in the configuration folder. */
    protected String getDir(String cell, String node, String server) throws Exception {
        String dir = joinDir(joinDir(adminService.getConfigRoot().getPath(), "cells"), cell);
        if (node != null) {
            dir = joinDir(joinDir(dir, "nodes"), node);
            if (server != null) {
                dir = joinDir(joinDir(dir, "servers"), server);
            }
        }
        return dir;
    }

    protected String joinDir(String dir, String child) {
        return dir + File.separator + child;
    }

    /** The process's repository service, whose config root reads the cell's documents. */
    protected Repository getRepository(String cell, String node, String server) throws Exception {
        Repository repository = (Repository) ComponentImpl.SERVICES.get(Repository.class);
        if (repository == null) {
            throw new Exception("no repository service in this process");
        }
        return repository;
    }
}
