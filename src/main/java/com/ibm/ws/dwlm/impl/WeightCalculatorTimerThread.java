/*
 * Drives the periodic recalculation. In a loop, the thread sleeps for the control period, calls
 * calculate on the weight calculator, and then adopts the period the calculator reports. It ends
 * once the calculator's destroy flag is set.
 */
package com.ibm.ws.dwlm.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.util.Random;

public class WeightCalculatorTimerThread extends Thread
  {
    // --------------------------------------
    // Private Instance Variables
    // --------------------------------------
    private static final TraceComponent tc = Tr.register(WeightCalculatorTimerThread.class, null, null);

    private long controlPeriod;
    private WeightCalculatorImpl weightcalculator;
    /**
     * A local copy of the calculator's flag, refreshed after each sleep.
     */
    private boolean isToBeDestroyed;


    public WeightCalculatorTimerThread(long period, WeightCalculatorImpl dwlmC)
      {
          isToBeDestroyed = false;
          controlPeriod = period;
          weightcalculator = dwlmC;
      }

    public void run()
      {
        if (tc.isDebugEnabled()) {
            Tr.debug(tc,"WeightCalculatorTimerThread starting with period = " + controlPeriod);
        }

        // Stretch the first period by a random factor in [1, 2)
        Random rand = new Random();
        float fRandom = 1.0f + rand.nextFloat();
        // For example, a period of 1000 ms and nextFloat returning 0.5 give a first sleep of 1500
        // ms. Later periods come from the calculator without stretching.
        controlPeriod = (long) (controlPeriod * fRandom);
        while(!isToBeDestroyed)  {
            try  {
                // An interrupt is only logged. The loop goes on to check the flag and calculate as
                // if the sleep had finished.
                sleep(controlPeriod);
            }
            catch (InterruptedException e) {
                Tr.error(tc, "Exception caught: " + e.toString());
            }

            if (tc.isDebugEnabled()) {
               Tr.debug(tc,"DWLM WeightCalculator Control Step");
            }

            // Call weightCalculator.calculate()
             isToBeDestroyed = weightcalculator.isToBeDestroyed();
             if (!isToBeDestroyed) {
                 weightcalculator.calculate();
                 // If the weightCalculator changes the currentControlPeriod then
                 // get the new value and update the controlPeriod for resetting the 
                 // sleep between the invocations.
                 controlPeriod = weightcalculator.getCurrentControlPeriod();
                 if (tc.isDebugEnabled()) {
                     Tr.debug(tc,"WeightCalculatorTimerThread using period = " + controlPeriod);
                    }
                }
             else {
                 if (tc.isDebugEnabled()) {
                     Tr.debug(tc,"WeightCalculatorTimerThread stopping");
                    }
             break;
                }
          }
    }


}
