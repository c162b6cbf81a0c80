package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

public class Simplex {
    boolean debugFlag = false; 	// debug information flag  

    /** Class Data Member */
   private static TraceComponent tc;

   static Class simplexClass;

    /**
     * code to indicate that no more "entering variables" can be chosen. As a
     * consequence, the optimal solution was found.
     */
    final static int NoMoreVariablesToEnterBasicSet = -1;

    /**
     * code to indicate no more "leaving variables" exist. No solution could be
     * found.
     */
    final static int NoMoreBasicVariablesToDrop = -2;

    /** instance Data Members */
    int noOriginalVariables;
    int noConstraints;

    /** number of slack variables, one column per inequality constraint */
    int noSlackVariables;
    int noArtificialVariables;
    int noVariables;

    /** number of constraint rows filled in so far */
    int noConstraintsAdded;
    int noInequalityConstraintsAdded;

    double[][] tableau;
    int[] nonZeroList;

    /**
     * The simplex algorithm has 2 phases. Phase 1 is to find any solution (dumb
     * solution), even if it is suboptimal. Phase 2 then searches for an optimal
     * solution, using the dumb solution as a base.
     */
    int phase = 1;
    
    /**
	 * register the trace component; tracing falls back to stdout if this fails.
	 */
	static
	{
	    try
	    {
	    	 // The loaded class is cached in simplexClass.
	    	 tc = Tr.register(simplexClass==null ? simplexClass = loadClass("com.ibm.ws.xd.placement.controller.algorithms.Simplex") : simplexClass, "Simplex", null);
	    }
	    catch (Throwable T)
	    {
	    	tc = null;
	    }
	}
	
	
	 boolean isDebugEnabled ()
	  {

	    boolean isDebugEnabled = false;

	    try

	    {

	      // A null trace component throws here and falls back to debugFlag alone.
	      isDebugEnabled = tc.isDebugEnabled() && debugFlag;

	    } catch (Throwable T)

	    {

	      isDebugEnabled = debugFlag;

	    }

	    return isDebugEnabled;
}
	 
	 void Debug(String msg) {
		    if (isDebugEnabled()) {
		      try {

		        Tr.debug(
		          tc,
		          msg);

		      } catch (Throwable T) {

		        System.out.println(msg);
		      }
		    }
		  }
	 
	 void DebugPrintArray(String msg) {
		    if (isDebugEnabled()) {
		      try

		      {
		        Tr.debug(
		          tc,
		          msg + "\n" + printArray());
		      } catch (Throwable T)

		      {
		        System.out.println(msg + "\n" + printArray());
		      }
		    }
		  }
	
	/**
	 * Formats the tableau as text. 
	 * @return the tableau, one row per line
	 */
	public String printArray () {
		StringBuffer s = (new StringBuffer()).append("TABLEAU:\n");
		for ( int i = 0; i < tableau.length; i++ ) {
			for ( int j = 0; j < tableau[0].length-1; j++ ) {
				s.append(formatValue(tableau[i][j], 7));
			}
			s.append(formatValue(tableau[i][tableau[i].length-1], 10));
			s.append("\n");
		}
		s.append("------------------------------------------\n");
		return s.toString();
	}
	
	
	/**
	 * Prepare to solve a problem with the given number of original variables,
	 * and the given number of constraints; the latter will also determine the
	 * amount of artificial variables to use.
	 * 
	 * @param initialVariables
	 * @param initialConstraints, exclusive inequality constraints
	 * @param initialSlackVariables additional slack variables, one per inequality constraint
	 */
	public Simplex(int initialVariables, int initialConstraints,
			int initialSlackVariables, boolean f) {
		debugFlag = f;
		noOriginalVariables = initialVariables;
		// Each inequality takes one constraint row and one slack column, and every row gets an
		// artificial column. Example: 3 variables, 1 equality and 2 inequalities give 3 rows, 5
		// variables, a 5 by 9 tableau.
		noConstraints = initialConstraints + initialSlackVariables;
		noSlackVariables = initialSlackVariables;
		noArtificialVariables = noConstraints;
		noVariables = noOriginalVariables + noSlackVariables;
		noConstraintsAdded = 0;
		noInequalityConstraintsAdded = 0;
		tableau = new double[noConstraints + 2][noVariables
				+ noArtificialVariables + 1];
		nonZeroList = new int[noVariables + noArtificialVariables + 1];
		phase = 1;
	}
	
	
   private Simplex(float[][] matrix, boolean f) {
    	debugFlag = f;
    	setTableau(matrix);
    	// Assumes the matrix already holds one extra column per row besides the right-hand side.
    	// Example: 6 rows of 16 columns give 9 variables and 4 constraint rows.
    	noVariables = (matrix[0].length-1)-matrix.length;
    	noOriginalVariables = noVariables;
    	noConstraints = matrix.length-2;
    	nonZeroList = new int[matrix[0].length];
    	phase = 1;
    }
    
    
    /**
     * Call this method to have your Simplex class automatically create
     * the "tableau" for you. You *must* call it between the initialization (via
     * the constructor) and actually trying to solve the given Linear Program.
     * You must also have added the constraints the appropriate number of
     * times, prior to making this call.
     */
    public void createTableau()
    {
    	addArtificialVariables(); 		// add the artificial variable columns
    	addFeasibilityFunction();	// fill in the last row of the "tableau" array
    }
    
