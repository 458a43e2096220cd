/*
 * Mutable holder for three public strings, set together by the constructor and open to
 * reassignment.
 */
package gift.wallet.model;

public class StringTriple {
    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
