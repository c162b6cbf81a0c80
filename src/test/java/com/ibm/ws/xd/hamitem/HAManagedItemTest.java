/*
 * Runs one deployment manager for the class and registers Counter items in HA groups to check
 * activation, call routing, disabling and group-id checks. whoAmI goes to the group's active
 * member, while localInfo is listed as local and runs on the member it is called on. Each test
 * uses its own group (g1 to g4), so items left over from earlier tests do not affect it.
 * Notifications from the HAManagedItems MBean are collected for the tests to look up.
 */
package com.ibm.ws.xd.hamitem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.runtime.Launcher;
import com.ibm.ws.xd.hamitem.exception.CouldNotAddHAManagedItemException;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InvalidGroupNameStringException;
import com.ibm.wsspi.xd.hamitem.HAManagedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The HA managed item service on the deployment manager, joined as the launcher joins it, with items of the test's own. */
class HAManagedItemTest {
    public interface CounterMBean {
        String whoAmI();

        String localInfo();
    }

    /**
     * A test item that answers with its own id and records its lifecycle callbacks in `events`.
     */
    public static class Counter extends HAManagedItem implements CounterMBean {
        /**
         * These fields have no initializers. If the superclass calls init during construction, an
         * initializer would run after super returns and overwrite what init set.
         */
        String id;
        String group;
        List<String> events;

        /**
         * The super constructor receives the MBean interface and the array that init later
         * unpacks.
         */
        Counter(String id, String group) throws Exception {
            super(CounterMBean.class, new Object[] {id, group});
        }

        public void init(Object[] init) {
            id = (String) init[0];
            group = (String) init[1];
            events = Collections.synchronizedList(new ArrayList<>());
        }

        public String getGroupIdentifier() {
            return group;
        }

        protected String getMBeanType() {
            return "Counter";
        }

        /**
         * Naming localInfo here is what makes it run on the called member: in the test below,
         * calling b's localInfo returns "B" while b's whoAmI returns "A".
         */
        protected List getListOfLocalMethods() {
            try {
                return List.of(CounterMBean.class.getMethod("localInfo"));
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }

        protected void activate() {
            events.add("activate");
        }

        protected void deactivate() {
            events.add("deactivate");
        }

        protected void groupDisabled() {
            events.add("groupDisabled");
        }

        public String whoAmI() {
            return id;
        }

        public String localInfo() {
            return id;
        }

        void disable() throws Exception {
            disableItem("test");
        }

        void enable() throws Exception {
            enableItem();
        }
    }

    static Launcher.Server server;
    static final List<Notification> notifications = Collections.synchronizedList(new ArrayList<>());

