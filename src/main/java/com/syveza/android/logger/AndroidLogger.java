/*
 * Implements DiagnosticLogger on top of android.util.Log. The constructor reads the
 * ConfigText.FILENAME file once to decide which levels are on. Each logging method checks its
 * level flag and then writes under the "SILog" tag. getName returns the text taken from the config
 * file.
 */
package com.syveza.android.logger;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import unnamed.ConfigText;
import unnamed.DiagnosticLogger;

public class AndroidLogger implements DiagnosticLogger {

	private boolean loggingEnabled, errorsEnabled, warningsEnabled, messagesEnabled, debugEnabled;
	private String tag = "SILog";
	private String directOfficeValue;
	
	/**
	 * Reads the file line by line and skips lines that start with ';'. Keywords are matched by
	 * substring in the order Errors, Warnings, Messages, Debug, then the logging-name keyword, and
	 * only the first match on a line counts. A line containing both "Errors" and "Debug" enables
	 * errors only. The name keyword also enables messages and stores the text after the first ':',
	 * or "" when there is none. A read failure keeps the flags set so far.
	 */
	public AndroidLogger()
	{
		BufferedReader br = null;
		
		try
		{
			loggingEnabled=true;
			br = new BufferedReader(new FileReader(ConfigText.FILENAME));
			
			String line;

	        do
	        {
	        	 line = br.readLine();
	        	 
	        	 if( line!=null && !line.startsWith(";"))
	        	 {
		        	 if( line.contains("Errors"))
		        	 {
		        		 errorsEnabled=true;
		        	 }
		        	 else
		        	 {
		        		 if( line.contains("Warnings"))
			        	 {
			        		 warningsEnabled=true;
			        	 }
		        		 else
		        		 {
		        			 if( line.contains("Messages"))
				        	 {
				        		 messagesEnabled=true;
				        	 }
		        			 else
		        			 {
		        				 if( line.contains("Debug"))
				        		 {
				        			 debugEnabled=true;
				        		 }
		        				 else
		        					 if( line.contains("DirectOfficeLogging"))
		        					 {
		        						 this.messagesEnabled=true;
		        						 int idx = line.indexOf(':');
		        						 if( idx!=-1 )
		        							 this.directOfficeValue = line.substring(idx+1);
		        						 else
		        							 this.directOfficeValue = "";
		        					 }
		        			 }
		        		 }
		        	 }
	        	 }
	        } while (line != null);
		}
		catch (Exception e)
		{
			Log.e("SILog", "Failed to initialise logger");
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					Log.e("SILog", Log.getStackTraceString(e));
					e.printStackTrace();
				}
			}				
		}
	}

	/**
	 * The message line goes through warn, so it appears only with warnings enabled. The toString
	 * and stack trace are written whenever loggingEnabled is true, which the constructor always
	 * sets.
	 */
	@Override
	public final void logException(Throwable thrown) {
		// check if logging is enabled, report the exception
		if (this.loggingEnabled)
		{
			String msg = thrown.getMessage();
			
			if (msg != null)
			{
				this.warn("Exception message: " + msg);
			}
			else
			{
				this.warn("No message with exception");
			}

			Log.w(tag, thrown.toString());
			logStackTrace(thrown, 50);
		}

	}

	/**
	 * info and logObject are gated by the Messages flag but write at error priority.
	 */
	@Override
	public final void info(String message) {
		if (this.isInfoEnabled()) {
			Log.e(tag, message);
		}
	}

	@Override
	public final void logObject(Object object) {
		if (this.isInfoEnabled()) {
			Log.e(tag, object.toString());
		}		
	}

	@Override
	public final void debug(String message) {
		if (this.isDebugEnabled()) {
			Log.w(tag, message);
		}
	}

	@Override
	public final void warn(String message) {
		if (this.isWarnEnabled()) {
			Log.w(tag, message);
		}		
	}

	/**
	 * Gated by the Errors flag, written at verbose priority.
	 */
	@Override
	public final void trace(String message) {
		if (this.isErrorEnabled()) {
			Log.v(tag, message);
		}		
	}

	@Override
	public final boolean isInfoEnabled() {
		return this.messagesEnabled;
	}

	@Override
	public final boolean isDebugEnabled() {
		return this.debugEnabled;
	}

	@Override
	public final boolean isWarnEnabled() {
		return this.warningsEnabled;
	}

	@Override
	public final boolean isErrorEnabled() {
		return this.errorsEnabled;
	}

	@Override
	public final void error(String message) {
		if (this.isErrorEnabled()) {
			Log.e(tag, message);
		}
	}

    /**
     * Prints every frame, then recurses into the cause with levels-1. It stops at a null or
     * self-referencing cause or when levels reaches 0. With 50 this covers the throwable plus up
     * to 50 nested causes.
     */
    private void logStackTrace(Throwable thrown, int levels)
    {
        StackTraceElement[] stackElements = thrown.getStackTrace();

        for(int i = 0; i < stackElements.length; i++)
        {
            Log.w(this.tag, "    at " + stackElements[i].toString());
        }
        if (levels > 0)
        {
        	Throwable cause = thrown.getCause();
            if ((cause != null) && (cause != thrown))
            {
            	Log.w(this.tag, "Caused by: " + cause.toString());
                logStackTrace(cause, levels - 1);
            }
        }
    }

    /**
     * Null if the config file never contained the name keyword.
     */
    @Override
	public final String getName() {
		return this.directOfficeValue;
	}
}
