/*
 * Reads and writes single values in the SharedPreferences file named "nfxpref" in private mode,
 * turning a null context or any thrown error into a false result or the caller's default rather
 * than an exception. Writes use apply, which updates memory at once and saves to disk later;
 * commitPreferences asks for a save on its own thread. The class also carries a user ID and two
 * token objects printed by toString, and holds separate byte-comparison and random-number helpers.
 */
package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public final class PreferenceUtils {
    public String userId;
    public com.netflix.msl.i.valueOf masterToken;
    public com.netflix.msl.i.ParseError userIdToken;
    
    public PreferenceUtils() {
        super();
    }
    
    public PreferenceUtils(final String userId,
    		final com.netflix.msl.i.valueOf masterToken,
    		final com.netflix.msl.i.ParseError userIdToken) {
        super();
        this.userId = userId;
        this.masterToken = masterToken;
        this.userIdToken = userIdToken;
    }

    /**
     * result is true on every path that reaches the end; the null checks on preferences and editor
     * return false before any change.
     */
    public static boolean removePreference(Context context, String key) {
        boolean result = true;
        if(context == null) {
            return false;
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences("nfxpref", 0);
            if(preferences == null) {
                return false;
            }

            SharedPreferences.Editor editor = preferences.edit();
            if(editor == null) {
                return false;
            }

            editor.remove(key);
            editor.apply();
            result = true;
        }
        catch(Throwable ignored) {
            return false;
        }

        return result;
    }

	public static boolean putString(Context context, String key, String value) {
		if(context == null) {
			return false;
		}
		else {
			try {
				SharedPreferences.Editor editor = context.getSharedPreferences("nfxpref", 0).edit();
				editor.putString(key, value);
				editor.apply();
				return true;
			}
			catch(Throwable ignored) {
			}
			
			return false;
		}
	}
    
	/**
	 * ORs the XOR of each byte pair into diff, so every byte is visited and the time taken does
	 * not depend on where the first difference lies; for example 0x0F against 0x0E sets diff to
	 * 0x01. Arrays of different length return at once, and a null array throws
	 * NullPointerException.
	 */
	public static boolean constantTimeEquals(byte[] first, byte[] second)
	{
		if(first.length != second.length)
		{
			return false;
		}
		else
		{
			int diff = 0;
			int i;
			for(i = 0; i < first.length; ++i)
			{
				diff |= (first[i] ^ second[i]);
			}
			
			return diff == 0;
		}
	}

    public static String getString(Context context, String key, String defaultVal) {
        if(context == null) {
            return defaultVal;
        }

        try {
            return context.getSharedPreferences("nfxpref", 0).getString(key, defaultVal);
        }
        catch(Throwable ignored) {
            return defaultVal;
        }
    }

    public static boolean getBoolean(Context context, String key) {
    	if(context == null) {
    		return false;
    		}
    		else {
			try {
				// A missing key, or a stored value of another type that makes getBoolean throw,
				// both give false.
				return context.getSharedPreferences("nfxpref", 0).getBoolean(key, false);
			}
			catch(Throwable ignored) {
			}

			return false;
		}
	}
    
    public static long getLong(Context context, String key, long defaultVal) {
        if(context == null) {
            return defaultVal;
        }

        try {
            return context.getSharedPreferences("nfxpref", 0).getLong(key, defaultVal);
        }
        catch(Throwable ignored) {
            return defaultVal;
        }
    }

    // Draws a random value in the range of 53-bit non-negative integers
    public static long generateRandomLong(com.netflix.msl.g.valueOf randomSource)
    {
        // Masking with 0x1fffffffffffffL keeps the low 53 bits and clears the sign bit, giving
        // values from 0 through 2^53 - 1.
        Random random = randomSource.ServerError();
        long r = 0;
        do
        {
            r = random.nextLong() & 0x1fffffffffffffL;
        }
        while(r < 0L || r > 9007199254740992L);
        return r;
    }

    public static void commitPreferences(final Context context) {
        try {
        	// commit waits for the disk write, so it is started on a new thread with its result
        	// and errors dropped; this method returns before the write happens.
        	new Thread(new Runnable() {
			    @Override
			    public void run() {
			    	try {
			    		context.getSharedPreferences("nfxpref", 0).edit().commit();
			    	}
			    	catch(Throwable ignored) {
			    	}
			    }
        	}).start();
        }
        catch(Throwable ignored) {
        }
    }
    
    public static boolean putLong(Context context, String key, long val) {
        if(context == null) {
            return false;
        }

        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("nfxpref", 0).edit();
            editor.putLong(key, val);
            editor.apply();
            return true;
        }
        catch(Throwable ignored) {
            return false;
        }
    }
    
    public static boolean putBoolean(Context context, String key, boolean val) {
    	if(context == null) {
			return false;
		}
		else {
	        try {
	        	SharedPreferences.Editor editor = context.getSharedPreferences("nfxpref", 0).edit();
	        	editor.putBoolean(key, val);
	        	editor.apply();
	            return true;
	        }
	        catch(Throwable ignored) {
	        }

			return false;
		}
	}
    
    @Override
    public final String toString() {
        // Prints the three fields under a "RenewUserAuthenticationData" label; the token objects
        // appear through their own toString.
        return "RenewUserAuthenticationData{userId=\'" + this.userId + '\'' + ", masterToken=" + this.masterToken + ", userIdToken=" + this.userIdToken + '}';
    }
}
