/*
 * Wraps a physical callable statement so that calls addressing parameters by position pass
 * straight through to it. Every call addressing a parameter by name throws an unchecked
 * UnsupportedOperationException instead, and so does getURL by position. The wrapper shares the
 * connComp and nativePs fields of its PreparedStatementWrapper superclass. Close either hands the
 * wrapper, with its physical statement still open, back to the ConnectionComposite statement cache
 * under csCacheKey, or it closes the physical statement and drops both references. The composite
 * later hands a cached wrapper out again through getStatement, which removes it from the cache. If
 * the cache overflows, the composite instead closes the wrapper's physical statement and then
 * calls cleanup.
 */
package com.ibm.ws.proxyds;

import com.ibm.ws.rsadapter.spi.CSCacheKey;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * A CallableStatementWrapper object wraps a physical CallableStatement.
 * 
 * Calls that address parameters by index are delegated to the physical
 * statement; calls that address parameters by name are not supported and
 * throw an UnsupportedOperationException.
 * 
 * When a cache key is set, closing the wrapper returns it to the statement
 * cache of its ConnectionComposite instead of closing the physical statement.
 *
 */
public class CallableStatementWrapper extends PreparedStatementWrapper implements java.sql.CallableStatement {

    //-----------------
    // Data Members    
    //-----------------	

    /**    
     * A physical CallableStatement from the underneath db connection     
     */
    private CallableStatement nativeCs = null;

    /**
     * The cache key under which this statement is returned to the statement cache on close
     */
    private CSCacheKey csCacheKey = null;

    //-----------------------
    // Constructor Method
    //-----------------------

    /**
     * Creates a wrapper around the given CallableStatement of the given ConnectionComposite.
     * The statement is not cached on close.
     */
    public CallableStatementWrapper(ConnectionComposite connComp, CallableStatement nativeCs) {
        // The superclass receives the same statement and owns the connComp and nativePs fields
        // that close and cleanup read and clear. Because csCacheKey stays null here, close takes
        // the physical-close path unless setCsCacheKey supplies a key first.
        super(connComp, nativeCs);
        // The statement is also kept under the CallableStatement type, so the out-parameter
        // registration and output getters below can call it without a cast.
        this.nativeCs = nativeCs;
    }

    /**
     * Creates a wrapper around the given CallableStatement of the given ConnectionComposite.
     * The statement is returned to the statement cache under the given key on close.
     */
    public CallableStatementWrapper(ConnectionComposite connComp,
                                    CallableStatement nativeCs, CSCacheKey csCacheKey) {
        // This is the same setup as the two-argument constructor. The only difference is that
        // csCacheKey starts non-null, so the first close puts the wrapper into the cache instead
        // of closing the physical statement.
        super(connComp, nativeCs);
        this.csCacheKey = csCacheKey;
        this.nativeCs = nativeCs;
    }

    /**
     * The key alone decides the path. With a key, the wrapper is returned to connComp's cache and
     * the physical statement stays open for reuse. Without a key, the physical statement is closed
     * and both references are dropped.
     */
    public void close() throws SQLException {
        // cacheStatement adds this wrapper to the CacheMap, and if the map is full it gives back a
        // discarded entry that destroyStatement closes physically and then cleans up. For example,
        // with a cache of size 2 already holding wrappers A and B, closing C adds C and the
        // returned entry is closed, so the map still holds two statements. CSCacheKey is passed
        // where a StatementCacheKey is expected, so it is that type or a subtype.
        if (csCacheKey != null)
            connComp.cacheStatement(this, csCacheKey);
        else if (nativePs != null) {
            // This is reached only with no key and a statement still present. If the physical
            // close throws SQLException, the two assignments below are skipped and the exception
            // reaches the caller.
            nativePs.close();
            // Clearing connComp and nativePs makes any later close without a key do nothing,
            // because the nativePs check above then fails.
            connComp = null;
            nativePs = null;
        }
    }

    /**
     * Registration is by position, starting at 1. JDBC expects an out parameter to be registered
     * before the statement runs, so the getters below can read it afterwards. sqlType is a
     * java.sql.Types code.
     */
    public void registerOutParameter(int parameterIndex, int sqlType)
                                    throws SQLException {
        nativeCs.registerOutParameter(parameterIndex, sqlType);
    }

