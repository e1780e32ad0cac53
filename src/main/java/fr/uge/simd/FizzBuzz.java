/*
 * Fills an int array where each index holds its own value, or -1, -2 or -3 for multiples of 3, of
 * 5 or of 15, so index 0 holds -3. The public methods write fifteen entries per step with 128-bit
 * or 256-bit vectors, starting from INIT and adding DELTA after each store. Entries after the last
 * full block of fifteen come from fizzbuzzAt one by one.
 */
package fr.uge.simd;

import jdk.incubator.vector.IntVector;
import jdk.incubator.vector.VectorSpecies;

public class FizzBuzz {
  private static final VectorSpecies<Integer> SPECIES_128 = IntVector.SPECIES_128;
  private static final VectorSpecies<Integer> SPECIES_256 = IntVector.SPECIES_256;

  private static final boolean[] MASK = { false, true, true, false, true, false, false, true, true, false, false, true, false, true, true };

  /**
   * Equal to fizzbuzzAt(0) through fizzbuzzAt(14); DELTA holds 15 only where INIT holds a plain
   * number, so lane 1 goes 1, 16, 31 while lane 3 stays -1.
   */
  private static final int[] INIT = { -3, 1, 2, -1, 4, -2, -1, 7, 8, -1, -2, 11, -1, 13, 14 };
  private static final int[] DELTA = { 0, 15, 15, 0, 15, 0, 0, 15, 15, 0, 0, 15, 0, 15, 15 };

  private static int fizzbuzzAt(int index) {
    // Multiples of 15 are tested first because they are also multiples of 5 and of 3.
    if (index % 15 == 0) {
      return -3;
    }
    if (index % 5 == 0) {
      return -2;
    }
    if (index % 3 == 0) {
      return -1;
    }

    return index;
  }
  public static int[] fizzBuzzVector128(int length) {
    if (length < 0) {
      throw new IllegalArgumentException("length can't be negative");
    }

    var array = new int[length];

    // Lanes k with 12 + k < 15, that is lanes 0 to 2, so the fourth vector reads and writes only
    // the last three of the fifteen entries and never crosses the block's end.
    var mask = SPECIES_128.indexInRange(12, 15);

    var initV1 = IntVector.fromArray(SPECIES_128, INIT, 0);
    var initV2 = IntVector.fromArray(SPECIES_128, INIT, 4);
    var initV3 = IntVector.fromArray(SPECIES_128, INIT, 8);
    var initV4 = IntVector.fromArray(SPECIES_128, INIT, 12, mask);

    var deltaV1 = IntVector.fromArray(SPECIES_128, DELTA, 0);
    var deltaV2 = IntVector.fromArray(SPECIES_128, DELTA, 4);
    var deltaV3 = IntVector.fromArray(SPECIES_128, DELTA, 8);
    var deltaV4 = IntVector.fromArray(SPECIES_128, DELTA, 12, mask);

    int i = 0;
    int j = 0;

    while (i < length / 15) {
      initV1.intoArray(array, j);
      initV2.intoArray(array, j + 4);
      initV3.intoArray(array, j + 8);
      initV4.intoArray(array, j + 12, mask);
      initV1 = initV1.add(deltaV1);
      initV2 = initV2.add(deltaV2);
      initV3 = initV3.add(deltaV3);
      initV4 = initV4.add(deltaV4);
      i++;
      j += 15;
    }

    // With length 20, one block fills indices 0 to 14 and this loop fills 15 to 19.
    for (; j < length; j++) {
      array[j] = fizzbuzzAt(j);
    }

    return array;
  }

  public static int[] fizzBuzzVector256(int length) {
    var array = new int[length];

    // Seven of the eight lanes are set, so two vectors cover exactly fifteen entries.
    var mask = SPECIES_256.indexInRange(8, 15);

    var initV1 = IntVector.fromArray(SPECIES_256, INIT, 0);
    var initV2 = IntVector.fromArray(SPECIES_256, INIT, 8, mask);

    var deltaV1 = IntVector.fromArray(SPECIES_256, DELTA, 0);
    var deltaV2 = IntVector.fromArray(SPECIES_256, DELTA, 8, mask);

    int i = 0;
    int j = 0;

    while (i < length / 15) {
      initV1.intoArray(array, j);
      initV2.intoArray(array, j + 8, mask);
      initV1 = initV1.add(deltaV1);
      initV2 = initV2.add(deltaV2);
      i++;
      j += 15;
    }

    for (; j < length; j++) {
      array[j] = fizzbuzzAt(j);
    }

    return array;
  }
}
