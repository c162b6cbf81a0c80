package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Tester for the two-dimensional knapsack placement. It builds sample servers and
 * applications, runs the initial and incremental placements, and records statistics
 * for each step.
 */
public class TwoDimensionalKnapsackTester {

	/**
	 * Bounds for the load factor that the random load is pushed between.
	 */
	float minLoadFactor=0.93f, maxLoadFactor=0.96f;

	int NSERVERS;
	int NAPPS;
	
	/**
	 * Server memory is 1000, 2000 or 3000; processing is 2000, 4000, 6000 or 8000.
	 */
	int MEMGRAN=1000;
	int MEMNOOFGRAN=3;
	int PROCGRAN=2000;
	int PROCNOOFGRAN=4;
	
	/**
	 * Application memory is 500 or 1000. Processing starts at 200 to 2000 in steps of 200, and
	 * each add or remove also moves it by 200 to 2000.
	 */
	int MEMREQGRAN=500;
	int MEMREQNOOFGRAN=2;
	int PROCREQGRAN=200;
	int START_PROCREQNOOFGRAN=10;
	int PROCREQNOOFGRAN=10;
	
	/**
	 * ran, statisticsVector and tdk are not set here and must be assigned before main02 runs.
	 */
	Random ran;
	
	Vector statisticsVector;
	
	TwoDimensionalKnapsack tdk;
	