    public void addObjectiveFunction () {
    	for ( int i = 0; i < noOriginalVariables; i++ ) {
    		// Storing -1 per variable makes the maximisation target their sum; the overload below
    		// stores coefficients unchanged, so the same sign applies.
    		tableau[tableau.length - 2][i] = (-1);
    	}
    }
    
    
    public void addObjectiveFunction (double[] coeff) {
    	for ( int i = 0; i < noOriginalVariables; i++ ) {
    		tableau[tableau.length - 2][i] = coeff[i];
    	}
    }
    
    public void setTableau(float[][]t) {
    	tableau = new double[t.length][t[0].length];
    	for (int i=0; i<t.length; i++) {
    		for (int j=0; j<t[i].length; j++) {
    			tableau[i][j] = t[i][j];
    		}
    	}
    }
    

    public void addEqualityConstraint(float[] v,float r) {
		if ( v.length != noOriginalVariables ) {
			throw new IllegalArgumentException("Wrong number of variables");
		}
		// Constraints beyond the declared count are silently ignored; the length check above still
		// throws first.
		if ( noConstraintsAdded >= noConstraints ) {
			return;
		}
		int c = noConstraintsAdded;
		for ( int i = 0; i < v.length; i++) {
			tableau[c][i] = v[i]; // set the user's coefficients
		}

		tableau[c][tableau[c].length - 1] = r;
		noConstraintsAdded++;
	}
    
    
	/**
	 * These constraints are formed from real data. Call for each constraint.
	 * 
	 * @param v
	 *            coefficients of the original variables
	 * @param r
	 *            value on right-hand side
	 * @param c
	 *            coefficient of this constraint's slack variable
	 */
    public void addInequalityConstraint(float[] v, float r, int c) {
		if ( noConstraintsAdded >= noConstraints ) {
			return;
		}
		 // The row index is captured before addEqualityConstraint increments the counter. The
		 // capacity check above keeps a dropped row from getting a slack coefficient.
		 int i = noConstraintsAdded;
		addEqualityConstraint(v, r);
		// set the slack variable's coefficient
		tableau[i][noOriginalVariables + noInequalityConstraintsAdded] = c;
		noInequalityConstraintsAdded++;	
	}
    
    
    public boolean hasSolution() {
    	DebugPrintArray("Simplex: initial tableau:");
		// Phase 1 drives the last row, where the sums of the constraint rows were placed.
		while ( oneStep(tableau.length - 1) != NoMoreVariablesToEnterBasicSet)
			;
		DebugPrintArray("Simplex: final tableau:");
    	
		// The tableau counts as feasible when the magnitude of the phase 1 right-hand side is
		// below the number of constraint rows.
		if ( Math.abs(tableau[tableau.length - 1][tableau[tableau.length - 1].length-1]) < noConstraints)
			{
			return true;
			}
    	DebugPrintArray("Simplex: final tableau:");
		return false;
    }
    
    public float[] getMaxSolution() {
		
    	if (hasSolution()) {
			int r;
	    	DebugPrintArray("getMaxSolution: initial tableau:");
			// Phase 2 optimises the objective row, the second to last row; both stop codes return
			// the current basic solution, and an infeasible phase 1 returns null.
			while ( (r = oneStep(tableau.length - 2)) == 0)
				;
			if ( r == NoMoreVariablesToEnterBasicSet ) {
				Debug("getMaxSolution: Terminated in Step I");
				
		    	DebugPrintArray("getMaxSolution: final tableau:");
				return getFeasibleSolution();
			}
			
		 
			
				else if ( r == NoMoreBasicVariablesToDrop ) {
					Debug("getMaxSolution: Terminated in Step III");
			    	DebugPrintArray("getMaxSolution: final tableau:");
					return getFeasibleSolution();
				}
			
		}
		return null;
	}
    
