package com.ibm.ws.xd.placement.predictors;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InterfaceNotImplementedException;
import com.ibm.ws.xd.placement.predictors.basic.BasicDemandPredictor;
import com.ibm.ws.xd.placement.predictors.wsmm.SpeedRequestFromWsmm;

public class DemandPredictorFactory
{
   static DemandPredictor demandPredictor = null;

   /**
    *  Get a DemandPredictor, if no DemandPredictor has been started activate it
    *  @param platformDataFileName
    *  @param useWSMM
    *  @return DemandPredictor used to get demand information
    */
   public static DemandPredictor getDemandPredictor(String platformDataFileName, boolean useWSMM)
   {
      
      // Looked up on every call, even when a predictor already exists.
      String cellName = AdminServiceFactory.getAdminService().getCellName();

      // A predictor of the other kind than useWSMM asks for is replaced. Later calls return the
      // existing predictor whatever file name they pass.
      if (demandPredictor != null && (demandPredictor instanceof SpeedRequestFromWsmm) != useWSMM) {
         stopDemandPredictor();
      }
      if (demandPredictor==null) {
         if (useWSMM) {
            demandPredictor = new SpeedRequestFromWsmm(platformDataFileName, cellName);
            demandPredictor.start();
         } else {
            // If the constructor throws, the field stays null and null is returned. If start
            // throws, the unstarted predictor is kept.
            try {
               demandPredictor = new BasicDemandPredictor(platformDataFileName, cellName);
               demandPredictor.start();
            }  catch (HAMComponentInitException e) {
               e.printStackTrace();
            }  catch (InterfaceNotImplementedException e) {
                e.printStackTrace();
            }
         }
      }
   
      return demandPredictor;
      
   }
   
   
   /**
    * Stop a DemandPredictor, if it has been created
    */
   public static void stopDemandPredictor() {
      if (demandPredictor!=null) {
         demandPredictor.stop();
         // Clearing the field lets the next get build a new predictor, possibly of the other kind.
         demandPredictor = null;
      }
   }
}
