/*
 * Checks the four VectorComputation routines against plain loops: a helper builds arrays of every
 * length from 1 to 40 and compares the two results for each length, and a separate test fixes the
 * values returned for an empty array.
 */
package fr.uge.simd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.function.ToIntFunction;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;

public class VectorComputationTest {
  // Positive values large enough for the sum to wrap; lengths 1..40 leave every tail size.
  private static void assertSameForEachLength(ToIntFunction<int[]> expected, ToIntFunction<int[]> actual) {
    for (var length = 1; length <= 40; length++) {
      // The unsigned shift by two keeps each term below 2^30 and the +1 makes it at least 1, so
      // every value is positive.
      var array = IntStream.range(0, length).map(i -> ((i + 3) * 0x9E3779B1 >>> 2) + 1).toArray();
      // The message names the length, so a failure points at the tail size that broke.
      assertEquals(expected.applyAsInt(array), actual.applyAsInt(array), "length " + length);
    }
  }

  private static int plainSum(int[] array) {
    var sum = 0;
    for (var value : array) {
      // Overflow wraps as in ordinary int addition, so the expected value is the wrapped sum.
      sum += value;
    }
    return sum;
  }

  private static int plainMin(int[] array) {
    // Starting at Integer.MAX_VALUE makes an empty array return that value, as emptyArrays
    // requires of min and minMask.
    var min = Integer.MAX_VALUE;
    for (var value : array) {
      min = Math.min(min, value);
    }
    return min;
  }

  @Test
  public void sum() {
    assertSameForEachLength(VectorComputationTest::plainSum, VectorComputation::sum);
  }

  @Test
  public void sumMask() {
    assertSameForEachLength(VectorComputationTest::plainSum, VectorComputation::sumMask);
  }

  @Test
  public void min() {
    assertSameForEachLength(VectorComputationTest::plainMin, VectorComputation::min);
  }

  @Test
  public void minMask() {
    assertSameForEachLength(VectorComputationTest::plainMin, VectorComputation::minMask);
  }

  @Test
  public void emptyArrays() {
    var empty = new int[0];
    assertEquals(0, VectorComputation.sum(empty));
    assertEquals(0, VectorComputation.sumMask(empty));
    assertEquals(Integer.MAX_VALUE, VectorComputation.min(empty));
    assertEquals(Integer.MAX_VALUE, VectorComputation.minMask(empty));
  }
}