    /**
	 * Used to read the results once the remaining LP has been solved by the
	 * simplex algorithm. This method assumes that the Simplex has already run,
	 * and that the tableau has been reduced. If it is reduced, then all
	 * variable columns with a non-zero value on exactly one row yield the
	 * value on the right-hand side of tableau on that row; all other
	 * variables are zero.
	 * @return the values of the original variables
	 */
    public float[] getFeasibleSolution() {
	
    	float[] f = new float[noOriginalVariables];
    		for ( int j = 0; j < noOriginalVariables; j++ ) {
			int x = -1;
			int count = 0;
			// All rows are scanned, objective rows included, so a column with a non-zero objective
			// entry reads as 0; an all-zero column throws.
			for ( int i = 0; i < tableau.length; i++ ) {
				if ( tableau[i][j] != 0 ) {
					x = i;
					count++;
				}
			}
			if ( count == 0 ) {
				throw new IllegalArgumentException("This is not a reduced Tableau!");	
			}
			if ( count > 1 ) {
				f[j] = 0;
			}
			else { 
				f[j] = (float) tableau[x][tableau[x].length - 1];
			}
		}

		Debug("" + noOriginalVariables);
		for(int i=0; i < f.length; i++)
			Debug("i=" + f[i]);

		return f;
		
	}
    
    
    void addFeasibilityFunction() {
			int objectiveRow = tableau.length - 1;
			int rhsIndex = tableau[objectiveRow].length - 1;

			// The phase 1 row is the negated column sum of the constraint rows. Example: entries 1
			// and 2 in column 0 give -3. Artificial columns stay 0 here, matching their role as
			// the starting basis.
			for ( int i = 0; i < noOriginalVariables + noSlackVariables; i++ ) {
				float sum = 0;

				for ( int j = 0; j < noConstraints; j++ ) {
					sum += tableau[j][i];
				}
				tableau[objectiveRow][i] = -sum;
			}

			tableau[objectiveRow][rhsIndex] = 0;

			for ( int i = 0; i < noConstraints; i++ ) {
				tableau[objectiveRow][rhsIndex] -= tableau[i][rhsIndex];
			}
		}

		
    
    
    /**
	 * Instrumental in "building" the initial tableau. Expects the tableau to be
	 * filled with all information, except the artificial variables. This method
	 * sets the identity matrix of artificial variable columns, placed after
	 * the original and slack variable columns.
	 */
    
    void addArtificialVariables() {
	// Needs the constraint rows filled first; createTableau then builds the phase 1 row from them.
	for (int i = 0; i < noArtificialVariables; i++) {
	    tableau[i][noOriginalVariables + noSlackVariables + i] 
	                   
	              = 1.0;   // set the identity matrix in the last columns
	}
      }

    
    /**
     * Searches the variables in the given objective row for the most negative
     * coefficient, and returns the index of that variable.
     * 
     * @param objectiveRow
     * @return index of the new basic variable, or NoMoreVariablesToEnterBasicSet
     */
    int chooseNewBasicVariable(int objectiveRow) {
		// find first negative coefficient
		int i = 0;
		// Only original and slack columns are scanned, so artificial columns never re-enter the
		// basis. Ties keep the lowest index because the comparison is strict.
		for ( i = 0; i < noVariables; i++ ) {
			if ( tableau[objectiveRow][i] < 0 ) {
				break;
			}
		}
		// now assume this is the largest negative element until we find
		// something smaller !
		if ( i >= noVariables ) {
			return NoMoreVariablesToEnterBasicSet; // no more negative
													// coefficients, can't go
													// any further
		}
		int q = i; // init to "first" negative coefficient
		i++;
		for ( ; i < noVariables; i++ ) {
			if ( tableau[objectiveRow][i] < tableau[objectiveRow][q] ) {
				q = i;
			}
		}
		return q;
    }
    
    
    /**
	 * 
	 * @param objectiveRow
	 * @param q
	 * @return row to be processed by the pivot operation
	 */
    int chooseBasicVariableToDrop(int objectiveRow, int q) {
		int r;
		int i = 0;

		// Minimum ratio test over the constraint rows with a positive entry in column q only; on
		// equal ratios the earlier row is kept.
		for ( i = 0; i < noConstraints; i++ ) {
			if ( tableau[i][q] > 0 ) {
				break;
			}
		}
		if ( i >= noConstraints ) {
			return NoMoreBasicVariablesToDrop; // no way to pivot!
		}
		r = i; // index of row we are currently considering

		for ( i = r + 1; i < noConstraints; i++ ) {
			if ( tableau[i][q] > 0 ) {
				if ( ((tableau[i][tableau[i].length - 1]) / tableau[i][q]) < ((tableau[r][tableau[i].length - 1]) / tableau[r][q]) ) {
					r = i;
				}
			}
		}
		return r; // index of the row with the smallest ratio
}

   
		int oneStep(int objectiveRow) {
			int q = chooseNewBasicVariable(objectiveRow);
			if ( q < 0 ) {
				return NoMoreVariablesToEnterBasicSet;
			}
			int r = chooseBasicVariableToDrop(objectiveRow, q);
			if ( r < 0 ) {
				// A phase 1 row with no leaving row is treated as bad input; in phase 2 the code
				// reports it to the caller instead.
				if ( objectiveRow == tableau.length - 1 ) {
					throw new IllegalArgumentException("Wrong data: r < 0");
				}
				return NoMoreBasicVariablesToDrop;
			}
			Debug("Pivoting at (" + r + ", " + q + ")");
			pivot(r, q);
			if ( debugFlag ) {
				printArray();
			}
			return 0;
		}

