/*
 * Builds plain-text dumps of placement inputs and results for debug logs: single arrays behind a
 * name, placement matrices as grids of 1 and 0, and a result table with one row per cluster.
 * printResult is the richest of these and uses formatValue to round and right-align its numbers.
 * No state is kept between calls.
 */
package com.ibm.ws.xd.placement.controller.algorithms;

/**
 * A collection of helper methods for Placer
 */
public class PlacerUtils {
	
	private static String printArray(int[] a) {
		String out="";
		for (int j=0; j<a.length; j++) {
			out=out+a[j]+" ";
		}
		out=out+"\n";
		return out;
	}
	
	
	/**
	 * Each row is printed to the width of the first row, so a shorter later row throws
	 * ArrayIndexOutOfBoundsException; zero rows give an empty string.
	 */
	private static String printArray(float[][] a) {
		String out="";
		for (int i=0; i<a.length; i++) {
			for (int j=0; j<a[0].length; j++) {
				out=out+a[i][j]+" ";
			}
			out=out+"\n";
		}
		return out;
	}
	

	/**
	 * For example, prefix "x" and {1, 2} give " x = {1.0, 2.0}" followed by a newline.
	 */
	public static String printArray(String prefix, float[] a) {
		StringBuffer out=new StringBuffer(" "+prefix+" = {");
		for (int j=0; j<a.length; j++) {
			String value=Float.toString(a[j]);
			out.append((j>0?", ":"") + value);
		}
		out.append("}\n");
		return out.toString();
	}
	
	/**
	 * label must have at least a.length entries, since it is indexed in step with a.
	 */
	public static String printArray(String prefix, String[] label, float[] a) {
		StringBuffer out=new StringBuffer(" "+prefix + " = {");
		for (int j=0; j<a.length; j++) {
			out.append((j>0?", ":"")+label[j]+": "+a[j]);
		}
		out.append ("}\n");
		return out.toString();
	}

	public static String printArray(String prefix, String[] label, float[] a, float[] b) {
		StringBuffer out=new StringBuffer(" "+prefix+" = {");
		for (int j=0; j<a.length; j++) {
			out.append((j>0?", ":"")+label[j]+": "+a[j]+" "+b[j]);
		}
		out.append ("}\n");
		return out.toString();
	}
	
	/**
	 * Each grid row is indented two spaces past the width of the "  "+prefix header line, capped
	 * at the length of sp. For example, prefix "abc" gives 7 spaces. The column count comes from
	 * row 0.
	 */
	public static String printArray(String prefix, boolean[][] instancePlacement) {
		String out="\n  "+prefix+"\n";
	    final String sp="                                                                           ";
	    final String indent=sp.substring(0,Math.min((""+"  "+prefix).length()+2,sp.length()));
		for (int i=0; i<instancePlacement.length; i++) {
			out=out+indent;
			for (int j=0; j<instancePlacement[0].length; j++) {
				out=out+(instancePlacement[i][j] ? 1 : 0)+" ";
			}
			out=out+"\n";
		}
		return out;
	}
	
	/**
	 * Prints k, then each row of a in full, followed by only those columns of b whose indices are
	 * listed in k. Every k entry must be a valid column of b.
	 */
	static String printCase(int k[], boolean[][] a, boolean[][] b) {
		String out="";
		for (int j=0; j<k.length; j++) {
			out=out+k[j]+" ";
		}
		out=out+"\n";
		
		for (int i=0; i<a.length; i++) {
			for (int j=0; j<a[i].length; j++) {
				out=out+(a[i][j] ? 1 : 0)+" ";
			}
			out=out+"     ";
			for (int j=0; j<k.length; j++) {
				out=out+(b[i][k[j]] ? 1 : 0)+" ";
			}
			out=out+"\n";
		}
		
		return out;
	}
	
	/**
	 * Rounds to three decimals, then pads with leading spaces up to length; longer text is not
	 * cut. For example, 2.34567 with length 8 gives "   2.346".
	 */
	static String formatValue(double value, int length) {
		double rounded=Math.round(1000 * value) / 1000.0;
		StringBuffer out=new StringBuffer(""+rounded);
		while (out.length()<length) {
			out.insert(0, " ");
		}
		return out.toString();
	}

    public static String printResult(float[] loadDependentDemand, boolean[][] instancePlacement, float[][] loadDistribution) {
    	return printResult(loadDependentDemand, null, instancePlacement, loadDistribution, null, null);
    }
    
    /**
     * Each row shows the cluster's first name letter (if DC is given), its demand, its placement
     * bits, its instance count with the min..max bounds, and its load per node.
     */
    public static String printResult(float[] loadDependentDemand, String[] DC, boolean[][] instancePlacement, float[][] loadDistribution, int[] minNoInstances, int[] maxNoInstances) {
    	float maxDemand=0;
    	float maxLoadDistribution=0;
    	for (int iDC=0;iDC<loadDependentDemand.length;iDC++) {
    		if (loadDependentDemand[iDC]>maxDemand)
    			maxDemand=loadDependentDemand[iDC];
    		for (int iN=0;iN<loadDistribution[iDC].length;iN++)
    			if (loadDistribution[iDC][iN]>maxLoadDistribution)
    				maxLoadDistribution=loadDistribution[iDC][iN];
    	}
    	// Width is about the digit count of the value in thousandths. For example, maxDemand 50
    	// gives log10(50000)=4.70, +0.5 rounds to 5, +1 = 6. A maximum of 0 gives 1, so nothing is
    	// padded.
    	int valueWidth=(int) Math.round(Math.log(maxDemand * 1000)/Math.log(10) + 0.5) + 1;
    	int loadDistWidth=(int) Math.round(Math.log(maxLoadDistribution * 1000)/Math.log(10) + 0.5) + 1;
    	StringBuffer out = new StringBuffer("");
    	for (int iDC=0; iDC<loadDependentDemand.length; iDC++) {
    		if (DC!=null) {
    			out.append(DC[iDC]==null?" ":DC[iDC].substring(0,1)).append(" ");
    		}
    		out.append(formatValue(loadDependentDemand[iDC], valueWidth)).append(" ");
            int noInstances=0;
    		for (int iN=0;iN<instancePlacement[iDC].length;iN++) {
    			out.append(instancePlacement[iDC][iN]?"1":"0");
    			if (instancePlacement[iDC][iN]) noInstances++;
    		}
    		// Missing bounds print as empty text, for example "2/.." for two instances.
    		out.append(" ").append(noInstances).append("/").append(minNoInstances==null?"":minNoInstances[iDC]).append("..").append(maxNoInstances==null?"":maxNoInstances[iDC]);
    		for (int iN=0;iN<loadDistribution[iDC].length;iN++) {
    			out.append(" ").append(formatValue(loadDistribution[iDC][iN], loadDistWidth));
    		}
    		out.append("\n");
    	}
    	return out.toString();
    }
    
}
