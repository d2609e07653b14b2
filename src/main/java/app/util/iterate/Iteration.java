package app.util.iterate;

import java.io.IOException;

public abstract class Iteration {
   /**
    * Applies the function, feeding the combiner's value back in as the next input,
    * at most {@code count} times or until the combiner returns null.
    */
   public static Object iterate(int count, Object input, ThrowingFunction function, Combiner combiner) throws IOException {
      // A count below 1 still applies the function once and never calls the combiner.
      if (count < 1) {
         return function.apply(input);
      } else {
         Object result;
         do {
            result = function.apply(input);
            input = combiner.combine(input, result);
         } while(input != null && --count >= 1);

         // This is the last function result, not the combined value.
         return result;
      }
   }
}
