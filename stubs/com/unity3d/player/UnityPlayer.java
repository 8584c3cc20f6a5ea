// Stand-in for the Unity engine's UnityPlayer class, which the engine brings at run time: it holds
// just the field that the engine sets to its running activity. Left out of the jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
