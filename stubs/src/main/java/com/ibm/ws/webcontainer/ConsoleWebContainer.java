// Stand-in for the application server's part of this name: the deployment manager's console web container, with the console page that stores a tree map.
package com.ibm.ws.webcontainer;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.treemap.TreeMap;
import com.ibm.ws.treemap.TreeMapRepository;
import com.ibm.ws.treemap.servlet.TreeMapGenServlet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * Serves the console servlets with Jetty on 127.0.0.1, port from the system property
 * xd.console.port (default 9060, 0 for any free port), context /console, until the process ends. The
 * launcher starts it on the deployment manager. Before that it builds the tree map of the cell from
 * cells/&lt;cell&gt;/treemap.txt in the configuration folder (lines
 * "&lt;item&gt;/&lt;item&gt;/...=&lt;weight&gt;", '#' starts a comment) and stores it under the cell's name,
 * widget id tmw_&lt;cell&gt;.
 */
public class ConsoleWebContainer {
    private static final TraceComponent tc = Tr.register(ConsoleWebContainer.class, "Console", null);
    public static final String CONTEXT = "/console";

    private final Server server = new Server();
    private final ServerConnector connector = new ServerConnector(server);

    public static ConsoleWebContainer start() {
        AdminService admin = AdminServiceFactory.getAdminService();
        String cell = admin.getCellName();
        File input = new File(admin.getConfigRoot(), "cells/" + cell + "/treemap.txt");
        ConsoleWebContainer container = new ConsoleWebContainer();
        try {
            if (input.isFile()) {
                TreeMap treeMap = new TreeMap(cell, cell, 600, 400);
                for (String line : Files.readAllLines(input.toPath(), StandardCharsets.UTF_8)) {
                    int equals = line.indexOf('=');
                    if (line.trim().startsWith("#") || equals < 0) continue;
                    TreeMap.Item item = treeMap.getRoot();
                    for (String name : line.substring(0, equals).trim().split("/")) item = item.child(name.trim());
                    item.setWeight(Double.parseDouble(line.substring(equals + 1).trim()));
                }
                TreeMapRepository.getInstance().storeTreeMap(cell, "tmw_" + cell, treeMap);
            }
            container.connector.setHost("127.0.0.1");
            container.connector.setPort(Integer.getInteger("xd.console.port", 9060));
            container.server.addConnector(container.connector);
            ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
            context.setContextPath(CONTEXT);
            context.addServlet(TreeMapGenServlet.class, "/TreeMapGenServlet");
            container.server.setHandler(context);
            // Stops with the process.
            container.server.setStopAtShutdown(true);
            container.server.start();
        } catch (Exception e) {
            throw new IllegalStateException("console web container not started: " + e, e);
        }
        Tr.audit(tc, "Console web container listening at http://127.0.0.1:" + container.getPort() + CONTEXT);
        return container;
    }

    public int getPort() {
        return connector.getLocalPort();
    }

}
