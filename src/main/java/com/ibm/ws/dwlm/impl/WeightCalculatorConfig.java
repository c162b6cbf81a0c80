package com.ibm.ws.dwlm.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.io.InputStream;
import java.util.Properties;

/**
 * Weight calculator configuration class - reads configuration
 * file and sets the attributes based on the values read.
 */
public class WeightCalculatorConfig {
    
    private static final TraceComponent tc =
        Tr.register(WeightCalculatorConfig.class,
         null,
         null);
         
    /** Default value for name of configuration file */
    private String fName = "WeightCalculator.cfg";
    /** Specifies if the configuration is valid */
    private boolean configValid = true;
    /** Default value for maximum number of variables */
    private int maxNumVariables = 100;
    /** Default number of statistics */
    private int numStats = 5;
    /** Default value for proportional gain */
    private float gainP = 0.20f;
    /** Default value for integral gain */
    private float gainI = 0.12f;
    /** Default value for derivative gain */
    private float gainD = 0.10f;
    /** Default value for Integral summation interval */
    private int integralSpan = 4;
    /** Default for load balancing weight multiplier */
    private int weightMultiplier = 20;
    /** Default control period value */
    private long staticControlPeriod = 32000;
    /** Default min control period value */
    private long minControlPeriod = 24000;
    /** Default max control period value */
    private long maxControlPeriod = 56000;
    /** Default control period multiplier */
    private float controlPeriodMultiplier = 60;
    /** Default weight damping threshold value as a fraction of weight Multiplier */
    private float dampingThreshold = 0.667f;
    /** Default weight damping power */
    private float dampingPower = 3.0f;
    
    /** Internal PIDControllerInfo */
    private PIDControllerInfo controllerInfo = null;
    
    
    /**
     * Class Constructor - initializes attributes from the configuration
     * file, if present, and passes them to the controller info.
     *
     */
    public WeightCalculatorConfig() {
        controllerInfo = new PIDControllerInfo();
        Properties config = new Properties();
        setValid(true);
        
        try {
            // Looked up at the classpath root. If the file is absent, every value keeps its
            // default and the config stays valid.
            InputStream in = WeightCalculatorConfig.class.getResourceAsStream("/" + fName);
            if (in != null) {
                // Keys missing from the file keep the defaults above. A value that does not parse
                // throws, which skips all later keys and every controllerInfo setter.
                try {
                    config.load(in);
                } finally {
                    in.close();
                }
                
                // A numStats below 5 makes StatInfo ignore the higher slots, so the web (1, 2) or
                // EJB (3, 4) times are never computed.
                numStats = Integer.valueOf(
                        config.getProperty("numStats",
                        Integer.toString(numStats))).intValue();
                
                maxNumVariables = Integer.valueOf(
                        config.getProperty("maxNumVariables",
                         Integer.toString(maxNumVariables))).intValue();
                
                gainP = Float.valueOf(
                        config.getProperty("gainP",
                         Float.toString(gainP))).floatValue();     
                
                gainI = Float.valueOf(
                        config.getProperty("gainI",
                         Float.toString(gainI))).floatValue();
                
                gainD = Float.valueOf(
                        config.getProperty("gainD",
                         Float.toString(gainD))).floatValue();
                
                integralSpan = Integer.valueOf(
                        config.getProperty("integralSpan",
                         Integer.toString(integralSpan))).intValue();
                
                weightMultiplier = Integer.valueOf(
                        config.getProperty("weightMultiplier",
                         Integer.toString(weightMultiplier))).intValue();   
                
                staticControlPeriod = Long.valueOf(
                        config.getProperty("staticControlPeriod",
                         Long.toString(staticControlPeriod))).longValue();   
                
                minControlPeriod = Long.valueOf(
                        config.getProperty("minControlPeriod",
                         Long.toString(minControlPeriod))).longValue();   
                
                maxControlPeriod = Long.valueOf(
                        config.getProperty("maxControlPeriod",
                         Long.toString(maxControlPeriod))).longValue();   

                // With the defaults, load must exceed 400 (400 × 60 = 24000) before the period
                // rises above the minimum. Above about 933 it reaches the 56000 maximum.
                controlPeriodMultiplier = Float.valueOf(
                        config.getProperty("controlPeriodMultiplier",
                         Float.toString(controlPeriodMultiplier))).floatValue();  
                
                // The default 0.667 of multiplier 20 gives a threshold of about 13.3.
                dampingThreshold = Float.valueOf(
                        config.getProperty("dampingThreshold",
                         Float.toString(dampingThreshold))).floatValue();   
                
                dampingPower = Float.valueOf(
                        config.getProperty("dampingPower",
                         Float.toString(dampingPower))).floatValue();           
            }
            
            // Must run first because it allocates the controller's per-ID arrays. A non-positive
            // value leaves them unallocated.
            controllerInfo.setMaxNumVariables(maxNumVariables);
            controllerInfo.setGainP(gainP);
            controllerInfo.setGainI(gainI);
            controllerInfo.setGainD(gainD);
            controllerInfo.setWeightMultiplier(weightMultiplier);
            controllerInfo.setIntegralSpan(integralSpan);
            
            controllerInfo.setStaticControlPeriod(staticControlPeriod);
            controllerInfo.setMinControlPeriod(minControlPeriod);
            controllerInfo.setMaxControlPeriod(maxControlPeriod);
            controllerInfo.setControlPeriodMultiplier(controlPeriodMultiplier);
            // Must follow setStaticControlPeriod so the current period starts at the configured
            // static value, 32000 by default.
            controllerInfo.resetControlPeriod();
            
            controllerInfo.setDampingThreshold(dampingThreshold);
            controllerInfo.setDampingPower(dampingPower);
                        

        } catch (Exception e) {
            // Only loading or parsing can throw here, so no controllerInfo setter has run: its
            // numbers are zero and its arrays null. Fields parsed before the failure, such as
            // numStats, keep the file values.
            Tr.error(tc, "Exception caught: " + e.toString());
            setValid(false);
        }
    }
    
    public boolean isValid() {
        return configValid;
    }

    private void setValid(boolean val) {
        configValid = val;
    }
    
    public PIDControllerInfo getControllerInfo() {
        return controllerInfo;
    }
    
    public int getNumStats() {
        return numStats;
    }
}
