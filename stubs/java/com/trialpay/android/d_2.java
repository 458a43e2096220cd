// Stand-in for the Trialpay offer wall status.
package com.trialpay.android;

public enum d_2 {
    HAS_OFFERS
}
