package com.facebook.android;

/**
 * One item of a Facebook timeline. FacebookController keeps a list of them; nothing fills it yet.
 */
public class TimelineListItem {
}
