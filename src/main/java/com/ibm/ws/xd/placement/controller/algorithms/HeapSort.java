package com.ibm.ws.xd.placement.controller.algorithms;

/**
 * This class provides implementations for sorting algorithms. It is very
 * specialized to the problem objects of their intended use.
 */
public class HeapSort
{

	/**
	 * Takes an array frequencies and creates another array of the ordered
	 * indices of the array frequencies. The values in frequencies are not
	 * changed. The output array is sorted according to nondecreasing values of
	 * the frequencies.
	 */
	public static int[] sortNonDecreasing(float[] f)
	{
		// create array of indices
		int[] indices = new int[f.length];
		// Identity permutation; only indices is reordered, and f is read through it but never
		// written.
		for (int i = 0; i < indices.length; i++) {
			indices[i] = i;
		}
		// build heap
		buildHeap(indices, f);
		// actual sorting process
		int rightMostEntry = indices.length - 1;
		// Each pass moves the current maximum to slot i and shrinks the heap to 0..i-1. Arrays of
		// length 0 or 1 skip the loop.
		for (int i = indices.length - 1; i >= 1; i--) {
			// swap root (maximal value) with rightmost - 1 entry (last in list)
			int temp = indices[0];
			indices[0] = indices[i];
			indices[i] = temp;
			rightMostEntry--;
			// re-heapify
			heapify(indices, f, 0, rightMostEntry);
		}
		return indices;
	}

	/**
	 * Transforms array of indices into a heap.
	 */
	private static void buildHeap(int[] indices, float[] f)
	{
		int rightMostEntry = indices.length - 1;
		// For an empty array this calls heapify once with rightMostEntry -1, which touches
		// nothing.
		for (int i = indices.length / 2; i >= 0; i--) {
			heapify(indices, f, i, rightMostEntry);
		}
	}

	/**
	 * Generic algorithm that transforms array indices in such a way that
	 * indices.length times applying heapify to the input array will sort the
	 * array.
	 */
	private static void heapify(int[] indices, float[] f, int position,
	        int rightMostEntry)
	{
		int lc = 2 * position;
		int rc = 2 * position + 1;
		int maxNode = position;
		if (lc <= rightMostEntry) {
			// Strict comparison, so equal values are not swapped.
			if (f[indices[lc]] > f[indices[position]]) {
				maxNode = lc;
			}
		}
		if (rc <= rightMostEntry) {
			if (f[indices[rc]] > f[indices[maxNode]]) {
				maxNode = rc;
			}
		}
		// Recurse only after a swap, and only into the subtree that received the smaller value.
		if (maxNode != position) {
			int temp = indices[position];
			indices[position] = indices[maxNode];
			indices[maxNode] = temp;
			heapify(indices, f, maxNode, rightMostEntry);
		}
	}
}
