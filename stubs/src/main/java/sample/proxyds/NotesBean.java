// The sample application's bean: it keeps notes in the database that a resource reference names, through a proxy data source.
package sample.proxyds;

import com.ibm.db2.jcc.DB2Connection;
import com.ibm.websphere.proxyds.WSDataSourceHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * proxyRef is the resource reference of a proxy data source; databaseRef the reference of the
 * data source among the proxy's that the work goes to.
 */
public class NotesBean {
    private Connection connect(String proxyRef, String databaseRef) throws Exception {
        InitialContext ctx = new InitialContext();
        WSDataSourceHelper helper = (WSDataSourceHelper) ctx.lookup(WSDataSourceHelper.JNDI_NAME);
        helper.setCurrentDataSourceJndiName(helper.resolveDataSourceReference(databaseRef));
        return ((DataSource) ctx.lookup("java:comp/env/" + proxyRef)).getConnection();
    }

    public String write(String proxyRef, String databaseRef, int id, String text) throws Exception {
        try (Connection c = connect(proxyRef, databaseRef);
             PreparedStatement ps = c.prepareStatement("insert into notes(id, text) values (?, ?)")) {
            ps.setInt(1, id);
            ps.setString(2, text);
            return ps.executeUpdate() + " row written to " + databaseRef;
        }
    }

    public String read(String proxyRef, String databaseRef) throws Exception {
        StringBuilder rows = new StringBuilder(databaseRef + ":");
        try (Connection c = connect(proxyRef, databaseRef);
             PreparedStatement ps = c.prepareStatement("select id, text from notes order by id");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                rows.append(" ").append(rs.getInt(1)).append("=").append(rs.getString(2));
            }
        }
        return rows.toString();
    }

    /** Works for the given number of milliseconds: a request as slow as its input asks. */
    public String work(int ms) throws InterruptedException {
        Thread.sleep(ms);
        return "worked " + ms + " ms";
    }

    /** Sets and reads back the client user and package set of a vendor driver's connection. */
    public String clientInfo(String proxyRef, String databaseRef, String user, String packageSet) throws Exception {
        try (Connection c = connect(proxyRef, databaseRef)) {
            DB2Connection vendor = (DB2Connection) c;
            vendor.setDB2ClientUser(user);
            vendor.setDB2CurrentPackageSet(packageSet);
            return "client user " + vendor.getDB2ClientUser() + ", package set " + vendor.getDB2CurrentPackageSet()
                    + ", correlator " + vendor.getDB2Correlator();
        }
    }
}
