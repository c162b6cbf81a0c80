package com.ibm.ws.wpf;

public class TPSSample {

	long count,interval;

	long timestamp;

	public TPSSample() {

	}

	/**
	 * Example: 50 requests over 2000 time units at scale 1000 give 50 * 1000 / 2000 = 25 per scale
	 * unit.
	 */
	long recordSample(int cnt, long ts, long scale, long prevTS) {// prevTS is the timestamp the interval of this sample is measured from
		timestamp = ts; // record this sample timestamp
		interval = (timestamp - prevTS);
		count = cnt; // record the number of requests counted during this interval

		return (count * scale) / interval; // adjust for the length of interval as it may be not equal to the scaler
	}

	int getActualRate(long currTS, long scale, int period) {// get the average number of requests per scale unit


		// A sample older than two periods is cleared, so the rate reads zero.
		if ((timestamp + 2 * period * scale) < currTS) {
			count = 0;
			timestamp = 0;
		}

		int res = 0;
		if (interval > 0) {
			res = (int) ((count * scale) / interval);
		}

		return res;
	}
}
