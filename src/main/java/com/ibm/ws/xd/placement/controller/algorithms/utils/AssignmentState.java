package com.ibm.ws.xd.placement.controller.algorithms.utils;

/**
 * An assignment together with its start / stop state.
 */
public class AssignmentState extends Assignment {

    /**
     * Stop states are 1 to 3 and start states 4 to 6. The negated value of a state marks it
     * unknown, and 0 is plain unknown.
     */
    public static final int STOP = 1;
    public static final int STOPPING = 2;
    public static final int STOPPED = 3;
    
    public static final int START = 4;
    public static final int STARTING = 5;
    public static final int STARTED = 6;
    
    /**
     * must be one of states above
     */
    public int state;
    
    /**
     * Start time; 0 until set.
     */
    public long timeStarted;
    
    
    /**
     * Constructor taking an assignment
     * @param assignment
     */
    public AssignmentState(Assignment assignment)
    {
        // The node-based constructor is used, so an assignment whose node references are null
        // throws NullPointerException.
        super(   assignment.getDynamicClusterNode(),
                assignment.getServerNode(),
                assignment.loadDependentUsage,                  
                assignment.loadIndependentUsage
                );
        
        // 0 counts as unknown for isUnknown.
        this.state = 0;
        timeStarted = 0;
    }
    
    
    /**
     * Constructor taking an assignment, while setting the state at the same time
     * @param assignment
     * @param state 
     */
    public AssignmentState(Assignment assignment, int state)
    {
        this(assignment);
        this.state = state;
    }
    
    
    /**
     * @return true if <=0
     */
    public boolean isUnknown()
    {
        // Covers 0 and every negated state, such as -START.
        return state <= 0;
    }
    
    public static String toString(int state)
    {
        // note that unknown state enums are -ve of their known analogs!

        switch (state) {
            case STOP: return "STOP";
            case STOPPING: return "STOPPING";
            case STOPPED: return "STOPPED";
            case START: return "START";
            case STARTING: return "STARTING";
            case STARTED: return "STARTED";
            case -STOP: return "UNKNOWN_STOP";
            case -STOPPING: return "UNKNOWN_STOPPING";
            case -STOPPED: return "UNKNOWN_STOPPED";
            case -START: return "UNKNOWN_START";
            case -STARTING: return "UNKNOWN_STARTING";
            case -STARTED: return "UNKNOWN_STARTED";
        }

        // Any other value, including 0, ends here.
        return "UNKNOWN";
    }
    
        
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return new StringBuffer().append(toString(state)
               ).append(" ").append(super.toString()).toString();
    }
}
