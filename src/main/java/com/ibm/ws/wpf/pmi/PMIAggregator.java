package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.wpf.Messages;
import com.ibm.ws.wpf.WPFServiceImpl;
import com.ibm.ws.wpf.util.WPFUtil;
import com.ibm.wsspi.hamanager.HAException;
import com.ibm.wsspi.hamanager.HAParameterRejectedException;
import com.ibm.wsspi.hamanager.bboard.BulletinBoard;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardFactory;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardScope;
import com.ibm.wsspi.hamanager.bboard.SubjectSubscription;
import com.ibm.wsspi.hamanager.bboard.SubjectSubscriptionClosedException;
import com.ibm.wsspi.hamanager.bboard.SubjectSubscriptionEvents;
import com.ibm.wsspi.hamanager.bboard.SubjectValue;
import com.ibm.wsspi.xd.pmi.async.server.AsyncPmiServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is responsible for aggregating the statistics received
 * from control region bulletin board and register new stat request
 * if it detects new region is connected or delete request if region
 * detected disconnect.
 */
public class PMIAggregator implements SubjectSubscriptionEvents {
	static final TraceComponent tc =
		Tr.register(PMIAggregator.class,
			"WPF",
			"com.ibm.ws.wpf.WPFServiceMessages");
	// default nls msg file

	private static final String className = PMIAggregator.class.getName();

	// BB to distribute PMI stat descriptors
	public static final String  STAT_INTEREST_NAME_BB =
		"wpfStatisticInterestsBB";
	public static final String  STAT_INTEREST_NAME_SUBJECT =
		"wpfStatisticInterestsSubject";

	// extra time added to the update interval for the next sort time
	private static final int INTERVAL_BUFFER = 5000;

	// initial size of the descriptor group map
	private static final int HASH_SIZE = 5;

	/** 
	 * This PMIAggregatorGroupHandler object is there to control
	 * PMI client stats request.
	 */
	private PMIAggregatorGroupHandler handler = null;

	/** 
	 * This reference is the WPF service
	 */
	private WPFServiceImpl wpf = null;

	/** 
	 * Map that keeps the mapping between PMI Proxy name to WPFBaseStatDescriptorGroup object.
	 */
	private HashMap descriptorGroupMap = null;

	// bulletin board factory given by WPF for creating and subscribing to
	// messages from the builin board as it aggregates statistic of all
	// regions
	private BulletinBoardFactory bbFact = null;

	// stat messages received on the previous bulletin board update
	WPFStatMessage[] messages = null;

	/**
	 * Create the aggregator together with its group handler.
	 */
	public PMIAggregator(WPFServiceImpl service) {
		wpf = service;
		try    {
			handler = new PMIAggregatorGroupHandler(wpf, this);
		} catch (HAException hae) {
			// FFDC failure creating the group handler
			FFDCFilter.processException(
				hae,
				className + ".<INIT>",
				"92",
				this);
			Tr.fatal(tc, Messages.getMsg("FATAL_UNEX_EXCEPT",
				new Object[] { hae }));
		}
	} //PMIAggregator ()

	/**
	 * WPF will call this method to turn on PMI aggregation
	 * task before calling any other methods
	 */
	protected void startAggregation() {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "startAggregation", this);

		// initialize descriptor map
		descriptorGroupMap = new HashMap(HASH_SIZE);

		// subscribe to bulletin board
		subscribeBB();

