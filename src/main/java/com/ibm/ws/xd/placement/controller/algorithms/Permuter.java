/*
 * Generates permutations of a copy of the input, one swap per next() call, using the countdown
 * counters in indexWeight; next() returns the same internal array each time, so callers must copy
 * it to keep a result.
 */
package com.ibm.ws.xd.placement.controller.algorithms;

/*
 * This is Heap's permutation algorithm
 */
public class Permuter
{
	private int[] currentPermutation;
	int[] indexWeight;
	int index;
	
	public Permuter(int[] elements) {
		currentPermutation = new int[elements.length];
		System.arraycopy(elements, 0, currentPermutation, 0, elements.length);
		
		indexWeight = new int[currentPermutation.length];
		for (int i=0; i<indexWeight.length; i++)
			indexWeight[i] = i;
		
		index = 1;
	}
	
	public int[] next() {
		indexWeight[index]--;
		
		// An odd index swaps with position indexWeight[index], and an even index swaps with
		// position 0.
		int swapIndex = (index%2)*indexWeight[index];
		int temp = currentPermutation[swapIndex];
		currentPermutation[swapIndex] = currentPermutation[index];
		currentPermutation[index] = temp;
		
		for (index = 1; (index<indexWeight.length)&&(indexWeight[index]==0); index++)
			indexWeight[index] = index;
		
		return currentPermutation;
	}
	
	public boolean hasNext() {
		return index < currentPermutation.length;
	}
}
