// Stand-in for the application server's part of this name: the vendor driver's connection extensions.
package com.ibm.db2.jcc;

import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

public interface DB2Connection extends Connection {
    void setDB2ClientUser(String user) throws SQLException;
    void setDB2ClientWorkstation(String workstation) throws SQLException;
    void setDB2ClientApplicationInformation(String info) throws SQLException;
    void setDB2ClientAccountingInformation(String info) throws SQLException;
    String getDB2ClientUser() throws SQLException;
    String getDB2ClientWorkstation() throws SQLException;
    String getDB2ClientApplicationInformation() throws SQLException;
    String getDB2ClientAccountingInformation() throws SQLException;
    void setJCCLogWriter(PrintWriter out, int traceLevel) throws SQLException;
    void setJCCLogWriter(PrintWriter out) throws SQLException;
    PrintWriter getJCCLogWriter() throws SQLException;
    PrintWriter getJccLogWriter() throws SQLException;
    void setJccLogWriter(PrintWriter out, int traceLevel) throws SQLException;
    void setJccLogWriter(PrintWriter out) throws SQLException;
    void setJccLogWriter(String fileName, boolean append, int traceLevel) throws SQLException;
    void unsetJccLogWriter() throws SQLException;
    void setDB2CurrentPackageSet(String packageSet) throws SQLException;
    String getDB2CurrentPackageSet() throws SQLException;
    void setDB2CurrentPackagePath(String packagePath) throws SQLException;
    String getDB2CurrentPackagePath() throws SQLException;
    String getDB2Correlator() throws SQLException;
    void setDB2eWLMCorrelator(byte[] correlator) throws SQLException;
    DB2SystemMonitor getDB2SystemMonitor() throws SQLException;
    void enableJccDateTimeMutation(boolean on) throws SQLException;
    void removeDB2JavaStoredProcedure(String name) throws SQLException;
    void installDB2JavaStoredProcedure(InputStream jar, int length, String name) throws SQLException;
    void replaceDB2JavaStoredProcedure(InputStream jar, int length, String name) throws SQLException;
    boolean isDB2GatewayConnection() throws SQLException;
    void resetDB2Connection() throws SQLException;
    void resetDB2Connection(String user, String password, DB2BaseDataSource ds) throws SQLException;
}