		// use elementary row operations to achieve reduced form
		void pivot(int p, int q) {
			// Elimination runs before the pivot row is scaled, so every multiplier uses the
			// unscaled pivot value, which stays fixed because row p is skipped. Example: with
			// tableau[i][q] = 3 and tableau[p][q] = 2, m = -1.5 and column q of row i becomes 3 +
			// 2 * -1.5 = 0.
			if ( tableau[p][q] == 0.0 ) {
				throw new IllegalArgumentException("tableau[p][q] = 0");
			}
			int numNonZero = 0;
			// gather non-zero positions
			if ( tryNew ) {
				for ( int j = 0; j < tableau[p].length; j++ ) {
					if ( tableau[p][j] != 0 ) {
						nonZeroList[numNonZero] = j;
						numNonZero++;
					}
				}
			}
			double m;
			// All rows are updated, including both objective rows, so the phase 2 row stays
			// consistent while phase 1 pivots.
			for ( int i = 0; i < tableau.length; i++ ) {
				if ( i != p ) {// only do it if i is not the basic row (we are
								// not on the pivot row)
					m = -tableau[i][q] / tableau[p][q];// multiplier for
														// elementary row
														// operations
					if ( !(tryNew && (m == 0)) ) {
						if ( tryNew ) {
							for ( int k = 0; k < numNonZero; k++ ) {
								tableau[i][nonZeroList[k]] += tableau[p][nonZeroList[k]]
										* m;
							}
						} else {
							for ( int k = 0; k < tableau[p].length; k++ ) {
								tableau[i][k] += tableau[p][k] * m;
								// perform matrix operation, add a
								// multiple of the pivot row to this
								// one
							}
						}
					}
				}
			}

			double z = tableau[p][q];
			for ( int j = 0; j < tableau[p].length; j++ ) {

				tableau[p][j] /= z;// do last operations to set the pivot point
									// to 1
			}
			if ( debugFlag ) {
				Debug(printArray());
			}
		}

		
		public static boolean tryNew = true;

		String formatValue(double v, int len) {
			// Rounds to three decimals and left-pads to len. Example: 1.23456 with len 7 gives "
			// 1.235".
			double l = Math.round(1000 * v) / 1000.0;
			String s = "" + l;
			StringBuffer s2 = new StringBuffer(s);
			while ( s2.length() < len ) {
				s2.insert(0, " ");
			}
			return s2.toString();
		}
		
		public static void main (String args[]) {
			float[][] t = {{1f,1f,1f,1f,1f,1f,1f,1f,1f,1f,0f,0f,0f,0f,0f,1f},
					{0.1f,0.1f,0.4f,0.6f,0.3f,0.3f,0.3f,0.5f,0.2f,0f,1f,0f,0f,0f,0f,0.8f},
					{0.1f,0.3f,0.5f,0.3f,0.3f,0.4f,0.2f,0.4f,0.3f,0f,0f,1f,0f,0f,0f,0.3f},
					{0.8f,0.6f,0.1f,0.1f,0.4f,0.3f,0.5f,0.1f,0.5f,0f,0f,0f,1f,0f,0f,0.4f},
					{4.1f, 4.3f, 5.8f, 6f, 7.6f,7.5f, 7.3f, 6.9f, 7.3f, 0f,0f,0f,1f,0f,0f},
					{-2f, -2f, -2f, -2f, -2f, -2f, -2f, -2f, -2f, 0f, 0f, 0f, 0f, 1f, -2f}};
					
			Simplex t_s = new Simplex(t, true);
			t_s.getMaxSolution();
		
		}
		
		static Class loadClass(String className) {
	        try {
	            try {
	                return Class.forName(className);
	            }
	            catch (ClassNotFoundException e) {
	                throw new NoClassDefFoundError().initCause(e);
	            }
	        }
	        catch (Throwable t) {
	        	throw rethrow(t);
	        }
	    }
		
		
		/**
		 * Allows you to "throw" a sneaky checked exception
		 */
		private static <T extends Throwable>RuntimeException rethrow(Throwable t) throws T {
		    // The unchecked cast is erased, so any Throwable, checked or not, propagates without
		    // being declared; the return type lets callers write throw.
		    throw (T)t;
		}
}
