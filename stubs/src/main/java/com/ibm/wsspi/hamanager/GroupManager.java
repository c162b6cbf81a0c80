// Stand-in for the application server's part of this name: the HA manager's groups, with the one-of-N policy over the cell's processes; also the HA manager MBean.
package com.ibm.wsspi.hamanager;

import com.ibm.websphere.hamanager.jmx.GroupData;
import com.ibm.websphere.hamanager.jmx.GroupMemberData;
import com.ibm.websphere.hamanager.jmx.GroupMemberState;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.hamanager.DeploymentManagerRelay;
import com.ibm.ws.hamanager.HAManagerMBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.management.Notification;

/**
 * A group spans the running processes of the cell. Each process tells the deployment manager its members (all of
 * them after each change and each connection, through the channel the bulletin board uses); the deployment
 * manager's group manager holds every group with the members of every process, and its policy, on the HA manager's
 * own thread a while after a change (as a view change takes in a real core group), keeps one member per group
 * active in the cell: it keeps the first active one, deactivates any other, or activates the first idle member when
 * none is active. Activation and deactivation of a member of another process go to that process, which calls the
 * member's callback and reports the outcome. A process that has not called for three xd.ha.heartbeat periods
 * (default 1000 ms) leaves with its members. Without a deployment manager the policy runs in the process over its
 * own members. Disabling an active member, disabling its group or leaving calls memberDeactivate; group messages
 * reach the other members in the cell.
 */
public class GroupManager implements HAManagerMBean {
    /** Milliseconds from a membership change to the policy run. */
    static final long POLICY_DELAY = Long.getLong("xd.ha.policyDelay", 300);
    /** Milliseconds between a process's calls to the deployment manager. */
    static final long HEARTBEAT = Long.getLong("xd.ha.heartbeat", 1000);

    /** The deployment manager's operations for the other processes. */
    public interface Relay {
        /** All members of a process, each {number, group name, member properties, state, group disabled}; answers the disabled groups. */
        GroupName[] members(String server, String node, Object[][] members);

        /** The state a member took on an activation or deactivation the deployment manager sent; null: it is gone. */
        void state(String server, long number, GroupMemberState state);

        /** False when the deployment manager does not know the process, which then sends its members. */
        boolean alive(String server);

        void message(GroupName group, String server, Map properties, byte[] message);

        void disableGroup(GroupName group);

        void enableGroup(GroupName group);
    }

    static class Group {
        final GroupName name;
        final List<HAGroup> members = new ArrayList<>();
        boolean disabled;

        Group(GroupName name) {
            this.name = name;
        }
    }

