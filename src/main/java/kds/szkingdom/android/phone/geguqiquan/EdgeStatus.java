package kds.szkingdom.android.phone.geguqiquan;

/**
 * Which edge a two-way scroll view stands at.
 */
public enum EdgeStatus {
    LEFT, CENTER, RIGHT
}
