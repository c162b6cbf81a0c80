/*
 * Holds one explanation of a controller decision: a message reason code, an overall severity, the
 * target objects it concerns and the message arguments. Static factories each build one kind of
 * explanation from a map keyed by service class, dynamic cluster or node name, creating one target
 * object per key with a shared monitor. Every factory puts its map or maps first in the argument
 * array and leaves the last two slots null. getReasonCodeSupervised and getReasonCodeAutomatic
 * fill those two slots and turn the explanation into a task message, the automatic one using the
 * reason code with "Aut" appended.
 */
package com.ibm.ws.xd.placement.controller.explanation;

import com.ibm.ejs.ras.TraceNLS;
import com.ibm.ws.taskmanagement.task.TargetObjectMonitor;
import com.ibm.ws.taskmanagement.task.TaskFactory;
import com.ibm.ws.taskmanagement.task.TaskMessage;
import com.ibm.ws.taskmanagement.task.TaskTargetObject;
import com.ibm.ws.taskmanagement.util.TaskHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class provides information on the explanation of 
 * various decisions the controller makes
 *
 */
public class TaskExplanation 
{
    String              reasonCode;
    /**
     * PlacementChangeExplanation.explain compares this value to keep the most severe explanation,
     * with larger values ranking higher.
     */
    byte                severity;
    TaskTargetObject[]  targetObjects;    
    Object[]            arguments;

        
    private final static TraceNLS nls = 
        TraceNLS.getTraceNLS("com.ibm.ws.xd.placement.nls.Messages");


    public TaskExplanation()
    {

    }
    
    /**
     * Builds multi-line debug text: reason code and severity, then each target object's class and
     * severity with its monitors' class names indented beneath, then each argument in braces or
     * the word null.
     */
    public String toString() {
        
        String tmpStr = reasonCode + " "  + severity;
        for (int i=0; i<targetObjects.length; i++) {
            TaskTargetObject TO = targetObjects[i];
            tmpStr = tmpStr + "\n" + TO.getClass().getName() + " " + TO.getSeverity();
            TargetObjectMonitor[] monitors = TO.getMonitors();
            for (int j=0; j < monitors.length; j++) {
                TargetObjectMonitor mon = monitors[j];
                tmpStr = tmpStr + "\n     " + mon.getClass().getName();
            }
        }
        for (int k=0; k < arguments.length; k++) {
            Object tmpArg = arguments[k];
            if (tmpArg != null) {
                tmpStr = tmpStr + "{ " + tmpArg.toString() + "} ";
            }
            else {
                tmpStr = tmpStr + "null ";
            }
        }  
        return tmpStr;
    }
    
