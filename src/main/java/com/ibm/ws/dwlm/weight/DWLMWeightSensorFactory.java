package com.ibm.ws.dwlm.weight;

import com.ibm.ws.dwlm.controller.impl.DWLMNotificationListenerFactory;

/**
 * Factory for the DWLMWeightSensor.
 */
public class DWLMWeightSensorFactory {

   private DWLMWeightSensorFactory() {

      super();
   }

   // singleton instance of itself
   private static DWLMWeightSensorFactory instance = new DWLMWeightSensorFactory();

   // the Notification Listener
   private DWLMWeightSensor sensor;

   /**
    * Singleton get method.
    * 
    * @return the DWLMWeightSensorFactory singleton.
    */
   synchronized static public DWLMWeightSensorFactory getInstance() {

      return instance;
   }

   /**
    * Get the DWLMWeightSensor instance.
    * 
    * @return the DWLMWeightSensor instance.
    */
   synchronized public DWLMWeightSensor getDWLMWeightSensor() {

      // Fetched lazily under the instance lock, so concurrent callers get one shared sensor.
      if (sensor == null) {

         // The sensor is the controller's notification listener; a null result is fetched again
         // next call.
         sensor = DWLMNotificationListenerFactory.getInstance().getDWLMNotificationListener();

      }

      return sensor;

   }

}
