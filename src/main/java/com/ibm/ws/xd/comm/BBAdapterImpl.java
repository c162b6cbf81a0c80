package com.ibm.ws.xd.comm;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wsmm.comm.CommAdapter;
import com.ibm.wsmm.comm.CommSubscriber;
import com.ibm.wsmm.common.WsmmUtils;
import com.ibm.wsspi.hamanager.HAParameterRejectedException;
import com.ibm.wsspi.hamanager.bboard.BulletinBoard;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardScope;
import com.ibm.wsspi.hamanager.bboard.DuplicatePostException;
import com.ibm.wsspi.hamanager.bboard.SubjectInfo;
import com.ibm.wsspi.hamanager.bboard.SubjectPost;
import com.ibm.wsspi.hamanager.bboard.SubjectPostClosedException;
import com.ibm.wsspi.hamanager.bboard.SubjectSubscription;
import com.ibm.wsspi.hamanager.bboard.SubjectSubscriptionClosedException;
import com.ibm.wsspi.hamanager.bboard.SubjectSubscriptionEvents;
import com.ibm.wsspi.hamanager.bboard.SubjectValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class BBAdapterImpl implements CommAdapter {
    
    protected static final TraceComponent tc = Tr.register(
        BBAdapterImpl.class.getName(), "BBAdapterImpl", null);
  
    private final BulletinBoard bb;
    private final Hashtable info_map;             // map from topic to SubjectInfo array (publishing scope first, then remote scopes).
    private final Hashtable post_map;             // map from topic to SubjectPost for the topic.
    private final Hashtable subscriptionMap; // map from topic/subscriber key to SubjectSubscription array for that topic.
    private final Hashtable subscriberIndexTopicMap; // map from topic/subscriber key to IndexTopicInfo for subscribeAllSubtopics method
    private final Hashtable publisherIndexTopicMap; // map from topic to Set of topic/subtopic paths for doPostSubtopic method
    private final String id;  
    
    // publishing scope and list of remote scopes
    BulletinBoardScope _pubScope = null;          // publishing scope
    ArrayList _remScopes = new ArrayList();       // list of remote partition scopes

    public BBAdapterImpl(String id, BulletinBoard bb, BulletinBoardScope pub, ArrayList rem) {
        if (bb == null) {
            throw new RuntimeException("BBAdapterImpl: BulletinBoard has not been initialized.");
        }
        this.bb = bb;
        this.id = id;
        _pubScope = pub;
        _remScopes = rem;
        info_map = new Hashtable();
        post_map = new Hashtable();
        publisherIndexTopicMap = new Hashtable();
        subscriptionMap = new Hashtable();
        subscriberIndexTopicMap = new Hashtable();        
    }

    /**
     * Creates a subject. This is done in preparation for the core stack communication to disseminate data in the system.
     * 
     * @param subj name of the subject to create
     */
    public void createSubject( String subj)  {
        try {
            SubjectInfo info[] = (SubjectInfo[]) info_map.get(subj);
            if (info == null) {
                // create info for this subject on the pub scope and all remote scopes
                SubjectInfo[] infoArr = new SubjectInfo[_remScopes.size() + 1];
                infoArr[0] = this.bb.createSubject(_pubScope, subj);
                // create info for this subject on each remote scope in remScopes
                for (int i = 0; i < _remScopes.size(); i++) {
                    BulletinBoardScope scope = (BulletinBoardScope)_remScopes.get(i);
                    infoArr[i + 1] = this.bb.createSubject(scope, subj);
                }
                info_map.put(subj, infoArr);
            }
        }
        catch (HAParameterRejectedException e) {
            if ( tc.isDebugEnabled() ) {
                Tr.debug(tc,e.getMessage());
            }
        }
        catch (IllegalArgumentException e) {
            if ( tc.isDebugEnabled() ) {
                Tr.debug(tc,e.getMessage());
            }
        }
    }
    
    /**
     * Closes a post.
     * 
     * @param subj   name of the subject
     * @param subtopic subtopic from which to close the post 
     * @see CommAdapter#closePost(java.lang.String, java.lang.String)
     */
    public void closePost( String subj, String subtopic )  {
        
        if ( subtopic != null )  {
            Set subtopicList = (Set)publisherIndexTopicMap.get(subj);
            if ( subtopicList != null ) {
                subtopicList.remove(subj+"/"+subtopic);
            }            
            closePost(subj+"/"+subtopic);    
        }
        else {                    
            closePost(subj); 
        }
    }
    
    /** 
     * Closes a post
     *
     * @param subj name of subject to close the post off
     */
    public void closePost(String subj) {
        
        SubjectPost post = (SubjectPost)post_map.get(subj);
        if ( post != null )  { 
            try {
                post_map.remove(subj);
                post.close();
            }
            catch (SubjectPostClosedException e) {
                if ( tc.isDebugEnabled() ) {
                    Tr.debug(tc,e.getMessage());
                }
            }       
        }        
    }

	/**
     * Does a post using the bulletin board.
	 *	
	 * @param subj to post to
	 * @param msgbody the message body to post
	 */
	public void doPost(String subj, Serializable msgbody) {
	    doPost(subj,null,msgbody);
	}
 
    public void doPost(String subj, String[] msgAttr, Serializable msgbody) throws RuntimeException {

        SubjectPost post = (SubjectPost)post_map.get(subj);
		if (post == null) {
            // start new post
            SubjectInfo[] info = (SubjectInfo[])info_map.get(subj);
            if (info == null) {
                // not known subject
                createSubject(subj);
                info = (SubjectInfo[])info_map.get(subj);
            }
            if (info == null) {
                return;
            }
            try {
                post = this.bb.createPost(info[0]);
                post_map.put(subj, post);
            }
            catch (HAParameterRejectedException ee) {
                ee.printStackTrace();
                return;
            }
            catch (DuplicatePostException e) {
                e.printStackTrace();
                return;
            }
        }
        // serialize the message
        BBMessage msg = new BBMessage(this.id, null, msgAttr, msgbody);

        ByteArrayOutputStream bstream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream ostream = new ObjectOutputStream(bstream);
            ostream.writeObject(msg);
        }
        catch (IOException e) {
            if ( tc.isDebugEnabled() ) {
                Tr.debug(tc,e.getMessage());
            }
            return;
        }
        // and post it
        try {
            post.updatePost(bstream.toByteArray());
            if ( tc.isDebugEnabled() ) { 
                Tr.debug(tc,"Post to subject: "+subj+" contents: \n"+msgbody.toString());
            }
        }
        catch (SubjectPostClosedException e) {
            if ( tc.isDebugEnabled() ) {
                Tr.debug(tc,WsmmUtils.fmt(e));
            }
        }
	}

    /** Extract a BBMessage object from a SubjectValue */
    private BBMessage getMessageBody(SubjectValue msg) {
        BBMessage msgbody = null;
        try {
            ByteArrayInputStream bstream = new ByteArrayInputStream(msg.getValues());
            ObjectInputStream ostream = new ObjectInputStream(bstream);
            msgbody = (BBMessage)ostream.readObject();
        }
        catch (IOException e) {
            if ( tc.isDebugEnabled() ) {
                Tr.debug(tc,e.getMessage());
            }
        }
        catch (ClassNotFoundException e) {
            if ( tc.isDebugEnabled() ) {
                Tr.debug(tc,e.getMessage());
            }
        }
        return msgbody;
    }
    
    public void subscribe (String subj, CommSubscriber subscriber) {
        subscribe(subj, null, subscriber);
    }
    
    /**
     * Subscribes to a subject.
     *  
     * @param subj      name of subject
     * @param subtopic  subtopic to which to subscribe
     * @param msgAttr   message attributes to match, or null to accept all messages
     * @param subscr    subscriber to subscribe! 
     */
    public void subscribe( String subj, String subtopic, String[] msgAttr, CommSubscriber subscr ) {
        if ( subtopic != null ) { 
            subscribe (subj+"/"+subtopic, msgAttr, subscr);
        }
        else {
            subscribe (subj, msgAttr, subscr);
        }
    }
    
    /**
     * Subscribes to subject on the bulletin board.
     * 
     * @param subject a subject to subscribe to.
     * @param consumer the poster to subscribe.
     */
    public void subscribe(final String subject, final String[] attr, final CommSubscriber consumer) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "subscribe");
        final Hashtable msgIDTable = new Hashtable();
        createSubject(subject);
        SubjectInfo []info = (SubjectInfo[])info_map.get(subject);
        if (info == null) {
            throw new RuntimeException("Subject " + subject + " has not been created yet");
        }
        if (isSubscribed(subject, consumer)) {
            return;
        }
        try {
            // create an object to be notified when subject is updated
            SubjectSubscriptionEvents cb = new SubjectSubscriptionEvents () {
                public void updated( SubjectSubscription subscription ) {
                    try {
                        SubjectValue []vals = subscription.getValues();
                        if (vals == null) {
                            if (tc.isDebugEnabled())
                                Tr.debug(tc, "update called with null values");
                            return;
                        }
                        String subject = subscription.getSubject().getSubjectName();
                        if (!(isSubscribed(subject,consumer))) {
                           if (tc.isDebugEnabled()) {
                             Tr.debug(tc, consumer + " already unsubscribed from " + subject);
                           }
                           // unsubscribe() was called before this updated() has run.
                           return; // just return so that consumer doesn't get called
                        }                        
                        long version = 0;
                        int numConsumed = 0;
                        String senderid = null;
                        BBMessage body = null;
                        for ( int index = 0; index < vals.length; index++ ) {
                            BBMessage msg = getMessageBody(vals[index]);
                            if (msg == null) {
                                continue;
                            }
                            // in multicluster mode the value vector may contain more than
                            // one value, one from the local scope and one from a remote
                            // scope. In such scenario, the value with the highest version
                            // number is consumed and the remaining values are ignored
                            senderid = vals[index].getServerName();
                            Long hashVersion = (Long)msgIDTable.get(subject+"/"+senderid);
                            if ( vals.length == 1 || hashVersion == null || vals[index].getVersion() > hashVersion.longValue() ) {
                                msgIDTable.put(subject+"/"+senderid,new Long(vals[index].getVersion()));
                                numConsumed++;
                                if (tc.isDebugEnabled()) {
                                    SimpleDateFormat format = new SimpleDateFormat ("yy-MM-dd HH:mm:ss.SSS");
                                    String remoteSend = format.format(new Date(msg.timestamp));
                                    Tr.debug(tc, "BB Receive from " + senderid +  ": SUBJECT=" +subject+" SENDER=" +msg.sender+" RECEIVER=" +msg.receiver+" VERSION=" +vals[index].getVersion() + " RemoteTimestamp="+remoteSend );
                                }    
                                boolean allMatch = true;                
                                if ( attr != null ) {
                                    for ( int k = 0; k < attr.length; k++ ) {
                                        Object msgAttrK = (msg.attr != null && k < msg.attr.length) ? msg.attr[k] : null;
                                        if (attr[k] == null && msgAttrK != null) 
                                            allMatch = false;
                                        if (attr[k] != null && msgAttrK == null) 
                                            allMatch = false;
                                        if ( attr[k] != null && msgAttrK != null && ! (attr[k].equals(msgAttrK))) {
                                            allMatch = false;
                                        }   
                                    }
                                }
                                if ( allMatch ) {
                                    if ( tc.isDebugEnabled() ) { 
                                        Tr.debug(tc,"Message contents: \n"+msg.body.toString());
                                    }
                                    consumer.consume(subject, msg.timestamp, msg.sender, msg.body);
                                }
                            }
                        }
                    }
                    catch ( SubjectSubscriptionClosedException e ) {
                      if ( tc.isDebugEnabled() ) {
                        Tr.debug(tc, "updated() called on closed subscription (subject=" +subject+ "); stack is " + WsmmUtils.fmt(e));
                      } 
                    }
                }
            };    
            
            SubjectSubscription []sub = new SubjectSubscription[info.length];
            subscriptionMap.put(getKey(subject, consumer), sub);
            for (int i = 0; i < info.length; i++) {
                sub[i] = bb.subscribe(info[i], cb);
            }
            if (tc.isEntryEnabled()) {
                Tr.entry(tc, "subscribed to: " + subject);
            }
        }
        catch (HAParameterRejectedException e) {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "BB subscribe failed: " + e.getMessage());
            }
            SubjectSubscription []opened = (SubjectSubscription[])subscriptionMap.remove(getKey(subject, consumer));
            if (opened != null) {
                for (int i = 0; i < opened.length; i++) {
                    if (opened[i] != null) {
                        try {
                            opened[i].close();
                        }
                        catch (SubjectSubscriptionClosedException ee) {
                            if ( tc.isDebugEnabled() ) {
                                Tr.debug(tc, "subscribe: " + ee);
                            }
                        }
                    }
                }
            }
            return;
        }
    }
    
    public boolean isSubscribed(String subject, CommSubscriber subscr) {
        return subscriptionMap.containsKey(getKey(subject, subscr));
    }

    /**
     * Unsubscribes to a subscriber from a subject-subtopic pair.
     *
     * @param subj      subject from which to unsubscribe
     * @param subtopic  subtopic from which to unsubscribe
     * @param subscr    subscriber to unsubscribe
     * @return true if an unsubscribe is susccessful; false otherwise
     */
    public boolean unsubscribe(String subj, String subtopic, CommSubscriber subscr) {
        if ( subtopic != null ) { 
            return unsubscribe(subj+"/"+subtopic, subscr);
        }
        else {
            return unsubscribe(subj, subscr);
        }
    }
   
    public boolean unsubscribe(String subject) {
        return false;
    }
    

    /**
     * Unsubscribes to a subscriber from a subject.
     *
     * @param subject   subject from which to unsubscribe
     * @param subscr    subscriber to unsubscribe
     * @return true if an unsubscribe is susccessful; false otherwise
     */
    public boolean unsubscribe(String subject, CommSubscriber subscr) {
        String key = getKey(subject, subscr);
        SubjectSubscription []sub = (SubjectSubscription [])subscriptionMap.get(key);
        if (sub == null) {
            if ( tc.isDebugEnabled() ) {
                Tr.debug(tc, "unsubscribe: topicMap does not contain " +key );
            }
            return false;
        }
        subscriptionMap.remove(key);
        boolean closedAll = true;
        for (int i = 0; i < sub.length; i++) {
            try {
                sub[i].close();
            }
            catch (SubjectSubscriptionClosedException ee) {
                if ( tc.isDebugEnabled() ) { 
                    Tr.debug(tc, "unsubscribe: "+ ee);
                }
                closedAll = false;
            }
        }
        return closedAll;
    }
    
    /**
     * Creates a subject having a specific subtopic.
     *  
     * @param subj the subject.
     * @param subtopic the subtopic.
     */
    public String createSubject( String subj, String subtopic )  {
         String newSubj = subj + "/" + subtopic;
         
         createSubject(getIndexTopic(subj));
         createSubject(newSubj);
         return null;
    }

    /**
     * Does a post using the bulletin board to a given subject and subtopic.
     * 
     * @param subj      subject to which to post
     * @param subtopic  subtopic to which to post
     * @param msg       the message body to post
     */
    public void doPostSubtopic(String subj, String subtopic, Serializable msg) {
        doPostSubtopic(subj,subtopic,null,msg);
    }

    /**
     * Does a post using the bulletin board to a given subject and subtopic.
     * 
     * @param subj      subject to which to post
     * @param subtopic  subtopic to which to post
     * @param attr      message attributes
     * @param msg       the message body to post
     * 
     * Implementation note:
     * The message is posted on the subject "subject/subtopic". The first time a subtopic
     * is used, its path is added to the set of subtopics of the subject and that set is
     * posted on the index topic "index/subject", so that subscribers registered with
     * subscribeAllSubtopics() can subscribe to the new subtopic.
     */
    public void doPostSubtopic(String subj, String subtopic, String[] attr, Serializable msg) {
        String subtopicPath = null;
        Set subtopicList;
        synchronized (publisherIndexTopicMap) {
            subtopicList = (Set)publisherIndexTopicMap.get(subj);  
            if ( subtopicList == null ) {
                // synchronized so the set can be updated and posted from several threads
                subtopicList = Collections.synchronizedSet(new HashSet());
                publisherIndexTopicMap.put(subj,subtopicList);
            }
        }
        subtopicPath = subj+"/"+subtopic;
        if ( ! subtopicList.contains(subtopicPath) ) { 
            subtopicList.add(subtopicPath);
            /*
             * We need to publish changes to the index topic index/subj. This is done so that
             * any subscriber listening via a call to subscribeAllSubtopics() can track subtopics
             * being added to the namespace which are of interest to them.
             */
            // Publish to index topic here
            doPost(getIndexTopic(subj),null,(Serializable)subtopicList);
        } 
        doPost(subtopicPath,attr,msg);
        return;
    }
    /** 
     * Subscribes to all subtopics of a subject, including subtopics posted later with doPostSubtopic(). 
     * 
     * @param subj name of the subject on which subscribe will be done.
     * @param subscr the subscriber to notify.
     */
    public void subscribeAllSubtopics (final String subj, CommSubscriber subscr) {
        subscribeAllSubtopics(subj, null, subscr);
    }
    
    public void subscribeAllSubtopics (final String subj, final String[] attr, final CommSubscriber consumer) {
        String indexTopic = getIndexTopic(subj);
        createSubject(indexTopic);
        CommSubscriber indexTopicSubscriber = new CommSubscriber () {
          public void consume ( String subject, long timestamp, String requestor, Object msg ) {
             if ( subject.startsWith("index") ) {
                 // Process event: new subtopics added
                 Set indexList = (Set)msg;
                 onIndexTopicMessage(subj, attr, consumer, indexList);
             } 
             
             else {
                if ( tc.isDebugEnabled() ) {
                    Tr.debug(tc, "subscribeAllSubtopics: non-index subject: " +subj );
                }
             }
         }   
        }; 
        subscriberIndexTopicMap.put(getKey(subj, consumer), new IndexTopicInfo(indexTopicSubscriber)); 
        subscribe(indexTopic, null, indexTopicSubscriber);
        // Initialize based on the current content of the indexTopic, in case some subtopics have already been created 
        // (race condition!)
        try {
            SubjectSubscription []subscriptions = (SubjectSubscription[])subscriptionMap.get(getKey(indexTopic, indexTopicSubscriber));
            for (int j = 0; j < subscriptions.length; j++) {
                SubjectValue []vals = subscriptions[j].getValues();
                if (vals != null) {
                    for (int i = 0; i < vals.length; i++) {
                        BBMessage msg = getMessageBody(vals[i]);
                        if (msg != null) {
                            Set existingIndices = (Set) msg.body; 
                            onIndexTopicMessage (subj, attr, consumer, existingIndices);
                        }
                    }
                }
            } 
        }
        catch (Exception e) {
            if ( tc.isDebugEnabled() ) {
                Tr.debug(tc,e.getMessage());
            }
        } 
        if ( tc.isEntryEnabled() ) {
            Tr.exit(tc, "subscribed to index topic: " +indexTopic);
        }
    }
    
    public void onIndexTopicMessage(String subj, String[] attr, CommSubscriber consumer, Set indexList) {
        Iterator listi = indexList.iterator();
        while (listi.hasNext()) {
            String subject = (String) listi.next(); 
            if (!isSubscribed(subject, consumer)) {
                createSubject(subject);
                subscribe(subject, attr, consumer);
                String key = getKey(subj, consumer);
                IndexTopicInfo idxTopicInfo = (IndexTopicInfo) subscriberIndexTopicMap.get(key);
                if (idxTopicInfo != null) {
                    idxTopicInfo.subtopics.add(subject);
                    if ( tc.isDebugEnabled() ){
                        Tr.debug(tc, "onIndexTopicMessage: " +subj+" -> subscribed to subtopic: " +subject );
                    } 
                }
                else { 
                    if ( tc.isDebugEnabled() ){
                        Tr.debug(tc, "onIndexTopicMessage: cannot locate indexTopicInfo for: " + key);
                    }  
                }
            }
        }   
    }
    
    /**
     * Unsubscribes to a subscriber for a subject.
     *   We need to deregister the subscriber to all subtopics specified during calls to subscribeAllSubtopics
     * 
     * @param subscriberPath the subject passed to subscribeAllSubtopics
     * @param consumer the subscriber to unsubscribe
     * @return true if the subscriber was registered; false otherwise
     */
    public boolean unubscribeAllSubtopics( String subscriberPath, CommSubscriber consumer) {
        // we get the vector of subtopics to unsubscribe in subscriberIndexTopicMap.
        IndexTopicInfo idxTopicInfo = (IndexTopicInfo)subscriberIndexTopicMap.get(getKey(subscriberPath, consumer));
        if ( idxTopicInfo == null ) {
            if ( tc.isDebugEnabled() ) {
                Tr.debug(tc, "unubscribeAllSubtopics: cannot find IndexTopicInfo for " +subscriberPath+ " and " +consumer );
            } 
            return false;
        }      
        subscriberIndexTopicMap.remove(getKey(subscriberPath, consumer));     
        unsubscribe(getIndexTopic(subscriberPath), idxTopicInfo.subscr);
        
        Iterator subtopici = idxTopicInfo.subtopics.iterator();
        while ( subtopici.hasNext() ) {
            unsubscribe((String)subtopici.next(), consumer);  
        }
        return true;
    }
 
    /*
     * Private methods
     */
    
    // we need to create a key based on both the path (which is a complex string, not just a simple topic) to subscribe
    // and the actual subscriber (CommSubscriber). This is because when we're using subscribeAllSubtopics() on
    // topic X and Y, if we would use a key that's based only on the topic string then the second subscription
    // will override the first one (HashTable.put() overrides dups).
    private static String getKey( String path, CommSubscriber s) {
        return path + "%" + s.hashCode();    
    }
    
    private static String getIndexTopic(String subject) {
        return "index/" + subject; 
    }
    
    class IndexTopicInfo {
        public CommSubscriber subscr;
        public Vector subtopics;
        public IndexTopicInfo (CommSubscriber s) {
            subscr = s;
            subtopics = new Vector();
        }
    }
 
}
