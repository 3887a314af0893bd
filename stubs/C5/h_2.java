// Stand-in for the Flutter file-picker plug-in's result callback (b = report the picking flag).
package C5;

public interface h_2 {
    void b(boolean flag);
}