		if (tc.isEntryEnabled())
			Tr.exit(tc, "startAggregation");
	} //startAggregation()

	/**
	 * Return the PMIAggregatorGroupHandler object
	 */
	public PMIAggregatorGroupHandler getHandler() {
		return handler;
	} //getHandler ()

	/**
	 * Register a PMI proxy stat request descriptor
	 */
	public void addSubscription(WPFStatDescriptor descriptor) {
		String proxyName = descriptor.getPMIProxyName();
		if (tc.isEntryEnabled())
			Tr.entry(tc, "addSubscription", new Object[] {
				 this, descriptor});

		synchronized (descriptorGroupMap) {
			boolean newDescriptor = false;
			WPFBaseStatDescriptorGroup currentGroup =
				(WPFBaseStatDescriptorGroup)descriptorGroupMap.get(proxyName);

			if (currentGroup == null) { // new proxy
				newDescriptor = true;
				// create new stat descriptor group
				currentGroup = createStatDescriptorGroup(descriptor);

				// create and its own stat proxy to collect stat data
				descriptorGroupMap.put(proxyName, currentGroup);

				createStatProxyImpl(currentGroup);
			}

			int oldUpdateInterval = currentGroup.getUpdateInterval();

			// add the descriptor to the group
			currentGroup.addDescriptor(descriptor);

			// register the stat proxy
			if ( currentGroup.getUpdateInterval() != oldUpdateInterval || newDescriptor) {
				if (newDescriptor == false) {  
					if (tc.isDebugEnabled()) 
						Tr.debug(tc, "addSubscription", "deregister "+proxyName);
	
					AsyncPmiServer.deregisterAsyncStatsProxy( proxyName);
				}
	
				if (tc.isDebugEnabled()) {
					Tr.debug(tc, "addSubscription", 
					    new Object[] {
				    		"PMI path        = "+currentGroup.getPmiPath(),
						    "PMI proxy name  = "+proxyName,
						    "Stat proxy      = "+currentGroup.getStatProxy(),
						    "Update interval = "+currentGroup.getUpdateInterval()} );
				}
	
				AsyncPmiServer.registerAsyncStatsProxy( proxyName,
						                            currentGroup.getPmiPath(), 
				                                    currentGroup.getStatProxy(), 
				                                    currentGroup.getUpdateInterval());
				currentGroup.nextSortTime = System.currentTimeMillis() 
											+ currentGroup.getUpdateInterval()
					                        + INTERVAL_BUFFER;
			}			
		}
		if (tc.isEntryEnabled())
			Tr.exit(tc, "addSubscription");
	} //addSubscription()

	/**
	 * De-register a PMI proxy stat request descriptor
	 */
	public void removeSubscription(WPFStatDescriptor descriptor) {
		String proxyName = descriptor.getPMIProxyName();
		if (tc.isEntryEnabled())
			Tr.entry(tc, "removeSubscription", new Object[] {this, descriptor});

		synchronized(descriptorGroupMap) {
			WPFBaseStatDescriptorGroup currentGroup =
				 (WPFBaseStatDescriptorGroup) descriptorGroupMap.get(proxyName);
    		
			if (currentGroup == null) {
				if (tc.isDebugEnabled())
					Tr.debug(tc, "removeSubscription", 
						"No subscription " + descriptor);
			} else {
				int oldUpdateInterval = currentGroup.getUpdateInterval();

				// remove descriptor from group
				currentGroup.removeDescriptor(descriptor);

				int newUpdateInterval = currentGroup.getUpdateInterval();

				if ( currentGroup.getNumberOfDescriptors() > 0) { // more descriptor   
					if ( oldUpdateInterval != newUpdateInterval) {
						if (tc.isDebugEnabled()) 
							Tr.debug(tc, "removeSubscription", 
							    new Object[] {"de-register and re-register the stat proxy",
										      "PMI path        = "+currentGroup.getPmiPath(),
										      "PMI proxy name  = "+proxyName,
										      "Stat proxy      = "+currentGroup.getStatProxy(),
										      "Update interval = "+currentGroup.getUpdateInterval()} );
	    		
						AsyncPmiServer.deregisterAsyncStatsProxy(proxyName);
	    		
						AsyncPmiServer.registerAsyncStatsProxy( descriptor.getPMIProxyName(),
				            currentGroup.getPmiPath(), currentGroup.getStatProxy(),
				            currentGroup.getUpdateInterval());
					}
				} else {
	    			
					descriptorGroupMap.remove(proxyName);
	    			
					if (tc.isDebugEnabled()) 
						Tr.debug(tc, "removeSubscription", "deregister "+proxyName);
	    			
					AsyncPmiServer.deregisterAsyncStatsProxy( proxyName);
				}
			}
		}
		if (tc.isEntryEnabled())
			Tr.exit(tc, "removeSubscription");
	} //removeSubscription()

	/**
	 * Set the bulletin board factory reference. WPF will provide the factory
	 * object for this request.
	 */
	public void setBBFactory(BulletinBoardFactory fact) {
		bbFact = fact;
	} //setBBFactory()

	// method to subscribe to the bb to obtain the interests published by the
	// s/c in cell sc and any other regions so that it can create stat proxy
	// for it and have it set the filter.
	private void subscribeBB() {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "subscribeBB", this);

		// get the default bulletin board scope
		BulletinBoardScope scope = BulletinBoardScope.getDefault();

		try {
			BulletinBoard board = // obtain the bb
				bbFact.findBulletinBoard(STAT_INTEREST_NAME_BB);

			// subscribe to the bb subject
			board.subscribe(
				board.createSubject(
					scope,
					STAT_INTEREST_NAME_SUBJECT),
				this);
		} catch (HAParameterRejectedException hae) {
			// FFDC subscribe exception
			FFDCFilter.processException(
				hae,
				className + ".subscribeBB",
				"192",
				this);
			Tr.error(tc, Messages.getMsg("FATAL_UNEX_EXCEPT",
				new Object[] { hae.getMessage() }));
		}
		if (tc.isEntryEnabled())
			Tr.exit(tc, "subscribeBB");
	} //subscribeBB ()

	// allow controller region server to receive updates from the other
	// region so it can tell when a region is gone
	public void updated(SubjectSubscription subject) {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "updated", subject);

		// get the subscription
		SubjectValue[] subs = null;
		try {
			subs = subject.getValues();
		} catch (SubjectSubscriptionClosedException ssce) {
			// FFDC subscribe has been closed
			FFDCFilter.processException(
				ssce,
				className + ".updated",
				"224",
				this);
			Tr.error(tc, Messages.getMsg("FATAL_UNEX_EXCEPT",
				new Object[] { ssce.getMessage()}));
		}

		if (subs == null) {
			// null values posted for this subject
			if (tc.isEntryEnabled())
				Tr.exit(tc, "updated", "null values");
			return;
		} else {
			if (tc.isDebugEnabled())
				Tr.debug(
					tc, "updated",
					"subscription values are from "
						+ subs.length
						+ " servers.");
		}

		WPFStatMessage[] newMessages = new WPFStatMessage[subs.length];
		/* Deal with the newly constructed descriptor arraylist */
		for (int i = subs.length - 1; i >= 0; i--) { //add to list
			byte[] value = subs[i].getValues();
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(value);
				ObjectInputStream ois = new ObjectInputStream(bais);
				newMessages[i] = (WPFStatMessage) ois.readObject();
			} catch (IOException ioe) {
				// FFDC reading the serialized object
				FFDCFilter.processException(
					ioe,
					className + ".updated",
					"245",
					this);
				Tr.error(tc, Messages.getMsg("FATAL_UNEX_EXCEPT",
					new Object[] { ioe.getMessage()}));
			} catch (ClassNotFoundException cnfe) {
				FFDCFilter.processException(
					cnfe,
					className + ".updated",
					"249",
					this);
				Tr.error(tc, Messages.getMsg("FATAL_UNEX_EXCEPT",
					new Object[] { cnfe.getMessage()}));
			}
		}

		if (messages == null) {
			// this is the first run
			// do nothing here
		} else {
			/* for each server   */
			for (int i = 0; i < messages.length; i++) {
				WPFStatMessage oldmsg = messages[i];
				if (oldmsg == null)
					continue;
				String oldServerName = oldmsg.getServerName();
				boolean same = false;
				int j;
				for (j = 0; j < newMessages.length; j++) {
					if (newMessages[j] != null && newMessages[j].getServerName().equals(oldServerName)) {
						same = true;
						newMessages[j].marked =  true;
						break;
					}
				}
				if (same == true) {
					compareDescriptorList( oldmsg.getDescriptorList(), newMessages[j].getDescriptorList());
				} else {
					removeDescriptorList(oldmsg.getDescriptorList());
				}
			}
		}

		for (int i = 0; i < newMessages.length; i++) {
			WPFStatMessage newmsg = newMessages[i];
			if (newmsg == null || newmsg.marked)
				continue;
			addDescriptorList(newmsg.getDescriptorList());		    	
		}

		messages = newMessages;
    
		if (tc.isEntryEnabled())
			Tr.exit(tc, "updated");
	} // updated ()

	/* Compare the old descriptor list with the new descriptor list. 
	 * For the same proxy name, check if the group settings changes. 
	 * For the different proxy names, do add and remove.
	 */ 
	public void compareDescriptorList( ArrayList oldList, ArrayList newList) { 
      if (tc.isEntryEnabled())
          Tr.entry(tc, "compareDescriptorList", 
          WPFUtil.populateArrayForTrace(new Object[] {
         		"Old descriptor list: ",   WPFUtil.displayArrayList(oldList),
         		"New descriptor list: ",   WPFUtil.displayArrayList(newList)}));
      
      for (int i=oldList.size()-1; i>=0; i--) {
         WPFStatDescriptor oldDescriptor = (WPFStatDescriptor) oldList.get(i);
         WPFStatDescriptor newDescriptor = null;
         String proxyName  = oldDescriptor.getPMIProxyName();
       
         boolean found = false;
         for (int j=newList.size()-1; j >=0; j--) {
           newDescriptor = (WPFStatDescriptor) newList.get(j);
         
           if ( newDescriptor.getPMIProxyName().equals(proxyName)) {
        	  found = true;
              newDescriptor.marked = true;
              break;
           }
         }
       
         if (found) { // the proxyName exists in the new list
           if (oldDescriptor.equals(newDescriptor)) {  // the description is the same
        	  //do nothing
           } else if ( oldDescriptor.getPMIProxyName().equals(newDescriptor.getPMIProxyName())) { 
        	  if (tc.isDebugEnabled())
                  Tr.debug(tc, "compareDescriptorList", new Object[] {"modify partition stats ", oldDescriptor, newDescriptor});       		   
              
              if ( oldDescriptor.getNumberOfPartition() != newDescriptor.getNumberOfPartition()) { // the partition number changed
            	  modifyNumPartition(newDescriptor); 
              } 
         
              if ( oldDescriptor.getUpdateInterval() != newDescriptor.getUpdateInterval()) { // the update interval changes
            	  modifyUpdateInterval(newDescriptor); 
              }
           } else {
        	  if (tc.isDebugEnabled())
                  Tr.debug(tc, "compareDescriptorList", "unsubscribe: " + oldDescriptor);    		 	 
              removeSubscription(oldDescriptor);

              if (tc.isDebugEnabled())
                  Tr.debug(tc, "compareDescriptorList", "subscribe: " + newDescriptor);
              addSubscription(newDescriptor);
           }
         } else { // the proxyName does not exist in the new list
           if (tc.isDebugEnabled())
               Tr.debug(tc, "compareDescriptorList", "unsubscribe: " + oldDescriptor);
           removeSubscription(oldDescriptor);
         }
      }
    
      for (int i=newList.size()-1; i>=0; i--) {
        WPFStatDescriptor descriptor = (WPFStatDescriptor) newList.get(i);
        if (! descriptor.marked) {
           if (tc.isDebugEnabled())
               Tr.debug(tc, "compareDescriptorList", "subscribe: " + descriptor);
           addSubscription(descriptor);
        } 
      }

      if (tc.isEntryEnabled())
          Tr.exit(tc, "compareDescriptorList");
    } //compareDescriptorList()

    public void addDescriptorList(ArrayList newList) {
      if (tc.isEntryEnabled())
          Tr.entry(tc, "addDescriptorList", 
          WPFUtil.populateArrayForTrace(new Object[] 
           {"New descriptor list: ",   WPFUtil.displayArrayList(newList) }));
   
      /* add each descriptor in newList to the group   */ 
      for (int i=newList.size()-1; i>=0; i--) {
        WPFStatDescriptor descriptor = (WPFStatDescriptor) newList.get(i);
        addSubscription(descriptor);
      }
    
      if (tc.isEntryEnabled())
          Tr.exit(tc, "addDescriptorList");
    } //addDescriptorList ()

    public void removeDescriptorList(ArrayList oldList) {
      if (tc.isEntryEnabled())
          Tr.entry(tc, "removeDescriptorList", 
          new Object[] {
          "Old descriptor list: ",   WPFUtil.displayArrayList(oldList) });
   
      /* remove each descriptor in oldList from the group   */ 
      for (int i=oldList.size()-1; i>=0; i--) {
        WPFStatDescriptor descriptor = (WPFStatDescriptor) oldList.get(i);
        removeSubscription(descriptor);
      }
    
      if (tc.isEntryEnabled())
          Tr.exit(tc, "removeDescriptorList");
    } //removeDescriptorList ()

    /**
     * Create different implementation based on the range type.
     */
    private WPFBaseStatDescriptorGroup createStatDescriptorGroup( WPFStatDescriptor descriptor) {
    	int rangeType =  descriptor.getStatisticRangeType();
    	if ( rangeType == 0) { // range cumulative
    		return new WPFCumulativeStatDescriptorGroup(descriptor);
    	} else {
    		return new WPFActiveStatDescriptorGroup(descriptor);   		
    	}
    } //createStatDescriptorGroup ()

    private CumulativeStatProxyImpl createStatProxyImpl( WPFBaseStatDescriptorGroup group) {
    	
    	int rangeType =  group.getStatisticRangeType();
    	if ( rangeType == 0) { // range cumulative
    		return new CumulativeStatProxyImpl(this, group);
    	} else { // range active, most likely
    		return new ActiveStatProxyImpl(this, group);
    	}    	
    } //createStatProxyImpl ()

    /**
     * Modify the number of partitions of an existing subscription.
     */
    public void modifyNumPartition( WPFStatDescriptor descriptor) {
      String proxyName = descriptor.getPMIProxyName();
      if (tc.isEntryEnabled())
          Tr.entry(tc, "modifyNumPartition", 
          new Object[] {this, descriptor});

      synchronized(descriptorGroupMap) {
        if ( descriptorGroupMap != null) {
          WPFBaseStatDescriptorGroup group =   
            (WPFBaseStatDescriptorGroup) descriptorGroupMap.get(proxyName);
    	
          /* if the group is not null, just modify the # of partition. */ 
          if ( group != null) 
            group.modifyNumPartition( descriptor);              
          else
            throw new IllegalStateException("Subscription doesn't exist. No modification is allowed.");
        } else 
          throw new IllegalStateException("Subscription doesn't exist. No modification is allowed.");
      }
      if (tc.isEntryEnabled())
          Tr.exit(tc, "modifyNumPartition");
    } //modifyNumPartition()

    /**
     * Modify the update interval of an existing subscription and
     * re-register the stat proxy if the interval changed.
     */
    public void modifyUpdateInterval( WPFStatDescriptor descriptor) {
        String proxyName = descriptor.getPMIProxyName();
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "modifyUpdateInterval", new Object[] {
            this,  descriptor});
        }
        int timeInc = 0;
        Object alarm = null;
        WPFCumulativeStatDescriptorGroup group;
        boolean isModified;
        synchronized (descriptorGroupMap) {
            if (descriptorGroupMap == null) {
                throw new IllegalStateException(
                    "Subscription doesn't exist. No modification is allowed.");
            }
            /* get the group   */
            group =
                (WPFCumulativeStatDescriptorGroup)descriptorGroupMap.get(proxyName);

            if (group == null) {
                throw new IllegalStateException(
                    "Subscription doesn't exist. No modification is allowed.");
            }

            isModified = group.modifyUpdateInterval(descriptor);
        }

        if (isModified) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "modifyUpdateInterval", 
                    new Object[] {"de-register and re-register the stat proxy",
                    "PMI path        = "
                        + group.getPmiPath(),
                    "PMI proxy name  = " + proxyName,
                    "Stat proxy      = " + group.getStatProxy(),
                    "Update interval = " + group.getUpdateInterval()});
            }

           AsyncPmiServer.deregisterAsyncStatsProxy(proxyName);                
           AsyncPmiServer.registerAsyncStatsProxy(
                descriptor.getPMIProxyName(),
                group.getPmiPath(),
                group.getStatProxy(),
                group.getUpdateInterval());
        }

        if (tc.isEntryEnabled())
            Tr.exit(tc, "modifyUpdateInterval");
    }//modifyUpdateInterval()
}
