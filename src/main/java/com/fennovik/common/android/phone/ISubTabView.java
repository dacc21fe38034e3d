package com.fennovik.common.android.phone;

/**
 * A screen that can open other screens (KActivityMgr.switchWindow). Implemented by the base
 * activities; an ISubTabView is always an Activity.
 */
public interface ISubTabView {
}
