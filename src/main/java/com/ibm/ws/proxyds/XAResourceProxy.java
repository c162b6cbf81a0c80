/*
 * Acts as one XAResource for a ConnectionProxy that can switch among several data sources by JNDI
 * name. setCurrentXAResource binds xares to the resource of the proxy's current data source and
 * caches each resource by name in xaResources. start, end and the other calls are passed on to
 * that bound resource. When nothing is bound, recover gathers Xids from every data source and
 * records which resource owns each one in recoverredXidMap, so later prepare, commit, rollback and
 * forget calls can be routed by Xid.
 */
package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.util.Util;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.proxyds.util.ProxyDSUtil;

import java.sql.SQLException;
import java.util.HashMap;

import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class XAResourceProxy implements XAResource {

	/**
	 * Trace component for this class, registered through the lazily loaded Class object in
	 * xaResourceProxyClass.
	 */
	static final TraceComponent TC = Tr.register(
			XAResourceProxy.xaResourceProxyClass == null
				? (XAResourceProxy.xaResourceProxyClass = loadClass("com.ibm.ws.proxyds.XAResourceProxy"))
				: XAResourceProxy.xaResourceProxyClass
			, "proxyds"
			, "com.ibm.ws.proxyds.resources.wpfproxyds"
	);
	
	/**
	 * Resource of the data source named by currentJndiName. While it is null, completion calls
	 * switch to the recovered-Xid lookup, and start and the timeout calls try to bind a resource
	 * first.
	 */
	private XAResource xares;
	/**
	 * One XAResource per JNDI name, filled by setCurrentXAResource and recover, so a data source's
	 * resource is reused instead of fetched again.
	 */
	HashMap xaResources = new HashMap(5);
	private ConnectionProxy connProxy = null;
	private String currentJndiName = null;
	/**
	 * Keys are XID copies, so a lookup compares the format id and the byte contents rather than
	 * the identity of the Xid object.
	 */
	HashMap recoverredXidMap = new HashMap(11);
	
	public XAResourceProxy(ConnectionProxy connProxy) {
		this.connProxy = connProxy;
	}

	/**
	 * With nothing bound, the call counts as completing a recovered transaction. The Xid must have
	 * come from an earlier recover on this proxy, otherwise the call fails with XAER_NOTA. The
	 * lookup and the commit both run under the map's lock, so they can't interleave with recover
	 * adding entries.
	 */
	public void commit(Xid xid, boolean onePhase) throws XAException {
		
		if (xares == null) {
			synchronized (recoverredXidMap) {
				XAResource xa = getXAResourceFromXid(xid);
				if (xa == null)
					throw new XAException(XAException.XAER_NOTA);
				if (TC.isDebugEnabled())
					Tr.debug(TC, "commit", "Commit is called to XAResource "+xa+" after recovery");
				xa.commit(xid, onePhase);
			}
		} else
			xares.commit(xid, onePhase);
	}

	/**
	 * Unlike start, this doesn't try to bind a resource; a resource must already be bound.
	 */
	public void end(Xid xid, int flags) throws XAException {
		
		if (xares == null)
			throw new IllegalStateException(
				"No current DataSource JNDI name is set on the thread.");
		xares.end(xid, flags);
	}

	public void forget(Xid xid) throws XAException {
		
		if (xares == null) {
			synchronized (recoverredXidMap) {
				XAResource xa = getXAResourceFromXid(xid);
				if (xa == null)
					throw new XAException(XAException.XAER_NOTA);
				if (TC.isDebugEnabled())
					Tr.debug(TC, "forget", "Forget is called to XAResource "+xa+" after recovery");
				xa.forget(xid);
			}
		} else
			xares.forget(xid);
	}

	public int getTransactionTimeout() throws XAException {
		if (xares == null) {
			// No XAResource bound yet: make the connection proxy select the current one.
			try {
				connProxy.setCurrentConnection();
			} catch (SQLException e) {
				FFDCFilter.processException(e, getClass().getName() + ".start", "281", this);
				XAException xaException = new XAException(e.getMessage());
				xaException.initCause(e);
				throw xaException;
			}	
			// Only setCurrentXAResource assigns a non-null xares, so if the connection proxy's
			// call bound nothing, this reports the missing name.
			if (xares == null)
				throw new IllegalStateException(
				"No current DataSource JNDI name is set on the thread.");
		}
		return xares.getTransactionTimeout();
	}

	/**
	 * Needs a bound resource; it has no recovery fallback.
	 */
	public boolean isSameRM(XAResource xaRes) throws XAException {
		if (xares == null)
			throw new IllegalStateException(
				"No current DataSource JNDI name is set on the thread.");
		return xares.isSameRM(xaRes);
	}

	/**
	 * Uses the same routing as commit: the bound resource if there is one, otherwise the resource
	 * that returned this Xid during recover.
	 */
	public int prepare(Xid xid) throws XAException {

		if (xares == null) {
			synchronized (recoverredXidMap) {
				int ret;
				XAResource xa = getXAResourceFromXid(xid);
				if (xa == null)
					throw new XAException(XAException.XAER_NOTA);
				if (TC.isDebugEnabled())
					Tr.debug(TC, "prepare", "Prepare is called to XAResource "+xa+" after recovery");
				ret = xa.prepare(xid);
				return ret;
			}
		} else
			return xares.prepare(xid);
	}

	/**
	 * Queries every data source in the connection proxy's JNDI order, fetching and caching its
	 * XAResource when needed, then joins the per-source arrays in that order. For example, sources
	 * A and B returning 2 and 1 Xids give an array of 3, with A's first. If a resource can't be
	 * obtained, an XAException with the SQLException as cause is thrown; map entries already added
	 * for earlier sources stay in place.
	 */
	public Xid[] recover(int flag) throws XAException {

		if (TC.isEntryEnabled())
			Tr.entry(TC,
				"recover",
					ProxyDSUtil.getXAResourceRecoverFlagString(flag));

		String[] jndiNames = connProxy.getJndiNameArray();
		int dss = jndiNames.length;
		Xid[][] xidArrays = new Xid[dss][];
		Xid[] xids = null;
		int xidCount = 0;

		for (int i = 0; i < dss; i++) {
			XAResource xa= (XAResource) xaResources.get(jndiNames[i]);
			if (xa == null) {
				try {
					xa = ((XAConnection) connProxy.getPC(jndiNames[i])).getXAResource();
				} catch (SQLException e) {
					FFDCFilter.processException(e, getClass().getName() + ".recover", "182", this);
					XAException xaException = new XAException(e.getMessage());
					xaException.initCause(e);
					throw xaException;
				}
				xaResources.put(jndiNames[i], xa);
			}
			
			xidArrays[i] = xa.recover(flag);
			// Each resource is expected to return an array, which is empty when it has nothing
			// pending.
			xidCount += xidArrays[i].length;
			// Remember which resource owns each recovered Xid for later completion calls
			synchronized (recoverredXidMap) {
				for (int j = xidArrays[i].length-1; j >=0; j--) {
					if (TC.isDebugEnabled())
						Tr.debug(TC, "recover", new Object[] {"Xid : "+xidArrays[i][j],"XAResource : "+xa});
					// If the same Xid comes from more than one data source, the entry from the
					// later source replaces the earlier one.
					recoverredXidMap.put(new XID(xidArrays[i][j].getFormatId(),xidArrays[i][j].getGlobalTransactionId(),
									xidArrays[i][j].getBranchQualifier()),xa);
				}
			}
			if (TC.isDebugEnabled())
				Tr.debug(
					TC,
					"recover",
					"The number of recoverred Xids from datasource "
						+ jndiNames[i]
						+ " is "
						+ xidArrays[i].length);
		}
		xids = new Xid[xidCount];
		int count = 0;
		for (int i = 0; i < dss; i++)
			for (int j = 0; j < xidArrays[i].length; j++)
				xids[count++] = xidArrays[i][j];
		
		if (TC.isEntryEnabled())
			Tr.exit(TC, "recover", ProxyDSUtil.toString(xids));
		return xids;
	}

	/**
	 * Routed like commit: the bound resource if there is one, otherwise the resource that
	 * recovered this Xid.
	 */
	public void rollback(Xid xid) throws XAException {

		if (xares == null) {
			synchronized (recoverredXidMap) {
				XAResource xa = getXAResourceFromXid(xid);
				if (xa == null)
					throw new XAException(XAException.XAER_NOTA);
				if (TC.isDebugEnabled())
					Tr.debug(TC, "rollback", "Rollback is called to XAResource "+xa+" after recovery");
				xa.rollback(xid);
			}
		} else
			xares.rollback(xid);
	}

	/**
	 * Binds a resource first, as start does, so a timeout set before start applies to the current
	 * data source's resource.
	 */
	public boolean setTransactionTimeout(int seconds) throws XAException {
		if (xares == null) {
			// No XAResource bound yet: make the connection proxy select the current one.
			try {
				connProxy.setCurrentConnection();
			} catch (SQLException e) {
				FFDCFilter.processException(e, getClass().getName() + ".start", "281", this);
				XAException xaException = new XAException(e.getMessage());
				xaException.initCause(e);
				throw xaException;
			}
			if (xares == null)
				throw new IllegalStateException(
					"No current DataSource JNDI name is set on the thread.");
		}
		return xares.setTransactionTimeout(seconds);
	}

	/**
	 * Once bound, the resource stays in use for end, prepare and the rest until
	 * setCurrentXAResource selects another name or unsetCurrentXAResource clears it.
	 */
	public void start(Xid xid, int flags) throws XAException {
		
		if (xares == null) {
			// No XAResource bound yet: make the connection proxy select the current one.
			try {
				connProxy.setCurrentConnection();
			} catch (SQLException e) {
				FFDCFilter.processException(e, getClass().getName() + ".start", "281", this);
				XAException xaException = new XAException(e.getMessage());
				xaException.initCause(e);
				throw xaException;
			}
			if (xares == null)
				throw new IllegalStateException(
					"No current DataSource JNDI name is set on the thread.");
		}
		xares.start(xid, flags);
	}
	
	

	/**
	 * A null current name clears the binding. The same name as before keeps the bound resource
	 * without touching the cache. A new name takes the cached resource, or else gets the
	 * XAResource of the proxy's current pooled connection and caches it. The lock on xaResources
	 * makes this check-and-put atomic against other calls of this method.
	 */
	protected void setCurrentXAResource() throws SQLException {

		if (TC.isEntryEnabled())
			Tr.entry(TC, "setCurrentXAResource", this);

		String jndiName = connProxy.getCurrentDSJndiName();
		if (jndiName == null) {
			currentJndiName = null;
			xares = null;
			if (TC.isEntryEnabled())
				Tr.exit(
					TC,
					"setCurrentXAResource",
					"Current DataSource JNDI name is null. This can only happen at server startup.");
			return;
		}

		if (jndiName.equals(currentJndiName)) {
			if (TC.isEntryEnabled())
				Tr.exit(
					TC,
					"setCurrentXAResource",
					"The XAResource is already the current XAResource.");
			return;
		}

		currentJndiName = jndiName;

		synchronized (xaResources) {
			xares = (XAResource) xaResources.get(currentJndiName);
			if (xares == null) {
				xares = ((XAConnection) connProxy.getCurrentPC()).getXAResource();
				xaResources.put(currentJndiName, xares);
			}
			if (TC.isDebugEnabled())
				Tr.debug(
					TC,
					"setCurrentXAResource",
					new Object[] {
						"DataSource JNDI name : " + currentJndiName,
						"XAResource : " + xares });
		}

		if (TC.isEntryEnabled())
			Tr.exit(TC, "setCurrentXAResource");
	}

	/**
	 * Copies the Xid into an XID so the lookup uses XID's byte-wise equals and hashCode, and
	 * returns null for an Xid that was never recovered. Callers already hold recoverredXidMap's
	 * lock, so locks are taken in the order map, then proxy.
	 */
	private synchronized XAResource getXAResourceFromXid(Xid xid) {
		if (TC.isEntryEnabled())
			Tr.entry(TC,
				"getXAResourceFromXid",
				new Object[] { this, xid });
		XID _xid = new XID(xid.getFormatId(),xid.getGlobalTransactionId(),xid.getBranchQualifier());
		XAResource result = (XAResource)recoverredXidMap.get(_xid);
		
		if (TC.isEntryEnabled())
			Tr.exit(TC, "getXAResourceFromXid", result);
		return result;
	}

	/**
	 * After this, the next start or timeout call binds a resource again, and completion calls use
	 * the recovered-Xid map.
	 */
	public void unsetCurrentXAResource() {
		xares = null;
		currentJndiName = null;
	}
	
	/**
	 * Value type used as the map key. It keeps the format id, the two arrays as given, and a
	 * concatenated copy of them in data.
	 */
	final class XID implements Xid {

		private int formatId;
		private byte[] gtrid;
		private byte[] bqual;
		private int gtrid_length;
		private int bqual_length;
		private int hashValue = 0;
		private byte[] data;

		/**
		 * Both arrays must be non-null. They are referenced, not copied, while data is a fresh
		 * array holding gtrid then bqual. For a bqual ending in bytes 01 02 03 04 the hash is
		 * 0x01020304; with fewer than four bytes it stays 0.
		 */
		public XID(int formatId, byte[] gtrid, byte[] bqual) {

			this.formatId = formatId;
			this.gtrid = gtrid;
			this.bqual = bqual;
			this.bqual_length = bqual.length;
			this.gtrid_length = gtrid.length;

			data = new byte[gtrid.length + bqual_length];
			System
				.arraycopy(gtrid, 0, data, 0, gtrid_length);
			System
				.arraycopy(bqual, 0, data, gtrid_length, bqual_length);

			// Hash on the last four bytes of the branch qualifier
			if (bqual_length > 3)
				hashValue = ((this.bqual[bqual_length - 4] & 0xFF) << 24)
					+ ((this.bqual[bqual_length - 3] & 0xFF) << 16)
					+ ((this.bqual[bqual_length - 2] & 0xFF) << 8)
					+ (this.bqual[bqual_length - 1] & 0xFF);
		}

		/**
		 * Accepts any Xid, not only XID, and checks the format id and both lengths before
		 * comparing bytes from the end. The comparison uses the constructor's gtrid and bqual
		 * arrays, not data.
		 */
		public boolean equals(Object obj) {

			if (!(obj instanceof Xid))
				return false;

			Xid xid = (Xid) obj;
			
			if (TC.isEntryEnabled())
				Tr.entry(TC, "XID.equals", new Object[] { this, xid });

			byte[] gtridOfxid = xid.getGlobalTransactionId();
			byte[] bqualOfxid = xid.getBranchQualifier();

			if (!(formatId == xid.getFormatId()
				&& gtrid.length == gtridOfxid.length
				&& bqual.length == bqualOfxid.length)) {
				if (TC.isEntryEnabled())
					Tr.exit(TC, "XID.equals", Boolean.FALSE);
				return false;
			}
			for (int i = gtrid.length; --i >= 0;)
				if (gtrid[i] != gtridOfxid[i]) {
					if (TC.isEntryEnabled())
						Tr.exit(TC, "XID.equals", Boolean.FALSE);
					return false;
				}
			for (int i = bqual.length; --i >= 0;)
				if (bqual[i] != bqualOfxid[i]) {
					if (TC.isEntryEnabled())
						Tr.exit(TC, "XID.equals", Boolean.FALSE);
					return false;
				}
			if (TC.isEntryEnabled())
				Tr.exit(TC, "XID.equals", Boolean.TRUE);
			return true;
		}

		/**
		 * Equal XIDs have identical bqual bytes, so they always have the same hash value.
		 */
		public int hashCode() {
			return hashValue;
		}

		/**
		 * data holds gtrid followed by bqual, so the hex shows both back to back, and the gtrid
		 * length marks where they split.
		 */
		public String toString() {

			return new String("{XID: formatId(" 
					+ Integer.toHexString(formatId)
					+ "), gtrid_length(" 
					+ gtrid.length
					+ "), bqual_length(" 
					+ bqual.length
					+ "), data(" 
					+ Util.toHexString(data) 
					+ ")}");
		}

		/**
		 * Returns a copy sliced from data, so callers can't change the stored bytes.
		 */
		public byte[] getBranchQualifier() {

			byte[] bq = new byte[bqual_length];
			System.arraycopy(data, gtrid_length, bq, 0, bqual_length);
			return bq;
		}

		/**
		 * Copies at most 64 bytes into data just after the gtrid; it updates only data and
		 * bqual_length.
		 */
		public void setBranchQualifier(byte[] bqual) {

			bqual_length = bqual.length > 64 ? 64 : bqual.length;
			System.arraycopy(bqual, 0, data, gtrid_length, bqual_length);
		}

		public int getFormatId() {
			return formatId;
		}

		public void setFormatId(int formatId) {
			this.formatId = formatId;
		}

		/**
		 * Returns a copy of the first gtrid_length bytes of data.
		 */
		public byte[] getGlobalTransactionId() {

			byte[] gtrid1 = new byte[gtrid_length];
			System.arraycopy(data, 0, gtrid1, 0, gtrid_length);
			return gtrid1;
		}

		/**
		 * Returns the internal array itself, not a copy.
		 */
		public byte[] getData() {
			return data;
		}

		public int getGtridLength() {
			return gtrid_length;
		}

		public int getBqualLength() {
			return bqual_length;
		}
	} // end of inner class 

	/**
	 * Cached Class object for TC's registration; it is filled by loadClass only while it is still
	 * null.
	 */
	static Class xaResourceProxyClass;
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError and keeps the original as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
