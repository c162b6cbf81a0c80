// Stand-in for the application server's part of this name: the HA manager's groups, with the one-of-N policy; also the HA manager MBean.
package com.ibm.wsspi.hamanager;

import com.ibm.websphere.hamanager.jmx.GroupData;
import com.ibm.websphere.hamanager.jmx.GroupMemberData;
import com.ibm.websphere.hamanager.jmx.GroupMemberState;
import com.ibm.ws.hamanager.HAManagerMBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This process is the only process of each group; its members are the objects that joined. One member per group is
 * active: the policy runs on the HA manager's own thread, a while after a join, enable or leave (as a view change
 * takes in a real core group), and activates the first idle member when none is active. Disabling an active member,
 * disabling its group or leaving calls memberDeactivate; group messages reach the other members.
 */
public class GroupManager implements HAManagerMBean {
    /** Milliseconds from a membership change to the policy run. */
    static final long POLICY_DELAY = Long.getLong("xd.ha.policyDelay", 300);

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

    /** @param serverName the core stack's name of this process, cell\node\server */
    public GroupManager(String serverName, String nodeName) {
        this.serverName = serverName;
        this.nodeName = nodeName;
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
        HAGroup member = new HAGroup(this, group, new GroupMemberId(serverName, memberProperties), callback);
        group.members.add(member);
        schedulePolicy(group);
        return member;
    }

    public void shutdown() {
        thread.shutdownNow();
    }

    synchronized void send(HAGroup sender, byte[] message) throws HAGroupLeftException {
        check(sender);
        for (HAGroup member : sender.group.members) {
            if (member != sender) {
                run(() -> member.callback.onMessage(sender.id, message));
            }
        }
    }

    synchronized void disableMember(HAGroup member, String reason) throws HAGroupLeftException {
        check(member);
        boolean active = member.isActive();
        member.state = GroupMemberState.DISABLED;
        if (active) {
            deactivate(member);
        }
        schedulePolicy(member.group);
    }

    synchronized void enableMember(HAGroup member) throws HAGroupLeftException {
        check(member);
        if (member.state.equals(GroupMemberState.DISABLED)) {
            member.state = GroupMemberState.IDLE;
            schedulePolicy(member.group);
        }
    }

    synchronized void leave(HAGroup member) throws HAGroupLeftException {
        check(member);
        member.left = true;
        member.group.members.remove(member);
        if (member.isActive()) {
            deactivate(member);
        }
        schedulePolicy(member.group);
    }

    public synchronized void disableGroup(GroupName name) {
        Group group = group(name);
        group.disabled = true;
        for (HAGroup member : group.members) {
            if (member.isActive()) {
                member.state = GroupMemberState.IDLE;
                deactivate(member);
            }
        }
    }

    public synchronized void enableGroup(GroupName name) {
        Group group = group(name);
        group.disabled = false;
        schedulePolicy(group);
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
                .map(m -> new GroupMemberData(m.id.getMemberProperties(), serverName, nodeName, m.getMemberState()))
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

    private void schedulePolicy(Group group) {
        thread.schedule(() -> runPolicy(group), POLICY_DELAY, TimeUnit.MILLISECONDS);
    }

    private void runPolicy(Group group) {
        HAGroup chosen;
        synchronized (this) {
            if (group.disabled || group.members.stream().anyMatch(HAGroup::isActive)) {
                return;
            }
            chosen = group.members.stream().filter(m -> m.state.equals(GroupMemberState.IDLE)).findFirst().orElse(null);
            if (chosen == null) {
                return;
            }
            chosen.state = GroupMemberState.ACTIVATING;
        }
        call(() -> chosen.callback.memberIsActivated(group.name, completion(chosen, true), chosen));
    }

    private void deactivate(HAGroup member) {
        run(() -> member.callback.memberDeactivate(member.group.name, completion(member, false), member));
    }

    private AsynchOperationComplete completion(HAGroup member, boolean activation) {
        return new AsynchOperationComplete() {
            public void success(Object cookie, Object result) {
                synchronized (GroupManager.this) {
                    if (activation && member.state.equals(GroupMemberState.ACTIVATING)) {
                        member.state = GroupMemberState.ACTIVATED;
                    }
                }
            }

            public void failed(Object cookie, String message, Throwable cause, Object result) {
                synchronized (GroupManager.this) {
                    if (activation && member.state.equals(GroupMemberState.ACTIVATING)) {
                        member.state = GroupMemberState.IDLE;
                    }
                }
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
}
