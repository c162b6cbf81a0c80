/*
 * Turns numeric codes and collections into text for display and tracing: three methods map
 * statistic type, range type and comparison codes to labels with the code in parentheses, one
 * copies an ArrayList into a String array, and one flattens array arguments inside an Object array
 * so each element can be traced on its own. The methods keep no state and do not call one another.
 */
package com.ibm.ws.wpf.util;

import com.ibm.ws.wpf.pmi.WPFStatDescriptor;

import java.util.ArrayList;

public class WPFUtil {
   
    /**
     * Codes 0 to 2 index the descriptor's type-name array, so it must hold at least three entries;
     * code 1, for example, yields entry 1 followed by "(1)". Any other code, negatives included,
     * yields a fixed message without the number.
     */
    public static String getStatisticTypeAsString( int type ){
        	switch(type) {
            case 0: 
            case 1:
            case 2:
                return WPFStatDescriptor.STATISTIC_TYPE_STRINGS[type]+"("+type+")";
            default:
                return "UNKNOW STATISTIC TYPE";
        } 
    }

    /**
     * Same scheme as the statistic type method, but only codes 0 and 1 are looked up, so the
     * range-name array needs at least two entries.
     */
    public static String getStatisticRangeTypeAsString( int type ){
      switch(type) {
          case 0: 
          case 1:
              return WPFStatDescriptor.STATISTIC_RANGE_TYPE_STRINGS[type]+"("+type+")";
          default:
              return "UNKNOW STATISTIC RANGE TYPE";
      }
    }
    
    public static String[] displayArrayList( ArrayList alst ){
        String[] result = null;    

        // The list's monitor is held while size and elements are read, which excludes only other
        // code that also synchronizes on this list. A null list or a null element throws
        // NullPointerException.
        synchronized( alst ){
            int size = alst.size();

            // An empty list gives a one-element array holding a marker text, so the result is
            // never empty and cannot be told apart from a list whose only element prints that
            // text.
            if( size == 0 ){
                result = new String[]{"empty ArrayList"};
            }
            else {
                result = new String[size];
                for(int ii=0; ii<size; ii++ ){
                    result[ii] = alst.get(ii).toString();
                }
            }
        }
        
        return result;
    }
    
    /**
     * Codes 0 to 3 map to fixed names with the code appended; any other code gives a message
     * without the number.
     */
    public static String getComparisonTypeAsString( int comparisonType ) {
        switch (comparisonType) {
            case 0:
                return "COMPARE_BY_NAME("+comparisonType+")";
            case 1:
                return "COMPARE_BY_TIME("+comparisonType+")";
            case 2:
                return "COMPARE_BY_COUNT("+comparisonType+")";                
            case 3:
                return "COMPARE_BY_FAILED_TRANSACTION_COUNT("+comparisonType+")";                
            default:
                return "UNKNOWN TYPE";
        }
    }

    /**
     * Builds a flat list in which each non-array element stays as is, null included, and each
     * array is replaced by "{", its elements, then "}". For example {"a", new int[]{1,2}, null}
     * becomes {"a", "{", 1, 2, "}", null}. Only one level is flattened: an array found inside an
     * object array is added as a single element, and an empty array gives "{" directly followed by
     * "}".
     */
    static public Object[] populateArrayForTrace( Object[] objs ) {
        
        if( objs == null ) return null;
        
        int obj_size = objs.length;
        // The capacity is only a starting size; the list grows as array contents are added.
        ArrayList buf = new ArrayList( obj_size+2 );
        
        for (int jj=0; jj< obj_size; jj++) {
            Object ele = objs[jj];  
            if( ele == null ) {
                buf.add( null );
            }
            else if ( ele.getClass().isArray() ){    
                buf.add( "{" );
                // Each primitive component type needs its own cast and boxing loop, since a
                // primitive array cannot be cast to Object[]; all eight primitive types are
                // covered.
                if( ele.getClass().getComponentType().isPrimitive() ) {
                    
                    if( ele.getClass().getComponentType()== Integer.TYPE ) {
                        int[] ele_array = (int[]) ele;
                        int size = ele_array.length;
                        for (int k=0; k< size; k++) {
                            Object ele2 = new Integer(ele_array[k]); 
                            buf.add( ele2 ); 
                        }     
                    }
                    else if( ele.getClass().getComponentType()== Float.TYPE ){                            
                        float[] ele_array = (float[]) ele;
                        int size = ele_array.length;
                        for (int k=0; k< size; k++) {
                            Object ele2 = new Float(ele_array[k]); 
                            buf.add( ele2 ); 
                        }     
                        
                    }
                    else if( ele.getClass().getComponentType()== Double.TYPE ) {                            
                        double[] ele_array = (double[]) ele;
                        int size = ele_array.length;
                        for (int k=0; k< size; k++) {
                            Object ele2 = new Double(ele_array[k]); 
                            buf.add( ele2 ); 
                        }
                    }
                    else if(ele.getClass().getComponentType()== Byte.TYPE ){
                        byte[] ele_array = (byte[]) ele;
                        int size = ele_array.length;
                        for (int k=0; k< size; k++) {
                            Object ele2 = new Byte(ele_array[k]); 
                            buf.add( ele2 ); 
                        }
                    }
                    else if( ele.getClass().getComponentType()== Short.TYPE ) {
                        short[] ele_array = (short[]) ele;
                        int size = ele_array.length;
                        for (int k=0; k< size; k++) {
                            Object ele2 = new Short(ele_array[k]); 
                            buf.add( ele2 ); 
                        }
                    }
                    else if(ele.getClass().getComponentType()== Long.TYPE ){
                        long[] ele_array = (long[]) ele;
                        int size = ele_array.length;
                        for (int k=0; k< size; k++) {
                            Object ele2 = new Long(ele_array[k]); 
                            buf.add( ele2 ); 
                        }
                    }
                    else if(ele.getClass().getComponentType()== Boolean.TYPE ){
                        boolean[] ele_array = (boolean[]) ele;
                        int size = ele_array.length;
                        for (int k=0; k< size; k++) {
                            Object ele2 = new Boolean(ele_array[k]); 
                            buf.add( ele2 ); 
                        }
                    }
                    else if(ele.getClass().getComponentType()== Character.TYPE) {
                        char[] ele_array = (char[]) ele;
                        int size = ele_array.length;
                        for (int k=0; k< size; k++) {
                            Object ele2 = new Character(ele_array[k]); 
                            buf.add( ele2 ); 
                        }
                    }
                }
                else {
                    // Any array with a reference component type, such as String[], passes this
                    // cast because Java arrays of references are covariant with Object[].
                    Object[] temp_array = (Object[])ele;
                    for( Object temp:temp_array ) {
                        buf.add( temp );
                    }
                }
                buf.add( "}" );
            }
            else {
                buf.add( ele ); 
            }
        } 
        return buf.toArray();  
    }
}
