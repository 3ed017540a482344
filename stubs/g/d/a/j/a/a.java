// Stand-in for MagicShow's filter-init listener (g.d.a.j.a.a, not served): the camera preview is ready for a filter.
package g.d.a.j.a;

public interface a {
    void a();
}
