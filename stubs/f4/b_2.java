/* Stand-in for the consent SDK's form-error listener (consent services are not rebuilt). */
package f4;

public interface b_2 {
    void a(e_2 formError);
}
