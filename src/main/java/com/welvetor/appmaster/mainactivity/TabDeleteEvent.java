package com.welvetor.appmaster.mainactivity;

/**
 * Posted on the EventBus to close the current tab.
 */
public class TabDeleteEvent {
}
