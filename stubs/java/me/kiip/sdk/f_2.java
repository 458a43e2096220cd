// Stand-in for a Kiip reward notice (poptart).
package me.kiip.sdk;

public class f_2 {
}
