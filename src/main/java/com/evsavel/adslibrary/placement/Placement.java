/*
 * Plain data holder for one network's placement entry, with no logic.
 */
package com.evsavel.adslibrary.placement;

public class Placement {
    public String placementId;
    public String network;
    public int order;
    public boolean active;
    public boolean needReload;
}
