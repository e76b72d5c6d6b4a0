/*
 * Holds one static helper giving an integer's sign, e.g. sgn(-7) is -1.
 */
package app;

public class MainMenu {

   // Signo: -1, 0 o 1
   public static int sgn(int n) {
      return n > 0 ? 1 : (n < 0 ? -1 : 0);
   }
}
