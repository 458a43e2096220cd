// Stand-in for the Kiip listener that shows a reward notice.
package me.kiip.sdk;

public interface b_2 {
    void a(f_2 poptart);
}
