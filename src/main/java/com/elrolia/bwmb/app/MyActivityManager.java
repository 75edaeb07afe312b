package com.elrolia.bwmb.app;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Single shared registry of open activities, reached only through getInstance(); each activity is
 * held once, so finishAll() finishes it once.
 */
public class MyActivityManager extends Application {
	
	private static MyActivityManager instance;
    private List activities = null;
    
    private MyActivityManager() {
    	activities = new LinkedList();
    }

    public static MyActivityManager getInstance() {
    	if (instance == null) {
    		instance = new MyActivityManager();
    	}
        return instance;
    }
    
    
    public void addActivity(Activity activity){
        if(activities != null && activities.size() > 0  ) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        } else {
            activities.add(activity);
        }
    }

    /**
     * Finishes every tracked activity in insertion order and forgets them, and does nothing when
     * none were added.
     */
    public void finishAll() {
        if(activities != null && activities.size() > 0) {
            for (Iterator i = activities.iterator(); i.hasNext();) {
				((Activity) i.next()).finish();
			}
            // finished activities are let go, so a later finishAll does not reach them again
            activities.clear();
        }
    }
}