	/**
	 * Runs one random initial placement and then MAXSTEPS incremental steps. It appends one
	 * statistics table per step and a final summary table, and returns statisticsVector.
	 */
	public Vector main02()
	{
		System.out.println("NSERVERS=" + NSERVERS);
		
		ServerNode s[] = new ServerNode[NSERVERS];
		float totalServerCapacity=0, memServerCapacity=0;
		float totalAppLoad=0, memAppLoad=0, memRequirement=0;
		
		for(int i=0;i<NSERVERS;i++)
		{
			// Equivalent to a random whole number of MEMGRAN units, from 1 to MEMNOOFGRAN.
			memRequirement = (ran.nextInt(MEMNOOFGRAN)+1)*MEMGRAN;
			float procRequirement = (ran.nextInt(PROCNOOFGRAN)+1)*PROCGRAN;
			
			s[i] = new ServerNode(i,procRequirement,memRequirement);
			totalServerCapacity+=procRequirement;
			memServerCapacity+=memRequirement;
			
			tdk.Debug(""+s[i],1);
		}
		
		System.out.println("NAPPS=" + NAPPS);
		
		DynamicClusterNode a[] = new DynamicClusterNode[NAPPS];
		
		for(int i=0;i<NAPPS;i++)
		{
			memRequirement = (ran.nextInt(MEMREQNOOFGRAN)+1)*MEMREQGRAN;
			float procRequirement = (ran.nextInt(START_PROCREQNOOFGRAN)+1)*PROCREQGRAN;
			a[i] = new DynamicClusterNode(i,procRequirement,memRequirement,1,3);
			totalAppLoad+=procRequirement;
			memAppLoad+=memRequirement;
			
			tdk.Debug(""+a[i],1);
		}
		
		int minInst[]=new int[a.length];
		int maxInst[]=new int[a.length];
		
		AssignmentList as = new AssignmentList(a.length,s.length);
		
		float total = totalAppLoad;
		float lf = increaseLoadFactor(minLoadFactor, s, total,a);
		// Target the midpoint of the two bounds, (0.93 + 0.96) / 2 = 0.945.
		lf = reduceLoadFactor((maxLoadFactor+minLoadFactor)/2,s,lf,a,as);
		float previousSteadyStateLoadFactor = lf;
		// lf is an absolute load; dividing by total server capacity turns it into a fraction for
		// the log.
		tdk.Debug("Startup Load Factor=" + previousSteadyStateLoadFactor/totalServerCapacity,1);
		
		
		for(int i=0;i<NAPPS;i++)
		{
			tdk.Debug(""+a[i],1);
		}
		
		float smem[]=new float[s.length];
		float sproc[]=new float[s.length];
		float amem[]=new float[a.length];
		float aproc[]=new float[a.length];
		boolean placed[] = new boolean[a.length];
		
		float amemMatrix[][]=new float[a.length][s.length];
		
		boolean matrix[][]=new boolean[a.length][s.length];
		boolean previousMatrix[][]=new boolean[a.length][s.length];
		
		for(int i=0;i<s.length;i++)
		{
			smem[i]=s[i].getLoadIndependentCapacity();
			sproc[i]=s[i].getLoadDependentCapacity();
		}
		
		for(int i=0;i<a.length;i++)
		{
			amem[i]=a[i].getLoadIndependentDemand();
			aproc[i]=a[i].getLoadDependentDemand();
			placed[i]=false;
			minInst[i]=a[i].getMinInstances();
			maxInst[i]=a[i].getMaxInstances();
		}
		
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				amemMatrix[i][j] = 0;
				matrix[i][j] = false;
				previousMatrix[i][j] = false;
			}
		}
		
		int TOTALFAILED=0;
		
		long timeBeginn = System.currentTimeMillis();
		boolean retBooleanValue = TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,minInst,maxInst,matrix,amemMatrix,previousMatrix,tdk);
		
		if(retBooleanValue==false)
		{
			TOTALFAILED++;
			tdk.Debug("ERROR: Initial Placement Error",0);
		}
		
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				// The current placement becomes previousMatrix, so the next placement call starts
				// from it.
				previousMatrix[i][j]=matrix[i][j];
				
				if(previousMatrix[i][j]==true)
				{
					as.add(new Assignment(a[i],s[j],amemMatrix[i][j],a[i].getLoadIndependentDemand()));
				}
			}
		}
			
		long timeEnd = System.currentTimeMillis();
		long timeDifference = timeEnd-timeBeginn;
		
		tdk.Debug("Return from initialPlacement\n",as,1);
		
		long timeDifferenceSteps = 0;
		final int MAXSTEPS = 25;
		TwoReturnValues sasValue = new TwoReturnValues(0,0);
		int kk=0;
		
		for(;;kk++)
		{
			if(kk>=MAXSTEPS)
				break;
			
			tdk.Debug("-------------------------"+" STEP"+kk+" ---------------------------",1);
			
			// temp keeps the previous step's assignments for the comparison at line 285, while as
			// collects the new ones.
			AssignmentList temp = as;
			as = new AssignmentList(a.length,s.length);
			AssignmentList copyTemp = new AssignmentList(temp);
			//don't iterate the assignments which are useless (due to rounding errors)
			for(int i=copyTemp.size()-1;i>=0;i--)
			{
				Assignment asss = (Assignment)copyTemp.get(i);
				if(asss.loadDependentUsage<=tdk.EPSILONLoadDependent)
				{
					copyTemp.remove(i);
				}
			}
			
			//Simulate an incremental add or remove request
			DynamicClusterNode a1[] = a;
			
			//the bound on the number of requests is drawn anew on every check
			for(int i=0;i<1+ran.nextInt(5);i++)
			{
				//Hook to add/remove in the steps
				if(ran.nextInt(2)>0 && copyTemp.size()>0)
				{
					//remove a piece randomly
					if(copyTemp.size()>0)
					{
						int ii = ran.nextInt(copyTemp.size());
						Assignment asss = (Assignment)copyTemp.get(ii);
						int appId = asss.dynamicClusterId;
						
						float cc = (ran.nextInt(PROCREQNOOFGRAN)+1)*PROCREQGRAN;
						// Clamp so a removal never takes more than this assignment carries; for
						// example, usage 300 with a draw of 800 removes only 300.
						if(cc>asss.loadDependentUsage) cc = asss.loadDependentUsage;
						
						if(cc>0) //necessary since this can happen
						{
							asss.loadDependentUsage-=cc;
							asss.recomputeDensity();
							// Drop an emptied assignment so a later request in the same step
							// cannot pick it again.
							if(asss.loadDependentUsage<=0)
								copyTemp.remove(asss);
							tdk.Debug("Removing "+cc+" from ApplicationId "+appId,1);
							// appId indexes a1 directly, which relies on each dynamic cluster's id
							// equalling its array index, as set when line 71 creates it with id i.
							a1[appId].setLoadDependentDemand(a1[appId].getLoadDependentDemand()-cc);
							a1[appId].recomputeDensity();
							// Keep the running absolute load in step with the demand just removed;
							// line 225 does the same for additions.
							previousSteadyStateLoadFactor-=cc;
						}
					}
				}
				else
				{
					//add a piece
					int ii = ran.nextInt(NAPPS);
					int cc = (ran.nextInt(PROCREQNOOFGRAN)+1)*PROCREQGRAN;
					tdk.Debug("Adding "+cc+" to ApplicationId "+ii,1);
					a1[ii].setLoadDependentDemand(a1[ii].getLoadDependentDemand()+cc);
					a1[ii].recomputeDensity();
					previousSteadyStateLoadFactor+=cc;
				}
			}
			
			float lf1 = increaseLoadFactor(minLoadFactor, s, previousSteadyStateLoadFactor,a1);
			lf1 = reduceLoadFactor(maxLoadFactor,s,lf1,a1,copyTemp);
			previousSteadyStateLoadFactor = lf1;
			
			tdk.Debug("Load Factor="+ previousSteadyStateLoadFactor/totalServerCapacity,1);
			
			Hashtable lhs = new Hashtable();
			statisticsVector.addElement(lhs);
			// Stored as a fraction of total server capacity, like the logged value.
			lhs.put("load_factor",new Float(previousSteadyStateLoadFactor/totalServerCapacity));
			
			// Timing starts after the load-factor adjustment, so the per-step time covers only
			// refreshing inputs, placement and rebuilding the list.
			timeBeginn = System.currentTimeMillis();
			// placement reads only these arrays, so they must be refreshed after demands change in
			// this step.
			for(int i=0;i<a.length;i++)
			{
				amem[i]=a1[i].getLoadIndependentDemand();
				aproc[i]=a1[i].getLoadDependentDemand();;
			}
			
			// amemMatrix is cleared before every placement so no values from the last step remain.
			for(int i=0;i<a.length;i++)
			{
				for(int j=0;j<s.length;j++)
				{
					amemMatrix[i][j] = 0;
				}
			}
			
			retBooleanValue = TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,minInst,maxInst,matrix,amemMatrix,previousMatrix,tdk);
			
			System.out.println(PlacerUtils.printResult(aproc,null,matrix,amemMatrix,minInst,maxInst));
			
			if(retBooleanValue==false)
			{
				TOTALFAILED++;
				tdk.Debug("ERROR: Incremental placement Error",1);
			}
			
			for(int i=0;i<a.length;i++)
			{
				for(int j=0;j<s.length;j++)
				{
					// Same hand-over as after the initial placement: this step's matrix is the
					// next step's previous one.
					previousMatrix[i][j]=matrix[i][j];
					
					if(previousMatrix[i][j]==true)
					{
						as.add(new Assignment(a[i],s[j],amemMatrix[i][j],a[i].getLoadIndependentDemand()));
					}
				}
			}
			
			timeEnd = System.currentTimeMillis();
			timeDifference += timeEnd-timeBeginn;
			timeDifferenceSteps += timeEnd-timeBeginn;
			
			lhs.put("timeDifferenceSteps",new Long(timeEnd-timeBeginn));
			
			tdk.Debug("Return from incrementalPlacement\n", as,1);
			
			// Compare against the previous step's list, not copyTemp, whose usages were reduced
			// above.
			TwoReturnValues sas = TwoDimensionalKnapsack.compare(temp,as,null);
			lhs.put("stopsAndStarts",sas);
			lhs.put("solution",new Boolean(true));
			sasValue.add(sas);
		}
		
		Hashtable hh = new Hashtable();
		hh.put("TotalStartsAndStops", sasValue);
		hh.put("TotalTime", new Long(timeDifference));
		// kk equals MAXSTEPS here because the loop only exits through its break, so the average is
		// over 25 steps. With MAXSTEPS of 0 this long division would throw ArithmeticException.
		hh.put("EachStepTime", new Long(timeDifferenceSteps / kk));

		hh.put("NSERVERS", new Integer(NSERVERS));
		hh.put("NAPPS", new Integer(NAPPS));
		hh.put("steps", new Integer(kk));
		hh.put("countFailed", new Integer(TOTALFAILED));
		statisticsVector.addElement(hh);
		
		return statisticsVector;
	}
	
	/**
	 * Fixed scenario with six servers and four applications, run through the initial placement and
	 * four hand-written incremental steps.
	 */
	public void main03()
	{
		int NSERVERS=6;
		System.out.println("NSERVERS=" + NSERVERS);
		int counter=0;
		ServerNode s[] = new ServerNode[NSERVERS];
		s[counter] = new ServerNode(counter,1500000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,2000000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,500000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,500000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,500000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,2000000,1000000);
		System.out.println(s[counter]);
		counter++;
		
		int NAPPS=4;
		counter=0;
		System.out.println("NAPPS=" + NAPPS);
		DynamicClusterNode a[] = new DynamicClusterNode[NAPPS];
		a[counter] = new DynamicClusterNode(counter,2750000,500000);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,1000000,500000);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,2000000,500000);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,750000,500000);
		System.out.println(a[counter]);
		counter++;
		
		TwoReturnValues sasValue = new TwoReturnValues(0,0);
		int kk=0;
		
		AssignmentList as = new AssignmentList(a.length,s.length);
		tdk.initialPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a),as);
		
		System.out.println("Return from initialPlacement");
		AssignmentList as1 = new AssignmentList(a.length,s.length);
		// This result is discarded, so the printed total counts only the four steps.
		TwoDimensionalKnapsack.compare(as1,as,null);
		
		{
			kk++;
			System.out.println("STEP"+kk+"----------------------------------------------------");
			a[3].setLoadDependentDemand(a[3].getLoadDependentDemand()+1000000);
			System.out.println("Adding 1000000 to ApplicationId 3");
			a[2].setLoadDependentDemand(a[2].getLoadDependentDemand()+500000);
			System.out.println("Adding 500000 to ApplicationId 2");
			// Application 0 drops from 2750000 to 750000; application 3 rises from 750000 to
			// 1750000.
			a[0].setLoadDependentDemand(a[0].getLoadDependentDemand()-2000000);
			System.out.println("Removing 2000000 from ApplicationId 0");
			
			// as2 keeps the prior step's list for the comparison at the end of the block.
			AssignmentList as2=as;
			as = new AssignmentList(a.length,s.length);
			
			tdk.incrementalPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a), as);
			System.out.println("Return from incrementalPlacement" );
			tdk.Debug(as, 0);
			System.out.println("---");
			
			sasValue.add(TwoDimensionalKnapsack.compare(as2, as, null));
		}
		
		{
			kk++;
			System.out.println("STEP"+kk+"----------------------------------------------------");
			a[0].setLoadDependentDemand(a[0].getLoadDependentDemand()+1000000);
			System.out.println("Adding 1000000 to ApplicationId 0");
			a[1].setLoadDependentDemand(a[1].getLoadDependentDemand()+500000);
			System.out.println("Adding 500000 to ApplicationId 1");
			a[2].setLoadDependentDemand(a[2].getLoadDependentDemand()-500000);
			System.out.println("Removing 500000 from ApplicationId 2");
			
			AssignmentList as2=as;
			as = new AssignmentList(a.length,s.length);
			
			tdk.incrementalPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a), as);
			System.out.println("Return from incrementalPlacement" );
			tdk.Debug(as, 0);
			System.out.println("---");
			
			sasValue.add(TwoDimensionalKnapsack.compare(as2, as, null));
		}
		
		{
			kk++;
			System.out.println("STEP"+kk+"----------------------------------------------------");
			a[3].setLoadDependentDemand(a[3].getLoadDependentDemand()+150000);
			System.out.println("Adding 150000 to ApplicationId 3");
			a[1].setLoadDependentDemand(a[1].getLoadDependentDemand()-150000);
			System.out.println("Removing 150000 from ApplicationId 1");
			
			AssignmentList as2=as;
			as = new AssignmentList(a.length,s.length);
			
			tdk.incrementalPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a), as);
			System.out.println("Return from incrementalPlacement" );
			tdk.Debug(as, 0);
			System.out.println("---");
			
			sasValue.add(TwoDimensionalKnapsack.compare(as2, as, null));
		}
	
		{
			kk++;
			System.out.println("STEP"+kk+"----------------------------------------------------");
			a[3].setLoadDependentDemand(a[3].getLoadDependentDemand()+500000);
			System.out.println("Adding 500000 to ApplicationId 3");
			a[0].setLoadDependentDemand(a[0].getLoadDependentDemand()-500000);
			System.out.println("Removing 500000 from ApplicationId 0");
			
			AssignmentList as2=as;
			as = new AssignmentList(a.length,s.length);
			
			tdk.incrementalPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a), as);
			System.out.println("Return from incrementalPlacement" );
			tdk.Debug(as, 0);
			System.out.println("---");
			
			sasValue.add(TwoDimensionalKnapsack.compare(as2, as, null));
		}

		System.out.println("Total Starts and Stops="+sasValue);
	}

	/**
	 * Calls placement three times on fixed inputs, handing each result on as previousMatrix. Total
	 * processing capacity is 4 × 1490 = 5960, and the demand totals are about 5091.6, 5785.6 and
	 * 5692.9.
	 */
	public void main04()
	{
		int NSERVERS=4;
		System.out.println("NSERVERS=" + NSERVERS);
		int counter=0;
		ServerNode s[] = new ServerNode[NSERVERS];
		s[counter] = new ServerNode(counter,1490,1200);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,1490,1200);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,1490,1200);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,1490,1200);
		System.out.println(s[counter]);
		counter++;
		
		int NAPPS=3;
		counter=0;
		System.out.println("NAPPS=" + NAPPS);
		DynamicClusterNode a[] = new DynamicClusterNode[NAPPS];
		
		// Two 512 memory demands fit in a server's 1200, but three (1536) do not.
		a[counter] = new DynamicClusterNode(counter,2460.784f,512);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,1092.7959f,512);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,1537.9882f,512);
		System.out.println(a[counter]);
		counter++;
               
		float smem[]=new float[s.length];
		float sproc[]=new float[s.length];
		float amem[]=new float[a.length];
		float aproc[]=new float[a.length];
		boolean placed[] = new boolean[a.length];
		
		float amemMatrix[][]=new float[a.length][s.length];
		
		boolean matrix[][]=new boolean[a.length][s.length];
		boolean previousMatrix[][]=new boolean[a.length][s.length];
		
		for(int i=0;i<s.length;i++)
		{
			smem[i]=s[i].getLoadIndependentCapacity();
			sproc[i]=s[i].getLoadDependentCapacity();
		}
		
		for(int i=0;i<a.length;i++)
		{
			amem[i]=a[i].getLoadIndependentDemand();
			aproc[i]=a[i].getLoadDependentDemand();
		}
		
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				amemMatrix[i][j] = 0;
				matrix[i][j] = false;
				previousMatrix[i][j] = false;
			}
		}
		
		// Seed a prior placement: application 0 on server 1 only, application 1 on all four,
		// application 2 on servers 0, 2 and 3.
		previousMatrix[0][0]=false; previousMatrix[0][1]=true; previousMatrix[0][2]=false; previousMatrix[0][3]=false;
		previousMatrix[1][0]=true; previousMatrix[1][1]=true; previousMatrix[1][2]=true; previousMatrix[1][3]=true;
		previousMatrix[2][0]=true; previousMatrix[2][1]=false; previousMatrix[2][2]=true; previousMatrix[2][3]=true;
		
		
		// Minimum and maximum instance arrays are passed as null here.
		TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,null,null,matrix,amemMatrix,previousMatrix,tdk);
		// Carry the result into previousMatrix and clear matrix and amemMatrix before the next
		// call.
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				amemMatrix[i][j] = 0;
				previousMatrix[i][j]=matrix[i][j];
				matrix[i][j]=false;
			}
		}
				
		a[0].setLoadDependentDemand(100);
		a[2].setLoadDependentDemand(4592.796f);
		for(int i=0;i<a.length;i++)
		{
			amem[i]=a[i].getLoadIndependentDemand();
			aproc[i]=a[i].getLoadDependentDemand();
		}
		
		TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,null,null,matrix,amemMatrix,previousMatrix,tdk);
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				amemMatrix[i][j] = 0;
				previousMatrix[i][j]=matrix[i][j];
				matrix[i][j]=false;
			}
		}
		
		a[0].setLoadDependentDemand(0.100005f);
		a[1].setLoadDependentDemand(5592.796f);
		a[2].setLoadDependentDemand(100);
			
		for(int i=0;i<a.length;i++)
		{
			amem[i]=a[i].getLoadIndependentDemand();
			aproc[i]=a[i].getLoadDependentDemand();
		}
			
		TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,null,null,matrix,amemMatrix,previousMatrix,tdk);
			
	}
	
}
