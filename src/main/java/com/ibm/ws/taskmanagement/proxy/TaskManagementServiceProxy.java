/*
 * Keeps, in memory and in submission order, each planned task from a submitted TaskReport under a
 * global id counted from 1, with a token and a state. approve moves a pending task to approved and
 * hands its plan, token and id to the executor MBean. A status that carries the same id and token,
 * sent back through submitTaskActionPlanStatus, marks the task ended. Every read or change of the
 * map happens under this object's lock.
 */
package com.ibm.ws.taskmanagement.proxy;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.taskmanagement.exceptions.TaskManagementSubmissionFailedException;
import com.ibm.ws.taskmanagement.task.ActionPlanStatus;
import com.ibm.ws.taskmanagement.task.PlannedTask;
import com.ibm.ws.taskmanagement.task.Task;
import com.ibm.ws.taskmanagement.task.TaskActionPlan;
import com.ibm.ws.taskmanagement.task.TaskReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

/**
 * The task management service of this process: keeps the planned tasks submitted to it and the status reports of
 * their action plans, shows them (one line each, and the TaskManagement MBean's getTasks), and on approval calls
 * execute(plan, token, globalId) on the plan's executor MBean.
 */
public class TaskManagementServiceProxy implements TaskManagement {
    private static final TraceComponent tc = Tr.register(TaskManagementServiceProxy.class, "taskmanagement", null);

    /**
     * One task's record: state holds pending, approved or ended, and submitted is the wall-clock
     * time in milliseconds when the task was stored.
     */
    private static class Entry {
        final PlannedTask task;
        /**
         * Drawn from System.nanoTime() when the task is stored; a status is accepted only with
         * this same value.
         */
        final long token;
        final long submitted = System.currentTimeMillis();
        String state = "pending";
        ActionPlanStatus status;

        Entry(PlannedTask task, long token) {
            this.task = task;
            this.token = token;
        }
    }

    private final Map<Long, Entry> tasks = new LinkedHashMap<>();
    private long lastId;

    /**
     * Tasks are stored as they are reached, so when a later task is not a PlannedTask, the
     * exception comes after the earlier tasks of the report were already stored.
     */
    public synchronized void submitTaskReport(TaskReport report) throws TaskManagementSubmissionFailedException {
        for (Task task : report.getTasks()) {
            if (!(task instanceof PlannedTask)) {
                throw new TaskManagementSubmissionFailedException("not a planned task: " + task);
            }
            long id = ++lastId;
            tasks.put(id, new Entry((PlannedTask) task, System.nanoTime()));
            Tr.audit(tc, "Task " + id + " planned, " + task);
        }
    }

    public synchronized void submitTaskActionPlanStatus(ActionPlanStatus status) throws TaskManagementSubmissionFailedException {
        Entry entry = tasks.get(status.getGlobalId());
        // An unknown id or another token is refused; a matching status marks the task ended,
        // whatever its state was.
        if (entry == null || entry.token != status.getToken()) {
            throw new TaskManagementSubmissionFailedException("no task " + status.getGlobalId() + " with that token");
        }
        entry.status = status;
        entry.state = "ended";
        Tr.audit(tc, "Task " + status.getGlobalId() + " " + status);
    }

    public synchronized String[] getTasks() {
        List<String> lines = new ArrayList<>();
        tasks.forEach((id, e) -> lines.add(id + " " + state(e) + " " + e.task + (e.status == null ? "" : "; " + e.status)));
        return lines.toArray(new String[0]);
    }

    private static String state(Entry e) {
        // Expiry is worked out on each read and never stored: a task submitted at 1000 with a
        // timeout of 60000 ms shows expired from 61001 on, while its stored state stays pending.
        boolean expired = "pending".equals(e.state) && System.currentTimeMillis() > e.submitted + e.task.getTimeout();
        return expired ? "expired" : e.state;
    }

    public String approve(long globalId) {
        Entry entry;
        // Checking and setting the state under the lock lets one caller at most approve a task;
        // the MBean call runs outside the lock, so a slow executor does not hold up the other
        // methods.
        synchronized (this) {
            entry = tasks.get(globalId);
            if (entry == null || !"pending".equals(entry.state)) {
                return "no pending task " + globalId;
            }
            entry.state = "approved";
        }
        TaskActionPlan plan = entry.task.getActionPlan();
        try {
            AdminService admin = AdminServiceFactory.getAdminService();
            // When several MBeans match the name, the first one found gets the plan; when none
            // matches, the catch below is reached.
            ObjectName executor = ((Set<ObjectName>) admin.queryNames(plan.getExecutor(), null)).stream().findFirst()
                    .orElseThrow(() -> new IllegalStateException("no executor MBean " + plan.getExecutor()));
            admin.invoke(executor, "execute", new Object[] {plan, entry.token, globalId},
                    new String[] {TaskActionPlan.class.getName(), "long", "long"});
            Tr.audit(tc, "Task " + globalId + " approved, plan given to " + executor);
            return "task " + globalId + " approved";
        } catch (Exception e) {
            // A failure leaves the task approved, so it cannot be approved again, and shows only
            // in the returned text.
            return "task " + globalId + " approved, its executor failed: " + e;
        }
    }
}
