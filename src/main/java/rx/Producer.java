/*
 * Lets a subscriber ask the upstream side for n more values.
 */
package rx;

public interface Producer {
    void request(long n);
}
