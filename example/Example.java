/*
 * Parses each command-line argument as an integer, prints the sum and minimum computed by the
 * vector routines and their mask variants, then prints both FizzBuzz arrays sized by the first
 * argument.
 */
import fr.uge.simd.FizzBuzz;
import fr.uge.simd.VectorComputation;
import java.util.Arrays;

public class Example {
  public static void main(String[] args) {
    var array = Arrays.stream(args).mapToInt(Integer::parseInt).toArray();
    System.out.println("sum: " + VectorComputation.sum(array));
    System.out.println("sumMask: " + VectorComputation.sumMask(array));
    System.out.println("min: " + VectorComputation.min(array));
    System.out.println("minMask: " + VectorComputation.minMask(array));
    // At least one argument is needed here, because array[0] is read to size the FizzBuzz arrays.
    System.out.println("fizzBuzzVector128: " + Arrays.toString(FizzBuzz.fizzBuzzVector128(array[0])));
    System.out.println("fizzBuzzVector256: " + Arrays.toString(FizzBuzz.fizzBuzzVector256(array[0])));
  }
}
