// Stand-in for an AppLovin ad.
package com.applovin.d;

public class a_2 {
}
