package com.jaldelin.snap.utils;

import android.support.annotation.NonNull;

public class RangeUtils {

  @NonNull
  public static int[] getRange(int start, int end, int increment, boolean reversed) {
    // The length uses integer division: 0..10 step 3 gives 4 slots, {0,3,6,9}. Reversed it gives
    // {10,7,4,1}. An increment of 0 throws ArithmeticException.
    int[] range = new int[Math.abs(((end - start) / increment)+1)];
    int index = 0;

    if (reversed) {
      while(end >= start) {
        range[index++] = end;
        end -= increment;
      }
    } else {
      while (start <= end) {
        range[index++] = start;
        start += increment;
      }
    }
    return range;
  }

  @NonNull
  public static float[] getRange(float start, float end, float increment) {
    // The length is truncated to int, e.g. 0..1 step 0.25 gives 5 slots. Each value is computed
    // from start and its index, so float drift does not build up across steps.
    float[] range = new float[(int)(((end - start) / increment)+1)];
    int index = 0;

    while (index < range.length) {
      range[index] = start + index * increment;
      index++;
    }
    return range;
  }
}