    /**
     * The overall severity stays at 50 and each service class target gets 60 whatever the map
     * holds; keys are cast to String, so the map must be keyed by service class names.
     */
    public static TaskExplanation getGoalExplanation(HashMap m)
    {
        TaskExplanation ret = new TaskExplanation();
        ret.reasonCode = "PC_ChangeGoal";
        ret.arguments = new Object[] {m, null, null};
        ret.severity = 50;
        TargetObjectMonitor mon = TaskHelper.createApplicationResponseTimeTargetMonitor();
        // One slot per map key, filled in the map's iteration order.
        ret.targetObjects = new TaskTargetObject[m.size()];
        int i=0;
        for (Iterator it = m.keySet().iterator(); it.hasNext(); )
        {
            String sc = (String) it.next();
            ret.targetObjects[i++] = TaskHelper.createServiceClassTargetObject(sc, (byte) 60, new TargetObjectMonitor[] { mon });
        }
        return ret;
    }
    /**
     * Service classes in m1 get target severity 50 and those in m2 get 40. The overall severity
     * starts at 50 and rises to the largest Byte value in either map, so values 30 and 70 give 70.
     * Four arguments are reserved: the two maps, then the two slots filled later.
     */
    public static TaskExplanation getBalanceExplanation(HashMap m1, HashMap m2)
    {
        TaskExplanation ret = new TaskExplanation();
        ret.reasonCode = "PC_ChangeBalance";
        ret.arguments = new Object[] {m1, m2, null, null};
        ret.severity = 50;
        TargetObjectMonitor mon = TaskHelper.createApplicationResponseTimeTargetMonitor();
        ret.targetObjects = new TaskTargetObject[m1.size() + m2.size()];
        int i=0;
        for (Iterator it = m1.keySet().iterator(); it.hasNext(); )
        {
            String sc = (String) it.next();
            Byte severity = (Byte) m1.get(sc);
            ret.severity = (byte)Math.max(ret.severity, severity.intValue());
            ret.targetObjects[i++] = TaskHelper.createServiceClassTargetObject(sc, (byte) 50, new TargetObjectMonitor[] { mon });
        }
        for (Iterator it = m2.keySet().iterator(); it.hasNext(); )
        {
            String sc = (String) it.next();
            Byte severity = (Byte) m2.get(sc);
            ret.severity = (byte)Math.max(ret.severity, severity.intValue());
            ret.targetObjects[i++] = TaskHelper.createServiceClassTargetObject(sc, (byte) 40, new TargetObjectMonitor[] { mon });
        }
        return ret;
    }
    /**
     * Same pattern with a floor of 40: a map {sc1=20} gives severity 40, while {sc1=65} gives 65.
     */
    public static TaskExplanation getMoreCapacityExplanation(HashMap m)
    {
        TaskExplanation ret = new TaskExplanation();
        ret.reasonCode = "PC_ChangeCapacity";
        ret.arguments = new Object[] {m, null, null};
        ret.severity = 40;
        TargetObjectMonitor mon = TaskHelper.createApplicationResponseTimeTargetMonitor();
        ret.targetObjects = new TaskTargetObject[m.size()];
        int i=0;
        for (Iterator it = m.keySet().iterator(); it.hasNext(); )
        {
            String sc = (String) it.next();
            Byte severity = (Byte) m.get(sc);
            ret.severity = (byte)Math.max(ret.severity, severity.intValue());
            ret.targetObjects[i++] = TaskHelper.createServiceClassTargetObject(sc, (byte) 50, new TargetObjectMonitor[] { mon });
        }
        return ret;
    }
    /**
     * Each dynamic cluster target carries its own severity from the map along with the policy
     * string. The overall severity is the largest of those values and 10, so an empty map yields
     * 10 and no targets.
     */
    public static TaskExplanation getMinMaxPolicyExplanation(
        HashMap m, String policy
    )
    {
        TaskExplanation ret = new TaskExplanation();
        ret.reasonCode = "PC_ChangeMinMaxPolicy";
        ret.arguments = new Object[] {m, null, null};
        TargetObjectMonitor mon = TaskHelper.createDynamicClusterConfigurationTargetMonitor();
        ret.targetObjects = new TaskTargetObject[m.size()];
        int i=0;
        byte maxSeverity = 10;
        for (Iterator it = m.keySet().iterator(); it.hasNext(); )
        {
            String dc = (String) it.next();
            Byte severity = (Byte) m.get(dc);
            maxSeverity = (byte)Math.max(maxSeverity, severity.intValue());
            ret.targetObjects[i++] = TaskHelper.createDynamicClusterTargetObject(dc, policy, severity, new TargetObjectMonitor[] { mon });
        }
        ret.severity = maxSeverity;
        return ret;
    }
    /**
     * Same shape as the min/max policy factory but keyed by node name, with a node CPU monitor
     * shared by every target.
     */
    public static TaskExplanation getUtilizationExplanation(HashMap m)
    {
        TaskExplanation ret = new TaskExplanation();
        ret.reasonCode = "PC_ChangeNodeUtilization";
        ret.arguments = new Object[] {m, null, null};
        TargetObjectMonitor mon = TaskHelper.createNodeCPUTargetMonitor();
        ret.targetObjects = new TaskTargetObject[m.size()];
        int i=0;
        byte maxSeverity = 10;
        for (Iterator it = m.keySet().iterator(); it.hasNext(); )
        {
            String nodeName = (String) it.next();
            Byte severity = (Byte) m.get(nodeName);
            maxSeverity = (byte)Math.max(maxSeverity, severity.intValue());
            ret.targetObjects[i++] = TaskHelper.createNodeTargetObject(nodeName, severity, new TargetObjectMonitor[] { mon });
        }
        ret.severity = maxSeverity;
        return ret;
    }
    /**
     * Matches getUtilizationExplanation apart from the reason code, including the node CPU
     * monitor.
     */
    public static TaskExplanation getMemoryExplanation(HashMap m)
    {
        TaskExplanation ret = new TaskExplanation();
        ret.reasonCode = "PC_ChangeNodeMemory";
        ret.arguments = new Object[] {m, null, null};
        TargetObjectMonitor mon = TaskHelper.createNodeCPUTargetMonitor();
        ret.targetObjects = new TaskTargetObject[m.size()];
        int i=0;
        byte maxSeverity = 10;
        for (Iterator it = m.keySet().iterator(); it.hasNext(); )
        {
            String nodeName = (String) it.next();
            Byte severity = (Byte) m.get(nodeName);
            maxSeverity = (byte)Math.max(maxSeverity, severity.intValue());
            ret.targetObjects[i++] = TaskHelper.createNodeTargetObject(nodeName, severity, new TargetObjectMonitor[] { mon });
        }
        ret.severity = maxSeverity;
        return ret;
    }
    

     
    /**
     * Returns a task message describing this explanation for supervised mode
     * @param s1 Filled into the second-to-last message argument
     * @param s2 Filled into the last message argument
     * @return A task message describing this explanation
     */
    public TaskMessage getReasonCodeSupervised(String s1, String s2)
     {
         // Overwrites the two trailing argument slots in place, so a later call on the same
         // explanation replaces earlier values; the array needs at least two elements, which every
         // factory provides.
         arguments[arguments.length-2] = s1;
         arguments[arguments.length-1] = s2;
          // The message text is formatted from the same reason code and arguments as the message
          // itself, using the placement message bundle.
          return com.ibm.ws.taskmanagement.task.TaskFactory.createTaskMessage (reasonCode,
                arguments, 
                nls.getFormattedMessage(
                        reasonCode,
                        arguments
                        , null),
                        "com.ibm.ws.xd.placement.nls.Messages");
     }

    
    public TaskMessage getReasonCodeAutomatic(String s1, String s2)
    {
        arguments[arguments.length-2] = s1;
        arguments[arguments.length-1] = s2;
        // Uses the reason code with Aut appended, such as PC_ChangeGoalAut, for both the message
        // key and its formatted text.
        return com.ibm.ws.taskmanagement.task.TaskFactory.createTaskMessage (reasonCode + "Aut",
            arguments, 
             nls.getFormattedMessage(
                    (reasonCode + "Aut"),
                    arguments, 
                    null),
                    "com.ibm.ws.xd.placement.nls.Messages");
     }
    
    public byte getSeverity()
    {
        return severity;
    }
    
    public TaskTargetObject[] getTaskTargetObjects()
    {
        // Returns the internal array itself, so changes a caller makes to it show up in this
        // explanation.
        return targetObjects;
    }
}
