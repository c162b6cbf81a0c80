// Stand-in for the application server's part of this name: the process's bulletin boards, delivering posts to subscribers.
package com.ibm.wsspi.hamanager.bboard;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.wsspi.hamanager.HAParameterRejectedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each subject holds one value per posting process, with a version that grows on each update; on each change the
 * subject's subscribers are told (updated) on the bulletin board's own thread, in order. A new subscription to a
 * subject that has values is told at once. In a process started by the launcher the values are cell-wide: a
 * {@link BulletinBoardRelay} carries them through the deployment manager to the other running processes.
 */
public class BulletinBoardFactory {
    private final String serverName;
    private final Map<String, Map<String, SubjectValue>> values = new HashMap<>();
    private final Map<String, SubjectPost> posts = new HashMap<>();
    private final Map<String, List<SubjectSubscription>> subscriptions = new HashMap<>();
    private long version;
    private final BulletinBoardRelay relay;
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "BulletinBoard");
        t.setDaemon(true);
        return t;
    });

    public BulletinBoardFactory(String serverName) {
        this.serverName = serverName;
        relay = AdminServiceFactory.getAdminService() == null ? null
                : new BulletinBoardRelay(this, serverName, AdminServiceFactory.getAdminService());
    }

    public BulletinBoard findBulletinBoard(String name) {
        return new BulletinBoard(this, name);
    }

    public void shutdown() {
        if (relay != null) {
            relay.shutdown();
        }
        thread.shutdownNow();
    }

    synchronized SubjectPost createPost(BulletinBoard board, SubjectInfo subject)
            throws HAParameterRejectedException, DuplicatePostException {
        if (subject == null) {
            throw new HAParameterRejectedException("no subject");
        }
        if (posts.containsKey(subject.key)) {
            throw new DuplicatePostException("this process already posts on " + subject.getSubjectName());
        }
        SubjectPost post = new SubjectPost(this, subject);
        posts.put(subject.key, post);
        board.opened.add(post);
        return post;
    }

    synchronized void update(SubjectPost post, byte[] value) throws SubjectPostClosedException {
        if (post.closed) {
            throw new SubjectPostClosedException("post on " + post.subject.getSubjectName() + " is closed");
        }
        values.computeIfAbsent(post.subject.key, k -> new LinkedHashMap<>())
                .put(serverName, new SubjectValue(value, serverName, ++version));
        notify(post.subject.key);
        if (relay != null) {
            relay.send(post.subject.key, value);
        }
    }

    /** Another process's value of a subject (null: removed), as the relay brings it. */
    synchronized void applyRemote(String key, String server, byte[] value) {
        if (server.equals(serverName)) {
            return;
        }
        Map<String, SubjectValue> current = values.computeIfAbsent(key, k -> new LinkedHashMap<>());
        if (value != null) {
            current.put(server, new SubjectValue(value, server, ++version));
        } else if (current.remove(server) == null) {
            return;
        }
        notify(key);
    }

    /** Every value held: {key, server, value}. */
    synchronized List<Object[]> allValues() {
        List<Object[]> all = new ArrayList<>();
        values.forEach((key, byServer) -> byServer.forEach((server, v) -> all.add(new Object[] {key, server, v.getValues()})));
        return all;
    }

    synchronized List<Object[]> ownValues() {
        return allValues().stream().filter(v -> serverName.equals(v[1])).toList();
    }

    synchronized void close(SubjectPost post) throws SubjectPostClosedException {
        if (post.closed) {
            throw new SubjectPostClosedException("post on " + post.subject.getSubjectName() + " is closed");
        }
        post.closed = true;
        posts.remove(post.subject.key);
        Map<String, SubjectValue> current = values.get(post.subject.key);
        if (current != null && current.remove(serverName) != null) {
            notify(post.subject.key);
            if (relay != null) {
                relay.send(post.subject.key, null);
            }
        }
    }

    synchronized SubjectSubscription subscribe(BulletinBoard board, SubjectInfo subject, SubjectSubscriptionEvents events)
            throws HAParameterRejectedException {
        if (subject == null || events == null) {
            throw new HAParameterRejectedException("a subscription needs a subject and events");
        }
        SubjectSubscription subscription = new SubjectSubscription(this, subject, events);
        subscriptions.computeIfAbsent(subject.key, k -> new ArrayList<>()).add(subscription);
        board.opened.add(subscription);
        Map<String, SubjectValue> current = values.get(subject.key);
        if (current != null && !current.isEmpty()) {
            tell(subscription);
        }
        return subscription;
    }

    synchronized SubjectValue[] values(SubjectSubscription subscription) throws SubjectSubscriptionClosedException {
        if (subscription.closed) {
            throw new SubjectSubscriptionClosedException("subscription to " + subscription.subject.getSubjectName() + " is closed");
        }
        return values.getOrDefault(subscription.subject.key, Map.of()).values().toArray(new SubjectValue[0]);
    }

    synchronized void close(SubjectSubscription subscription) throws SubjectSubscriptionClosedException {
        if (subscription.closed) {
            throw new SubjectSubscriptionClosedException("subscription to " + subscription.subject.getSubjectName() + " is closed");
        }
        subscription.closed = true;
        subscriptions.getOrDefault(subscription.subject.key, new ArrayList<>()).remove(subscription);
    }

    synchronized void close(BulletinBoard board) {
        for (Object o : board.opened) {
            try {
                if (o instanceof SubjectPost && !((SubjectPost) o).closed) {
                    close((SubjectPost) o);
                } else if (o instanceof SubjectSubscription && !((SubjectSubscription) o).closed) {
                    close((SubjectSubscription) o);
                }
            } catch (Exception e) {
                // closed meanwhile
            }
        }
        board.opened.clear();
    }

    private void notify(String key) {
        for (SubjectSubscription subscription : subscriptions.getOrDefault(key, List.of())) {
            tell(subscription);
        }
    }

    private void tell(SubjectSubscription subscription) {
        thread.execute(() -> {
            try {
                if (!subscription.closed) {
                    subscription.events.updated(subscription);
                }
            } catch (Throwable t) {
                System.out.println("BulletinBoard: a subscriber failed on " + subscription.subject.getSubjectName() + ": " + t);
            }
        });
    }
}
