package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.rsadapter.jdbc.NativeDataSourceAccessor;
import com.ibm.ws.rsadapter.jdbc.WSJdbcDataSource;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Base (abstract) class for the proxy data sources.
 */
public abstract class DataSourceProxy {

   /**
    * Trace component for this class, registered under the proxy data source group and message
    * bundle.
    */
   private static TraceComponent tc = Tr.register
                              (DataSourceProxy.class, 
                               Messages.PROXYDS_GROUP, 
                               Messages.PROXYDS_RESOURCE_BUNDLE);

   // Properties
   protected HashMap dsMap = null;
   protected PrintWriter logWriter = null;
   protected boolean isLogWriterSet = false;
   protected int loginTimeout; 
   protected boolean isLoginTimeoutSet = false;
   protected int statementCacheSize = -1;
   protected Map cacheSizes = null;

   protected Class nativeDSClass;
   protected boolean isDataSourceLookedUp = false;

   private String jndiNames = null;
   protected String[] jndiNameArray = null;

   /**
    * Sets the JNDI names of the jdbc data sources of which
    * this class is a proxy. Multiple jdbc data sources
    * are separated by ';'.
    *
    * @param  jndiNames     jndi application names.
    */
   public void setJndiNames(String jndiNames) {

      if (tc.isDebugEnabled()) {
         Tr.debug(tc, "setJndiNames", new Object[] {this, jndiNames});
      }

      this.jndiNames = jndiNames;

      // now we want to break this up by ; and put them in a string array.

      StringTokenizer tokens = new StringTokenizer(jndiNames, ";");
      // Sized from countTokens before reading the tokens, so the array holds exactly the non-empty
      // names. For example "jdbc/a;;jdbc/b" gives ["jdbc/a", "jdbc/b"], because StringTokenizer
      // skips empty tokens. A null argument throws NullPointerException from StringTokenizer.
      jndiNameArray = new String[tokens.countTokens()]; 

      int i=0;

      while (tokens.hasMoreTokens()) {
         String token = tokens.nextToken();
         jndiNameArray[i++] = token;
      }
   }

   /*
    * This method looks up and stores the actual datasources
    * specified by the various JNDI names. At the end of this method,
    * dsMap has the native ds stored against each JNDI name specified.
    */

   protected synchronized void lookUpDataSources() throws SQLException {

      if (tc.isEntryEnabled())  
         Tr.entry(tc, "lookUpDataSources", new Object[] {this,jndiNames});

      try {
         // A fresh map is built on every call. If a lookup fails partway through, dsMap keeps only
         // the earlier names and isDataSourceLookedUp stays false.
         dsMap = new HashMap(jndiNameArray.length);

                                               // get the Context
         InitialContext ctx = new InitialContext();

         WSJdbcDataSource ds = null;
         for (int i=0; i<jndiNameArray.length; i++) {
            // A bound object that is not a WSJdbcDataSource raises ClassCastException, which is
            // not converted to SQLException.
            ds = (WSJdbcDataSource) ctx.lookup(jndiNameArray[i]);
            // store the native DS rather than the WebSphere wrapper
            
            Object nativeDS = NativeDataSourceAccessor.getNativeDS(ds);            
            
            // remember the class of the underlying DS to choose the connection proxy type
            nativeDSClass = nativeDS.getClass();

            if (tc.isDebugEnabled())
               Tr.debug(tc, "lookUpDataSources", new String[] {
                 "DataSource being looked up: " + ds,
                 "Native DataSource: " + nativeDS});
              
            dsMap.put(jndiNameArray[i], nativeDS); 
         }
      }
      catch (NamingException ne) {
         FFDCFilter.processException(ne, getClass().getName()+".lookUpDataSources", "139", this);

         SQLException sqlxe = new SQLException("NamingException caught when looking up DataSources.");
         // Chains the NamingException so callers of this SQLException can still see the lookup
         // failure.
         sqlxe.initCause(ne);

         throw sqlxe;
      }

      isDataSourceLookedUp = true;

      if (tc.isEntryEnabled())  
         Tr.exit(tc, "lookUpDataSources");
   }

   /**
    * If a single value is given, all the underlying datasources will have
    * statement cache size set to this value. Otherwise the ';'-separated
    * values are assigned to the JNDI names in order.
    */

   public void setStatementCacheSizes(String sizes) {

      if (tc.isEntryEnabled())
         Tr.entry(tc, "setStatementCacheSizes", new Object[] {this, sizes});

      // setJndiNames must run first. The values map to the names by position, so there can be no
      // more sizes than names.
      StringTokenizer tokens = new StringTokenizer(sizes, ";");
      int size = tokens.countTokens();

      // A single value goes to statementCacheSize and leaves cacheSizes as it was. An empty string
      // yields zero tokens and takes the map branch, leaving the map empty.
      if (size == 1) {

         try {
            statementCacheSize = new Integer(tokens.nextToken()).intValue();
            // Only NumberFormatException is caught and recorded below; this
            // IllegalArgumentException propagates without FFDC.
            if (statementCacheSize < 0) 
               throw new IllegalArgumentException("The statement cache size cannot be a negative value.");
         }
         catch (NumberFormatException nfe) {
            FFDCFilter.processException(nfe, getClass().getName()+".setStatementCacheSizes", "182", this);
            throw nfe;
         }

         if (tc.isEntryEnabled())
            Tr.exit(tc, "setStatementCacheSizes", "All the underlying datasources have statement cache size as "+statementCacheSize);
      }
      else {
         // create the map and put the names in and also put the (int) values in
         cacheSizes = new HashMap(size);

         int i = 0;
         try {
            while (tokens.hasMoreTokens()) {
               String token = tokens.nextToken();
               int tmp = new Integer(token).intValue();
               if (tmp < 0) 
                  throw new IllegalArgumentException("The statement cache size cannot be a negative value.");

               // Pairs by position: "10;20" with names "jdbc/a;jdbc/b" gives {jdbc/a=10,
               // jdbc/b=20}.
               cacheSizes.put(jndiNameArray[i++], new Integer(tmp));
            }
         }
         catch (NumberFormatException nfe) {
            FFDCFilter.processException(nfe, getClass().getName()+".setStatementCacheSizes", "209", this);
            throw nfe;
         }

         if (tc.isEntryEnabled())
            Tr.exit(tc, "setStatementCacheSizes");
      }
   }

   /**
    * Returns a DB2-specific proxy when the native data source is a
    * DB2 JCC pooled or XA data source, otherwise a plain proxy.
    */
   protected ConnectionProxy createConnectionProxy() {

      // nativeDSClass is set only by lookUpDataSources, so this must run after a successful
      // lookup.
      if (nativeDSClass.getName().equals("com.ibm.db2.jcc.DB2ConnectionPoolDataSource") ||
          nativeDSClass.getName().equals("com.ibm.db2.jcc.DB2XADataSource"))
         return new DB2ConnectionProxy(this);
      else
         return new ConnectionProxy(this);
   }

   protected ConnectionProxy createConnectionProxy(String user, String pwd) {

      if (nativeDSClass.getName().equals("com.ibm.db2.jcc.DB2ConnectionPoolDataSource") ||
          nativeDSClass.getName().equals("com.ibm.db2.jcc.DB2XADataSource"))
         return new DB2ConnectionProxy(this, user, pwd);
      else
         return new ConnectionProxy(this, user, pwd);
   }

    public abstract ConnectionComposite getConnection(String jndiName) 
                                                        throws SQLException;  

    public abstract ConnectionComposite getConnection(String jndiName, String  user, String password) 
                                                        throws SQLException;  

}
