// Stand-in for the application server's part of this name: an application server's web container, serving its web modules and recording their webAppModule statistics.
package com.ibm.ws.webcontainer;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.StatsImpl;
import com.ibm.websphere.pmi.stat.TimeStatisticImpl;
import com.ibm.ws.pmi.server.PmiRegistry;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.ee8.servlet.FilterHolder;
import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves the web modules of the server's applications.xml ({@code <webModule uri="notes.war" contextRoot="/notes"
 * servletClass="..."/>}, the servlet at every path of the context) with Jetty at the WC_defaulthost endpoint of the
 * server's serverindex.xml entry, until the process ends. Each request counts in the process's PMI module
 * webAppModule: statistic 11 the requests, 13 their service time (ms).
 */
public class WebContainer implements Filter {
    private static final TraceComponent tc = Tr.register(WebContainer.class, "WebContainer", null);
    public static final int REQUEST_COUNT = 11;
    public static final int SERVICE_TIME = 13;

    private final CountStatisticImpl requests;
    private final TimeStatisticImpl serviceTime;

    private WebContainer() {
        StatsImpl module = PmiRegistry.getModule("webAppModule");
        requests = (CountStatisticImpl) module.addStatistic(new CountStatisticImpl(REQUEST_COUNT));
        serviceTime = (TimeStatisticImpl) module.addStatistic(new TimeStatisticImpl(SERVICE_TIME));
    }

    /** Starts the web container of this server when its applications.xml has web modules and it has a WC_defaulthost. */
    public static void start() {
        AdminService admin = AdminServiceFactory.getAdminService();
        File node = new File(admin.getConfigRoot(), "cells/" + admin.getCellName() + "/nodes/" + admin.getNodeName());
        File applications = new File(node, "servers/" + admin.getProcessName() + "/applications.xml");
        try {
            NodeList modules = applications.isFile() ? DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(applications).getElementsByTagName("webModule") : null;
            String address = admin.getEndpointAddress(admin.getNodeName(), admin.getProcessName(), "WC_defaulthost");
            if (modules == null || modules.getLength() == 0 || address == null) {
                return;
            }
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost(address.substring(0, address.lastIndexOf(':')));
            connector.setPort(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
            server.addConnector(connector);
            WebContainer container = new WebContainer();
            Handler.Sequence contexts = new Handler.Sequence();
            for (int i = 0; i < modules.getLength(); i++) {
                Element module = (Element) modules.item(i);
                ServletContextHandler context = new ServletContextHandler();
                context.setContextPath(module.getAttribute("contextRoot"));
                context.addFilter(new FilterHolder(container), "/*", EnumSet.of(DispatcherType.REQUEST));
                context.addServlet(module.getAttribute("servletClass"), "/*");
                contexts.addHandler(context);
            }
            server.setHandler(contexts);
            server.setStopAtShutdown(true);
            server.start();
            Tr.audit(tc, "Web container listening at http://" + address + ", " + modules.getLength() + " web module(s)");
        } catch (Exception e) {
            throw new IllegalStateException("web container not started: " + e, e);
        }
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        long start = System.currentTimeMillis();
        try {
            chain.doFilter(request, response);
        } finally {
            serviceTime.add(System.currentTimeMillis() - start);
            requests.increment();
        }
    }
}
