/*
 * Computes the sum or the minimum of an int array with the platform's preferred vector width. Each
 * method folds whole vector-sized chunks up to loopBound into a lane accumulator, handles the
 * leftover elements with scalar code or one masked load, then reduces the lanes to a single int.
 */
package fr.uge.simd;

import jdk.incubator.vector.IntVector;
import jdk.incubator.vector.VectorMask;
import jdk.incubator.vector.VectorOperators;
import jdk.incubator.vector.VectorSpecies;

public class VectorComputation {
  private static final VectorSpecies<Integer> SPECIES = IntVector.SPECIES_PREFERRED;

  public static int sum(int[] array) {
    int res = 0;

    int i = 0;
    var sum = IntVector.zero(SPECIES);
    // Rounds the length down to a multiple of the lane count, for example 19 to 16 with 8 lanes,
    // so every unmasked load stays inside the array.
    int loopBound = SPECIES.loopBound(array.length);

    for (; i < loopBound; i += SPECIES.length()) {
      var v2 = IntVector.fromArray(SPECIES, array, i);
      sum = sum.add(v2);
    }

    res = sum.reduceLanes(VectorOperators.ADD);

    for (; i < array.length; i++) {
      res += array[i];
    }

    return res;
  }

  public static int sumMask(int[] array) {
    int i = 0;
    var sum = IntVector.zero(SPECIES);
    int loopBound = SPECIES.loopBound(array.length);

    for (; i < loopBound; i += SPECIES.length()) {
      var v2 = IntVector.fromArray(SPECIES, array, i);
      sum = sum.add(v2);
    }

    // Lane k is set when i + k < length: with 8 lanes and length 19, lanes 0 to 2; none are set
    // when the length is a multiple of the lane count. Unset lanes load as zero and leave the sum
    // unchanged.
    VectorMask<Integer> mask = SPECIES.indexInRange(i, array.length);
    var v = IntVector.fromArray(SPECIES, array, i, mask);
    sum = sum.add(v);

    return sum.reduceLanes(VectorOperators.ADD);
  }

  public static int min(int[] array) {
    int res = 0;

    int i = 0;
    // Starting from Integer.MAX_VALUE, an empty array yields Integer.MAX_VALUE.
    var min = IntVector.broadcast(SPECIES, Integer.MAX_VALUE);
    int loopBound = SPECIES.loopBound(array.length);

    for (; i < loopBound; i += SPECIES.length()) {
      var v2 = IntVector.fromArray(SPECIES, array, i);
      // Taking the smaller value per lane keeps each lane's running minimum.
      var mask = v2.lt(min);
      min = min.blend(v2, mask);
    }
    res = min.reduceLanes(VectorOperators.MIN);

    for (; i < array.length; i++) {
      if (res > array[i]) {
        res = array[i];
      }
    }

    return res;
  }

  public static int minMask(int[] array) {
    int i = 0;
    var min = IntVector.broadcast(SPECIES, Integer.MAX_VALUE);
    int loopBound = SPECIES.loopBound(array.length);

    for (; i < loopBound; i += SPECIES.length()) {
      var v2 = IntVector.fromArray(SPECIES, array, i);
      var mask = v2.lt(min);
      min = min.blend(v2, mask);
    }

    var mask = SPECIES.indexInRange(i, array.length);
    var v = IntVector.fromArray(SPECIES, array, i, mask);
    // lanes outside the array are loaded as zero and must not take part in the minimum
    var mask2 = v.lt(min).and(mask);
    min = min.blend(v, mask2);

    return min.reduceLanes(VectorOperators.MIN);
  }
}
