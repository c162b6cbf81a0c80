// Stand-in for the application server's part of this name: creating the data sources of the configuration.
package com.ibm.ws.rsadapter.jdbc;

import com.ibm.websphere.naming.JndiHelper;
import com.ibm.websphere.rsadapter.GenericDataStoreHelper;
import com.ibm.ws.tx.TranManager;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Properties;
import javax.naming.InitialContext;
import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads resources.xml of the server: each dataSource element names the vendor data source class,
 * its bean properties, the data store helper and the JNDI name. Each is created, wrapped in a
 * WSJdbcDataSource and bound; then the transaction manager recovers each XA data source.
 */
public class DataSourceConfigurator {
    public static void configure(File resourcesXml) throws Exception {
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(resourcesXml)
                .getElementsByTagName("dataSource");
        InitialContext ctx = new InitialContext();
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            Object ds = Class.forName(e.getAttribute("className")).getConstructor().newInstance();
            NodeList props = e.getElementsByTagName("property");
            for (int j = 0; j < props.getLength(); j++) {
                Element p = (Element) props.item(j);
                // Each property is set from the name and value attributes only, and setProperty
                // converts the value just for int and boolean setters; WebSphere's resources.xml
                // instead gives each data source property an explicit type attribute.
                setProperty(ds, p.getAttribute("name"), p.getAttribute("value"));
            }
            GenericDataStoreHelper helper = (GenericDataStoreHelper) Class.forName(e.getAttribute("helper"))
                    .getConstructor(Properties.class).newInstance(new Properties());
            JndiHelper.recursiveRebind(ctx, e.getAttribute("jndiName"), new WSJdbcDataSource(ds, helper));
        }
        for (int i = 0; i < list.getLength(); i++) {
            String jndiName = ((Element) list.item(i)).getAttribute("jndiName");
            Object ds = ((WSJdbcDataSource) ctx.lookup(jndiName)).nativeDS;
            if (ds instanceof XADataSource) {
                XAConnection xaConn = ((XADataSource) ds).getXAConnection();
                try {
                    int n = TranManager.recover(xaConn.getXAResource()).size();
                    System.out.println("Transaction recovery of " + jndiName + ": " + n + " in-doubt transactions completed");
                } finally {
                    xaConn.close();
                }
            }
        }
    }

    private static void setProperty(Object bean, String name, String value) throws Exception {
        for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
            Method setter = pd.getWriteMethod();
            if (pd.getName().equals(name) && setter != null) {
                Class<?> type = setter.getParameterTypes()[0];
                setter.invoke(bean, type == int.class ? Integer.valueOf(value)
                        : type == boolean.class ? Boolean.valueOf(value) : value);
                return;
            }
        }
        throw new IllegalArgumentException("No property " + name + " in " + bean.getClass().getName());
    }
}
