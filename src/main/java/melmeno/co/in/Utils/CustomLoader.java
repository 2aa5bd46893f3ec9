/*
 * Declares an empty class with no fields or methods.
 */
package melmeno.co.in.Utils;

public class CustomLoader {
}
