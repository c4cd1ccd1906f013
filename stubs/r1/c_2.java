/* Stand-in for the ads SDK's initialisation listener (ad services are not rebuilt). */
package r1;

public interface c_2 {
    void a(b_2 initializationStatus);
}
