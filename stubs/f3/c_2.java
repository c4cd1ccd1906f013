/* Stand-in for the play services task's complete listener (review services are not rebuilt). */
package f3;

public interface c_2 {
    void a(i_2 task);
}
