package com.duapps.ad;

/**
 * Stand-in for the DU ad load error.
 */
public class a_2 {
}
