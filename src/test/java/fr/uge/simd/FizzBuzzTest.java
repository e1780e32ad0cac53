/*
 * Checks that both FizzBuzz vector variants return, for length 41, the same array as a scalar
 * rule, and that the 128-bit variant rejects a negative length with the message asserted below.
 */
package fr.uge.simd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;

/**
 * EXPECTED maps multiples of 15 to -3, other multiples of 5 to -2 and other multiples of 3 to -1;
 * for example, index 0 gives -3, 10 gives -2 and 9 gives -1.
 */
public class FizzBuzzTest {
  // 41 is two full blocks of 15 and a tail of 11.
  private static final int[] EXPECTED = IntStream.range(0, 41)
      .map(i -> i % 15 == 0 ? -3 : i % 5 == 0 ? -2 : i % 3 == 0 ? -1 : i)
      .toArray();

  @Test
  public void fizzBuzzVector128() {
    assertArrayEquals(EXPECTED, FizzBuzz.fizzBuzzVector128(41));
  }

  @Test
  public void fizzBuzzVector256() {
    assertArrayEquals(EXPECTED, FizzBuzz.fizzBuzzVector256(41));
  }

  @Test
  public void fizzBuzzVector128NegativeLength() {
    var exception = assertThrows(IllegalArgumentException.class, () -> FizzBuzz.fizzBuzzVector128(-1));
    assertEquals("length can't be negative", exception.getMessage());
  }
}
