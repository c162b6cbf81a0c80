// Stand-in for the application server's part of this name: a client of another process's MBeans.
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.io.IOException;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

/**
 * In this stub AdminClient is a class that wraps one MBeanServerConnection, unlike the application
 * server's AdminClient, which is an interface.
 */
public class AdminClient {
    private final MBeanServerConnection connection;

    public AdminClient(MBeanServerConnection connection) {
        this.connection = connection;
    }

    public Set queryNames(ObjectName name, QueryExp query) throws ConnectorException {
        try {
            return connection.queryNames(name, query);
        } catch (IOException e) {
            throw new ConnectorException("queryNames failed", e);
        }
    }

    public Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
            throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException {
        try {
            return connection.invoke(name, operation, params, signature);
        } catch (IOException e) {
            throw new ConnectorException("invoke failed", e);
        }
    }
}