    /**
     * The scale form is used for NUMERIC and DECIMAL out parameters. It gives the number of digits
     * after the decimal point to read back.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale)
                                    throws SQLException {
        nativeCs.registerOutParameter(parameterIndex, sqlType, scale);
    }

    /**
     * Reports whether the value last read by any getter of this wrapper was SQL NULL. Every
     * positional getter reads from the same nativeCs, so call this directly after the getter it
     * concerns, before reading another parameter.
     */
    public boolean wasNull()
                    throws SQLException {
        return nativeCs.wasNull();
    }

    /**
     * Output parameters are read by the same one-based positions used when they were registered.
     * The wrapper adds no checks of its own, so a bad index fails inside the driver with
     * SQLException.
     */
    public String getString(int parameterIndex)
                    throws SQLException {
        return nativeCs.getString(parameterIndex);
    }

    /**
     * The driver returns false for SQL NULL, so only wasNull can tell a NULL apart from a real
     * false.
     */
    public boolean getBoolean(int parameterIndex)
                    throws SQLException {
        return nativeCs.getBoolean(parameterIndex);
    }

    /**
     * Primitive getters such as this return 0 for SQL NULL; call wasNull afterwards to tell the
     * two apart.
     */
    public byte getByte(int parameterIndex)
                    throws SQLException {
        return nativeCs.getByte(parameterIndex);
    }

    public short getShort(int parameterIndex)
                    throws SQLException {
        return nativeCs.getShort(parameterIndex);
    }

    /**
     * Any narrowing of a wider database value, and any failure it causes, is left to the driver;
     * the wrapper performs no conversion.
     */
    public int getInt(int parameterIndex)
                    throws SQLException {
        return nativeCs.getInt(parameterIndex);
    }

    public long getLong(int parameterIndex)
                    throws SQLException {
        return nativeCs.getLong(parameterIndex);
    }

    public float getFloat(int parameterIndex)
                    throws SQLException {
        return nativeCs.getFloat(parameterIndex);
    }

    /**
     * Like the other primitive getters, this yields 0 for SQL NULL rather than throwing.
     */
    public double getDouble(int parameterIndex)
                    throws SQLException {
        return nativeCs.getDouble(parameterIndex);
    }

    /**
     * The form that takes a scale is deprecated in JDBC in favour of the one-argument
     * getBigDecimal further down. It is still forwarded unchanged.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale)
                    throws SQLException {
        return nativeCs.getBigDecimal(parameterIndex, scale);
    }

    /**
     * Reference results such as this array come back as null for SQL NULL, so no wasNull call is
     * needed to detect it.
     */
    public byte[] getBytes(int parameterIndex)
                    throws SQLException {
        return nativeCs.getBytes(parameterIndex);
    }

    /**
     * Without a Calendar, the driver builds the value in its default time zone; the Calendar
     * overloads further down are for other zones.
     */
    public java.sql.Date getDate(int parameterIndex)
                    throws SQLException {
        return nativeCs.getDate(parameterIndex);
    }

    public java.sql.Time getTime(int parameterIndex)
                    throws SQLException {
        return nativeCs.getTime(parameterIndex);
    }

    public java.sql.Timestamp getTimestamp(int parameterIndex)
                    throws SQLException {
        return nativeCs.getTimestamp(parameterIndex);
    }

    /**
     * The Java type of the result follows the SQL type the parameter was registered with, as
     * mapped by the driver.
     */
    public java.lang.Object getObject(int parameterIndex)
                    throws SQLException {
        return nativeCs.getObject(parameterIndex);
    }

    /**
     * Unlike the deprecated overload above, the scale of the result comes from the database value
     * itself.
     */
    public java.math.BigDecimal getBigDecimal(int parameterIndex)
                    throws SQLException {
        return nativeCs.getBigDecimal(parameterIndex);
    }

    /**
     * The map is passed through unchanged. It maps SQL user-defined type names to Java classes for
     * this one call only.
     */
    public java.lang.Object getObject(int parameterIndex, java.util.Map map)
                    throws SQLException {
        return nativeCs.getObject(parameterIndex, map);
    }

    /**
     * Ref, Blob, Clob and Array results are the driver's own objects tied to the physical
     * connection; they are returned without wrapping.
     */
    public java.sql.Ref getRef(int parameterIndex)
                    throws SQLException {
        return nativeCs.getRef(parameterIndex);
    }