    @BeforeAll
    static void start() throws Exception {
        server = Launcher.start("DeploymentManager", "SampleCell", "SampleDmgrNode", "dmgr", "stubs/config");
        ObjectName items = server.getMBeanServer().queryNames(new ObjectName("WebSphere:type=HAManagedItems,process=dmgr,*"), null)
                .iterator().next();
        server.getMBeanServer().addNotificationListener(items, (n, handback) -> notifications.add(n), null, null);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The MBean is found by type Counter and by the member name, quoted so that characters special
     * to ObjectName are matched as text.
     */
    static String invoke(Counter member, String operation) {
        return server.command("invoke WebSphere:type=Counter,name=" + ObjectName.quote(member.getMemberName()) + ",* " + operation);
    }

    /**
     * Latest notification of the given type whose GROUP_IDENTIFIER is the given group, or null if
     * there is none.
     */
    static Properties notification(String type, String groupIdentifier) {
        return notifications.stream().filter(n -> n.getType().equals(type))
                .map(n -> (Properties) n.getUserData())
                .filter(p -> groupIdentifier.equals(p.get("GROUP_IDENTIFIER"))).reduce((x, y) -> y).orElse(null);
    }

    @Test
    void serviceStartsAndItsMBeanAnswersOnTheDeploymentManager() throws Exception {
        assertNotNull(HAMItemManagerImpl.getInstance());
        assertEquals("{}", server.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName nogroup"));
    }

    @Test
    void oneMemberIsActiveAndCallsOnAnyMemberRunOnIt() throws Exception {
        Counter a = new Counter("A", "g1");
        Counter b = new Counter("B", "g1");
        // Waiting for a to become active first means b has to be the standby. The 500 ms sleep
        // gives a wrong second activation time to show up before b is checked.
        await(() -> a.isActiveInHAGroup());
        Thread.sleep(500);
        assertFalse(b.isActiveInHAGroup());
        assertEquals(List.of("activate"), a.events);
        assertEquals("A", invoke(b, "whoAmI"));
        assertEquals("B", invoke(b, "localInfo"));

        // The group is addressed here by class name, interface name and group identifier.
        String active = server.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName "
                + Counter.class.getName() + " " + CounterMBean.class.getName() + " g1");
        assertTrue(active.contains("MEMBER_NAME=" + a.getMemberName()), active);
        assertTrue(active.contains("SERVER_NAME=SampleCell\\SampleDmgrNode\\dmgr"), active);

        await(() -> notification("websphere.hamanageditem.activated", "g1") != null);
        Properties sent = notification("websphere.hamanageditem.activated", "g1");
        assertEquals(a.getMemberName(), sent.get("MEMBER_NAME"));
        assertEquals(a.getGroupName(), sent.get("GROUP_ID"));
        assertEquals(Counter.class.getName(), sent.get("CLASS_NAME"));
        assertEquals(CounterMBean.class.getName(), sent.get("INTERFACE_NAME"));
        assertEquals("dmgr", sent.get("PROCESS_NAME"));
        assertEquals("SampleDmgrNode", sent.get("NODE_NAME"));
    }

    @Test
    void disablingTheActiveItemActivatesAnother() throws Exception {
        Counter a = new Counter("A", "g2");
        Counter b = new Counter("B", "g2");
        await(() -> a.isActiveInHAGroup());
        // Disabling the active item hands activation to b, and calls made through a's MBean then
        // run on b.
        a.disable();
        await(() -> b.isActiveInHAGroup());
        assertTrue(a.isMemberDisabled());
        assertEquals("B", invoke(a, "whoAmI"));
        // Re-enabling a does not take activation back: b stays active.
        a.enable();
        Thread.sleep(500);
        assertFalse(a.isMemberDisabled());
        assertTrue(b.isActiveInHAGroup() && !a.isActiveInHAGroup());
    }

    @Test
    void aDisabledGroupRefusesNonLocalCalls() throws Exception {
        Counter a = new Counter("A", "g3");
        Counter b = new Counter("B", "g3");
        await(() -> a.isActiveInHAGroup());
        // Disabling the group through one member marks the group disabled for both members. After
        // that, non-local calls are answered with a GroupDisabledException, but local ones still
        // run.
        a.disableGroup("test");
        assertTrue(a.isGroupDisabled() && b.isGroupDisabled());
        await(() -> b.events.contains("groupDisabled"));
        assertTrue(invoke(b, "whoAmI").contains("GroupDisabledException"));
        assertEquals("B", invoke(b, "localInfo"));
        Properties sent = notification("websphere.hamanageditem.groupdisabled", "g3");
        assertEquals(a.getGroupName(), sent.get("GROUP_ID"));
        // A group-disabled notification names the group but not a member.
        assertFalse(sent.containsKey("MEMBER_NAME"));

        // Either member may become active after the group is enabled, so the expected answer
        // follows whichever member did.
        b.enableGroup("test");
        await(() -> a.isActiveInHAGroup() || b.isActiveInHAGroup());
        assertEquals(a.isActiveInHAGroup() ? "A" : "B", invoke(b, "whoAmI"));
    }

    @Test
    void aPermanentlyDisabledItemLeavesItsGroup() throws Exception {
        Counter c = new Counter("C", "g4");
        await(() -> c.isActiveInHAGroup());
        // The member name is kept before the item is permanently disabled, so its MBean can still
        // be looked up afterwards and shown to be gone.
        String name = c.getMemberName();
        c.permanentlyDisable();
        assertTrue(c.isPermanentlyDisabled());
        assertTrue(server.command("invoke WebSphere:type=Counter,name=" + ObjectName.quote(name) + ",* whoAmI").startsWith("error: no MBean"));
        assertEquals("{}", server.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName "
                + Counter.class.getName() + " " + CounterMBean.class.getName() + " g4"));
    }

    @Test
    void invalidGroupIdsAreRefused() {
        // Each pair is a refused group id and text its error message must contain. The error is an
        // InvalidGroupNameStringException wrapped in CouldNotAddHAManagedItemException, which is
        // itself wrapped in HAMComponentInitException.
        for (String[] bad : new String[][] {{"a,b", "comma [,]"}, {"_x", "first character was underscore"}}) {
            HAMComponentInitException e = assertThrows(HAMComponentInitException.class, () -> new Counter("X", bad[0]));
            assertInstanceOf(CouldNotAddHAManagedItemException.class, e.getCause());
            assertInstanceOf(InvalidGroupNameStringException.class, e.getCause().getCause());
            assertTrue(e.getCause().getCause().getMessage().contains(bad[1]));
        }
    }
}
