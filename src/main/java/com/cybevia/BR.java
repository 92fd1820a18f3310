package com.cybevia;

/**
 * Ids of the bindable variables, in the numbering the bindings pass to notifyPropertyChanged and
 * setVariable. 0 stands for every property at once.
 */
public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int model = 2;

  public static final int onClick = 3;
}
