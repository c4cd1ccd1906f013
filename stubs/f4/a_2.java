/* Stand-in for the consent SDK's update-success listener (consent services are not rebuilt). */
package f4;

public interface a_2 {
    void a();
}
