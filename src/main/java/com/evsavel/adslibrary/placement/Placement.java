package com.evsavel.adslibrary.placement;

public class Placement {
    public String name;
    public String id;
    public int count;
    public boolean active;
    public boolean paused;
}
