/*
 * Exposes the class's single static instance field as a Context through getContext.
 */
package br.com.cyvabex.taskmanager;

import android.app.Application;
import android.content.Context;

public class TaskManagerApplication extends Application {
	
	 private static TaskManagerApplication instance;

	    public static Context getContext() {
	        return instance;
	    }


}