    private final String serverName;
    private final String nodeName;
    private final Map<GroupName, Group> groups = new LinkedHashMap<>();
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "HAManager");
        t.setDaemon(true);
        return t;
    });
    private final DeploymentManagerRelay relay;
    /** On the deployment manager: when each other process last called. */
    private final Map<String, Long> seen = new HashMap<>();
    private long numbers;
    /** In another process: its groups are run by the deployment manager. */
    private volatile boolean cellWide;

    /** @param serverName the core stack's name of this process, cell\node\server */
    public GroupManager(String serverName, String nodeName) {
        this.serverName = serverName;
        this.nodeName = nodeName;
        AdminService admin = AdminServiceFactory.getAdminService();
        relay = admin == null ? null
                : new DeploymentManagerRelay(admin, "HAManagerRelay", Relay.class, new RelayOperations(), this::notified, thread, this::connected);
        if (relay != null) {
            relay.start();
            thread.scheduleWithFixedDelay(relay.isRelay() ? this::dropSilent : this::heartbeat, HEARTBEAT, HEARTBEAT, TimeUnit.MILLISECONDS);
        }
    }

    public String getServerName() {
        return serverName;
    }

    public GroupName createGroupName(Map properties) throws HAParameterRejectedException {
        if (properties == null || properties.isEmpty()) {
            throw new HAParameterRejectedException("a group name needs at least one property");
        }
        return new GroupName(properties);
    }

    public synchronized HAGroup joinGroup(GroupName name, Map memberProperties, HAGroupCallback callback)
            throws HAParameterRejectedException, NoPolicyDefinedForGroupException {
        if (name == null || callback == null) {
            throw new HAParameterRejectedException("joinGroup needs a group name and a callback");
        }
        Group group = groups.computeIfAbsent(name, Group::new);
        HAGroup member = new HAGroup(this, group, new GroupMemberId(serverName, memberProperties), nodeName, ++numbers, callback);
        group.members.add(member);
        changed(group);
        return member;
    }

    /** Tells the deployment manager that this process's members leave, and stops. */
    public void shutdown() {
        if (relay != null && !relay.isRelay()) {
            try {
                thread.submit(() -> cellWide && invoke("members", new Object[] {serverName, nodeName, new Object[0][]})).get(2, TimeUnit.SECONDS);
            } catch (Exception e) {
                // the deployment manager drops the members when the heartbeat stops
            }
        }
        thread.shutdownNow();
        if (relay != null) {
            relay.close();
        }
    }

    synchronized void send(HAGroup sender, byte[] message) throws HAGroupLeftException {
        check(sender);
        deliver(sender.group, sender, sender.id, message);
        Object[] m = {sender.group.name, serverName, sender.id.getMemberProperties(), message};
        if (relay != null && relay.isRelay()) {
            relay.broadcast("ha.message", m);
        } else if (cellWide) {
            thread.execute(() -> invoke("message", m));
        }
    }

    synchronized void disableMember(HAGroup member, String reason) throws HAGroupLeftException {
        check(member);
        boolean active = member.isActive();
        member.state = GroupMemberState.DISABLED;
        if (active) {
            deactivate(member);
        }
        changed(member.group);
    }

    synchronized void enableMember(HAGroup member) throws HAGroupLeftException {
        check(member);
        if (member.state.equals(GroupMemberState.DISABLED)) {
            member.state = GroupMemberState.IDLE;
            changed(member.group);
        }
    }

    synchronized void leave(HAGroup member) throws HAGroupLeftException {
        check(member);
        member.left = true;
        member.group.members.remove(member);
        if (member.isActive()) {
            deactivate(member);
        }
        changed(member.group);
    }

    /** In any process: the group in the whole cell. */
    public void disableGroup(GroupName name) {
        setDisabled(name, true);
        if (cellWide) {
            invoke("disableGroup", new Object[] {name});
        }
    }

    public void enableGroup(GroupName name) {
        setDisabled(name, false);
        if (cellWide) {
            invoke("enableGroup", new Object[] {name});
        }
    }

    private synchronized void setDisabled(GroupName name, boolean disabled) {
        Group group = group(name);
        group.disabled = disabled;
        for (HAGroup member : group.members) {
            if (disabled && member.isActive()) {
                member.state = GroupMemberState.IDLE;
                deactivate(member);
            }
        }
        if (!disabled) {
            schedulePolicy(group);
        }
        if (relay != null && relay.isRelay()) {
            relay.broadcast("ha.group", new Object[] {name, disabled});
        }
    }

    public synchronized GroupData[] queryGroupState(String filter, Integer max, Boolean includeMembers) {
        List<GroupData> found = new ArrayList<>();
        for (Group group : groups.values()) {
            boolean match = group.name.getGroupProperties().entrySet().containsAll(pairs(filter).entrySet());
            if (match && !group.members.isEmpty() && found.size() < max) {
                found.add(new GroupData(group.name, group.disabled ? "DISABLED" : "ENABLED"));
            }
        }
        return found.toArray(new GroupData[0]);
    }

    public synchronized GroupMemberData[] retrieveGroupMembers(GroupName name) {
        Group group = group(name);
        return group.members.stream()
                .map(m -> new GroupMemberData(m.id.getMemberProperties(), m.id.getServerName(), m.node, m.getMemberState()))
                .toArray(GroupMemberData[]::new);
    }

    private static Map<String, String> pairs(String filter) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : filter.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pairs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return pairs;
    }

    private Group group(GroupName name) {
        Group group = groups.get(name);
        if (group == null) {
            throw new IllegalArgumentException("no HA group " + name);
        }
        return group;
    }

    private static void check(HAGroup member) throws HAGroupLeftException {
        if (member.left) {
            throw new HAGroupLeftException("member " + member.id.getMemberProperties() + " left its group");
        }
    }

    /** A member joined, left, was enabled or disabled: the deployment manager hears of it, else the policy runs here. */
    private void changed(Group group) {
        if (cellWide) {
            thread.execute(this::report);
        } else {
            schedulePolicy(group);
        }
    }

    private void schedulePolicy(Group group) {
        if (!thread.isShutdown()) {
            thread.schedule(() -> runPolicy(group), POLICY_DELAY, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void runPolicy(Group group) {
        if (cellWide || group.disabled) {
            return;
        }
        List<HAGroup> active = group.members.stream().filter(HAGroup::isActive).collect(Collectors.toList());
        for (HAGroup extra : active.subList(Math.min(1, active.size()), active.size())) {
            extra.state = GroupMemberState.IDLE;
            deactivate(extra);
        }
        HAGroup chosen = active.isEmpty()
                ? group.members.stream().filter(m -> m.state.equals(GroupMemberState.IDLE)).findFirst().orElse(null) : null;
        if (chosen != null) {
            chosen.state = GroupMemberState.ACTIVATING;
            activate(chosen);
        }
    }

    /** Calls the member's memberIsActivated, or sends the activation to its process. */
    private void activate(HAGroup member) {
        if (member.callback == null) {
            member.pending = true;
            relay.broadcast("ha.activate", new Object[] {member.id.getServerName(), member.number});
        } else {
            run(() -> member.callback.memberIsActivated(member.group.name, completion(member, true), member));
        }
    }

    /** Calls the member's memberDeactivate, or sends the deactivation to its process. */
    private void deactivate(HAGroup member) {
        if (member.callback == null) {
            member.pending = true;
            relay.broadcast("ha.deactivate", new Object[] {member.id.getServerName(), member.number});
        } else {
            run(() -> member.callback.memberDeactivate(member.group.name, completion(member, false), member));
        }
    }

    private AsynchOperationComplete completion(HAGroup member, boolean activation) {
        return new AsynchOperationComplete() {
            public void success(Object cookie, Object result) {
                synchronized (GroupManager.this) {
                    if (activation && member.state.equals(GroupMemberState.ACTIVATING)) {
                        member.state = GroupMemberState.ACTIVATED;
                    }
                }
                reportState(member);
            }

            public void failed(Object cookie, String message, Throwable cause, Object result) {
                synchronized (GroupManager.this) {
                    if (activation && member.state.equals(GroupMemberState.ACTIVATING)) {
                        member.state = GroupMemberState.IDLE;
                    }
                }
                reportState(member);
                if (!member.left) {
                    System.out.println("HA manager: " + (activation ? "activation" : "deactivation") + " of "
                            + member.id.getMemberProperties() + " failed: " + cause);
                }
            }
        };
    }

    private void run(Runnable callback) {
        thread.execute(() -> call(callback));
    }

    private static void call(Runnable callback) {
        try {
            callback.run();
        } catch (Throwable t) {
            System.out.println("HA manager: a group member's callback failed: " + t);
        }
    }

    // ---- another process: its members through the deployment manager ----

    /** Connected to the deployment manager (or it did not know this process): sends all members. */
    private void connected() throws Exception {
        Object[][] members;
        synchronized (this) {
            members = groups.values().stream().flatMap(g -> g.members.stream())
                    .map(m -> new Object[] {m.number, m.group.name, m.id.getMemberProperties(), m.state, m.group.disabled})
                    .toArray(Object[][]::new);
        }
        List<GroupName> disabled = Arrays.asList((GroupName[]) relayCall("members", serverName, nodeName, members));
        synchronized (this) {
            groups.values().forEach(g -> g.disabled = disabled.contains(g.name));
        }
        cellWide = true;
    }

    private void report() {
        try {
            connected();
        } catch (Exception e) {
            lost();
        }
    }

    private void heartbeat() {
        try {
            if (!relay.isConnected()) {
                lost();
            } else if (!cellWide || !(Boolean) relayCall("alive", serverName)) {
                connected();
            }
        } catch (Exception e) {
            lost();
        }
    }

    /** No deployment manager: the policy runs here again. */
    private void lost() {
        if (cellWide) {
            cellWide = false;
            synchronized (this) {
                groups.values().forEach(this::schedulePolicy);
            }
        }
    }

    private void reportState(HAGroup member) {
        reportState(member.number, member.left ? null : member.state);
    }

    private void reportState(long number, GroupMemberState state) {
        if (cellWide) {
            thread.execute(() -> invoke("state", new Object[] {serverName, number, state}));
        }
    }

    /** Calls the deployment manager's relay; false when it could not. */
    private boolean invoke(String operation, Object[] params) {
        try {
            relayCall(operation, params);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Calls an operation of the deployment manager's relay, its signature from the arguments (null: a state). */
    private Object relayCall(String operation, Object... params) throws Exception {
        String[] signature = Arrays.stream(params).map(p -> p == null ? GroupMemberState.class.getName()
                : p instanceof Long ? "long" : p instanceof Map ? Map.class.getName() : p.getClass().getName()).toArray(String[]::new);
        return relay.invoke(operation, params, signature);
    }

    /** An activation, deactivation, message or group state sent by the deployment manager. */
    private void notified(Notification n, Object handback) {
        Object[] d = (Object[]) n.getUserData();
        thread.execute(() -> {
            if (n.getType().equals("ha.activate") || n.getType().equals("ha.deactivate")) {
                if (serverName.equals(d[0])) {
                    takeActivation(n.getType().equals("ha.activate"), (Long) d[1]);
                }
                return;
            }
            synchronized (this) {
                Group group = groups.get((GroupName) d[0]);
                if (group != null && n.getType().equals("ha.group")) {
                    group.disabled = (Boolean) d[1];
                } else if (group != null && !serverName.equals(d[1])) {
                    deliver(group, null, new GroupMemberId((String) d[1], (Map) d[2]), (byte[]) d[3]);
                }
            }
        });
    }

    /** The deployment manager activates or deactivates a member of this process; its completion reports the outcome. */
    private synchronized void takeActivation(boolean activation, long number) {
        HAGroup member = groups.values().stream().flatMap(g -> g.members.stream()).filter(m -> m.number == number).findFirst().orElse(null);
        if (member == null || (activation ? !member.state.equals(GroupMemberState.IDLE) : !member.isActive())) {
            reportState(number, member == null ? null : member.state);
        } else if (activation) {
            member.state = GroupMemberState.ACTIVATING;
            activate(member);
        } else {
            member.state = GroupMemberState.IDLE;
            deactivate(member);
        }
    }

    private void deliver(Group group, HAGroup sender, GroupMemberId from, byte[] message) {
        for (HAGroup member : group.members) {
            if (member != sender && member.callback != null) {
                run(() -> member.callback.onMessage(from, message));
            }
        }
    }

    // ---- the deployment manager: every process's members ----

    private class RelayOperations implements Relay {
        public GroupName[] members(String server, String node, Object[][] members) {
            return takeMembers(server, node, members);
        }

        public void state(String server, long number, GroupMemberState state) {
            takeState(server, number, state);
        }

        public boolean alive(String server) {
            synchronized (GroupManager.this) {
                return seen.replace(server, System.currentTimeMillis()) != null;
            }
        }

        public void message(GroupName group, String server, Map properties, byte[] message) {
            synchronized (GroupManager.this) {
                seen.replace(server, System.currentTimeMillis());
                if (groups.containsKey(group)) {
                    deliver(groups.get(group), null, new GroupMemberId(server, properties), message);
                }
                relay.broadcast("ha.message", new Object[] {group, server, properties, message});
            }
        }

        public void disableGroup(GroupName group) {
            setDisabled(group, true);
        }

        public void enableGroup(GroupName group) {
            setDisabled(group, false);
        }
    }

    private synchronized GroupName[] takeMembers(String server, String node, Object[][] members) {
        Map<Long, Object[]> reported = new LinkedHashMap<>();
        for (Object[] m : members) {
            reported.put((Long) m[0], m);
        }
        if (members.length == 0) {
            seen.remove(server);
        } else {
            seen.put(server, System.currentTimeMillis());
        }
        for (Group group : groups.values()) {
            group.members.removeIf(m -> m.callback == null && m.id.getServerName().equals(server) && !reported.containsKey(m.number));
            for (HAGroup m : group.members) {
                Object[] r = m.callback == null && m.id.getServerName().equals(server) ? reported.remove(m.number) : null;
                if (r != null && !m.pending) {
                    m.state = (GroupMemberState) r[3];
                }
            }
        }
        for (Object[] r : reported.values()) {
            Group group = groups.computeIfAbsent((GroupName) r[1], name -> {
                Group g = new Group(name);
                g.disabled = (Boolean) r[4];
                return g;
            });
            HAGroup m = new HAGroup(this, group, new GroupMemberId(server, (Map) r[2]), node, (Long) r[0], null);
            m.state = (GroupMemberState) r[3];
            group.members.add(m);
        }
        groups.values().forEach(this::schedulePolicy);
        return groups.values().stream().filter(g -> g.disabled).map(g -> g.name).toArray(GroupName[]::new);
    }

    private synchronized void takeState(String server, long number, GroupMemberState state) {
        seen.replace(server, System.currentTimeMillis());
        for (Group group : groups.values()) {
            for (HAGroup m : group.members) {
                if (m.callback == null && m.number == number && m.id.getServerName().equals(server)) {
                    m.pending = false;
                    if (state == null) {
                        group.members.remove(m);
                    } else {
                        m.state = state;
                    }
                    if (state == null || state.equals(GroupMemberState.DISABLED)) {
                        schedulePolicy(group);
                    }
                    return;
                }
            }
        }
    }

    /** The members of a process that has not called for three heartbeat periods leave. */
    private synchronized void dropSilent() {
        long limit = System.currentTimeMillis() - 3 * HEARTBEAT;
        for (String server : new ArrayList<>(seen.keySet())) {
            if (seen.get(server) < limit) {
                System.out.println("HA manager: " + server + " does not answer; its members leave their groups");
                takeMembers(server, null, new Object[0][]);
            }
        }
    }
}