    public java.sql.Blob getBlob(int parameterIndex)
                    throws SQLException {
        return nativeCs.getBlob(parameterIndex);
    }

    public java.sql.Clob getClob(int parameterIndex)
                    throws SQLException {
        return nativeCs.getClob(parameterIndex);
    }

    public java.sql.Array getArray(int parameterIndex)
                    throws SQLException {
        return nativeCs.getArray(parameterIndex);
    }

    /**
     * The Calendar supplies the time zone used to build the value when the database value carries
     * none. The same holds for the Time and Timestamp overloads below.
     */
    public java.sql.Date getDate(int parameterIndex, java.util.Calendar calendar)
                    throws SQLException {
        return nativeCs.getDate(parameterIndex, calendar);
    }

    public java.sql.Time getTime(int parameterIndex, java.util.Calendar calendar)
                    throws SQLException {
        return nativeCs.getTime(parameterIndex, calendar);
    }

    public java.sql.Timestamp getTimestamp(int parameterIndex, java.util.Calendar calendar)
                    throws SQLException {
        return nativeCs.getTimestamp(parameterIndex, calendar);
    }

    /**
     * The typeName form is for user-defined, REF and array out parameters, where the SQL type code
     * alone does not identify the type.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, java.lang.String typeName)
                    throws SQLException {
        nativeCs.registerOutParameter(parameterIndex, sqlType, typeName);
    }

    /**
     * Out parameters can be registered only by position. This named form and its two siblings
     * throw UnsupportedOperationException, which is unchecked, so callers that catch only
     * SQLException will not handle it. Nothing reaches the physical statement.
     */
    public void registerOutParameter(java.lang.String parameterName, int sqlType)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#registerOutParameter(java.lang.String, int) is not supported in WebSphere");
    }

    public void registerOutParameter(java.lang.String parameterName, int sqlType, int scale)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#registerOutParameter(java.lang.String, int, int) is not supported in WebSphere");
    }

    public void registerOutParameter(java.lang.String parameterName, int sqlType, java.lang.String typeName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#registerOutParameter(java.lang.String, int, java.lang.String) is not supported in WebSphere");
    }

    /**
     * Unlike the other positional getters, this one is not delegated and throws even though it
     * takes an index.
     */
    public java.net.URL getURL(int parameterIndex)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getURL(int) is not supported in WebSphere");
    }

    /**
     * Each named setter throws before touching nativeCs, so a failed call leaves any parameter
     * values already bound unchanged.
     */
    public void setURL(java.lang.String parameterName, java.net.URL param)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setURL(java.lang.String, java.net.URL) is not supported in WebSphere");
    }

    /**
     * Only the named forms of the setters are declared in this class. Binding inputs by position
     * therefore has to go through the positional methods inherited from the superclass.
     */
    public void setNull(java.lang.String parameterName, int sqlType)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setNull(java.lang.String, int) is not supported in WebSphere");
    }

    public void setBoolean(java.lang.String parameterName, boolean x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setBoolean(java.lang.String, boolean) is not supported in WebSphere");
    }

    public void setByte(java.lang.String parameterName, byte x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setByte(java.lang.String, byte) is not supported in WebSphere");
    }

    public void setShort(java.lang.String parameterName, short x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setShort(java.lang.String, short) is not supported in WebSphere");
    }

    public void setInt(java.lang.String parameterName, int x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setInt(java.lang.String, int) is not supported in WebSphere");
    }

    public void setLong(java.lang.String parameterName, long x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setLong(java.lang.String, long) is not supported in WebSphere");
    }

    public void setFloat(java.lang.String parameterName, float x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setFloat(java.lang.String, float) is not supported in WebSphere");
    }

    public void setDouble(java.lang.String parameterName, double x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setDouble(java.lang.String, double) is not supported in WebSphere");
    }

    public void setBigDecimal(java.lang.String parameterName, java.math.BigDecimal x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setBigDecimal(java.lang.String, java.math.BigDecimal) is not supported in WebSphere");
    }

    public void setString(java.lang.String parameterName, java.lang.String x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setString(java.lang.String, java.lang.String) is not supported in WebSphere");
    }

    public void setBytes(java.lang.String parameterName, byte[] x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setBytes(java.lang.String, byte[]) is not supported in WebSphere");
    }

    public void setDate(java.lang.String parameterName, java.sql.Date x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setDate(java.lang.String, java.sql.Date) is not supported in WebSphere");
    }

    public void setTime(java.lang.String parameterName, java.sql.Time x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setTime(java.lang.String, java.sql.Time) is not supported in WebSphere");
    }

    public void setTimestamp(java.lang.String parameterName, java.sql.Timestamp x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setTimestamp(java.lang.String, java.sql.Timestamp) is not supported in WebSphere");
    }

    /**
     * The int-length stream setters by name also throw. The long-length and length-less forms
     * declared near the end of the class behave the same way.
     */
    public void setAsciiStream(java.lang.String parameterName, java.io.InputStream x, int length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setAsciiStream(java.lang.String, java.io.InputStream, int) is not supported in WebSphere");
    }

    public void setBinaryStream(java.lang.String parameterName, java.io.InputStream x, int length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setBinaryStream(java.lang.String, java.io.InputStream, int) is not supported in WebSphere");
    }

    /**
     * All three named setObject overloads throw, whatever target type or scale is given.
     */
    public void setObject(java.lang.String parameterName, java.lang.Object x, int targetSqlType, int scale)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setObject(java.lang.String, java.lang.Object, int, int) is not supported in WebSphere");
    }

    public void setObject(java.lang.String parameterName, java.lang.Object x, int targetSqlType)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setObject(java.lang.String, java.lang.Object, int) is not supported in WebSphere");
    }

    public void setObject(java.lang.String parameterName, java.lang.Object x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setObject(java.lang.String, java.lang.Object) is not supported in WebSphere");
    }

    public void setCharacterStream(java.lang.String parameterName, java.io.Reader reader, int length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setCharacterStream(java.lang.String, java.io.Reader, int) is not supported in WebSphere");
    }

    public void setDate(java.lang.String parameterName, java.sql.Date x, java.util.Calendar cal)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setDate(java.lang.String, java.sql.Date, java.util.Calendar) is not supported in WebSphere");
    }

    public void setTime(java.lang.String parameterName, java.sql.Time x, java.util.Calendar cal)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setTime(java.lang.String, java.sql.Time, java.util.Calendar) is not supported in WebSphere");
    }

    public void setTimestamp(java.lang.String parameterName, java.sql.Timestamp x, java.util.Calendar cal)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setTimestamp(java.lang.String, java.sql.Timestamp, java.util.Calendar) is not supported in WebSphere");
    }

    /**
     * The named form for user-defined and REF nulls is refused just like the plain setNull by
     * name.
     */
    public void setNull(java.lang.String parameterName, int sqlType, java.lang.String typeName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setNull(java.lang.String, int, java.lang.String) is not supported in WebSphere");
    }

    /**
     * The named getters mirror the positional ones above but never read a value. Code that
     * switches from positions to names compiles, because the interface declares these methods, but
     * fails at run time.
     */
    public java.lang.String getString(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getString(java.lang.String) is not supported in WebSphere");
    }

    public boolean getBoolean(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getBoolean(java.lang.String) is not supported in WebSphere");
    }

    public byte getByte(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getByte(java.lang.String is not supported in WebSphere");
    }

    public short getShort(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getShort(java.lang.String) is not supported in WebSphere");
    }

    /**
     * Since this throws, a caller gets no value to test with wasNull; wasNull still reports the
     * last successful positional read.
     */
    public int getInt(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getInt(java.lang.String) is not supported in WebSphere");
    }

    public long getLong(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getLong(java.lang.String) is not supported in WebSphere");
    }

    public float getFloat(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getFloat(java.lang.String) is not supported in WebSphere");
    }

    public double getDouble(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getDouble(java.lang.String) is not supported in WebSphere");
    }

    public byte[] getBytes(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getBytes(java.lang.String) is not supported in WebSphere");
    }

    public java.sql.Date getDate(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getDate(java.lang.String) is not supported in WebSphere");
    }

    public java.sql.Time getTime(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getTime(java.lang.String) is not supported in WebSphere");
    }

    public java.sql.Timestamp getTimestamp(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getTimestamp(java.lang.String) is not supported in WebSphere");
    }

    /**
     * Both named getObject overloads, with and without a type map, throw.
     */
    public java.lang.Object getObject(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getObject(java.lang.String) is not supported in WebSphere");
    }

    public java.math.BigDecimal getBigDecimal(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getBigDecimal(java.lang.String) is not supported in WebSphere");
    }

    public java.lang.Object getObject(java.lang.String parameterName, java.util.Map map)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getObject(java.lang.String, java.util.Map) is not supported in WebSphere");
    }

    public java.sql.Ref getRef(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getRef(java.lang.String) is not supported in WebSphere");
    }

    /**
     * Named LOB getters throw too, so LOB out parameters can be read only by position.
     */
    public java.sql.Blob getBlob(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getBlob(java.lang.String) is not supported in WebSphere");
    }

    public java.sql.Clob getClob(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getClob(java.lang.String) is not supported in WebSphere");
    }

    public java.sql.Array getArray(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getArray(java.lang.String is not supported in WebSphere");
    }

    /**
     * The Calendar overloads by name throw before the Calendar argument is used.
     */
    public java.sql.Date getDate(java.lang.String parameterName, java.util.Calendar cal)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getDate(java.lang.String, java.util.Calendar) is not supported in WebSphere");
    }

    public java.sql.Time getTime(java.lang.String parameterName, java.util.Calendar cal)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getTime(java.lang.String, java.util.Calendar) is not supported in WebSphere");
    }

    public java.sql.Timestamp getTimestamp(java.lang.String parameterName, java.util.Calendar cal)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Methodjava.sql.CallableStatement#getTimestamp(java.lang.String, java.util.Calendar) is not supported in WebSphere");
    }

    /**
     * Retrieving a URL fails both by name and, as above, by position.
     */
    public java.net.URL getURL(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getURL(java.lang.String) is not supported in WebSphere");
    }

    // JDBC 4 methods: by index delegated, by name not supported

    public <T> T getObject(int parameterIndex, Class<T> type)
                    throws SQLException {
        // The driver is asked to convert the out parameter to the given class. Which conversions
        // succeed, and the exception type for one that does not, depend on the driver.
        return nativeCs.getObject(parameterIndex, type);
    }

    /**
     * The RowId object comes straight from the driver and is not wrapped.
     */
    public java.sql.RowId getRowId(int parameterIndex)
                    throws SQLException {
        return nativeCs.getRowId(parameterIndex);
    }

    /**
     * The NClob is returned as the driver's own object, like the Blob and Clob getters above.
     */
    public java.sql.NClob getNClob(int parameterIndex)
                    throws SQLException {
        return nativeCs.getNClob(parameterIndex);
    }

    public java.sql.SQLXML getSQLXML(int parameterIndex)
                    throws SQLException {
        // The SQLXML value is handed back unwrapped; reading it goes directly to the driver.
        return nativeCs.getSQLXML(parameterIndex);
    }

    public java.lang.String getNString(int parameterIndex)
                    throws SQLException {
        // This reads national-character out parameters, such as NCHAR or NVARCHAR, as a Java
        // String.
        return nativeCs.getNString(parameterIndex);
    }

    public java.io.Reader getNCharacterStream(int parameterIndex)
                    throws SQLException {
        // The returned Reader belongs to the driver; the wrapper neither tracks nor closes it.
        return nativeCs.getNCharacterStream(parameterIndex);
    }

    public java.io.Reader getCharacterStream(int parameterIndex)
                    throws SQLException {
        // Like getNCharacterStream, this returns the driver's Reader directly, positioned at the
        // start of the value.
        return nativeCs.getCharacterStream(parameterIndex);
    }

    /**
     * The newer named getters follow the same rule as the older ones: each throws
     * UnsupportedOperationException without reading from nativeCs.
     */
    public <T> T getObject(java.lang.String parameterName, Class<T> type)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getObject(java.lang.String, java.lang.Class) is not supported");
    }

    public java.sql.RowId getRowId(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getRowId(java.lang.String) is not supported");
    }

    public java.sql.NClob getNClob(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getNClob(java.lang.String) is not supported");
    }

    public java.sql.SQLXML getSQLXML(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getSQLXML(java.lang.String) is not supported");
    }

    public java.lang.String getNString(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getNString(java.lang.String) is not supported");
    }

    public java.io.Reader getNCharacterStream(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getNCharacterStream(java.lang.String) is not supported");
    }

    public java.io.Reader getCharacterStream(java.lang.String parameterName)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#getCharacterStream(java.lang.String) is not supported");
    }

    /**
     * The newer named setters, including the LOB, stream and national-character forms, all throw
     * as well.
     */
    public void setRowId(java.lang.String parameterName, java.sql.RowId x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setRowId(java.lang.String, java.sql.RowId) is not supported");
    }

    public void setNString(java.lang.String parameterName, java.lang.String value)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setNString(java.lang.String, java.lang.String) is not supported");
    }

    /**
     * The long length here plays the same role as the int length in the older stream setters; both
     * forms are refused.
     */
    public void setNCharacterStream(java.lang.String parameterName, java.io.Reader value, long length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setNCharacterStream(java.lang.String, java.io.Reader, long) is not supported");
    }

    public void setNClob(java.lang.String parameterName, java.sql.NClob value)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setNClob(java.lang.String, java.sql.NClob) is not supported");
    }

    public void setClob(java.lang.String parameterName, java.io.Reader reader, long length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setClob(java.lang.String, java.io.Reader, long) is not supported");
    }

    public void setBlob(java.lang.String parameterName, java.io.InputStream inputStream, long length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setBlob(java.lang.String, java.io.InputStream, long) is not supported");
    }

    public void setNClob(java.lang.String parameterName, java.io.Reader reader, long length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setNClob(java.lang.String, java.io.Reader, long) is not supported");
    }

    public void setSQLXML(java.lang.String parameterName, java.sql.SQLXML xmlObject)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setSQLXML(java.lang.String, java.sql.SQLXML) is not supported");
    }

    public void setBlob(java.lang.String parameterName, java.sql.Blob x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setBlob(java.lang.String, java.sql.Blob) is not supported");
    }

    public void setClob(java.lang.String parameterName, java.sql.Clob x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setClob(java.lang.String, java.sql.Clob) is not supported");
    }

    public void setAsciiStream(java.lang.String parameterName, java.io.InputStream x, long length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setAsciiStream(java.lang.String, java.io.InputStream, long) is not supported");
    }

    public void setBinaryStream(java.lang.String parameterName, java.io.InputStream x, long length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setBinaryStream(java.lang.String, java.io.InputStream, long) is not supported");
    }

    public void setCharacterStream(java.lang.String parameterName, java.io.Reader reader, long length)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setCharacterStream(java.lang.String, java.io.Reader, long) is not supported");
    }

    /**
     * The length-less stream setters by name are refused like the ones that take a length.
     */
    public void setAsciiStream(java.lang.String parameterName, java.io.InputStream x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setAsciiStream(java.lang.String, java.io.InputStream) is not supported");
    }

    public void setBinaryStream(java.lang.String parameterName, java.io.InputStream x)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setBinaryStream(java.lang.String, java.io.InputStream) is not supported");
    }

    public void setCharacterStream(java.lang.String parameterName, java.io.Reader reader)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setCharacterStream(java.lang.String, java.io.Reader) is not supported");
    }

    public void setNCharacterStream(java.lang.String parameterName, java.io.Reader value)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setNCharacterStream(java.lang.String, java.io.Reader) is not supported");
    }

    public void setClob(java.lang.String parameterName, java.io.Reader reader)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setClob(java.lang.String, java.io.Reader) is not supported");
    }

    public void setBlob(java.lang.String parameterName, java.io.InputStream inputStream)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setBlob(java.lang.String, java.io.InputStream) is not supported");
    }

    public void setNClob(java.lang.String parameterName, java.io.Reader reader)
                    throws SQLException {
        throw new UnsupportedOperationException(
                        "Method java.sql.CallableStatement#setNClob(java.lang.String, java.io.Reader) is not supported");
    }

    /**
     * This makes a wrapper built without a key cacheable, or makes one close physically when null
     * is passed. The key is read only by close, so it must be set before close to take effect, and
     * cleanup clears it again.
     */
    public void setCsCacheKey(CSCacheKey csCacheKey) {
        this.csCacheKey = csCacheKey; // used on close
    }

    /**
     * Resets statement fields
     */
    public void cleanup() {
        // cleanup closes nothing. The physical statement must already be closed, as
        // ConnectionComposite.destroyStatement does before calling this. Once nativePs is null,
        // close() without a key does nothing.
        connComp = null;
        nativePs = null;
        // Clearing the key as well stops a later close from calling cacheStatement on the connComp
        // that was just set to null.
        csCacheKey = null;
    }
}
